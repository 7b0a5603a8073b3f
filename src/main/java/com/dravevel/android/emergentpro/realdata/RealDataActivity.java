/*
 * Real-time visitor-count screen built from a three-page ViewPager and a row of three radio
 * buttons that track each other. TabsAdapter creates each page from a stored fragment class and
 * its arguments, and it also checks the matching button when a page is selected. A Runnable posted
 * on the handler redraws the clock text and a seconds-driven seek bar about once a second. The
 * lifecycle methods stop that tick and start it again.
 */
package com.dravevel.android.emergentpro.realdata;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.dravevel.emergent.R;
import com.dravevel.android.emergentpro.common.Common;

import java.util.ArrayList;

import z.com.basic.DateUtil;
import z.com.systemutils.BaseActivityFragmentBase;
import z.com.systemutils.HelpUtils;

public class RealDataActivity extends BaseActivityFragmentBase {

	private ViewPager viewPager;
	/**
	 * Indexed by page position: button i selects page i and page i checks button i, so the list
	 * must be as long as the adapter's tab list.
	 */
	private ArrayList<RadioButton> radioButtons = new ArrayList<RadioButton>();
	private TextView tvTime;
	private SeekBar sbProgress;
	private String strTime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_real_data);
		setBaseInfo("实时人数", true, "", null);
		initView();
		InitViewPager();
		showTime();
		handler.postDelayed(runnable, 1000);// 打开定时器，执行操作
	}

	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.real_data_viewpager);
		tvTime = (TextView) findViewById(R.id.include_tv_time);
		sbProgress = (SeekBar) findViewById(R.id.include_sb_progress);
		int i = 0;
		// Buttons are looked up by the resource names realdata_rb_0 to realdata_rb_2 through
		// Common.getIdResourceId.
		for (i = 0; i < 3; i++) {
			RadioButton rb = (RadioButton) findViewById(Common
					.getIdResourceId("realdata_rb_" + i));
			rb.setOnClickListener(new MyOnClickListener(i));
			radioButtons.add(rb);
		}
	}

	private class MyOnClickListener implements View.OnClickListener {

		private int index = 0;

		public MyOnClickListener(int position) {
			this.index = position;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index, true);
		}
	}

	/** 销毁时 */
	@Override
	protected void onDestroy() {
		if (handler != null && runnable != null) {
			handler.removeCallbacks(runnable);// 关闭定时执行操作
		}
		super.onDestroy();
	}

	/** 暂停 */
	@Override
	protected void onPause() {
		// Stops the once-a-second tick while the screen is paused, finishing or not, and onResume
		// posts it again.
		if (handler != null && runnable != null) {
			handler.removeCallbacks(runnable);// 关闭定时执行操作
		}
		super.onPause();
	}

	/** 重新启动时 */
	@Override
	protected void onResume() {
		// A finishing activity does not restart the tick.
		if (!isFinishing()) {
			if (handler != null && runnable != null) {
				handler.postDelayed(runnable, 1000);// 打开定时器，执行操作
			}
		}
		super.onResume();
	}

	/**
	 * 当前时间
	 */
	private void showTime() {
		// The seek bar shows the current second modulo 15. A time whose third colon-separated
		// piece is 47 gives progress 2. A piece that is not an integer throws, and the exception
		// is only logged.
		strTime = DateUtil.getNowDateTime();
		tvTime.setText(strTime);
		String[] times = strTime.split(":");
		if (HelpUtils.isnotNull(times) && times.length >= 3) {
			try {
				if (HelpUtils.isnotNull(times[2])) {
					Integer second = Integer.parseInt(times[2]);
					sbProgress.setProgress(second.intValue() % 15);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class TabsAdapter extends FragmentPagerAdapter implements
			ViewPager.OnPageChangeListener {

		private final Context mContext;
		private final ViewPager mViewPager;
		private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

		final class TabInfo {
			private final Class<?> clss;
			private final Bundle args;

			TabInfo(Class<?> _class, Bundle _args) {
				clss = _class;
				args = _args;
			}
		}

		public TabsAdapter(FragmentActivity activity, ViewPager pager) {
			super(activity.getSupportFragmentManager());
			mContext = activity;
			mViewPager = pager;
			// The adapter registers itself as both the pager's adapter and its page listener, so
			// constructing it is enough to wire up the pager.
			mViewPager.setAdapter(this);
			mViewPager.setOnPageChangeListener(this);
		}

		public void addTab(Class<?> clss, Bundle args) {
			TabInfo info = new TabInfo(clss, args);
			mTabs.add(info);
			// Tells the pager the page count has changed, so tabs can be added after the adapter
			// is attached.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mTabs.size();
		}

		@Override
		public Fragment getItem(int position) {
			TabInfo info = mTabs.get(position);
			// Each page is a new fragment built from the stored class name, with the stored bundle
			// as its arguments.
			return Fragment.instantiate(mContext, info.clss.getName(),
					info.args);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the radio row in step with swipes; position indexes radioButtons, which holds
			// three entries.
			RadioButton rb = radioButtons.get(position);
			rb.setChecked(true);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	private void InitViewPager() {
		// 加载各页面
		viewPager.setOffscreenPageLimit(2);
		TabsAdapter mTabsAdapter = new TabsAdapter(this, viewPager);
		Bundle bundle = null;
		bundle = new Bundle();
		// The first page loads the bundled HTML page through its url argument; the next two pages
		// use the same fragment class with empty arguments.
		bundle.putString("url", "file:///android_asset/web/realnumber.html");
		mTabsAdapter.addTab(WebFragment.class, bundle);
		mTabsAdapter.addTab(RealDataFragment4Park.class, new Bundle());
		mTabsAdapter.addTab(RealDataFragment4Park.class, new Bundle());
	}

	public void onClick(View v) {
		// Closes the screen with a slide-right transition.
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * Main-thread handler that both posts and removes the clock runnable.
	 */
	private Handler handler = new Handler();
	/**** 定时器 ****/
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				// A null seek bar ends the chain because the runnable is not posted again;
				// otherwise each run posts itself again one second later.
				if (sbProgress == null) {
					return;
				} else {
					showTime();
					handler.postDelayed(this, 1000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
