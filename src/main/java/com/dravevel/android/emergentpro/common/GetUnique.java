/*
 * Reads the platform ANDROID_ID string for this device through the given context's content
 * resolver.
 */
package com.dravevel.android.emergentpro.common;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备唯一标识，用于设备登录
 */
public class GetUnique {
    public static String GetUnique(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
