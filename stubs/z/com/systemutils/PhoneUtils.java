/* Stand-in for the app's framework library (not served by any registry): screen navigation, app
 * exit, caches, the carousel and a plain stand-in of the update service, which offers no newer version. */
package z.com.systemutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import java.io.File;
import java.util.ArrayList;

import z.com.basic.ShowToast;
import z.com.basic.SpFile;

public class PhoneUtils {
    /** The library's theme (logo, default image, colour, no-data layout): the stand-in keeps the app's own resources. */
    public static void InitApplication(int logoRes, int defaultImageRes, int color, int noDataLayoutRes) {
    }

    public static void hrefActivity(Context from, Activity target, int flag) {
        hrefActivity(from, target, null, flag);
    }

    public static void hrefActivity(Context from, Activity target, String key, String value, int flag) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        hrefActivity(from, target, bundle, flag);
    }

    /** Starts the target's class with the bundle; the flag asks for no animation here. */
    public static void hrefActivity(Context from, Activity target, Bundle bundle, int flag) {
        Intent intent = new Intent(from, target.getClass());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    public static void closeApp() {
        for (Activity activity : new ArrayList<>(InitMainApplication.allACTIVITY)) {
            activity.finish();
        }
        InitMainApplication.allACTIVITY.clear();
    }

    /** Clears the cached data and images, then restarts the app at its launcher screen, which loads them again. */
    public static void clearCaches(int flag) {
        Context context = InitMainApplication.getContext();
        context.getSharedPreferences(SpFile.NAME, Context.MODE_PRIVATE).edit().clear().commit();
        deleteContents(context.getCacheDir());
        ShowToast.showText("缓存已清空");
        closeApp();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(launcher);
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }

    public static void href2Setting() {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        InitMainApplication.getContext().startActivity(intent);
    }

    /** The library counts a screen's open connections; the stand-in opens none. */
    public static void clearSocketcount(String screen) {
    }

    /** Fills the carousel; a single image shows the alt text that STATICMAP holds for it. */
    public static void setImagesPageView2(PicsandcirclePageView view, String[] images, boolean auto, boolean loop,
                                          int dotNormal, int dotSelect, int dotWidth, int dotHeight, int interval,
                                          int margin, ViewpageLookfunClickinterface click, int id) {
        String alt = null;
        Object alts = InitMainApplication.STATICMAP.get("Z_VIEWPAGELOOK_PICS_OF_ALT");
        if (images.length == 1 && alts instanceof String[] && ((String[]) alts).length > 0) {
            alt = ((String[]) alts)[0];
        }
        view.setImages(images, alt, dotNormal, dotSelect, dotWidth, dotHeight, click);
    }

    /** Plain stand-in of the update service: there is no newer version to offer. */
    public static void checkUpdate(int flag) {
        ShowToast.showText("当前已是最新版本");
    }
}
