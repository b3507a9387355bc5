/*
 * Tests line management for a driver with one approved car. Two lines are published, one is
 * deleted through edit mode and its confirm dialog, and the per-ton price of the other is changed
 * on CarLinesUpdateActivity. Finally the update screen is reopened with the id of the deleted
 * line, to check that the missing line leaves the price field empty instead of crashing.
 */
package com.dranozo.zdwl.activitys.car;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.xlist.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** 线路管理：删除一条线路，修改一条线路的报价 */
@RunWith(RobolectricTestRunner.class)
public class MyLinesManagerActivityTest extends CarTestCase {

	@Test
	public void deletesAndUpdatesLines() throws Exception {
		driver();
		addCar("D22222");
		server.approveCar("豫D22222");
		// Setting the location client's location gives publishLine a start city.
		LocationClient.setLocation(new BDLocation("河南省", "郑州市"));
		publishLine("广东省", "广州市", "200");
		publishLine("北京市", "北京市", "300");

		// The list is newest first, so row 0 holds the Beijing line published last. That is the
		// row deleted below.
		MyLinesManagerActivity manager = PublishActivityTest.openLines(2);
		final XListView list = manager.findViewById(R.id.lm_listview);
		manager.findViewById(R.id.lm_bianji).performClick();
		((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list).findViewById(R.id.tv_functions)
				.performClick();
		// Deleting goes through a confirm dialog whose ok button must be pressed.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		waitForToast("线路删除成功");
		// XListView wraps its data in a HeaderViewListAdapter, so the row count comes from the
		// wrapped adapter.
		assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		assertEquals("广州市", PublishActivityTest.shown(manager, 0, R.id.lm_text2));

		manager.findViewById(R.id.lm_bianji).performClick();
		list.performItemClick(null, 1, 0);// 第一行是列表头
		// The row click starts the update screen. Its intent carries the line id under "linemon",
		// and that intent is reused at the end.
		Intent intent = shadowOf(manager).getNextStartedActivity();
		final CarLinesUpdateActivity update = Robolectric.buildActivity(CarLinesUpdateActivity.class, intent).setup().get();
		// The saved 200 is filled in after setup, so the test waits for it before typing 180.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "200".equals(((EditText) update.findViewById(R.id.cu_et_weight)).getText().toString());
			}
		});
		((EditText) update.findViewById(R.id.cu_et_weight)).setText("180");
		update.findViewById(R.id.cu_btn).performClick();
		waitForToast("线路修改成功");

		manager = PublishActivityTest.openLines(1);
		assertEquals("180元/吨", PublishActivityTest.shown(manager, 0, R.id.lm_text8));

		// 已删去的线路（后发布的那条，列表未刷新时点开）：修改界面不崩溃，报价留空
		intent.putExtra("linemon", intent.getLongExtra("linemon", 0) + 1);
		// The two lines were published one after the other, so the edited line's id + 1 is taken
		// to be the deleted later line.
		CarLinesUpdateActivity gone = Robolectric.buildActivity(CarLinesUpdateActivity.class, intent).setup().get();
		waitForProgress();
		assertEquals("", ((EditText) gone.findViewById(R.id.cu_et_weight)).getText().toString());
	}
}
