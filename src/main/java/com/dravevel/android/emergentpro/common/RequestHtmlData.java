/*
 * Bridges page script in a WebView to server queries. Each exposed method builds a parameter map,
 * usually raises a countdown dialog, and starts an AsynPost. On success, the callback turns the
 * reply into JSON text and calls a named page function through loadUrl with a javascript: URL. All
 * replies go to the one shared static mCurrentWebView, so it has to point at the live page before
 * any response arrives. Extra values such as the city name, city type or auth code pass through
 * JSON.toJSONString, so they reach the script as quoted string literals. A second group of methods
 * opens activities by class name, parsing a query after "?" into a Bundle.
 */
package com.dravevel.android.emergentpro.common;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.dravevel.emergent.R;
import com.dravevel.android.Config;
import com.dravevel.android.emergentpro.eerds.RealnumberMoreActivity;
import com.dravevel.android.emergentpro.splash.SplashActivity;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.LogUtil;

import z.com.basic.Log;
import z.com.basic.ShowCountdownDialog;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.Thread.AsynPost;
import z.com.systemutils.Thread.CompleteFuncData;

public class RequestHtmlData {

    /**
     * Every callback's loadUrl targets this field. It is public and static, so any code may
     * reassign it, and it is read only when a response arrives; a reassignment mid-request sends
     * the answer to whichever page it points at then.
     */
    public static WebView mCurrentWebView = null;
    /**
     * Passed as the last argument of ShowCountdownDialog.showDialog each time showLoading runs.
     */
    private static Integer requestTime = 25;
    /**
     * Resolved when the class is first loaded, so InitMainApplication.getContext() must already
     * return a context by then; otherwise the static initialiser fails and every later use of the
     * class fails too.
     */
    private static Resources mResource = InitMainApplication.getContext()
                                                            .getResources();
    /**
     * The text handed to the countdown dialog in showLoading.
     */
    private static String get_failure = mResource.getString(R.string.tip_for_get_data_failure);
    private static String get_noNet = mResource.getString(R.string.tip_for_no_net);
    private static String gettingData = mResource.getString(R.string.tip_for_get_data);
    /**
     * Fallback reply with zero total and no rows, so page functions always get an object of the
     * same shape even when the request yields nothing usable.
     */
    private static String errorData = "{\"total\":0,\"rows\":[]}";

    /**
     * The answer as JSON text for the page's script: a failure, or an answer that is not JSON,
     * gives the empty result, so the page is handed data and never script.
     */
    private static String pageData(String result) {
        try {
            Object data = "3".equals(result) || "2".equals(result) ? null : JSON.parse(result, Feature.OrderedField);
            // For a reply {"b":1,"a":null}, OrderedField keeps b before a on parse and
            // WriteMapNullValue keeps "a":null on output, so the page sees the same keys in the
            // same order. A reply of the text null parses to null and yields errorData.
            return data == null ? errorData : JSON.toJSONString(data, SerializerFeature.WriteMapNullValue);
        } catch (Exception e) {
            return errorData;
        }
    }

    @JavascriptInterface
    public static void showLoading() {
        // Shows the dialog on InitMainApplication.RUNNINGContext cast to Activity, so the running
        // context must be an Activity when script asks for loading, or the cast throws
        // ClassCastException.
        ShowCountdownDialog.showDialog((Activity) InitMainApplication.RUNNINGContext, "", get_failure, requestTime);
    }

    @JavascriptInterface
    public static void hideLoading() {
        // Each success callback that followed a showLoading call ends here, after the page
        // function has been invoked.
        ShowCountdownDialog.hideDialog();
    }

    @JavascriptInterface
    public static void getHolideDayData(final String year, final String time, final String type, String festevl, String more) {

        Map<String, String> paramsmap = new HashMap<String, String>();

        paramsmap.put("method", "uninetCountByCity");
        paramsmap.put("year", year);
        paramsmap.put("type", type);
        paramsmap.put("festevl", festevl);
        paramsmap.put("time", time);
        paramsmap.put("more", more);
        showLoading();
        // The URL is empty, so this query is told apart only by its method entry; the dialog stays
        // up until this callback's hideLoading.
        new AsynPost("", paramsmap, 0, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                result = pageData(result);
                // A type that HelpUtils.isnotNull accepts sends the data to showDayDataInAll,
                // otherwise to showDayDataInHb. For an errorData reply and such a type, the URL is
                // javascript:showDayDataInAll({"total":0,"rows":[]}).
                mCurrentWebView.loadUrl("javascript:" + (HelpUtils.isnotNull(type) ? "showDayDataInAll(" : "showDayDataInHb(") + result + ")");
                hideLoading();
            }

        }).execute();

    }

    @JavascriptInterface
    public static void getHolideDataByMobile(String year, final String type, String festevl, String time, String more) {

        Map<String, String> paramsmap = new HashMap<String, String>();
        paramsmap.put("method", "mobileCountByCity");
        paramsmap.put("year", year);
        paramsmap.put("type", type);
        paramsmap.put("time", time);
        paramsmap.put("festevl", festevl);
        paramsmap.put("more", more);
        showLoading();
        new AsynPost("", paramsmap, 0, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                result = pageData(result);
                mCurrentWebView.loadUrl("javascript:" + (HelpUtils.isnotNull(type) ? "showMobileHolidays(" : "showMobileHbHolidays(") + result + ")");
                hideLoading();
            }
        }).execute();
    }

    @JavascriptInterface
    public static void getDetailHoliday(String festevl) {

        Map<String, String> paramsmap = new HashMap<String, String>();

        paramsmap.put("method", "getDay");
        paramsmap.put("festevl", festevl);

        showLoading();
        new AsynPost("", paramsmap, 20, new CompleteFuncData() {

            @Override
            public void success(String result) {
                Log.e(result);
                result = pageData(result);
                mCurrentWebView.loadUrl("javascript:showDetailHoliday(" + result + ")");
                hideLoading();
            }
        }).execute();
    }

    @JavascriptInterface
    public static void getHolidayByYear(String year) {

        Map<String, String> paramsmap = new HashMap<String, String>();

        paramsmap.put("method", "countByFestevl");
        paramsmap.put("year", year);
        showLoading();
        new AsynPost("", paramsmap, 0, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                result = pageData(result);
                mCurrentWebView.loadUrl("javascript:showHolidays(" + result + ")");
                hideLoading();
            }
        }).execute();
    }

    @JavascriptInterface
    public static void getHolidayName(String year) {

        Map<String, String> paramsmap = new HashMap<String, String>();

        paramsmap.put("method", "getFestevl");
        paramsmap.put("year", year);
        showLoading();

        new AsynPost("", paramsmap, 60 * 24, new CompleteFuncData() {

            @Override
            public void success(String result) {
                Log.e(result);
                result = pageData(result);
                mCurrentWebView.loadUrl("javascript:showHolidays(" + result + ")");
                hideLoading();
            }
        }).execute();
    }

    @JavascriptInterface
    public static void getAllOperators(String year, String month) {
        Map<String, String> paramsmap = new HashMap<String, String>();

        paramsmap.put("method", "searchByOperators");
        paramsmap.put("year", year);
        paramsmap.put("month", month);
        showLoading();

        new AsynPost("", paramsmap, 0, new CompleteFuncData() {

            @Override
            public void success(String result) {
                Log.e(result);
                result = pageData(result);
                mCurrentWebView.loadUrl("javascript:showAllOperators(" + result + ")");
                hideLoading();
            }

        }).execute();

    }

    @JavascriptInterface
    public static void getOpratorData(boolean isAll, final String strType, String strTime, String strYear, String strMore) {
        Map<String, String> paramsmap = new HashMap<String, String>();

        paramsmap.put("method", isAll ? "mobileByQuarter" : "HBmobileByQuarter");
        paramsmap.put("type", strType);
        paramsmap.put("time", strTime);
        paramsmap.put("year", strYear);
        paramsmap.put("more", strMore);

        showLoading();
        new AsynPost("", paramsmap, 0, new CompleteFuncData() {

            @Override
            public void success(String result) {
                Log.e(result);
                result = pageData(result);
                // Only types "2" and "3" reach the page: "2" goes to unicomData or unicomHBData,
                // "3" to mobileData or mobileHBData. Any other type gets no page call, yet
                // hideLoading below still closes the dialog. Example: isAll false and strType "3"
                // give javascript:mobileHBData(...).
                if ("2".equals(strType)) {
                    mCurrentWebView.loadUrl("javascript:" + (isAll ? "unicomData(" : "unicomHBData(") + result + ")");
                } else if ("3".equals(strType)) {
                    mCurrentWebView.loadUrl("javascript:" + (isAll ? "mobileData(" : "mobileHBData(") + result + ")");
                }
                hideLoading();
            }
        }).execute();
    }


    //移动规定时间内极值
    @JavascriptInterface
    public static void getOpratorExtremum() {
        // Posts an empty map to Constant1.MINANDMAXHTMLURL without a loading dialog, so the
        // callback has nothing to hide.
        Map<String, String> paramsmap = new HashMap<String, String>();

        new AsynPost(Constant1.MINANDMAXHTMLURL, paramsmap, 0, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                result = pageData(result);
                // The city name is serialized with JSON.toJSONString, so a name such as a"b
                // arrives as the literal "a\"b" and stays one argument. SplashActivity.infoConfig
                // must be set when the reply arrives.
                mCurrentWebView.loadUrl("javascript:extremum(" + result + "," + JSON.toJSONString(SplashActivity.infoConfig.getCityName()) + ")");
            }
        }).execute();
    }

    @JavascriptInterface
    public static void getOpratorYears() {
        // Like getOpratorExtremum, it runs without the dialog and passes the reply to yearComming.
        Map<String, String> paramsmap = new HashMap<String, String>();

        new AsynPost(Constant1.REALBYMONTHHTMLURL, paramsmap, 0, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                result = pageData(result);
                mCurrentWebView.loadUrl("javascript:yearComming(" + result + ")");
            }
        }).execute();
    }

    //基站数据接口信息
    @JavascriptInterface
    public static void getBaseStationPeople() {
        // Sends an empty map to Constant1.BASESTATIONPEOPLE. The page function gets three
        // arguments: the data, the city name and InitMainApplication.AUTHCODE, the last two as
        // JSON string literals.
        Map<String, String> paramsmap = new HashMap<String, String>();

        showLoading();
        new AsynPost(Constant1.BASESTATIONPEOPLE, paramsmap, 0, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                result = pageData(result);
                mCurrentWebView.loadUrl("javascript:baseStationPeople(" + result + "," + JSON.toJSONString(SplashActivity.infoConfig.getCityName()) + "," + JSON.toJSONString(InitMainApplication.AUTHCODE) + ")");
                hideLoading();
            }
        }).execute();
    }

    /**
     * 最近七天人数
     *
     * @param month 月
     * @param year  年
     */
    @JavascriptInterface
    public static void getBeforeSeven(String month, String year) {

        // Month and year are the only parameters; the reply and the quoted city name go to
        // beforeSeven.
        Map<String, String> paramsmap = new HashMap<String, String>();
        paramsmap.put("month", month);
        paramsmap.put("year", year);

        showLoading();
        new AsynPost(Constant1.SEVENHTMLURL, paramsmap, 0, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                result = pageData(result);
                mCurrentWebView.loadUrl("javascript:beforeSeven(" + result + "," + JSON.toJSONString(SplashActivity.infoConfig.getCityName()) + ")");
                hideLoading();
            }
        }).execute();
    }

    /*
    统计数据
     */
    @JavascriptInterface
    public static void getStatData(String type) {

        Map<String, String> paramsmap = new HashMap<String, String>();
        // A type outside "1" to "4" leaves url as the empty string, and the request is still sent
        // with it and an empty parameter map.
        String url = "";
        if ("1".equals(type)) {    //酒店
            url = Constant1.HOTELGROUPHTMLURL;
        } else if ("2".equals(type)) { //旅行社
            url = Constant1.TRAVELGROUPHTMLURL;
        } else if ("3".equals(type)) { //景区
            url = Constant1.SCENERYGROUPHTMLURL;
        } else if ("4".equals(type)) { //导游
            url = Constant1.GUIDEGROUPHTMLURL;
        }

        // No loading dialog here; the reply goes to resourceData with the city type, not the city
        // name.
        new AsynPost(url, paramsmap, 20, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                result = pageData(result);
                mCurrentWebView.loadUrl("javascript:resourceData(" + result + "," + JSON.toJSONString(SplashActivity.infoConfig.getCityType()) + ")");
            }
        }).execute();

    }

    //保护动态信息接口
    @JavascriptInterface
    public static void getProtectInfo(String time) {
        Map<String, String> paramsmap = new HashMap<String, String>();

        // The only parameter is the region code from SplashActivity.infoConfig, read when the call
        // starts; the time argument is never read.
        paramsmap.put("code", SplashActivity.infoConfig.getRegion());

        showLoading();

        new AsynPost("http://weather.service.example/directlyInfo", paramsmap, 0, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                result = pageData(result);
                // protectData gets the data plus the city type and the default image, each quoted
                // by JSON.toJSONString; the default image is then logged on its own.
                mCurrentWebView.loadUrl("javascript:protectData(" + result + "," + JSON.toJSONString(SplashActivity.infoConfig.getCityType()) + "," + JSON.toJSONString(SplashActivity.infoConfig.getDefalutImg()) + ")");
                Log.e(SplashActivity.infoConfig.getDefalutImg());
                hideLoading();
            }
        }).execute();
    }

    //查询指定景区当日接待游客数
    @JavascriptInterface
    public static void getSceneryToday(final String code) {

        // code is final because the callback tests it again to pick the page function.
        Map<String, String> paramsmap = new HashMap<String, String>();
        paramsmap.put("resourcecode", code);
        // Only when Config.APPID equals that value does the request carry size 10; other app ids
        // send resourcecode alone.
        if (Config.APPID.equals("53342")) {
            paramsmap.put("size", "10");
        }
        showLoading();
        new AsynPost(Constant1.SCENERYTODAYHTMLURL, paramsmap, 0, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                result = pageData(result);
                // A code accepted by isnotNull is answered through sceneryToday; a null or
                // rejected code sends the reply to sceneriesToday.
                if (HelpUtils.isnotNull(code)) {
                    mCurrentWebView.loadUrl("javascript:sceneryToday(" + result + ")");
                } else {
                    mCurrentWebView.loadUrl("javascript:sceneriesToday(" + result + ")");
                }
                hideLoading();
            }
        }).execute();
    }

    //查询指定景区历史接待游客数
    @JavascriptInterface
    public static void getSceneryHistory(final String code) {

        // Same split as getSceneryToday, here between sceneryHistory and sceneriesHistory. The
        // third AsynPost argument is 20 and there is no size entry.
        Map<String, String> paramsmap = new HashMap<String, String>();
        paramsmap.put("resourcecode", code);

        showLoading();
        new AsynPost(Constant1.SCENERYHISTORYHTMLURL, paramsmap, 20, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                result = pageData(result);
                if (HelpUtils.isnotNull(code)) {
                    mCurrentWebView.loadUrl("javascript:sceneryHistory(" + result + ")");
                } else {
                    mCurrentWebView.loadUrl("javascript:sceneriesHistory(" + result + ")");
                }
                hideLoading();
            }
        }).execute();
    }

    //查询所有景区一小时接待游客数信息
    @JavascriptInterface
    public static void getSceneriesOneHour() {
        // Queries Constant1.SCENERYHOURHTMLURL with format set to json and forwards the reply to
        // sceneriesOneHour.
        Map<String, String> paramsmap = new HashMap<String, String>();
        paramsmap.put("format", "json");
        showLoading();

        new AsynPost(Constant1.SCENERYHOURHTMLURL, paramsmap, 0, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                result = pageData(result);
                mCurrentWebView.loadUrl("javascript:sceneriesOneHour(" + result + ")");
                hideLoading();
            }
        }).execute();

    }

    //查询指定景区一个小时内接待游客数
    @JavascriptInterface
    public static void getSceneryOneHour(String code) {

        // The single-scenery counterpart: it posts resourcecode to Constant1.TODAYHTMLURL and
        // calls sceneryOneHour.
        Map<String, String> paramsmap = new HashMap<String, String>();
        paramsmap.put("resourcecode", code);
        showLoading();
        new AsynPost(Constant1.TODAYHTMLURL, paramsmap, 0, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                result = pageData(result);
                mCurrentWebView.loadUrl("javascript:sceneryOneHour(" + result + ")");
                hideLoading();
            }
        }).execute();
    }

    //按地区查询游客数

    @JavascriptInterface
    public static void queryCountByRegion() {
        // Empty parameter map; querycount gets the data, the city name and the auth code in the
        // same form as baseStationPeople.
        Map<String, String> paramsmap = new HashMap<String, String>();
        showLoading();
        new AsynPost(Constant1.COUNTBYREGION, paramsmap, 0, new CompleteFuncData() {
            @Override
            public void success(String result) {

                Log.e(result);
                result = pageData(result);
                mCurrentWebView.loadUrl("javascript:querycount(" + result + "," + JSON.toJSONString(SplashActivity.infoConfig.getCityName()) + "," + JSON.toJSONString(InitMainApplication.AUTHCODE) + ")");
                hideLoading();
            }
        }).execute();
    }


    /*
    * 跳转到指定类，并传递数据
    * 问号后面的部分按 & 和 = 解析为参数放入 Bundle
     */
    @JavascriptInterface
    public static void hrefAndBundle(final String classpackage) {
        // The argument is a class name, optionally followed by a query after the first "?".
        // Example: "a.b.C?x=1&y=2" sets className to "a.b.C" and fills the bundle with x="1" and
        // y="2".
        Log.e("跳转的类名地址：" + classpackage);
        String params = "";

        Bundle bundle = new Bundle();
        String className = classpackage;
        // A "?" at index 0 does not count, so such a string is used whole as the class name.
        if (classpackage.indexOf("?") > 0) {
            // With two or more "?" characters, everything after the first one is kept as params,
            // because split would cut the query at the second one. With exactly one, split's
            // second piece is the whole query.
            if (classpackage.split("\\?").length > 2) {
                params = classpackage.substring(classpackage.indexOf("?") + 1);
            } else {
                params = classpackage.split("\\?")[1];
            }
            className = classpackage.split("\\?")[0];
        }

        Class<?> c = null;
        try {
            // "Share" and "Video" are short names for fixed classes; the "Share" name is built
            // from the running context's package name.
            if (className.equals("Share")) {
                className = InitMainApplication.RUNNINGContext.getPackageName() + ".share.Share_Activity";
            } else if (className.equals("Video")) {
                className = "io.vov.vitamio.activity.VideoViewActivity";
            }
            // Passing false loads the class without running its static initialisers. A missing
            // class leaves c null, and the exception is only printed.
            c = Class.forName(className, false, RequestHtmlData.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // A class that is not found or does not extend Activity is logged and the call ends, so no
        // instance is created.
        if (c == null || !Activity.class.isAssignableFrom(c)) {
            Log.e("不是Activity：" + className);
            return;
        }
        try {
            if (!params.equals("")) {
                // Each pair is split on "=". A pair without "=" stores its key with an empty
                // value, and input such as "=v" or an empty segment between two "&" yields an
                // empty key.
                String[] paramarray = params.split("&");
                String key, value;
                for (int i = 0, allcount = paramarray.length; i < allcount; i++) {
                    String[] split = paramarray[i].split("=");
                    key = split.length >= 1 ? split[0].trim() : "";   //防止传值中没有 =
                    value = split.length >= 2 ? split[1].trim() : "";   //防止传值中没有 =
                    if (value.indexOf("?") > -1) {
                        value = params.substring(params.indexOf(key) + key.length() + 1);
                        bundle.putString(key, value);
                        break;
                    } else {
                        bundle.putString(key, value);
                    }
                }
            }
            // newInstance needs an accessible no-argument constructor; the two checked failures
            // are caught below and printed, and no activity is opened. RUNNINGContext is again
            // cast to Activity here.
            PhoneUtils.hrefActivity((Activity) InitMainApplication.RUNNINGContext, (Activity) c.newInstance(), bundle, 0);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看更多实况数据
     */
    @JavascriptInterface
    public static void hrefMore() {
        // Opens RealnumberMoreActivity from the running context, with no bundle.
        PhoneUtils.hrefActivity(InitMainApplication.RUNNINGContext, new RealnumberMoreActivity(), 0);
    }

    @JavascriptInterface
    public void setLog(String o) {
        LogUtil.e("调用了~~~~~" + o);
    }

}
