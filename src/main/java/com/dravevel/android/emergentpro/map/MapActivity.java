/*
 * Shows one type of place (scenic spot, hotel, agency or bus) as map markers and reloads them
 * whenever the type or search text changes. onCreate reads the type and filters from the intent,
 * and setType fixes the type-dependent fields that showTitle and getData read later, so it must
 * run before them. getData fills rows, showMarkers turns rows into points in the same order, and a
 * tap on marker n opens showPopup(n), which reads rows.get(n). For buses the popup can ask
 * showTrack to draw that bus's route.
 */
package com.dravevel.android.emergentpro.map;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.android.dravevel.emergent.R;
import com.dravevel.android.TMap.entity.OverlayModel;
import com.dravevel.android.TMap.ui.MapOverlayMsgWindow;
import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.common.EType;
import com.dravevel.android.emergentpro.common.InitList;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.scenery.SceneryDetailActivity;
import com.dravevel.android.emergentpro.scenery.SceneryListActivity;
import com.dravevel.android.emergentpro.splash.SplashActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stub.map.MarkerMapView;
import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JSONUtils;
import z.com.systemutils.PhoneUtils;

/**
 * 地图：景区、酒店、旅行社或车辆显示为标注，点击标注弹出详情窗口；车辆可查看轨迹
 */
public class MapActivity extends BaseActivity {
    /**
     * Starts as scenic; setType replaces it, and getData, showTitle, levelName and showPopup
     * branch on it.
     */
    private byte dataType = Constant1.TYPE_SCENIC;
    /**
     * Filters from the intent: identifying is sent as the levels parameter and region as the
     * region parameter, and all four go back to the list screen.
     */
    private String identifying = "", region = "", regionName = "", levelName = "";
    /**
     * Set only by setType; the bus case leaves listType and listUrl as they were, since neither
     * getData nor showTitle uses them for buses.
     */
    private String historyKey, listType, listUrl;
    private MarkerMapView mapView;
    private FrameLayout popup;
    private AutoCompleteTextView actvSearch;
    /**
     * Rows of the latest response; markers are built from it in order, so marker index n always
     * means rows.get(n). Both callbacks clear it, so an old list never outlives a new request.
     */
    private final ArrayList<HashMap<String, Object>> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_map);
        // Opened from the home screen the intent has no extras: every filter stays empty.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        String mapDataType = extras.getString("map_data_type", "");
        int checkedId = R.id.map_rb_scenic;
        if (mapDataType.equals("map_data_type_hotel")) {
            checkedId = R.id.map_rb_hotel;
        } else if (mapDataType.equals("map_data_type_agency")) {
            checkedId = R.id.map_rb_agency;
        }
        RadioGroup types = (RadioGroup) findViewById(R.id.map_rg_type);
        // check runs before the listener below is registered, so it selects the button without
        // firing a second load; setType is then called by hand to match it.
        types.check(checkedId);
        setType(checkedId);
        identifying = extras.getString("identifying", "");
        region = extras.getString("region", "");
        regionName = extras.getString("regionName", "");
        levelName = extras.getString("levelName", "");
        mapView = (MarkerMapView) findViewById(R.id.map_view);
        // SplashActivity.infoConfig must already be loaded, or this line fails before the map is
        // shown.
        mapView.setCenter(SplashActivity.infoConfig.getLng(), SplashActivity.infoConfig.getLat());
        popup = (FrameLayout) findViewById(R.id.map_fl_popup);
        actvSearch = (AutoCompleteTextView) findViewById(R.id.include_actv_search);
        actvSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter triggers, so one press loads once; returning
                // false leaves the event to the view's default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    Common.hideInputWindow(MapActivity.this);
                    String key = actvSearch.getText().toString().trim();
                    // Only a non-blank term is saved to the current type's history, but a blank
                    // one still reloads, which drops the search filter.
                    if (HelpUtils.isnotNull(key)) {
                        SpFile.saveHistory(key, historyKey);
                        SpFile.dropTextView(MapActivity.this, actvSearch, historyKey, key);
                    }
                    getData(key);
                }
                return false;
            }
        });
        types.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setType(checkedId);
                // A level belongs to the type it was picked for; the region stays.
                identifying = "";
                levelName = "";
                // The old search text is cleared to match the unfiltered load below.
                actvSearch.setText("");
                showTitle();
                getData("");
            }
        });
        showTitle();
        getData("");
    }

    /** The checked type button picks the data shown, its search history, its list ("type") and its address. */
    private void setType(int checkedId) {
        switch (checkedId) {
            case R.id.map_rb_hotel:
                dataType = Constant1.TYPE_HOTEL;
                historyKey = Constant1.SEARCH4HOTELMAP;
                // The list type strings are "1" for hotels, "2" for agencies and "3" for scenic
                // spots; SceneryListActivity receives them under "type".
                listType = "1";
                listUrl = Constant1.HOTELLISTURL;
                break;
            case R.id.map_rb_agency:
                dataType = Constant1.TYPE_AGENCY;
                historyKey = Constant1.SEARCH4AGENCYMAP;
                listType = "2";
                listUrl = Constant1.TRAVELLISTURL;
                break;
            case R.id.map_rb_bus:
                dataType = Constant1.TYPE_BUS;
                historyKey = Constant1.SEARCH4BUSMAP;
                break;
            default:
                dataType = Constant1.TYPE_SCENIC;
                historyKey = Constant1.SEARCH4SCENERYMAP;
                listType = "3";
                listUrl = Constant1.SCENERYLISTURL;
                break;
        }
    }

    /** The title bar's button goes back to the list of the shown type, with the filters it came with. */
    private void showTitle() {
        // Buses have no list to go back to, so the button gets no listener.
        View.OnClickListener back = dataType == Constant1.TYPE_BUS ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", listType);
                bundle.putString("identifying", identifying);
                bundle.putString("region", region);
                bundle.putString("regionName", regionName);
                bundle.putString("levelName", levelName);
                PhoneUtils.hrefActivity(MapActivity.this, new SceneryListActivity(), bundle, 0);
                // Finishing the map means going back from the list does not return here.
                finish();
            }
        };
        setBaseInfo("地图", true, "列表", back);
    }

    private void getData(String search) {
        // Any open detail window is removed first, since it refers to a row of the list about to
        // be replaced.
        popup.removeAllViews();
        RequestData.RequestTwoInterface shown = new RequestData.RequestTwoInterface() {
            @Override
            public void returnData(String result, int total) {
                rows.clear();
                rows.addAll(JSONUtils.getListfromJsonStr(result));
                showMarkers();
            }

            @Override
            public void returnFailer(int state) {
                rows.clear();
                showMarkers();
                // State 2 shows the network message; any other failure state says there is no
                // data.
                ShowToast.showText(state == 2 ? "请检查网络是否连接，或者网络状态良好！" : "暂无相关数据");
            }
        };
        if (dataType == Constant1.TYPE_BUS) {
            // Buses are filtered by the region in SplashActivity.infoConfig, not by the region
            // passed in the intent.
            RequestData.getUrlBusList(1, SplashActivity.infoConfig.getRegion(), this, -1, search, Constant1.BUSLISTURL, shown);
        } else {
            // Filters are appended even when empty: with no level and no region the address ends
            // in "&levels=&region=".
            RequestData.getUrlList(this, -1, search, listUrl + "&levels=" + identifying + "&region=" + region, shown);
        }
    }

    /**
     * Returns {longitude, latitude}; a missing or unparsable value gives NaN for both instead of
     * throwing. A null field becomes the text "null", which Double.parseDouble rejects, so such a
     * row still yields a point and later rows keep their indexes.
     */
    private static double[] point(HashMap<String, Object> row) {
        try {
            return new double[]{Double.parseDouble("" + row.get("longitude")), Double.parseDouble("" + row.get("latitude"))};
        } catch (NumberFormatException e) {
            return new double[]{Double.NaN, Double.NaN};
        }
    }

    private void showMarkers() {
        List<double[]> points = new ArrayList<>();
        for (HashMap<String, Object> row : rows) {
            points.add(point(row));
        }
        mapView.setMarkers(points, new MarkerMapView.OnMarkerTapListener() {
            @Override
            public void onMarkerTap(int index) {
                showPopup(index);
            }
        });
    }

    /** Scenic and agency rows carry their level's name; a hotel's level code is named by the cached hotel levels. */
    private String levelName(HashMap<String, Object> row) {
        // A missing level reads as the same placeholder the popup uses for other missing fields.
        String level = HelpUtils.isnotNull(row.get("levels")) ? "" + row.get("levels") : "暂无";
        // Only the hotel type looks the code up; scenic and agency rows return their text as it
        // is. Example: levels "3" with a hotel level whose value is "3" returns that level's key,
        // and with no match "3" is returned.
        ArrayList<EType> hotelLevels = dataType == Constant1.TYPE_HOTEL ? InitList.initTypes(this, 1, "", false) : null;
        if (hotelLevels != null) {
            for (EType hotelLevel : hotelLevels) {
                if (hotelLevel.getValue().equals(level)) {
                    level = hotelLevel.getKey();
                }
            }
        }
        return level;
    }

    private void showPopup(int index) {
        final HashMap<String, Object> row = rows.get(index);
        OverlayModel model = new OverlayModel();
        // The window's model type is dataType minus one, so the Constant1 type values and the
        // window's numbering must stay one apart.
        model.modelType = dataType - 1;
        model.tel = HelpUtils.isnotNull(row.get("phone")) ? "" + row.get("phone") : "暂无";
        model.addr = HelpUtils.isnotNull(row.get("address")) ? "" + row.get("address") : "暂无";
        if (dataType == Constant1.TYPE_BUS) {
            // A bus popup shows its number as the title, its driver as the name and tname in the
            // other slot, and has no level.
            model.title = HelpUtils.isnotNull(row.get("busnum")) ? "" + row.get("busnum") : "暂无";
            model.name = HelpUtils.isnotNull(row.get("driver")) ? "" + row.get("driver") : "暂无";
            model.other = HelpUtils.isnotNull(row.get("tname")) ? "" + row.get("tname") : "暂无";
        } else {
            model.title = HelpUtils.isnotNull(row.get("name")) ? "" + row.get("name") : "暂无";
            model.secTip = levelName(row);
            model.tip = model.secTip;
            model.name = HelpUtils.isnotNull(row.get("contactor")) ? "" + row.get("contactor") : "暂无";
            model.other = HelpUtils.isnotNull(row.get("runteams")) ? "" + row.get("runteams") : "暂无";
        }
        MapOverlayMsgWindow window = new MapOverlayMsgWindow(this);
        MapOverlayMsgWindow.TipFillClickListener tip = null;
        View.OnClickListener open = null;
        // Only scenic popups open the detail screen; the tip and the window's open click share one
        // listener, copied into a final variable so the inner class can call it.
        if (dataType == Constant1.TYPE_SCENIC) {
            tip = new MapOverlayMsgWindow.TipFillClickListener() {
                @Override
                public void onTipFillClick() {
                    Bundle bundle = new Bundle();
                    bundle.putString("scenicCode", "" + row.get("resourcecode"));
                    bundle.putString("id", "" + row.get("id"));
                    PhoneUtils.hrefActivity(MapActivity.this, new SceneryDetailActivity(), bundle, 0);
                }
            };
            final MapOverlayMsgWindow.TipFillClickListener detail = tip;
            open = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detail.onTipFillClick();
                }
            };
        } else if (dataType == Constant1.TYPE_BUS) {
            // A bus tip draws that bus's track; hotel and agency popups pass null for both
            // listeners.
            tip = new MapOverlayMsgWindow.TipFillClickListener() {
                @Override
                public void onTipFillClick() {
                    showTrack("" + row.get("busnum"));
                }
            };
        }
        // The window gets the row's one-based number, so the first marker (index 0) is passed as
        // 1.
        window.setModel(model, index + 1, tip, open);
        // The previous window is removed so at most one popup is on screen.
        popup.removeAllViews();
        popup.addView(window);
    }

    private void showTrack(String busnum) {
        // Track points go through point, so bad coordinates become NaN points; the markers and
        // rows stay as they were.
        RequestData.getUrl(this, 1, busnum, Constant1.BUSLOCUSDATALISTURL, new RequestData.RequestTwoInterface() {
            @Override
            public void returnData(String result, int total) {
                List<double[]> points = new ArrayList<>();
                for (HashMap<String, Object> row : JSONUtils.getListfromJsonStr(result)) {
                    points.add(point(row));
                }
                mapView.setTrack(points);
            }

            @Override
            public void returnFailer(int state) {
                ShowToast.showText("暂无轨迹数据");
            }
        });
    }
}
