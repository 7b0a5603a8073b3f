/*
 * Binds hotel records (string-keyed maps) into item_hotel rows and reuses row views through a
 * ViewHolder stored in the view tag. Each bind writes the name, star level, address and phone,
 * using 暂无 where a value is missing. It also installs two click listeners. The phone line opens
 * the phone dialog. The more link is visible only for one configured city and, when
 * Config.isScenicNew is set, opens HotelDetailActivity with the record id.
 */
package com.dravevel.android.emergentpro.dao;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.dravevel.emergent.R;
import com.dravevel.android.Config;
import com.dravevel.android.emergentpro.dialog.DialogUtils;
import com.dravevel.android.emergentpro.hotel.HotelDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.basic.ShowToast;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.PhoneUtils;

public class HotelAdapter extends BaseAdapter {
    private ArrayList<HashMap<String, Object>> mListItem;
    HashMap<String, Object> item=null;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Keeps the caller's list reference. The activity is stored as a Context and used for the
     * phone dialog and for starting the detail screen.
     */
    public HotelAdapter(Activity activity, ArrayList<HashMap<String, Object>> listItem) {
        this.mListItem = listItem;
        this.inflater = LayoutInflater.from(activity);
        this.context=activity;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hotel, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (HelpUtils.isnotNull(mListItem)) {
            item = mListItem.get(position);
            if (HelpUtils.isnotNull(item)) {
                holder.tvHotelName
                        .setText(HelpUtils.isnotNull(item.get("name")) ? "" + item.get("name") : "暂无");
                // A missing level becomes 暂无, matches no code below, and is shown as is. Every
                // check after hotelStarLevel_00 uses contains, so a code such as
                // "hotelStarLevel_3A" still maps to 三星级酒店. Any unrecognised code is displayed raw.
                String levels = "";
                if (HelpUtils.isnotNull(item.get("levels"))) {
                    levels = "" + item.get("levels");
                } else {
                    levels="暂无";
                }
                if (levels.equals("hotelStarLevel_00")) {
                    levels = "未分级酒店";
                } else if (levels.contains("hotelStarLevel_1")) {
                    levels = "一星级酒店";
                } else if (levels.contains("hotelStarLevel_2")) {
                    levels = "二星级酒店";
                } else if (levels.contains("hotelStarLevel_3")) {
                    levels = "三星级酒店";
                } else if (levels.contains("hotelStarLevel_4")) {
                    levels = "四星级酒店";
                } else if (levels.contains("hotelStarLevel_5")) {
                    levels = "五星级酒店";
                }
                holder.tvLevel.setText(levels);
                holder.tvAddr.setText((HelpUtils.isnotNull(item.get("address")) ? "" + item.get("address") : "暂无"));
                holder.tvPhone.setText("联系电话："+(HelpUtils.isnotNull(item.get("phone")) ? "" + item.get("phone") : "暂无"));
                holder.tvPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The phone is read again from the list when tapped rather than from the
                        // bound text, so the dialog gets the bare number, or an empty string,
                        // without the 联系电话 prefix or 暂无.
                        String phone=HelpUtils.isnotNull(mListItem.get(position).get("phone")) ? mListItem.get(position).get("phone")+"" : "";
                        DialogUtils.showPhoneDialog(context,phone);
                    }
                });

                // Visibility is set in both branches, so a recycled row never keeps the state of
                // the row it showed before.
                if (Config.CITYNAME.equals("鄂尔多斯")) {
                    holder.tv_more.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_more.setVisibility(View.GONE);
                }

                holder.tv_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // While Config.isScenicNew is false, tapping does nothing.
                        if (Config.isScenicNew) {
                            if (HelpUtils.isnotNull(mListItem.get(position).get("id"))) {
                                Bundle bundle = new Bundle();
                                // The id goes to the detail screen as a string under the key "id".
                                // Records without an id show a toast instead.
                                bundle.putString("id", mListItem.get(position).get("id") + "");
                                PhoneUtils.hrefActivity(context, new HotelDetailActivity(), bundle, 0);
                            } else {
                                ShowToast.showText("该旅酒店没有详情信息");
                            }
                        }
                    }
                });
            }
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView tvHotelName, tvLevel,tvContactName,tvPhone,tvAddr,tv_more;

        /**
         * Looks up each row subview once. The holder is then reused for every later bind of this
         * row view.
         */
        public ViewHolder(View v) {
            tvHotelName = (TextView) v.findViewById(R.id.item_hotel_tv_name);
            tvLevel = (TextView) v.findViewById(R.id.item_hotel_tv_level);
            tvContactName = (TextView) v.findViewById(R.id.item_hotel_tv_contactname);
            tvPhone = (TextView) v.findViewById(R.id.item_hotel_tv_contactphone);
            tvAddr = (TextView) v.findViewById(R.id.item_hotel_tv_addr);
            tv_more  =  v.findViewById(R.id.tv_more);
        }
    }
}
