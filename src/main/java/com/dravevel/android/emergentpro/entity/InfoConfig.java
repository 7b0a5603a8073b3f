/*
 * Data holder for the platform settings: city name, title, city type, two image strings, region
 * code, map centre and a drawable. MapActivity reads the instance kept in
 * SplashActivity.infoConfig, centring its map on getLng and getLat and passing getRegion to the
 * bus list request, so that instance must be filled before the map opens.
 */
package com.dravevel.android.emergentpro.entity;

import android.graphics.drawable.Drawable;

/**
 * 平台配置：城市、标题、类型、图片与坐标
 */
public class InfoConfig {
    private String cityName;
    private String projectTitle;
    private String cityType;
    private String logoImg;
    private String defalutImg;
    private String region;
    /**
     * Coordinates are doubles that read 0.0 until set; the setters take any value without range
     * checks.
     */
    private double lng;
    private double lat;
    /**
     * Kept as a Drawable object, while the other image fields are strings.
     */
    private Drawable drawable;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProjectTitle() {
        return projectTitle;
    }

    public void setProjectTitle(String projectTitle) {
        this.projectTitle = projectTitle;
    }

    public String getCityType() {
        return cityType;
    }

    public void setCityType(String cityType) {
        this.cityType = cityType;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    public String getDefalutImg() {
        return defalutImg;
    }

    public void setDefalutImg(String defalutImg) {
        this.defalutImg = defalutImg;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
