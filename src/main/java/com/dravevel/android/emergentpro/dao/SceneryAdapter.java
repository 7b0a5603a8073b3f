/*
 * Renders a list of scenic-spot maps as item_scenery rows and opens a detail screen when a row's
 * detail label is tapped. getView recycles rows through a ViewHolder kept as the view tag. It
 * fills name, level and address with the 暂无 placeholder when a key is empty, and attaches a
 * listener that captures that row's map. Two private lookups compare a row's resourcecode or id
 * with a JSON array read from the indexScenicInfo setting.
 */
package com.dravevel.android.emergentpro.dao;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.dravevel.emergent.R;
import com.dravevel.android.Config;
import com.dravevel.android.emergentpro.scenery.SceneryDetailActivity;
import com.dravevel.android.emergentpro.scenery.SceneryDetailNewActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.PhoneUtils;

public class SceneryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<HashMap<String, Object>> mListItem;
	private Activity activity;

	public SceneryAdapter(Activity activity,
			ArrayList<HashMap<String, Object>> listItem) {
		this.mListItem = listItem;
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list is reported as empty, so the list view asks for no rows.
		return mListItem != null ? mListItem.size() : 0;
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		return mListItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Only a new row is inflated and given a ViewHolder tag; recycled rows reuse that holder
		// and skip the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_scenery, parent,
					false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (HelpUtils.isnotNull(mListItem)) {
			final HashMap<String, Object> item = mListItem.get(position);
			if (HelpUtils.isnotNull(item)) {
				String name = "暂无";
				String levels = "暂无";
				String addr = "暂无";
				if (HelpUtils.isnotNull(item.get("name"))) {
					name = item.get("name") + "";
				}
				holder.tvSceneryName.setText(name);
				if (HelpUtils.isnotNull(item.get("levels"))) {
					levels = item.get("levels") + "";
				}
				// Real grades get the scenic-area suffix appended, so "5A" becomes "5A级旅游景区"; the
				// placeholder and the non-A value are shown unchanged.
				if (!"非A级景区".equals(levels) && !"暂无".equals(levels)) {
					levels = levels + "级旅游景区";
				}
				holder.tvLevel.setText(levels);
				if (HelpUtils.isnotNull(item.get("address"))) {
					addr = item.get("address") + "";
				}
				holder.tvAddr.setText(addr);
				// The listener is set on every bind, so a recycled row replaces its old listener
				// and acts on the item captured here.
				holder.tv_detail.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The new detail screen takes the row's id under "id", while the older one
						// takes resourcecode under "scenicCode"; a missing key shows a toast
						// instead of navigating.
						if (Config.isScenicNew) {
							if (HelpUtils.isnotNull(item.get("id"))) {
								Bundle bundle = new Bundle();
								bundle.putString("id", item.get("id") + "");
								PhoneUtils.hrefActivity(activity,
										new SceneryDetailNewActivity(), bundle,
										0);
							} else {
								ShowToast.showText("该景区没有详情信息");
							}

						} else {
							if (HelpUtils.isnotNull(item.get("resourcecode"))) {
								Bundle bundle = new Bundle();
								bundle.putString("scenicCode",
										item.get("resourcecode") + "");
								PhoneUtils.hrefActivity(activity,
										new SceneryDetailActivity(), bundle, 0);
							} else {
								ShowToast.showText("该景区没有详情信息");
							}
						}
					}
				});

			}

		} 
		return convertView;

	}

	/**
	 * Returns the first cached resourcecode that equals this row's code, or null when nothing
	 * matches or the JSON fails to parse; entries with an empty code are stored as "0". Example: a
	 * cache of [{"resourcecode":"A1"},{"resourcecode":"B2"}] with row code "B2" returns "B2".
	 */
	private String hasScenicDetail(int statu) {
		try {
			String indexScenicInfo = SpFile.getString("indexScenicInfo");
			JSONArray scenic = new JSONArray(indexScenicInfo);
			if (scenic != null) {
				int longth = scenic.length();

				if (longth >= 1) {
					String[] codes = new String[longth];
					for (int i = 0; i < longth; i++) {
						JSONObject object = scenic.getJSONObject(i);
						// JSONObject.get throws when the key is absent, so a single entry without
						// resourcecode ends the whole lookup through the catch with null.
						if (HelpUtils.isnotNull(object.get("resourcecode"))) {
							codes[i] = object.getString("resourcecode");
						} else {
							codes[i] = "0";
						}

					}
					for (int i = 0; i < codes.length; i++) {

						// Calling equals with a String argument matches only a String with the
						// same text, so a number stored in the row never matches.
						if (mListItem.get(statu).get("resourcecode")
								.equals(codes[i])) {
							return codes[i];
						}
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Works like hasScenicDetail but keyed on "id": it returns the matching cached id, or null
	 * when nothing matches or the JSON fails to parse.
	 */
	private String hasScenicDetailid(int statu) {
		try {
			String indexScenicInfo = SpFile.getString("indexScenicInfo");
			JSONArray scenic = new JSONArray(indexScenicInfo);
			if (scenic != null) {
				int longth = scenic.length();

				if (longth >= 1) {
					String[] codes = new String[longth];
					for (int i = 0; i < longth; i++) {
						JSONObject object = scenic.getJSONObject(i);
						if (HelpUtils.isnotNull(object.get("id"))) {
							codes[i] = object.getString("id");
						} else {
							codes[i] = "0";
						}

					}
					for (int i = 0; i < codes.length; i++) {

						if (mListItem.get(statu).get("id").equals(codes[i])) {
							return codes[i];
						}
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	static class ViewHolder {

		private TextView tvSceneryName;
		private TextView tvLevel;
		private TextView tvAddr;
		private TextView tv_detail;

		public ViewHolder(View v) {
			tvSceneryName = (TextView) v.findViewById(R.id.item_scenery_tv_name);
			tvLevel = (TextView) v.findViewById(R.id.item_scenery_tv_level);
			tvAddr = (TextView) v.findViewById(R.id.item_scenery_tv_addr);
			tv_detail = (TextView) v.findViewById(R.id.tv_detail);
		}
	}
}
