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
    private byte dataType = Constant1.TYPE_SCENIC;
    private String identifying = "", region = "", regionName = "", levelName = "";
    private MarkerMapView mapView;
    private FrameLayout popup;
    private AutoCompleteTextView actvSearch;
    private final ArrayList<HashMap<String, Object>> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_map);
        String mapDataType = getIntent().getStringExtra("map_data_type");
        if ("map_data_type_hotel".equals(mapDataType)) {
            dataType = Constant1.TYPE_HOTEL;
        } else if ("map_data_type_agency".equals(mapDataType)) {
            dataType = Constant1.TYPE_AGENCY;
        }
        identifying = text(getIntent().getStringExtra("identifying"));
        region = text(getIntent().getStringExtra("region"));
        regionName = text(getIntent().getStringExtra("regionName"));
        levelName = text(getIntent().getStringExtra("levelName"));
        mapView = (MarkerMapView) findViewById(R.id.map_view);
        mapView.setCenter(SplashActivity.infoConfig.getLng(), SplashActivity.infoConfig.getLat());
        popup = (FrameLayout) findViewById(R.id.map_fl_popup);
        actvSearch = (AutoCompleteTextView) findViewById(R.id.include_actv_search);
        actvSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    Common.hideInputWindow(MapActivity.this);
                    String key = actvSearch.getText().toString().trim();
                    if (HelpUtils.isnotNull(key)) {
                        SpFile.saveHistory(key, historyKey());
                        SpFile.dropTextView(MapActivity.this, actvSearch, historyKey(), key);
                    }
                    getData(key);
                }
                return false;
            }
        });
        RadioGroup types = (RadioGroup) findViewById(R.id.map_rg_type);
        types.check(dataType == Constant1.TYPE_HOTEL ? R.id.map_rb_hotel
                : dataType == Constant1.TYPE_AGENCY ? R.id.map_rb_agency : R.id.map_rb_scenic);
        types.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                dataType = checkedId == R.id.map_rb_hotel ? Constant1.TYPE_HOTEL
                        : checkedId == R.id.map_rb_agency ? Constant1.TYPE_AGENCY
                        : checkedId == R.id.map_rb_bus ? Constant1.TYPE_BUS : Constant1.TYPE_SCENIC;
                // A level belongs to the type it was picked for; the region stays.
                identifying = "";
                levelName = "";
                actvSearch.setText("");
                showTitle();
                getData("");
            }
        });
        showTitle();
        getData("");
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private String historyKey() {
        return dataType == Constant1.TYPE_HOTEL ? Constant1.SEARCH4HOTELMAP : dataType == Constant1.TYPE_AGENCY
                ? Constant1.SEARCH4AGENCYMAP : dataType == Constant1.TYPE_BUS ? Constant1.SEARCH4BUSMAP : Constant1.SEARCH4SCENERYMAP;
    }

    /** The title bar's button goes back to the list of the shown type, with the filters it came with. */
    private void showTitle() {
        View.OnClickListener back = dataType == Constant1.TYPE_BUS ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", dataType == Constant1.TYPE_HOTEL ? "1" : dataType == Constant1.TYPE_AGENCY ? "2" : "3");
                bundle.putString("identifying", identifying);
                bundle.putString("region", region);
                bundle.putString("regionName", regionName);
                bundle.putString("levelName", levelName);
                PhoneUtils.hrefActivity(MapActivity.this, new SceneryListActivity(), bundle, 0);
                finish();
            }
        };
        setBaseInfo("地图", true, "列表", back);
    }

    private void getData(String search) {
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
                ShowToast.showText(state == 2 ? "请检查网络是否连接，或者网络状态良好！" : "暂无相关数据");
            }
        };
        if (dataType == Constant1.TYPE_BUS) {
            RequestData.getUrlBusList(1, SplashActivity.infoConfig.getRegion(), this, -1, search, Constant1.BUSLISTURL, shown);
        } else {
            String url = dataType == Constant1.TYPE_HOTEL ? Constant1.HOTELLISTURL
                    : dataType == Constant1.TYPE_AGENCY ? Constant1.TRAVELLISTURL : Constant1.SCENERYLISTURL;
            RequestData.getUrlList(this, -1, search, url + "&levels=" + identifying + "&region=" + region, shown);
        }
    }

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

    private static String value(HashMap<String, Object> row, String key) {
        return HelpUtils.isnotNull(row.get(key)) ? "" + row.get(key) : "";
    }

    private void showPopup(int index) {
        final HashMap<String, Object> row = rows.get(index);
        OverlayModel model = new OverlayModel();
        model.modelType = dataType - 1;
        model.title = value(row, dataType == Constant1.TYPE_BUS ? "busnum" : "name");
        model.secTip = value(row, "levels");
        model.tip = value(row, "levels");
        model.name = value(row, dataType == Constant1.TYPE_BUS ? "driver" : "contactor");
        model.tel = value(row, "phone");
        model.addr = value(row, "address");
        model.other = value(row, dataType == Constant1.TYPE_BUS ? "tname" : "runteams");
        MapOverlayMsgWindow window = new MapOverlayMsgWindow(this);
        MapOverlayMsgWindow.TipFillClickListener tip = null;
        View.OnClickListener open = null;
        if (dataType == Constant1.TYPE_SCENIC) {
            tip = new MapOverlayMsgWindow.TipFillClickListener() {
                @Override
                public void onTipFillClick() {
                    Bundle bundle = new Bundle();
                    bundle.putString("scenicCode", value(row, "resourcecode"));
                    bundle.putString("id", value(row, "id"));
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
            tip = new MapOverlayMsgWindow.TipFillClickListener() {
                @Override
                public void onTipFillClick() {
                    showTrack(value(row, "busnum"));
                }
            };
        }
        window.setModel(model, index + 1, tip, open);
        popup.removeAllViews();
        popup.addView(window);
    }

    private void showTrack(String busnum) {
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
