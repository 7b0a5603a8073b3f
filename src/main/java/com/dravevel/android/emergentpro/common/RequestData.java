/*
 * Wraps the app's server calls as static methods. Each one builds a form-parameter map, starts a
 * request and turns the reply string into a caller-facing result. Most use AsynPost, whose
 * CompleteFuncData.success receives the reply. In every AsynPost callback the exact strings "3"
 * and "2" are handled as failures; other replies are either passed through raw or parsed as JSON,
 * and their "data" or "state" field is extracted. Many methods call ShowCountdownDialog.showDialog
 * before the request and hideDialog inside the callback. Several accept a null callback; they then
 * skip the dialog and toasts and write the extracted data into SpFile, acting as silent
 * prefetchers.
 */
package com.dravevel.android.emergentpro.common;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.android.dravevel.emergent.R;
import com.dravevel.android.Config;
import com.dravevel.android.emergentpro.entity.InfoConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

import z.com.basic.Log;
import z.com.basic.ShowCountdownDialog;
import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.Thread.AsynPost;
import z.com.systemutils.Thread.AsynPostFiles;
import z.com.systemutils.Thread.CompleteFuncData;
import z.com.systemutils.Thread.UploadImageListener;

/**
 * Holds no instance state. The only shared state is the static fields below, which the methods
 * showing the standard waiting dialog read.
 */
public class RequestData {





    /**
     * Passed as the last argument of the standard showDialog calls. getVedioList passes the
     * literal 25 and upload passes 30, so changing this field does not affect those two.
     */
    private static Integer requestTime = 25;

    /**
     * Resolved once, when the class is initialised. InitMainApplication.getContext() must already
     * return a context the first time any member of RequestData is touched; otherwise the static
     * initialiser throws and the class cannot be used at all.
     */
    private static Resources mResource = InitMainApplication.getContext().getResources();
    /**
     * The waiting and failure texts for the dialog are read from resources a single time. A
     * configuration change after class loading is not picked up, because they are never re-read.
     */
    private static String gettingData = mResource.getString(R.string.tip_for_get_data);
    private static String get_failure = mResource.getString(R.string.tip_for_get_data_failure);

    /**
     * Callback for requests whose outcome is a raw or extracted string. In this class returnFailer
     * is only ever called with 3 or 2, mirroring the two failure reply strings.
     */
    public interface RequestInterface {
        public void returnFailer(int state);
        public void returnData(String s);
    }

    /**
     * Paged-list variant. returnData also carries the integer "total" field, read from the same
     * JSON reply as the data array.
     */
    public interface RequestTwoInterface {
        public void returnFailer(int state);
        public void returnData(String s, int total);
    }

    /**
     * Success-only callback. Methods that use it report failures to the user with toasts, or only
     * print them, and never notify the caller, so a caller waiting on it gets no call at all when
     * the request fails.
     */
    public interface RequestOneInterface {
        public void returnData(String s);
    }

    /**
     * Sends the mac as the only parameter and does not parse the reply. Any string other than "3"
     * or "2" reaches returnData unchanged, and no dialog is shown. The callback is required,
     * because each branch calls it without a null check.
     */
    public static void macUnBind(String mac, final RequestInterface iterface) {
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("mac", mac);
        new AsynPost(Constant1.MAC_UNBIND, paramsmap, 0, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                // The failure strings are tested first and by exact equality, so only a reply of
                // exactly "3" or "2" is diverted. Something like " 3" or "3\n" would go to
                // returnData.
                if("3".equals(result)) {
                    iterface.returnFailer(3);
                } else
                if("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    iterface.returnData(result);
                }
            }
        }).execute();
    }





    /*
     * 获取平台地址
     */
    public static void getInfoConfig(final Activity activity, InfoConfig infoConfig, final RequestInterface iterface) {
        // Posts an empty parameter map and hands back the raw reply, the same way macUnBind does.
        // No dialog is shown, and the activity and infoConfig arguments are not read.
        Map<String, String> paramsmap = new HashMap<>();
        new AsynPost(Constant1.INFO_CONFIG, paramsmap, 0, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else
                if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    iterface.returnData(result);
                }
            }
        }).execute();
    }


    /*
     * 获取主页配置方案
     */
    public static void getAppConfig(final Activity activity, final RequestInterface iterface) {


        // The dialog is only shown when there is a callback. That pairing is what lets success
        // return early with a null callback without calling hideDialog.
        Map<String, String> paramsmap = new HashMap<>();
        if(iterface != null) {
            ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);
        }
        new AsynPost(Constant1.APP_CONFIG, paramsmap, 0, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                // Without a callback there is no one to answer, and no dialog was shown.
                if (iterface == null) {
                    return;
                }
                // Same three-way split as macUnBind: "3" and "2" go to returnFailer with that
                // number, and anything else is passed through raw.
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else
                if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    iterface.returnData(result);
                }
                // Runs only with a non-null callback because of the early return, so the dialog is
                // closed after the caller's callback has run.
                if(iterface != null) {
                    ShowCountdownDialog.hideDialog();
                }
            }
        }).execute();
    }






    /*
     * 获取城市列表
     */
    public static void getCitys(final Activity activity, final RequestOneInterface iterface) {


        // Fetches the region list. A non-null callback gets the "data" field; a null callback
        // means a background refresh, with no dialog and no toasts, and the list is stored in
        // SpFile under "cities" instead.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("format", "json");
        if(iterface != null) {
            ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);
        }
        new AsynPost(Constant1.REGIONLISTURL, paramsmap, 100, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                // The null check is part of each failure condition. With a null callback, "3" and
                // "2" fall through to the JSON branch, where new JSONObject cannot parse them and
                // the exception is only printed. A failed background refresh therefore leaves the
                // cached "cities" value as it was.
                if ("3".equals(result) && iterface != null) {
                    ShowToast.showText("城市列表获取出错，请稍后再试！");
                } else
                if ("2".equals(result) && iterface != null) {
                    ShowToast.showText("城市列表获取出错，请检查网络是否连接，或者网络状态良好！");
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // obj.get throws when "data" is absent, which lands in the catch.
                        // Otherwise the value must also pass HelpUtils.isnotNull. Android's
                        // getString turns a non-string value such as an array into its JSON text,
                        // so callers and the cache always receive a string.
                        if (obj != null && HelpUtils.isnotNull(obj.get("data"))) {

                            if (iterface != null) {
                                iterface.returnData(obj.getString("data"));
                            } else {
                                SpFile.putString("cities", obj.getString("data"));
                            }

                        } else {
                            if (iterface != null) {
                                ShowToast.showText("城市列表获取出错，请稍后再试！");
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Sits outside the try, so it runs after success, after either toast and after a
                // caught parse error alike. It is guarded by the same condition as showDialog, so
                // the two calls stay paired.
                if(iterface != null) {
                    ShowCountdownDialog.hideDialog();
                }
            }
        }).execute();
    }


    /*
     * 获取筛选条件
     * 大类 1.酒店 2.旅行社 3.景区 其他.导游
     */
    public static void getTypes(final Activity activity, int type, final RequestOneInterface iterface) {


        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("format", "json");
        if(iterface != null) {
            ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);
        }

        // type selects both the endpoint and the SpFile key. Only 1, 2 and 3 have their own pair;
        // any other value, including 0 or a negative, falls to the last pair. For example, type 2
        // posts to TRAVELTYPEURL and, with a null callback, caches under "agency_filter".
        String url ;
        if(type == 1) {
            url = Constant1.HOTELTYPEURL;
        } else
        if(type == 2) {
            url = Constant1.TRAVELTYPEURL;
        } else
        if(type == 3) {
            url = Constant1.VIEWTYPEURL;
        } else {
            url = Constant1.GUIDETYPEURL;
        }

        // Declared final so the anonymous callback can read it. It is only used when iterface is
        // null.
        final String key;
        if(type == 1) {
            key = "hotel_filter"; //hotel_filter 酒店等筛选
        } else
        if(type == 2) {
            key = "agency_filter"; //旅行社筛选
        } else
        if(type == 3) {
            key = "scenery_filter"; //景区筛选
        } else {
            key = "guide_filter"; //导游
        }

        new AsynPost(url, paramsmap, 100, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                // As in getCitys, a null callback lets "3" and "2" reach the JSON parse, which
                // throws and is only printed. The cached filter under key is left untouched.
                if ("3".equals(result) && iterface != null) {
                    ShowToast.showText("数据获取出错，请稍后再试！");
                } else
                if ("2".equals(result) && iterface != null) {
                    ShowToast.showText("数据获取出错，请检查网络是否连接，或者网络状态良好！");
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj != null && HelpUtils.isnotNull(obj.get("data"))) {

                            if (iterface != null) {
                                iterface.returnData(obj.getString("data"));
                            } else {
                                SpFile.putString(key, obj.getString("data"));
                            }

                        } else {
                            if (iterface != null) {
                                ShowToast.showText("数据获取出错，请稍后再试！");
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if(iterface != null) {
                    ShowCountdownDialog.hideDialog();
                }
            }
        }).execute();
    }


    /*
     *  登陆
     */
    public static void loginInPhoneAndMac(String deviceId, String phone, final RequestInterface iterface) {
        // Sends the phone and the device id, the latter under "mac", and passes the raw reply
        // through. No dialog is shown, and the device id is written to the log before sending.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("phone", phone);
        paramsmap.put("mac", deviceId);
        Log.e(deviceId);
        new AsynPost(Constant1.LOGINWITHPHONRANDMAC, paramsmap, 0, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if("3".equals(result)) {
                    iterface.returnFailer(3);
                } else
                if("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    iterface.returnData(result);
                }
            }
        }).execute();
    }


    /*
     *  注册
     */
    public static void registInPhoneAndMac(String mac, String phone, String name, String region, final RequestInterface iterface) {
        // Adds name and region to the mac and phone fields and posts to the same endpoint constant
        // as loginInPhoneAndMac. The raw reply is passed through with the same failure split.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("mac", mac);
        paramsmap.put("phone", phone);
        paramsmap.put("name", name);
        paramsmap.put("region", region);
        new AsynPost(Constant1.LOGINWITHPHONRANDMAC, paramsmap, 0, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if("3".equals(result)) {
                    iterface.returnFailer(3);
                } else
                if("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    iterface.returnData(result);
                }
            }
        }).execute();
    }


    /*
     *  账号密码登陆
     */
    public static void getlogin(final RequestInterface iterface, String psw, String username) {
        // The callback is optional here; with null, nothing at all is reported. "3" is shown to
        // the user as a wrong username or password toast.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("password", psw);
        paramsmap.put("username", username);
        new AsynPost(Constant1.loginUrl, paramsmap, 24, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    if(iterface != null) {
                        ShowToast.showText("用户名或密码错误请重新登录");
                    }
                } else
                if ("2".equals(result)) {
                    if(iterface != null) {
                        ShowToast.showText("请检查网络是否连接，或者网络状态良好！");
                    }
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // On a parsed reply the "state" field is returned as a decimal string, so
                        // state 1 reaches the caller as "1". A state that getInt cannot read as a
                        // number throws, and that is only printed, so the caller hears nothing.
                        if (obj != null && HelpUtils.isnotNull(obj.get("state"))) {
                            if(iterface != null) {
                                iterface.returnData(""+obj.getInt("state"));
                            }

                        } else {
                            if (iterface != null) {
                                ShowToast.showText("用户名或密码错误请重新登录");
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }).execute();
    }


    /*
     *  单点登陆
     */
    public static void loginInMac(final Activity activity, String deviceId, final RequestInterface iterface) {
        // On either failure reply a toast is shown and the passed activity is finished, and the
        // callback is not invoked. Only other replies reach returnData, unparsed, so activity and
        // iterface must both be non-null.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("mac", deviceId);
        Log.e(deviceId);
        new AsynPost(Constant1.LOGINTOMAC, paramsmap, 0, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if("3".equals(result)) {
                    ShowToast.showText("暂未请求到数据，请稍后再访问");
                    activity.finish();
                } else
                if("2".equals(result)) {
                    ShowToast.showText("现处于无网状态，请先设置网络再访问");
                    activity.finish();
                } else {
                    iterface.returnData(result);
                }
            }
        }).execute();
    }


    /*
     * 获取视频监控城市
     */
    public static void getVedioCity(final RequestInterface iterface) {


        // Same dual mode as getCitys, with the key "vedioCity", and no dialog in either mode. Here
        // the toasts are guarded inside each failure branch, so with a null callback "3" and "2"
        // are caught by those branches and never parsed.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("format", "json");
        new AsynPost(Constant1.VIDEOCOUNTBYCITYURL, paramsmap, 24, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    if(iterface != null) {
                        ShowToast.showText("监控可查询市州获取出错，请稍后再试！");
                    }
                } else
                if ("2".equals(result)) {
                    if(iterface != null) {
                        ShowToast.showText("请检查网络是否连接，或者网络状态良好！");
                    }
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj != null && HelpUtils.isnotNull(obj.get("data"))) {

                            if(iterface != null) {
                                iterface.returnData(obj.getString("data").toString());
                            } else {
                                SpFile.putString("vedioCity", obj.getString("data").toString());
                            }

                        } else {
                            if (iterface != null) {
                                ShowToast.showText("监控可查询市州获取出错，请稍后再试！");
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }).execute();
    }


    /*
     *  获取主页面公告栏 . group数据
     */
    public static void getIndexTop() {
        // Uses OkHttpUtils directly rather than AsynPost, so the failure reply strings do not
        // apply. The body is cached verbatim under "indexTopTitle", and any request error
        // overwrites that entry with an empty string.
        OkHttpUtils.get().url(Constant1.INDEX_TITLE).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SpFile.putString("indexTopTitle", "");
            }

            @Override
            public void onResponse(String response, int id) {
                SpFile.putString("indexTopTitle", response);
            }
        });
    }


    /*
     *  获取主页面景区基本信息
     */
    public static void getIndexInfo(final RequestInterface iterface, String url) {
        // Always asks url for pageNo 1 with pageSize 100. Otherwise it behaves like getVedioCity
        // and caches under "indexScenicInfo" when iterface is null.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("pageNo", "1");
        paramsmap.put("pageSize", "100");
        new AsynPost(url, paramsmap, 24, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    if(iterface != null) {
                        ShowToast.showText("景区基本信息获取出错，请稍后再试！");
                    }
                } else
                if ("2".equals(result)) {
                    if(iterface != null) {
                        ShowToast.showText("请检查网络是否连接，或者网络状态良好！");
                    }
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj != null && HelpUtils.isnotNull(obj.get("data"))) {
                            if(iterface != null) {
                                iterface.returnData(obj.getString("data").toString());
                            } else {
                                SpFile.putString("indexScenicInfo", obj.getString("data").toString());
                            }

                        } else {
                            if (iterface != null) {
                                ShowToast.showText("景区基本信息获取出错，请稍后再试！");
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }).execute();
    }







    /*
      获取景区详情
       */
    public static void getScenicDetail(final Activity activity, String resourcecode, final RequestOneInterface iterface) {
        // The callback is required and the dialog is always shown. Only element 0 of the "data"
        // array is returned, as JSON text.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("resourcecode", resourcecode);
        ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);
        new AsynPost(Constant1.SCENERYDETAILSURL, paramsmap, 24, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    ShowToast.showText("景区详情信息获取出错，请稍后再试！");
                } else
                if ("2".equals(result)) {
                    ShowToast.showText("请检查网络是否连接，或者网络状态良好！");
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj != null && HelpUtils.isnotNull(obj.get("data"))) {

                            // An empty array makes get(0) throw, and a non-array "data" makes
                            // getJSONArray throw. Both are caught and only printed, so the caller
                            // gets no call, though the dialog below is still closed.
                            iterface.returnData(obj.getJSONArray("data").get(0).toString());

                        } else {
                            ShowToast.showText("景区详情信息获取出错，请稍后再试！");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }

    /*
      获取视频监控列表
       */
    public static void getVedioList(boolean isShowProgress, Activity activity, String page, String pageSize,
                                    String city, String level, String search, String resourcecode, final RequestInterface iterface) {
        // When HelpUtils.isnotNull accepts search, the region and level filters are blanked so
        // that a name search spans them all. For example, city "A", level "5" and search "x" send
        // region "", levels "" and name "x".
        Map<String, String> paramsmap = new HashMap<>();
        if(HelpUtils.isnotNull(search)) {
            city = "";
            level = "";
        }
        paramsmap.put("region", city);
        paramsmap.put("levels", level);
        paramsmap.put("name", search);

        paramsmap.put("resourcecode", resourcecode);

        paramsmap.put("pageNo", page);
        paramsmap.put("pageSize", pageSize);
        if(isShowProgress) {
            // Passes the literal 25 rather than requestTime; both hold the same value.
            ShowCountdownDialog.showDialog(activity, gettingData, get_failure, 25);
        }

        new AsynPost(Constant1.VIDEOLISTURL, paramsmap, 24, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else
                if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // Unlike the list methods below, this returns the whole reply rather than
                        // just "data". A "data" whose text is exactly "[]" counts as no results
                        // and becomes returnFailer(3), as does any parse error, so every path ends
                        // in a call to the callback.
                        if (obj != null && HelpUtils.isnotNull(obj.get("data")) && !obj.getString("data").equals("[]")) {
                            iterface.returnData(result);
                        } else {
                            iterface.returnFailer(3);
                        }
                    } catch (Exception e) {
                        iterface.returnFailer(3);
                        e.printStackTrace();
                    }

                }
                // Called whether or not isShowProgress opened the dialog.
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }





    /*
      获取运行车辆数
       */
    public static void getBusNum(final Activity activity, String url, final RequestInterface iterface) {
        // No dialog is shown or closed. The "data" field must hold a JSON object, or its text,
        // with an integer "runbuscount", which is returned as a decimal string. For data
        // {"runbuscount":12} the caller receives "12". A missing field or bad JSON becomes
        // returnFailer(3).
        Map<String, String> paramsmap = new HashMap<>();


        paramsmap.put("", "");
        new AsynPost(url, paramsmap, 24, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else
                if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj != null && HelpUtils.isnotNull(obj.get("data"))) {

                            JSONObject object = new JSONObject("" + obj.getString("data"));
                            iterface.returnData("" + object.getInt("runbuscount"));

                        } else {
                            iterface.returnFailer(3);
                        }

                    } catch (Exception e) {
                        iterface.returnFailer(3);
                        e.printStackTrace();
                    }

                }

            }
        }).execute();
    }


    /*
      获取车辆列表的数据
       */
    public static void getUrlBusList(int type, String region, Activity activity, int pageNo, String search, String listUrl,
                                     final RequestTwoInterface iterface) {
        // pageNo -1 asks for the first page with pageSize 50. Any other value is sent as is with
        // pageSize 20; for example, pageNo 3 gives pageNo "3" and pageSize "20".
        Map<String, String> paramsmap = new HashMap<>();
        if (pageNo == -1) {
            paramsmap.put("pageNo", "1");
            paramsmap.put("pageSize", "50");
        } else {
            paramsmap.put("pageNo", pageNo + "");
            paramsmap.put("pageSize", "20");
        }
        // listUrl carries the endpoint and an optional flag, separated by a comma. "<url>" or
        // "<url>,true" shows the dialog, and "<url>,false" suppresses it. Further segments are
        // ignored, and a URL containing a comma would be cut at it.
        final String[] urlTips = listUrl.split(",");
        final String s = urlTips[0];

        // The same search text is sent as both name and busnum.
        paramsmap.put("name", search);
        paramsmap.put("busnum", search);

        // region is sent only for type 1; other types omit the key entirely.
        if(type == 1) {
            paramsmap.put("region", region);
        }



        boolean isShowProgress = true;
        if(urlTips != null && urlTips.length > 1 && "false".equals(urlTips[1])) {
            isShowProgress = false;
        }

        if (isShowProgress) {
            ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);
        }


        new AsynPost(urlTips[0], paramsmap, 24, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else
                if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj != null) {
                            // obj.get and getJSONArray throw when "data" is missing or not an
                            // array, which ends in returnFailer(3). An empty array fails too, so
                            // returnData only ever sees a non-empty array together with the
                            // integer "total".
                            boolean isnotNull = HelpUtils.isnotNull(obj.get("data"));
                            boolean haveData = obj.getJSONArray("data").length() < 1 ? false : true;

                            if (haveData & isnotNull) {

                                iterface.returnData(obj.getString("data").toString(), obj.getInt("total"));

                            } else {
                                iterface.returnFailer(3);
                            }
                        } else {
                            iterface.returnFailer(3);
                        }

                    } catch (Exception e) {
                        iterface.returnFailer(3);
                        e.printStackTrace();
                    }

                }
                // Called even when the ",false" flag kept the dialog from opening.
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }


    /*
      获取列表的数据
     */
    public static void getUrlList(Activity activity, int pageNo, String search, String listUrl,
                                  final RequestTwoInterface iterface) {
        // Same paging, listUrl flag and reply handling as getUrlBusList, without the type and
        // region parameters.
        Map<String, String> paramsmap = new HashMap<>();
        if (pageNo == -1) {
            paramsmap.put("pageNo", "1");
            paramsmap.put("pageSize", "50");
        } else {
            paramsmap.put("pageNo", pageNo + "");
            paramsmap.put("pageSize", "20");
        }
        final String[] urlTips = listUrl.split(",");
        final String s = urlTips[0];

        paramsmap.put("name", search);
        paramsmap.put("busnum", search);

        boolean isShowProgress = true;
        if(urlTips != null && urlTips.length > 1 && "false".equals(urlTips[1])) {
            isShowProgress = false;
        }

        if (isShowProgress) {
            ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);
        }


        new AsynPost(urlTips[0], paramsmap, 24, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else
                if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj != null) {
                            boolean isnotNull = HelpUtils.isnotNull(obj.get("data"));
                            boolean haveData = obj.getJSONArray("data").length() < 1 ? false : true;

                            if (haveData & isnotNull) {

                                iterface.returnData(obj.getString("data").toString(), obj.getInt("total"));

                            } else {
                                iterface.returnFailer(3);
                            }
                        } else {
                            iterface.returnFailer(3);
                        }

                    } catch (Exception e) {
                        iterface.returnFailer(3);
                        e.printStackTrace();
                    }

                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }

    /*
      获取列表的数据
     */
    public static void getUrlTourList(int type, String status, Activity activity, int pageNo, String search, boolean isShow, String listUrl,
                                      final RequestTwoInterface iterface) {
        // Always sends pageSize 20 with pageNo as given, even -1, unlike getUrlBusList. The dialog
        // depends on isShow, and only the URL part of listUrl is used.
        Map<String, String> paramsmap = new HashMap<>();


        paramsmap.put("pageNo", pageNo + "");
        paramsmap.put("pageSize", "20");

        final String[] urlTips = listUrl.split(",");
        // The search field name depends on the endpoint: exactly BUSLISTURL gets busnum, and every
        // other URL gets tname.
        if(urlTips[0].equals(Constant1.BUSLISTURL)) {
            paramsmap.put("busnum", search);
        } else {
            paramsmap.put("tname", search);
        }


        // status is sent only for type 0.
        if(type == 0)
            paramsmap.put("status", status);



        if (isShow) {
            ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);
        }


        new AsynPost(urlTips[0], paramsmap, 24, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else
                if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj != null) {
                            boolean isnotNull = HelpUtils.isnotNull(obj.get("data"));
                            boolean haveData = obj.getJSONArray("data").length() < 1 ? false : true;

                            // As in getUrlBusList, only a non-empty "data" array plus a readable
                            // integer "total" reaches returnData; every other outcome is
                            // returnFailer(3).
                            if (haveData & isnotNull) {
                                iterface.returnData(obj.getString("data").toString(), obj.getInt("total"));

                            } else {
                                iterface.returnFailer(3);
                            }
                        } else {
                            iterface.returnFailer(3);
                        }

                    } catch (Exception e) {
                        iterface.returnFailer(3);
                        e.printStackTrace();
                    }

                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }

    /*
      获取列表的数据
       */
    public static void getUrlList1(Activity activity, int pageNo, String search, boolean isShow, String listUrl,
                                   final RequestTwoInterface iterface) {
        // Same as getUrlTourList without the type and status parameters.
        Map<String, String> paramsmap = new HashMap<>();

        paramsmap.put("pageNo", pageNo + "");
        paramsmap.put("pageSize", "20");

        final String[] urlTips = listUrl.split(",");
        if(urlTips[0].equals(Constant1.BUSLISTURL)) {
            paramsmap.put("busnum", search);
        } else {
            paramsmap.put("tname", search);
        }


        if (isShow) {
            ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);
        }


        new AsynPost(urlTips[0], paramsmap, 24, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else
                if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj != null) {
                            boolean isnotNull = HelpUtils.isnotNull(obj.get("data"));
                            boolean haveData = obj.getJSONArray("data").length() < 1 ? false : true;

                            if (haveData & isnotNull) {
                                iterface.returnData(obj.getString("data").toString(), obj.getInt("total"));

                            } else {
                                iterface.returnFailer(3);
                            }
                        } else {
                            iterface.returnFailer(3);
                        }

                    } catch (Exception e) {
                        iterface.returnFailer(3);
                        e.printStackTrace();
                    }

                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }

    /*
      获取列表的数据
     */
    public static void getUrl(Activity activity, int pageNo, String search, String listUrl,
                              final RequestTwoInterface iterface) {
        // Sends only pageNo, with no pageSize. It chooses busnum or name by endpoint, and takes
        // the dialog flag from listUrl as getUrlBusList does.
        Map<String, String> paramsmap = new HashMap<>();

        paramsmap.put("pageNo", pageNo + "");

        final String[] urlTips = listUrl.split(",");
        if(urlTips[0].equals(Constant1.BUSLISTURL)) {
            paramsmap.put("busnum", search);
        } else {
            paramsmap.put("name", search);
        }


        boolean isShowProgress = true;
        if(urlTips != null && urlTips.length > 1 && "false".equals(urlTips[1])) {
            isShowProgress = false;
        }

        if (isShowProgress) {
            ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);
        }


        new AsynPost(urlTips[0], paramsmap, 24, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else
                if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // Because && short-circuits, the array length is read only after "data"
                        // passed HelpUtils.isnotNull. total is read before the callback, so a
                        // missing or non-numeric "total" turns the whole reply into
                        // returnFailer(3).
                        if (obj != null && HelpUtils.isnotNull(obj.get("data")) && obj.getJSONArray("data").length() >= 1) {

                                String re = obj.getString("data").toString();
                                int total = obj.getInt("total");

                                iterface.returnData(re, total);


                        } else {
                            iterface.returnFailer(3);
                        }

                    } catch (Exception e) {
                        iterface.returnFailer(3);
                        Log.e(e.toString());
                        e.printStackTrace();
                    }

                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }








    /**
     * pageNo and page both carry the page number, and type is sent only when Config.titleStyle is
     * 0. The dialog is always shown. The callback gets the non-empty "data" array as JSON text,
     * without a total.
     */
    public static void getMessageList(final String type, int page, final FragmentActivity activity, final RequestInterface iterface) {
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("pageSize", "20");
        paramsmap.put("pageNo", page + "");
        paramsmap.put("page", page + "");
        if(Config.titleStyle == 0) {
            paramsmap.put("type", type);
        }



        ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);
        new AsynPost(Constant1.EMERGENCYLISTURL, paramsmap, 10, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else
                if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj != null) {
                            boolean isnotNull = HelpUtils.isnotNull(obj.get("data"));
                            boolean haveData = obj.getJSONArray("data").length() < 1 ? false : true;
                            // An empty, missing or unparsable "data" all give returnFailer(3), so
                            // a caller paging past the last page sees 3 rather than an empty list.
                            if (haveData & isnotNull) {
                                iterface.returnData(obj.getString("data").toString());

                            } else {
                                iterface.returnFailer(3);
                            }
                        } else {
                            iterface.returnFailer(3);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        iterface.returnFailer(3);
                    }

                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }




    /*
     * 获取天气
     */
    public static void getWeather(Activity activity, String search, String url, int type, final RequestOneInterface iterface) {
        Map<String, String> paramsmap = new HashMap<>();
        // type selects the parameter name for search: 0 sends code, 1 sends resourcecode, and any
        // other type sends neither, leaving only the paging fields.
        if(type == 0) {
            // For one particular Config.APPID, a single search code is replaced by another before
            // sending. All other app ids and codes pass through unchanged.
            if("32749".equals(Config.APPID) && "130685".equals(search)) {
                search = "130600";
            }
            paramsmap.put("code", search);
        } else
        if(type == 1) {
            paramsmap.put("resourcecode", search);
        }

        paramsmap.put("pageNo", "1");
        paramsmap.put("pageSize", "20");

        ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);
        new AsynPost(url, paramsmap, 24, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    ShowToast.showText("天气获取出错，请稍后再试！");
                } else
                if ("2".equals(result)) {
                    ShowToast.showText("请检查网络是否连接，或者网络状态良好！");
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // A "data" equal to the fixed no-weather text counts as failure. Otherwise
                        // "data" must be a JSON object, or its text, whose "weather" field is
                        // returned. Parse errors are only printed, so the caller is not called.
                        if (obj != null && HelpUtils.isnotNull(obj.get("data")) && !obj.get("data").equals("暂无天气信息")) {

                            JSONObject object = new JSONObject("" + obj.get("data"));
                            iterface.returnData(object.getString("weather").toString());


                        } else {
                            ShowToast.showText("天气获取出错，请稍后再试！");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }


    /*
     * 获取景区列表城市列表
     */
    public static void getWeatherCityOrScenicList(Activity activity, String search, String listUrl, final RequestOneInterface iterface) {
        Map<String, String> paramsmap = new HashMap<>();
        // TextUtils.isEmpty covers both null and "", so in either case name is left out entirely
        // rather than sent blank.
        if(!TextUtils.isEmpty(search)) {
            paramsmap.put("name", search);
        }
        paramsmap.put("pageNo", "1");
        paramsmap.put("pageSize", "20");

        // Always shown and always closed in success; the callback is required for any reply that
        // reaches the JSON branch.
        ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);
        new AsynPost(listUrl, paramsmap, 24, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    ShowToast.showText("列表获取出错，请稍后再试！");
                } else
                if ("2".equals(result)) {
                    ShowToast.showText("请检查网络是否连接，或者网络状态良好！");
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // The "data" value is handed back as text, whatever its JSON type, after
                        // passing HelpUtils.isnotNull. A missing field or bad JSON is only
                        // printed.
                        if (obj != null && HelpUtils.isnotNull(obj.get("data"))) {


                            iterface.returnData(obj.getString("data").toString());


                        } else {
                            ShowToast.showText("列表获取出错，请稍后再试！");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }


    /*
     *  获取个人信息
     */
    public static void getAddressData(Activity activity, int page, final RequestInterface iterface) {
        // Uses paging with pageSize 10 and passes the reply through raw, like macUnBind. The
        // dialog is tied to a non-null callback, as in getAppConfig.
        Map<String, String> paramsmap = new HashMap<>();

        paramsmap.put("pageNo", page + "");
        paramsmap.put("pageSize", "10");


        if(iterface != null) {
            ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);
        }

        new AsynPost("", paramsmap, 0, new CompleteFuncData() {
            @Override
            public void success(String result) {
                // Without a callback there is no one to answer, and no dialog was shown.
                if (iterface == null) {
                    return;
                }
                if("3".equals(result)) {
                    iterface.returnFailer(3);
                } else
                if("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    iterface.returnData(result);
                }
                if(iterface != null) {
                    ShowCountdownDialog.hideDialog();
                }
            }
        }).execute();
    }




    /*
     * 信息上传
     */
    public static void commitMsg(Activity activity, String type, String title, String resourcecode, String content, String contact,
                                 String phone, String photo, String video, String audio, double lat, double lng, final CompleteFuncData func) {
        // Maps the form fields onto the server's parameter names: title to name, photo to image,
        // contact to reportyeo and resourcecode to unit. Coordinates go through Java's
        // double-to-string conversion, so 30.5 becomes "30.5".
        Map<String, String> paramsmap = new HashMap<>();

        paramsmap.put("name", title);

        paramsmap.put("content", content);

        paramsmap.put("image", photo);
        paramsmap.put("reportyeo", contact);
        paramsmap.put("phone", phone);
        paramsmap.put("unit", resourcecode);
        paramsmap.put("latitude", lat + "");
        paramsmap.put("longitude", lng + "");
        // type is included only when Config.titleStyle is 0, matching the rule in getMessageList.
        if(Config.titleStyle == 0) {
            paramsmap.put("type", type);
        }


        paramsmap.put("video", video);
        paramsmap.put("audio", audio);


        ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);

        new AsynPost(Constant1.SAVEEMERGENCYURL, paramsmap, 0, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    ShowToast.showText("信息上传出错，请稍后再试！");
                } else
                if ("2".equals(result)) {
                    ShowToast.showText("信息上传出错，请检查网络是否连接，或者网络状态良好！");
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj != null && HelpUtils.isnotNull(obj.get("state"))) {
                            // Only a "state" equal to "success" counts, and then func.success
                            // receives the literal "success". Every other outcome is reported with
                            // a toast alone, so func hears nothing on failure.
                            if ("success".equals(obj.getString("state"))) {
                                ShowToast.showText("信息上传成功，信息可能会延迟显示。");
                                func.success("success");

                            } else {
                                ShowToast.showText("信息上传出错，请稍后再试！");
                            }

                        } else {
                            ShowToast.showText("信息上传出错，请稍后再试！");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }


    /*
     * 文件上传
     */
    public static void upload(Activity context, int num, File fileddata, String type, final RequestInterface iterface) {
        Map<String, String> data = new HashMap<String, String>();

        String upText = "正在上传文件，请稍后...";

        // Uses its own upload texts and the value 30 rather than the shared fields.
        ShowCountdownDialog.showDialog(context, upText, "文件上传出错，请稍后再试！", 30);
        new AsynPostFiles("http://files.upload-host.example/upload", fileddata, new UploadImageListener() {
            @Override
            public void uploadImageSuccess(String result) {
                Log.e(result);
                // Only uploadImageSuccess is implemented on this listener, so this callback is
                // reached on that path alone, with the upload result unchanged.
                iterface.returnData(result);

            }
        }, 4, context, null, "Filedata", "", "5", type).execute();


    }

    
    /**
     * Refreshes the SpFile entry "scenicList4Collection" with the whole reply when it contains a
     * non-empty "data" array. An empty, missing or unparsable "data" clears the entry to an empty
     * string, while "3" and "2" leave the old value in place. page and pageNo are both sent as 1.
     */
    public static void getAllScenic(Activity context) {
        Map<String, String> data = new HashMap<String, String>();

        data.put("pageNo", "1");
        data.put("page", "1");
        new AsynPost(Constant1.HOTSCENCRYURL, data, 24, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e("---scenic---" + result);
                if ("3".equals(result) || "2".equals(result)) {

                } else {
                    try {

                        JSONObject obj = new JSONObject(result);
                        if (obj != null) {
                            boolean isnotNull = HelpUtils.isnotNull(obj.get("data"));
                            boolean haveData = obj.getJSONArray("data").length() < 1 ? false : true;
                            if (haveData & isnotNull) {
                                SpFile.putString("scenicList4Collection", result);
                            } else {
                                SpFile.putString("scenicList4Collection", "");
                            }
                        } else {
                            SpFile.putString("scenicList4Collection", "");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        SpFile.putString("scenicList4Collection", "");
                    }

                }
                // Called although this method opens no dialog itself.
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }
}
