/*
 * Renders tour-group maps as item_tour_team rows, showing group name, head count, travel dates and
 * guide, with the 暂无 placeholder for any empty value. Rows are recycled through a ViewHolder kept
 * as the view tag. When Config.APPID equals one fixed value, the row also shows the agency
 * contact, agency name and guide phone, and the guide line gains the phone in brackets; otherwise
 * that section is hidden.
 */
package com.dravevel.android.emergentpro.dao;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dravevel.emergent.R;
import com.dravevel.android.Config;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.systemutils.HelpUtils;

public class TourTeamAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> mListItem;
	/**
	 * Holds the row bound most recently; each getView call overwrites it before reading it, so it
	 * carries nothing between rows.
	 */
	HashMap<String, Object>  item=null;

	private LayoutInflater inflater;

	public TourTeamAdapter(Activity activity,
			ArrayList<HashMap<String, Object>> listItem) {
		mListItem = listItem;
		this.inflater = LayoutInflater.from(activity);

	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_tour_team, parent,
					false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (HelpUtils.isnotNull(mListItem)) {
			item = mListItem.get(position);

			if (HelpUtils.isnotNull(item)) {
				String name = "暂无";
				if (HelpUtils.isnotNull(item.get("tname"))) {
					name = item.get("tname") + "";
				}
				holder.tvTitle.setText(name);
				String peopleNum = "";
				// The count gets the unit 人 appended, so an amount of 12 shows as 参团人数：12人;
				// without an amount, the placeholder follows the label.
				if (HelpUtils.isnotNull(item.get("amount"))) {
					peopleNum = item.get("amount") + "" + "人";
				}else{
					peopleNum = "暂无";
				}
				holder.tvPeopleNum.setText("参团人数："+peopleNum);
				String startDate = "暂无";
				if (HelpUtils.isnotNull(item.get("arrivetime"))) {
					startDate = item.get("arrivetime") + "";
				}
				// Each hyphen becomes a dot, so a yyyy-MM-dd value reads yyyy.MM.dd; the
				// placeholder has no hyphen and stays as it is.
				startDate = startDate.replaceAll("-", ".");
				String endDate="暂无";
				if (HelpUtils.isnotNull(item.get("leavetime"))) {
					endDate = item.get("leavetime") + "";
				}
				endDate = endDate.replaceAll("-", ".");
				holder.tvStartDate.setText("旅游时间："+startDate);
				// The end date is shown with a leading dash, forming the second half of a
				// start-to-end range.
				holder.tvEndDate.setText("-"+endDate);
				if(Config.APPID.equals("53342")){
					String guide = "暂无";
					// The guide line reads name(phone), using the placeholder for a missing phone;
					// if the name is empty, the whole guide line is the placeholder even when a
					// phone exists.
					if (HelpUtils.isnotNull(item.get("name"))) {
						guide = item.get("name") + "" +"("+(HelpUtils.isnotNull(item.get("guidePhone")) ? item.get("guidePhone") : "暂无")+")";
					}
					holder.tvGuide.setText(guide);
					holder.ll_ards.setVisibility(View.VISIBLE);
					// The contact line follows the same rule: contact(phone) when a contact
					// exists, and the placeholder alone otherwise.
					holder.tv_travefuze.setText("旅行社负责人："+(HelpUtils.isnotNull(item.get("travelContact")) ? item.get("travelContact") + "" +"("+(HelpUtils.isnotNull(item.get("travelPeoplePhone")) ? item.get("travelPeoplePhone") : "暂无")+")": "暂无"));
					holder.tv_travename.setText("旅行社名称："+(HelpUtils.isnotNull(item.get("travelName")) ? item.get("travelName") + "" : "暂无"));
					holder.tv_guidephone.setText("导游电话："+(HelpUtils.isnotNull(item.get("guidePhone")) ? item.get("guidePhone") + "" : "暂无"));
				}else{
					String guide = "暂无";
					if (HelpUtils.isnotNull(item.get("name"))) {
						guide = item.get("name") + "";
					}
					holder.tvGuide.setText(guide);
					// Other app IDs hide the agency section and leave only the guide's name.
					holder.ll_ards.setVisibility(View.GONE);
				}
				
				
			}
		}

		return convertView;

	}

	static class ViewHolder {

		private TextView tvTitle;
		private TextView tvPeopleNum;
		private TextView tvEndDate;
		private TextView tvGuide;
		private TextView tvStartDate;
		private TextView tv_travefuze;
		private TextView tv_travename;
		private TextView tv_guidephone;
		private LinearLayout ll_ards;

		public ViewHolder(View v) {
			tvTitle = (TextView) v
					.findViewById(R.id.item_tour_team_tv_title);
			tvGuide = (TextView) v
					.findViewById(R.id.item_tour_team_tv_guide_name);
			tvPeopleNum = (TextView) v
					.findViewById(R.id.item_tour_team_tv_people_num);
			tvStartDate = (TextView) v
					.findViewById(R.id.item_tour_team_tv_start_time);
			tvEndDate = (TextView) v.findViewById(R.id.item_tour_team_tv_end_time);
			tv_travefuze=(TextView)v.findViewById(R.id.tv_travefuze);
			tv_travename=(TextView)v.findViewById(R.id.tv_travename);
			tv_guidephone=(TextView)v.findViewById(R.id.tv_guidephone);
			ll_ards=(LinearLayout)v.findViewById(R.id.ll_ards);
			
		}
	}
}
