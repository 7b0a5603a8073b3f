/*
 * Drives the signed-in screens under Robolectric: the tab host, the main home grid and carousel,
 * the sectioned home used with another APPID, module dispatch and the personal centre. Each test
 * signs in first, then sets the static Config fields it needs before launching, because the
 * screens read them at launch. Launched screens fill their views asynchronously, so tests wait on
 * a visible condition before reading. Navigation is checked by taking the next started intent
 * recorded by the shadow.
 */
package com.dravevel.android.emergentpro;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.dravevel.emergent.R;
import com.androidapi.client.SimpleAndroidClient;
import com.dravevel.android.Config;
import com.dravevel.android.emergentpro.common.WebPageActivity;
import com.dravevel.android.emergentpro.eerds.CallErdsActivity;
import com.dravevel.android.emergentpro.eerds.ErdsMainActivity;
import com.dravevel.android.emergentpro.eerds.ErdsMainEty;
import com.dravevel.android.emergentpro.entity.AppConfig;
import com.dravevel.android.emergentpro.mine.MineActivity;
import com.dravevel.android.emergentpro.mine.SettingActivity;
import com.dravevel.android.emergentpro.register.RegisterActivity;
import com.dravevel.android.emergentpro.scenery.SceneryDetailActivity;
import com.dravevel.android.emergentpro.splash.SplashActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import z.com.basic.SpFile;
import z.com.systemutils.InitMainApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After sign-in: the tabs, the home screens, module dispatch and the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {


    /**
     * Launches the home screen and returns it only once the module grid holds at least one item.
     * The grid is filled after launch, and every caller reads or taps it.
     */
    private MainActivity home() {
        MainActivity home = launch(MainActivity.class, new Intent());
        GridView grid = (GridView) home.findViewById(R.id.index_gridview);
        waitUntil(() -> grid.getAdapter().getCount() > 0);
        return home;
    }

    /**
     * Scans the grid for the position whose AppConfig code matches. An absent code fails the test
     * with an AssertionError naming that code, rather than returning a sentinel position.
     */
    private static int indexOf(GridView grid, String code) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((AppConfig) grid.getAdapter().getItem(i)).getCode().equals(code)) {
                return i;
            }
        }
        throw new AssertionError(code);
    }

    /**
     * Shared by both home variants; what the title view holds depends on Config.titleStyle at the
     * time of launch.
     */
    private static String title(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.z_main_tv_title)).getText().toString();
    }

    @Test
    public void erdsAppIdPutsTheErdsHomeInTheFirstTabAndBackTwiceQuits() {
        signIn();
        // This APPID makes the tab host put ErdsMainActivity under TAB01 in place of the main
        // home. It is set after sign-in and before the launch that reads it.
        Config.APPID = "53342";
        TabMainActivity tabs = launch(TabMainActivity.class, new Intent());
        assertEquals(ErdsMainActivity.class.getName(), tabActivity(tabs.getTabHost(), "TAB01"));
        assertEquals(MineActivity.class.getName(), tabActivity(tabs.getTabHost(), "TAB02"));
        tabs.findViewById(R.id.rb_mainf_menu_mine).performClick();
        assertEquals("TAB02", tabs.getTabHost().getCurrentTabTag());
        // The first back press only shows the warning toast and leaves the activity running; a
        // second press finishes it.
        tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(toastShown("再按一次退出!"));
        assertFalse(tabs.isFinishing());
        tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void homeShowsTheNoticesCarouselAndOnlyEnabledModules() {
        signIn();
        // With titleStyle 0 the title is the notices joined, each followed by three spaces, and
        // the title view holds focus.
        Config.titleStyle = 0;
        MainActivity home = home();
        assertEquals("国庆假期景区限流通知   汛期出行安全提示   ", title(home));
        assertTrue(home.findViewById(R.id.z_main_tv_title).isFocused());
        // 17 enabled modules, the same count as the code map in
        // everyModuleCodeOpensItsScreenOrPage.
        assertEquals(17, ((GridView) home.findViewById(R.id.index_gridview)).getAdapter().getCount());
        z.com.systemutils.PicsandcirclePageView carousel = (z.com.systemutils.PicsandcirclePageView) home.findViewById(R.id.index_top_images);
        assertEquals(View.VISIBLE, carousel.getVisibility());
        assertEquals(6, carousel.getCount());
        // The style is read at launch, so the fixed title appears only on a fresh home(), not on
        // the screen already open.
        Config.titleStyle = 1;
        assertEquals("四川省旅游应急管理平台", title(home()));
    }

    @Test
    public void carouselTapOpensThatScenicArea() {
        signIn();
        MainActivity home = home();
        // The carousel's first child is its ViewPager. Its pages are added later, so the test
        // waits for a child before tapping.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) ((android.view.ViewGroup) home.findViewById(R.id.index_top_images)).getChildAt(0);
        waitUntil(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SceneryDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The first carousel page carries the same scenic code and id that the scenic list's first
        // row links with.
        assertEquals("S510100001", intent.getStringExtra("scenicCode"));
        assertEquals("101", intent.getStringExtra("id"));
    }

    @Test
    public void hotlineCallsOnlyAfterConfirming() {
        signIn();
        MainActivity home = home();
        home.findViewById(R.id.main_hujiao).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Nothing is started before the positive button, so dismissing the dialog never dials.
        // Both reads use the application shadow, where the dial intent is recorded.
        assertNull(shadowOf(home.getApplication()).getNextStartedActivity());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
        Intent call = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:12301", call.getDataString());
    }

    @Test
    public void videoSignInReportsSuccessWrongCredentialsAndTimeout() {
        signIn();
        home();
        // MainActivity.isLogin is static, so it carries the video sign-in result across the home
        // launches in this test.
        waitUntil(() -> toastShown("登录成功"));
        assertTrue(MainActivity.isLogin);
        long answered = System.currentTimeMillis();
        // Waits more than 10.5 seconds past the successful answer to show that the timeout message
        // is not raised once sign-in has succeeded.
        waitUntil(() -> System.currentTimeMillis() - answered > 10500);
        assertFalse(toastShown("登录超时"));
        // With a different password, the next launch first reports the dropped connection and then
        // the wrong-credential message, and isLogin falls back to false.
        SimpleAndroidClient.setAccount("admin", "other");
        home();
        assertTrue(toastShown("连接断开"));
        waitUntil(() -> toastShown("登录出错，用户名或密码错误"));
        assertFalse(MainActivity.isLogin);
        // With no account set, the sign-in ends only in the timeout message.
        SimpleAndroidClient.setAccount(null, null);
        home();
        waitUntil(() -> toastShown("登录超时"));
    }

    @Test
    public void everyModuleCodeOpensItsScreenOrPage() {
        signIn();
        // Maps each module code to the tail of what it opens. That tail is the URL extra when the
        // target is WebPageActivity, and otherwise the activity's short class name. Several codes
        // share a target; for example, three open CollectActivity.
        Map<String, String> expected = new HashMap<>();
        expected.put("index_people", "realnumber.html");
        expected.put("index_vedio", "VedioListActivity");
        expected.put("index_business", "Operator.html");
        expected.put("index_scenery", "resourceStatInfo.html?type=3");
        expected.put("index_consumption", "index.html");
        expected.put("index_hotel", "resourceStatInfo.html?type=1");
        expected.put("index_travel", "resourceStatInfo.html?type=2");
        expected.put("index_team", "TourTeamListActivity");
        expected.put("index_bus", "BusListActivity");
        expected.put("index_guide", "resourceStatInfo.html?type=4");
        expected.put("index_map", "MapActivity");
        expected.put("index_collect", "CollectActivity");
        expected.put("index_weather", "WeatherActivity");
        expected.put("index_protecting", "ProtectInfo.html");
        expected.put("index_address", "CallErdsActivity");
        expected.put("index_emergency", "CollectActivity");
        expected.put("index_dataCollect", "CollectActivity");
        MainActivity home = home();
        GridView grid = (GridView) home.findViewById(R.id.index_gridview);
        // Matching the grid's count to the map's size ensures no enabled module goes unchecked.
        assertEquals(expected.size(), grid.getAdapter().getCount());
        for (Map.Entry<String, String> module : expected.entrySet()) {
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // intent its own click started.
            grid.performItemClick(null, indexOf(grid, module.getKey()), 0);
            Intent intent = shadowOf(home).getNextStartedActivity();
            String opened = WebPageActivity.class.getName().equals(intent.getComponent().getClassName())
                    ? intent.getStringExtra(WebPageActivity.URL) : intent.getComponent().getShortClassName();
            // endsWith ignores the base address and package; for example, index_scenery passes
            // with any URL ending in resourceStatInfo.html?type=3.
            assertTrue(module.getKey() + " opened " + opened, opened.endsWith(module.getValue()));
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void erdsHomeGroupsTheModulesInFourSectionsAndDispatches() {
        signIn();
        // APPID and CITYNAME together select the sectioned home, whose four sections arrive after
        // launch.
        Config.APPID = "53342";
        Config.CITYNAME = "鄂尔多斯";
        ErdsMainActivity erds = launch(ErdsMainActivity.class, new Intent());
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) erds.findViewById(R.id.rv_erds);
        BaseQuickAdapter<ErdsMainEty, ?> adapter = (BaseQuickAdapter<ErdsMainEty, ?>) list.getAdapter();
        waitUntil(() -> adapter.getData().size() == 4);
        assertEquals("旅游数据统计", adapter.getData().get(0).getTitle());
        // The first section holds 5 modules and the last holds 6. Tapping the row showing 通讯录
        // dispatches to CallErdsActivity.
        assertEquals(5, adapter.getData().get(0).getRecymainList().size());
        assertEquals(6, adapter.getData().get(3).getRecymainList().size());
        tapRowShowing(list, "通讯录");
        assertEquals(CallErdsActivity.class.getName(), shadowOf(erds).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void personalCentreChecksUpdatesClearsCacheAndUnbinds() {
        signIn();
        MineActivity mine = launch(MineActivity.class, new Intent());
        mine.findViewById(R.id.btn_setting_system_update).performClick();
        assertTrue(toastShown("当前已是最新版本"));
        mine.findViewById(R.id.btn_setting_clear_cache).performClick();
        // Confirming the cache clear empties the stored scenic info and restarts the app at
        // SplashActivity.
        confirm();
        assertEquals("", SpFile.getString("indexScenicInfo"));
        Intent restart = shadowOf(mine).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // Runs the restart splash and waits for its prefetch, so the remaining steps start from
        // the state after a cache clear.
        launch(SplashActivity.class, restart);
        waitUntil(AppTestBase::prefetched);
        mine.findViewById(R.id.btn_setting_set).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        mine.findViewById(R.id.btn_setting_about).performClick();
        assertTrue(shadowOf(mine).getNextStartedActivity().getStringExtra(WebPageActivity.URL).endsWith("about.html"));
        // Exit unbinds the device after confirmation. The success toast shows and the
        // application's activity list is emptied, so a new SplashActivity sends the device to
        // registration.
        mine.findViewById(R.id.btn_setting_exit).performClick();
        confirm();
        waitUntil(() -> toastShown("解除绑定成功"));
        assertTrue(InitMainApplication.allACTIVITY.isEmpty());
        SplashActivity again = launch(SplashActivity.class, new Intent());
        waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(RegisterActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
