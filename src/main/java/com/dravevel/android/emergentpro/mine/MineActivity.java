/*
 * Personal-centre screen whose buttons run the settings actions: update check, cache clearing,
 * options, an about page and unbinding the device. Clearing caches and unbinding both wait for
 * confirmation in a dialog. A confirmed unbind posts message 1 to a handler, which sends the
 * device identifier to the server and closes the app on success. onResume records this screen as
 * the current activity.
 */
package com.dravevel.android.emergentpro.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.dravevel.ylh.frame.TipBaseActivity;

import com.android.dravevel.emergent.R;
import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.common.GetUnique;
import com.dravevel.android.emergentpro.common.RequestData;

import org.json.JSONException;
import org.json.JSONObject;

import z.com.basic.ShowToast;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.Thread.CompleteFuncData;
import z.ui.extend.ShowDialog;

public class MineActivity extends TipBaseActivity {
    /**
     * Handles only message 1, which starts the unbind request; other message codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The identifier GetUnique derives for this device is what the unbind request
                // sends.
                String strMacAddress = GetUnique.GetUnique(MineActivity.this);
                RequestData.macUnBind(strMacAddress, new RequestData.RequestInterface() {

                    @Override
                    public void returnData(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The server's message is toasted whatever the outcome; only a state
                            // equal to success closes the app.
                            ShowToast.showText(jsonObject
                                    .getString("message"));
                            if (jsonObject.getString("state").equals("success")) {
                                PhoneUtils.closeApp();
                            }
                        } catch (JSONException e) {
                            // A reply that isn't JSON, or that lacks message or state, ends here
                            // with a retry hint.
                            e.printStackTrace();
                            ShowToast.showText("解除绑定失败，请稍后重试！");
                        }
                    }

                    @Override
                    public void returnFailer(int codeId) {
                        // Code 3 is shown as an unbind failure and code 2 as a network problem;
                        // any other code shows nothing.
                        if (codeId == 3) {
                            ShowToast.showText("解除绑定失败，请稍后重试！");
                        } else if (codeId == 2) {
                            ShowToast.showText("请检查网络状态！");
                        }
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_mine);
        initView();
    }

    /**
     * 生命周期
     **/
    @Override
    protected void onResume() {
        super.onResume();
        // AID is already set here, because field initializers run when the activity is
        // constructed, before any lifecycle method.
        PhoneUtils.clearSocketcount(HelpUtils.getSfromI(AID));
        InitMainApplication.nowactivity = AID;
    }

    //声明activityId
    private String AID = "com.android.dravevel.emergentpro.mine.MineActivity";

    private void initView() {
        setBaseInfo("个人中心", false, "", false, null);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_setting_system_update://系统更新
                PhoneUtils.checkUpdate(0);
                break;
            case R.id.btn_setting_clear_cache://清除缓存
                // Caches are cleared only from the dialog's success callback, after the user
                // confirms.
                ShowDialog.showDialog(this, "", "清空缓存，数据将全部重新加载\n确认清空吗?",
                        new CompleteFuncData() {
                            @Override
                            public void success(String result) {
                                PhoneUtils.clearCaches(0);
                            }
                        });
                break;
            case R.id.btn_setting_set://选项设置
                PhoneUtils.hrefActivity(this, new SettingActivity(), 0);
                break;
            case R.id.btn_setting_about://关于我们
                Common.href2WebPage(this,
                        "file:///android_asset/web/about.html", "关于我们", false);
                break;
            case R.id.btn_setting_exit://解除绑定
                ShowDialog.showDialog(this, "", "真的要解除绑定了吗?",
                        new CompleteFuncData() {
                            @Override
                            public void success(String result) {
                                // Confirmation only posts message 1, so the unbind request starts
                                // from the handler, not from this callback.
                                handler.sendEmptyMessage(1);
                            }
                        });
                break;
            default:
                break;
        }
    }
}
