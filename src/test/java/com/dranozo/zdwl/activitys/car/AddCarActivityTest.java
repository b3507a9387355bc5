/*
 * Tests adding a vehicle through AddCarActivity with a driver signed in. A valid plate must reach
 * the backend with its type, province and licence photo, show up in CarMsgManagerActivity, and be
 * refused when added a second time. The other tests check the form's validation messages in the
 * order the fields are filled, including a plate whose area cannot be looked up.
 */
package com.dranozo.zdwl.activitys.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranozo.zdwl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

/** 添加车辆，车辆管理列出；同一车牌不能再添加 */
@RunWith(RobolectricTestRunner.class)
public class AddCarActivityTest extends CarTestCase {

	@Test
	public void addedCarIsListed() throws Exception {
		driver();
		addCar("A12345");
		// The server lookup uses the province prefix that addCar picks, so the typed "A12345" is
		// stored as 豫A12345.
		Map<String, Object> car = server.car("豫A12345");
		assertEquals("豫A12345", car.get("plateNumber"));
		assertEquals("厢式车", car.get("carTypeName"));
		assertEquals("河南省", car.get("provinceName"));// 车牌前缀对应的地区
		// The licence photo path stored with the car must resolve to an upload the server holds.
		assertNotNull(server.upload(car.get("driveLicensePath2").toString()));

		CarMsgManagerActivity manager = Robolectric.setupActivity(CarMsgManagerActivity.class);
		final ListView list = manager.findViewById(R.id.cm_listview);
		// The list's adapter is set after loading, so the test waits for it before counting rows.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		assertEquals(1, list.getAdapter().getCount());
		TextView plate = list.getAdapter().getView(0, null, list).findViewById(R.id.cm_platenumber);
		assertEquals("豫A12345", plate.getText().toString());

		// Adding the same plate again must end with the duplicate-plate toast instead of the
		// success toast.
		addCar("A12345", "车牌号已经存在");
	}

	@Test
	public void rejectsBadPlateAndMissingFields() throws Exception {
		driver();
		AddCarActivity activity = Robolectric.setupActivity(AddCarActivity.class);
		// An empty form must first complain about the plate number, before any other field.
		activity.findViewById(R.id.ac_btn).performClick();
		waitForToast("请填写您的车牌号");
		activity.findViewById(R.id.ac_carbiaos).performClick();
		pick("豫");
		((EditText) activity.findViewById(R.id.ac_carnumber)).setText("a1");
		((EditText) activity.findViewById(R.id.ac_carnumber)).setText("a12");// 转大写之前接着输入
		// Idling the looper for 200 ms lets the delayed uppercase conversion run. The field must
		// then hold the last text in upper case, so the earlier "a1" must not overwrite it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("A12", ((EditText) activity.findViewById(R.id.ac_carnumber)).getText().toString());
		activity.findViewById(R.id.ac_btn_type).performClick();
		// A three-character plate fails the format check as soon as the type picker is requested,
		// so no type can be chosen yet.
		waitForToast("请输入正确的车牌号");
		((EditText) activity.findViewById(R.id.ac_carnumber)).setText("A12345");
		activity.findViewById(R.id.ac_btn_type).performClick();
		pick("厢式车");
		activity.findViewById(R.id.ac_btn).performClick();
		// With the plate and type set but no length picked, submit must report the missing vehicle
		// length.
		waitForToast("请选择您的车长");
	}

	@Test
	public void plateWithoutAreaNeedsPickedLocationAndEmptyCropIsRejected() throws Exception {
		driver();
		AddCarActivity activity = Robolectric.setupActivity(AddCarActivity.class);
		activity.findViewById(R.id.ac_carbiaos).performClick();
		pick("京");
		((EditText) activity.findViewById(R.id.ac_carnumber)).setText("D12345");// 京D 查不到所在地
		activity.findViewById(R.id.ac_btn_type).performClick();
		pick("厢式车");
		pick("4.2米");
		pick("10");
		pick("16");
		((EditText) activity.findViewById(R.id.ac_et_suozai)).setText("北京市");// 手填，未从选择框选
		// The empty crop is tried twice: the first run only shows progress, which the test waits
		// out.
		cropWritesNothing(activity, activity.findViewById(R.id.ac_xsz));
		waitForProgress();
		cropWritesNothing(activity, activity.findViewById(R.id.ac_xsz));// 相机文件上次已删去，读不出图
		waitForToast("截取图片失败");
		// A real photo is picked last, so the only thing missing at submit is a location chosen
		// from the picker.
		pickPhoto(activity, activity.findViewById(R.id.ac_xsz));
		activity.findViewById(R.id.ac_btn).performClick();
		waitForToast("请点击选择所在地");
	}
}
