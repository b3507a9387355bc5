/*
 * ListView with a text header for pull-to-refresh and a text footer for load-more. onTouchEvent
 * measures vertical moves. A pull at the top grows the header, and releasing past the threshold
 * calls onRefresh. An upward move at the bottom, or a tap on the footer, calls onLoadMore. The
 * caller ends each phase with stopRefresh or stopLoadMore, and until then repeat triggers are
 * ignored.
 */
package com.dranozo.zdwl.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可下拉刷新、上拉（或点击底部）加载更多的列表
 */
public class XListView extends ListView {
	/** 下拉超过此距离松开即刷新 */
	private static final int PULL_LOAD_DELTA = 50;
	private TextView mHeaderView;
	private TextView mFooterView;
	private IXListViewListener mListViewListener;
	private boolean mEnablePullLoad;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	/**
	 * -1 means no ACTION_DOWN has been seen since the last release.
	 */
	private float mLastY = -1;
	/**
	 * Accumulated downward pull in pixels, never below 0.
	 */
	private int mPulled;
	private String mRefreshTime = "";

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setVisibility(View.GONE);
		// The header and footer are added as non-selectable rows, so they don't take item clicks.
		addHeaderView(mHeaderView, null, false);
		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(0, 20, 0, 20);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
		// The footer starts hidden until a caller enables loading more.
		setPullLoadEnable(false);
	}

	/** 是否可以加载更多 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterView.setText("查看更多");
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** 结束刷新 */
	public void stopRefresh() {
		mPullRefreshing = false;
		mPulled = 0;
		mHeaderView.setVisibility(View.GONE);
	}

	/** 结束加载更多 */
	public void stopLoadMore() {
		mPullLoading = false;
		mFooterView.setText("查看更多");
	}

	/** 设置上次刷新时间 */
	public void setRefreshTime(String time) {
		mRefreshTime = time;
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void startLoadMore() {
		// The mPullLoading guard blocks a second onLoadMore until stopLoadMore clears it.
		if (mEnablePullLoad && !mPullLoading && mListViewListener != null) {
			mPullLoading = true;
			mFooterView.setText("正在加载...");
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = mLastY == -1 ? 0 : ev.getRawY() - mLastY;// 没收到按下时不算移动
			mLastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0 && !mPullRefreshing && (deltaY > 0 || mPulled > 0)) {
				// 在顶部下拉
				mPulled = Math.max(0, mPulled + (int) deltaY);
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderView.setPadding(0, mPulled / 2, 0, 10);
				mHeaderView.setText((mPulled > PULL_LOAD_DELTA ? "松开刷新数据" : "下拉刷新")
						+ ("".equals(mRefreshTime) ? "" : "\n上次更新时间：" + mRefreshTime));
			} else if (deltaY < 0 && getLastVisiblePosition() == getCount() - 1) {
				// 在底部上拉
				startLoadMore();
			}
			break;
		default:
			// Every action other than DOWN and MOVE, such as UP or CANCEL, ends the gesture here.
			mLastY = -1;
			if (mPulled > PULL_LOAD_DELTA && !mPullRefreshing && mListViewListener != null) {
				mPullRefreshing = true;
				mHeaderView.setPadding(0, 10, 0, 10);
				mHeaderView.setText("正在刷新...");
				mListViewListener.onRefresh();
			} else if (!mPullRefreshing) {
				// A short pull resets and hides the header. During a refresh the header stays
				// until stopRefresh.
				stopRefresh();
			}
			break;
		}
		// The list still handles the event, so normal scrolling keeps working.
		return super.onTouchEvent(ev);
	}

	/** 下拉刷新和加载更多的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
