/*
 * Drives the app's service screens under Robolectric against the test server held by AppTestBase:
 * the video player, bus list, map, weather with its place picker, report collection, address book,
 * promo and panorama lists, and settings. Most tests sign in, change server.data() or SpFile to
 * set up a case, launch the activity, and wait for the asynchronous load. They then check views,
 * toasts or the next started intent. Config and SpFile are static and shared, so a value one step
 * writes is still there for the next launch in the same test.
 */
package com.dravevel.android.emergentpro;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.dravevel.emergent.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravevel.android.Config;
import com.dravevel.android.emergentpro.bus.BusListActivity;
import com.dravevel.android.emergentpro.collect.CollectActivity;
import com.dravevel.android.emergentpro.common.WebPageActivity;
import com.dravevel.android.emergentpro.eerds.CallErdsActivity;
import com.dravevel.android.emergentpro.eerds.ScevenActivity;
import com.dravevel.android.emergentpro.eerds.TrailerActivity;
import com.dravevel.android.emergentpro.map.MapActivity;
import com.dravevel.android.emergentpro.mine.SettingActivity;
import com.dravevel.android.emergentpro.picture.PictureActivity;
import com.dravevel.android.emergentpro.scenery.SceneryDetailActivity;
import com.dravevel.android.emergentpro.scenery.SceneryListActivity;
import com.dravevel.android.emergentpro.vedio.VitamioVideoPlayer;
import com.dravevel.android.emergentpro.weather.VenueOptionsActivity;
import com.dravevel.android.emergentpro.weather.WeatherActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.map.MarkerMapView;
import z.com.basic.SpFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Player, buses, map, weather, reports, address book, videos, settings. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends AppTestBase {


    /**
     * Counts data rows only, since ListView's adapter count includes the header views. An adapter
     * reporting 21 items with one header gives 20. With no adapter yet it returns -1, so waitUntil
     * conditions can compare against a positive count without a null check.
     */
    private static int count(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    @Test
    public void playerOpensTheAddressAndReportsFailures() {
        VitamioVideoPlayer player = launch(VitamioVideoPlayer.class, new Intent().putExtra("videoPath", "video.example/103/1.m3u8"));
        VideoView video = (VideoView) player.findViewById(R.id.surface_view);
        assertEquals("http://video.example/103/1.m3u8", shadowOf(video).getVideoPath());
        // The first failure toast appears only after the clock has moved on, here with
        // idleFor(36).
        idleFor(36);
        assertTrue(toastShown("\u76d1\u63a7\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01"));
        // Calling the VideoView's error listener directly brings up a second toast, separate from
        // the timed one.
        shadowOf(video).getOnErrorListener().onError(null, 1, 0);
        assertTrue(toastShown("\u5bf9\u4e0d\u8d77\uff0c\u8be5\u76d1\u63a7\u6682\u65f6\u65e0\u6cd5\u64ad\u653e"));
        // A configuration change during playback must not throw.
        player.onConfigurationChanged(player.getResources().getConfiguration());
        // Without a videoPath extra, the player finishes at once and shows its own toast.
        VitamioVideoPlayer none = launch(VitamioVideoPlayer.class, new Intent());
        assertTrue(none.isFinishing());
        assertTrue(toastShown("\u64ad\u653e\u5730\u5740\u65e0\u6548\uff0c\u6682\u65e0\u6cd5\u89c2\u770b"));
    }

    @Test
    public void busesShowTheRunningCountListSearchAndPages() {
        signIn();
        // Twenty copies of the third bus, each with its own plate, make 23 buses in all. The first
        // page holds 20, so the list needs a second page.
        com.alibaba.fastjson.JSONArray fleet = server.data().getJSONArray("buses");
        for (int i = 0; i < 20; i++) {
            com.alibaba.fastjson.JSONObject bus = (com.alibaba.fastjson.JSONObject) fleet.getJSONObject(2).clone();
            bus.put("busnum", "川L1000" + i);
            fleet.add(bus);
        }
        BusListActivity buses = launch(BusListActivity.class, new Intent());
        ListView list = (ListView) buses.findViewById(R.id.bus_list);
        // Both the first page and the running-vehicles label must be in place before paging
        // starts.
        waitUntil(() -> count(list) == 20 && ((TextView) buses.findViewById(R.id.bus_tv_running)).getText().toString().equals("正在运行的车辆：2辆"));
        // Selecting row 20, just past the first page, loads the next page and brings the total to
        // 23.
        list.setSelection(20);
        waitUntil(() -> count(list) == 23);
        list.setSelection(0);
        waitUntil(() -> true);
        // Scrolling to the end once every row is loaded brings the all-loaded toast.
        list.setSelection(23);
        waitUntil(() -> toastShown("数据加载完毕"));
        // A plate-prefix search narrows the list to one bus and stores the entered text under the
        // bus search key in SpFile.
        enter(buses, "川U");
        waitUntil(() -> count(list) == 1);
        assertTrue(SpFile.getString(com.dravevel.android.emergentpro.common.Constant1.SEARCH4BUS).startsWith("川U"));
        // A prefix with no match shows the no-data tip.
        enter(buses, "京");
        waitUntil(() -> buses.findViewById(R.id.ll_tip_no_data).getVisibility() == View.VISIBLE);
    }

    /**
     * Converts the coordinate pair to screen pixels with the map's pointOf and sends a single
     * ACTION_UP there, which selects the marker under that point.
     */
    private static void tapMarker(MarkerMapView map, int index, double[] point) {
        float[] p = map.pointOf(point);
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p[0], p[1], 0));
    }

    @Test
    public void mapShowsMarkersPopupsTrackAndGoesBackToTheList() {
        signIn();
        // Five-star hotels with an empty region show two markers. The same extras are handed back
        // to the list screen at the end.
        MapActivity map = launch(MapActivity.class, new Intent().putExtra("map_data_type", "map_data_type_hotel")
                .putExtra("identifying", "hotelStarLevel_5").putExtra("region", "").putExtra("regionName", "").putExtra("levelName", "五星级"));
        MarkerMapView view = (MarkerMapView) map.findViewById(R.id.map_view);
        FrameLayout popup = (FrameLayout) map.findViewById(R.id.map_fl_popup);
        waitUntil(() -> view.getMarkerCount() == 2);
        tapMarker(view, 0, new double[]{104.07, 30.65});
        assertTrue(texts(popup).contains("联系人：刘经理"));
        assertTrue(texts(popup).contains("五星级"));
        // A map search narrows the hotels to one marker and saves the text under the hotel map
        // search key.
        enter(map, "九寨");
        waitUntil(() -> view.getMarkerCount() == 1);
        assertEquals("九寨", SpFile.getString(com.dravevel.android.emergentpro.common.Constant1.SEARCH4HOTELMAP));
        ((RadioButton) map.findViewById(R.id.map_rb_agency)).setChecked(true);
        // Switching to the agency layer replaces the markers and empties the popup, so no hotel
        // card stays open.
        waitUntil(() -> view.getMarkerCount() == 2 && popup.getChildCount() == 0);
        tapMarker(view, 0, new double[]{104.06, 30.64});
        assertTrue(texts(popup).contains("正在运行团队：青城山二日游"));
        assertTrue(texts(popup).contains("5A旅行社"));
        ((RadioButton) map.findViewById(R.id.map_rb_bus)).setChecked(true);
        waitUntil(() -> view.getMarkerCount() == 3);
        // After a bus is tapped, the fill button in its popup loads that bus's track, which the
        // map keeps as three points.
        tapMarker(view, 0, new double[]{103.60, 30.95});
        popup.findViewById(R.id.tv_tip_fill).performClick();
        waitUntil(() -> view.getTrack().size() == 3);
        ((RadioButton) map.findViewById(R.id.map_rb_scenic)).setChecked(true);
        // The scenic layer shows six markers. A scenic popup offers the level and a details link,
        // and tapping its list row starts SceneryDetailActivity with that area's scenic code.
        waitUntil(() -> view.getMarkerCount() == 6);
        tapMarker(view, 2, new double[]{103.92, 33.26});
        assertTrue(texts(popup).contains("5A") && texts(popup).contains("查看详情"));
        popup.findViewById(R.id.ll_listModel).performClick();
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(SceneryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("S513200001", detail.getStringExtra("scenicCode"));
        // A map limited to one region code shows one hotel. Its top menu button returns to
        // SceneryListActivity with type 1 and the same identifying, region and level extras, and
        // the map finishes.
        MapActivity hotels = launch(MapActivity.class, new Intent().putExtra("map_data_type", "map_data_type_hotel")
                .putExtra("identifying", "hotelStarLevel_5").putExtra("region", "510100").putExtra("regionName", "成都市").putExtra("levelName", "五星级"));
        waitUntil(() -> ((MarkerMapView) hotels.findViewById(R.id.map_view)).getMarkerCount() == 1);
        hotels.findViewById(R.id.z_main_btn_top_menu).performClick();
        Intent back = shadowOf(hotels).getNextStartedActivity();
        assertEquals(SceneryListActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("1", back.getStringExtra("type"));
        assertEquals("hotelStarLevel_5", back.getStringExtra("identifying"));
        assertEquals("510100", back.getStringExtra("region"));
        assertEquals("成都市", back.getStringExtra("regionName"));
        assertEquals("五星级", back.getStringExtra("levelName"));
        assertTrue(hotels.isFinishing());
    }

    @Test
    public void weatherForTheCityAndForAPlacePicked() {
        signIn();
        // Opened with only a place name, the screen lists two days. Each row is a single string of
        // date, condition, temperature range and wind.
        WeatherActivity weather = launch(WeatherActivity.class, new Intent().putExtra("scenryName", "四川"));
        ListView days = (ListView) weather.findViewById(R.id.weather_lv_days);
        waitUntil(() -> days.getAdapter().getCount() == 2);
        assertEquals("12-15  多云  6~13℃  北风2级", days.getAdapter().getItem(0));
        // The top menu button starts VenueOptionsActivity for a result. The same intent launches
        // every picker below and delivers each result, so the request always matches.
        weather.findViewById(R.id.z_main_btn_top_menu).performClick();
        Intent pick = shadowOf(weather).getNextStartedActivityForResult().intent;
        VenueOptionsActivity options = launch(VenueOptionsActivity.class, pick);
        GridView cities = (GridView) options.findViewById(R.id.venue_options_mgv_city);
        GridView scenics = (GridView) options.findViewById(R.id.venue_options_mgv_scenery);
        // Both grids fill asynchronously with three cities and four scenic areas, and both must be
        // ready before the click.
        waitUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 3
                && scenics.getAdapter() != null && scenics.getAdapter().getCount() == 4);
        // Picking the second city sets the picker's result. Delivering it back reloads one day of
        // weather and shows the city's name.
        cities.performItemClick(null, 1, 1);
        shadowOf(weather).receiveResult(pick, Activity.RESULT_OK, shadowOf(options).getResultIntent());
        waitUntil(() -> days.getAdapter().getCount() == 1 && ((String) days.getAdapter().getItem(0)).contains("晴"));
        assertEquals("阿坝州", ((TextView) weather.findViewById(R.id.weather_tv_place)).getText().toString());

        // Choosing the first search result stores it in the scenic history as its name and code
        // joined by #.
        VenueOptionsActivity search = launch(VenueOptionsActivity.class, pick);
        enter(search, "青城");
        ListView result = (ListView) search.findViewById(R.id.lv_result);
        waitUntil(() -> result.getVisibility() == View.VISIBLE && result.getAdapter() != null);
        result.performItemClick(null, 0, 0);
        assertEquals("青城山#S510100001", SpFile.getString("weather_scenic_history_keys"));
        // The first search creates the result adapter. The unmatched search then leaves one
        // placeholder row, and tapping that row must not finish the picker.
        VenueOptionsActivity notFound = launch(VenueOptionsActivity.class, pick);
        enter(notFound, "青城");
        ListView found = (ListView) notFound.findViewById(R.id.lv_result);
        waitUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        enter(notFound, "不存在");
        waitUntil(() -> "\u672a\u627e\u5230\u7ed3\u679c".equals(((java.util.Map<?, ?>) found.getAdapter().getItem(0)).get("name")));
        found.performItemClick(null, 0, 0);
        assertTrue(!notFound.isFinishing());
        // The history grid shows the one stored search; the clear button empties the grid and the
        // stored key together.
        VenueOptionsActivity history = launch(VenueOptionsActivity.class, pick);
        GridView searched = (GridView) history.findViewById(R.id.venue_options_mgv_history);
        assertEquals(1, searched.getAdapter().getCount());
        history.findViewById(R.id.venue_options_btn_clear_history).performClick();
        assertEquals(0, searched.getAdapter().getCount());
        assertEquals("", SpFile.getString("weather_scenic_history_keys"));
        shadowOf(weather).receiveResult(pick, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        waitUntil(() -> days.getAdapter().getCount() == 2 && ((String) days.getAdapter().getItem(0)).contains("雾"));

        // A scenic code whose weather request fails gives the error toast and an empty day list.
        WeatherActivity none = launch(WeatherActivity.class, new Intent().putExtra("resourceCode", "S511100001").putExtra("scenryName", "乐山大佛"));
        waitUntil(() -> toastShown("天气获取出错，请稍后再试！"));
        assertEquals(0, ((ListView) none.findViewById(R.id.weather_lv_days)).getAdapter().getCount());
        // The server lists and their stored copies are both emptied so that neither source can
        // fill the grids. Taps on the empty grids must then leave the picker open.
        server.data().getJSONArray("cities").clear();
        server.data().getJSONArray("scenics").clear();
        SpFile.putString("cities", "");
        SpFile.putString("scenics", "");
        VenueOptionsActivity failed = launch(VenueOptionsActivity.class, pick);
        waitUntil(() -> ((GridView) failed.findViewById(R.id.venue_options_mgv_city)).getAdapter() != null
                && ((GridView) failed.findViewById(R.id.venue_options_mgv_scenery)).getAdapter() != null);
        ((GridView) failed.findViewById(R.id.venue_options_mgv_city)).performItemClick(null, 0, 0);
        ((GridView) failed.findViewById(R.id.venue_options_mgv_scenery)).performItemClick(null, 0, 0);
        assertTrue(!failed.isFinishing());
    }

    /**
     * Writes four bytes to a file in the activity's cache dir and returns its file Uri, which
     * becomes the data of the picker results below.
     */
    private static Uri picture(Activity screen, String name) throws Exception {
        File file = new File(screen.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{1, 2, 3, 4});
        out.close();
        return Uri.fromFile(file);
    }

    @Test
    public void reportWithAPictureIsSentAndListedAndThePictureOpens() throws Exception {
        signIn();
        CollectActivity collect = launch(CollectActivity.class, new Intent().putExtra("title", "应急上报"));
        ListView reports = (ListView) collect.findViewById(R.id.collect_list);
        waitUntil(() -> count(reports) == 1);
        GridView attachments = (GridView) collect.findViewById(R.id.collect_gv_attachments);
        // Each attachment goes through the started activity of the attach button and a result
        // carrying a file Uri. The expected count is read before waiting, so each pass requires
        // exactly one more entry.
        for (String name : new String[]{"clip.mp4", "a.jpg", "b.jpg"}) {
            collect.findViewById(R.id.collect_btn_attach).performClick();
            shadowOf(collect).receiveResult(shadowOf(collect).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(picture(collect, name)));
            int count = attachments.getAdapter().getCount() + 1;
            waitUntil(() -> attachments.getAdapter().getCount() == count);
        }
        // Stored attachment names end with the original name after an underscore, so a.jpg is
        // found by its ending. Tapping its thumbnail starts a viewer whose position extra indexes
        // that entry in imgList.
        for (int i = 0; i < 3; i++) {
            if (((String) attachments.getAdapter().getItem(i)).endsWith("_a.jpg")) {
                attachments.getAdapter().getView(i, null, attachments).findViewById(R.id.iv).performClick();
            }
        }
        Intent tapped = shadowOf(collect).getNextStartedActivity();
        assertTrue(tapped.getStringArrayListExtra("imgList").get(tapped.getIntExtra("position", -1)).endsWith("_a.jpg"));
        ((EditText) collect.findViewById(R.id.collect_et_title)).setText("游客受伤");
        ((EditText) collect.findViewById(R.id.collect_et_content)).setText("九寨沟栈道游客摔伤");
        ((EditText) collect.findViewById(R.id.collect_et_contact)).setText("周三");
        ((EditText) collect.findViewById(R.id.collect_et_phone)).setText("13900000301");
        // Committing the form uploads the report; the list then reloads with two reports and the
        // success toast shows.
        collect.findViewById(R.id.collect_btn_commit).performClick();
        waitUntil(() -> count(reports) == 2);
        assertTrue(toastShown("信息上传成功，信息可能会延迟显示。"));
        // The row at adapter position 1 is the new report. Its first picture opens PictureActivity
        // at position 0 with an uploaded URL rather than the local file.
        View newest = reports.getAdapter().getView(1, null, reports);
        assertEquals("游客受伤", ((TextView) newest.findViewById(R.id.item_collect_tv_title)).getText().toString());
        GridView cells = (GridView) newest.findViewById(R.id.item_collect_gv);
        cells.getAdapter().getView(0, null, cells).findViewById(R.id.iv).performClick();
        Intent open = shadowOf(collect).getNextStartedActivity();
        assertEquals(PictureActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(0, open.getIntExtra("position", -1));
        assertTrue(open.getStringArrayListExtra("imgList").get(0).startsWith("http://files.upload-host.example/files/"));
        launch(PictureActivity.class, open);

        // A screen with the other title lists nothing, because the only report has a different
        // type. Giving that report the matching type on the server and tapping the no-data tip
        // reloads the list to one row.
        Config.titleStyle = 0;
        CollectActivity empty = launch(CollectActivity.class, new Intent().putExtra("title", "信息采集"));
        waitUntil(() -> empty.findViewById(R.id.ll_tip_no_data).getVisibility() == View.VISIBLE);
        server.data().getJSONArray("reports").getJSONObject(0).put("type", "信息采集");
        empty.findViewById(R.id.ll_tip_no_data).performClick();
        waitUntil(() -> count((ListView) empty.findViewById(R.id.collect_list)) == 1);

        // With the server down, a new attachment fails to upload, shows the upload error toast and
        // leaves the attachment grid empty.
        serverDown();
        collect.findViewById(R.id.collect_btn_attach).performClick();
        shadowOf(collect).receiveResult(shadowOf(collect).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(picture(collect, "c.jpg")));
        waitUntil(() -> toastShown("文件上传出错，请稍后再试！"));
        assertEquals(0, attachments.getAdapter().getCount());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void addressBookSwitchesTabsSearchesAndCallsAfterConfirming() {
        signIn();
        // The book loads two contacts into a BaseQuickAdapter. The second tab reloads its own two
        // entries, whose first row shows city and level.
        CallErdsActivity book = launch(CallErdsActivity.class, new Intent());
        RecyclerView list = (RecyclerView) book.findViewById(R.id.main_rv);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitUntil(() -> adapter.getData().size() == 2);
        ((ViewGroup) book.findViewById(R.id.tl_6)).getChildAt(1).performClick();
        waitUntil(() -> adapter.getData().size() == 2 && list.getChildCount() == 2
                && ((TextView) list.getChildAt(0).findViewById(R.id.item_guide_tv_level)).getText().toString().equals("成都市(5A)"));
        android.widget.ViewAnimator shown = (android.widget.ViewAnimator) book.findViewById(R.id.main_va);
        android.support.v4.widget.SwipeRefreshLayout refresh = (android.support.v4.widget.SwipeRefreshLayout) book.findViewById(R.id.swipeLayout);
        // A search with no match switches the ViewAnimator to child 1 and must stop the refresh
        // spinner.
        enter(book, "不存在");
        waitUntil(() -> shown.getDisplayedChild() == 1 && !refresh.isRefreshing());
        enter(book, "九寨");
        waitUntil(() -> adapter.getData().size() == 1 && list.getChildCount() == 1 && shown.getDisplayedChild() == 0);
        // The phone icon first asks for confirmation, and the dial intent starts only after
        // confirm(). It is started on the application, so the test reads it from the application's
        // shadow.
        list.getChildAt(0).findViewById(R.id.img_phone).performClick();
        confirm();
        assertEquals("tel:13900000301", shadowOf(book.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void promoVideosPlayAndVirtualExperienceOpensItsPage() {
        signIn();
        // The play button on the trailer row starts the player with the trailer's videoPath. The
        // panorama row opens WebPageActivity with its page in the URL extra.
        TrailerActivity trailers = launch(TrailerActivity.class, new Intent());
        RecyclerView list = (RecyclerView) trailers.findViewById(R.id.rv_list);
        waitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.img_play).performClick();
        assertEquals("http://video.example/t/1.mp4", shadowOf(trailers).getNextStartedActivity().getStringExtra("videoPath"));
        ScevenActivity virtual = launch(ScevenActivity.class, new Intent());
        RecyclerView grid = (RecyclerView) virtual.findViewById(R.id.rv_list);
        waitUntil(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.rl_top).performClick();
        assertEquals("http://pano.example/p/1.html", shadowOf(virtual).getNextStartedActivity().getStringExtra(WebPageActivity.URL));
    }

    @Test
    public void settingsSetTheOptionsAndANewTitleStyleReopensTheTabs() {
        signIn();
        // Each checkbox writes straight into Config. The notice-title box also sets titleStyle to
        // 0, starts TabMainActivity again and finishes the settings screen.
        SettingActivity settings = launch(SettingActivity.class, new Intent());
        ((CheckBox) settings.findViewById(R.id.setting_cb_scenic_new)).setChecked(true);
        assertTrue(Config.isScenicNew);
        ((CheckBox) settings.findViewById(R.id.setting_cb_notice_title)).setChecked(true);
        assertEquals(0, Config.titleStyle);
        assertEquals(TabMainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
