/*
 * Shows a paged, searchable list of tour teams and a live clock. mType is chosen in onCreate from
 * Config.CITYNAME: with 0 the status radio buttons and search bar are shown, and with 1 they are
 * hidden. getData asks for page pageNo with the current mType, mStatus and search key. On success
 * it empties listItems for page 1, appends the new rows, advances pageNo and updates the header
 * and adapter. Radio changes, search edits and the Enter key reset paging to page 1. Reaching the
 * last row asks for the next page. While the screen is resumed, a Handler runnable updates the
 * time and a progress bar every second. A row tap passes that row's fields to TourTeamDetail.
 */
package com.dravevel.android.emergentpro.tourteam;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.dravevel.emergent.R;
import com.dravevel.android.Config;
import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.dao.TourTeamAdapter;
import com.dravevel.android.emergentpro.splash.SplashActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.basic.DateUtil;
import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JSONUtils;
import z.com.systemutils.PhoneUtils;

/**
 * @des <b>TourTeamListActivity</b>旅游团队列表界面
 * <p>
 * {@link AdapterView.OnItemClickListener} item的点击事件
 */
public class TourTeamListActivity extends BaseActivity implements
        View.OnKeyListener, AdapterView.OnItemClickListener {
    private LinearLayout ll_search;

    //listView的顶部
    private TextView tvTitle, tvTime,tvTotalTeam;
    private SeekBar sbProgress;
    private LinearLayout llNoData;
    private LinearLayout llNoNetwork;


    //数据，每一行的数据
    private PullToRefreshListView mListView;
    private TourTeamAdapter adapter;
    /**
     * The total count reported by the last successful response; it is compared with the loaded row
     * count to stop paging.
     */
    private int SCENIC_SIZE;
    private boolean isFirstSize = true;

    // 搜索
    private AutoCompleteTextView actvSearch;
    private ImageButton ibClearKey;
    /**
     * strSearchKey is the trimmed text as typed. strPreSearchKey is the key last submitted, which
     * the next-page and Enter handlers reuse.
     */
    private String strSearchKey = "";
    private String strPreSearchKey = "";
    /**
     * The next page to request; only a successful response advances it, so a failed page is asked
     * for again.
     */
    private int pageNo = 1;

    //当前按钮
    private RadioGroup scenic_rg;

    /**
     * Holds the items of every page loaded since the last reset to page 1.
     */
    private ArrayList<HashMap<String, Object>> listItems = new ArrayList<>();
    private String title = "";
    private String strTime = "";
    private Handler handler = new Handler();
    /**
     * Reposts itself every 1000 ms while sbProgress exists. onResume starts the loop, and onPause
     * or onDestroy remove the pending post.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (sbProgress != null) {
                    showTime();
                    handler.postDelayed(this, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private int mType = 0;
    /**
     * Status "3" requests history teams until a radio button is checked.
     */
    private String mStatus = "3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_tour_team);
        // Any city name other than the one compared here gives mType 1, the simplified view with
        // no status filter or search.
        if (Config.CITYNAME.equals("鄂尔多斯")) {
            mType = 0;
        } else {
            mType = 1;
        }
        title = getIntent().getStringExtra("title");
        setBaseInfo(title, true, "", null);
        initView();
    }

    @Override
    protected void onDestroy() {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // When the activity is finishing, the callbacks are removed in onDestroy instead.
        if (!isFinishing()) {
            if (handler != null && runnable != null) {
                handler.removeCallbacks(runnable);
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (!isFinishing()) {
            if (handler != null && runnable != null) {
                handler.postDelayed(runnable, 1000);
            }
        }
        super.onResume();
    }

    /**
     * The progress value runs from 0 up to 15 and then wraps: 14 becomes 15, and 15 becomes 0. One
     * cycle takes 16 ticks, about 16 seconds.
     */
    private void showTime() {
        strTime = DateUtil.getNowDateTime();
        tvTime.setText(strTime);

        int currentProgress = sbProgress.getProgress();
        if (currentProgress >= 15) {
            sbProgress.setProgress(0);
        } else {
            sbProgress.setProgress(currentProgress + 1);
        }
    }

    private void initView() {
        scenic_rg = (RadioGroup) findViewById(R.id.scenic_rg);
        // Each status change empties the list, drops the adapter so the next success builds a new
        // one, returns to page 1 and reloads without a search key.
        scenic_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rbtn_now: {
                        mStatus = "1";
                        listItems.clear();
                        adapter = null;
                        pageNo = 1;
                        getData("", false);
                        break;
                    }
                    case R.id.rbtn_will: {
                        mStatus = "2";
                        listItems.clear();
                        adapter = null;
                        pageNo = 1;
                        getData("", false);
                        break;
                    }
                    case R.id.rbtn_histroy: {
                        mStatus = "3";
                        listItems.clear();
                        adapter = null;
                        pageNo = 1;
                        getData("", false);
                        break;
                    }
                }
            }
        });

        tvTitle = (TextView) findViewById(R.id.tv_title);

        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        tvTime = (TextView) findViewById(R.id.include_tv_time);//顶部时间显示的位置
        sbProgress = (SeekBar) findViewById(R.id.include_sb_progress);
        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
        llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);

        tvTotalTeam = (TextView) findViewById(R.id.tour_team_tv_total);

        // 文字搜索
        actvSearch = (AutoCompleteTextView) findViewById(R.id.include_actv_search);
        ibClearKey = (ImageButton) findViewById(R.id.include_ib_clear);//清空按钮
        actvSearch.addTextChangedListener(mTextWatcher);//改变后的监听，对输入内容进行查询
        actvSearch.setOnKeyListener(this);

        //数据的获取，放到最后，其他部分都加载好之后再加载
        mListView = (PullToRefreshListView) findViewById(R.id.tour_team_pull_refresh_list);
        mListView.setOnItemClickListener(this);//item的点击事件
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                int size = listItems.size();
                // More rows are loaded only when at least 20 are loaded, that count differs from
                // the server total, and it is a multiple of 10. Example: 20 of 35 loaded requests
                // the next page, 35 of 35 or 25 of 40 shows the finished toast, and 30 of 30
                // stops.
                if (size >= 20 && size != SCENIC_SIZE && (size % 10) == 0) {
                    // Later pages keep the filter of the last submitted search.
                    if (!TextUtils.isEmpty(strPreSearchKey)) {
                        getData(strPreSearchKey, true);
                    } else {
                        getData("", true);
                    }
                } else {
                    ShowToast.showText("数据加载完毕");
                }
            }
        });

        // The first load is started before the visibility below is set.
        getData("", true);

        if (mType == 1) {
            scenic_rg.setVisibility(View.GONE);
            ll_search.setVisibility(View.GONE);
        } else {
            scenic_rg.setVisibility(View.VISIBLE);
            ll_search.setVisibility(View.VISIBLE);
        }
    }


    private void getData(String search, boolean isShow) {
        RequestData.getUrlTourList(mType, mStatus, this, pageNo, search, isShow, Constant1.TOURSLISTURL, new RequestData.RequestTwoInterface() {
            @Override
            public void returnData(String result, int totalSize) {
                // The first page replaces the list; later pages are appended to it.
                if (pageNo == 1) {
                    listItems.clear();
                }
                SCENIC_SIZE = totalSize;
                // mType 1 always uses the running-teams heading, whatever mStatus holds.
                if (mType == 0) {
                    if (mStatus.equals("1")) {
                        tvTitle.setText("全" + SplashActivity.infoConfig.getCityType() + "正在运行的旅游团队共有：");
                    } else if (mStatus.equals("2")) {
                        tvTitle.setText("全" + SplashActivity.infoConfig.getCityType() + "即将运行的旅游团队共有：");
                    } else if (mStatus.equals("3")) {
                        tvTitle.setText("全" + SplashActivity.infoConfig.getCityType() + "历史运行的旅游团队共有：");
                    }
                } else {
                    tvTitle.setText("全" + SplashActivity.infoConfig.getCityType() + "正在运行的旅游团队共有：");
                }
                tvTotalTeam.setText(totalSize + "个");
                // Advanced before the rows are parsed, so the next request asks for the following
                // page.
                pageNo++;

                //显示数据到列表中
                ArrayList<HashMap<String, Object>> items = (ArrayList) JSONUtils.getListfromJsonStr(result);
                listItems.addAll(items);
                //设置适配器
                if (listItems == null || listItems.size() < 1) {
                    tvTotalTeam.setText("未知");
                    llNoData.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    isFirstSize = false;
                    llNoData.setVisibility(View.GONE);
                    llNoNetwork.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    // The adapter is rebuilt only after a reset set it to null; otherwise it is
                    // told that listItems changed.
                    if (adapter == null) {
                        adapter = new TourTeamAdapter(TourTeamListActivity.this, listItems);
                        mListView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void returnFailer(int codeId) {
                // Code 2 shows the no-network tip when nothing is loaded yet, or a toast when rows
                // are already listed. Code 3 means no more data. Other codes change nothing.
                switch (codeId) {
                    case 2:
                        if (listItems.size() == 0) {
                            llNoData.setVisibility(View.GONE);
                            llNoNetwork.setVisibility(View.VISIBLE);
                        } else {
                            ShowToast.showText("暂无网络，无法加载更多信息，请检查网络！");
                        }
                        break;
                    case 3:
                        // With no rows loaded, the no-data tip is shown and the total below reads
                        // 0.
                        if (listItems.size() == 0) {
                            llNoData.setVisibility(View.VISIBLE);
                            llNoNetwork.setVisibility(View.GONE);
                        } else {
                            ShowToast.showText("数据加载完毕！");
                        }

                        if (mType == 0) {
                            if (mStatus.equals("1")) {
                                tvTitle.setText("全" + SplashActivity.infoConfig.getCityType() + "正在运行的旅游团队共有：");
                            } else if (mStatus.equals("2")) {
                                tvTitle.setText("全" + SplashActivity.infoConfig.getCityType() + "即将运行的旅游团队共有：");
                            } else if (mStatus.equals("3")) {
                                tvTitle.setText("全" + SplashActivity.infoConfig.getCityType() + "历史运行的旅游团队共有：");
                            }
                        } else {
                            tvTitle.setText("全" + SplashActivity.infoConfig.getCityType() + "正在运行的旅游团队共有：");
                        }
                        // Rows already shown keep the total of their answer.
                        tvTotalTeam.setText((listItems.size() == 0 ? 0 : SCENIC_SIZE) + "个");
                        break;
                }
            }
        });
    }


    /**
     * Setting the text also fires mTextWatcher, which handles the now-empty search box.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_ib_clear:
                actvSearch.setText("");
                strPreSearchKey = "";
                ibClearKey.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    // 搜索框能够根据输入，去查询相比较的文字
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit that leaves non-empty text saves it to history, refreshes the dropdown
            // and reloads from page 1 with it. Rows are not cleared here, because a successful
            // page-1 response clears them itself.
            strSearchKey = actvSearch.getText().toString().trim();//键入的内容
            if (strSearchKey.length() >= 1) {
                ibClearKey.setVisibility(View.VISIBLE);
                if (HelpUtils.isnotNull(strSearchKey)) {
                    SpFile.saveHistory(strSearchKey, "tour_team_keys");
                    SpFile.dropTextView(TourTeamListActivity.this, actvSearch, "tour_team_keys", strSearchKey);//该属性依赖于TextView
                    strPreSearchKey = strSearchKey;
                    pageNo = 1;

                    getData(strPreSearchKey, false);
                }
            } else if (HelpUtils.isnotNull(strSearchKey)) {
                strPreSearchKey = "";
                ibClearKey.setVisibility(View.GONE);

            } else {
                strPreSearchKey = "";
                listItems.clear();
                adapter = null;
                pageNo = 1;
                getData("", false);
            }
        }
    };

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down half of Enter reloads, so one press does not fetch twice.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            Common.hideInputWindow(this);
            listItems.clear();
            adapter = null;
            pageNo = 1;

            getData(strPreSearchKey, false);
        }
        // Returning false leaves the key event to the text view's own handling as well.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The click position is one more than the matching index in listItems, so one is
        // subtracted before each lookup.
        bundle.putString("teamId", listItems.get(position - 1).get("id") + "");
        bundle.putString("teamTitle", listItems.get(position - 1).get("tname") + "");

        bundle.putString("teamGuide", listItems.get(position - 1).get("name") + "");
        bundle.putString("teamPeopleNum", listItems.get(position - 1).get("amount") + "人");

        String startTime = listItems.get(position - 1).get("arrivetime") + "";
        String endTime = listItems.get(position - 1).get("leavetime") + "";

        // Dashes in both times become dots before the two are joined with a dash. For example,
        // "1-2" and "3-4" give "1.2-3.4".
        bundle.putString("teamTime", startTime.replaceAll("-", ".") + "-" + endTime.replaceAll("-", "."));

        PhoneUtils.hrefActivity(this, new TourTeamDetail(), bundle, 0);
    }
}
