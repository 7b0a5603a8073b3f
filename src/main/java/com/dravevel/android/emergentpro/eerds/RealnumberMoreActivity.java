/*
 * Shows today's cumulative visitor counts for scenic areas, grouped by rating tier, with a clock
 * strip that updates live. onCreate binds the views in initView and then calls getData. getData
 * fetches one JSON payload, turns each non-empty tier array into a TodayMore group with its Child
 * entries, and hands the groups to the outer adapter; pull-to-refresh runs getData again. The
 * outer adapter binds each group to a row that holds a nested two-column grid of areas, and
 * tapping an area opens a local web page for it. Separately, a Handler-driven runnable ticks once
 * per second between onResume and onPause to refresh the clock text and step the SeekBar.
 */
package com.dravevel.android.emergentpro.eerds;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.dravevel.emergent.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravevel.android.Config;
import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.eerds.bean.TodayMore;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import z.com.basic.DateUtil;
import z.com.systemutils.BaseActivity;

public class RealnumberMoreActivity extends BaseActivity {

    /**
     * Holds the last timestamp written to tvTime; only showTime sets it.
     */
    private String strTime = "";
    /**
     * The Handler is created on the activity's thread, so the runnable's view updates run there;
     * onPause and onDestroy remove its pending post.
     */
    private Handler handler = new Handler();
    private TextView tvTime;
    private SeekBar sbProgress;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ViewAnimator mVa;
    private RecyclerView mRv;
    private BaseQuickAdapter<TodayMore, BaseViewHolder> mAdapter;
    /**
     * A self-rescheduling tick: each run updates the clock and re-posts itself one second later,
     * so a single post from onResume keeps it going until removeCallbacks stops it. The sbProgress
     * check ends the chain if the SeekBar was never found. The catch keeps an exception in
     * showTime from propagating, but that also ends the chain because the re-post is skipped.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {

                if (sbProgress != null) {
                    showTime();
                    handler.postDelayed(this, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_realnumber_more);
        initView();
        getData();
    }

    /**
     * Fetches the tier data and drives the ViewAnimator. It shows child 0 with the list when at
     * least one group arrives, and child 1 on network error, parse failure, or when every tier is
     * empty. Each successful call replaces the adapter data wholesale, so repeated refreshes never
     * append.
     */
    private void getData() {
        String url = Config.BASEURL + "appRealtimePeople/astsp?authcode=150600";
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Shows the spinner for every fetch, including the first one from
                        // onCreate, not only for swipes.
                        mSwipeRefreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Clears the spinner once the request is finished, whichever of onResponse
                        // or onError ran.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the previous list stays in the adapter but is hidden behind
                        // child 1.
                        mVa.setDisplayedChild(1);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Expects an object whose "data" holds six arrays. If "data" or any of
                            // the six arrays is absent, the null dereference lands in the catch
                            // below and shows child 1.
                            JSONObject object = JSONObject.parseObject(response);
                            JSONObject data = object.getJSONObject("data");
                            JSONArray viewType_16 = data.getJSONArray("viewType_16");
                            JSONArray viewType_15 = data.getJSONArray("viewType_15");
                            JSONArray viewType_14 = data.getJSONArray("viewType_14");
                            JSONArray viewType_13 = data.getJSONArray("viewType_13");
                            JSONArray viewType_12 = data.getJSONArray("viewType_12");
                            JSONArray viewType_00 = data.getJSONArray("viewType_00");

                            // Groups are added in the fixed order 16, 15, 14, 13, 12, 00, which is
                            // the order they appear on screen; convert maps these keys to the
                            // labels 5A down to 1A and then 非A.
                            List<TodayMore> mainList = new ArrayList<>();
                            // Empty tiers are skipped, so the list holds only tiers with at least
                            // one area and mSize is never "0".
                            if (viewType_16.size() > 0) {
                                TodayMore bean = new TodayMore();
                                // The count is stored as a string, and convert appends a suffix
                                // for display; for example, 3 areas become "3" here and "3家景区" on
                                // screen.
                                bean.setmSize(viewType_16.size() + "");
                                bean.setmType("viewType_16");
                                List<TodayMore.Child> mlist = new ArrayList<>();
                                for (int i = 0; i < viewType_16.size(); i++) {
                                    JSONObject obj = viewType_16.getJSONObject(i);
                                    TodayMore.Child child = new TodayMore.Child();
                                    child.setName(obj.getString("name"));
                                    child.setResourcecode(obj.getString("resourcecode"));
                                    // Displays current visitors over capacity; for example,
                                    // totalPeople 120 and maxBearing 500 give "120/500". Both
                                    // values are read as strings, so no arithmetic happens here.
                                    child.setNum(obj.getString("totalPeople") + "/" + obj.getString("maxBearing"));
                                    mlist.add(child);
                                }
                                bean.setmChildList(mlist);
                                mainList.add(bean);
                            }
                            // The blocks for tiers 15, 14, 13, 12 and 00 repeat the tier 16 block
                            // line for line, so any change to the Child mapping has to be made in
                            // all six.
                            if (viewType_15.size() > 0) {
                                TodayMore bean = new TodayMore();
                                bean.setmSize(viewType_15.size() + "");
                                bean.setmType("viewType_15");
                                List<TodayMore.Child> mlist = new ArrayList<>();
                                for (int i = 0; i < viewType_15.size(); i++) {
                                    JSONObject obj = viewType_15.getJSONObject(i);
                                    TodayMore.Child child = new TodayMore.Child();
                                    child.setName(obj.getString("name"));
                                    child.setResourcecode(obj.getString("resourcecode"));
                                    child.setNum(obj.getString("totalPeople") + "/" + obj.getString("maxBearing"));
                                    mlist.add(child);
                                }
                                bean.setmChildList(mlist);
                                mainList.add(bean);
                            }

                            if (viewType_14.size() > 0) {
                                TodayMore bean = new TodayMore();
                                bean.setmSize(viewType_14.size() + "");
                                bean.setmType("viewType_14");
                                List<TodayMore.Child> mlist = new ArrayList<>();
                                for (int i = 0; i < viewType_14.size(); i++) {
                                    JSONObject obj = viewType_14.getJSONObject(i);
                                    TodayMore.Child child = new TodayMore.Child();
                                    child.setName(obj.getString("name"));
                                    child.setResourcecode(obj.getString("resourcecode"));
                                    child.setNum(obj.getString("totalPeople") + "/" + obj.getString("maxBearing"));
                                    mlist.add(child);
                                }
                                bean.setmChildList(mlist);
                                mainList.add(bean);
                            }

                            if (viewType_13.size() > 0) {
                                TodayMore bean = new TodayMore();
                                bean.setmSize(viewType_13.size() + "");
                                bean.setmType("viewType_13");
                                List<TodayMore.Child> mlist = new ArrayList<>();
                                for (int i = 0; i < viewType_13.size(); i++) {
                                    JSONObject obj = viewType_13.getJSONObject(i);
                                    TodayMore.Child child = new TodayMore.Child();
                                    child.setName(obj.getString("name"));
                                    child.setResourcecode(obj.getString("resourcecode"));
                                    child.setNum(obj.getString("totalPeople") + "/" + obj.getString("maxBearing"));
                                    mlist.add(child);
                                }
                                bean.setmChildList(mlist);
                                mainList.add(bean);
                            }

                            if (viewType_12.size() > 0) {
                                TodayMore bean = new TodayMore();
                                bean.setmSize(viewType_12.size() + "");
                                bean.setmType("viewType_12");
                                List<TodayMore.Child> mlist = new ArrayList<>();
                                for (int i = 0; i < viewType_12.size(); i++) {
                                    JSONObject obj = viewType_12.getJSONObject(i);
                                    TodayMore.Child child = new TodayMore.Child();
                                    child.setName(obj.getString("name"));
                                    child.setResourcecode(obj.getString("resourcecode"));
                                    child.setNum(obj.getString("totalPeople") + "/" + obj.getString("maxBearing"));
                                    mlist.add(child);
                                }
                                bean.setmChildList(mlist);
                                mainList.add(bean);
                            }

                            if (viewType_00.size() > 0) {
                                TodayMore bean = new TodayMore();
                                bean.setmSize(viewType_00.size() + "");
                                bean.setmType("viewType_00");
                                List<TodayMore.Child> mlist = new ArrayList<>();
                                for (int i = 0; i < viewType_00.size(); i++) {
                                    JSONObject obj = viewType_00.getJSONObject(i);
                                    TodayMore.Child child = new TodayMore.Child();
                                    child.setName(obj.getString("name"));
                                    child.setResourcecode(obj.getString("resourcecode"));
                                    child.setNum(obj.getString("totalPeople") + "/" + obj.getString("maxBearing"));
                                    mlist.add(child);
                                }
                                bean.setmChildList(mlist);
                                mainList.add(bean);
                            }
                            // A payload whose six arrays are all empty counts as no data and shows
                            // child 1 rather than an empty list.
                            if (mainList.size() > 0) {
                                mVa.setDisplayedChild(0);
                                mAdapter.setNewData(mainList);
                            } else {
                                mVa.setDisplayedChild(1);
                            }
                        } catch (Exception e) {
                            mVa.setDisplayedChild(1);
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Must run before getData, because the fetch callbacks use mSwipeRefreshLayout, mVa and
     * mAdapter, which are assigned here.
     */
    private void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        setBaseInfo("景区当日累计人数", true, "", null);

        tvTime = (TextView) findViewById(R.id.include_tv_time);
        // If the SeekBar is not found, sbProgress stays null and the runnable never ticks.
        sbProgress = (SeekBar) findViewById(R.id.include_sb_progress);

        mVa = (ViewAnimator) findViewById(R.id.main_va);
        mRv = (RecyclerView) findViewById(R.id.main_rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // Created with null data; setNewData in getData supplies the groups.
        mAdapter = new BaseQuickAdapter<TodayMore, BaseViewHolder>(R.layout.item_erds_more, null) {

            @Override
            protected void convert(BaseViewHolder helper, TodayMore item) {

                // Maps the tier key to its label; a key outside these six sets no label.
                if (item.getmType().equals("viewType_16")) {
                    helper.setText(R.id.tv_type, "5A");
                } else if (item.getmType().equals("viewType_15")) {
                    helper.setText(R.id.tv_type, "4A");
                } else if (item.getmType().equals("viewType_14")) {
                    helper.setText(R.id.tv_type, "3A");
                } else if (item.getmType().equals("viewType_13")) {
                    helper.setText(R.id.tv_type, "2A");
                } else if (item.getmType().equals("viewType_12")) {
                    helper.setText(R.id.tv_type, "1A");
                } else if (item.getmType().equals("viewType_00")) {
                    helper.setText(R.id.tv_type, "非A");
                }

                helper.setText(R.id.tv_num, item.getmSize() + "家景区");
                // The inner list for this row; the local name shadows the outer mRv field.
                RecyclerView mRv = (RecyclerView) helper.getView(R.id.mRv);
                // Vertical scrolling is disabled so the inner grid lays out all its items and the
                // outer list does all the scrolling.
                mRv.setLayoutManager(new GridLayoutManager(mContext, 2) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                // A new inner adapter is built on every bind over the group's child list, so a
                // recycled row always shows the areas of the group it is now bound to.
                mRv.setAdapter(new BaseQuickAdapter<TodayMore.Child, BaseViewHolder>(R.layout.item_child_rv, item.getmChildList()) {
                    @Override
                    protected void convert(BaseViewHolder helper, final TodayMore.Child item) {
                        helper.setText(R.id.tv_name, item.getName());
                        helper.setText(R.id.tv_num, item.getNum());
                        helper.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens a bundled HTML page with the area's resourcecode and name
                                // as query parameters; the page title is the area name plus a
                                // fixed suffix.
                                Common.href2WebPage(RealnumberMoreActivity.this, "file:///android_asset/web/scenicreal.html?resourcecode=" + item.getResourcecode() + "&sceneryName=" + item.getName(),
                                        item.getName() + "旅游区游客人数", true);
                            }
                        });
                    }
                });
            }
        };
        mRv.setAdapter(mAdapter);

    }

    /**
     * Runs once per tick. It writes the current time and advances the SeekBar by one, wrapping
     * from 15 to 0, so the bar cycles through 16 positions at one per second, for example 14, 15,
     * 0, 1.
     */
    private void showTime() {
        strTime = DateUtil.getNowDateTime();
        tvTime.setText(strTime);
        int currentProgress = sbProgress.getProgress();
        // Using >= rather than == also sends any value above 15 straight back to 0.
        if (currentProgress >= 15) {
            sbProgress.setProgress(0);
        } else {
            sbProgress.setProgress(currentProgress + 1);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes any pending tick so the runnable doesn't touch views after destruction.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Stops the tick while the activity is in the background; this is skipped when finishing,
        // since onDestroy removes it anyway.
        if (!isFinishing() && handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (!isFinishing() && handler != null && runnable != null) {
            // Restarts the tick one second after each resume, including the first one after
            // onCreate; paired with the removal in onPause, so a single chain runs at a time.
            handler.postDelayed(runnable, 1000);
        }
        super.onResume();
    }
}
