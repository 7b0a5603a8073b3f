/*
 * A single mutable static, null until something assigns it.
 */
package com.dravevel.android.emergentpro.common;

import com.androidapi.client.SimpleAndroidClient;

/**
 * 视频平台客户端，主页创建后共用
 */
public class Global {
    public static SimpleAndroidClient androidClient;
}
