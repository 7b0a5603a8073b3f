/*
 * Binds a list of guide records, each a map from string keys to values, into item_guide rows.
 * getView reuses row views through a ViewHolder kept in the view tag and loads the portrait with
 * Glide. It then turns each field into display text, falling back to the placeholder 暂无 when a
 * value is absent or is the literal 无. Config.APPID decides whether the last two slots show
 * language and gender or company and team. Tapping the phone line opens the phone dialog with the
 * number that was bound.
 */
package com.dravevel.android.emergentpro.dao;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.dravevel.emergent.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dravevel.android.Config;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.dialog.DialogUtils;
import com.dravevel.android.emergentpro.splash.SplashActivity;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.systemutils.HelpUtils;

public class GuideOrLeaderAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private RequestManager glideRequest;
    private Activity activity;
    private ArrayList<HashMap<String, Object>> mListItem;
    /**
     * Holds the record of the latest getView call and is overwritten on every bind, so it matches
     * the row being built only within that call.
     */
    HashMap<String, Object> item=null;
    /**
     * Delegates to the one-argument constructor for the inflater, Glide manager and activity, then
     * keeps the caller's list reference, so the caller's later changes to that list are read on
     * the next bind.
     */
    public GuideOrLeaderAdapter(Activity activity, ArrayList<HashMap<String, Object>> listItem) {
        this(activity);
        mListItem = listItem;
    }
    /**
     * Used alone, this constructor leaves mListItem null, so getCount reports 0 and no rows are
     * built.
     */
    public GuideOrLeaderAdapter(Activity activity) {
        inflater = LayoutInflater.from(activity);
        // Glide.with(activity) ties image requests to the activity's lifecycle, and all rows share
        // this one request manager.
        this.glideRequest = Glide.with(activity);
        this.activity = activity;
    }
    @Override
    public int getCount() {
        return mListItem != null ? mListItem.size() : 0;
    }

    @Override
    public HashMap<String, Object> getItem(int position) {
        return mListItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row view is inflated only when no recycled view is offered. Otherwise the holder saved
        // in its tag is reused, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_guide, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (HelpUtils.isnotNull(mListItem)) {
            item = mListItem.get(position);
            if (HelpUtils.isnotNull(item)) {

                // Absolute http or https URLs load as they are, and any other value is joined to
                // Constant1.URL. For example, "/img/a.jpg" loads from Constant1.URL +
                // "/img/a.jpg".
                String photo=item.get("photo")+"";
                if(photo.startsWith("http://") || photo.startsWith("https://")){
                    // The splash config drawable serves as the placeholder during loading and as
                    // the image shown on failure.
                    glideRequest.load(item.get("photo")).placeholder(SplashActivity.infoConfig.getDrawable()).error(SplashActivity.infoConfig.getDrawable()).into(holder.nivPortrait);
                }else{
                    glideRequest.load(Constant1.URL+item.get("photo")).placeholder(SplashActivity.infoConfig.getDrawable()).error(SplashActivity.infoConfig.getDrawable()).into(holder.nivPortrait);
                }



                // A missing tour card and one stored as 无 both display as 暂无.
                String tourcard="暂无";
                if(HelpUtils.isnotNull(item.get("tourcard"))){
                    tourcard="" + item.get("tourcard");
                }
                if(tourcard.equals("无")){
                    tourcard="暂无";
                }
                holder.tvCode.setText(" 导游证号：" + tourcard);
                String level = "";
                // The codes guideLevel_1 to guideLevel_4 map to 初级, 中级, 高级 and 特级. For example,
                // "guideLevel_3" becomes 【高级】. A present but unknown code leaves the level text
                // empty, while a missing value shows 【未知】.
                if (HelpUtils.isnotNull(item.get("levels"))) {
                    String levels = "" + item.get(
                            "levels");
                    if ("guideLevel_1".equals(
                            levels)) {
                        level = "【初级】";
                    } else if ("guideLevel_2".equals(
                            levels)) {
                        level = "【中级】";
                    } else if ("guideLevel_3".equals(
                            levels)) {
                        level = "【高级】";
                    } else if ("guideLevel_4".equals(
                            levels)) {
                        level = "【特级】";
                    }
                } else {
                    level = "【未知】";
                }
                holder.tvLevel.setText(level);
                String travel="暂无";
                String strCompany="暂无";
                // strCompany starts as a copy of travel, and only strCompany is shown, in the
                // non-APPID branch.
                if (HelpUtils.isnotNull(item.get("travel"))) {
                    travel="" + item.get("travel");
                    strCompany = "" + travel;
                }
                if(travel.equals("无")){
                    travel="暂无";
                    strCompany="暂无";
                }


                // The resolved phone text also feeds the click dialog, so a record without a
                // number passes 暂无 to the dialog.
                String phone="暂无";
                if (HelpUtils.isnotNull(item.get("phone"))) {
                    phone="" + item.get("phone");
                }
                if(phone.equals("无")){
                    phone="暂无";
                }

                holder.tvPhone.setText("联系电话：" + phone);

                String name="暂无";
                if (HelpUtils.isnotNull(item.get("name"))) {
                    name="" + item.get("name");
                }
                if(name.equals("无")){
                    name="暂无";
                }

                holder.tvName.setText(name);
                // A tname of 无 is not replaced here; the substitution happens where the team text
                // is set.
                String tname="暂无";
                if (HelpUtils.isnotNull(item.get("tname"))) {
                    tname="" + item.get("tname");
                }


                String lanage="暂无";
                if(HelpUtils.isnotNull(item.get("language"))) {
                    lanage = item.get("language")+"";
                }

                String sex="暂无";
                if(HelpUtils.isnotNull(item.get("gender"))) {
                    sex = item.get("gender")+"";
                }
                // For this APPID the company and team slots are relabelled and filled with
                // language and gender. Otherwise the labels from the layout stay as they are.
                if(Config.APPID.equals("53342")){
                    holder.tv_compay_tag.setText("语种:");
                    holder.tv_toure.setText("性别:");
                    holder.tvCompany.setText(lanage);
                    holder.tvTeam.setText(sex);
                }else {

                    // A company name ending in 公 gets 司 appended, so "XX公" displays as "XX公司".
                    if(strCompany.endsWith("公")){
                        strCompany+="司";
                    }

                    holder.tvCompany.setText(strCompany);
                    holder.tvTeam.setText(!tname.equals("无") ? "" + tname : "暂无");
                }
                // The number is copied into a final local so the anonymous listener can capture
                // it. Each bind installs a new listener, so a recycled row dials the current
                // record's number.
                final String phoneNumber = phone;
                holder.tvPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtils.showPhoneDialog(activity,phoneNumber);
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Caches the row's subviews, looked up once when the row is inflated.
     */
    static class ViewHolder {
        private ImageView nivPortrait;
        private TextView tvName,tvLevel,tvCode,tvPhone,tvCompany,tvTeam, tv_compay_tag,tv_toure;

        public ViewHolder(View v) {
            nivPortrait = (ImageView) v.findViewById(R.id.item_guide_niv_portrait);
            tvName = (TextView) v.findViewById(R.id.item_guide_tv_name);
            tvLevel = (TextView) v.findViewById(R.id.item_guide_tv_level);
            tvCode = (TextView) v.findViewById(R.id.item_guide_tv_code);
            tvPhone = (TextView) v.findViewById(R.id.item_guide_tv_phone);
            tvCompany = (TextView) v.findViewById(R.id.item_guide_tv_company);
            tv_compay_tag =  v.findViewById(R.id.tv_compay_tag);
            tvTeam = (TextView) v.findViewById(R.id.item_guide_leader_tv_team);
            tv_toure =  v.findViewById(R.id.tv_toure);
        }
    }
}
