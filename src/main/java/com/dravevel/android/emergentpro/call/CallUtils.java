/*
 * Phone helpers; isnotNull also rejects the 暂无 placeholder that the lists show for missing data.
 */
package com.dravevel.android.emergentpro.call;

import android.content.Intent;
import android.net.Uri;

import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;

/**
 * 拨打电话
 */
public class CallUtils {
    public static boolean isnotNull(String phone) {
        return HelpUtils.isnotNull(phone) && !"暂无".equals(phone);
    }

    /** Dials the number through the phone app. */
    public static void justCall(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Needed because the application context, not an activity, starts this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        InitMainApplication.getContext().startActivity(intent);
    }
}
