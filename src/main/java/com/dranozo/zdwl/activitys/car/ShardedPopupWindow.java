/*
 * Builds a full-width share popup from the shared_dialog layout whose four image icons all report
 * clicks to the one listener the caller passes in. The popup is focusable, slides in with the
 * AnimBottom style and uses a gainsboro colour background. A touch on the root view that is
 * released above the popshare_layout section dismisses it, so tapping the empty area above the
 * icons closes the popup.
 */
package com.dranozo.zdwl.activitys.car;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dranozo.zdwl.R;

/**
 * 分享弹窗
 */
public class ShardedPopupWindow extends PopupWindow{
	private ImageView ll_qq;
	private ImageView ll_qzero;
	private ImageView ll_wx;
	private ImageView ll_wxfrid;
	private View mMenuView;

	/**
	 * The caller's listener receives clicks from all four icons, so it must tell them apart by
	 * view id such as R.id.ll_qq or R.id.ll_wx.
	 */
	public ShardedPopupWindow(Activity context,View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.shared_dialog, null);
		ll_qq = (ImageView) mMenuView.findViewById(R.id.ll_qq);
		ll_qzero = (ImageView) mMenuView.findViewById(R.id.ll_qzero);
		ll_wx = (ImageView) mMenuView.findViewById(R.id.ll_wx);
		ll_wxfrid = (ImageView) mMenuView.findViewById(R.id.ll_wxfrid);
		// 设置按钮监听
		ll_qq.setOnClickListener(itemsOnClick);
		ll_qzero.setOnClickListener(itemsOnClick);
		ll_wx.setOnClickListener(itemsOnClick);
		ll_wxfrid.setOnClickListener(itemsOnClick);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.gainsboro));
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The inner layout's top is measured inside mMenuView, and event.getY() is in the
				// same coordinates, so any release with y smaller than this lies above the share
				// panel.
				int height = mMenuView.findViewById(R.id.popshare_layout)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes the gesture on the root, which keeps its events flowing
				// to this listener up to ACTION_UP, where the dismiss check runs.
				return true;
			}
		});

	}
}
