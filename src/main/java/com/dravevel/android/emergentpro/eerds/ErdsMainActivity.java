/*
 * Builds the main menu screen and logs in to a video server. On creation it fills a top banner
 * from a cached JSON string, fetches the app configuration and sorts its entries by code into four
 * titled groups, and shows each group as a three-column grid of tiles that open web pages or other
 * screens. In parallel it replaces the shared client in Global, registers this activity as its
 * status listener and starts a login on a background thread. Replies reach StateChange, which
 * cancels the shared timeout checker and sets isLogin. Every user message goes through the static
 * handler.
 */
package com.dravevel.android.emergentpro.eerds;

import SuperSight.Phone.Common.GetChildsRespMsg;
import SuperSight.Phone.Common.LoginRespMsg;
import SuperSight.Phone.Common.Node;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.android.dravevel.emergent.R;
import com.androidapi.client.IClientStatusListener;
import com.androidapi.client.SimpleAndroidClient;
import com.androidapi.client.StatusTypez;
import com.androidapi.utils.ProxyThread;
import com.androidapi.utils.TimeoutChecker;
import com.androidapi.utils.TimeoutException;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravevel.android.Config;
import com.dravevel.android.emergentpro.bus.BusListActivity;
import com.dravevel.android.emergentpro.collect.CollectActivity;
import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.common.Global;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.map.MapActivity;
import com.dravevel.android.emergentpro.scenery.SceneryDetailActivity;
import com.dravevel.android.emergentpro.splash.SplashActivity;
import com.dravevel.android.emergentpro.tourteam.TourTeamListActivity;
import com.dravevel.android.emergentpro.vedio.VedioListActivity;
import com.dravevel.android.emergentpro.weather.WeatherActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.PicsandcirclePageView;
import z.com.systemutils.ViewpageLookfunClickinterface;

/**
 * Listens to the shared client as an IClientStatusListener, so connection events and server
 * replies arrive in StateChange. isLogin, handler and timeoutChecker are static, so the static
 * login method can use them without an instance.
 */
public class ErdsMainActivity extends BaseActivity implements IClientStatusListener {
    /**
     * Backing list given to the outer adapter. getAppConfig only appends to it and never clears
     * it, so each successful call adds four more groups.
     */
    private List<ErdsMainEty> appConfigList = new ArrayList<>();
    private RecyclerView mRv;
    private BaseQuickAdapter<ErdsMainEty, BaseViewHolder> mAdapter;
    private PicsandcirclePageView ppv;
    /**
     * Holds the last banner element parsed by setImages. The single-image case reads its "name".
     */
    private JSONObject obj;
    /**
     * Banner image URLs, indexed by banner position in parallel with codes and ids.
     */
    private String[] images;

    /**
     * Set only by loginHandle: true after a successful login reply, false after a rejected one.
     */
    public static boolean isLogin = false;
    final int UPDATE_LIST = 1,SHOW_WAITE = 2, CANCEL_WAITE = 3;
    private String[] codes;
    private String[] ids;

    /**
     * Order matters here. initView starts the configuration request, and the new client must be
     * stored in Global and have this listener attached before login() runs. The login thread reads
     * Global.androidClient, and the login reply is delivered to StateChange.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_erds_main);
        setBaseInfo("鄂尔多斯市智慧旅游公共服务平台APP", false, "", null);
        initView();

        // A client left by an earlier creation of this screen is closed before it is replaced.
        if (Global.androidClient != null) {
            Global.androidClient.close();
        }
        Global.androidClient = new SimpleAndroidClient(this);
        Global.androidClient.addStatusListener(this);
        login();
    }

    /**
     * The outer list has one row per group. Each row binds its own title and a nested grid of
     * tiles, and the grid's adapter reads that group's recymain list directly.
     */
    private void initView() {
        mRv = (RecyclerView) findViewById(R.id.rv_erds);
        ppv = (PicsandcirclePageView) findViewById(R.id.index_top_images);

        // The layout manager reports that it cannot scroll vertically, so this RecyclerView does
        // not take vertical drags itself.
        mRv.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mAdapter = new BaseQuickAdapter<ErdsMainEty, BaseViewHolder>(R.layout.item_erds_main, appConfigList) {
            @Override
            protected void convert(BaseViewHolder helper, ErdsMainEty item) {
                // A new GridLayoutManager and a new inner adapter are made on every bind, so a
                // recycled row always shows the group it is bound to. With 3 columns, a group of 5
                // tiles fills two rows: 3 tiles, then 2.
                RecyclerView mItemRv = helper.getView(R.id.item_erds_mainrv);
                helper.setText(R.id.tv_main, item.getTitle());
                mItemRv.setLayoutManager(new GridLayoutManager(mContext, 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                mItemRv.setAdapter(new BaseQuickAdapter<ErdsMainEty.Recymain,BaseViewHolder>(R.layout.item_main_imgtext,item.getRecymainList()) {

                    @Override
                    protected void convert(BaseViewHolder helper, ErdsMainEty.Recymain item) {
                        helper.setText(R.id.item_tv,item.getName());
                        ImageView mImg = helper.getView(R.id.item_img);
                        // Glide loads the tile icon from the "path" value that getAppConfig stored
                        // as imgUrl.
                        Glide.with(ErdsMainActivity.this).load(item.getImgUrl()).into(mImg);
                        helper.setOnClickListener(R.id.ll_img,new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Dispatches on the tile's code. Matching codes open a bundled
                                // asset HTML page through Common or start a screen through
                                // PhoneUtils, and a code that matches no branch does nothing. The
                                // four resourceStatInfo.html branches differ only in their type
                                // query value: 3 for index_scenery, 1 for index_hotel, 2 for
                                // index_travel and 4 for index_guide.
                                String code = item.getCode();
                                if(code.equals("index_people")){
                                    Common.href2WebPage(ErdsMainActivity.this,
                                            "file:///android_asset/web/realnumber_erds.html",item.getName(),true);
                                } else if(code.equals("index_vedio")){
                                    PhoneUtils.hrefActivity(ErdsMainActivity.this, new VedioListActivity(), 0);
                                } else if(code.equals("index_business")){
                                    // Unlike the other web tiles, this one goes through
                                    // href2WebPageErds and passes false as the last flag.
                                    Common.href2WebPageErds(ErdsMainActivity.this,
                                            "file:///android_asset/web/Operator2.html",item.getName(),false);
                                } else if(code.equals("index_scenery")){
                                    Common.href2WebPage(ErdsMainActivity.this,
                                            "file:///android_asset/web/resourceStatInfo.html?type=3","",true);
                                } else if(code.equals("index_consumption")){
                                    Common.href2WebPage(ErdsMainActivity.this,
                                            "file:///android_asset/web/index.html","",true);
                                }else if(code.equals("index_hotel")){
                                    Common.href2WebPage(ErdsMainActivity.this,
                                            "file:///android_asset/web/resourceStatInfo.html?type=1","",true);
                                }else if(code.equals("index_travel")){
                                    Common.href2WebPage(ErdsMainActivity.this,
                                            "file:///android_asset/web/resourceStatInfo.html?type=2","",true);
                                }else if(code.equals("index_team")){
                                    PhoneUtils.hrefActivity(ErdsMainActivity.this, new TourTeamListActivity(),"title",item.getName(), 0);
                                } else if(code.equals("index_bus")){
                                    PhoneUtils.hrefActivity(ErdsMainActivity.this, new BusListActivity(), 0);
                                } else if(code.equals("index_guide")){
                                    Common.href2WebPage(ErdsMainActivity.this,
                                            "file:///android_asset/web/resourceStatInfo.html?type=4","",true);
                                } else if(code.equals("index_map")){
                                    PhoneUtils.hrefActivity(ErdsMainActivity.this, new MapActivity(), 0);
                                } else if(code.equals("index_collect")){
                                    PhoneUtils.hrefActivity(ErdsMainActivity.this, new CollectActivity(),"title",item.getName(),0);
                                } else if(code.equals("index_weather")){
                                    // The weather screen gets the city name from
                                    // SplashActivity.infoConfig under the key "scenryName".
                                    PhoneUtils.hrefActivity(ErdsMainActivity.this, new WeatherActivity(),"scenryName",SplashActivity.infoConfig.getCityName(),0);
                                }else if(code.equals("index_protecting")){
                                    Common.href2WebPage(ErdsMainActivity.this,
                                            "file:///android_asset/web/ProtectInfo.html","",true);
                                }else if(code.equals("index_address")){
                                    PhoneUtils.hrefActivity(ErdsMainActivity.this, new CallErdsActivity(),  0);
                                }else if(code.equals("index_emergency")){
                                    PhoneUtils.hrefActivity(ErdsMainActivity.this, new  CollectActivity(),"title",item.getName(),0);
                                }else if(code.equals("index_dataCollect")) {
                                    PhoneUtils.hrefActivity(ErdsMainActivity.this, new CollectActivity(), "title", item.getName(), 0);
                                }else if(code.equals("index_tourist")){
                                    Common.href2WebPage(ErdsMainActivity.this,
                                            "file:///android_asset/web/touristPortrait.html","",true);
                                }else if(code.equals("index_network")){
                                    Common.href2WebPage(ErdsMainActivity.this,
                                            "file:///android_asset/web/onlineDiscuss.html","",true);
                                }else if(code.equals("index_provideo")){
                                    PhoneUtils.hrefActivity(ErdsMainActivity.this, new TrailerActivity(), "title", item.getName(), 0);
                                }else if(code.equals("index_virtual")){
                                    PhoneUtils.hrefActivity(ErdsMainActivity.this, new ScevenActivity(), "title", item.getName(), 0);
                                }
                            }
                        });
                    }
                });

            }
        };
        // The adapter is attached while appConfigList is still empty. getAppConfig fills the list
        // later and then calls notifyDataSetChanged.
        mRv.setAdapter(mAdapter);
        setImages();
        getAppConfig();
    }

    /**
     * Parses the reply's "data" array and makes four passes over it, one per group. Each pass
     * keeps the entries whose code is in that group's fixed set, in server order. For example,
     * data holding only index_people and index_weather gives group 0 one tile, group 3 one tile,
     * and groups 1 and 2 an empty grid under their titles. An empty data array adds nothing, and
     * nothing is refreshed.
     */
    public void getAppConfig(){
        RequestData.getAppConfig(this, new RequestData.RequestInterface() {
            @Override
            public void returnData(String result) {
                try{
                    JSONArray dataArr = com.alibaba.fastjson.JSONObject.parseObject(result).getJSONArray("data");
                    if(dataArr.size()>0){
                        // The loop index only fixes the order of the groups. Each value of i
                        // builds exactly one group.
                        for(int i=0;i<4;i++) {
                            if(i==0){
                                ErdsMainEty bean = new ErdsMainEty();
                                bean.setTitle("旅游数据统计");
                                List<ErdsMainEty.Recymain> mlist = new ArrayList<ErdsMainEty.Recymain>();
                                for (int j = 0; j < dataArr.size(); j++) {
                                    com.alibaba.fastjson.JSONObject obj = dataArr.getJSONObject(j);
                                    // Codes that belong to none of the four sets are dropped, so
                                    // they never become tiles.
                                    if(obj.getString("code").equals("index_consumption") ||
                                            obj.getString("code").equals("index_business")
                                            ||obj.getString("code").equals("index_people")
                                            ||obj.getString("code").equals("index_tourist")
                                            ||obj.getString("code").equals("index_network")){
                                        ErdsMainEty.Recymain beans = new ErdsMainEty.Recymain();
                                        beans.setName(obj.getString("name"));
                                        beans.setImgUrl(obj.getString("path"));
                                        beans.setCode(obj.getString("code"));
                                        mlist.add(beans);
                                    }
                                }
                                bean.setRecymainList(mlist);
                                appConfigList.add(bean);
                            }
                            else if(i==1){
                                ErdsMainEty bean = new ErdsMainEty();
                                bean.setTitle("产业运行监测");
                                List<ErdsMainEty.Recymain> mlist = new ArrayList<ErdsMainEty.Recymain>();
                                for (int j = 0; j < dataArr.size(); j++) {
                                    com.alibaba.fastjson.JSONObject obj = dataArr.getJSONObject(j);
                                    if(obj.getString("code").equals("index_vedio") ||
                                            obj.getString("code").equals("index_team")
                                            ||obj.getString("code").equals("index_bus")){
                                        ErdsMainEty.Recymain beans = new ErdsMainEty.Recymain();
                                        beans.setName(obj.getString("name"));
                                        beans.setImgUrl(obj.getString("path"));
                                        beans.setCode(obj.getString("code"));
                                        mlist.add(beans);
                                    }
                                }
                                bean.setRecymainList(mlist);
                                appConfigList.add(bean);
                            }else if(i==2){
                                ErdsMainEty bean = new ErdsMainEty();
                                bean.setTitle("产业基础数据");
                                List<ErdsMainEty.Recymain> mlist = new ArrayList<ErdsMainEty.Recymain>();
                                for (int j = 0; j < dataArr.size(); j++) {
                                    com.alibaba.fastjson.JSONObject obj = dataArr.getJSONObject(j);
                                    if(obj.getString("code").equals("index_scenery") ||
                                            obj.getString("code").equals("index_hotel")
                                            ||obj.getString("code").equals("index_travel")
                                            ||obj.getString("code").equals("index_guide")){
                                        ErdsMainEty.Recymain beans = new ErdsMainEty.Recymain();
                                        beans.setName(obj.getString("name"));
                                        beans.setImgUrl(obj.getString("path"));
                                        beans.setCode(obj.getString("code"));
                                        mlist.add(beans);
                                    }
                                }
                                bean.setRecymainList(mlist);
                                appConfigList.add(bean);
                            }else if(i==3){
                                ErdsMainEty bean = new ErdsMainEty();
                                bean.setTitle("旅游信息服务");
                                List<ErdsMainEty.Recymain> mlist = new ArrayList<ErdsMainEty.Recymain>();
                                for (int j = 0; j < dataArr.size(); j++) {
                                    com.alibaba.fastjson.JSONObject obj = dataArr.getJSONObject(j);
                                    if(obj.getString("code").equals("index_weather") ||
                                            obj.getString("code").equals("index_protecting")
                                            ||obj.getString("code").equals("index_map")
                                            ||obj.getString("code").equals("index_address")
                                            ||obj.getString("code").equals("index_provideo")
                                            ||obj.getString("code").equals("index_virtual")){
                                        ErdsMainEty.Recymain beans = new ErdsMainEty.Recymain();
                                        beans.setName(obj.getString("name"));
                                        beans.setImgUrl(obj.getString("path"));
                                        beans.setCode(obj.getString("code"));
                                        mlist.add(beans);
                                    }
                                }
                                bean.setRecymainList(mlist);
                                appConfigList.add(bean);
                            }
                        }
                        // Refreshes only after all four groups have been appended to the shared
                        // list the adapter holds.
                        mAdapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void returnFailer(int codeId) {
                // Failure codes 3 and 2 show different toasts and both close the screen. Any other
                // code leaves the screen open with an empty menu.
                if(codeId == 3) {
                    ShowToast.showText("获取配置数据错误，请稍后重试！");
                    finish();
                }else if(codeId ==2){
                    ShowToast.showText("获取配置数据失败，请检查网络是否连接或网络状态是否良好！");
                    finish();
                }
            }
        });
    }


    /**
     * Builds the banner from the JSON array cached under "indexScenicInfo". The banner is hidden
     * when the value is missing, the array is empty, or parsing throws. images, codes and ids are
     * sized to the array and filled at the same index, so a banner position maps to its scenic
     * code and id.
     */
    private void setImages(){
        final String indexScenicInfo = SpFile.getString("indexScenicInfo");
        if(HelpUtils.isnotNull(indexScenicInfo)){
            try {
                org.json.JSONArray array=new org.json.JSONArray(indexScenicInfo);
                if(array!=null){
                    int size=array.length();
                    if(size>=1){
                        ppv.setVisibility(View.VISIBLE);
                        images=new String[size];
                        codes = new String[size];
                        ids = new String[size];
                        for (int i = 0; i < size; i++) {
                            obj=array.getJSONObject(i);
                            if(HelpUtils.isnotNull(obj.opt("urlphoto"))){
                                String image=(String)obj.get("urlphoto");
                                // Absolute http or https URLs are kept as they are. Anything else
                                // is treated as relative to Constant1.URL; for example,
                                // "upload/a.jpg" becomes Constant1.URL followed by "upload/a.jpg".
                                if(image.startsWith("http://")||image.startsWith("https://")){
                                    images[i] = obj.getString("urlphoto");
                                }else{
                                    images[i] = Constant1.URL+obj.getString("urlphoto");
                                }
                                // A missing resourcecode or id becomes "0", so the click bundle
                                // always carries a value for both keys.
                                codes[i] = HelpUtils.isnotNull(obj.opt("resourcecode")) ? obj.getString("resourcecode") :"0";
                                ids[i] = HelpUtils.isnotNull(obj.opt("id")) ? obj.getString("id") :"0";
                            }
                        }
                        // With one image, obj is still that single element. Its name is stored in
                        // InitMainApplication.STATICMAP under "Z_VIEWPAGELOOK_PICS_OF_ALT".
                        if(images.length==1){
                            String[] codesalt = {obj.getString("name")};
                            InitMainApplication.STATICMAP.put("Z_VIEWPAGELOOK_PICS_OF_ALT",codesalt);
                        }

                        PhoneUtils.setImagesPageView2(ppv, images, false,true,R.drawable.dot_normal, R.drawable.dot_select,12, 12, 20,2,
                                new ViewpageLookfunClickinterface() {
                                    @Override
                                    public void returnclick(int position) {
                                        // The clicked position indexes the same parallel arrays
                                        // filled above. The scenic detail screen gets the code as
                                        // "scenicCode" and the id as "id".
                                        Bundle bundle = new Bundle();
                                        bundle.putString("scenicCode", codes[position]);
                                        bundle.putString("id", ids[position]);
                                        PhoneUtils.hrefActivity(ErdsMainActivity.this, new SceneryDetailActivity(), bundle, 0);
                                    }
                                },HelpUtils.getIntOnlyOne());

                    }else{
                        ppv.setVisibility(View.GONE);
                    }
                }else{
                    ppv.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ppv.setVisibility(View.GONE);
            }
        }else{
            ppv.setVisibility(View.GONE);
        }
    }

    // Connects to the video server on a background thread and sends the login request
    public static void login(){
        // Runs on a ProxyThread because open and login talk to the network. Any earlier connection
        // is closed first, so each call starts a fresh connection. On a failed open or send, the
        // client is closed and a toast is queued before returning.
        ProxyThread loginThread = new ProxyThread();
        loginThread.start(new Runnable() {
            @Override
            public void run() {
                int port = 8881;
                Global.androidClient.close();
                if (!Global.androidClient.open("203.0.113.10", port)) {
                    Global.androidClient.close();
                    showMsg("连接服务器失败!");
                    return;
                }
                // The checker waits 10000 ms, which is 10 seconds. It is canceled in loginHandle
                // and in the GetChildsRespMsg branch of StateChange. Without that cancel, its
                // failure reaches the handler below, which shows the timeout toast. It is made
                // before the request is sent, so a quick reply cancels this checker.
                timeoutChecker = new TimeoutChecker(10000, new TimeoutException("Timeout"));
                timeoutChecker.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread thread, Throwable throwable) {
                        showMsg("登录超时");
                    }
                });
                // A successful return here only means the request was sent. The result arrives
                // later as a LoginRespMsg in StateChange.
                if (!Global.androidClient.login(Config.VIDEO_USER, Config.ERDS_VIDEO_PASSWORD, false)) {
                    Global.androidClient.close();
                    showMsg("发送登录请求失败!");
                    return;
                }
                // Started only once the request has been sent, so a send failure never leaves a
                // running checker behind.
                timeoutChecker.start();
            }
        });
    }

    /**
     * Static and shared by every call path. showMsg posts to it from the login thread, the
     * checker's exception handler and client callbacks, and it shows each STRING_MSG as a toast on
     * the looper of the thread that created it.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Messages with any other what value are ignored.
                case STRING_MSG:
                    ShowToast.showText(msg.obj.toString());
                    break;
            }
        }
    };
    static final int STRING_MSG = 0;
    /**
     * Shared between the login thread, which creates it, and StateChange and loginHandle, which
     * cancel it. A new login replaces the reference.
     */
    static TimeoutChecker timeoutChecker;
    @Override
    public void StateChange(StatusTypez statusTypez, Object obj) {
        switch (statusTypez) {
            case Connected:
                showMsg("连接成功");
                break;
            case Timeout:
                showMsg("连接超时");
                break;
            case DisConnected:
                showMsg("连接断开");
                break;
            case ReConnectSuccess:
                showMsg("重连成功");
                break;
            case ReConnectFailed:
                showMsg("重连失败");
                break;
            case GotMsg:
                if (obj instanceof LoginRespMsg) {
                    LoginRespMsg loginRespMsg = (LoginRespMsg) obj;
                    loginHandle(loginRespMsg);
                    break;
                }else if(obj instanceof GetChildsRespMsg) {
                    if (timeoutChecker != null)
                        timeoutChecker.setCanceled(true);

                    GetChildsRespMsg getChildsRespMsg = (GetChildsRespMsg) obj;
                    // The cast expects getNodes to return an ArrayList of Node.
                    ArrayList<Node> listnodes = (ArrayList<Node>) getChildsRespMsg.getNodes();
                    if (listnodes != null && listnodes.size() == 0) {
                    }

                }
                break;
            default:
        }
    }
    /**
     * Wraps the text in a STRING_MSG message so the toast is shown on the handler's thread,
     * whichever thread calls this.
     */
    private static void showMsg(String msg) {
        handler.sendMessage(handler.obtainMessage(STRING_MSG, msg));
    }

    /**
     * A null reply changes nothing and does not cancel the checker. A non-null reply cancels it
     * before isLogin is set, so the timeout toast is not shown as well.
     */
    private void loginHandle(LoginRespMsg loginRespMsg) {
        if (loginRespMsg != null) {
            if(timeoutChecker!= null)
                timeoutChecker.setCanceled(true);
            if (!loginRespMsg.isSuccess()) {
                showMsg("登录出错，用户名或密码错误");
                isLogin = false;
            } else {
                showMsg("登录成功");
                isLogin = true;
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

    }
}
