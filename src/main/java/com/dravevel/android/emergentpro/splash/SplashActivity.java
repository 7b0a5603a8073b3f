/*
 * Shows a splash screen while it logs in with a device identifier and loads the app's
 * configuration before the main screen opens. A local HTML page is shown in a WebView, and the
 * image loader is set up with a disk cache. The login reply's numeric "data" status then chooses
 * what happens: skipPage is called, the register screen opens, or a message is shown and the
 * activity closes. skipPage fills the static infoConfig from the server, passes the logo and title
 * to the page through JavaScript, then calls getInfoData. getInfoData starts prefetch requests and
 * opens the tab main screen after a fixed delay.
 */
package com.dravevel.android.emergentpro.splash;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.dravevel.emergent.R;
import com.dravevel.android.emergentpro.TabMainActivity;
import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.common.GetUnique;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.common.RequestHtmlData;
import com.dravevel.android.emergentpro.entity.InfoConfig;
import com.dravevel.android.emergentpro.register.RegisterActivity;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import org.json.JSONObject;

import z.com.basic.PageHelper;
import z.com.basic.ShowToast;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;

public class SplashActivity extends Activity {
    /**
     * Static so that later screens can read the city settings after this activity has finished;
     * TourTeamListActivity reads getCityType from it. A new empty instance is made on every
     * onCreate, so earlier values are dropped until skipPage fills it again.
     */
    public static InfoConfig infoConfig = null;
    private WebView wvContent;
    private String strMacAddress = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Paired with the removal in onDestroy, so the shared list holds this activity only while
        // it exists.
        InitMainApplication.allACTIVITY.add(this);
        infoConfig = new InfoConfig();

        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "DaQi/Img");//获取缓存的目录地址
        //创建ImageLoader配置参数
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(SplashActivity.this)
                .discCache(new UnlimitedDiscCache(cacheDir))//自定义缓存路径
                .build();
        // The loader is set up here with an unlimited disc cache in the directory above, before
        // the login and config requests below are made.
        ImageLoader.getInstance().init(configuration);

        InitMainApplication.RUNNINGContext = this;
        // Runs before login so the splash page is on screen while the request is pending; it must
        // follow setContentView because it looks up the WebView.
        doInit();

        // An identifier that fails HelpUtils.isnotNull skips login and goes to the else branch,
        // which shows a toast and closes the screen.
        strMacAddress = GetUnique.GetUnique(this);

        //用设备标识登录
        if (HelpUtils.isnotNull(strMacAddress)) {
            RequestData.loginInMac(SplashActivity.this, strMacAddress, new RequestData.RequestInterface() {
                @Override
                public void returnData(String result) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // Status 1 stores the auth code and goes on to configuration. Status 99
                        // opens registration with the identifier under "macstr" and does not
                        // finish this activity. Statuses 2 and 0 show different messages and then
                        // finish. Any other value, or a reply that is not valid JSON or lacks
                        // "data", also ends in finish.
                        if (obj.getInt("data") == 1) {
                            InitMainApplication.AUTHCODE = obj.getString("authcode");
                            //跳转
                            skipPage();
                        } else if (obj.getInt("data") == 99) {
                            Bundle bundle = new Bundle();
                            bundle.putString("macstr", strMacAddress);
                            PageHelper.startActivity(SplashActivity.this, new RegisterActivity(), bundle);
                        } else if (obj.getInt("data") == 2 || obj.getInt("data") == 0) {
                            if (obj.getInt("data") == 2) {
                                ShowToast.showText( "审核中，请等待审核后再登录");
                            } else {
                                ShowToast.showText("您的账号暂未启用");
                            }
                            finish();
                        } else {
                            ShowToast.showText( "未知状态！");
                            finish();
                        }
                    } catch (Exception e) {
                        ShowToast.showText( "未知错误！");
                        finish();
                    }
                }

                @Override
                public void returnFailer(int codeId) {

                }
            });
        } else {
            ShowToast.showText( "数据初始化失败，请稍后重试");
            finish();
        }
    }

    private void doInit() {
        wvContent = (WebView) findViewById(R.id.wv_splash);
        wvContent.loadUrl("file:///android_asset/web/well.html");
        wvContent.requestFocus();

        //JS调用Android，将JS对象映射到Android对象
        wvContent.addJavascriptInterface(new RequestHtmlData(), "htmlData");
        // Kept in a static field so that RequestHtmlData can reach this WebView.
        RequestHtmlData.mCurrentWebView = wvContent;

        // A plain WebViewClient keeps page navigation inside this WebView instead of handing it to
        // a browser.
        wvContent.setWebViewClient(new WebViewClient());
        // JavaScript must be on for the later "javascript:setData(...)" call in skipPage to run on
        // the page.
        wvContent.getSettings().setJavaScriptEnabled(true);
        wvContent.requestFocusFromTouch();
    }

    /**
     * Requests the configuration into infoConfig. A missing key or a non-numeric longitude or
     * latitude throws inside the try block, which shows a toast and closes the screen.
     */
    protected void skipPage() {
        RequestData.getInfoConfig(SplashActivity.this, infoConfig, new RequestData.RequestInterface() {
            @Override
            public void returnData(String result) {
                try {
                    JSONObject obj1 = new JSONObject(result);
                    JSONObject obj = obj1.getJSONObject("data");
                    if (obj != null && HelpUtils.isnotNull(obj)) {
                        infoConfig.setCityName(obj.getString("subcityname"));
                        infoConfig.setProjectTitle(obj.getString("project"));
                        infoConfig.setCityType(obj.getString("type"));
                        infoConfig.setLogoImg(obj.getString("splash"));
                        // The same "splash" URL is used as the logo, as the default image and for
                        // this network image load.
                        Common.loadImageFromNetwork(obj.getString("splash"));
                        infoConfig.setDefalutImg(obj.getString("splash"));

                        infoConfig.setRegion(obj.getString("region"));
                        infoConfig.setLng(obj.getDouble("longitude"));
                        infoConfig.setLat(obj.getDouble("latitude"));

                        // 服务器返回的值作为转义后的JS字符串传入
                        wvContent.loadUrl("javascript:setData(" + JSONObject.quote(infoConfig.getLogoImg()) + ","
                                + JSONObject.quote(infoConfig.getProjectTitle()) + ")");

                        // Prefetching and the timed jump start only after the configuration has
                        // been stored.
                        getInfoData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ShowToast.showText("获取配置数据错误，请稍后再试！");
                    finish();
                }

            }

            @Override
            public void returnFailer(int codeId) {
                // Only failure codes 3 and 2 close the screen, each with its own message; other
                // codes leave it open.
                if (codeId == 3) {
                    ShowToast.showText("获取配置数据错误，请稍后再试！");
                    finish();
                } else if (codeId == 2) {
                    ShowToast.showText("获取配置数据失败，请检查网络是否连接，或者网络状态是否良好！");
                    finish();
                }
            }
        });
    }

    /**
     * Each prefetch request is started without waiting for its result, and most of them get a null
     * callback. The main screen therefore opens after the fixed delay whether or not these
     * requests have completed.
     */
    public void getInfoData() {
        //获取初始数据
        RequestData.getIndexInfo(null, Constant1.ALLSECENICSURL);
        RequestData.getIndexTop();

        RequestData.getVedioCity(null);//获取摄像头地理位置
        RequestData.getCitys(SplashActivity.this, null);//获取所有城市信息
        //获取各类筛选类型
        RequestData.getTypes(SplashActivity.this, 1, null);
        RequestData.getTypes(SplashActivity.this, 2, null);
        RequestData.getTypes(SplashActivity.this, 3, null);
        RequestData.getTypes(SplashActivity.this, 4, null);
        RequestData.getAllScenic(SplashActivity.this);//获取所有的景区信息

        //设置延迟，显示欢迎界面
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A splash left with back during the delay opens nothing.
                if (isFinishing()) {
                    return;
                }
                // This splash screen is finished right after the start call, so that the back key
                // from the main screen does not return here.
                PageHelper.startActivity(SplashActivity.this, new TabMainActivity());
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InitMainApplication.allACTIVITY.remove(this);
    }
}
