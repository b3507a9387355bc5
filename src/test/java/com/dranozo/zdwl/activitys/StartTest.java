/*
 * Drives the launch screen against the test backend and checks that only the first launch finishes
 * at once and opens the guide, while later launches show the role picker. A single test then goes
 * through the banner's timed paging, both role buttons, the promo and vote web pages and the share
 * popup. The steps depend on their order, because only the first FirstActivity set up in the test
 * is expected to go to the guide.
 */
package com.dranozo.zdwl.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.dranozo.zdwl.BackendTestCase;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.car.CarHomeActivity;
import com.dranozo.zdwl.activitys.goods.EmpHomeActivity;
import com.dranozo.zdwl.activitys.myself.ToupiaoActivity;
import com.dranozo.zdwl.common.MyConstant;
import com.dranozo.zdwl.leadpage.LeadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 启动：只有第一次显示引导页；选角色进各自的首页；轮播图翻页；宣传页、投票页；分享 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends BackendTestCase {

	/**
	 * Takes the next started intent from the source activity's shadow and fails unless it targets
	 * screen. It then builds and sets up that screen with the same intent, so any extras reach it.
	 * Each call consumes one queued intent, so calls must follow the order in which the activities
	 * were started.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void guideOnceThenRolesPagesAndSharing() throws Exception {
		FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
		assertTrue(first.isFinishing());
		next(first, LeadActivity.class);

		first = Robolectric.setupActivity(FirstActivity.class);// 第二次启动：角色选择
		android.support.v4.view.ViewPager banner = first.findViewById(R.id.viewPager);
		int page = banner.getCurrentItem();
		// Moving the main looper's clock forward three seconds lets a timed banner advance run.
		// The assertion only requires that the index grew, not by how much.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		assertTrue(banner.getCurrentItem() > page);

		first.findViewById(R.id.rl_goods).performClick();
		next(first, EmpHomeActivity.class);
		// The role choice is kept in the private "dranozo" preferences. The goods role must store
		// 1 under clickType, and the default of -1 shows when the key is missing.
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("dranozo", Context.MODE_PRIVATE)
				.getInt("clickType", -1));
		first = Robolectric.setupActivity(FirstActivity.class);
		first.findViewById(R.id.rl_car).performClick();
		next(first, CarHomeActivity.class);

		first = Robolectric.setupActivity(FirstActivity.class);
		first.findViewById(R.id.img_ad).performClick();
		AdXuanchuanActivity ad = next(first, AdXuanchuanActivity.class);
		assertEquals(MyConstant.AD_URL, shadowOf((WebView) ad.findViewById(R.id.wv_adxc)).getLastLoadedUrl());
		// This click is made on the same FirstActivity that opened the ad screen. next() already
		// consumed the ad intent, so the vote intent is the next one in the queue.
		first.findViewById(R.id.img_safe).performClick();
		ToupiaoActivity vote = next(first, ToupiaoActivity.class);
		assertEquals(MyConstant.HD_MAIN_URL, shadowOf((WebView) vote.findViewById(R.id.wv_toupiao)).getLastLoadedUrl());

		// 分享到微信：交给社交应用，应用返回成功
		first.findViewById(R.id.img_yaoqing).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_wx)
				.performClick();
		// Sharing is started for a result. Passing RESULT_OK back through receiveResult makes the
		// launch screen see a successful share, which must raise the success toast for the
		// platform extra.
		Intent share = shadowOf(first).getNextStartedActivityForResult().intent;
		assertEquals("WEIXIN", share.getStringExtra("platform"));
		shadowOf(first).receiveResult(share, Activity.RESULT_OK, null);
		waitForToast("WEIXIN 分享成功");
	}
}
