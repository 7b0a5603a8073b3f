package com.dravevel.android.emergentpro.realdata;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dravevel.android.emergentpro.common.Constant1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import z.com.systemutils.JSONUtils;
import z.com.systemutils.Thread.AsynPost;
import z.com.systemutils.Thread.CompleteFuncData;

/**
 * 各景区的实时游客人数
 */
public class RealDataFragment4Park extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ListView list = new ListView(getActivity());
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        new AsynPost(Constant1.SCENERYHOURHTMLURL, new HashMap<String, String>(), 0, new CompleteFuncData() {
            @Override
            public void success(String result) {
                adapter.clear();
                try {
                    List<HashMap<String, Object>> rows = JSONUtils.getListfromJsonStr(new JSONObject(result).getString("rows"));
                    for (HashMap<String, Object> row : rows) {
                        adapter.add(row.get("name") + "：" + row.get("num") + "人");
                    }
                } catch (Exception e) {
                    adapter.add("暂无实时数据");
                }
            }
        }).execute();
        return list;
    }
}
