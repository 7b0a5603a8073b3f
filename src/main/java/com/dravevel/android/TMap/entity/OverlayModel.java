/*
 * Holds the text fields of one popup, all public and mutable, with no logic or defaults.
 */
package com.dravevel.android.TMap.entity;

/**
 * 地图弹窗的内容。modelType：0 景区，1 酒店，2 旅行社，3 车辆
 */
public class OverlayModel {
    public int modelType;
    public String title;
    public String secTip;
    public String tip;
    public String name;
    public String tel;
    public String addr;
    public String other;
}
