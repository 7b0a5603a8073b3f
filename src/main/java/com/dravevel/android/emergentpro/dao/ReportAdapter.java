/*
 * Binds report rows, each a map of server fields, into the item_collect layout for a list. getView
 * reuses inflated rows through ViewHolder and fills four text views from the row's map. It builds
 * the attachment grid by splitting the comma-joined image, video and audio fields with split and
 * handing the combined list to an ImageAdapter. The backing list is the caller's own, so changes
 * to it show only after the adapter is told the data changed.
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
import z.ui.extend.MGridView;

/**
 * 上报列表：标题、内容、上报人、时间与附件（图片在前，其后视频、音频）
 */
public class ReportAdapter extends BaseAdapter {
    /**
     * Kept as the caller's reference, not a copy; getCount and getView read it on every call.
     */
    private final ArrayList<HashMap<String, Object>> mListItem;
    private final LayoutInflater inflater;
    private final Activity activity;

    public ReportAdapter(Activity activity, ArrayList<HashMap<String, Object>> listItem) {
        this.mListItem = listItem;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return mListItem.size();
    }

    @Override
    public HashMap<String, Object> getItem(int position) {
        return mListItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    /** The addresses that the server joins with commas. */
    private static ArrayList<String> split(Object joined) {
        ArrayList<String> parts = new ArrayList<>();
        if (HelpUtils.isnotNull(joined)) {
            // Empty pieces are dropped, so "a.jpg,,b.jpg" gives [a.jpg, b.jpg]; a value that
            // HelpUtils.isnotNull rejects gives an empty list, never null.
            for (String part : joined.toString().split(",")) {
                if (!part.isEmpty()) {
                    parts.add(part);
                }
            }
        }
        return parts;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_collect, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, Object> report = mListItem.get(position);
        holder.tvTitle.setText("" + report.get("name"));
        holder.tvContent.setText("" + report.get("content"));
        holder.tvReporter.setText(report.get("reportyeo") + "  " + report.get("phone"));
        holder.tvTime.setText("" + report.get("createtime"));
        // Images go first, then videos, then audio: with image "a,b", video "v" and no audio the
        // grid gets [a, b, v], and the images sublist [a, b] matches its first entries.
        ArrayList<String> images = split(report.get("image"));
        ArrayList<String> all = new ArrayList<>(images);
        all.addAll(split(report.get("video")));
        all.addAll(split(report.get("audio")));
        // A new adapter is made on each bind, because a recycled row would otherwise keep the
        // attachments of the report it showed before.
        holder.gvAttachments.setAdapter(new ImageAdapter(activity, all, images));
        return convertView;
    }

    static class ViewHolder {
        private TextView tvTitle, tvContent, tvReporter, tvTime;
        private MGridView gvAttachments;

        public ViewHolder(View v) {
            tvTitle = (TextView) v.findViewById(R.id.item_collect_tv_title);
            tvContent = (TextView) v.findViewById(R.id.item_collect_tv_content);
            tvReporter = (TextView) v.findViewById(R.id.item_collect_tv_reporter);
            tvTime = (TextView) v.findViewById(R.id.item_collect_tv_time);
            gvAttachments = (MGridView) v.findViewById(R.id.item_collect_gv);
        }
    }
}
