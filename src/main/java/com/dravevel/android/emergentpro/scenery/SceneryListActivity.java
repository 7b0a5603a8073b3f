/*
 * Shows a paged, filterable list of one of four resource kinds, chosen by the "type" launch extra
 * (1 hotel, 2 travel agency, 3 scenic spot, 4 guide; a non-numeric value falls back to 3).
 * onCreate reads the launch extras first. initView then binds the widgets and requests page 1.
 * initDiffData runs last and sets the title, the map button, the search-history key and the city
 * and level menus. getData builds one request string from the type's base URL, the level and
 * region filters and a trailing flag, and its callback appends rows to the shared listItems and
 * creates or refreshes that type's adapter. Filter picks, Enter and the no-data tap all set pageNo
 * back to 1 before reloading, and scrolling to the last row asks for the next page.
 */
package com.dravevel.android.emergentpro.scenery;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dravevel.emergent.R;
import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.common.EType;
import com.dravevel.android.emergentpro.common.InitList;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.common.ShowDialog;
import com.dravevel.android.emergentpro.dao.AgencyAdapter;
import com.dravevel.android.emergentpro.dao.GuideOrLeaderAdapter;
import com.dravevel.android.emergentpro.dao.HotelAdapter;
import com.dravevel.android.emergentpro.dao.SceneryAdapter;
import com.dravevel.android.emergentpro.map.MapActivity;
import com.dravevel.android.emergentpro.splash.SplashActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JSONUtils;
import z.com.systemutils.PhoneUtils;

/**
 * @category 资源列表界面
 * @category 1:酒店，2:旅行社,3:景区,4:导游
 */
public class SceneryListActivity extends BaseActivity implements View.OnKeyListener, AdapterView.OnItemClickListener,
        View.OnClickListener {
    /**
     * Placeholders for an empty list: returnFailer shows one of them only while listItems is
     * empty, and returnData hides both once rows arrive.
     */
    private LinearLayout llNoData, llNoNetwork;
    private TextView tv_include_tip_no_data;
    private Button btnCity, btnLevel;
    private AutoCompleteTextView actvSearch;

    /**
     * mListView points at whichever of the two pull-to-refresh lists fits the type, and every
     * listener and adapter call goes through it.
     */
    private PullToRefreshListView mListView, moListView, msListView;
    private ImageButton ibClearKey;
    private GuideOrLeaderAdapter adapter;// 导游or领队
    private AgencyAdapter aAdapter; // 旅行社
    private SceneryAdapter sAdapter;// 景区
    private HotelAdapter hAdapter;// 饭店
    /**
     * strSearchKey holds the current trimmed box text; strPreSearchKey keeps the last non-empty
     * key, which Enter and next-page loads send.
     */
    private String strSearchKey = "", strPreSearchKey = "";
    /**
     * Next page to request; returnData increments it after each response, so it is 2 after the
     * first load.
     */
    private int pageNo = 1;
    private ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
    private String strLeftFilter = "", strRightFilter = "";
    private String strLeftFilterTitle = "", strRightFilterTitle = "";
    private int type = 1;// 1:酒店，2:旅行社,3:景区,4:导游
    /**
     * Key under which this type's search history is saved and read back for the dropdown.
     */
    private String saveFiled = "";// 缓存字段
    private String identifying = "", regionName = "", levelName = "";
    /**
     * Total row count from the last response, used to stop paging; being static, it is shared by
     * every instance of this activity.
     */
    private static int SCENIC_SIZE = 0;// 景区list总数
    private StringBuffer sBuffer;
    private ArrayList<EType> rightFilterList;// 右筛选菜单
    private ArrayList<EType> leftFilterList;// 左筛选菜单

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_resource);
        setMenuIcon(R.drawable.btn_earth_selector);
        strLeftFilterTitle = getResources().getString(R.string.search_city);// 城市筛选框标题
        try {
            // Assignments made before an exception are kept, so a bad "type" still leaves the
            // filter extras in place.
            strRightFilter = getIntent().getStringExtra("level");
            String strType = getIntent().getStringExtra("type");
            identifying = getIntent().getStringExtra("identifying");
            strLeftFilter = getIntent().getStringExtra("region");
            regionName = getIntent().getStringExtra("regionName");
            levelName = getIntent().getStringExtra("levelName");
            Log.e("type=" + strType + ",identifying=" + identifying + ",strLeftFilter=" + strLeftFilter + ",regionName=" + regionName + ",levelName=" + levelName);
            // A missing or empty type extra keeps the default of 1, while a non-numeric one makes
            // parseInt throw and lands in the catch.
            if (HelpUtils.isnotNull(strType))
                type = Integer.parseInt(strType);
        } catch (Exception e) {
            type = 3;
        }
        // initView must run before initDiffData, which writes to btnLevel and btnCity that
        // initView looks up; initView also sends the first request, so page 1 uses the filters
        // from the intent.
        initView();
        initDiffData();
    }

    /**
     * 根据资源类型，初始化不同的数据
     */
    private void initDiffData() {
        // Any type other than 1 to 3, including 4, gets the guide title; only types 1 to 3 get the
        // map button label and this activity as its click listener.
        String title = type == 1 ? "酒店" : (type == 2 ? "旅行社" : (type == 3 ? "景区" : "导游"));
        setBaseInfo(title, true, (type == 1 ? "地图" : (type == 2 ? "地图" : (type == 3 ? "地图" : ""))), (type == 1 ? this : (type == 2 ? this : (type == 3 ? this : null))));
        // For type 3 this builds "按景区等级选择".
        strRightFilterTitle = new StringBuffer().append("按").append(title).append("等级选择").toString();//筛选框标题
        // The history key follows the same fallback: every type beyond 3 shares "guide_keys".
        saveFiled = type == 1 ? "hotel_keys" : (type == 2 ? "agency_keys" : (type == 3 ? "scenery_keys" : "guide_keys"));
        // 初始化右侧等级筛选菜单
        rightFilterList = InitList.initTypes(this, type, strRightFilter, true);
        btnLevel.setText(HelpUtils.isnotNull(strRightFilter) ? strRightFilter : getResources().getString(R.string.search_level));
        if (HelpUtils.isnotNull(regionName))
            btnCity.setText(regionName);
        // 初始化左侧城市筛选菜单
        leftFilterList = InitList.initCities(this, regionName, true);
        // A levelName extra overrides the level: the menu is rebuilt with it preselected and it
        // replaces the button label set just above.
        if (HelpUtils.isnotNull(levelName)) {
            rightFilterList = InitList.initTypes(this, type, levelName, true);
            btnLevel.setText(levelName);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
        llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);
        tv_include_tip_no_data = (TextView) findViewById(R.id.include_tip_no_data);
        tv_include_tip_no_data.setText("暂无相关数据");

        btnCity = (Button) findViewById(R.id.choose_tv_city_name);
        btnLevel = (Button) findViewById(R.id.choose_tv_level_name);
        // Default city label from the splash config; initDiffData later replaces it when a
        // regionName extra is present.
        btnCity.setText(SplashActivity.infoConfig.getCityName());
        actvSearch = (AutoCompleteTextView) findViewById(R.id.include_actv_search);
        ibClearKey = (ImageButton) findViewById(R.id.include_ib_clear);
        actvSearch.addTextChangedListener(mTextWatcher);
        actvSearch.setOnKeyListener(this);
        msListView = (PullToRefreshListView) findViewById(R.id.resource_pull_refresh_slist);// 景区
        moListView = (PullToRefreshListView) findViewById(R.id.resource_pull_refresh_list);// 酒店、旅行社、导游
        // The scenic type uses its own list widget, and the other types share the second one; the
        // unused list is hidden.
        if (type == 3) { // 景区
            mListView = msListView;
            msListView.setVisibility(View.VISIBLE);
            moListView.setVisibility(View.GONE);
        } else { // 酒店、旅行社、导游
            mListView = moListView;
            moListView.setVisibility(View.VISIBLE);
            msListView.setVisibility(View.GONE);
        }
        mListView.setOnItemClickListener(this);
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                int size = listItems.size();
                // The next page loads only when at least 20 rows are held, that count differs from
                // the server total and it is a multiple of 20. For example, 40 of 57 requests page
                // 3; 57 of 57 stops; 45 stops because 45 % 20 is not 0.
                if (!(size >= 20) || !(size != SCENIC_SIZE) || !(size % 20 == 0)) {
                    ShowToast.showText("数据加载完毕");
                    return;
                } else {// 加载下一页
                    // Next pages reuse the last key, so appended rows match the current search.
                    if (!TextUtils.isEmpty(strPreSearchKey))
                        getData(strPreSearchKey, true);
                    else
                        getData("", true);
                }
            }
        });
        getData("", true);
    }

    /**
     * 获取数据
     */
    private void getData(String search, boolean isShowPb) {
        // The buffer is rebuilt on each call, so no earlier parameters carry over.
        sBuffer = new StringBuffer();
        String rootUrl = (type == 1 ? Constant1.HOTELLISTURL : (type == 2 ? Constant1.TRAVELLISTURL : (type == 3 ? Constant1.SCENERYLISTURL : Constant1.GUIDELISTURL)));
        // Only identifying is sent as levels, not strRightFilter, and an empty region filter is
        // sent as an empty value.
        sBuffer.append(rootUrl).append("&levels=").append(identifying).append("&region=")
                .append(HelpUtils.isnotNull(strLeftFilter) ? strLeftFilter : "");
        // The boolean travels inside the same string, after a comma at the end, instead of as a
        // separate argument.
        if (isShowPb) sBuffer.append(",true");
        else sBuffer.append(",false");
        RequestData.getUrlList(this, pageNo, search, sBuffer.toString(), new RequestData.RequestTwoInterface() {
            @Override
            public void returnData(String result, int totalNum) {
                // Page 1 replaces the rows; any later page appends to them.
                if (pageNo == 1)
                    listItems.clear();
                SCENIC_SIZE = totalNum;
                // The page advances as soon as a response arrives, before its rows are parsed.
                pageNo++;
                ArrayList<HashMap<String, Object>> lists = (ArrayList<HashMap<String, Object>>) JSONUtils
                        .getListfromJsonStr(result);
                listItems.addAll(lists);
                // With no rows at all, the method returns early and leaves the placeholders as
                // they were.
                if (listItems == null || listItems.size() < 1) return;
                llNoData.setVisibility(View.GONE);
                llNoNetwork.setVisibility(View.GONE);
                // Each type keeps its own adapter, built once over the same listItems object, so
                // later appends only need notifyDataSetChanged.
                switch (type) {
                    case 1:// 酒店
                        if (hAdapter == null) {
                            hAdapter = new HotelAdapter(SceneryListActivity.this,
                                    listItems);
                            mListView.setAdapter(hAdapter);
                        } else
                            hAdapter.notifyDataSetChanged();
                        break;
                    case 2:// 旅行社
                        if (aAdapter == null) {
                            aAdapter = new AgencyAdapter(SceneryListActivity.this, listItems);
                            mListView.setAdapter(aAdapter);
                        } else
                            aAdapter.notifyDataSetChanged();
                        break;
                    case 3:// 景区
                        if (sAdapter == null) {
                            sAdapter = new SceneryAdapter(SceneryListActivity.this, listItems);
                            mListView.setAdapter(sAdapter);
                        } else {
                            sAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 4:// 导游
                        if (adapter == null) {
                            adapter = new GuideOrLeaderAdapter(SceneryListActivity.this, listItems);
                            mListView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
            }

            @Override
            public void returnFailer(int codeId) {
                // Codes 2 (no network) and 3 (no data) are the only ones handled. With rows
                // already on screen, only a toast appears and the list stays.
                switch (codeId) {
                    case 2://无网
                        if (listItems.size() == 0) {
                            llNoData.setVisibility(View.GONE);
                            llNoNetwork.setVisibility(View.VISIBLE);
                        } else
                            ShowToast.showText("暂无网络，无法加载更多信息，请检查网络！");
                        break;
                    case 3://无数据
                        if (listItems.size() == 0) {
                            llNoData.setVisibility(View.VISIBLE);
                            llNoNetwork.setVisibility(View.GONE);
                        } else
                            ShowToast.showText("数据加载完毕！");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.z_main_btn_top_menu://跳转到地图
                Bundle bundle = new Bundle();
                // The label currently shown is passed on, so the map gets the level as the user
                // sees it.
                levelName = btnLevel.getText().toString();
                // Type 3 maps to scenic and type 1 to hotel; every other type is sent as agency.
                String map_data_type = type == 3 ? "map_data_type_scenic" : (type == 1 ? "map_data_type_hotel" : "map_data_type_agency");
                bundle.putString("map_data_type", map_data_type);
                bundle.putString("identifying", identifying);
                bundle.putString("region", strLeftFilter);
                bundle.putString("regionName", regionName);
                bundle.putString("levelName", levelName);
                Log.e("景区---->" + identifying + "---" + strLeftFilter + "---" + regionName + "---" + levelName);
                PhoneUtils.hrefActivity(SceneryListActivity.this, new MapActivity(), bundle, 1);
                // Finishing right after the launch removes this list from the back stack.
                finish();
                break;
            case R.id.choose_ll_level:// 分类选择
                showSelectDialog(0);
                break;
            case R.id.choose_ll_city:// 省市选择
                showSelectDialog(1);
                break;
            // Tapping the no-data placeholder drops both filters, restores the default labels and
            // selects index 0 of each menu.
            case R.id.ll_tip_no_data:// 点击切换
                btnCity.setText(SplashActivity.infoConfig.getCityName());
                btnLevel.setText(getResources().getString(R.string.search_level));
                strRightFilter = "";
                identifying = "";
                strLeftFilter = "";
                pageNo = 1;
                for (int i = 0; i < leftFilterList.size(); i++) {
                    if (i == 0)
                        leftFilterList.get(i).setSelect(true);
                    else
                        leftFilterList.get(i).setSelect(false);
                }
                for (int i = 0; i < rightFilterList.size(); i++) {
                    if (i == 0)
                        rightFilterList.get(i).setSelect(true);
                    else
                        rightFilterList.get(i).setSelect(false);
                }
                // Clearing the search reloads page 1 through the text watcher, now with the reset filters.
                actvSearch.setText("");
                break;
            case R.id.include_ib_clear:
                // Clearing the box triggers the text watcher, which handles the reload.
                actvSearch.setText("");
                strPreSearchKey = "";
                ibClearKey.setVisibility(View.GONE);
                break;
            case R.id.ll_tip_no_network:// 无网络时，只显示界面，可点击切换到系统设置界面设置网络
                PhoneUtils.href2Setting();
                break;
            default:
                break;
        }
    }

    /**
     * 启用筛选选项框
     *
     * @param filterKind 1：左侧 其他：右侧
     */
    private void showSelectDialog(final int filterKind) {
        // 属性集合
        final ArrayList<EType> list = filterKind == 1 ? leftFilterList : rightFilterList;// 筛选条件
        // filterKind 1 picks the city menu and button; any other value, such as the 0 sent by the
        // level click, picks the level pair.
        final Button btnWhich = filterKind == 1 ? btnCity : btnLevel;// 筛选控件
        if (list != null && list.size() > 0) {// 筛选选项集合不为空，则弹出选择对话框
            ShowDialog.showRadioDialog(this,
                    filterKind == 1 ? strLeftFilterTitle : strRightFilterTitle,
                    btnWhich, list, new ShowDialog.DialogInterfaceThree() {
                        @Override
                        public void returnData(ArrayList<EType> list, String values, String name) {
                            Log.e(values);
                            // 根据筛选种类切换筛选值
                            if (filterKind == 1) {// 左侧城市筛选
                                leftFilterList = list;
                                strLeftFilter = values;
                                regionName = name;
                            } else {// 右侧等级筛选
                                rightFilterList = list;
                                strRightFilter = values;
                                // The level value goes into both fields, but only identifying is
                                // used in the request.
                                identifying = values;
                                levelName = name;
                            }
                            // State is reset before the box is cleared, so the reload the watcher
                            // triggers asks for page 1 with the new filter.
                            pageNo = 1;
                            listItems.clear();
                            actvSearch.setText("");
                        }
                    });
        } else {
            // With no options for this menu, a toast is shown instead of the dialog.
            ShowToast.showText(R.string.tip_for_no_type);
        }
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimming makes a whitespace-only entry count as empty.
            strSearchKey = actvSearch.getText().toString().trim();
            // Typing a key only saves it to history and refreshes the dropdown; the search itself
            // is sent on Enter.
            if (strSearchKey.length() >= 1) { // 输入关键字,显示提示清空按钮，并保存进缓存
                ibClearKey.setVisibility(View.VISIBLE);
                if (HelpUtils.isnotNull(strSearchKey)) {
                    SpFile.saveHistory(strSearchKey, saveFiled);
                    SpFile.dropTextView(SceneryListActivity.this, actvSearch, saveFiled, strSearchKey);
                    strPreSearchKey = strSearchKey;
                }
            } else if (HelpUtils.isnotNull(strSearchKey)) {// 清空关键字，隐藏清空按钮
                strPreSearchKey = "";
                ibClearKey.setVisibility(View.GONE);
            } else {
                // An empty box drops the stored key, hides the clear button and goes back to the
                // unfiltered list at page 1.
                strPreSearchKey = "";
                ibClearKey.setVisibility(View.GONE);
                listItems.clear();
                adapter = null;
                pageNo = 1;
                getData("", true);// 重新加载全部数据
            }
        }
    };

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down half of Enter starts a search, so one press sends one request;
        // returning false lets the view handle the key too.
        if (keyCode == KeyEvent.KEYCODE_ENTER & event.getAction() == KeyEvent.ACTION_DOWN) {
            Common.hideInputWindow(this);
            listItems.clear();
            adapter = null;
            pageNo = 1;
            // Searches with the key afterTextChanged stored, starting again from page 1.
            getData(strPreSearchKey, false);
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    /**
     * 在缓存的景区信息中查找该项的resourcecode，找到则返回，否则返回null
     */
    private String hasScenicDetail(int position) {
        try {
            JSONArray array = new JSONArray(SpFile.getString("indexScenicInfo"));
            if (array != null) {
                int resourcecode = array.length();
                if (resourcecode >= 1) {
                    String[] strErrorCodes = new String[resourcecode];
                    for (int i = 0; i < resourcecode; i++) {
                        JSONObject object = array.getJSONObject(i);
                        strErrorCodes[i] = HelpUtils.isnotNull(object.get("resourcecode")) ? object.getString("resourcecode") : "0";
                    }
                    for (int i = 0; i < strErrorCodes.length; i++) {
                        if (listItems.get(position).get("resourcecode").equals(strErrorCodes[i])) {
                            return strErrorCodes[i];
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    // 在缓存的景区信息中查找该项的id，找到则返回，否则返回null
    private String hasScenicDetailid(int position) {
        try {
            JSONArray array = new JSONArray(SpFile.getString("indexScenicInfo"));
            if (array != null) {
                int id = array.length();
                if (id >= 1) {
                    String[] strErrorId = new String[id];
                    for (int i = 0; i < id; i++) {
                        JSONObject object = array.getJSONObject(i);
                        strErrorId[i] = HelpUtils.isnotNull(object.get("id")) ? object.getString("id") : "0";
                    }
                    for (int i = 0; i < strErrorId.length; i++) {
                        if (listItems.get(position).get("id").equals(strErrorId[i])) {
                            return strErrorId[i];
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
