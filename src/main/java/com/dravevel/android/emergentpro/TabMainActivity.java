/*
 * Hosts the app's two tabs in a TabHost, switched by a RadioGroup. The first tab shows
 * MainActivity, or ErdsMainActivity for one APPID value, and the second shows MineActivity.
 * onCreate initialises shared app settings, builds the tabs and registers this activity in
 * InitMainApplication's activity list and running context. onDestroy removes it from that list.
 * The back key closes the app only on a second press within two seconds.
 */
package com.dravevel.android.emergentpro;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.android.dravevel.emergent.R;
import com.bumptech.glide.Glide;
import com.dravevel.android.Config;
import com.dravevel.android.emergentpro.eerds.ErdsMainActivity;
import com.dravevel.android.emergentpro.mine.MineActivity;
import com.dravevel.android.emergentpro.splash.SplashActivity;

import z.com.basic.ShowToast;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;

@SuppressWarnings("deprecation")
public class TabMainActivity extends TabActivity implements
        TabHost.OnTabChangeListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup rg;
    /**
     * Public and static, so other screens can switch tabs through it; it is assigned in initview.
     */
    public static TabHost tabHost;
    /**
     * Time of the last back press that showed the exit hint; 0 means none yet.
     */
    long exitTime = 0;
    private String AID = "com.android.dravevel.emergentpro.TabMainActivity";
    private ImageView ivTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabmain);
        PhoneUtils.InitApplication(R.drawable.logo, R.drawable.logo, 0xff66c665, R.layout.tip_no_data);
        initview();
        InitMainApplication.allACTIVITY.add(this);
        InitMainApplication.RUNNINGContext = this;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_UP is checked, so each press is counted once, and returning true stops the
        // back key from reaching the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            // The first press at any time more than 2000 ms after exitTime shows the hint and
            // stores the time. A second press within 2000 ms, for example 1500 ms later, closes
            // the app.
            if (System.currentTimeMillis() - exitTime > 2000) {
                ShowToast.showText("再按一次退出!");
                exitTime = System.currentTimeMillis();
            } else {
                PhoneUtils.closeApp();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void initview() {
        ivTab = (ImageView) findViewById(R.id.iv_tab_logo);
        Glide.with(this).load(SplashActivity.infoConfig.getLogoImg()).into(ivTab);
        rg = (RadioGroup) findViewById(R.id.rg_mainf_menu);
        rg.setOnCheckedChangeListener(this);
        tabHost = getTabHost();
        tabHost.setOnTabChangedListener(this);
        // These instances are used only for getClass in settingTab, because the TabHost starts
        // each tab's activity from an Intent.
        MainActivity main = new MainActivity();
        MineActivity app = new MineActivity();
        ErdsMainActivity erds = new ErdsMainActivity();
        // The order of the settingTab calls fixes the tab indices, 0 then 1, that onCheckedChanged
        // relies on.
        if (Config.APPID.equals("53342")) {
            settingTab(this, tabHost, erds, "TAB01");
            settingTab(this, tabHost, app, "TAB02");
        } else {
            settingTab(this, tabHost, main, "TAB01");
            settingTab(this, tabHost, app, "TAB02");
        }
    }

    private void settingTab(Context context, TabHost tabHost,
                            Activity activity, String tab) {
        Intent intent3 = new Intent(context, activity.getClass());
        TabHost.TabSpec tabSpec2 = tabHost.newTabSpec(tab).setIndicator(tab)
                .setContent(intent3);
        tabHost.addTab(tabSpec2);
    }

    @Override
    public void onTabChanged(String tabId) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InitMainApplication.allACTIVITY.remove(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            // Each radio button maps to the tab index that initview gave it.
            case R.id.rb_mainf_menu_index:
                tabHost.setCurrentTab(0);
                break;
            case R.id.rb_mainf_menu_mine:
                tabHost.setCurrentTab(1);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PhoneUtils.clearSocketcount(HelpUtils.getSfromI(AID));
        // Each resume records this screen's AID as the current activity.
        InitMainApplication.nowactivity = AID;
    }

}
