/*
 * Shows the details of one hotel, whose id arrives as the "id" intent extra. onCreate binds the
 * views and the id, then sends one asynchronous GET for that id. The JSON reply fills each text
 * view, using 未知 for an empty field, and its HTML introduction goes into a WebView. A network
 * error, a non-zero code or any exception while reading the reply closes the screen and shows a
 * toast.
 */
package com.dravevel.android.emergentpro.hotel;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.dravevel.emergent.R;
import com.dravevel.android.Config;
import com.dravevel.android.TMap.EmptyUtils;
import com.dravevel.android.emergentpro.common.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import z.com.basic.ShowToast;
import z.com.systemutils.BaseActivity;

public class HotelDetailActivity extends BaseActivity {

    private WebView mWeb;
    /**
     * Hotel id read from the "id" intent extra in initView and appended to the detail request URL
     * in getData.
     */
    private String strId = "";
    private TextView tv_title,//标题
            tv_bed,//床位数
            tv_fuz,//负责人
            tv_yij,//应急负责人
            tv_car,//车位数
            tv_leve,//等级
            tv_type,//酒店类型
            tv_num,//房间数
            tv_time,//酒店开张时间
            tv_phone,//预约电话
            tv_adress;//酒店地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_hotel_detail);
        setBaseInfo("酒店详情", true, "", null);
        // initView must run before getData: it sets strId and every view field that getData's
        // callback writes to.
        initView();
        getData();
    }

    /**
     * 获取酒店详情数据
     */
    private void getData() {
        // The request is asynchronous, so the views keep whatever the layout gives them until the
        // callback runs.
        OkHttpUtils
                .get()
                .url(Config.BASEURL + "appHotel/detail?authcode=150600&id=" + strId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request closes the screen and toasts the failure; a non-zero
                        // code and any parsing exception go through the same two steps.
                        finish();
                        ShowToast.showText("获取数据出错!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The reply must be a JSON object holding an integer code and a data
                            // object; data is read before code is checked, so a missing data
                            // object only matters on the success branch.
                            JSONObject object1 = JSONObject.parseObject(response);
                            JSONObject data = object1.getJSONObject("data");
                            // Each text field below shows 未知 when EmptyUtils reports its value
                            // empty. The two contact fields append the matching phone in
                            // parentheses, so contactor A with phone 123 shows as A(123), and the
                            // parking count gets the 个 suffix.
                            if (object1.getIntValue("code") == 0) {
                                //床位数
                                tv_bed.setText(EmptyUtils.isNotEmpty(data.getString("totalBed"))
                                        ? data.getString("totalBed") : "未知");
                                //手机号码
                                String phone = data.getString("phone");
                                //应急电话
                                String emergphone = data.getString("emergphone");
                                //负责人
                                tv_fuz.setText(EmptyUtils.isNotEmpty(data.getString("contactor"))
                                        ? (data.getString("contactor") + "(" + phone + ")") : "未知");
                                //应急负责人
                                tv_yij.setText(EmptyUtils.isNotEmpty(data.getString("emergcontactor")) ?
                                        (data.getString("emergcontactor") + "(" + emergphone + ")") : "未知");
                                //车位数
                                tv_car.setText(EmptyUtils.isNotEmpty(data.getString("chewei"))
                                        ? (data.getString("chewei") + "个") : "未知");
                                //酒店名
                                tv_title.setText(EmptyUtils.isNotEmpty(data.getString("name"))
                                        ? data.getString("name") : "未知");
                                //酒店等级
                                tv_leve.setText(EmptyUtils.isNotEmpty(data.getString("level"))
                                        ? data.getString("level") : "未知");
                                //酒店类型
                                tv_type.setText(EmptyUtils.isNotEmpty(data.getString("type"))
                                        ? data.getString("type") : "未知");
                                //房间数
                                tv_num.setText(EmptyUtils.isNotEmpty(data.getString("roomcount"))
                                        ? data.getString("roomcount") : "未知");
                                //开张时间
                                tv_time.setText(EmptyUtils.isNotEmpty(data.getString("hotelSetTime"))
                                        ? data.getString("hotelSetTime") : "未知");
                                //预约电话
                                tv_phone.setText(EmptyUtils.isNotEmpty(data.getString("reservePhone"))
                                        ? data.getString("reservePhone") : "未知");
                                // Address uses the same fallback to 未知 as the fields above.
                                tv_adress.setText(EmptyUtils.isNotEmpty(data.getString("address"))
                                        ? data.getString("address") : "未知");

                                //简介
                                String introduce = data.getString("introduce");
                                // The introduce value is passed through Utils.getNewContent and
                                // loaded into the WebView as UTF-8 HTML, with no base URL.
                                mWeb.loadData(Utils.getNewContent(introduce), "text/html; charset=UTF-8", null);
                            } else {
                                //获取数据失败
                                finish();
                                ShowToast.showText("获取数据出错!");
                            }
                        } catch (Exception e) {
                            finish();
                            ShowToast.showText("获取数据出错!");
                            e.printStackTrace();
                        }


                    }
                });
    }

    private void initView() {
        try {
            // If reading the extra throws, the exception is only logged and strId keeps its
            // initial empty string.
            strId = getIntent().getStringExtra("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_bed = (TextView) findViewById(R.id.tv_bed);
        tv_fuz = (TextView) findViewById(R.id.tv_fuz);
        tv_yij = (TextView) findViewById(R.id.tv_yij);
        tv_car = (TextView) findViewById(R.id.tv_car);
        tv_leve = (TextView) findViewById(R.id.tv_leve);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_adress = (TextView) findViewById(R.id.tv_adress);
        // WebView for the hotel introduction, which is filled only at the end of a successful
        // response.
        mWeb = (WebView) findViewById(R.id.web_activity_details_content);
    }


}
