/*
 * Adapter over the caller's list of maps that shows one name per cell; type picks which key is
 * read. clearData empties that shared list in place and redraws, so the caller's list is emptied
 * too.
 */
package com.dravevel.android.emergentpro.dao;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.dravevel.emergent.R;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.systemutils.HelpUtils;

/**
 * 城市或景区的格子：type 1 显示城市名 cityname，2、3 显示景区名 sname
 */
public class CityAdapter extends BaseAdapter {
    private final ArrayList<HashMap<String, Object>> items;
    private final LayoutInflater inflater;
    /**
     * 1 reads cityname; any other value reads sname.
     */
    private final int type;

    public CityAdapter(Activity activity, ArrayList<HashMap<String, Object>> items, int type) {
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        this.type = type;
    }

    public void clearData() {
        // Clears the caller's list as well, since the adapter holds the same object.
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public HashMap<String, Object> getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_texta, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Example: type 1 with cityname X shows X; type 2 with no sname shows an empty cell.
        Object name = items.get(position).get(type == 1 ? "cityname" : "sname");
        // A blank or missing name shows an empty cell instead of text.
        holder.tvName.setText(HelpUtils.isnotNull(name) ? "" + name : "");
        return convertView;
    }

    static class ViewHolder {
        private TextView tvName;

        public ViewHolder(View v) {
            tvName = (TextView) v.findViewById(R.id.textfdfdfs);
        }
    }
}
