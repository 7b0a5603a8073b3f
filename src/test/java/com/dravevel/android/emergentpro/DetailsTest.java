/*
 * Drives the detail screens after a full sign-in; each test launches its screen straight from an
 * intent and waits on StubServer's answers. It checks the old scenic detail and the four-tab new
 * scenic detail, including how late or failed tab loads are handled. It also checks hotel and
 * agency details, and the tour-team list and TourTeamDetail with their empty-list tip and search
 * memory.
 */
package com.dravevel.android.emergentpro;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.android.dravevel.emergent.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravevel.android.Config;
import com.dravevel.android.emergentpro.common.WebPageActivity;
import com.dravevel.android.emergentpro.hotel.HotelDetailActivity;
import com.dravevel.android.emergentpro.scenery.SceneryDetailActivity;
import com.dravevel.android.emergentpro.scenery.SceneryDetailNewActivity;
import com.dravevel.android.emergentpro.scenery.ScenicMutipleItem;
import com.dravevel.android.emergentpro.tourteam.TourTeamDetail;
import com.dravevel.android.emergentpro.tourteam.TourTeamListActivity;
import com.dravevel.android.emergentpro.travel.TravelDetailsActivity;
import com.dravevel.android.emergentpro.vedio.VitamioVideoPlayer;
import com.dravevel.android.emergentpro.weather.WeatherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import z.com.basic.SpFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scenic details (old and new), hotel and agency details, tour teams. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest extends AppTestBase {


    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void scenicDetailShowsWeatherVisitorsAndMonitorsAndLinksOn() {
        signIn();
        SceneryDetailActivity screen = launch(SceneryDetailActivity.class, new Intent().putExtra("scenicCode", "S510100001"));
        // Both the monitor count and the title must show before the other fields are read.
        waitUntil(() -> text(screen, R.id.scenery_detail_tv_vedio_total).equals("监控视频（2）") && text(screen, R.id.z_main_tv_title).equals("青城山"));
        assertEquals("雾", text(screen, R.id.scenery_detail_tv_weather_desc));
        assertEquals("4~9℃   微风", text(screen, R.id.scenery_detail_tv_weather_temprature));
        assertEquals("5230", text(screen, R.id.scenery_detail_tv_current_persons));
        assertEquals("812345", text(screen, R.id.scenery_detail_tv_grand_visitor));
        screen.findViewById(R.id.scenery_detail_ll_weather).performClick();
        // The weather tap passes the scenic code as resourceCode, which sends WeatherActivity down
        // its scenic (type 1) path.
        Intent weather = shadowOf(screen).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), weather.getComponent().getClassName());
        assertEquals("S510100001", weather.getStringExtra("resourceCode"));
        screen.findViewById(R.id.scenery_detail_ib_href).performClick();
        assertEquals("file:///android_asset/web/scenicreal.html?resourcecode=S510100001&sceneryName=青城山",
                shadowOf(screen).getNextStartedActivity().getStringExtra(WebPageActivity.URL));
        SceneryDetailActivity noWeather = launch(SceneryDetailActivity.class, new Intent().putExtra("scenicCode", "S510100002"));
        // A second scenic code only has to fill its current visitor count.
        waitUntil(() -> text(noWeather, R.id.scenery_detail_tv_current_persons).equals("7310"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void newScenicDetailFillsEachOfItsFourTabs() throws InterruptedException {
        signIn();
        SceneryDetailNewActivity screen = launch(SceneryDetailNewActivity.class, new Intent().putExtra("id", "101"));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.scenic_rv);
        BaseQuickAdapter<ScenicMutipleItem, ?> adapter = (BaseQuickAdapter<ScenicMutipleItem, ?>) list.getAdapter();
        ViewGroup tabs = (ViewGroup) screen.findViewById(R.id.tl_6);
        // The adapter holds a single item whose type follows the selected tab: tab 0 gives type 1,
        // tab 1 type 2, tab 2 type 3, and tab 3 type 4.
        waitUntil(() -> adapter.getData().size() == 1 && adapter.getData().get(0).getItemType() == 1);
        assertEquals("青城山", adapter.getData().get(0).getScenicTitle());
        assertEquals("赵一(13900000101)", adapter.getData().get(0).getFuze());
        assertEquals("5A", adapter.getData().get(0).getLevel());
        assertEquals("30000", adapter.getData().get(0).getMaxBearing());
        tabs.getChildAt(1).performClick();
        waitUntil(() -> adapter.getData().get(0).getItemType() == 2);
        assertEquals("http://images.example/s/101map.jpg", adapter.getData().get(0).getImgpath());
        tabs.getChildAt(2).performClick();
        waitUntil(() -> adapter.getData().get(0).getItemType() == 3);
        assertEquals("索道站", adapter.getData().get(0).getmVideolist().get(1).getName());
        // The monitors sit in a nested list inside that one row. Tapping the first opens the
        // player with its own stream as videoPath.
        RecyclerView videos = (RecyclerView) list.getChildAt(0).findViewById(R.id.video_rv);
        waitUntil(() -> videos.getChildCount() == 2);
        videos.getChildAt(0).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(VitamioVideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("http://video.example/101/1.m3u8", play.getStringExtra("videoPath"));
        tabs.getChildAt(3).performClick();
        waitUntil(() -> adapter.getData().get(0).getItemType() == 4);
        assertTrue(adapter.getData().get(0).getWebjson().contains("rtNumList"));

        SceneryDetailNewActivity noMap = launch(SceneryDetailNewActivity.class, new Intent().putExtra("id", "102"));
        // The second screen's own adapter is read here, not the first screen's.
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) ((RecyclerView) noMap.findViewById(R.id.scenic_rv)).getAdapter()).getData().size() == 1);
        ((ViewGroup) noMap.findViewById(R.id.tl_6)).getChildAt(1).performClick();
        // For scenic 102 the map tab turns the animator to child 1 instead of showing a map.
        waitUntil(() -> ((ViewAnimator) noMap.findViewById(R.id.scenic_va)).getDisplayedChild() == 1);
        // The map tab's answer arrives once the first tab is selected, and is dropped.
        tabs.getChildAt(1).performClick();
        // The sleep gives the map request time to be answered before the server stops. Selecting
        // tab 0 then fails and the animator turns to child 1. The item still being type 4 shows
        // that neither reply replaced it.
        Thread.sleep(1000);
        serverDown();
        tabs.getChildAt(0).performClick();
        waitUntil(() -> ((ViewAnimator) screen.findViewById(R.id.scenic_va)).getDisplayedChild() == 1);
        assertEquals(4, adapter.getData().get(0).getItemType());
    }

    @Test
    public void hotelDetailShowsItsFieldsAndAnUnknownOneCloses() {
        signIn();
        HotelDetailActivity hotel = launch(HotelDetailActivity.class, new Intent().putExtra("id", "201"));
        waitUntil(() -> text(hotel, R.id.tv_title).equals("锦江宾馆"));
        assertEquals("刘经理(028-85506666)", text(hotel, R.id.tv_fuz));
        assertEquals("200个", text(hotel, R.id.tv_car));
        assertEquals("430", text(hotel, R.id.tv_num));
        assertEquals("五星级", text(hotel, R.id.tv_leve));
        HotelDetailActivity unknown = launch(HotelDetailActivity.class, new Intent().putExtra("id", "999"));
        // An unknown id closes the screen and shows the load-error toast.
        waitUntil(unknown::isFinishing);
        assertTrue(toastShown("获取数据出错!"));
    }

    @Test
    public void agencyDetailListsItsToursAndOpensOne() {
        signIn();
        TravelDetailsActivity agency = launch(TravelDetailsActivity.class, new Intent().putExtra("id", "301"));
        RecyclerView list = (RecyclerView) agency.findViewById(R.id.trave_rv);
        // Three items: the agency head at position 0, followed by its tours.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        View head = list.getChildAt(0);
        assertEquals("四川中国国际旅行社", ((TextView) head.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("何总(13900002001)", ((TextView) head.findViewById(R.id.tv_people_fu)).getText().toString());
        assertEquals("5A旅行社", ((TextView) head.findViewById(R.id.tv_type)).getText().toString());
        // Scrolling first binds the tour row, so its view holder exists to be tapped.
        list.scrollToPosition(1);
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_tour).performClick();
        Intent tour = shadowOf(agency).getNextStartedActivity();
        assertEquals(TourTeamDetail.class.getName(), tour.getComponent().getClassName());
        // These are the extras TourTeamDetail reads for its header and request.
        assertEquals("501", tour.getStringExtra("teamId"));
        assertEquals("32人", tour.getStringExtra("teamPeopleNum"));
    }

    @Test
    public void tourTeamsListRunningTeamsAndOpenTheDetailRows() {
        signIn();
        TourTeamListActivity teams = launch(TourTeamListActivity.class, new Intent().putExtra("title", "旅游团队"));
        ListView list = (ListView) teams.findViewById(R.id.tour_team_pull_refresh_list);
        // The count is 2 while the total reads one team, so the team tapped below sits at position
        // 1, not 0.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, teams.findViewById(R.id.scenic_rg).getVisibility());
        assertEquals("全省正在运行的旅游团队共有：", text(teams, R.id.tv_title));
        assertEquals("1个", text(teams, R.id.tour_team_tv_total));
        list.performItemClick(null, 1, 1);
        Intent intent = shadowOf(teams).getNextStartedActivity();
        assertEquals("青城山二日游", intent.getStringExtra("teamTitle"));
        assertEquals("2026.12.14-2026.12.16", intent.getStringExtra("teamTime"));
        // The list's own intent launches the detail, whose itinerary arrives as three rows.
        TourTeamDetail detail = launch(TourTeamDetail.class, intent);
        ListView rows = (ListView) detail.findViewById(R.id.tour_detail_list);
        waitUntil(() -> rows.getAdapter().getCount() == 3);
        assertEquals("导游：孔导", text(detail, R.id.tour_detail_tv_guide));
        TourTeamDetail empty = launch(TourTeamDetail.class, new Intent().putExtra("teamId", "503"));
        // Team 503 gets no rows, so the empty list shows the no-data tip.
        waitUntil(() -> empty.findViewById(R.id.ll_tip_no_data).getVisibility() == View.VISIBLE);
        // Adding a detail to the third tour in the server's data and then tapping the tip reloads
        // page 1 through TourTeamDetail.onClick, which now fills the list.
        server.data().getJSONArray("tours").getJSONObject(2).getJSONArray("details").add(new com.alibaba.fastjson.JSONObject());
        empty.findViewById(R.id.ll_tip_no_data).performClick();
        waitUntil(() -> ((ListView) empty.findViewById(R.id.tour_detail_list)).getAdapter().getCount() == 2);
    }

    @Test
    public void erdsTourTeamsSwitchByStatusAndRememberSearches() {
        signIn();
        // This is set after signIn, and the next @Before resets it; the list screen below opens
        // with status buttons, history checked first.
        Config.CITYNAME = "鄂尔多斯";
        TourTeamListActivity teams = launch(TourTeamListActivity.class, new Intent().putExtra("title", "旅游团队"));
        ListView list = (ListView) teams.findViewById(R.id.tour_team_pull_refresh_list);
        waitUntil(() -> text(teams, R.id.tv_title).startsWith("全省历史运行"));
        assertTrue(((RadioButton) teams.findViewById(R.id.rbtn_histroy)).isChecked());
        ((RadioButton) teams.findViewById(R.id.rbtn_will)).setChecked(true);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2
                && ((java.util.HashMap<?, ?>) list.getAdapter().getItem(1)).get("tname").equals("九寨沟三日游"));
        ((TextView) teams.findViewById(R.id.include_actv_search)).setText("九寨");
        // Typing alone, with no Enter, already stores the text at the front of tour_team_keys.
        assertTrue(SpFile.getString("tour_team_keys").startsWith("九寨"));
    }
}
