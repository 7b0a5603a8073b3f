/*
 * Exercises WebPageActivity, the RequestHtmlData bridge it exposes to pages, and the native
 * screens those pages open. The bridge methods are static and answer into the running activity
 * recorded in InitMainApplication.RUNNINGContext, by loading a javascript: URL that calls the
 * page's callback. answer reads that URL back. hrefAndBundle turns a class name and query string
 * into a started activity, with the query values as string extras.
 */
package com.dravevel.android.emergentpro;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dravevel.emergent.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravevel.android.Config;
import com.dravevel.android.emergentpro.common.RequestHtmlData;
import com.dravevel.android.emergentpro.common.WebPageActivity;
import com.dravevel.android.emergentpro.eerds.ErdsMainActivity;
import com.dravevel.android.emergentpro.eerds.RealnumberMoreActivity;
import com.dravevel.android.emergentpro.eerds.bean.TodayMore;
import com.dravevel.android.emergentpro.realdata.RealDataActivity;
import com.dravevel.android.emergentpro.scenery.SceneryListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import z.com.systemutils.InitMainApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pages and their bridge, statistics to lists, today's totals and the real-time screen. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends AppTestBase {


    /**
     * Launches the host with the given page URL and a fixed title.
     */
    private static WebPageActivity page(String url) {
        return launch(WebPageActivity.class, new Intent().putExtra(WebPageActivity.URL, url).putExtra(WebPageActivity.TITLE, "标题"));
    }

    /** The script the bridge hands the page once the server has answered. */
    private static String answer(WebView web, String callback) {
        // Only the last loaded URL is checked, so each bridge answer must be read before the next
        // call replaces it. The second supplier hands waitUntil the URL last seen.
        waitUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:" + callback + "("), () -> shadowOf(web).getLastLoadedUrl());
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void pagesLoadInTheHostAndTheBridgeCallsThemBack() throws Exception {
        signIn();
        WebPageActivity host = page("file:///android_asset/web/ProtectInfo.html");
        WebView web = (WebView) host.findViewById(R.id.web_page);
        assertEquals("file:///android_asset/web/ProtectInfo.html", shadowOf(web).getLastLoadedUrl());
        // The host registers RequestHtmlData as htmlData, enables JavaScript and becomes the
        // running context, which is where the static calls deliver their answers.
        assertTrue(shadowOf(web).getJavascriptInterface("htmlData") instanceof RequestHtmlData);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals(host, InitMainApplication.RUNNINGContext);
        RequestHtmlData.getProtectInfo("");
        assertTrue(answer(web, "protectData").contains("冬季出行提示"));
        RequestHtmlData.getSceneryToday("S513200001");
        assertTrue(answer(web, "sceneryToday").contains("\"num\":15020"));
        RequestHtmlData.queryCountByRegion();
        // After the data, the region-count callback receives the region name and code as two more
        // arguments.
        assertTrue(answer(web, "querycount").contains("\"num\":14640") && shadowOf(web).getLastLoadedUrl().endsWith(",\"四川\",\"510000\")"));
        RequestHtmlData.getHolidayByYear("2026");
        answer(web, "showHolidays");
        // When the holiday answer has been loaded, the latest dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        RequestHtmlData.getHolideDayData("2026", "", "1", "", "");
        answer(web, "showDayDataInAll");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // getHolidayName also answers through showHolidays, here with an empty row list. The
        // day-data call in between replaced the last URL, so this wait cannot be met by the
        // earlier holiday answer.
        RequestHtmlData.getHolidayName("2026");
        assertEquals("javascript:showHolidays({\"total\":0,\"rows\":[]})", answer(web, "showHolidays"));
        RequestHtmlData.hrefMore();
        assertEquals(RealnumberMoreActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // A page with a scenery name but no resource code still gets a history answer for an empty
        // code. The asset is then checked for the lines that alias sceneriesToday and
        // sceneriesHistory to the callbacks.
        WebPageActivity noCode = page("file:///android_asset/web/scenicreal.html?sceneryName=乐山大佛");
        RequestHtmlData.getSceneryHistory("");
        answer((WebView) noCode.findViewById(R.id.web_page), "sceneriesHistory");
        java.util.Scanner source = new java.util.Scanner(noCode.getAssets().open("web/scenicreal.html"), "UTF-8").useDelimiter("\\A");
        assertTrue(source.next().contains("sceneriesToday = sceneryToday, sceneriesHistory = sceneryHistory"));
    }

    @Test
    public void statisticsGroupsOpenTheFilteredList() {
        signIn();
        WebPageActivity host = page("file:///android_asset/web/resourceStatInfo.html?type=3");
        WebView web = (WebView) host.findViewById(R.id.web_page);
        RequestHtmlData.getStatData("3");
        // Each group carries a level name, an identifying key and a count, and the answer ends
        // with one extra label argument.
        String groups = answer(web, "resourceData");
        assertTrue(groups.contains("{\"levelName\":\"5A\",\"identifying\":\"viewType_16\",\"num\":4}"));
        assertTrue(groups.endsWith(",\"省\")"));
        // The query becomes string extras, with the empty region kept as an empty string; launched
        // with them, the list shows five rows.
        RequestHtmlData.hrefAndBundle("com.dravevel.android.emergentpro.scenery.SceneryListActivity?type=3&identifying=viewType_16&region=&regionName=&levelName=5A");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals("viewType_16", intent.getStringExtra("identifying"));
        assertEquals("", intent.getStringExtra("region"));
        SceneryListActivity list = launch(SceneryListActivity.class, intent);
        ListView rows = (ListView) list.findViewById(R.id.resource_pull_refresh_slist);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5);
    }

    @Test
    public void erdsBusinessPageGetsTheDeviceAuthcode() {
        signIn();
        // Config.APPID and CITYNAME are set before launch. The operating-status row then opens
        // Operator2.html with the authcode as its query parameter.
        Config.APPID = "53342";
        Config.CITYNAME = "鄂尔多斯";
        ErdsMainActivity erds = launch(ErdsMainActivity.class, new Intent());
        tapRowShowing(erds.findViewById(R.id.rv_erds), "经营状况");
        assertEquals("file:///android_asset/web/Operator2.html?authcode=510000",
                shadowOf(erds).getNextStartedActivity().getStringExtra(WebPageActivity.URL));
    }

    @Test
    public void realtimePageOpensTheRealDataScreenWithItsThreeTabs() {
        signIn();
        WebPageActivity host = page("file:///android_asset/web/realnumber.html");
        RequestHtmlData.hrefAndBundle("com.dravevel.android.emergentpro.realdata.RealDataActivity?from=realnumber");
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Built through a controller so that the test can drive pause, stop and destroy itself.
        org.robolectric.android.controller.ActivityController<RealDataActivity> shown = Robolectric.buildActivity(RealDataActivity.class, intent).setup();
        RealDataActivity screen = shown.get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.real_data_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        screen.findViewById(R.id.realdata_rb_2).performClick();
        waitUntil(() -> pager.getCurrentItem() == 2);
        // The pager child at index 1 is the list holding six park rows, each a name and a visitor
        // count.
        ListView park = (ListView) ((android.view.ViewGroup) pager).getChildAt(1);
        waitUntil(() -> park.getAdapter().getCount() == 6);
        assertEquals("青城山：520人", park.getAdapter().getItem(0));
        // Left with back, the screen's clock stops.
        TextView time = (TextView) screen.findViewById(R.id.include_tv_time);
        // After teardown the text is cleared and time moves on; an empty text afterwards shows
        // that nothing writes the time again.
        screen.finish();
        shown.pause().stop().destroy();
        time.setText("");
        idleFor(2);
        assertEquals("", time.getText().toString());
        // A class without parameters opens too; an unknown one opens nothing.
        RequestHtmlData.hrefAndBundle("com.dravevel.android.emergentpro.eerds.RealnumberMoreActivity");
        assertEquals(RealnumberMoreActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        RequestHtmlData.hrefAndBundle("com.dravevel.android.emergentpro.Unknown?from=realnumber");
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void todaysTotalsGroupByGradeAndOpenAScenicArea() {
        signIn();
        RealnumberMoreActivity screen = launch(RealnumberMoreActivity.class, new Intent());
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.main_rv);
        BaseQuickAdapter<TodayMore, ?> adapter = (BaseQuickAdapter<TodayMore, ?>) list.getAdapter();
        // Today's totals fall into three grades. The first grade holds four areas, and its first
        // area's num is two numbers joined by a slash.
        waitUntil(() -> adapter.getData().size() == 3);
        assertEquals("4", adapter.getData().get(0).getmSize());
        assertEquals("5230/30000", adapter.getData().get(0).getmChildList().get(0).getNum());
        RecyclerView first = (RecyclerView) list.getChildAt(0).findViewById(R.id.mRv);
        waitUntil(() -> first.getChildCount() == 4);
        // Tapping the third area of the first grade opens scenicreal.html with that area's
        // resource code and name in the query.
        first.getChildAt(2).findViewById(R.id.ll_item).performClick();
        assertEquals("file:///android_asset/web/scenicreal.html?resourcecode=S513200001&sceneryName=九寨沟",
                shadowOf(screen).getNextStartedActivity().getStringExtra(WebPageActivity.URL));
    }
}
