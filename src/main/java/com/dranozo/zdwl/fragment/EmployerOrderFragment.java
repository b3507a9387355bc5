/*
 * Order screen with five tabs. initView adds one equal-width label per TABS entry, and a click on
 * a label swaps the matching child fragment into fl_order. initJsonData opens tab 0.
 */
package com.dranozo.zdwl.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranozo.zdwl.R;

/**
 * 货主的订单：全部、待付款、待收货、已收货、已评价，各页由 FragmentFactory 给出
 */
public class EmployerOrderFragment extends BaseFragment {
	private static final String[] TABS = { "全部", "待付款", "待收货", "已收货", "已评价" };
	/** 本界面自己的各标签页 */
	private final FragmentFactory factory = new FragmentFactory();

	@Override
	public View initView() {
		View view = View.inflate(getActivity(), R.layout.fragment_emp_order, null);
		LinearLayout tabs = (LinearLayout) view.findViewById(R.id.ll_tabs);
		for (int i = 0; i < TABS.length; i++) {
			// A copy of the loop index is captured so that each listener keeps its own tab number.
			final int position = i;
			TextView tab = new TextView(getActivity());
			tab.setText(TABS[i]);
			tab.setPadding(0, 20, 0, 20);
			tab.setGravity(android.view.Gravity.CENTER);
			tab.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					show(position);
				}
			});
			// A width of 0 with weight 1 splits the row into five equal parts.
			tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		return view;
	}

	@Override
	public void initJsonData() {
		show(0);
	}

	/** 显示第 position 个标签页 */
	public void show(int position) {
		// The position matches the TABS index, so the factory must return the page for that label.
		// The replace uses the child fragment manager of this fragment.
		getChildFragmentManager().beginTransaction().replace(R.id.fl_order, factory.createFragment(position)).commit();
	}
}
