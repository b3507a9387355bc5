/*
 * Three independent helpers: a watcher trimming decimals in an EditText, lenient parsing of its
 * text to double, and a foreground check against running processes.
 */
package com.dranozo.zdwl.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 输入框的数字；app 是否在前台
 */
public class Utils {

	/** 数字输入框：小数点后最多两位 */
	public static void etEditor(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				int dot = s.toString().indexOf('.');
				// "3.14159" has its dot at 1 and length 7, so delete(4, 7) leaves "3.14"; the
				// delete fires this watcher again, which then finds nothing to trim.
				if (dot >= 0 && s.length() - dot > 3) {
					s.delete(dot + 3, s.length());
				}
			}
		});
	}

	/** 输入框里的数字；空为 0，不是数字时提示并当作 0 */
	public static double parseEtDouble(String text, Context context) {
		// Only the empty string maps to 0 silently; null is not treated as empty and makes
		// parseDouble throw NullPointerException, while whitespace-only text shows the toast.
		if ("".equals(text)) {
			return 0;
		}
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			Toast.makeText(context, "请输入正确的数字", Toast.LENGTH_SHORT).show();
			return 0;
		}
	}

	/** 本 app 的界面是否在最前面 */
	public static boolean isTopActivity(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The first process named after the package decides; a visible but not foreground process
		// counts as false, and no match gives false.
		for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
			if (process.processName.equals(context.getPackageName())) {
				return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}
}
