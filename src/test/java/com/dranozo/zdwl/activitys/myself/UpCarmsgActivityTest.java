/*
 * Exercises the screen for editing a registered car and its driving licence photo. The first test
 * reaches UpCarmsgActivity through the car list's launch intent. It changes location, address and
 * licence photo, saves, and reads the stored car back from the test server. The second test
 * launches the screen with a plate that has no car and expects the form to stay empty.
 */
package com.dranozo.zdwl.activitys.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.car.CarMsgManagerActivity;
import com.dranozo.zdwl.activitys.car.CarTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

/** 修改车辆信息及行驶证：从车辆管理点进，保存所在地、地址和新的行驶证照片 */
@RunWith(RobolectricTestRunner.class)
public class UpCarmsgActivityTest extends CarTestCase {

	@Test
	public void savesCarChangesAndLicence() throws Exception {
		driver();
		addCar("B54321");
		// Kept so the test can prove the saved licence path changes.
		Object oldLicence = server.car("豫B54321").get("driveLicensePath");
		CarMsgManagerActivity manager = Robolectric.setupActivity(CarMsgManagerActivity.class);
		final ListView list = manager.findViewById(R.id.cm_listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The car list loads asynchronously; only an adapter is waited for before the
				// first row is clicked.
				return list.getAdapter() != null;
			}
		});
		list.performItemClick(null, 0, 0);
		Intent intent = shadowOf(manager).getNextStartedActivity();
		final UpCarmsgActivity activity = Robolectric.buildActivity(UpCarmsgActivity.class, intent).setup().get();
		// Edits start only after the form shows the stored plate and the licence image.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "B54321".equals(((EditText) activity.findViewById(R.id.ac_carnumber)).getText().toString())
						&& ((ImageView) activity.findViewById(R.id.ac_xsz)).getDrawable() != null;
			}
		});
		// A newly added car is still under review.
		assertEquals("认证中", ((android.widget.TextView) activity.findViewById(R.id.cm_staues)).getText().toString());

		activity.findViewById(R.id.ac_et_suozai).performClick();
		pick("广东省");
		pick("深圳市");
		((EditText) activity.findViewById(R.id.ac_et_dizhi)).setText("南山区科技园1号");
		pickPhoto(activity, activity.findViewById(R.id.ac_xsz));
		activity.findViewById(R.id.ac_btn).performClick();
		// Saving makes two updates, the licence first and then the car, each with its own toast;
		// the toasts are awaited in that order.
		waitForToast("车辆行驶证更新成功");
		waitForToast("车辆更新成功");
		Map<String, Object> car = server.car("豫B54321");
		assertEquals("广东省", car.get("provinceName"));
		assertEquals("深圳市", car.get("cityName"));
		assertEquals("南山区科技园1号", car.get("address"));
		assertNotEquals(oldLicence, car.get("driveLicensePath"));
		// The second licence path must name an upload that the server received.
		assertNotNull(server.upload(car.get("driveLicensePath2").toString()));
	}

	@Test
	public void carNotFoundLeavesFormEmpty() throws Exception {
		driver();
		// An unknown plate with carmon 0 gives a lookup that finds nothing.
		UpCarmsgActivity activity = Robolectric.buildActivity(UpCarmsgActivity.class,
				new Intent().putExtra("linemon", "豫Z00000").putExtra("carmon", 0L).putExtra("state", 1)).setup().get();
		// After the lookup request ends, the plate field is still blank.
		waitForProgress();
		assertEquals("", ((EditText) activity.findViewById(R.id.ac_carnumber)).getText().toString());
	}
}
