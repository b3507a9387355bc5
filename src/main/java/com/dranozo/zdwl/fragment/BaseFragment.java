/*
 * Base for home-page sections. Subclasses build their view in initView and load data in
 * initJsonData, which runs once the host activity is created. A static instance points at the
 * section that is currently resumed. Other code can fetch it with getInstance and post messages to
 * its Handler, which turns them into toasts.
 */
package com.dranozo.zdwl.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * 首页各栏目的基类；当前显示的栏目接收广播转来的消息
 */
public abstract class BaseFragment extends Fragment {
	private static BaseFragment instance;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A message may arrive after the fragment is detached; with no activity there is no
			// context for a Toast, so the message is dropped.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 99:// 无网络
				Toast.makeText(getActivity(), "网络连接异常，请重新连接您的网络", Toast.LENGTH_SHORT).show();
				break;
			case 98:// GPS开关改变
				Toast.makeText(getActivity(), "GPS状态已改变", Toast.LENGTH_SHORT).show();
				break;
			case 97:// 检查更新的结果
			case 100:// 推送消息
				// Codes 97 and 100 share this branch and show msg.obj as text; when obj is null
				// nothing is shown.
				if (msg.obj != null) {
					Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	public static BaseFragment getInstance() {
		return instance;
	}

	public Handler getmHandler() {
		return mHandler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initJsonData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set on resume so that only the visible section receives forwarded messages.
		instance = this;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears the pointer only if it still refers to this fragment, so a section that resumed
		// before this one paused is not cleared.
		if (instance == this) {
			instance = null;
		}
	}

	/** 初始化视图 */
	public abstract View initView();

	/** 加载数据 */
	public abstract void initJsonData();
}
