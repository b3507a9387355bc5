/*
 * Builds a tabbed screen. onCreate takes the title and tab list from the subclass, adds one
 * equal-width text tab per entry, and binds a ViewPager whose adapter creates each tab's fragment
 * by reflection on first use and caches it on its TabInfo. Tapping a tab or calling navigate moves
 * the pager; onPageSelected then records mCurrentTab and recolours the tabs. setTitle and
 * supplyTabs are called from onCreate, so a subclass cannot rely on fields it sets after
 * super.onCreate.
 */
package com.dranozo.zdwl.ui.viewpager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranozo.zdwl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标签页的界面：子类在 supplyTabs 中给出各标签页（返回默认显示的标签页），在 setTitle 中给出标题
 */
public abstract class IndicatorFragmentActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

	protected int mCurrentTab = 0;
	protected ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
	protected MyAdapter myAdapter;
	protected ViewPager mPager;
	private LinearLayout mIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indicator);
		((TextView) findViewById(R.id.tv_title)).setText(setTitle());
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// mTabs must be filled before the loop and adapter below read it; the returned index is
		// the page shown first.
		mCurrentTab = supplyTabs(mTabs);
		mIndicator = (LinearLayout) findViewById(R.id.ll_tabs);
		for (int i = 0; i < mTabs.size(); i++) {
			// Copied to a final local so each listener captures its own tab index.
			final int index = i;
			TextView tab = new TextView(this);
			tab.setText(mTabs.get(i).name);
			tab.setPadding(0, 20, 0, 20);
			tab.setGravity(android.view.Gravity.CENTER);
			tab.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mPager.setCurrentItem(index);
				}
			});
			// Width 0 with weight 1 gives every tab an equal share of the row.
			mIndicator.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		myAdapter = new MyAdapter(getSupportFragmentManager());
		mPager = (ViewPager) findViewById(R.id.pager);
		// The limit counts pages on each side, so with one per tab every fragment's view stays
		// alive while switching.
		mPager.setOffscreenPageLimit(mTabs.size());
		mPager.setAdapter(myAdapter);
		mPager.setOnPageChangeListener(this);
		mPager.setCurrentItem(mCurrentTab);
		// Called directly because setCurrentItem does not report a page that is already current,
		// such as default tab 0, which would leave the first tab uncoloured.
		onPageSelected(mCurrentTab);
	}

	/** 在 tabs 中加入各标签页，返回默认显示的标签页 */
	protected abstract int supplyTabs(List<TabInfo> tabs);

	/** 界面标题 */
	public abstract String setTitle();

	/** 跳到 id 为 tabId 的标签页 */
	public void navigate(int tabId) {
		// Every matching tab is selected in turn, so with duplicate ids the last wins; an unknown
		// id leaves the page unchanged.
		for (int i = 0; i < mTabs.size(); i++) {
			if (mTabs.get(i).id == tabId) {
				mPager.setCurrentItem(i);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentTab = position;
		// Assumes the indicator holds only the TextViews added in onCreate, in tab order.
		for (int i = 0; i < mIndicator.getChildCount(); i++) {
			((TextView) mIndicator.getChildAt(i)).setTextColor(i == position ? 0xffff6600 : 0xff666666);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/** 标签页：编号、名称、页面的 Fragment 类 */
	public static class TabInfo {
		public int id;
		public String name;
		public Class<?> clss;
		public Fragment fragment;

		public TabInfo(int id, String name, Class<?> clss) {
			this.id = id;
			this.name = name;
			this.clss = clss;
		}
	}

	public class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// A cached fragment is reused; otherwise one is built with the no-argument constructor
			// of clss, and any failure, including clss not being a Fragment, is rethrown
			// unchecked.
			TabInfo tab = mTabs.get(position);
			if (tab.fragment == null) {
				try {
					tab.fragment = (Fragment) tab.clss.newInstance();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
			return tab.fragment;
		}

		@Override
		public int getCount() {
			return mTabs.size();
		}

		/** 先把新建的页面加入界面，再设为当前页：页面在 setUserVisibleHint 中加载数据 */
		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			finishUpdate(container);
			super.setPrimaryItem(container, position, object);
		}
	}
}
