/*
 * Shows a multi-day forecast for one place: either a scenic area by resource code (type 1) or a
 * city by region code (type 0). The place comes first from the launching extras, falling back to
 * the region in SplashActivity.infoConfig. Later places come from the picker screen opened by the
 * title bar action, whose result is read in onActivityResult. Every choice goes through
 * showWeather, which labels the place and refills the day list from one request.
 */
package com.dravevel.android.emergentpro.weather;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dravevel.emergent.R;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.splash.SplashActivity;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JSONUtils;

/**
 * 天气预报：城市（type 0，地区编码）或景区（type 1，资源编码）未来几天的天气
 */
public class WeatherActivity extends BaseActivity {
    /**
     * Request code that ties the picker's result to this screen; results with any other code are
     * ignored.
     */
    private static final int PICK_PLACE = 1;
    private TextView tvPlace;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_weather);
        setBaseInfo("天气预报", true, "选择地点", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WeatherActivity.this, VenueOptionsActivity.class);
                intent.putExtra("currCity", tvPlace.getText().toString());
                startActivityForResult(intent, PICK_PLACE);
            }
        });
        tvPlace = (TextView) findViewById(R.id.weather_tv_place);
        adapter = new ArrayAdapter<>(this, R.layout.item_texta, R.id.textfdfdfs, new ArrayList<String>());
        ((ListView) findViewById(R.id.weather_lv_days)).setAdapter(adapter);
        String resourceCode = getIntent().getStringExtra("resourceCode");
        String name = getIntent().getStringExtra("scenryName");
        if (HelpUtils.isnotNull(resourceCode)) {
            showWeather(name, resourceCode, 1);
        } else {
            // With no resource code, the forecast is for the configured region's city, labelled
            // with the scenryName extra, which may be absent.
            showWeather(name, SplashActivity.infoConfig.getRegion(), 0);
        }
    }

    private void showWeather(String place, String code, int type) {
        tvPlace.setText(place);
        // Clearing before the request leaves no rows of the previous place while waiting. Clearing
        // again in the reply makes each answer replace the list rather than add to it.
        adapter.clear();
        RequestData.getWeather(this, code, Constant1.WEATHERSEVENURL, type, new RequestData.RequestOneInterface() {
            @Override
            public void returnData(String weather) {
                adapter.clear();
                for (HashMap<String, Object> day : JSONUtils.getListfromJsonStr(weather)) {
                    // Each day reads as date, wt, the t1~t2 range in ℃, and wind.
                    adapter.add(day.get("date") + "  " + day.get("wt") + "  " + day.get("t1") + "~" + day.get("t2") + "℃  " + day.get("wind"));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data leaves the current forecast as it is.
        if (requestCode != PICK_PLACE || resultCode != RESULT_OK || data == null) {
            return;
        }
        if (HelpUtils.isnotNull(data.getStringExtra("resourcecode"))) {
            showWeather(data.getStringExtra("sname"), data.getStringExtra("resourcecode"), 1);
        } else {
            showWeather(data.getStringExtra("cityname"), data.getStringExtra("region"), 0);
        }
    }
}
