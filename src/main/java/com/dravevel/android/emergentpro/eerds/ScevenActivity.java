/*
 * Lists the virtual-experience panorama entries in a two-column grid and opens the tapped one in a
 * web page. onCreate wires the views in initView, then getData fetches the list, maps each entry
 * to a Trailer and replaces the adapter data; pull-to-refresh calls getData again. The
 * ViewAnimator shows child 0 with the grid on success, and child 1 on error, bad payload or an
 * empty list.
 */
package com.dravevel.android.emergentpro.eerds;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.dravevel.emergent.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.eerds.bean.Trailer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import z.com.systemutils.BaseActivity;

public class ScevenActivity extends BaseActivity {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ViewAnimator mVa;
    private RecyclerView mRv;
    private BaseQuickAdapter<Trailer, BaseViewHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_trailer);
        initView();
        getData();
    }

    /**
     * Must run before getData, because the fetch callbacks use the swipe layout, animator and
     * adapter assigned here.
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

        setBaseInfo("虚拟体验", true, "", null);
        mVa = (ViewAnimator) findViewById(R.id.traile_va);
        mRv = (RecyclerView) findViewById(R.id.rv_list);
        mRv.setLayoutManager(new GridLayoutManager(this, 2));
        // Starts with null data; getData supplies the items through setNewData.
        mAdapter = new BaseQuickAdapter<Trailer, BaseViewHolder>(R.layout.item_sceven_rv, null) {
            @Override
            protected void convert(BaseViewHolder helper, final Trailer item) {

                ImageView mImg = helper.getView(R.id.img_show);
                // The same drawable serves as the placeholder while the cover loads and as the
                // fallback when it fails to load.
                Glide.with(mContext)
                        .load(item.getImgurl())
                        .placeholder(R.drawable.tip_no_data_pic)
                        .error(R.drawable.tip_no_data_pic)
                        .into(mImg);
                helper.setText(R.id.tv_name, item.getContent());
                helper.setOnClickListener(R.id.rl_top, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The Trailer bean is reused here: mp4url holds the entry's "urlweb" page
                        // address rather than a video file, and "720" is passed as the page title.
                        Common.href2WebPage(ScevenActivity.this, item.getMp4url(), "720", true);
                    }
                });
            }
        };
        mRv.setAdapter(mAdapter);
    }

    /**
     * Each successful call replaces the whole list; after a failure the old items stay in the
     * adapter, covered by child 1.
     */
    private void getData() {
        String url = "http://203.0.113.76:85/rest-api/api/sitepanorama/list?siteCode=erdsapp";
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Shows the spinner for every fetch, including the initial one; onAfter
                        // clears it after success or error.
                        mSwipeRefreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mVa.setDisplayedChild(1);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = JSONObject.parseObject(response);
                            JSONArray datas = object.getJSONArray("datas");
                            int code = object.getIntValue("code");
                            // Both conditions must hold, so a nonzero code or an empty "datas"
                            // shows child 1. If "datas" is missing while code is 0, the size call
                            // throws and the catch shows child 1.
                            if (code == 0 && datas.size() > 0) {
                                mVa.setDisplayedChild(0);
                                List<Trailer> mlist = new ArrayList<>();
                                for (int i = 0; i < datas.size(); i++) {
                                    JSONObject obj = datas.getJSONObject(i);
                                    Trailer bean = new Trailer();
                                    // Maps "cover" to the image, "urlweb" to the link and "name"
                                    // to the caption.
                                    bean.setImgurl(obj.getString("cover"));
                                    bean.setMp4url(obj.getString("urlweb"));
                                    bean.setContent(obj.getString("name"));
                                    mlist.add(bean);
                                }
                                mAdapter.setNewData(mlist);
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

}
