/*
 * Bottom popup offering take-photo, pick-from-album and cancel buttons, inflated from
 * select_pic_popup. Both photo buttons go to the single listener the caller passes, so that
 * listener must tell the two buttons apart itself. Cancel only dismisses the popup.
 */
package com.dranozo.zdwl.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.dranozo.zdwl.R;

/**
 * 选择图片弹窗：拍照、从相册选择、取消
 */
public class SelectPicPopupWindow extends PopupWindow {
	private Button btn_take_photo;
	private Button btn_pick_photo;
	private Button btn_cancel;
	private View mMenuView;

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.select_pic_popup, null);
		btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) mMenuView.findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		// 取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// 设置按钮监听
		btn_take_photo.setOnClickListener(itemsOnClick);
		btn_pick_photo.setOnClickListener(itemsOnClick);
		// The popup spans the full width and wraps its height so that it sits as a strip of
		// buttons.
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable so that the popup takes key input such as Back while it is shown.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// Gives the window a background drawable in place of the default.
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
