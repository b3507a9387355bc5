package com.dranozo.zdwl.activitys.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.dranozo.zdwl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** 分享弹窗：点分享项交给调用者；在分享项之上松手时关闭 */
@RunWith(RobolectricTestRunner.class)
public class ShardedPopupWindowTest {

	@Test
	public void opensPassesClicksAndClosesOnTouchAbove() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		final List<Integer> clicked = new ArrayList<Integer>();
		ShardedPopupWindow popup = new ShardedPopupWindow(activity, new View.OnClickListener() {
			public void onClick(View v) {
				clicked.add(v.getId());
			}
		});
		popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(popup.isShowing());

		View content = popup.getContentView();
		content.findViewById(R.id.ll_wx).performClick();
		assertEquals(R.id.ll_wx, (int) clicked.get(0));

		int top = content.findViewById(R.id.popshare_layout).getTop();
		assertTrue(top > 0);
		content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, top + 10, 0));
		assertTrue(popup.isShowing());
		content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, top - 10, 0));
		assertFalse(popup.isShowing());
	}
}
