/*
 * CheckBox subclass with only the constructor used for layout inflation and no behavior of its
 * own.
 */
package com.dranozo.zdwl.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 开关按钮
 */
public class UISwitchButton extends CheckBox {

	public UISwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
