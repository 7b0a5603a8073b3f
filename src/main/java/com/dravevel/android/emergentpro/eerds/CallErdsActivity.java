/*
 * Shows a paged, searchable directory of contacts fetched over HTTP, split into four categories
 * chosen by tabs. onCreate builds the views and then loads the first page. The tab listener, the
 * search field's Enter key and pull-to-refresh each call getData(true) after setting mType or
 * mSearch, while the adapter's load-more callback calls getData(false). getData parses the JSON
 * rows into PhonePeople beans and hands them to setData, which advances mPage and tells the
 * adapter whether more pages remain. Rows are drawn according to the current mType, and tapping a
 * row's phone icon asks for confirmation before dialling.
 */
package com.dravevel.android.emergentpro.eerds;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.dravevel.emergent.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravevel.android.Config;
import com.dravevel.android.TMap.EmptyUtils;
import com.dravevel.android.emergentpro.call.CallUtils;
import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.eerds.bean.PhonePeople;
import com.dravevel.android.emergentpro.eerds.bean.TabEntity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import z.com.basic.ShowToast;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.Thread.CompleteFuncData;
import z.ui.extend.ShowDialog;

public class CallErdsActivity extends BaseActivity {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRv;
    private ViewAnimator mVa;
    /**
     * Created in initView; getData and setData both use it, so initView must run before the first
     * request.
     */
    private BaseQuickAdapter<PhonePeople,BaseViewHolder> mAdapter;
    private CommonTabLayout mTabLayout_6;
    /**
     * Filled in initView with one entry per title in mTitles, in the same order.
     */
    private ArrayList<CustomTabEntity> mTabEntities=new ArrayList<>();
    private AutoCompleteTextView actvSearch;
    /**
     * Tab positions 0 to 3 map to mType "1" to "4" in onTabSelect.
     */
    private String[] mTitles={"管理部门","景区","星级酒店","旅行社"};
    /**
     * Sent as the type parameter and read again when parsing and binding rows: "1" uses the person
     * layout, while "2", "3" and "4" also read regionName and level.
     */
    private String mType="1";
    /**
     * Stays empty until Enter is pressed in the search field; it is sent on load-more requests
     * too, so later pages stay within the same search.
     */
    private String mSearch="";
    /**
     * Page number of the next request; reset to 1 on refresh and raised by one in setData after
     * each answer with a zero code.
     */
    private int mPage=1;
    /**
     * Page size sent to the server; a page holding fewer rows than this ends paging.
     */
    private int mLimitPage=15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_erds_call);
        // initView comes first because getData immediately uses mAdapter and mSwipeRefreshLayout.
        initView();
        getData(true);
    }
    /**
     * When isrefresh is true the list is replaced from page 1; when false the page at mPage is
     * appended.
     */
    private void getData(final boolean isrefresh){
        if (isrefresh){
            mPage=1;
            // Load-more stays off while page 1 is in flight, so a scroll to the end cannot start a
            // second request for a stale page number.
            mAdapter.setEnableLoadMore(false);
            mSwipeRefreshLayout.setRefreshing(true);
        }
        OkHttpUtils.get().url(Config.BASEURL + "appAddrBook/list?authcode=150600")
                .addParams("type", mType)
                .addParams("keyword", mSearch)
                .addParams("pageNo", "" + mPage)
                .addParams("pageSize", "" + mLimitPage)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any failure, of the network or a non-zero code, switches the animator to
                        // child index 1, whether the request was a refresh or a load-more.
                        mVa.setDisplayedChild(1);
                        if (isrefresh) {
                            mAdapter.setEnableLoadMore(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        } else {
                            mAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object= JSONObject.parseObject(response);
                            // A zero code reaches setData, with no rows too, which ends paging. Any
                            // other code is handled as a failed request.
                            if(object.getIntValue("code")==0) {
                                // Rows sit in an array named data inside the top-level data
                                // object.
                                JSONArray arr=object.getJSONObject("data").getJSONArray("data");
                                List<PhonePeople> mlist=new ArrayList<>();
                                for (int i = 0; i < arr.size(); i++) {
                                    JSONObject obj=arr.getJSONObject(i);
                                    PhonePeople bean=new PhonePeople();
                                    bean.setName(obj.getString("name"));
                                    bean.setContact(obj.getString("contact"));
                                    bean.setDuty(obj.getString("duty"));
                                    bean.setPhone(obj.getString("phone"));
                                    // Person rows (type "1") leave regionName and level unset;
                                    // convert reads them only for the other three types.
                                    if (mType.equals("2")||mType.equals("3")||mType.equals("4")) {
                                        bean.setRegionName(obj.getString("regionName"));
                                        bean.setLevel(obj.getString("level"));
                                    }
                                    mlist.add(bean);
                                }
                                // A refresh with no rows shows the no-data text; any other answer
                                // shows the list again.
                                mVa.setDisplayedChild(isrefresh && mlist.isEmpty() ? 1 : 0);
                                // setData runs before load-more is re-enabled, so the adapter's
                                // paging state is set by the time loading can start again.
                                setData(isrefresh,mlist);
                                if (isrefresh) {
                                    mAdapter.setEnableLoadMore(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            } else {
                                // The call and exception arguments are not read by onError, so
                                // null is passed for a non-zero code.
                                onError(null, null, id);
                            }
                        } catch (Exception e) {
                            // A parse failure is handled as a failed request.
                            onError(null, e, id);
                            e.printStackTrace();
                        }
                    }
                });
    }
    private void initView(){
        actvSearch = (AutoCompleteTextView) findViewById(R.id.include_actv_search);
        actvSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    Common.hideInputWindow(CallErdsActivity.this);
                    // Trimmed text is stored; an empty field clears the keyword filter on the next
                    // request.
                    mSearch= actvSearch.getText().toString().trim();
                    getData(true);
                }
                // Returning false leaves the key event unconsumed, so the text view still handles
                // it.
                return false;
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(true);
            }
        });
        mVa = (ViewAnimator) findViewById(R.id.main_va);
        mRv = (RecyclerView) findViewById(R.id.main_rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // The list starts with no data; rows arrive only through setNewData or addData in setData.
        mAdapter = new BaseQuickAdapter<PhonePeople,BaseViewHolder>(R.layout.item_phone_people,null) {
            @Override
            protected void convert(BaseViewHolder helper, final PhonePeople item) {
                // mType is read at bind time, so rows rebound after a tab switch use the new tab's
                // layout.
                if (mType.equals("1")) {
                    helper.setText(R.id.tv_title, item.getContact());
                    helper.setText(R.id.item_guide_tv_level,item.getName());
                    helper.setText(R.id.item_guide_tv_phone,"联系电话:"+(EmptyUtils.isNotEmpty(item.getPhone())?item.getPhone():"未知"));
                    helper.setText(R.id.item_guide_tv_company,"职位:"+(EmptyUtils.isNotEmpty(item.getDuty())?item.getDuty():"未知"));
                }else if(mType.equals("2")||mType.equals("3")||mType.equals("4")){
                    helper.setText(R.id.tv_title, item.getName());
                    helper.setText(R.id.item_guide_tv_level,item.getRegionName()+"("+item.getLevel()+")");
                    helper.setText(R.id.item_guide_tv_phone,"联系电话:"+(EmptyUtils.isNotEmpty(item.getPhone())?item.getPhone():"未知"));
                    helper.setText(R.id.item_guide_tv_company,"联系人:"+(EmptyUtils.isNotEmpty(item.getContact())?item.getContact():"未知"));
                }
                // item is final so the click listener and dialog callback dial the number of the
                // row that was bound.
                helper.setOnClickListener(R.id.img_phone, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The phone number is shown in the confirmation text; only the dialog's
                        // success callback places the call.
                        ShowDialog.showDialog(CallErdsActivity.this, "操作提示:", "确定要拨打" + item.getPhone() + "?", new CompleteFuncData() {
                            @Override
                            public void success(String result) {
                                callPhone(item.getPhone());
                            }
                        });
                    }
                });
            }
        };
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData(false);
            }
        });
        mRv.setAdapter(mAdapter);

        mTabLayout_6 = (CommonTabLayout) findViewById(R.id.tl_6);
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], R.drawable.icon, R.drawable.icon));
        }
        // Sets the screen title with an empty right-side action.
        setBaseInfo("通讯录",true,"",null);
        mTabLayout_6.setTabData(mTabEntities);
        mTabLayout_6.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Any position outside 0 to 3 leaves mType unchanged and loads nothing.
                switch (position){
                    case 0:
                        mType="1";
                        getData(true);
                        break;
                    case 1:
                        mType="2";
                        getData(true);
                        break;
                    case 2:
                        mType="3";
                        getData(true);
                        break;
                    case 3:
                        mType="4";
                        getData(true);
                        break;
                }
            }

            // Tapping the already selected tab does not reload.
            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * An empty or missing number gives an error toast instead of a call.
     */
    private void callPhone(String mPhoneStr) {
        if (CallUtils.isnotNull(mPhoneStr)) {
            CallUtils.justCall(mPhoneStr);
        } else {
            ShowToast.showText("呼叫出错");
        }
    }

    /**
     * Example with mLimitPage 15: a refresh returning 15 rows sets mPage to 2 and calls
     * loadMoreComplete, so paging stays open; a load-more returning 7 rows appends them, sets
     * mPage to 3 and calls loadMoreEnd(false). A refresh returning 4 rows calls loadMoreEnd(true).
     */
    private void setData(boolean isRefresh,List data) {
        // mPage rises even when the page is empty, since every zero-code answer reaches here.
        mPage++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            // An empty page appends nothing but still ends paging below, because 0 is under the
            // page size.
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        if (size < mLimitPage) {
            //第一页如果不够一页就不显示没有更多数据布局
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }
}
