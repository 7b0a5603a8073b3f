/*
 * Adapts a list of scenic-area maps to an expandable list. Each map is a group, and its monitors
 * come from splitting the map's mname and maddress values on '&', matched by position. Counts,
 * child labels and addresses are re-split from the maps on every call, so edits to the maps show
 * on the next refresh. Tapping a monitor row opens VitamioVideoPlayer with that monitor's address
 * as videoPath, or shows a toast when it has none.
 */
package com.dravevel.android.emergentpro.vedio;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.android.dravevel.emergent.R;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.basic.ShowToast;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.PhoneUtils;

/**
 * 视频监控：景区为组，其监控（mname、maddress 以 & 分隔）为子项，点击监控播放
 */
public class VedioExAdapter extends BaseExpandableListAdapter {
    private final Activity activity;
    private final ArrayList<HashMap<String, Object>> groups;
    private final LayoutInflater inflater;

    public VedioExAdapter(Activity activity, ArrayList<HashMap<String, Object>> groups) {
        this.activity = activity;
        this.groups = groups;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Returns no parts when HelpUtils.isnotNull rejects the value. String.split drops trailing
     * empty parts, so "A&B&" gives two parts, while "A&&B" gives three with an empty middle.
     */
    private static String[] split(Object joined) {
        return HelpUtils.isnotNull(joined) ? joined.toString().split("&") : new String[0];
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are counted from mname only; maddress may hold fewer parts.
        return split(groups.get(groupPosition).get("mname")).length;
    }

    @Override
    public HashMap<String, Object> getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return split(groups.get(groupPosition).get("mname"))[childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are only positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_vedio_group, parent, false);
            holder = new ViewHolder(convertView, R.id.item_vedio_tv_scenic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, Object> group = groups.get(groupPosition);
        // The header shows the group name followed by its monitor count; for example, three
        // '&'-joined mname parts give the name with （3）.
        holder.tvName.setText(group.get("name") + "（" + getChildrenCount(groupPosition) + "）");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_texta, parent, false);
            holder = new ViewHolder(convertView, R.id.textfdfdfs);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String[] addresses = split(groups.get(groupPosition).get("maddress"));
        // Addresses pair with names by index. With mname "A&B" and maddress "u1", row B gets an
        // empty address and its tap only shows a toast.
        final String address = childPosition < addresses.length ? addresses[childPosition] : "";
        holder.tvName.setText(getChild(groupPosition, childPosition));
        // The listener is set again on every bind, so a recycled row always opens its current
        // address rather than the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HelpUtils.isnotNull(address)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("videoPath", address);
                    PhoneUtils.hrefActivity(activity, new VitamioVideoPlayer(), bundle, 0);
                } else {
                    ShowToast.showText("暂无监控");
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /** A group row (item_vedio_group) or a monitor row (item_texta): one text each. */
    static class ViewHolder {
        private TextView tvName;

        public ViewHolder(View v, int textId) {
            tvName = (TextView) v.findViewById(textId);
        }
    }
}
