/*
 * Shows one tour team: a header filled once from the launching intent's extras, and below it a
 * pull-to-refresh list of itinerary lines fetched page by page for the team's id. The first page
 * loads on create; a further page is requested when the last row becomes visible and the rows held
 * are still fewer than the server's total. A successful reply sets total, advances pageNo and
 * appends rows; a failure with nothing shown reveals a tip, and tapping that tip reloads.
 */
package com.dravevel.android.emergentpro.tourteam;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.dravevel.emergent.R;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.common.RequestData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.basic.ShowToast;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.JSONUtils;
import z.com.systemutils.PhoneUtils;

/**
 * 旅游团队详情：团队信息与行程，行程分页加载
 */
public class TourTeamDetail extends BaseActivity {
    private ArrayAdapter<String> adapter;
    private String teamId;
    /**
     * Next page to request. It starts at 1 and advances only on a successful reply, so a failed
     * load asks for the same page again.
     */
    private int pageNo = 1;
    /**
     * Row count the server reports. It stays 0 until the first reply, which keeps paging off
     * before then.
     */
    private int total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_tour_team_detail);
        setBaseInfo("团队详情", true, "", null);
        teamId = getIntent().getStringExtra("teamId");
        ((TextView) findViewById(R.id.tour_detail_tv_title)).setText(getIntent().getStringExtra("teamTitle") + "（" + teamId + "）");
        ((TextView) findViewById(R.id.tour_detail_tv_guide)).setText("导游：" + getIntent().getStringExtra("teamGuide"));
        ((TextView) findViewById(R.id.tour_detail_tv_num)).setText("参团人数：" + getIntent().getStringExtra("teamPeopleNum"));
        ((TextView) findViewById(R.id.tour_detail_tv_time)).setText("旅游时间：" + getIntent().getStringExtra("teamTime"));
        PullToRefreshListView list = (PullToRefreshListView) findViewById(R.id.tour_detail_list);
        adapter = new ArrayAdapter<>(this, R.layout.item_texta, R.id.textfdfdfs, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (adapter.getCount() < total) {
                    getData(false);
                }
            }
        });
        getData(true);
    }

    /**
     * isShow is true for the first load and for a reload from the tip, and false for the page
     * loads triggered by scrolling.
     */
    private void getData(boolean isShow) {
        RequestData.getUrlList1(this, pageNo, "", isShow, Constant1.TOURSDETAILURL + "id=" + teamId, new RequestData.RequestTwoInterface() {
            @Override
            public void returnData(String result, int totalNum) {
                total = totalNum;
                pageNo++;
                for (HashMap<String, Object> row : JSONUtils.getListfromJsonStr(result)) {
                    // Each row joins tourdate, place and content with two spaces. The adapter only
                    // grows, because pages append.
                    adapter.add(row.get("tourdate") + "  " + row.get("place") + "  " + row.get("content"));
                }
            }

            @Override
            public void returnFailer(int state) {
                if (adapter.getCount() == 0) {
                    // State 2 selects the no-network tip and any other state selects the no-data
                    // tip. Once rows exist, a failure only shows a toast, treating it as the end
                    // of the pages.
                    findViewById(state == 2 ? R.id.ll_tip_no_network : R.id.ll_tip_no_data).setVisibility(View.VISIBLE);
                } else {
                    ShowToast.showText("数据加载完毕！");
                }
            }
        });
    }

    /** The tips of include_tips: no data reloads, no network opens the network settings. */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tip_no_data:
                v.setVisibility(View.GONE);
                // The tip hides first, so a second failure can show it again. pageNo is unchanged,
                // so the same page is requested again.
                getData(true);
                break;
            case R.id.ll_tip_no_network:
                PhoneUtils.href2Setting();
                break;
            default:
                break;
        }
    }
}
