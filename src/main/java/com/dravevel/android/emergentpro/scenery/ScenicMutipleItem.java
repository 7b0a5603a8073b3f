/*
 * One row of the multi-type scenic detail list: getItemType tells the
 * BaseRecyclerViewAdapterHelper multi-item adapter which layout to use, and the other fields carry
 * that row's content. All content is kept as strings except the Video list, and each field is null
 * until set, so a row only holds what was set for its type.
 */
package com.dravevel.android.emergentpro.scenery;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 景区详情（新）的一行：1 基本信息，2 手绘地图，3 视频监控，4 游客人数
 */
public class ScenicMutipleItem implements MultiItemEntity {
    /**
     * Defaults to 0, which is none of the four row types, so every row must have setItemType
     * called before it is shown.
     */
    private int itemType;
    private String scenicTitle;
    private String adredd;
    private String timeplay;
    private String introduction;
    private String phone;
    private String level;
    private String timejianyi;
    /**
     * Number-like fields such as price and maxBearing are strings and must be parsed before any
     * arithmetic.
     */
    private String price;
    private String fuze;
    private String yiji;
    private String ziphone;
    private String maxBearing;
    private String chewei;
    private String imgpath;
    /**
     * Videos are held as Video objects instead of strings, each with its name and address.
     */
    private List<Video> mVideolist;
    /**
     * Kept as one raw string; nothing here parses it.
     */
    private String webjson;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getScenicTitle() {
        return scenicTitle;
    }

    public void setScenicTitle(String scenicTitle) {
        this.scenicTitle = scenicTitle;
    }

    public String getAdredd() {
        return adredd;
    }

    public void setAdredd(String adredd) {
        this.adredd = adredd;
    }

    public String getTimeplay() {
        return timeplay;
    }

    public void setTimeplay(String timeplay) {
        this.timeplay = timeplay;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTimejianyi() {
        return timejianyi;
    }

    public void setTimejianyi(String timejianyi) {
        this.timejianyi = timejianyi;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFuze() {
        return fuze;
    }

    public void setFuze(String fuze) {
        this.fuze = fuze;
    }

    public String getYiji() {
        return yiji;
    }

    public void setYiji(String yiji) {
        this.yiji = yiji;
    }

    public String getZiphone() {
        return ziphone;
    }

    public void setZiphone(String ziphone) {
        this.ziphone = ziphone;
    }

    public String getMaxBearing() {
        return maxBearing;
    }

    public void setMaxBearing(String maxBearing) {
        this.maxBearing = maxBearing;
    }

    public String getChewei() {
        return chewei;
    }

    public void setChewei(String chewei) {
        this.chewei = chewei;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public List<Video> getmVideolist() {
        return mVideolist;
    }

    public void setmVideolist(List<Video> mVideolist) {
        this.mVideolist = mVideolist;
    }

    public String getWebjson() {
        return webjson;
    }

    public void setWebjson(String webjson) {
        this.webjson = webjson;
    }

    /**
     * A named video address; both strings are null until set.
     */
    public static class Video {
        private String name;
        private String videourl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVideourl() {
            return videourl;
        }

        public void setVideourl(String videourl) {
            this.videourl = videourl;
        }
    }
}
