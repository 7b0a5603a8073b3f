/*
 * Runs a user registration screen that reads a three-level region tree (province, city, district)
 * from the bundled asset "china.txt" into mData, shows it in three cascading spinners and sends
 * the name, phone, device MAC string and one chosen region code to the server. onCreate must call
 * initData, initView and setData in that order: the tree must be parsed before the province
 * adapter is filled, and the adapters only exist after initView. The spinner listeners share state
 * through oneIndex, twoIndex and the three strScenic codes, which clickRegister later reads to
 * pick the deepest chosen region. A server reply either finishes every tracked activity or
 * preloads data and opens the main tab screen.
 */
package com.dravevel.android.emergentpro.register;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.android.dravevel.emergent.R;
import com.dravevel.android.Config;
import com.dravevel.android.emergentpro.TabMainActivity;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.common.RequestData.RequestInterface;
import com.dravevel.android.emergentpro.register.RegisterBean.ChildBeanX;
import com.dravevel.android.emergentpro.register.RegisterBean.ChildBeanX.ChildBean;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z.com.basic.Log;
import z.com.basic.PageHelper;
import z.com.basic.ShowToast;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;

public class RegisterActivity extends BaseActivity implements OnClickListener {

    private Spinner mSpinner1;
    private Spinner mSpinner2;
    private Spinner mSpinner3;
    private ArrayAdapter<String> adapter1;
    private ArrayAdapter<String> adapter2;
    private ArrayAdapter<String> adapter3;

    private Button mCancle;
    private Button mQuest;
    /**
     * Stays null unless the launching intent carries a non-empty "macstr" extra, and is passed to
     * the registration request as it stands.
     */
    private String macAddress;
    /**
     * Region code sent with the request; clickRegister fills it from the spinner codes or from a
     * fixed per-configuration code.
     */
    private String mLastScenic;
    private String strUser;
    private String strPhone;
    private EditText mEtUser;
    private EditText mEtPhone;
    private LinearLayout mll_City;
    private LinearLayout mll_xian;
    private LinearLayout mll_provice;
    private InputMethodManager imm1;
    /**
     * Positions last picked in the province and city spinners, used by the city and district
     * listeners to find the right branch of mData.
     */
    private int oneIndex = 0;
    private int twoIndex = 0;
    private int threeIndex = 0;
    /**
     * "-1" is the same code given to every "---" placeholder entry, so these fields read "-1"
     * whenever that level has no real choice.
     */
    private String strScenicSheng = "-1";
    private String strScenicShi = "-1";
    private String strScenicQu = "-1";
    /**
     * Province list in file order; index i here is position i of the province spinner, since
     * setData adds names in this order with no placeholder.
     */
    private List<RegisterBean> mData = new ArrayList<RegisterBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_register);
        imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Calling setData before initView would hit a null adapter1, and calling initData after
        // setData would leave the province spinner empty.
        initData();

        initView();

        setData();

    }

    private void initData() {
        try {
            // Any read or parse failure is only printed, leaving mData empty or partly filled, so
            // the province spinner shows fewer or no entries.
            InputStream inputStream = getAssets().open("china.txt");
            String requestData = readTextFromSDcard(inputStream);
            handleCitiesResponse(requestData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stream line by line and appends "\n" after each line, so the result ends with a
     * newline; closing the reader also closes the asset stream, but an exception skips the close.
     */
    private String readTextFromSDcard(InputStream inputstream)
            throws Exception {
        InputStreamReader inputStreamReader = new InputStreamReader(inputstream, "UTF-8");
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer buffer = new StringBuffer("");
        String lineTxt = null;
        while ((lineTxt = reader.readLine()) != null) {
            buffer.append(lineTxt);
            buffer.append("\n");
        }
        reader.close();
        return buffer.toString();
    }

    /**
     * Returns false when parsing fails; provinces read before the failure stay in mData. A
     * province whose child array is empty gets a city list of the "---" entry alone.
     */
    public boolean handleCitiesResponse(String response) {
        // Set to true only after every province has been added; any exception jumps past it.
        boolean result = false;
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                RegisterBean citySub2 = new RegisterBean();
                JSONObject jsonObject = array.getJSONObject(i);
                String name = jsonObject.getString("name");
                String code = jsonObject.getString("region");
                citySub2.setName(name);
                citySub2.setRegion(code);
                // getJSONArray throws when a province has no "child" key, which stops the whole
                // parse at that province.
                JSONArray childs = jsonObject.getJSONArray("child");
                // Each child list gets a "---" entry with region "-1" at index 0, so spinner
                // positions match list indices and position 0 means "no choice at this level". A
                // province with three cities yields four entries, one with none just the "---".
                List<ChildBeanX> childBeanXList = new ArrayList<ChildBeanX>();
                ChildBeanX childBeanX = new ChildBeanX();
                childBeanX.setName("---");
                childBeanX.setRegion("-1");
                childBeanXList.add(childBeanX);
                if (childs.length() >= 1) {
                    for (int j = 0; j < childs.length(); j++) {
                        JSONObject jsonObjectChild = childs.getJSONObject(j);
                        ChildBeanX childBeanXEach = new ChildBeanX();
                        String nameEach = jsonObjectChild.getString("name");
                        String codeEach = jsonObjectChild.getString("region");
                        childBeanXEach.setName(nameEach);
                        childBeanXEach.setRegion(codeEach);
                        JSONArray childsEach = jsonObjectChild
                                .getJSONArray("child");

                        // A city gets a district list only when its own "child" array is
                        // non-empty; otherwise its child stays unset, which the city and district
                        // listeners detect with isnotNull. The placeholder city "---" also has no
                        // district list.
                        if (childsEach.length() >= 1) {
                            List<ChildBean> childBean2XList = new ArrayList<ChildBean>();
                            ChildBean childBean = new ChildBean();
                            childBean.setName("---");
                            childBean.setRegion("-1");
                            childBean2XList.add(childBean);
                            for (int k = 0; k < childsEach.length(); k++) {
                                JSONObject jsonObjectEach = childsEach
                                        .getJSONObject(k);
                                ChildBean childBean1 = new ChildBean();
                                String nameEach1 = jsonObjectEach
                                        .getString("name");
                                String codeEach1 = jsonObjectEach
                                        .getString("region");
                                childBean1.setName(nameEach1);
                                childBean1.setRegion(codeEach1);
                                childBean2XList.add(childBean1);
                            }
                            childBeanXEach.setChild(childBean2XList);
                        }

                        childBeanXList.add(childBeanXEach);
                    }
                }
                // Every province gets a child list with at least the "---" entry, so the province
                // listener can call size() on it.
                citySub2.setChild(childBeanXList);
                mData.add(citySub2);
            }
            result = true;
        } catch (Exception e) {
            Log.e(e.toString());
        }
        return result;
    }

    private void setData() {
        // Adding names in mData order keeps spinner position equal to list index, which the
        // listeners rely on when they call mData.get(position).
        for (int i = 0; i < mData.size(); i++) {
            adapter1.add(mData.get(i).getName());
        }
        adapter1.notifyDataSetChanged();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        setBaseInfo("用户注册", false, "", null);
        // The extra is read twice: once to test for emptiness and once to store it.
        if (HelpUtils.isnotNull(getIntent().getStringExtra("macstr"))) {
            macAddress = getIntent().getStringExtra("macstr");
        }

        mCancle = (Button) findViewById(R.id.regester_cancle1);
        mQuest = (Button) findViewById(R.id.regester_quest);

        mEtUser = (EditText) findViewById(R.id.register_name);
        mEtPhone = (EditText) findViewById(R.id.register_phone);

        mll_City = (LinearLayout) findViewById(R.id.ll_city);
        mll_xian = (LinearLayout) findViewById(R.id.ll_xian);
        mll_provice = (LinearLayout) findViewById(R.id.ll_peovice);

        mCancle.setOnClickListener(this);
        mQuest.setOnClickListener(this);

        initSpinner1();
        initSpinner2();
        initSpinner3();

        // With these configuration values the three region rows are hidden, so the spinner codes
        // stay whatever the automatic selections set them to and play no visible part.
        if (Config.APPID.equals("25543") || Config.CITYNAME.equals("四川")) {
            mll_City.setVisibility(View.GONE);
            mll_xian.setVisibility(View.GONE);
            mll_provice.setVisibility(View.GONE);
        } else {
            mll_City.setVisibility(View.VISIBLE);
            mll_xian.setVisibility(View.VISIBLE);
            mll_provice.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 区
     */
    private void initSpinner3() {
        mSpinner3 = (Spinner) findViewById(R.id.activity_register_spinner3);
        adapter3 = new ArrayAdapter<String>(this, R.layout.item_spinnery, R.id.ytv_spinner);
        adapter3.setDropDownViewResource(R.layout.item_spinnerypre);
        // The lone "---" shows until a city is picked; the city listener then replaces the whole
        // list.
        adapter3.add("---");
        mSpinner3.setAdapter(adapter3);
        mSpinner3.setOnItemSelectedListener(new SpinnerSelectedListener3());
    }

    /**
     * 市
     */
    private void initSpinner2() {
        mSpinner2 = (Spinner) findViewById(R.id.activity_register_spinner2);
        adapter2 = new ArrayAdapter<String>(this, R.layout.item_spinnery, R.id.ytv_spinner);
        adapter2.setDropDownViewResource(R.layout.item_spinnerypre);
        // Placeholder shown only until the province listener first runs and refills this adapter
        // from the chosen province.
        adapter2.add("---");
        mSpinner2.setAdapter(adapter2);
        mSpinner2.setOnItemSelectedListener(new SpinnerSelectedListener2());
    }

    /**
     * 省
     */
    private void initSpinner1() {
        mSpinner1 = (Spinner) findViewById(R.id.activity_register_spinner1);
        adapter1 = new ArrayAdapter<String>(this, R.layout.item_spinnery, R.id.ytv_spinner);
        // No placeholder is added here, unlike the city and district spinners, so position 0 is
        // the first real province from the file.
        adapter1.setDropDownViewResource(R.layout.item_spinnerypre);
        mSpinner1.setAdapter(adapter1);
        mSpinner1.setOnItemSelectedListener(new SpinnerSelectedListener1());
    }

    class SpinnerSelectedListener1 implements OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> adapterView, View view,
                                   int position, long id) {
            // Saved so the city and district listeners can index mData without asking the province
            // spinner.
            oneIndex = position;
            // Clearing before refilling keeps the city list from mixing cities of two provinces.
            adapter2.clear();
            strScenicSheng = mData.get(position).getRegion();
            // The child list starts with "---", so a province with three cities gives the city
            // spinner four entries, "---" at position 0.
            for (int i = 0; i < mData.get(position).getChild().size(); i++) {
                adapter2.add(mData.get(position).getChild().get(i).getName());
            }
            adapter2.notifyDataSetChanged();
            // Moves the city spinner back to "---" so a city index from the old province is not
            // reused against the new list.
            mSpinner2.setSelection(0, true);
        }

        public void onNothingSelected(AdapterView<?> arg0) {

        }
    }

    class SpinnerSelectedListener2 implements OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> adapterView, View view,
                                   int position, long id) {
            twoIndex = position;
            adapter3.clear();
            // Position 0 is the "---" entry, so going back to it sets strScenicShi back to "-1".
            strScenicShi = mData.get(oneIndex).getChild().get(position).getRegion();
            // A city with districts gets its list, which already starts with "---"; a city without
            // them, or the "---" entry itself, gets a lone "---".
            if (HelpUtils.isnotNull(mData.get(oneIndex).getChild().get(position).getChild())) {
                for (int j = 0; j < mData.get(oneIndex).getChild().get(position).getChild().size(); j++) {
                    adapter3.add(mData.get(oneIndex).getChild().get(position).getChild().get(j).getName());
                }
            } else {
                adapter3.add("---");
            }
            adapter3.notifyDataSetChanged();
            mSpinner3.setSelection(0, true);
        }

        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }

    class SpinnerSelectedListener3 implements OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> adapterView, View view,
                                   int position, long id) {
            // Uses oneIndex and twoIndex from the earlier listeners, so it assumes the province
            // and city spinners have already reported their current positions.
            if (HelpUtils.isnotNull(mData.get(oneIndex).getChild().get(twoIndex).getChild())) {
                strScenicQu = mData.get(oneIndex).getChild().get(twoIndex).getChild().get(position).getRegion();

            } else {
                // A city without districts shows only "---", so its one position means no
                // district.
                strScenicQu = "-1";
            }

        }

        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the whole app's tracked activities, while the register button runs
        // validation and the request.
        switch (v.getId()) {
            case R.id.regester_cancle1:
                exit();
                break;
            case R.id.regester_quest:
                clickRegister();
                break;
        }
    }

    /**
     * 注册
     */
    private void clickRegister() {

        strUser = mEtUser.getText().toString().trim();
        strPhone = mEtPhone.getText().toString().trim();

        // Outside the two named configurations the region must come from the spinners and at least
        // a province is required; inside them a fixed code is used and only name and phone are
        // checked.
        if (!Config.CITYNAME.equals("青海") && !Config.CITYNAME.equals("四川")) {
            if (HelpUtils.isnotNull(strUser) && HelpUtils.isnotNull(strPhone)
                    && !strScenicSheng.equals("-1")) {
                // Picks the deepest level chosen. Example: province chosen, city and district at
                // "---" gives the province code; province and city chosen with district at "---"
                // gives the city code; all three chosen gives the district code.
                if (!strScenicSheng.equals("-1") && strScenicShi.equals("-1")
                        && strScenicQu.equals("-1")) {
                    mLastScenic = strScenicSheng;
                } else if (!strScenicSheng.equals("-1")
                        && !strScenicShi.equals("-1") && strScenicQu.equals("-1")) {
                    mLastScenic = strScenicShi;
                } else if (!strScenicSheng.equals("-1")
                        && !strScenicShi.equals("-1") && !strScenicQu.equals("-1")) {
                    mLastScenic = strScenicQu;
                }
                // Accepts 11 digits starting with 1 whose second digit is 3, 4, 5, 7 or 8:
                // "13812345678" passes, while "12812345678" and the 10-digit "1381234567" fail and
                // clear the field.
                if (!strPhone
                        .matches("^(1(([34578][0-9])))\\d{8}$"))
                {
                    mEtPhone.setText("");
                    ShowToast.showText("请输入正确的联系方式");// 输错了清除
                } else {
                    // The callback reads data.flag and data.hint: flag true with the hint "注册成功"
                    // shows a wait-for-review toast and closes everything, flag true with "更新成功"
                    // goes on to the main screen, and any other reply or a JSON error shows an
                    // error toast and closes everything.
                    RequestData.registInPhoneAndMac(macAddress, strPhone,
                            strUser, mLastScenic, new RequestInterface() {
                                @Override
                                public void returnData(String result) {
                                    Log.e(result);
                                    try {
                                        JSONObject json = new JSONObject(result)
                                                .getJSONObject("data");
                                        boolean flag = json.getBoolean("flag");
                                        String hit = json.getString("hint");
                                        Log.e("flag---" + flag);

                                        if (flag && hit.equals("注册成功")) {
                                            ShowToast.showText("注册成功请等待审核...");
                                            exit();
                                        } else if (flag && hit.equals("更新成功")) {
                                            skipPage();
                                        } else {
                                            ShowToast.showText("未知错误...");
                                            exit();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ShowToast.showText("未知错误...");
                                        exit();
                                    }
                                }

                                @Override
                                public void returnFailer(int codeId) {
                                    ShowToast
                                            .showText("数据提交失败，请稍后再试！");

                                    exit();
                                }
                            });
                }
            } else if (!HelpUtils.isnotNull(strUser)) {
                ShowToast.showText("用户名不能为空");
            } else if (!HelpUtils.isnotNull(strPhone)) {
                ShowToast.showText("电话号码不能为空");
            } else if (strScenicSheng.equals("-1")) {
                ShowToast.showText("至少选择一个省份");
            }

        } else {
            // The code here is fixed per configuration and whatever the spinners hold is ignored.
            if (Config.CITYNAME.equals("青海")) {
                mLastScenic = "630000";
            } else if (Config.CITYNAME.equals("四川")) {
                mLastScenic = "510000";
            }

            // Same phone rule and the same reply handling as the spinner branch; only the region
            // code source differs.
            if (HelpUtils.isnotNull(strUser) && HelpUtils.isnotNull(strPhone)) {
                if (!strPhone
                        .matches("^(1(([34578][0-9])))\\d{8}$"))
                {
                    mEtPhone.setText("");
                    ShowToast.showText("请输入正确的联系方式");// 输错了清除
                } else {
                    RequestData.registInPhoneAndMac(macAddress, strPhone,
                            strUser, mLastScenic, new RequestInterface() {
                                @Override
                                public void returnData(String result) {
                                    Log.e(result);
                                    try {
                                        JSONObject json = new JSONObject(result)
                                                .getJSONObject("data");
                                        boolean flag = json.getBoolean("flag");
                                        String hit = json.getString("hint");
                                        Log.e("flag---" + flag);

                                        if (flag && hit.equals("注册成功")) {
                                            ShowToast.showText("注册成功请等待审核...");
                                            exit();
                                        } else if (flag && hit.equals("更新成功")) {
                                            skipPage();
                                        } else {
                                            ShowToast.showText("未知错误...");
                                            exit();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ShowToast.showText("未知错误...");
                                        exit();
                                    }
                                }

                                @Override
                                public void returnFailer(int codeId) {
                                    ShowToast
                                            .showText("数据提交失败，请稍后再试！");

                                    exit();
                                }
                            });
                }
            } else if (!HelpUtils.isnotNull(strUser)) {
                ShowToast.showText("用户名不能为空");
            } else if (!HelpUtils.isnotNull(strPhone)) {
                ShowToast.showText("电话号码不能为空");
            }
        }
    }

    /**
     * Finishes this screen first, then every activity in the application's shared list; a null or
     * empty list just skips the loop.
     */
    private void exit() {
        List<Activity> all = InitMainApplication.allACTIVITY;
        finish();
        if (HelpUtils.isnotNull(all)) {
            for (int i = 0; i < all.size(); i++) {
                all.get(i).finish();
            }
        }
    }

    /**
     * Starts several data requests with null callbacks and does not wait for them, then opens the
     * tab screen and finishes this one so back does not return to registration.
     */
    protected void skipPage() {
        RequestData.getIndexInfo(null, Constant1.ALLSECENICSURL);
        RequestData.getVedioCity(null);
        RequestData.getCitys(this, null);// 城市数据
        RequestData.getTypes(this, 1, null);
        RequestData.getTypes(this, 2, null);
        RequestData.getTypes(this, 3, null);
        RequestData.getTypes(this, 4, null);
        RequestData.getAllScenic(this);// 所有城市景区

        PageHelper.startActivity(this, new TabMainActivity());
        this.finish();
    }

    /**
     * Time of the last back press that showed the exit hint; 0 makes the first press always show
     * the hint.
     */
    private long exitTime = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-up of back is handled, so one press counts once rather than once each for
        // down and up.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            // Two presses less than 2000 ms apart close the app. Example: a press at time T shows
            // the hint and stores T; a press at T+1500 closes the app, while one at T+2500 shows
            // the hint again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ShowToast.showText("再按一次退出!");
                exitTime = System.currentTimeMillis();
            } else {
                PhoneUtils.closeApp();
            }
            // Returning true consumes the back key, so the default handling never finishes the
            // activity on its own.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

}
