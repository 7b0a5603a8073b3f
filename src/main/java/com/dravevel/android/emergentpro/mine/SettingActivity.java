/*
 * Two check boxes edit static switches in Config: the notice box maps checked to titleStyle 0 and
 * unchecked to 1, and the scenic box copies its state into isScenicNew. A change to the title
 * style also reopens the main tabs, while the scenic switch only sets its flag.
 */
package com.dravevel.android.emergentpro.mine;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.android.dravevel.emergent.R;
import com.dravevel.android.Config;
import com.dravevel.android.emergentpro.TabMainActivity;

import z.com.basic.PageHelper;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.PhoneUtils;

/**
 * 选项设置：主页标题样式（公告轮播或普通标题，切换后重新打开主页）与新版景区详情（对之后打开的页面生效）
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_setting);
        setBaseInfo("选项设置", true, "", null);
        CheckBox notice = (CheckBox) findViewById(R.id.setting_cb_notice_title);
        // Both boxes take their state before their listener is set, so opening the screen never
        // triggers a restart.
        notice.setChecked(Config.titleStyle == 0);
        notice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                Config.titleStyle = checked ? 0 : 1;
                // The home screen builds its title once: the main tabs open again to show the new one.
                PhoneUtils.closeApp();
                PageHelper.startActivity(SettingActivity.this, new TabMainActivity());
            }
        });
        CheckBox scenicNew = (CheckBox) findViewById(R.id.setting_cb_scenic_new);
        scenicNew.setChecked(Config.isScenicNew);
        scenicNew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Only the flag changes here; nothing is reopened.
                Config.isScenicNew = checked;
            }
        });
    }
}
