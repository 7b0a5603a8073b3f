package com.dravevel.android;

/**
 存放全局的变量
 */

public class Config {
    /**
     * These fields are not final, so any class can reassign them while the app runs and later
     * readers see the new value.
     */
    public static String BASEURL = "http://203.0.113.10:8080/APP/";
    public static String APPID = "YOUR_APP_ID";
    public static int titleStyle = 1; //title的显示样式
    public static boolean isScenicNew = false;
    public static String CITYNAME = "四川";
    /** The video platform's account that the home screens sign in with (ERDS_: the Erds home). */
    public static String VIDEO_USER = "admin";
    public static String VIDEO_PASSWORD = "PASSWORD_PLACEHOLDER";
    public static String ERDS_VIDEO_PASSWORD = "YOUR_PASSWORD";
}
