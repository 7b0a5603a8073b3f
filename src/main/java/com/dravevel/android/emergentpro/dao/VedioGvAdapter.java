package com.dravevel.android.emergentpro.dao;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.dravevel.emergent.R;

/**
 * 景区详情的监控名称
 */
public class VedioGvAdapter extends BaseAdapter {
    private final String[] names;
    private final LayoutInflater inflater;

    public VedioGvAdapter(String[] names, Activity activity) {
        this.names = names;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public String getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_texta, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.textfdfdfs)).setText(names[position]);
        return convertView;
    }
}
