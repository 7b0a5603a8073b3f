/*
 * Binds scenic detail rows, each drawn by one of four layouts chosen by its item type: base info
 * text with an HTML introduction, an image, a two-column grid of video links, or a local web page
 * for visitor-flow charts. convert switches on the row's view type and reads only the getters that
 * layout needs. The video row builds a fresh nested adapter on each bind. The chart row loads a
 * bundled HTML page and, once it has finished, calls two of its script functions with the item's
 * JSON.
 */
package com.dravevel.android.emergentpro.scenery;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.android.dravevel.emergent.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravevel.android.TMap.EmptyUtils;
import com.dravevel.android.emergentpro.common.Utils;
import com.dravevel.android.emergentpro.vedio.VitamioVideoPlayer;

import java.util.List;

import z.com.basic.ShowToast;
import z.com.systemutils.PhoneUtils;

public class ScenicMultiAdapter extends BaseMultiItemQuickAdapter<ScenicMutipleItem, BaseViewHolder> {



    /**
     * Each item must report one of these four type ids, which map to their layouts in the order of
     * the comment below.
     */
    public ScenicMultiAdapter(List<ScenicMutipleItem> data) {
        super(data);
        // 1:基本信息 2:地图 3:视频 4:客流
        addItemType(1, R.layout.item_scenic_base);
        addItemType(2, R.layout.item_scenic_map);
        addItemType(3, R.layout.item_scenic_video);
        addItemType(4, R.layout.item_scenic_people);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ScenicMutipleItem item) {
        switch (helper.getItemViewType()) {
            case 1:

                helper.setText(R.id.tv_fuze, item.getFuze());
                helper.setText(R.id.tv_yinji, item.getYiji());
                helper.setText(R.id.tv_zxun, item.getZiphone());
                helper.setText(R.id.tv_car, item.getChewei());
                helper.setText(R.id.tv_max, item.getMaxBearing());
                helper.setText(R.id.tv_title, item.getScenicTitle());
                helper.setText(R.id.tv_leve, item.getLevel());
                helper.setText(R.id.tv_kaitime, item.getTimeplay());
                helper.setText(R.id.tv_time_jianyi, item.getTimejianyi());
                helper.setText(R.id.tv_price, item.getPrice());
                helper.setText(R.id.tv_adress, item.getAdredd());

                WebView webw = (WebView) helper.getView(R.id.web_activity_details_content);
                // The introduction passes through Utils.getNewContent and is loaded as UTF-8 HTML
                // markup, not as a URL.
                webw.loadData(Utils.getNewContent(item.getIntroduction()), "text/html; charset=UTF-8", null);
                break;
            case 2:
                ImageView img = (ImageView) helper.getView(R.id.scenic_img);
                // One drawable serves as both the loading placeholder and the failure image.
                Glide.with(mContext).load(item.getImgpath())
                        .placeholder(R.drawable.tip_no_data_pic)
                        .error(R.drawable.tip_no_data_pic)
                        .into(img);
                break;
            case 3:
                RecyclerView rv = (RecyclerView) helper.getView(R.id.video_rv);

                //参数2:列数
                rv.setLayoutManager(new GridLayoutManager(mContext, 2));
                // A new adapter is created over the item's video list on every bind of this row.
                BaseQuickAdapter mAdapter = new BaseQuickAdapter<ScenicMutipleItem.Video, BaseViewHolder>(R.layout.item_video, item.getmVideolist()) {

                    @Override
                    protected void convert(BaseViewHolder helper, final ScenicMutipleItem.Video item) {
                        helper.setText(R.id.tv_video, item.getName());
                        helper.setOnClickListener(R.id.tv_video, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //监控
                                if (EmptyUtils.isNotEmpty(item.getVideourl())) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("videoPath", item.getVideourl());
                                    PhoneUtils.hrefActivity(mContext, new VitamioVideoPlayer(), bundle, 1);
                                } else {
                                    ShowToast.showText("暂无监控");
                                }

                            }
                        });
                    }
                };
                rv.setAdapter(mAdapter);
                break;
            case 4:
                final WebView web = (WebView) helper.getView(R.id.scenic_web);
                // JavaScript must be enabled for the two "javascript:" calls made after loading.
                web.getSettings().setJavaScriptEnabled(true);
                web.loadUrl("file:///android_asset/web/scenicrealtwo.html");
                web.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Both calls wait for onPageFinished so that the page's functions exist.
                        // The JSON is pasted into the call as raw text, so it must form a valid
                        // script argument.
                        web.loadUrl("javascript:sceneryOneHour(" + item.getWebjson() + ")");
                        web.loadUrl("javascript:sceneryHistory(" + item.getWebjson() + ")");
                    }

                });
                break;
        }

    }
}
