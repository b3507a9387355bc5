/*
 * Helpers for driver-side tests, built on BackendTestCase: they sign in a driver and then work the
 * real screens by clicks. Results from the gallery, crop and date screens are fed back through
 * Robolectric's ShadowActivity. The photo helpers expect the screen's started-for-result queue to
 * hold the gallery request first and the crop request after the gallery result is delivered.
 * publishLine builds on fillLine, which uses selectDate and pick. Each helper must run while the
 * screen it clicks is the latest one set up.
 */
package com.dranozo.zdwl.activitys.car;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dranozo.engine.data.user.TSkAccount;
import com.dranozo.zdwl.BackendTestCase;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.goods.SelectDateActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.Callable;

/** 车主的测试：车主账号，经 app 的界面添加车辆、上传照片、发布线路 */
public abstract class CarTestCase extends BackendTestCase {

	/** 注册并登录一个车主（account_type 0） */
	protected TSkAccount driver() throws Exception {
		// The same phone and password are used every time, and PublishActivityTest looks this
		// account up again by that phone.
		TSkAccount account = register("13900001111", "abc123", 0);
		signIn(account);
		return account;
	}

	/**
	 * Robolectric records the most recent popup window shown by the application. The helpers use
	 * it to reach the photo menu and the car list that a click has just opened.
	 */
	protected static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** 点照片框，从相册选一张图，裁剪后界面上传；等上传结束 */
	protected static void pickPhoto(Activity activity, View photoView) throws Exception {
		photoView.performClick();
		latestPopup().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		ShadowActivity shadow = shadowOf(activity);
		// The picked image is a real 70x100 PNG written to the app cache, so the screen has actual
		// pixels to decode later.
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(picked);
		Bitmap bitmap = Bitmap.createBitmap(70, 100, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// 相册返回选中的图，裁剪把结果写到界面指定的文件
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picked)));
		// The crop request is read only after the gallery result is delivered. Its EXTRA_OUTPUT
		// URI names the file the screen will read, so the picked PNG is copied there before
		// RESULT_OK is reported.
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(picked.toPath(), new FileOutputStream(output.getPath()));
		shadow.receiveResult(crop, Activity.RESULT_OK, null);
		// The helper returns only after the progress shown for the upload has ended.
		waitForProgress();
	}

	/** 点照片框，从相册选一张图，裁剪程序却什么也没写就返回 */
	protected static void cropWritesNothing(Activity activity, View photoView) {
		photoView.performClick();
		latestPopup().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		ShadowActivity shadow = shadowOf(activity);
		// The gallery result points at a media content URI that the test never populated, and the
		// crop result carries no data. Nothing is written to the crop output either.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// Unlike pickPhoto, this helper does not wait afterwards, so each caller chooses to wait
		// for progress or for a toast.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
	}

	protected static void addCar(String number) throws Exception {
		// The one-argument form expects the success toast.
		addCar(number, "添加成功");
	}

	/** 经添加车辆界面添加一辆豫字牌照的车：厢式车、4.2米、载重10吨、16方；等提示 toast */
	protected static void addCar(String number, String toast) throws Exception {
		// A new AddCarActivity is set up on each call, so the form starts empty. The picks below
		// answer the province dialog, then the type, length, load and volume pickers that open one
		// after another.
		AddCarActivity activity = Robolectric.setupActivity(AddCarActivity.class);
		activity.findViewById(R.id.ac_carbiaos).performClick();
		pick("豫");
		((EditText) activity.findViewById(R.id.ac_carnumber)).setText(number);
		// 车型、车长、载重、体积依次弹出
		activity.findViewById(R.id.ac_btn_type).performClick();
		pick("厢式车");
		pick("4.2米");
		pick("10");
		pick("16");
		// pickPhoto waits for the upload to finish, so the submit click sees the stored photo.
		pickPhoto(activity, activity.findViewById(R.id.ac_xsz));
		activity.findViewById(R.id.ac_btn).performClick();
		waitForToast(toast);
	}

	/** 在选日期界面选今天起第 days 天，交回发布界面 */
	private static void selectDate(Activity publish, int days) {
		ShadowActivity shadow = shadowOf(publish);
		Intent request = shadow.getNextStartedActivityForResult().intent;
		// The target class comes from the request itself. A class name ending in "1" means
		// SelectDateActivity1, and any other means SelectDateActivity. Either screen is set up
		// with the request so its extras arrive.
		Class<? extends SelectDateActivity> screen = request.getComponent().getClassName().endsWith("1") ? SelectDateActivity1.class
				: SelectDateActivity.class;
		SelectDateActivity select = Robolectric.buildActivity(screen, request).setup().get();
		Calendar date = Calendar.getInstance();
		// Calendar rolls over month ends. For example, adding 1 on the last day of a month gives
		// the 1st of the next month.
		date.add(Calendar.DAY_OF_MONTH, days);
		((DatePicker) select.findViewById(R.id.date_picker)).updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
				date.get(Calendar.DAY_OF_MONTH));
		select.findViewById(R.id.sd_ok).performClick();
		// The date screen's own result code and intent are handed back unchanged, so the publish
		// screen receives exactly what sd_ok set.
		shadow.receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
	}

	/** 经发布线路界面，用第一辆已认证的车发布一条从定位城市到 endProvince endCity 的线路 */
	protected static PublishActivity publishLine(String endProvince, String endCity, String priceTon) throws Exception {
		final PublishActivity activity = Robolectric.setupActivity(PublishActivity.class);
		// Waiting here lets the screen's opening load finish before the form is touched.
		waitForProgress();
		fillLine(activity, endProvince, endCity, priceTon);
		activity.findViewById(R.id.pl_btn).performClick();
		// A successful publish is detected only by the screen finishing. The activity is returned
		// so callers can inspect the intent it started.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		return activity;
	}

	/** 在发布线路界面选第一辆已认证的车、目的地、日期，填上报价 */
	protected static void fillLine(PublishActivity activity, String endProvince, String endCity, String priceTon) throws Exception {
		activity.findViewById(R.id.et_input).performClick();
		ListView cars = (ListView) latestPopup()
				.getContentView().findViewById(R.id.lvGroup);
		// Position 0 picks the first car in the popup list. The wait that follows lets any load
		// started by the choice finish.
		cars.performItemClick(null, 0, 0);
		waitForProgress();
		activity.findViewById(R.id.pl_end).performClick();
		pick(endProvince);
		pick(endCity);
		// The confirm dialog is clicked only if it is showing, so the helper works whether or not
		// one appears after the city pick.
		if (ShadowDialog.getLatestDialog().isShowing()) {
			ShadowDialog.getLatestDialog().findViewById(R.id.rl_ok).performClick();
		}
		activity.findViewById(R.id.pl_starttime).performClick();
		// One click leads to two date picks, one day ahead and then two days ahead. The second
		// request is read only after the first result is delivered, so the publish screen must
		// open the second picker by itself.
		selectDate(activity, 1);
		selectDate(activity, 2);
		((EditText) activity.findViewById(R.id.pl_et_zhengche)).setText("3000");
		((EditText) activity.findViewById(R.id.pl_et_weight)).setText(priceTon);
		((EditText) activity.findViewById(R.id.pl_et_square)).setText("50");
		((EditText) activity.findViewById(R.id.pl_ettext)).setText("100");
		((EditText) activity.findViewById(R.id.pl_ettext1)).setText("80");
	}
}
