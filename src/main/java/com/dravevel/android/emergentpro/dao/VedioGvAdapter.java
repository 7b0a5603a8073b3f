/*
 * Shows each given name as one cell, using ArrayAdapter's own binding into the item_texta layout's
 * text view.
 */
package com.dravevel.android.emergentpro.dao;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.android.dravevel.emergent.R;

/**
 * 景区详情的监控名称
 */
public class VedioGvAdapter extends ArrayAdapter<String> {

    public VedioGvAdapter(String[] names, Activity activity) {
        super(activity, R.layout.item_texta, R.id.textfdfdfs, names);
    }
}
