/*
 * Runs the subclass's init() on a new thread, optionally behind a non-cancelable progress dialog,
 * and dismisses the dialog on the main thread whether init returns or throws.
 */
package com.dranozo.zdwl.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 后台任务：在进度框后面另起线程执行 init()
 */
public abstract class LogicClass {
	private Context context;
	private String title;
	private String message;
	private boolean showDialog;
	private ProgressDialog dialog;

	public LogicClass(Context context, String title, String message) {
		this(context, title, message, true);
	}

	public LogicClass(Context context, String title, String message, boolean showDialog) {
		this.context = context;
		this.title = title;
		this.message = message;
		this.showDialog = showDialog;
	}

	/** 后台执行的工作 */
	public abstract void init();

	public void start() {
		// A dialog appears only for an Activity that is not finishing; any other context runs init
		// without one.
		if (showDialog && context instanceof Activity && !((Activity) context).isFinishing()) {
			dialog = ProgressDialog.show(context, title, message, true, false);
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				try {
					init();
				} finally {
					// Posted to the main looper because the dialog may only be touched on the UI
					// thread; an exception from init still propagates after this and ends the
					// worker thread.
					handler.post(new Runnable() {
						public void run() {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
				}
			}
		}.start();
	}
}
