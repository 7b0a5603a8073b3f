/*
 * Shows one scenic spot's detail screen for the scenic code passed in the launching intent, or
 * shows a toast and closes when that code is missing. onCreate binds the views first, then
 * getDataAndShown issues two RequestData calls whose callbacks fill them. The scenic detail reply
 * goes through setBaseInfo into the weather, visitor-count and photo views, and the video list
 * reply fills the surveillance grid. The name and code kept from these steps are reused by onClick
 * to open the weather page or a local web page, and both actions are refused while the device
 * reports no network.
 */
package com.dravevel.android.emergentpro.scenery;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.dravevel.emergent.R;
import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.dao.VedioGvAdapter;
import com.dravevel.android.emergentpro.weather.WeatherActivity;

import org.json.JSONObject;

import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.PicsandcirclePageView;
import z.com.systemutils.ViewpageLookfunClickinterface;
import z.ui.extend.MGridView;

/**
 * @description 景区详情Activity
 */
public class SceneryDetailActivity extends BaseActivity {
	private PicsandcirclePageView images;
	private TextView tvWeatherDesc, tvTemprature, tvCurrentPersons, tvMaxTourise, tvGrandPersons, tvVedioTotal, tvTicketTotal, tvParkResidue, tvParkTotal;
	/**
	 * Starts empty and is overwritten in onCreate from the extras "scenicCode" and "id";
	 * strSceneryCode is the key for every request and link below.
	 */
	private String strSceneryCode = "", strId = "";// 景区编号

	// 景区信息
	private String weatherDesc, tempAndWind, city, regionid, scenicName;

	/**
	 * Names from the first entry of the video list reply, split on '&'; its length also feeds the
	 * video header count.
	 */
	private String[] useVedios;
	private MGridView mGrideView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_scenery_detail, true);
		setBaseInfo("景区详情", true, "", null);
		strSceneryCode = getIntent().getStringExtra("scenicCode");
		strId = getIntent().getStringExtra("id");
		// Views must be bound before the requests start, because both callbacks write straight
		// into them.
		initView();
		getDataAndShown();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		images = (PicsandcirclePageView) findViewById(R.id.scenery_detail_images);
		mGrideView = (MGridView) findViewById(R.id.scenic_detail_mgv);
		tvWeatherDesc = (TextView) findViewById(R.id.scenery_detail_tv_weather_desc);
		tvTemprature = (TextView) findViewById(R.id.scenery_detail_tv_weather_temprature);
		tvCurrentPersons = (TextView) findViewById(R.id.scenery_detail_tv_current_persons);
		tvMaxTourise = (TextView) findViewById(R.id.scenery_detail_tv_max_visitor);
		tvGrandPersons = (TextView) findViewById(R.id.scenery_detail_tv_grand_visitor);
		tvVedioTotal = (TextView) findViewById(R.id.scenery_detail_tv_vedio_total);
		tvTicketTotal = (TextView) findViewById(R.id.scenery_detail_tv_ticket_total);
		tvParkResidue = (TextView) findViewById(R.id.scenery_detail_tv_park_residue);
		tvParkTotal = (TextView) findViewById(R.id.scenery_detail_tv_park_total);
	}

	/**
	 * 取服务器上的数据填充场景信息
	 */
	private void getDataAndShown() {
		// An absent or empty scenic code makes no request at all and ends the screen.
		if (HelpUtils.isnotNull(strSceneryCode)) {
			RequestData.getScenicDetail(this, strSceneryCode , new RequestData.RequestOneInterface() {

				@Override
				public void returnData(String result) {
					setBaseInfo(result);
				}
			});
			RequestData.getVedioList(true,this, "1", "1", "", "", "", strSceneryCode, new RequestData.RequestInterface() {

				@Override
				public void returnFailer(int codeId) {

				}

				@Override
				public void returnData(String result) {
					Log.e(result);
					try {
						// Only the first element of the data array is read; a missing or empty
						// array throws, the exception is caught, and the grid and header keep
						// their layout state.
						JSONObject dataobj = new JSONObject(result).getJSONArray("data").getJSONObject(0);
						if (HelpUtils.isnotNull(dataobj.get("mname"))) {
							// For example "a&b&c" gives three entries, the header reads "监控视频（3）"
							// and the adapter gets all three.
							useVedios = dataobj.get("mname").toString().split("\\&");
							tvVedioTotal.setText("监控视频（" + useVedios.length + "）");
							mGrideView.setVisibility(View.VISIBLE);
							mGrideView.setAdapter(new VedioGvAdapter(useVedios, SceneryDetailActivity.this));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		} else {
			ShowToast.showText("抱歉，数据传递有误~");
			finish();
		}

	}

	/**
	 * 设置基本信息
	 * 
	 * @param strInfo
	 */
	@SuppressWarnings("static-access")
	protected void setBaseInfo(String strInfo) {
		try {
			JSONObject obj = new JSONObject(strInfo);
			if (HelpUtils.isnotNull(obj)) {
				// 存景区信息
				scenicName = HelpUtils.isnotNull(obj.opt("name")) ? obj.getString("name") : "未知";
				city = HelpUtils.isnotNull(obj.opt("cityname")) ? obj.getString("cityname") : getResources().getString(R.string.search_city);
				// Calls the four-argument base overload again, this time with the parsed scenic
				// name in place of the fixed label set in onCreate.
				setBaseInfo(scenicName, true, "", null);
				// Each field is optional: a missing one takes its fallback and the others still show.
				regionid = obj.optString("regionid");
				weatherDesc = HelpUtils.isnotNull(obj.opt("wt")) ? obj.getString("wt") : "未知天气";
				tvWeatherDesc.setText(weatherDesc);
				String wind, dayTemp, nightTemp;
				wind = HelpUtils.isnotNull(obj.opt("wind")) ? obj.getString("wind") : "未知风向";
				dayTemp = HelpUtils.isnotNull(obj.opt("t2")) ? obj.getString("t2") : "0";
				nightTemp = HelpUtils.isnotNull(obj.opt("t1")) ? obj.getString("t1") : "0";
				// With t1 "12", t2 "20" and wind "北风" this yields "12~20℃   北风"; t1 is placed
				// first, as the night value.
				tempAndWind = nightTemp + "~" + dayTemp + "℃" + "   " + wind;
				tvTemprature.setText(tempAndWind);
				tvCurrentPersons.setText(HelpUtils.isnotNull(obj.opt("real")) ? obj.getString("real") : "0");
				tvMaxTourise.setText(HelpUtils.isnotNull(obj.opt("maxpeople")) ? obj.getString("maxpeople") : "0");
				String s = HelpUtils.isnotNull(obj.opt("allpeople")) ? obj.getString("allpeople") : "0";
				// A total such as "1200人" is shown as "1200".
				tvGrandPersons.setText(s.replace("人", ""));
				if (HelpUtils.isnotNull(obj.opt("urlphoto"))) {
					setImages(obj.getString("urlphoto"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置图片
	 * 
	 * @param result
	 */
	protected void setImages(String result) {
		try {
			// The single photo URL is wrapped as a one-element array for the pager helper; taps on
			// a page do nothing.
			final String[] images = new String[] { result };
			PhoneUtils.setImagesPageView2(this.images, images, false, true, R.drawable.dot_normal, R.drawable.dot_select, 6, 6, 20, 0, new ViewpageLookfunClickinterface() {

				@Override
				public void returnclick(int position) {

				}
			}, HelpUtils.getIntOnlyOne());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches on the clicked view's id: the weather row and the link button act, every other id
	 * is ignored.
	 */
	public void onClick(View v) {
		if (InitMainApplication.gethaveNet()) {
			switch (v.getId()) {
			case R.id.scenery_detail_ll_weather:// 天气预报
				Bundle bundle = new Bundle();
				bundle.putString("resourceCode", strSceneryCode);
				bundle.putString("scenryName", scenicName);
				// scenicName stays null until the detail reply has been parsed, so an early tap
				// passes null as the name.
				PhoneUtils.hrefActivity(this, new WeatherActivity(), bundle, 0);
				break;
			case R.id.scenery_detail_ib_href:
				StringBuffer sb = new StringBuffer();
				// The page reads the scenic code, as the weather page does. The name is appended
				// unencoded.
				sb.append("file:///android_asset/web/scenicreal.html?resourcecode=").append(strSceneryCode).append("&sceneryName=").append(scenicName);
				Log.e(scenicName);
				Common.href2WebPage(this, sb.toString(), scenicName + "门禁实时人数", true);
				break;
			default:
				break;
			}
		} else {
			ShowToast.showText(R.string.tip_for_no_network);
		}

	}

}
