/*
 * Exercises the resource list screens against the test server's seed data. This covers
 * SceneryListActivity in its four types, with level, city and keyword filters, twenty-row paging
 * and the no-data and no-network tips. It also covers the tour team list, row links to detail
 * screens and the grouped video monitor list. Tests grow the server's lists with copies to force
 * paging, drive the screen by clicks and dialog picks, and wait for the adapter to reach an
 * expected count.
 */
package com.dravevel.android.emergentpro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.dravevel.emergent.R;
import com.dravevel.android.Config;
import com.dravevel.android.emergentpro.hotel.HotelDetailActivity;
import com.dravevel.android.emergentpro.scenery.SceneryDetailActivity;
import com.dravevel.android.emergentpro.scenery.SceneryDetailNewActivity;
import com.dravevel.android.emergentpro.scenery.SceneryListActivity;
import com.dravevel.android.emergentpro.tourteam.TourTeamListActivity;
import com.dravevel.android.emergentpro.travel.TravelDetailsActivity;
import com.dravevel.android.emergentpro.vedio.VedioListActivity;
import com.dravevel.android.emergentpro.vedio.VitamioVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import z.com.basic.SpFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Resource lists, their row actions and video monitoring. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest extends AppTestBase {


    /**
     * Starts a list screen of the given type with an empty region. identifying and levelName
     * preset the level filter, as the 5A case shows on the level button.
     */
    private static SceneryListActivity list(String type, String identifying, String levelName) {
        return launch(SceneryListActivity.class, new Intent().putExtra("type", type).putExtra("identifying", identifying)
                .putExtra("region", "").putExtra("regionName", "").putExtra("levelName", levelName));
    }

    private static ListView rows(SceneryListActivity screen, String type) {
        // Type "3" lays out its rows in a separate list view; every other type uses the shared
        // one.
        return (ListView) screen.findViewById("3".equals(type) ? R.id.resource_pull_refresh_slist : R.id.resource_pull_refresh_list);
    }

    /** The data rows shown once the list has the given number of them. */
    private static ListView waitRows(SceneryListActivity screen, String type, int count) {
        ListView list = rows(screen, type);
        // The adapter holds one item besides the data rows, which start at position 1, so waiting
        // for 20 rows means an adapter count of 21. The failure message gives the row count and
        // both tip visibilities, to tell a stalled list from an empty or offline one.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - 1 == count,
                () -> "rows " + (list.getAdapter() == null ? "none" : list.getAdapter().getCount() - 1) + ", no data "
                        + screen.findViewById(R.id.ll_tip_no_data).getVisibility() + ", no network " + screen.findViewById(R.id.ll_tip_no_network).getVisibility());
        return list;
    }

    private static void pick(int position) {
        // Taps an entry in the most recent dialog's list, passing the position as the id too. In
        // the filter pickers, position 0 brings back the unfiltered rows.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, position, position);
        waitUntil(() -> true);
    }

    @Test
    public void scenicListFiltersByLevelAndCityAndSearches() {
        signIn();
        SceneryListActivity screen = list("3", "viewType_16", "5A");
        ListView rows = waitRows(screen, "3", 4);
        assertEquals("5A", ((Button) screen.findViewById(R.id.choose_tv_level_name)).getText().toString());
        assertTrue(texts(rows.getAdapter().getView(1, null, rows)).contains("5A级旅游景区"));
        // With level 5A preset, four rows match. City pick 2 is 阿坝州 with one row, pick 0 restores
        // four, and level pick 2 narrows to one again, which the keyword keeps.
        screen.findViewById(R.id.choose_ll_city).performClick();
        pick(2);
        assertEquals("阿坝州", ((Button) screen.findViewById(R.id.choose_tv_city_name)).getText().toString());
        waitRows(screen, "3", 1);
        screen.findViewById(R.id.choose_ll_city).performClick();
        pick(0);
        waitRows(screen, "3", 4);
        screen.findViewById(R.id.choose_ll_level).performClick();
        pick(2);
        waitRows(screen, "3", 1);
        enter(screen, "武侯");
        waitRows(screen, "3", 1);
        // The keyword just searched is stored at the front of the saved scenery keys.
        assertTrue(SpFile.getString("scenery_keys").startsWith("武侯"));
        // A key deleted by hand hides the clear button.
        ((AutoCompleteTextView) screen.findViewById(R.id.include_actv_search)).setText("");
        assertEquals(View.GONE, screen.findViewById(R.id.include_ib_clear).getVisibility());
    }

    @Test
    public void pagingLoadsTwentyRowsAtATimeUntilTheTotal() {
        signIn();
        // 42 copies plus the seed hotels make 45 rows, so pages arrive at 20, 40 and 45.
        copies("hotels", 0, 42);
        SceneryListActivity screen = list("1", "", "");
        ListView list = waitRows(screen, "1", 20);
        // Selecting the last adapter item scrolls to the end, which requests the next page.
        list.setSelection(list.getAdapter().getCount() - 1);
        waitRows(screen, "1", 40);
        list.setSelection(list.getAdapter().getCount() - 1);
        waitRows(screen, "1", 45);
        list.setSelection(list.getAdapter().getCount() - 1);
        waitUntil(() -> true);
        // Scrolling past all 45 rows adds nothing and only shows the all-loaded toast.
        assertTrue(toastShown("数据加载完毕"));
    }

    /** Adds copies of the seed list's row at the given index, each with its own id. */
    private void copies(String listName, int index, int count) {
        // Edits the server's live data, so the copies appear in every later request of this test.
        // Each copy gets id "9"+i and resourcecode "S59000"+i, distinct because every i gives a
        // different string; for example, i=3 gives 93 and S590003.
        JSONArray rows = server.data().getJSONArray(listName);
        for (int i = 0; i < count; i++) {
            // Works on a clone so that setting the new keys leaves the seed row itself unchanged.
            JSONObject row = (JSONObject) rows.getJSONObject(index).clone();
            row.put("id", "9" + i);
            row.put("resourcecode", "S59000" + i);
            rows.add(row);
        }
    }

    @Test
    public void emptySearchShowsNoDataAndATapResetsTheFiltersAndTheSearch() {
        signIn();
        // The 23 copies plus the two seed agencies make 25. They appear only once the 5A filter,
        // which matches a single row, is reset.
        copies("agencies", 1, 23);
        SceneryListActivity screen = list("2", "travelLevel_5", "5A旅行社");
        waitRows(screen, "2", 1);
        enter(screen, "不存在");
        waitUntil(() -> screen.findViewById(R.id.ll_tip_no_data).getVisibility() == View.VISIBLE);
        // Tapping the no-data tip clears both the keyword and the filters and reloads page one: 20
        // of 25 rows, then 25 after scrolling.
        screen.findViewById(R.id.ll_tip_no_data).performClick();
        ListView list = waitRows(screen, "2", 20);
        assertEquals("", ((AutoCompleteTextView) screen.findViewById(R.id.include_actv_search)).getText().toString());
        list.setSelection(list.getAdapter().getCount() - 1);
        waitRows(screen, "2", 25);
    }

    @Test
    public void tourTeamsAppendTheNextPageOnceASearchIsCleared() {
        signIn();
        // 22 copies plus the seed team give 23 teams: 20 on the first page (adapter count 21) and
        // 3 more on the next (count 24).
        copies("tours", 0, 22);
        TourTeamListActivity teams = launch(TourTeamListActivity.class, new Intent().putExtra("title", "旅游团队"));
        ListView list = (ListView) teams.findViewById(R.id.tour_team_pull_refresh_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
        AutoCompleteTextView search = (AutoCompleteTextView) teams.findViewById(R.id.include_actv_search);
        // A keyword with no match ends in the all-loaded toast. Clearing it must bring back page
        // one with a working next page, not a list stuck on the empty search.
        search.setText("不存在");
        waitUntil(() -> toastShown("数据加载完毕！"));
        search.setText("");
        waitUntil(() -> list.getAdapter().getCount() == 21);
        list.setSelection(list.getAdapter().getCount() - 1);
        waitUntil(() -> list.getAdapter().getCount() == 24, () -> "rows " + (list.getAdapter().getCount() - 1));
    }

    @Test
    public void withoutNetworkTheListOffersTheSettings() {
        signIn();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen shows the no-network tip, and tapping it opens the
        // wireless settings.
        shadowOf(manager).setActiveNetworkInfo(null);
        SceneryListActivity screen = list("4", "", "");
        waitUntil(() -> screen.findViewById(R.id.ll_tip_no_network).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.ll_tip_no_network).performClick();
        assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS, shadowOf(screen.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void rowLinksOpenTheirDetailScreens() {
        signIn();
        SceneryListActivity scenic = list("3", "", "");
        ListView rows = waitRows(scenic, "3", 6);
        // Builds the row view at position 1, the first data row, straight from the adapter and
        // taps its detail link. The started intent shows which screen and extras were chosen.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_detail).performClick();
        Intent old = shadowOf(scenic).getNextStartedActivity();
        assertEquals(SceneryDetailActivity.class.getName(), old.getComponent().getClassName());
        assertEquals("S510100001", old.getStringExtra("scenicCode"));
        // Config.isScenicNew switches the same link to SceneryDetailNewActivity, which receives
        // the row id instead of the scenic code.
        Config.isScenicNew = true;
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_detail).performClick();
        Intent fresh = shadowOf(scenic).getNextStartedActivity();
        assertEquals(SceneryDetailNewActivity.class.getName(), fresh.getComponent().getClassName());
        assertEquals("101", fresh.getStringExtra("id"));

        SceneryListActivity agencies = list("2", "", "");
        rows = waitRows(agencies, "2", 2);
        assertTrue(texts(rows.getAdapter().getView(1, null, rows)).contains("5A旅行社"));
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_detail).performClick();
        Intent agency = shadowOf(agencies).getNextStartedActivity();
        assertEquals(TravelDetailsActivity.class.getName(), agency.getComponent().getClassName());
        assertEquals("301", agency.getStringExtra("id"));

        // Set before the hotel list opens; under this city name, the hotel rows show the more
        // link.
        Config.CITYNAME = "鄂尔多斯";
        SceneryListActivity hotels = list("1", "", "");
        rows = waitRows(hotels, "1", 3);
        View hotel = rows.getAdapter().getView(1, null, rows);
        assertEquals(View.VISIBLE, hotel.findViewById(R.id.tv_more).getVisibility());
        hotel.findViewById(R.id.tv_more).performClick();
        Intent detail = shadowOf(hotels).getNextStartedActivity();
        assertEquals(HotelDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The phone link asks first, and only after confirming is a dial intent with the row's
        // number started on the application.
        hotel.findViewById(R.id.item_hotel_tv_contactphone).performClick();
        confirm();
        assertEquals("tel:028-85506666", shadowOf(hotels.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void videoMonitoringGroupsMonitorsByScenicAreaAndPlaysOne() {
        signIn();
        VedioListActivity screen = launch(VedioListActivity.class, new Intent());
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.vediolist_pull_refresh_exlist);
        // Monitors are grouped by scenic area into five groups, with the total echoed in the city
        // button label.
        waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 5);
        assertEquals("四川(5个)", ((Button) screen.findViewById(R.id.choose_tv_city_name)).getText().toString());
        // Group 2 holds three monitors. Tapping monitor 1 of group 0 hands its stream URL to
        // VitamioVideoPlayer.
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(2));
        list.getExpandableListAdapter().getChildView(0, 1, false, null, list).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(VitamioVideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("http://video.example/101/2.m3u8", play.getStringExtra("videoPath"));
        screen.findViewById(R.id.choose_ll_city).performClick();
        pick(2);
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("阿坝州(1个)", ((Button) screen.findViewById(R.id.choose_tv_city_name)).getText().toString());
    }

    @Test
    public void videoMonitoringAddsTheNextPageBelowAndRefreshesFromTheFirst() {
        signIn();
        // Seven copies bring the areas to 12, so the first page shows 10 groups and the next page
        // adds 2.
        copies("scenics", 0, 7);
        VedioListActivity screen = launch(VedioListActivity.class, new Intent());
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.vediolist_pull_refresh_exlist);
        waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 10);
        // In the flat adapter, clicking the last item appends the next page and clicking item 0
        // reloads from page one.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 12);
        list.getAdapter().getView(0, null, list).performClick();
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 10);
        // A typed key, its clearing and each filter change ask for page 1, once.
        ((AutoCompleteTextView) screen.findViewById(R.id.include_actv_search)).setText("武侯");
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        screen.findViewById(R.id.include_ib_clear).performClick();
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 10);
        enter(screen, "洱海");
        waitUntil(() -> screen.findViewById(R.id.ll_tip_no_data).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.choose_ll_city).performClick();
        pick(0);
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getExpandableListAdapter().getGroupCount() == 10);
        screen.findViewById(R.id.choose_ll_level).performClick();
        pick(0);
        // Waiting a fixed 1.5 seconds, rather than for a count, lets any extra load show up as
        // more than 10 groups.
        long settled = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > settled);
        assertEquals(10, list.getExpandableListAdapter().getGroupCount());
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 12);
        // With exactly one full page, the empty next page keeps the rows shown.
        JSONArray scenics = server.data().getJSONArray("scenics");
        // Removing two areas leaves exactly 10, one full page, so the next page request comes back
        // empty.
        scenics.remove(scenics.size() - 1);
        scenics.remove(scenics.size() - 1);
        list.getAdapter().getView(0, null, list).performClick();
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 10);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        // The wait is fixed because no count changes that could be waited on.
        long answered = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > answered);
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
