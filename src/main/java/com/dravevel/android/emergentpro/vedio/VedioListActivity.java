/*
 * Lists video monitoring entries in an expandable pull-to-refresh list. Entries are fetched page
 * by page through RequestData.getVedioList, using the current page, page size, city filter, level
 * filter and search text. Every request path goes through getDataAndShow: refresh, load more, the
 * Enter key, each edit of the search box, and a city or level choice. A city or level choice
 * clears the search box so that the text watcher issues the request. page, strCity, strLevel and
 * strSearch are the shared query state, and each caller sets them before asking for data. Each
 * reply gathers rows into listItem, rebuilds the adapter, expands every group and decides whether
 * more pages remain.
 */
package com.dravevel.android.emergentpro.vedio;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dravevel.emergent.R;
import com.dravevel.android.Config;
import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.common.EType;
import com.dravevel.android.emergentpro.common.InitList;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.common.ShowDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.DateUtils;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JSONUtils;
import z.com.systemutils.PhoneUtils;
import z.ui.extend.AlwaysMarqueeTextView;
import z.ui.extend.BExpandableListView;

public class VedioListActivity extends BaseActivity implements View.OnClickListener,BExpandableListView.OnRefreshLoadingMoreListener,
		ExpandableListView.OnChildClickListener, View.OnKeyListener {
	private AutoCompleteTextView actvSearch;
	private ImageButton ibClearKey;// 输入框清空
	/**
	 * Next page to request, starting at 1. It goes back to 1 on every new query and after the last
	 * page has been read.
	 */
	private int page = 1;
	private int pageSize =  10;
	private String strCity = "";
	private String strLevel = "";
	/**
	 * Search text actually sent with each request. It is set from the box on edits or Enter and
	 * cleared when a filter changes.
	 */
	private String strSearch  = "";
	private AlwaysMarqueeTextView tvTitle;
	private BExpandableListView mPullRefreshListView;
	/**
	 * All rows loaded so far for the current query. A page-1 reply replaces it and later pages
	 * append to it.
	 */
	private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String,Object>>();
	
	 private VedioExAdapter adapter;
	private TextView tv_include_tip_no_data;
	private ArrayList<EType> citys;
	private ArrayList<EType> scenicTypes;
	private Button btnBack;
	private Button btnCity;// 所在城市
	private Button btnLevel;// 等级
	private Button btnNetworkState;// 数据加载状态
	// 无数据、无网络
	private LinearLayout llNoData, llNoNetwork;
	/**
	 * Set after each reply from the paging check in returnData, and passed to the list so it knows
	 * whether more pages can load.
	 */
	private boolean IS_LOAD_OVER = false;
	 /**
	  * Trimmed box text, kept for the Enter key; it is copied into strSearch only when Enter is
	  * pressed.
	  */
	 private String strSearchKey;// 搜索的key

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_vedios);
		// The title depends on the configured city name.
		if(Config.CITYNAME.equals("鄂尔多斯")){
			setBaseInfo("景区监控", true, "", null);
		}else{
			setBaseInfo("实时监控", true, "", null);
		}
		
		initView();

	}

	private void initView() {
		llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
		llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);
		ibClearKey = (ImageButton) findViewById(R.id.include_ib_clear);
		tv_include_tip_no_data = (TextView) findViewById(R.id.include_tip_no_data);
		tv_include_tip_no_data.setText("暂无相关数据");
		mPullRefreshListView = (BExpandableListView) findViewById(R.id.vediolist_pull_refresh_exlist);
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.setOnChildClickListener(this);
		actvSearch = (AutoCompleteTextView) findViewById(R.id.include_actv_search);
		actvSearch.addTextChangedListener(mTextWatcher);
		actvSearch.setOnKeyListener(this);
		// 这两个按钮
		btnCity = (Button) findViewById(R.id.choose_tv_city_name);
		btnCity.setText(getResources().getString(R.string.search_city));
		btnLevel = (Button) findViewById(R.id.choose_tv_level_name);
		btnLevel.setText(getResources().getString(R.string.search_level));
		// The first request goes out before prepare sets the default city, so it carries the
		// initial empty strCity.
		getDataAndShow(true);
		prepare();
	}

	private void prepare() {
		scenicTypes = InitList.initScenicType();
		citys = InitList.initCityState();
		if (citys != null) {
			// The first city entry is the default filter: its value goes into strCity and its key
			// onto the button.
			strCity = citys.get(0).getValue();
			btnCity.setText(citys.get(0).getKey());
		}
	}

	public void expand() {
		// Expands every group of the current adapter so children show without a tap. It needs
		// adapter to be set.
		for (int i = 0; i < adapter.getGroupCount(); i++)
			mPullRefreshListView.expandGroup(i);
	}

	private void getDataAndShow(boolean isShowProgress) {
		
			// Reads page, pageSize, strCity, strLevel and strSearch at call time, so callers must
			// set them first. The callback updates the views and the paging state.
			RequestData.getVedioList(isShowProgress, this, "" + page, ""
					+ pageSize, strCity, strLevel, strSearch, "",
					new RequestData.RequestInterface() {
						@Override
						public void returnFailer(int codeId) {
							// Codes other than 2 and 3 change no views; they only end the refresh
							// and load-more states below.
							switch (codeId) {
							case 2:// 无网络
								mPullRefreshListView.setVisibility(View.GONE);
								llNoData.setVisibility(View.GONE);
								llNoNetwork.setVisibility(View.VISIBLE);
								break;
							case 3:// 无数据
								// A later page with no rows ends paging and keeps the rows shown.
								if (page > 1) {
									break;
								}
								mPullRefreshListView.setVisibility(View.GONE);
								llNoData.setVisibility(View.VISIBLE);
								llNoNetwork.setVisibility(View.GONE);
								break;
							}
							// On failure both spinners stop, and load-more is marked as finished.
							mPullRefreshListView.onRefreshComplete();
							mPullRefreshListView.onLoadMoreComplete(true);
						}

						@Override
						public void returnData(String result) {
							mPullRefreshListView.setVisibility(View.VISIBLE);
							llNoData.setVisibility(View.GONE);
							llNoNetwork.setVisibility(View.GONE);
							try {
								
								// Any exception from here on, such as a missing total or data
								// field or a null city list, shows the no-data view.
								JSONObject obj = new JSONObject(result);
								// The city button shows the picked city's key plus the server
								// total, e.g. key "X" and total 12 give "X(12个)".
								String cityName = citys.get(0).getKey();
								// The last selected city wins. If none is selected, the first
								// city's key is used.
								for (EType city : citys) {
									if (city.isSelect()) {
										cityName = city.getKey();
									}
								}
								btnCity.setText(cityName + "("
										+ obj.getString("total") + "个"
										+ ")");

								ArrayList<HashMap<String, Object>> listvaluesnet = (ArrayList) JSONUtils.getListfromJsonStr(obj
												.getString("data"));
								if ( page == 1) {
									listItem = listvaluesnet;
								} else if ( page > 1) {
									// 添加打新的list中
									listItem.addAll(listvaluesnet);
								}

								// A new adapter is built over the whole accumulated list on every
								// reply, and then all groups are expanded again.
								if (listItem.size() > 0) {
									adapter = new VedioExAdapter(VedioListActivity.this, listItem);
									mPullRefreshListView.setAdapter(adapter);
									expand();
								} else {
									mPullRefreshListView.setVisibility(View.GONE);
									llNoNetwork.setVisibility(View.GONE);
									llNoData.setVisibility(View.VISIBLE);
								}
							} catch (Exception e) {
								e.printStackTrace();
								LogUtil.e(e.toString());
								mPullRefreshListView.setVisibility(View.GONE);
								llNoNetwork.setVisibility(View.GONE);
								llNoData.setVisibility(View.VISIBLE);
							}

							mPullRefreshListView.onRefreshComplete();
							int size = listItem.size();
				            // size counts every row loaded so far, not just this page. With
				            // pageSize 10, a first page of 10 rows gives size 10 and remainder 0,
				            // so loading continues and page becomes 2. A second page of 5 gives
				            // size 15 and remainder 5, so loading stops and page returns to 1.
				            if (size == 0 || size < pageSize || size % pageSize != 0) {
				                IS_LOAD_OVER = true;
				               page = 1;
				            } else {// 自动加载更多
				                IS_LOAD_OVER = false;
				                page++;
				            }
				            mPullRefreshListView.onLoadMoreComplete(IS_LOAD_OVER);
						}
					});
		 
	}

	@Override
	public void onClick(View v) {
		// Handles clicks that reach this activity. The city choice passes 1 to showSelectDialog
		// and the level choice passes 0.
		switch (v.getId()) {// 筛选城市
		case R.id.choose_ll_city:
			showSelectDialog(1);
			break;
		// 筛选级别
		case R.id.choose_ll_level:
			showSelectDialog(0);
			break;
		// 无数据或无网络时点击
		case R.id.ll_tip_no_data:
			// Retrying from the no-data view reloads page 1 through onRefresh.
			this.onRefresh();
			break;
		// 输入框清空
		case R.id.include_ib_clear:
			actvSearch.setText("");
			break;
		// 如果是无网络，点击就跳转到网络设置界面
		case R.id.ll_tip_no_network:
			PhoneUtils.href2Setting();
			break;

		default:
			break;
		}

	}

	/**
	 * i picks the target: 1 uses the city list, button and title, and any other value uses the
	 * level ones. The dialog returns the updated list and the chosen id, which become the new
	 * filter.
	 */
	private void showSelectDialog(final int i) {
		ArrayList<EType> list;
		Button button;
		if (i == 1) {
			list = citys;
		} else {
			list = scenicTypes;
		}
		if (i == 1) {
			button = btnCity;
		} else {
			button = btnLevel;
		}
		String tipTitle;
		if (i == 1) {
			tipTitle = getResources().getString(R.string.search_city);
		} else {
			tipTitle = getResources().getString(R.string.search_level);
		}
		// With no entries to choose from, only a toast is shown and the filters stay as they are.
		if (list != null && list.size() > 0) {
			ShowDialog.showRadioDialog(this, tipTitle, button, list,
					new ShowDialog.DialogInterfaceThree() {
						@Override
						public void returnData(
								ArrayList<EType> gridViewDatas, String id,
								String textStr) {
							Log.e("level-->" + id + "---" + textStr);
							if (i == 1) {
								citys = gridViewDatas;
								strCity = id;
							} else {
								scenicTypes = gridViewDatas;
								strLevel = id;
							
							}
							 page = 1;
							 strSearch = "";
							 // Clearing the text fires afterTextChanged, which asks for page 1 with
							 // the new filters.
							 actvSearch.setText("");
						}
					});
		} else {
			ShowToast.showText(R.string.tip_for_no_type);
		}
	}

	@Override
	public void onsetPics(int tagposition, int itmeposition) {

	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh restarts from page 1 with the current filters and search text.
		page = 1;
		getDataAndShow(true);
	}

	private void setFirstState() {
		if (scenicTypes == null || citys == null) {
			strLevel = "";
			strCity = "";
		} else {
			strLevel = scenicTypes.get(0).getValue();
			strCity = citys.get(0).getValue();
		}
		btnCity.setText(citys.get(0).getKey());
		btnLevel.setText(scenicTypes.get(0).getKey());
		int lSize = scenicTypes.size();
		for (int i = 0; i < lSize; i++) {
			// The level list marks its second entry (index 1) as selected, while the city list
			// below marks its first.
			scenicTypes.get(i).setSelect(i == 1 ? true : false);
		}
		int cSize = citys.size();
		for (int i = 0; i < cSize; i++) {
			citys.get(i).setSelect(i == 0 ? true : false);
		}
		page = 1;
	}

	@Override
	public void onLoadMore() {
		// Asks for the page that the last reply's paging step left in page.
		getDataAndShow(true);
		mPullRefreshListView.onLoadMoreComplete(IS_LOAD_OVER);
	}

	@Override
	public void onLoadMoreAuto(AbsListView view) {

	}

	@Override
	public void setRefresh(TextView textview) {
		// The refresh label shows the current time formatted by DateUtils.shortFormatDate2.
		textview.setText(DateUtils.shortFormatDate2(System.currentTimeMillis()));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		return false;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Key code 66 is Enter and action 0 is key-down, so a search fires once per Enter press.
		// An empty key only shows a toast.
		if (keyCode == 66 && event.getAction() == 0) {
			Common.hideInputWindow(this);
			page = 1;
			if (TextUtils.isEmpty(strSearchKey)) {
				ShowToast.showText("请输入搜索内容");
			} else {
				strSearch = strSearchKey;
				getDataAndShow(true);
			}
		}
		// Returning false lets the field still handle the key itself.
		return false;
	}
	// 监听EditText是够有数据更新
	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The trimmed text is kept in strSearchKey for the Enter key, while the request below
			// uses the raw text.
			strSearchKey = actvSearch.getText().toString().trim();
			if (strSearchKey.length() >= 1) {
				ibClearKey.setVisibility(View.VISIBLE);
				if (HelpUtils.isnotNull(strSearchKey)) {
					// Each non-empty entry is handed to SpFile under the vedio_keys key before the
					// search runs.
					SpFile.saveHistory(strSearchKey, "vedio_keys");
					SpFile.dropTextView(VedioListActivity.this, actvSearch,
							"vedio_keys", strSearchKey);
					// The search term sent is the untrimmed text, and each edit asks for page 1
					// without the progress dialog.
					strSearch = s.toString();
					page = 1;
					getDataAndShow(false);
				}
			} else {
				if (HelpUtils.isnotNull(strSearchKey)) {
					ibClearKey.setVisibility(View.VISIBLE);
				} else {
					ibClearKey.setVisibility(View.GONE);
					strSearch = "";
					// Clearing the field drops the adapter and reloads the unfiltered list from
					// page 1 with progress shown.
					adapter = null;
					page = 1;
					getDataAndShow(true);
				}
			}
		}
	};
}
