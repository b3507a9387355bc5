/*
 * Builds WebviewActivity from an intent and reads, through the Robolectric WebView shadow, the
 * last URL the screen asked to load, so no page is fetched.
 */
package com.dranozo.zdwl.activitys.umeng;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dranozo.zdwl.R;
import com.dranozo.zdwl.common.MyConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 网页：站内文件名拼在 MyConstant.WANGZHI 后面，外链（isOut=2）原样打开 */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

	/**
	 * Each call builds a new activity, so the two cases share no state.
	 */
	private String loaded(Intent intent) {
		WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
		return shadowOf((WebView) activity.findViewById(R.id.wv_notifice)).getLastLoadedUrl();
	}

	@Test
	public void loadsSiteFileOrOuterLink() {
		assertEquals(MyConstant.WANGZHI + "notice/20261210.html", loaded(new Intent().putExtra("fileName", "notice/20261210.html")));
		assertEquals("http://localhost:9/ad.html",
				loaded(new Intent().putExtra("isOut", 2).putExtra("strUrl", "http://localhost:9/ad.html")));
	}
}
