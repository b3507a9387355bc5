/*
 * Tests the driver's profile screen. It is opened with the same bundle each time, gets a licence
 * photo through the CarTestCase helpers, and is submitted with a name and a licence number.
 * Afterwards the backend must hold the name and an uploaded photo, the preferences must reach auth
 * state 1, and reopening the screen must show the saved licence number. A second test checks the
 * validation toasts in order.
 */
package com.dranozo.zdwl.activitys.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;

import com.dranozo.zdwl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;

/** 车主完善信息：姓名、驾驶证号、驾驶证照片 */
@RunWith(RobolectricTestRunner.class)
public class DriverWsMsgActivityTest extends CarTestCase {

	/**
	 * The screen reads an int "sta" from a bundle stored under "bundle1", and 0 is used for every
	 * open here. The wait after setup lets the opening load finish before fields are read or
	 * filled.
	 */
	private DriverWsMsgActivity open() throws Exception {
		Bundle bundle = new Bundle();
		bundle.putInt("sta", 0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverWsMsgActivity.class).putExtra("bundle1", bundle);
		DriverWsMsgActivity activity = Robolectric.buildActivity(DriverWsMsgActivity.class, intent).setup().get();
		waitForProgress();
		return activity;
	}

	private static void fill(DriverWsMsgActivity activity, String name, String license) {
		((EditText) activity.findViewById(R.id.ws_username)).setText(name);
		((EditText) activity.findViewById(R.id.et_drivernumber)).setText(license);
		// fill always submits, so each call produces one toast to wait for.
		activity.findViewById(R.id.ws_driver_btn).performClick();
	}

	@Test
	public void completesProfileWithLicencePhoto() throws Exception {
		// The account id taken at registration is used later to fetch the server record.
		long accountId = driver().getAccountId();
		DriverWsMsgActivity activity = open();
		cropWritesNothing(activity, activity.findViewById(R.id.ws_imagupload));
		waitForProgress();
		cropWritesNothing(activity, activity.findViewById(R.id.ws_imagupload));// 相机文件上次已删去，读不出图
		waitForToast("截取图片失败");
		pickPhoto(activity, activity.findViewById(R.id.ws_imagupload));
		fill(activity, "张三", "41010519900101123X");
		waitForToast("完善成功");
		// The server record must carry the real name, and its licence photo path must resolve to a
		// stored upload.
		Map<String, Object> info = server.accountInfo(accountId);
		assertEquals("张三", info.get("aiRealName"));
		assertNotNull(server.upload(info.get("drivingLicensePath2").toString()));
		final SharedPreferences shared = RuntimeEnvironment.getApplication().getSharedPreferences("dranozo", Context.MODE_PRIVATE);
		// is_auth is set asynchronously, so the test waits for the value instead of reading it
		// once.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shared.getInt("is_auth", -1) == 1;// 认证中
			}
		});

		// 再打开时显示已填的信息
		final DriverWsMsgActivity again = open();
		assertEquals("41010519900101123X", ((EditText) again.findViewById(R.id.et_drivernumber)).getText().toString());
	}

	@Test
	public void rejectsBadNameAndLicence() throws Exception {
		driver();
		DriverWsMsgActivity activity = open();
		fill(activity, "", "");
		waitForToast("姓名为空");
		// A digit in the name breaks the letters-or-characters rule while the licence is still
		// empty, so only the name error is expected.
		fill(activity, "张3", "");
		waitForToast("姓名为20位以内汉字或字母");
		// A five-digit number fails the licence format. The accepted sample above is 18 characters
		// ending in X.
		fill(activity, "张三", "12345");
		waitForToast("驾驶证格式不正确");
	}
}
