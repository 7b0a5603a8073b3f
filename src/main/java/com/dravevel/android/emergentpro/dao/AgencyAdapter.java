/*
 * Binds agency rows, each a map from the list response, into item_agency views. A missing field
 * shows 暂无. Tapping the phone opens a dialog with the number, or with null if there is none.
 * Tapping detail opens TravelDetailsActivity with the row's id, or shows a toast when the row has
 * no id. The adapter keeps the caller's list, so the caller appends rows and notifies.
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
import com.dravevel.android.emergentpro.dialog.DialogUtils;
import com.dravevel.android.emergentpro.travel.TravelDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.basic.ShowToast;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.PhoneUtils;

/**
 * 旅行社列表
 */
public class AgencyAdapter extends BaseAdapter {
    private final ArrayList<HashMap<String, Object>> mListItem;
    private final LayoutInflater inflater;
    private final Activity activity;

    public AgencyAdapter(Activity activity, ArrayList<HashMap<String, Object>> listItem) {
        this.mListItem = listItem;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for one.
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
        // A new row inflates a view and caches its TextViews in a holder; a recycled view reuses
        // the holder stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_agency, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HashMap<String, Object> item = mListItem.get(position);
        // Each field falls back to 暂无 when HelpUtils.isnotNull rejects it; any other value becomes
        // text by string concatenation.
        holder.tvName.setText(HelpUtils.isnotNull(item.get("name")) ? "" + item.get("name") : "暂无");
        holder.tvLevel.setText(HelpUtils.isnotNull(item.get("levels")) ? "" + item.get("levels") : "暂无");
        holder.tvAddr.setText(HelpUtils.isnotNull(item.get("address")) ? "" + item.get("address") : "暂无");
        holder.tvContactName.setText("联系人：" + (HelpUtils.isnotNull(item.get("contactor")) ? "" + item.get("contactor") : "暂无"));
        holder.tvPhone.setText("联系电话：" + (HelpUtils.isnotNull(item.get("phone")) ? "" + item.get("phone") : "暂无"));
        // Listeners are set on every bind, replacing those of the row this view showed before, so
        // a click always uses the current item.
        holder.tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes null, not 暂无, when the phone is missing.
                DialogUtils.showPhoneDialog(activity, HelpUtils.isnotNull(item.get("phone")) ? "" + item.get("phone") : null);
            }
        });
        holder.tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HelpUtils.isnotNull(item.get("id"))) {
                    Bundle bundle = new Bundle();
                    // The id is passed as a string, whatever type the JSON gave it.
                    bundle.putString("id", item.get("id") + "");
                    PhoneUtils.hrefActivity(activity, new TravelDetailsActivity(), bundle, 0);
                } else {
                    ShowToast.showText("该旅行社没有详情信息");
                }
            }
        });
        return convertView;
    }

    /**
     * Holds a row's views so getView looks them up only once per inflated view.
     */
    static class ViewHolder {
        private TextView tvName, tvLevel, tvAddr, tvContactName, tvPhone, tvDetail;

        public ViewHolder(View v) {
            tvName = (TextView) v.findViewById(R.id.item_agency_tv_name);
            tvLevel = (TextView) v.findViewById(R.id.item_agency_tv_level);
            tvAddr = (TextView) v.findViewById(R.id.item_agency_tv_addr);
            tvContactName = (TextView) v.findViewById(R.id.item_agency_tv_contactname);
            tvPhone = (TextView) v.findViewById(R.id.item_agency_tv_contactphone);
            tvDetail = (TextView) v.findViewById(R.id.tv_detail);
        }
    }
}
