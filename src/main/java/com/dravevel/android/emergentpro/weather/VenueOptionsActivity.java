/*
 * Lets the user pick a city or a scenic spot for the weather screen, and passes the choice back to
 * the caller through setResult on the launching intent. onCreate reads currCity, finds the views,
 * and loads the city grid (from the cached "cities" preference when it is present, else from the
 * network), the hot-scenic grid (from the network, with the cached "scenics" as a fallback) and
 * the stored search history. It then attaches the listeners. Typing stores keywords, and Enter
 * runs a search whose results replace the scroll view. A tap on a grid item or a result puts
 * "cityname"/"region" or "resourcecode"/"sname" on the intent and finishes.
 */
package com.dravevel.android.emergentpro.weather;

import android.content.Intent;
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
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.dravevel.emergent.R;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.dao.CityAdapter;
import com.dravevel.android.emergentpro.splash.SplashActivity;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JSONUtils;
import z.ui.extend.MGridView;

/**
 * 功能： 天气景区选择页面
 */
public class VenueOptionsActivity extends BaseActivity implements View.OnKeyListener {


    private TextView tvLocation;
    private MGridView mgvCitys;
    private MGridView mgvScenerys;
    private CityAdapter adapter;
    /**
     * Stays null until a city list parses with at least one item; the city click guard relies on
     * this.
     */
    private ArrayList<HashMap<String, Object>> cityDatas;
    /**
     * Same rule as cityDatas, for the hot-scenic grid.
     */
    private ArrayList<HashMap<String, Object>> scenicDatas;
    private Button btnClear;
    private TextView tvHistory;
    private MGridView mgvHistory;

    private String currCity;
    private AutoCompleteTextView actvSearch;
    //历史记录
    private ArrayList<HashMap<String, Object>> scenicSearchHistoryList;
    private CityAdapter historyAdapter;

    private ImageButton ibClearKey;


    /**
     * The launching intent is reused as the result intent, so the extras are added to it.
     */
    private Intent intent;
    /**
     * Updated on every text change and read by onKey when Enter is pressed.
     */
    private String strSearchKey;  //搜索关键字
    private ListView lv_result;
    private ScrollView sv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_venue_options);
        intent = getIntent();
        // Falls back to "" when the extra is missing, so tvLocation shows no text.
        currCity = HelpUtils.isnotNull(intent.getStringExtra("currCity")) ? intent.getStringExtra("currCity") : "";
        setBaseInfo("\u5730\u70b9\u9009\u62e9", true, "", null);
        initView();
        initData();
        // The listeners are attached last because they need the views that initView found.
        setListener();
    }

    /**
     * 设置事件监听
     */
    private void setListener() {



        //点击城市网格，将城市传回去
        mgvCitys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The failure entry stands for no list, and a tap on it picks nothing.
                if (cityDatas == null) {
                    return;
                }
                // String concatenation turns a missing map value into the text "null", so a map
                // without "region" sends "null".
                intent.putExtra("cityname", "" + cityDatas.get(position).get("cityname"));
                intent.putExtra("region", "" + cityDatas.get(position).get("region"));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        //点击景点，将景点名和景点代码传回去
        mgvScenerys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (scenicDatas == null) {
                    return;
                }
                intent.putExtra("resourcecode", "" + scenicDatas.get(position).get("resourcecode"));
                intent.putExtra("sname", "" + scenicDatas.get(position).get("sname"));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        //点击搜索历史，将景点名和景点代码传回去
        mgvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This grid gets its adapter only when history exists, so positions always come
                // from scenicSearchHistoryList.
                intent.putExtra("resourcecode", "" + scenicSearchHistoryList.get(position).get("resourcecode"));
                intent.putExtra("sname", "" + scenicSearchHistoryList.get(position).get("sname"));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        //文字监听事件
        actvSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means input made only of spaces gives an empty key and takes the else
                // branch.
                strSearchKey = actvSearch.getText().toString().trim();

                //不为空的时候显示清除按钮
                if (strSearchKey.length() >= 1) {
                    ibClearKey.setVisibility(View.VISIBLE);
                    if (HelpUtils.isnotNull(strSearchKey)) {
                        //如果关键字不为空,存入历史纪录,并显示下拉框选择
                        SpFile.saveHistory(strSearchKey, "weather_scenic_keys");//天气景区搜索历史关联的KEYS
                        SpFile.dropTextView(VenueOptionsActivity.this, actvSearch, "weather_scenic_keys",
                                strSearchKey);
                    }
                } else {
                    // Clearing the text brings the scroll view back and hides the search result
                    // list.
                    sv.setVisibility(View.VISIBLE);
                    lv_result.setVisibility(View.GONE);
                }
            }

        });

        // Enter in the search box is handled by onKey in this class.
        actvSearch.setOnKeyListener(this);
    }


    /**
     * 初始化view
     */
    private void initView() {
        //没有搜索到时显示
        sv = (ScrollView) findViewById(R.id.sv);
        //搜索结果
        lv_result = (ListView) findViewById(R.id.lv_result);
        //文字清空按钮
        ibClearKey = (ImageButton) findViewById(R.id.include_ib_clear);
        //搜索输入框
        actvSearch = (AutoCompleteTextView) findViewById(R.id.include_actv_search);
        //当前位置
        tvLocation = (TextView) findViewById(R.id.venue_options_tv_location);
        //县市网格
        mgvCitys = (MGridView) findViewById(R.id.venue_options_mgv_city);
        //景区网格
        mgvScenerys = (MGridView) findViewById(R.id.venue_options_mgv_scenery);
        //历史纪录网格
        mgvHistory = (MGridView) findViewById(R.id.venue_options_mgv_history);

        //搜索框
        actvSearch.setHint("\u8bf7\u8f93\u5165\u666f\u533a\u540d");

        //历史记录
        tvHistory = (TextView) findViewById(R.id.venue_options_tv_history);
        //清空搜索记录按钮
        btnClear = (Button) findViewById(R.id.venue_options_btn_clear_history);

        tvLocation.setText(currCity);
    }


    /**
     * 初始化数据
     */
    private void initData() {

        // An empty search string sends the result to parseAndShowData, not to the search result
        // list.
        getData("", Constant1.REGIONLISTURL, mgvCitys);
        //热门景区
        getData("", Constant1.HOTSCENCRYURL, mgvScenerys);

        //搜索历史记录数据
        getScenicHistoryData();

    }

    /**
     * History is stored as comma-separated "name#code" entries, as showSearchResult writes them;
     * example: "A#1,B#2" gives two maps with sname A/B and resourcecode 1/2.
     */
    private void getScenicHistoryData() {
        String history = SpFile.getString("weather_scenic_history_keys");

        if (HelpUtils.isnotNull(history)) {
            mgvHistory.setVisibility(View.VISIBLE);
            tvHistory.setText("\u641c\u7d22\u5386\u53f2");
            btnClear.setVisibility(View.VISIBLE);

            String[] historys = history.split(",");
            scenicSearchHistoryList = new ArrayList<>();
            for (String s : historys) {
                String[] scenic = s.split("#");
                HashMap<String, Object> map = new HashMap<>();
                map.put("sname", scenic[0]);
                map.put("resourcecode", scenic[1]);
                scenicSearchHistoryList.add(map);
            }
            // The history adapter uses type 3, while cities use 1 and scenic spots use 2.
            historyAdapter = new CityAdapter(this, scenicSearchHistoryList, 3);
            mgvHistory.setAdapter(historyAdapter);

        } else {
            mgvHistory.setVisibility(View.GONE);
            tvHistory.setText("\u641c\u7d22\u5386\u53f2\uff08\u6682\u65e0\uff09");
            btnClear.setVisibility(View.GONE);
        }
    }

    /**
     * 获取城市和热门景区数据
     */
    private void getData(final String search, final String url, final MGridView gridView) {


        String citys = SpFile.getString("cities");
        // Only an unsearched city request uses the cached "cities" string; every other request
        // goes to the network.
        if (TextUtils.isEmpty(search) && url.equals(Constant1.REGIONLISTURL) && !TextUtils.isEmpty(citys)) {
            //判断citys是否为[]
            if (citys.equals("[]")) {
                // An empty cached array is replaced by a one-entry list built from the city name
                // and region in SplashActivity.infoConfig.
                citys = "[{cityname:" + SplashActivity.infoConfig.getCityName() + ",region:" + SplashActivity.infoConfig.getRegion() + "}]";
            }
            parseAndShowData(url, gridView, citys);
        }
        else {
            // The reply arrives in a callback; searches pass a null gridView, and their branch
            // calls showSearchResult, which does not use it.
            RequestData.getWeatherCityOrScenicList(this, search, url, new RequestData.RequestOneInterface() {
                @Override
                public void returnData(String result) {
                    // 如果是搜索后的结果，显示搜索结果列表
                    if (!TextUtils.isEmpty(search)) {
                        showSearchResult(result);
                    } else {
                        parseAndShowData(url, gridView, result);
                    }
                }

            });
        }

    }

    /**
     * 显示搜索结果
     *
     * @param result
     */
    protected void showSearchResult(String result) {

        // The result is parsed into a list of maps; a null or empty list leads to a single "not
        // found" row.
        final ArrayList<HashMap<String, Object>> items = (ArrayList<HashMap<String, Object>>) JSONUtils
                .getListfromJsonStr(result);
        final ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();

        // Search results take the place of the scroll view that holds the grids.
        sv.setVisibility(View.GONE);
        lv_result.setVisibility(View.VISIBLE);
        if (items != null && items.size() >= 1) {
            for (HashMap<String, Object> map : items) {
                HashMap<String, String> maps = new HashMap<>();
                maps.put("name", "" + map.get("name"));
                maps.put("resourcecode", "" + map.get("resourcecode"));
                datas.add(maps);
            }
            // The listener captures datas, so each tapped position maps to the row the adapter
            // shows.
            lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 点击后传回景区名和景区代码
                    intent.putExtra("resourcecode", "" + datas.get(position).get("resourcecode"));
                    intent.putExtra("sname", "" + datas.get(position).get("name"));

                    //把景点名字+#+景点ID记录到搜索记录
                    SpFile.saveHistory(datas.get(position).get("name") + "#" + datas.get(position).get("resourcecode"), "weather_scenic_history_keys");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } else {
            // No matches gives a single "name" row without a resourcecode, and a tap on it picks
            // nothing.
            lv_result.setOnItemClickListener(null);
            HashMap<String, String> maps = new HashMap<>();
            maps.put("name", "\u672a\u627e\u5230\u7ed3\u679c");
            datas.add(maps);
        }

        // Only the "name" key is bound to the row's text view.
        lv_result.setAdapter(new SimpleAdapter(this, datas, R.layout.item_texta, new String[] { "name" },
                new int[] { R.id.textfdfdfs }));

    }

    /**
     * 加载解析数据
     *
     * @param url
     * @param gridView
     * @param result
     */
    private void parseAndShowData(String url, MGridView gridView, String result) {
        ArrayList<HashMap<String, Object>> items = (ArrayList<HashMap<String, Object>>) JSONUtils
                .getListfromJsonStr(result);

        if (items != null && items.size() >= 1) {
            int type = 1;
            // The URL decides which list field is filled and which adapter type is used; a good
            // hot-scenic result is also cached raw under "scenics".
            if (url.equals(Constant1.HOTSCENCRYURL)) {
                type = 2;
                scenicDatas = items;

                SpFile.putString("scenics", result);

            } else {
                cityDatas = items;
            }
            adapter = new CityAdapter(VenueOptionsActivity.this, items, type);
        } else {


            // When parsing fails, a hot-scenic request parses the "scenics" copy cached by an
            // earlier successful load instead.
            String scenics = SpFile.getString("scenics");

            if (url.equals(Constant1.HOTSCENCRYURL) && !TextUtils.isEmpty(scenics)) {

                parseAndShowData(url, gridView, scenics);

                return;
            }
            // The placeholder is a single "cityname" entry with type 1, and cityDatas and
            // scenicDatas are not set here.
            items = new ArrayList<HashMap<String, Object>>();
            HashMap<String, Object> temMap = new HashMap<String, Object>();
            temMap.put("cityname", "\u83b7\u53d6\u5217\u8868\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u3002");

            items.add(temMap);
            adapter = new CityAdapter(VenueOptionsActivity.this, items, 1);


        }
        gridView.setAdapter(adapter);
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.venue_options_btn_clear_history:
            // Clears the stored history and the grid's data; the history title and clear button
            // keep their state until the page opens again.
            SpFile.putString("weather_scenic_history_keys", "");
            if (historyAdapter != null) historyAdapter.clearData();
            break;
        //清空搜索结果
        case R.id.include_ib_clear:
            // Setting empty text fires afterTextChanged, which brings the scroll view back and
            // hides the results.
            actvSearch.setText("");
            ibClearKey.setVisibility(View.GONE);
            break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // 搜索
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!TextUtils.isEmpty(strSearchKey)) {
                // The search uses the scenery list URL and no grid; the result goes to
                // showSearchResult.
                getData(strSearchKey, Constant1.SCENERYLISTURL, null);
            } else {
                ShowToast.showText("\u8bf7\u8f93\u5165\u666f\u533a\u540d\u79f0\u3002");
            }
        }
        // Returning false lets the key event go on to the text view's own handling.
        return false;

    }

}
