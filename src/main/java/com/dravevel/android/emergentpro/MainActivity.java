/*
 * Builds the home screen: a title line from cached notice rows, a picture carousel from cached
 * scenic entries, and a grid of feature tiles filled by a server config request, where tapping a
 * tile opens the screen or bundled web page for its code. onCreate sets the title and calls
 * initView, which sets up the carousel, the grid, the hotline button and the config request. It
 * then replaces the shared Global.androidClient with a new client that reports to this activity,
 * and calls login. login connects and sends credentials on a worker thread and starts a timeout
 * checker. Replies arrive through StateChange, and loginHandle cancels the checker and records the
 * outcome in the static isLogin flag.
 */
package com.dravevel.android.emergentpro;

import SuperSight.Phone.Common.GetChildsRespMsg;
import SuperSight.Phone.Common.LoginRespMsg;
import SuperSight.Phone.Common.Node;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.dravevel.emergent.R;
import com.androidapi.client.IClientStatusListener;
import com.androidapi.client.SimpleAndroidClient;
import com.androidapi.client.StatusTypez;
import com.androidapi.utils.ProxyThread;
import com.androidapi.utils.TimeoutChecker;
import com.androidapi.utils.TimeoutException;
import com.dravevel.android.Config;
import com.dravevel.android.TMap.EmptyUtils;
import com.dravevel.android.emergentpro.bus.BusListActivity;
import com.dravevel.android.emergentpro.eerds.CallErdsActivity;
import com.dravevel.android.emergentpro.call.CallUtils;
import com.dravevel.android.emergentpro.collect.CollectActivity;
import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.common.Global;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.dao.IndexAdapter;
import com.dravevel.android.emergentpro.entity.AppConfig;
import com.dravevel.android.emergentpro.map.MapActivity;
import com.dravevel.android.emergentpro.scenery.SceneryDetailActivity;
import com.dravevel.android.emergentpro.splash.SplashActivity;
import com.dravevel.android.emergentpro.tourteam.TourTeamListActivity;
import com.dravevel.android.emergentpro.vedio.VedioListActivity;
import com.dravevel.android.emergentpro.weather.WeatherActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.PicsandcirclePageView;
import z.com.systemutils.Thread.CompleteFuncData;
import z.com.systemutils.ViewpageLookfunClickinterface;
import z.ui.extend.ShowDialog;

public class MainActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, IClientStatusListener {
    private boolean isShow = true;
    /**
     * Static, so other classes can read it; it starts false, becomes true only after a successful
     * LoginRespMsg and is set back to false after a failed one.
     */
    public static boolean isLogin=false;
    /**
     * Parallel arrays filled by setImages, where index i of each describes carousel picture i; the
     * carousel click callback reads codes and ids at the tapped index.
     */
    private String[] images, codes, ids;
    private String defaultImage = "http://images.example/uploads/litimg/20140505125346_33873.jpg";
    private GridView mGridView;
    private ImageView img_hujiao;
    private PicsandcirclePageView ppv;
    private IndexAdapter adapter;
    /**
     * The only message code that handleMessage acts on; showMsg sends every message with it.
     */
    static final int STRING_MSG = 0;
    final int UPDATE_LIST = 1;
    final int SHOW_WAITE = 2;
    final int CANCEL_WAITE = 3;
    /**
     * Set in initView and dialed only after the user confirms the hotline dialog.
     */
    private String mPhoneStr;
    /**
     * Kept as a field because, after the setImages loop, it still holds the last array entry,
     * whose name becomes the caption when there is a single picture.
     */
    private JSONObject obj;
    /**
     * The same list instance is handed to IndexAdapter, so clearing and adding here and then
     * calling notifyDataSetChanged is what refreshes the grid; it holds only entries whose status
     * is "1".
     */
    private List<AppConfig> appConfigList = new ArrayList<AppConfig>();
    /**
     * Static because the static login method creates it; each login attempt replaces it, and
     * loginHandle or a GetChildsRespMsg reply cancels it.
     */
    static TimeoutChecker timeoutChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_main);
        //判断是否已显示顶部标题为轮播公告
        if (Config.titleStyle == 0) {
            //显示轮播公告
            try {
                // The cached value is JSON holding a "rows" array whose items each carry a
                // "title". The titles are joined, each followed by three spaces, so rows "A" and
                // "B" give "A   B   ". When the cached string is empty, this branch sets no title.
                String titlejson = SpFile.getString("indexTopTitle");
                if (EmptyUtils.isNotEmpty(titlejson)) {
                    JSONObject titleRows = new JSONObject(titlejson);
                    JSONArray dataArr = titleRows.getJSONArray("rows");
                    if (dataArr.length() > 0) {
                        StringBuffer sbTitle = new StringBuffer("");
                        for (int i = 0; i < dataArr.length(); i++) {
                            JSONObject obj = dataArr.getJSONObject(i);
                            String title = obj.getString("title");
                            sbTitle.append(title);
                            sbTitle.append("   ");
                        }
                        setBaseInfo(sbTitle.toString(), false, "", null);
                    } else {
                        // An empty rows array falls back to the project title from the splash
                        // config.
                        setBaseInfo(SplashActivity.infoConfig.getProjectTitle(), false, "", null);
                    }
                }
            } catch (Exception e) {
                // Any parse failure, such as a missing "rows" or "title" key, also falls back to
                // the project title.
                setBaseInfo(SplashActivity.infoConfig.getProjectTitle(), false, "", null);
                e.printStackTrace();
            }
        } else {
            //显示普通标题
            setBaseInfo(SplashActivity.infoConfig.getProjectTitle(), false, "", null);
        }
        // initView runs before the client setup and already starts the config request.
        initView();
        // A client left by an earlier creation of this screen is closed before it is replaced.
        if (Global.androidClient != null) {
            Global.androidClient.close();
        }
        Global.androidClient = new SimpleAndroidClient(this);
        // The listener is registered before login is called, so the login reply and status changes
        // reach StateChange.
        Global.androidClient.addStatusListener(this);
        login();
    }

    private void initView() {
        ppv = (PicsandcirclePageView) findViewById(R.id.index_top_images);
        img_hujiao = (ImageView) findViewById(R.id.main_hujiao);
        // setImages needs ppv, so ppv is looked up first.
        setImages();
        mGridView = (GridView) findViewById(R.id.index_gridview);
        mGridView.setOnItemClickListener(this);
        // The adapter wraps appConfigList itself, so the grid starts empty and fills when the
        // config response arrives.
        adapter = new IndexAdapter(MainActivity.this, appConfigList);
        mGridView.setAdapter(adapter);
        mPhoneStr = "12301";
        img_hujiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //显示messagebox callback调用里面的success方法 cancel调用取消方法
                ShowDialog.showDialog(MainActivity.this, "操作提示", "确定要拨打服务热线12301吗？", new CompleteFuncData() {

                    @Override
                    public void success(String resullt) {
                        // Runs only from the dialog's success callback, that is, when the user
                        // confirms the call.
                        CallUtils.justCall(mPhoneStr);
                    }

                });
            }
        });
        // Called last, after the adapter exists, because its callback calls
        // adapter.notifyDataSetChanged.
        getAppConfig();
    }

    /**
     * 获取配置信息
     */
    public void getAppConfig() {
        RequestData.getAppConfig(this, new RequestData.RequestInterface() {

            @Override
            public void returnData(String result) {
                try {
                    // Cleared before parsing, so a response replaces the tiles instead of
                    // appending to them.
                    appConfigList.clear();
                    JSONObject jsonObject = new JSONObject(result);
                    // Expects an object like {"state":"success","data":[...]}. A missing "state"
                    // or "data" key throws JSONException, which the catch below turns into a toast
                    // and closes the screen.
                    if (jsonObject.getString("state").equals("success")
                            && HelpUtils.isnotNull(jsonObject.getString("data"))) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                // 显示状态，为0不显示
                                if ("1".equals(json.getString("status"))) {
                                    AppConfig appConfig = new AppConfig();
                                    appConfig.setName(json.getString("name"));
                                    appConfig.setCode(json.getString("code"));
                                    appConfig.setPath(json.getString("path"));
                                    appConfig.setSort(json.getString("sort"));
                                    appConfig.setStatus(json.getString("status"));
                                    appConfigList.add(appConfig);
                                }
                            }
                            // Notified once after the whole loop, not for each added entry.
                            adapter.notifyDataSetChanged();
                        } else {
                            ShowToast.showText("暂未配置功能模块！");
                        }
                    } else {
                        ShowToast.showText("暂未配置功能模块！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ShowToast.showText("获取配置数据错误，请稍后重试！");
                    finish();
                }
            }

            @Override
            public void returnFailer(int codeId) {
                // Failure codes 3 and 2 show different toasts and both close the activity. Any
                // other code leaves the screen open with the list as it was before, since it is
                // cleared only on success.
                if (codeId == 3) {
                    ShowToast.showText("获取配置数据错误，请稍后重试！");
                    finish();
                } else if (codeId == 2) {
                    ShowToast.showText("获取配置数据失败，请检查网络是否连接或网络状态是否良好！");
                    finish();
                }
            }
        });
    }

    private void setImages() {
        // The cached value is a JSON array of scenic entries, each possibly holding urlphoto,
        // resourcecode, id and name.
        String indexInfo = SpFile.getString("indexScenicInfo");
        if (HelpUtils.isnotNull(indexInfo)) {
            try {
                JSONArray array = new JSONArray(indexInfo);
                if (array != null) {
                    // An empty array skips the block below and reaches the hide step after it.
                    final int size = array.length();
                    if (size >= 1) {
                        ppv.setVisibility(View.VISIBLE);
                        images = new String[size];
                        codes = new String[size];
                        ids = new String[size];
                        for (int i = 0; i < size; i++) {
                            obj = array.getJSONObject(i);
                            // Entries without urlphoto leave images[i], codes[i] and ids[i] null.
                            if (HelpUtils.isnotNull(obj.opt("urlphoto"))) {
                                String image = (String) obj.get("urlphoto");
                                // Absolute URLs are used as given, and other paths are prefixed
                                // with Constant1.URL, so "a/b.jpg" becomes Constant1.URL +
                                // "a/b.jpg".
                                if (image.startsWith("http://") || image.startsWith("https://")) {
                                    images[i] = obj.getString("urlphoto");
                                } else {
                                    images[i] = Constant1.URL + obj.getString("urlphoto");
                                }
                                // A missing resourcecode or id is stored as "0" and passed on as
                                // such to the detail screen.
                                codes[i] = !HelpUtils.isnotNull(obj.opt("resourcecode")) ? "0" : obj.getString("resourcecode");
                                ids[i] = !HelpUtils.isnotNull(obj.opt("id")) ? "0" : obj.getString("id");
                            }
                        }

                        if (images.length == 1) {
                            //在初始化这个setImagesPageView2方法前，一定要先赋值全局变量再调用 如果元素个数大于1 就可以不写
                            String[] codesalt = new String[]{obj.getString("name")};
                            InitMainApplication.STATICMAP.put("Z_VIEWPAGELOOK_PICS_OF_ALT", codesalt);
                        }
                        // 图片轮播，点击图片跳转到景区详情
                        PhoneUtils.setImagesPageView2(ppv, images, false, true,
                                R.drawable.dot_normal, R.drawable.dot_select, 12,
                                12, 20, 2, new ViewpageLookfunClickinterface() {

                                    @Override
                                    public void returnclick(int index) {
                                        // The tapped index selects the matching code and id from
                                        // the parallel arrays filled above.
                                        Bundle bundle = new Bundle();
                                        bundle.putString("scenicCode", codes[index]);
                                        bundle.putString("id", ids[index]);
                                        PhoneUtils.hrefActivity(
                                                MainActivity.this,
                                                new SceneryDetailActivity(),
                                                bundle, 0);
                                    }
                                }, HelpUtils.getIntOnlyOne());
                        // Returning here skips the hide step below, which is reached only when the
                        // array is empty.
                        return;
                    }
                }
                ppv.setVisibility(View.GONE);
            } catch (Exception e) {
                // Malformed cached JSON hides the carousel instead of failing the screen.
                e.printStackTrace();
                ppv.setVisibility(View.GONE);
            }
        } else {
            ppv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes appConfigList directly, because the grid's adapter is built on that
        // same list.
        AppConfig appConfig = appConfigList.get(position);
        String code = appConfig.getCode();
        // The tile's code picks the destination. Codes not matched by this chain do nothing.
        if (code.equals("index_people")) {//实时人数统计
            // One specific APPID value selects a different bundled statistics page, with the same
            // title and flag.
            if ("81968".equals(Config.APPID)) {
                Common.href2WebPage(this, "file:///android_asset/web/realnumber_tjjz.html", appConfig.getName(), true);
            } else {
                Common.href2WebPage(this, "file:///android_asset/web/realnumber.html", appConfig.getName(), true);
            }
        } else if (code.equals("index_vedio")) {//视频监控
            PhoneUtils.hrefActivity(MainActivity.this, new VedioListActivity(), 0);
        } else if (code.equals("index_business")) {
            // For one specific APPID value, the business tile uses href2WebPageErds and a
            // different bundled page.
            if (Config.APPID.equals("53342")) {
                Common.href2WebPageErds(this, "file:///android_asset/web/Operator2.html", appConfig.getName(), false);
            } else {
                Common.href2WebPage(this, "file:///android_asset/web/Operator.html", appConfig.getName(), false);
            }
        } else if (code.equals("index_scenery")) {
            // The scenery, hotel, travel and guide tiles share resourceStatInfo.html and differ
            // only by the type query value (3, 1, 2, 4), with an empty title.
            Common.href2WebPage(this, "file:///android_asset/web/resourceStatInfo.html?type=3", "", true);
        } else if (code.equals("index_consumption")) {//销量统计
            Common.href2WebPage(this, "file:///android_asset/web/index.html", "", true);
        } else if (code.equals("index_hotel")) {//酒店入住率
            Common.href2WebPage(this, "file:///android_asset/web/resourceStatInfo.html?type=1", "", true);
        } else if (code.equals("index_travel")) {
            Common.href2WebPage(this, "file:///android_asset/web/resourceStatInfo.html?type=2", "", true);
        } else if (code.equals("index_team")) {
            PhoneUtils.hrefActivity(MainActivity.this, new TourTeamListActivity(),
                    "title", appConfig.getName(), 0);
        } else if (code.equals("index_bus")) {
            PhoneUtils.hrefActivity(MainActivity.this, new BusListActivity(), 0);
        } else if (code.equals("index_guide")) {
            Common.href2WebPage(this, "file:///android_asset/web/resourceStatInfo.html?type=4", "", true);
        } else if (code.equals("index_map")) {
            PhoneUtils.hrefActivity(MainActivity.this, new MapActivity(), 0);
        } else if (code.equals("index_collect")) {
            // The collect, emergency and dataCollect tiles all open CollectActivity, passing the
            // tile name as "title".
            PhoneUtils.hrefActivity(MainActivity.this, new CollectActivity(),
                    "title", appConfig.getName(), 0);
        } else if (code.equals("index_weather")) {
            PhoneUtils.hrefActivity(MainActivity.this, new WeatherActivity(),
                    "scenryName", SplashActivity.infoConfig.getCityName(), 0);
        } else if (code.equals("index_protecting")) {
            Common.href2WebPage(this, "file:///android_asset/web/ProtectInfo.html", "", true);
        } else if (code.equals("index_address")) {//通讯录拨号界面 call
            PhoneUtils.hrefActivity(MainActivity.this, new CallErdsActivity(), 0);
        } else if (code.equals("index_emergency")) {
            PhoneUtils.hrefActivity(MainActivity.this, new CollectActivity(),
                    "title", appConfig.getName(), 0);
        } else if (code.equals("index_dataCollect")) {
            PhoneUtils.hrefActivity(MainActivity.this, new CollectActivity(),
                    "title", appConfig.getName(), 0);
        }
    }

    /**
     * 平台登录
     */

    public static void login() {
        // Static and run on a ProxyThread so connecting and sending happen off the caller's
        // thread. It uses Global.androidClient, which onCreate assigns before calling here.
        new ProxyThread().start(new Runnable() {
            public void run() {
                int port =8881;
                // Any earlier connection is closed first, so a repeated login starts from a fresh
                // open.
                Global.androidClient.close();
                if (!Global.androidClient.open("203.0.113.1", port)) {
                    Global.androidClient.close();
                    showMsg("连接服务器失败!");
                } else {
                    // 10000 ms, that is 10 s. Unless loginHandle or a GetChildsRespMsg cancels it
                    // first, its handler shows the timeout toast. It is made before the request is
                    // sent, so a quick answer cancels this checker.
                    timeoutChecker = new TimeoutChecker(10000, new TimeoutException("Timeout"));
                    // TimeoutChecker时间到之后，会回调以下函数
                    timeoutChecker.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                        public void uncaughtException(Thread thread, Throwable ex) {
                            showMsg("登录超时");
                        }
                    });
                    // If the request cannot be sent, the connection is closed and the method
                    // returns before the checker starts, so no timeout toast follows the failure
                    // toast.
                    if (!Global.androidClient.login(Config.VIDEO_USER, Config.VIDEO_PASSWORD, false)) {
                        Global.androidClient.close();
                        showMsg("发送登录请求失败!");
                        return;
                    }
                    // Started only after the request has gone out, so the 10-second window begins
                    // at sending.
                    timeoutChecker.start();
                }
            }


        });
    }

    /**
     * 连接状态变更事件
     */
    public void StateChange(StatusTypez statusType, Object param) {
        // Status callback from the client. Each connection state becomes a toast through showMsg
        // instead of a direct ShowToast call.
        switch (statusType) {
            case Timeout:
                showMsg("连接超时");
                break;
            case ReConnectSuccess:
                showMsg("重连成功");
                break;
            case ReConnectFailed:
                showMsg("重连失败");
                break;
            case Connected:
                showMsg("连接成功");
                break;
            case DisConnected:
                showMsg("连接断开");
                break;
            case GotMsg:
                // A login reply goes to loginHandle, which cancels the timeout and records the
                // result.
                if (param instanceof LoginRespMsg) {
                    LoginRespMsg respMsg = (LoginRespMsg) param;
                    loginHandle(respMsg);
                } else if (param instanceof GetChildsRespMsg) {
                    // A child-node reply also cancels the pending timeout.
                    if (timeoutChecker != null) {
                        timeoutChecker.setCanceled(true);
                    }
                    GetChildsRespMsg respMsg = (GetChildsRespMsg) param;
                    ArrayList<Node> listnodes = (ArrayList<Node>) respMsg.getNodes();
                    if (listnodes != null && listnodes.size() == 0) {
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shared by the static login path and the instance callbacks. Message codes other than
     * STRING_MSG are ignored.
     */
    static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STRING_MSG:
                    String rs = (String) msg.obj;
                    ShowToast.showText(rs);
                    break;
            }
        }
    };

    /**
     * obtainMessage puts STRING_MSG in what and the text in obj, which is what handleMessage casts
     * back to String.
     */
    private static void showMsg(String msg) {
        handler.sendMessage(handler.obtainMessage(STRING_MSG, msg));
    }


    /**
     * A null reply is ignored. Otherwise the timeout is cancelled first, so no late timeout toast
     * follows the login result, and then isLogin is updated.
     */
    private void loginHandle(LoginRespMsg respMsg) {
        if (respMsg != null) {
            if (timeoutChecker != null) {
                timeoutChecker.setCanceled(true);
            }
            if (!respMsg.isSuccess()) {
                showMsg("登录出错，用户名或密码错误");
                isLogin=false;
            } else{
                showMsg("登录成功");
                isLogin=true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
