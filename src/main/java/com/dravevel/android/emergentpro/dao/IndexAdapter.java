/*
 * Fills a grid of function entries from AppConfig objects. Each cell shows the entry's name and an
 * icon that Glide loads from the entry's path, and cells reuse their views through a ViewHolder
 * stored in the tag.
 */
package com.dravevel.android.emergentpro.dao;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.dravevel.emergent.R;
import com.bumptech.glide.Glide;
import com.dravevel.android.emergentpro.entity.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：	功能列表
 */

public class IndexAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity mActivity;
    /**
     * The empty default is always replaced by the constructor argument. If that argument is null,
     * getCount returns 0 and getItem returns null.
     */
    private List<AppConfig> appConfigList = new ArrayList<>();

    public IndexAdapter(Activity activity, List<AppConfig> appConfigList) {
        this.appConfigList = appConfigList;
        mActivity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return appConfigList != null ? appConfigList.size() : 0;
    }

    @Override
    public AppConfig getItem(int position) {
        return appConfigList != null ? appConfigList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_index_gridview, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Name and icon are both rewritten on every bind, so a recycled cell never shows the
        // previous entry.
        holder.tvName.setText(appConfigList.get(position).getName());
        // The request is tied to the activity's lifecycle, and the path is passed to Glide as
        // given.
        Glide.with(mActivity).load(appConfigList.get(position).getPath()).into(holder.ivIcon);
        return convertView;
    }

    public class ViewHolder {
        private ImageView ivIcon;
        private TextView tvName;

        public ViewHolder(View v) {
            tvName = (TextView) v.findViewById(R.id.index_tv_item_name);
            ivIcon = (ImageView) v.findViewById(R.id.index_iv_item_icon);
        }
    }
}
