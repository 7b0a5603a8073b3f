/*
 * Static helpers shared across screens: opening WebPageActivity with its extras, hiding the soft
 * keyboard, resolving view ids by name, and fetching the splash image on a background thread. That
 * network load posts its result back to the main thread before storing it in
 * SplashActivity.infoConfig.
 */
package com.dravevel.android.emergentpro.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dravevel.android.emergentpro.splash.SplashActivity;

import java.io.InputStream;
import java.net.URL;

import z.com.systemutils.InitMainApplication;

/**
 * 公共方法
 */
public class Common {

    /** Opens the page in the app's page screen; flag: show the loading dialog until it has loaded. */
    public static void href2WebPage(Activity activity, String url, String title, boolean flag) {
        Intent intent = new Intent(activity, WebPageActivity.class);
        intent.putExtra(WebPageActivity.URL, url);
        intent.putExtra(WebPageActivity.TITLE, title);
        intent.putExtra(WebPageActivity.LOADING, flag);
        activity.startActivity(intent);
    }

    /** The Erds platform's form: the page also gets the device's authcode. */
    public static void href2WebPageErds(Activity activity, String url, String title, boolean flag) {
        // Uses "&" if the URL already has a query and "?" otherwise: a.html?x=1 gets "&authcode="
        // plus the code, while a.html gets "?authcode=" plus the code.
        href2WebPage(activity, url + (url.contains("?") ? "&" : "?") + "authcode=" + InitMainApplication.AUTHCODE, title, flag);
    }

    public static void hideInputWindow(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token, so nothing is hidden.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static int getIdResourceId(String name) {
        Context context = InitMainApplication.getContext();
        // Looks the name up as an id resource in this app's package; getIdentifier returns 0 when
        // no such id exists.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /** Loads the splash image off the main thread; it becomes the placeholder of the lists' images. */
    public static void loadImageFromNetwork(final String url) {
        // The Handler is bound to the main looper, so the drawable is stored on the UI thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    // Opening and decoding run on this worker thread because network access is not
                    // allowed on the main thread.
                    final Drawable drawable = Drawable.createFromStream(in, "splash");
                    in.close();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            SplashActivity.infoConfig.setDrawable(drawable);
                        }
                    });
                } catch (Exception e) {
                    // Any failure is only logged, and the stored drawable is left as it was.
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
