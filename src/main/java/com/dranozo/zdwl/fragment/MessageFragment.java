/*
 * Builds this fragment's screen by inflating the messages layout as its root view.
 */
package com.dranozo.zdwl.fragment;

import android.view.View;

import com.dranozo.zdwl.R;

public class MessageFragment extends BaseFragment {

	@Override
	public View initView() {
		// A null parent means the inflated view is returned unattached.
		View view = View.inflate(getActivity(), R.layout.fragment_messages, null);
		
		
		return view;
	}

	@Override
	public void initJsonData() {
		
	}

}
