/*
 * Binds bus rows, each a map in the list that BusListActivity appends to, into item_bus views,
 * reusing views through a ViewHolder. Each row's phone label opens the phone dialog for that row's
 * number.
 */
package com.dravevel.android.emergentpro.dao;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.dravevel.emergent.R;
import com.dravevel.android.emergentpro.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 旅游车辆列表：车牌、司机、运行团队、位置，点击电话拨号
 */
public class BusAdapter extends BaseAdapter {
    private final ArrayList<HashMap<String, Object>> mListItem;
    private final LayoutInflater inflater;
    private final Activity activity;

    public BusAdapter(Activity activity, ArrayList<HashMap<String, Object>> listItem) {
        this.mListItem = listItem;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Reads the live list from BusListActivity, so that screen's notify calls are what refresh
        // the rows.
        return mListItem.size();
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
        // A new row inflates a view and stores its holder in the tag; a recycled view reuses that
        // holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bus, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HashMap<String, Object> bus = mListItem.get(position);
        // Values are joined as text with no fallback, so a key absent from the map prints as null.
        holder.tvNum.setText("" + bus.get("busnum"));
        holder.tvDriver.setText("司机：" + bus.get("driver"));
        holder.tvTeam.setText("运行团队：" + bus.get("tname"));
        holder.tvAddr.setText("当前位置：" + bus.get("address"));
        holder.tvPhone.setText("联系电话：" + bus.get("phone"));
        // Set on every bind so a recycled view dials the number of the row it now shows.
        holder.tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast needs phone to be a String or null in the map; any other type throws
                // ClassCastException on the click.
                DialogUtils.showPhoneDialog(activity, (String) bus.get("phone"));
            }
        });
        return convertView;
    }

    /**
     * Holds a row's views so each inflated view is searched only once.
     */
    static class ViewHolder {
        private TextView tvNum, tvDriver, tvTeam, tvAddr, tvPhone;

        public ViewHolder(View v) {
            tvNum = (TextView) v.findViewById(R.id.item_bus_tv_num);
            tvDriver = (TextView) v.findViewById(R.id.item_bus_tv_driver);
            tvTeam = (TextView) v.findViewById(R.id.item_bus_tv_team);
            tvAddr = (TextView) v.findViewById(R.id.item_bus_tv_addr);
            tvPhone = (TextView) v.findViewById(R.id.item_bus_tv_phone);
        }
    }
}
