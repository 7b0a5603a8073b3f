/*
 * Shows a searchable, paged list of tour buses and a count of the buses that are running. onCreate
 * wires the views, asks once for the running count and loads page one. getData fetches page pageNo
 * with the current strSearch and appends the rows to listItems, which the adapter reads directly.
 * search resets the page and the list before it fetches again, so every query restarts from page
 * 1. Reaching the last visible row fetches the next page until listItems holds total rows. When a
 * request fails, the screen shows a toast if rows are already shown; otherwise it swaps the list
 * for a no-data or no-network tip.
 */
package com.dravevel.android.emergentpro.bus;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.android.dravevel.emergent.R;
import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.dao.BusAdapter;
import com.dravevel.android.emergentpro.splash.SplashActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JSONUtils;
import z.com.systemutils.PhoneUtils;

/**
 * 旅游车辆：运行车辆数与车辆列表，可按车牌搜索，滑到底部加载下一页
 */
public class BusListActivity extends BaseActivity {
    private TextView tvRunning;
    private AutoCompleteTextView actvSearch;
    private PullToRefreshListView mListView;
    /**
     * Shared with BusAdapter by reference: rows are appended here and the adapter is notified. The
     * final field means the list object is never replaced.
     */
    private final ArrayList<HashMap<String, Object>> listItems = new ArrayList<>();
    private BusAdapter adapter;
    /**
     * Plate filter sent with each request; the empty string means no filter. Only search assigns
     * it.
     */
    private String strSearch = "";
    /**
     * Next page to request: it starts at 1, goes up after each successful page and returns to 1 on
     * search.
     */
    private int pageNo = 1;
    /**
     * Row count from the last successful response; it stays 0 until one arrives, so the last-item
     * check fetches nothing before the first page.
     */
    private int total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_bus_list);
        setBaseInfo("旅游车辆", true, "", null);
        tvRunning = (TextView) findViewById(R.id.bus_tv_running);
        actvSearch = (AutoCompleteTextView) findViewById(R.id.include_actv_search);
        mListView = (PullToRefreshListView) findViewById(R.id.bus_list);
        adapter = new BusAdapter(this, listItems);
        mListView.setAdapter(adapter);
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Example: with total 45 and 40 rows shown, the next page is fetched; with 45 rows
                // shown, only the done toast appears.
                if (listItems.size() < total) {
                    // Passing false only appends ",false" to the URL argument; the first load and
                    // every search pass true.
                    getData(false);
                } else {
                    ShowToast.showText("数据加载完毕");
                }
            }
        });
        actvSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString().trim();
                // The clear button follows whether the trimmed text is empty; typing alone never
                // starts a search.
                findViewById(R.id.include_ib_clear).setVisibility(key.isEmpty() ? View.GONE : View.VISIBLE);
                if (HelpUtils.isnotNull(key)) {
                    // Runs on every non-blank edit, so typing ABC passes A, AB and ABC to
                    // saveHistory in turn; dropTextView then gets the same key.
                    SpFile.saveHistory(key, Constant1.SEARCH4BUS);
                    SpFile.dropTextView(BusListActivity.this, actvSearch, Constant1.SEARCH4BUS, key);
                }
            }
        });
        actvSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter searches, so the matching key-up does not run a
                // second search.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    Common.hideInputWindow(BusListActivity.this);
                    search(actvSearch.getText().toString().trim());
                }
                // Returning false leaves the key event unconsumed, so the field still handles it.
                return false;
            }
        });
        // Independent of the list request; its callbacks touch only tvRunning, so the two requests
        // can finish in either order.
        RequestData.getBusNum(this, Constant1.BUSNUMURL, new RequestData.RequestInterface() {
            @Override
            public void returnData(String count) {
                tvRunning.setText("正在运行的车辆：" + count + "辆");
            }

            @Override
            public void returnFailer(int state) {
                tvRunning.setText("正在运行的车辆：未知");
            }
        });
        getData(true);
    }

    private void search(String key) {
        strSearch = key;
        // Reset before the clear so the next response lands as page 1 of the new query.
        pageNo = 1;
        listItems.clear();
        // Notified at once so the old rows disappear while the new request is in flight.
        adapter.notifyDataSetChanged();
        getData(true);
    }

    private void getData(boolean isShow) {
        // The region comes from SplashActivity.infoConfig; isShow only decides whether ",false" is
        // appended to the URL constant.
        RequestData.getUrlBusList(1, SplashActivity.infoConfig.getRegion(), this, pageNo, strSearch,
                Constant1.BUSLISTURL + (isShow ? "" : ",false"), new RequestData.RequestTwoInterface() {
                    @Override
                    public void returnData(String result, int totalNum) {
                        // Overwritten by every response, so it holds the latest count for the
                        // current query.
                        total = totalNum;
                        pageNo++;
                        listItems.addAll(JSONUtils.getListfromJsonStr(result));
                        // A success hides both tips and shows the list again, undoing an earlier
                        // failure state.
                        findViewById(R.id.ll_tip_no_data).setVisibility(View.GONE);
                        findViewById(R.id.ll_tip_no_network).setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void returnFailer(int state) {
                        // With rows already shown, a failure only shows a toast: state 2 gets the
                        // no-network message and any other state the all-loaded message.
                        if (!listItems.isEmpty()) {
                            ShowToast.showText(state == 2 ? "暂无网络，无法加载更多信息，请检查网络！" : "数据加载完毕！");
                            return;
                        }
                        mListView.setVisibility(View.GONE);
                        // On an empty list, state 3 shows the no-data tip and state 2 the
                        // no-network tip; any other state hides the list with neither tip visible.
                        findViewById(R.id.ll_tip_no_data).setVisibility(state == 3 ? View.VISIBLE : View.GONE);
                        findViewById(R.id.ll_tip_no_network).setVisibility(state == 2 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Handles the clear button and the two tips by view id; other ids are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_ib_clear:
                // Clearing the text hides the clear button through the watcher; search("") then
                // reloads the unfiltered list from page 1.
                actvSearch.setText("");
                search("");
                break;
            case R.id.ll_tip_no_data:
                // Tapping the no-data tip retries the first page with no filter, dropping any
                // current query.
                search("");
                break;
            case R.id.ll_tip_no_network:
                PhoneUtils.href2Setting();
                break;
            default:
                break;
        }
    }
}
