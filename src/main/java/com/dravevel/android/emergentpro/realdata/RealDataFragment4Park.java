/*
 * Builds a plain list in code and fills it from one request each time the view is created. Each
 * returned row becomes a line of its name and count, and a failure adds a single message line
 * instead.
 */
package com.dravevel.android.emergentpro.realdata;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.common.RequestData;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.systemutils.JSONUtils;

/**
 * 各景区的实时游客人数
 */
public class RealDataFragment4Park extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ListView list = new ListView(getActivity());
        // ArrayAdapter.add notifies the list itself, so the callbacks need no separate refresh.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        // The address requested is Constant1.SCENERYHOURHTMLURL with ",false" appended.
        RequestData.getUrl(getActivity(), 1, "", Constant1.SCENERYHOURHTMLURL + ",false", new RequestData.RequestTwoInterface() {
            @Override
            public void returnData(String result, int total) {
                for (HashMap<String, Object> row : JSONUtils.getListfromJsonStr(result)) {
                    adapter.add(row.get("name") + "：" + row.get("num") + "人");
                }
            }

            @Override
            public void returnFailer(int state) {
                // State 2 is the no-network case; any other state says there is no real-time data.
                adapter.add(state == 2 ? "暂无网络，请检查网络！" : "暂无实时数据");
            }
        });
        return list;
    }
}
