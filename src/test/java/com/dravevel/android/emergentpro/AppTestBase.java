/*
 * Gives every test a freshly started StubServer and the same Config values. It also offers the
 * helpers tests use to drive screens: signing in through the splash, waiting on conditions while
 * the main looper runs, tapping rows, dialogs and search boxes, and reading the texts a screen
 * shows. waitUntil is the core. The other waiting helpers call it, and conditions that depend on
 * network replies pass only because it lets real time go by between looper slices.
 */
package com.dravevel.android.emergentpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.androidapi.client.SimpleAndroidClient;
import com.android.dravevel.emergent.R;
import com.dravevel.android.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server replacement for each test and drives the app as the program joins it. */
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // Config fields are static and tests change them, so each test starts by resetting them.
        Config.APPID = "YOUR_APP_ID";
        Config.CITYNAME = "四川";
        Config.titleStyle = 1;
        Config.isScenicNew = false;
        // The video platform answers every home screen's sign-in, so no timeout outlives its test.
        SimpleAndroidClient.setAccount("admin", "PASSWORD_PLACEHOLDER");
        server = new StubServer(StubServer.defaultSeed());
        server.start();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** The server goes away: requests find nothing listening. */
    protected void serverDown() {
        // server becomes null so stopServer skips a second stop. The proxy port property is never
        // cleared here, so it stays set for the rest of the JVM.
        server.stop();
        server = null;
        System.setProperty("http.proxyPort", "1");
    }

    /** Signs the approved device in through the splash and waits for its whole prefetch. */
    protected static void signIn() {
        setDevice("device-approved");
        launch(com.dravevel.android.emergentpro.splash.SplashActivity.class, new Intent());
        // Returns only once every splash cache is filled; otherwise it fails the test after
        // waitUntil's 15 seconds.
        waitUntil(AppTestBase::prefetched);
    }

    /** Every cache the splash fills has arrived. */
    protected static boolean prefetched() {
        for (String key : new String[]{"indexScenicInfo", "indexTopTitle", "vedioCity", "cities", "hotel_filter",
                "agency_filter", "scenery_filter", "guide_filter", "scenicList4Collection"}) {
            // One empty key is enough to keep waiting.
            if (z.com.basic.SpFile.getString(key).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    protected static void setDevice(String id) {
        // Writes the Robolectric ANDROID_ID setting, which screens created afterwards read.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    /** Runs the main thread, its clock going on with the real one, until the condition holds or 15 seconds pass. */
    public static void waitUntil(BooleanSupplier condition) {
        waitUntil(condition, () -> "");
    }

    /** As waitUntil, saying what was seen when the condition is not met in time. */
    public static void waitUntil(BooleanSupplier condition, java.util.function.Supplier<String> seen) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Each round runs 20 ms of main-looper time, tests the condition, then sleeps 20 ms of
            // real time so background requests can reply.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // After the deadline the condition is checked once more, so a reply that lands at the very
        // end still passes; otherwise the failure message carries seen's text.
        assertTrue("condition not met in time " + seen.get(), condition.getAsBoolean());
    }

    /** Confirms the dialog on show. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A condition that is always true just runs one 20 ms looper slice, letting the click's
        // work happen.
        waitUntil(() -> true);
    }

    /** Waits until a view below root shows the text, then taps the row that holds it. */
    public static void tapRowShowing(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        waitUntil(() -> {
            // The list is cleared each round so earlier matches do not pile up. The parent of the
            // first match is clicked as the row.
            found.clear();
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        ((View) found.get(0).getParent()).performClick();
    }

    /** Types into the screen's search box and presses Enter. */
    public static void enter(Activity screen, String text) {
        AutoCompleteTextView search = (AutoCompleteTextView) screen.findViewById(R.id.include_actv_search);
        search.setText(text);
        // Only a key-down Enter is sent.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    public static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    public static boolean toastShown(String text) {
        return ShadowToast.showedToast(text);
    }

    /** The next screen the given one started, created and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the intent off the started queue, so each call sees the next started screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started", intent != null);
        // Fails unless the started screen is exactly the given class.
        assertTrue("started " + intent.getComponent(), type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen a tab holds (its content is not started under Robolectric). */
    public static String tabActivity(android.widget.TabHost host, String tag) {
        return shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent().getComponent().getClassName();
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the visible text views below the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view skips its whole subtree. Texts come in depth-first order, with
        // empty ones left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
