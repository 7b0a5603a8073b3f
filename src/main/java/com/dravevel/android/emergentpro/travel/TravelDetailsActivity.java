/*
 * Shows one travel agency's details. The id from the starting intent goes to the appTravel/detail
 * endpoint, and the reply fills a header view and a list of the agency's tour groups. onCreate
 * must run initView, initAdapter and getData in that order: the adapter wraps the list created in
 * initView, and the reply writes into header views created in initAdapter. mDatas is shared by the
 * adapter and the response handler. A ViewAnimator switches between child 0 for content and child
 * 1 for failures. Tapping a tour row opens TourTeamDetail with that tour's fields.
 */
package com.dravevel.android.emergentpro.travel;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.dravevel.emergent.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravevel.android.Config;
import com.dravevel.android.TMap.EmptyUtils;
import com.dravevel.android.emergentpro.common.Utils;
import com.dravevel.android.emergentpro.tourteam.TourTeamDetail;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import z.com.basic.Log;
import z.com.basic.ShowCountdownDialog;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.PhoneUtils;

public class TravelDetailsActivity extends BaseActivity {

    private RecyclerView mRv;
    private String strId = "";
    private BaseQuickAdapter<TravelDetailBean, BaseViewHolder> mAdapter;
    /**
     * Backing list of the tour rows. The adapter is built over this same list, so rows the
     * response adds appear once notifyDataSetChanged is called.
     */
    private List<TravelDetailBean> mDatas;
    /**
     * Child 0 holds the detail content. Child 1 is shown when the request, the reply code or the
     * parsing fails.
     */
    private ViewAnimator mVa;
    private TextView mTvTitle;
    private TextView mTvTraveType;
    private TextView mTvPhone;
    private TextView mTvPeople;
    private TextView mTvCard;
    private TextView mTvYewu;
    private TextView mTvFuze;
    private TextView mTvYji;
    private TextView mTvAdress;
    private WebView webView;
    private TextView tv_tour;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_travel_details);
        setBaseInfo("旅行社详情", true, "", null);
        // The order matters: initView creates mDatas and mRv before initAdapter uses them, and
        // initAdapter creates the header views before getData's reply writes into them.
        initView();
        initAdapter();
        getData();
    }

    private void getData() {
        // Sends one GET for the agency whose id came from the intent. strId is appended to the
        // query as it is.
        OkHttpUtils.get().url(Config.BASEURL + "appTravel/detail?authcode=150600&id=" + strId).build().execute(new StringCallback() {
            @Override
            public void onAfter(int id) {
                // Closes the loading dialog opened in onBefore once the call has finished.
                super.onAfter(id);
                ShowCountdownDialog.hideDialog();
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                ShowCountdownDialog.showDialog(TravelDetailsActivity.this, "加载中...", "数据获取出错，请稍后再试！", 25);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Request errors show the failure child and leave the header unfilled.
                mVa.setDisplayedChild(1);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("请求的地址-->" + response);
                try {
                    // tours is read before the code is checked, so a reply without a data object
                    // throws and lands in the outer catch, which shows the failure child.
                    JSONObject object = JSONObject.parseObject(response);
                    JSONObject data = object.getJSONObject("data");
                    JSONArray tours = data.getJSONArray("tours");
                    if (object.getIntValue("code") == 0) {
                        mVa.setDisplayedChild(0);

                        // Each header field falls back to "未知" when EmptyUtils reports the value
                        // empty.
                        mTvTitle.setText(EmptyUtils.isNotEmpty(data.getString("name")) ? data.getString("name") : "未知");
                        mTvTraveType.setText(EmptyUtils.isNotEmpty(data.getString("level")) ? data.getString("level") : "未知");
                        mTvPhone.setText(EmptyUtils.isNotEmpty(data.getString("phone")) ? data.getString("phone") : "未知");
                        mTvPeople.setText(EmptyUtils.isNotEmpty(data.getString("contactor")) ? data.getString("contactor") : "未知");
                        mTvCard.setText(EmptyUtils.isNotEmpty(data.getString("orgcode")) ? data.getString("orgcode") : "未知");
                        mTvAdress.setText(EmptyUtils.isNotEmpty(data.getString("address")) ? data.getString("address") : "未知");

                        String phone = data.getString("managerPhone");
                        String emergcontactorphone = data.getString("emergphone");
                        // Manager and emergency contact are shown as name(phone), e.g. "A(123)", and a
                        // missing phone as "A(未知)". The fallback depends only on the name being
                        // non-empty.
                        mTvFuze.setText(EmptyUtils.isNotEmpty(data.getString("manager")) ? data.getString("manager") + "(" + (EmptyUtils.isNotEmpty(phone) ? phone : "未知") + ")" : "未知");
                        mTvYji.setText(EmptyUtils.isNotEmpty(data.getString("emergcontactor")) ? data.getString("emergcontactor") + "(" + (EmptyUtils.isNotEmpty(emergcontactorphone) ? emergcontactorphone : "未知") + ")" : "未知");
                        // The summary HTML goes through Utils.getNewContent and is loaded inside
                        // its own try. A failure there is only logged, and the tour list below is
                        // still filled.
                        try {
                            webView.loadData(Utils.getNewContent(data.getString("summary")), "text/html; charset=UTF-8", null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Each tour becomes one row appended to mDatas. Nothing clears the list
                        // first, because getData runs once per onCreate. The time is joined as
                        // start--end, e.g. "08:00" and "17:00" give "08:00--17:00".
                        if (tours.size() > 0) {
                            for (int i = 0; i < tours.size(); i++) {
                                JSONObject obj = tours.getJSONObject(i);
                                TravelDetailBean bean = new TravelDetailBean();
                                bean.setTitle(obj.getString("tourName"));
                                bean.setName(obj.getString("guideName"));
                                bean.setNum(obj.getString("peopleNum"));
                                bean.setId(obj.getString("id"));
                                bean.setTime(obj.getString("startTime") + "--" + obj.getString("endTime"));
                                mDatas.add(bean);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // With no tours, the tour heading in the header is hidden and the list
                            // shows only the header.
                            tv_tour.setVisibility(View.GONE);
                        }
                    } else {
                        // Any code other than 0 shows the failure child.
                        mVa.setDisplayedChild(1);
                    }
                } catch (Exception e) {
                    mVa.setDisplayedChild(1);
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        try {
            // The agency id comes from the "id" extra of the starting intent. getData sends it as
            // the id query parameter.
            strId = getIntent().getStringExtra("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRv = (RecyclerView) findViewById(R.id.trave_rv);
        mVa = (ViewAnimator) findViewById(R.id.trave_va);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mDatas = new ArrayList<TravelDetailBean>();

    }

    private void initAdapter() {
        // Binds each TravelDetailBean to one item_trave_detail row. A row click packs the tour's
        // id, title, guide, people count and time into a Bundle for TourTeamDetail.
        mAdapter = new BaseQuickAdapter<TravelDetailBean, BaseViewHolder>(R.layout.item_trave_detail, mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, final TravelDetailBean item) {
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_guide, item.getName());
                helper.setText(R.id.tv_num, item.getNum());
                helper.setText(R.id.tv_time, item.getTime());
                helper.setOnClickListener(R.id.ll_tour, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("teamId", item.getId());
                        bundle.putString("teamTitle", item.getTitle() + "");
                        bundle.putString("teamGuide", item.getName() + "");
                        // The people count gets the 人 suffix only here, e.g. "30" becomes "30人";
                        // the row itself shows the bare number.
                        bundle.putString("teamPeopleNum", item.getNum() + "人");
                        bundle.putString("teamTime", item.getTime());
                        PhoneUtils.hrefActivity(mContext, new TourTeamDetail(), bundle, 0);
                    }
                });
            }
        };
        //头部
        View head = getLayoutInflater().inflate(R.layout.item_travel_head, (ViewGroup) mRv.getParent(), false);
        // Each header view is looked up on head, not on the activity, because the header is
        // inflated on its own without being attached and then added to the adapter.
        mTvTitle = (TextView) head.findViewById(R.id.tv_title);
        mTvTraveType = (TextView) head.findViewById(R.id.tv_type);
        mTvPhone = (TextView) head.findViewById(R.id.tv_phone);
        mTvPeople = (TextView) head.findViewById(R.id.tv_people);
        mTvCard = (TextView) head.findViewById(R.id.tv_card);
        mTvYewu = (TextView) head.findViewById(R.id.tv_yewu);
        mTvFuze = (TextView) head.findViewById(R.id.tv_people_fu);
        mTvYji = (TextView) head.findViewById(R.id.tv_people_ji);
        mTvAdress = (TextView) head.findViewById(R.id.tv_adress);
        webView = (WebView) head.findViewById(R.id.web_activity_details_content);
        tv_tour = (TextView) head.findViewById(R.id.tv_tour);

        // Adding the header before setAdapter puts it above every tour row, so the detail fields
        // scroll together with the list.
        mAdapter.addHeaderView(head);
        mRv.setAdapter(mAdapter);
    }
}
