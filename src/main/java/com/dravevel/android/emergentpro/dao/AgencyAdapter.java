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

    private static String text(HashMap<String, Object> item, String key) {
        return HelpUtils.isnotNull(item.get(key)) ? "" + item.get(key) : "暂无";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_agency, parent, false);
        }
        final HashMap<String, Object> item = mListItem.get(position);
        ((TextView) convertView.findViewById(R.id.item_agency_tv_name)).setText(text(item, "name"));
        ((TextView) convertView.findViewById(R.id.item_agency_tv_level)).setText(text(item, "levels"));
        ((TextView) convertView.findViewById(R.id.item_agency_tv_addr)).setText(text(item, "address"));
        ((TextView) convertView.findViewById(R.id.item_agency_tv_contactname)).setText("联系人：" + text(item, "contactor"));
        TextView phone = (TextView) convertView.findViewById(R.id.item_agency_tv_contactphone);
        phone.setText("联系电话：" + text(item, "phone"));
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showPhoneDialog(activity, item.get("phone") == null ? null : "" + item.get("phone"));
            }
        });
        convertView.findViewById(R.id.tv_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HelpUtils.isnotNull(item.get("id"))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", item.get("id") + "");
                    PhoneUtils.hrefActivity(activity, new TravelDetailsActivity(), bundle, 0);
                } else {
                    ShowToast.showText("该旅行社没有详情信息");
                }
            }
        });
        return convertView;
    }
}
