/*
 * Runs the whole app under Robolectric against StubServer and prints what each screen shows,
 * following each started screen to the next. The system properties override the Config fields,
 * video account and device id that AppTestBase set up before the test. The loop then follows up to
 * ten screens, advancing looper and real time until a screen starts another. At TabMainActivity it
 * opens the home tab, and optionally one module there, itself, because tab contents are not
 * started on their own.
 */
package com.dravevel.android.emergentpro;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.dravevel.emergent.R;
import com.androidapi.client.SimpleAndroidClient;
import com.dravevel.android.Config;
import com.dravevel.android.emergentpro.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here: runs it under Robolectric against the server replacement, from the launcher
 * screen on, and prints each screen it shows. Settings (system properties): emergent.device,
 * emergent.seed, emergent.appid, emergent.cityname, emergent.titleStyle, emergent.scenicNew,
 * emergent.module (a home module code to tap once the tabs show) and emergent.video ("user:password",
 * the video platform's account).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTestBase {
    private int toasts;

    @Test
    public void run() {
        Config.APPID = System.getProperty("emergent.appid", Config.APPID);
        Config.CITYNAME = System.getProperty("emergent.cityname", Config.CITYNAME);
        // Unset properties keep the values AppTestBase just set. titleStyle must parse as an int,
        // and scenicNew is false for anything but "true".
        Config.titleStyle = Integer.parseInt(System.getProperty("emergent.titleStyle", "" + Config.titleStyle));
        Config.isScenicNew = Boolean.parseBoolean(System.getProperty("emergent.scenicNew", "" + Config.isScenicNew));
        // The value is split in two at the first colon, so the password may itself contain colons.
        String[] account = System.getProperty("emergent.video", "admin:PASSWORD_PLACEHOLDER").split(":", 2);
        SimpleAndroidClient.setAccount(account[0], account[1]);
        setDevice(System.getProperty("emergent.device", "device-approved"));
        Activity screen = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        print(screen);
        Activity last = screen;
        for (int step = 0; step < 10 && last != null; step++) {
            Activity from = last;
            last = null;
            // Each round advances the main looper one second and then lets 1.5 seconds of real
            // time pass. It repeats up to 200 times, stopping once the screen starts another or
            // finishes.
            for (int i = 0; i < 200 && last == null && !from.isFinishing(); i++) {
                idleFor(1);
                waitBriefly();
                last = started(from);
            }
            // Checks once more for the case where the inner loop never ran, for example a screen
            // that was already finishing after its own setup.
            if (last == null) {
                last = started(from);
            }
            if (last == null) {
                // A step with no new screen ends the run, reporting whether the last screen closed
                // or stayed, plus any toast not yet printed.
                System.out.println("== " + from.getClass().getSimpleName() + (from.isFinishing() ? " closed" : " stays"));
                printToasts();
                return;
            }
            print(last);
            if (last instanceof TabMainActivity) {
                TabHost host = ((TabMainActivity) last).getTabHost();
                // Tab content is not started under Robolectric, so the TAB01 intent is built into
                // an activity here.
                Intent home = shadowOf(shadowOf(host).getSpecByTag("TAB01")).getContentAsIntent();
                Activity tab = open(home);
                waitBriefly();
                print(tab);
                String module = System.getProperty("emergent.module", "");
                // An empty module setting, or a code the home screen lacks, ends the run after
                // printing the home tab.
                if (module.isEmpty() || !tap(tab, module)) {
                    return;
                }
                Activity opened = started(tab);
                if (opened != null) {
                    waitBriefly();
                    print(opened);
                }
                return;
            }
        }
    }

    private static void waitBriefly() {
        // Each waitUntil call returns at once after idling the looper 20 ms. This therefore spins
        // looper and real time together for 1.5 seconds, giving background requests time to
        // answer.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            waitUntil(() -> true);
        }
    }

    private static Activity started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Intents without a component, such as implicit ones, yield null and count as no new
        // screen.
        return intent == null || intent.getComponent() == null ? null : open(intent);
    }

    private static Activity open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the home module with that code, on either home screen. */
    private static boolean tap(Activity home, String code) {
        if (home instanceof MainActivity) {
            GridView grid = (GridView) home.findViewById(R.id.index_gridview);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (code.equals(((com.dravevel.android.emergentpro.entity.AppConfig) grid.getAdapter().getItem(i)).getCode())) {
                    grid.performItemClick(null, i, i);
                    return true;
                }
            }
            return false;
        }
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) home.findViewById(R.id.rv_erds);
        // The list is measured 1080 wide and up to 8000 tall, then laid out, so its rows exist as
        // views for findViewsWithText to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        for (com.dravevel.android.emergentpro.eerds.ErdsMainEty section
                : ((com.chad.library.adapter.base.BaseQuickAdapter<com.dravevel.android.emergentpro.eerds.ErdsMainEty, ?>) list.getAdapter()).getData()) {
            for (com.dravevel.android.emergentpro.eerds.ErdsMainEty.Recymain item : section.getRecymainList()) {
                if (code.equals(item.getCode())) {
                    list.findViewsWithText(found, item.getName(), View.FIND_VIEWS_WITH_TEXT);
                }
            }
        }
        if (found.isEmpty()) {
            return false;
        }
        ((View) found.get(0).getParent()).performClick();
        return true;
    }

    private void print(Activity screen) {
        TextView title = (TextView) screen.findViewById(R.id.z_main_tv_title);
        System.out.println("== " + screen.getClass().getSimpleName() + (title == null ? "" : " | " + title.getText()));
        System.out.println("   " + texts(screen));
        printToasts();
    }

    private void printToasts() {
        // Only a rise in the count prints anything, and then just the latest text, so two toasts
        // between prints appear as one.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
