/*
 * Shows a scenic spot's details in four tabs (basic info, hand-drawn map, surveillance videos and
 * visitor counts) inside one RecyclerView under a tab bar. initView reads the spot id from the
 * intent and wires the adapter and tab bar, and each tab selection calls getData with the tab's
 * index; onCreate loads index 0 first. When the reply's code is 0, getData replaces the shared
 * mList with a single item whose item type, 1 to 4, tells ScenicMultiAdapter how to draw it. The
 * ViewAnimator shows the list as child 0 and switches to child 1 on request failure, a non-zero
 * code, an exception or an empty map or video section.
 */
package com.dravevel.android.emergentpro.scenery;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.dravevel.emergent.R;
import com.dravevel.android.Config;
import com.dravevel.android.TMap.EmptyUtils;
import com.dravevel.android.emergentpro.eerds.bean.TabEntity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import z.com.basic.Log;
import z.com.basic.ShowCountdownDialog;
import z.com.systemutils.BaseActivity;

/**
 * @description 景区详情Activity
 */
public class SceneryDetailNewActivity extends BaseActivity {
    /**
     * The tab index doubles as the type passed to getData, so this order must match the branches 0
     * to 3 in onResponse.
     */
    private String[] mTitles = {"基本信息", "手绘地图", "视频监控", "游客人数"};
    private CommonTabLayout mTabLayout_6;
    /**
     * Holds one entity per title, built in initView before setTabData.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Filled from the intent extra "id" in initView and sent as the resourcecode query parameter.
     */
    private String strId = "";// 景区编号
    private ScenicMultiAdapter mAdapter;
    private RecyclerView mRv;
    private ViewAnimator mVa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_scenery_detail_new);
        setBaseInfo("景区详情", true, "", null);
        initView();
        // Loads tab 0 without a selection event; its reply is kept only while tab 0 is the current
        // tab.
        getData(0);
    }

    /**
     * Every tab fetches the same detail URL and renders only its own part of "data". Each callback
     * keeps the type it was requested with, and one for a tab no longer selected is dropped.
     */
    private void getData(final int type) {
        // Every call shows a countdown dialog in onBefore and hides it in onAfter, so the dialog
        // wraps each request whichever callback follows.
        OkHttpUtils
                .get()
                .url(Config.BASEURL + "appScency/detail?authcode=150600&resourcecode=" + strId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        ShowCountdownDialog.hideDialog();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        ShowCountdownDialog.showDialog(SceneryDetailNewActivity.this, "加载中...", "数据获取出错，请稍后再试！", 25);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Without this check a late failure would put the error view over a list
                        // already loaded for another tab.
                        if (type != mTabLayout_6.getCurrentTab()) {
                            return;
                        }
                        mVa.setDisplayedChild(1);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("请求的地址-->" + response);
                        if (type != mTabLayout_6.getCurrentTab()) {
                            return;
                        }
                        try {
                            JSONObject object = JSONObject.parseObject(response);
                            // Only code 0 is treated as success; any other code shows child 1 and
                            // leaves mList as it was.
                            if (object.getIntValue("code") == 0) {
                                // The list is shown before filling, so the map and video branches
                                // below can still switch back to child 1.
                                mVa.setDisplayedChild(0);
                                JSONObject data = object.getJSONObject("data");
                                //基本信息
                                if (type == 0) {
                                    // mList is the same list handed to the adapter in initView;
                                    // each branch clears it and then passes it to setNewData with
                                    // exactly one item.
                                    mList.clear();
                                    ScenicMutipleItem bean = new ScenicMutipleItem();
                                    bean.setItemType(1);
                                    // Each field missing or empty in the reply is shown as "未知"
                                    // rather than left blank.
                                    bean.setScenicTitle(EmptyUtils.isNotEmpty(data.getString("name")) ? data.getString("name") : "未知");
                                    bean.setAdredd(EmptyUtils.isNotEmpty(data.getString("address")) ? data.getString("address") : "未知");
                                    bean.setTimeplay(EmptyUtils.isNotEmpty(data.getString("opentime")) ? data.getString("opentime") : "未知");
                                    bean.setIntroduction(EmptyUtils.isNotEmpty(data.getString("introduce")) ? data.getString("introduce") : "未知");
                                    bean.setPhone(EmptyUtils.isNotEmpty(data.getString("consultPhone")) ? data.getString("consultPhone") : "未知");
                                    bean.setLevel(EmptyUtils.isNotEmpty(data.getString("level")) ? data.getString("level") : "未知");
                                    bean.setTimejianyi(EmptyUtils.isNotEmpty(data.getString("advicedate")) ? data.getString("advicedate") : "未知");
                                    bean.setPrice(EmptyUtils.isNotEmpty(data.getString("ticketprice")) ? data.getString("ticketprice") : "未知");
                                    // If only the name is present, the missing phone shows as
                                    // "未知", e.g. "张三(未知)".
                                    bean.setFuze(EmptyUtils.isNotEmpty(data.getString("dutyPeople")) ? data.getString("dutyPeople") + "(" + (EmptyUtils.isNotEmpty(data.getString("dutyPeoplePhone")) ? data.getString("dutyPeoplePhone") : "未知") + ")" : "未知");
                                    bean.setYiji(EmptyUtils.isNotEmpty(data.getString("emergencyPeople")) ? data.getString("emergencyPeople") + "(" + (EmptyUtils.isNotEmpty(data.getString("emergencyPeoplePhone")) ? data.getString("emergencyPeoplePhone") : "未知") + ")" : "未知");
                                    bean.setZiphone(EmptyUtils.isNotEmpty(data.getString("consultPhone")) ? data.getString("consultPhone") : "未知");
                                    bean.setMaxBearing(EmptyUtils.isNotEmpty(data.getString("maxBearing")) ? data.getString("maxBearing") : "未知");
                                    bean.setChewei(EmptyUtils.isNotEmpty(data.getString("chewei")) ? data.getString("chewei") : "未知");
                                    mList.add(bean);
                                    mAdapter.setNewData(mList);
                                }
                                //手绘地图
                                else if (type == 1) {
                                    mList.clear();
                                    // With no drawImg the list is only cleared and child 1 is
                                    // shown instead of an empty list.
                                    if (EmptyUtils.isNotEmpty(data.getString("drawImg"))) {
                                        ScenicMutipleItem bean = new ScenicMutipleItem();
                                        bean.setItemType(2);
                                        bean.setImgpath(data.getString("drawImg"));
                                        mList.add(bean);
                                        mAdapter.setNewData(mList);
                                    } else {
                                        mVa.setDisplayedChild(1);
                                    }
                                }
                                //视频监控
                                else if (type == 2) {
                                    mList.clear();
                                    // A missing and an empty videos array both end on child 1.
                                    if (EmptyUtils.isNotEmpty(data.getJSONArray("videos")) && data.getJSONArray("videos").size() > 0) {
                                        JSONArray videosArr = data.getJSONArray("videos");
                                        ScenicMutipleItem bean = new ScenicMutipleItem();
                                        bean.setItemType(3);
                                        List<ScenicMutipleItem.Video> mlist = new ArrayList<>();
                                        // A reply with three videos gives one type-3 item holding
                                        // three Video entries, each with the entry's name and
                                        // monitorurl.
                                        for (int i = 0; i < videosArr.size(); i++) {
                                            JSONObject obj = videosArr.getJSONObject(i);
                                            ScenicMutipleItem.Video beans = new ScenicMutipleItem.Video();
                                            beans.setName(obj.getString("name"));
                                            beans.setVideourl(obj.getString("monitorurl"));
                                            mlist.add(beans);
                                        }
                                        bean.setmVideolist(mlist);
                                        mList.add(bean);
                                        mAdapter.setNewData(mList);
                                    } else {
                                        mVa.setDisplayedChild(1);
                                    }
                                }
                                //游客人数
                                else if (type == 3) {
                                    mList.clear();
                                    data.getJSONArray("rtNumList");
                                    ScenicMutipleItem bean = new ScenicMutipleItem();
                                    bean.setItemType(4);
                                    // The adapter receives the whole data object as text, not only
                                    // the rtNumList array.
                                    bean.setWebjson(data.toString());
                                    mList.add(bean);
                                    mAdapter.setNewData(mList);
                                }
                            } else {
                                mVa.setDisplayedChild(1);
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or filling, for instance a reply without
                            // a data object, ends on child 1.
                            mVa.setDisplayedChild(1);
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Created in initView and shared by every tab's response, so only the latest accepted reply is
     * shown.
     */
    List<ScenicMutipleItem> mList;

    /**
     * 初始化
     */
    private void initView() {
        // Guards reading the intent extra; on an exception strId keeps its initial empty string.
        try {
            strId = getIntent().getStringExtra("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mList = new ArrayList<>();
        mAdapter = new ScenicMultiAdapter(mList);
        mRv = (RecyclerView) findViewById(R.id.scenic_rv);
        mVa = (ViewAnimator) findViewById(R.id.scenic_va);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(mAdapter);
        mTabLayout_6 = (CommonTabLayout) findViewById(R.id.tl_6);
        for (int i = 0; i < mTitles.length; i++) {
            // Both icon arguments use the same drawable, so selected and unselected tabs look
            // alike apart from the tab bar's own styling.
            mTabEntities.add(new TabEntity(mTitles[i], R.drawable.icon, R.drawable.icon));
        }
        mTabLayout_6.setTabData(mTabEntities);
        mTabLayout_6.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Each selection starts a fresh request; reselecting the current tab does nothing,
                // so it never reloads.
                getData(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

}
