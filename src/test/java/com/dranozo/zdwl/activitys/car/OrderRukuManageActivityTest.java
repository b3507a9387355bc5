/*
 * Tests inbound scanning end to end. A cargo plan for order ORD001 with 3 pieces is listed on the
 * inbound screen, its scan button opens the per-piece code grid, and the capture screen decodes a
 * QR code fed in as a camera preview frame. After a successful scan the grid activity is cycled
 * back to the foreground, and piece 2 must turn white while piece 1 stays grey. The outbound
 * screen must still show the order as not scanned. Each screen is built from the intent its
 * predecessor started.
 */
package com.dranozo.zdwl.activitys.car;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranozo.zdwl.BackendTestCase;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.myself.saoma.ChukuActivity;
import com.dranozo.zdwl.activitys.myself.saoma.MipcaActivityCapture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** 入库、出库：列出运单的货物，扫一件货物的条码后，该条码记为已入库 */
@RunWith(RobolectricTestRunner.class)
public class OrderRukuManageActivityTest extends BackendTestCase {

	/** 相机的一帧预览（NV21，640x480），中间是 text 的二维码 */
	private static byte[] frame(String text) throws Exception {
		// The 300x300 QR matrix is drawn one module per pixel at x 170 and y 90, which centres it
		// in the frame: (640 - 300) / 2 = 170 and (480 - 300) / 2 = 90.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		// NV21 holds a full-size Y plane followed by interleaved chroma at a quarter of the
		// resolution each, so the frame is 640 * 480 * 3 / 2 = 460800 bytes.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		// Luma 255 gives a white background. The chroma bytes from index 640 * 480 onward are set
		// to 128, the neutral value, so the image has no colour.
		Arrays.fill(frame, (byte) 255);
		Arrays.fill(frame, 640 * 480, frame.length, (byte) 128);
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				if (matrix.get(x, y)) {
					// Dark modules get luma 0. The index is row (y + 90) times the 640-byte
					// stride, plus column x + 170.
					frame[(y + 90) * 640 + x + 170] = 0;
				}
			}
		}
		return frame;
	}

	/**
	 * Sets up the activity and waits until the given adapter view has an adapter with exactly
	 * expected items. This way later getView calls see loaded data.
	 */
	private static <T extends android.app.Activity> T list(ActivityController<T> controller, final int viewId, final int expected)
			throws Exception {
		final T activity = controller.setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				android.widget.AdapterView<?> view = activity.findViewById(viewId);
				return view.getAdapter() != null && view.getAdapter().getCount() == expected;
			}
		});
		return activity;
	}

	@Test
	public void scanRecordsTheCodeAsIn() throws Exception {
		server.addCargoPlan("ORD001", "家电", 3, "郑州市", "广州市");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderRukuManageActivity.class).putExtra("in_trade_no", "ORD001");
		OrderRukuManageActivity ruku = list(Robolectric.buildActivity(OrderRukuManageActivity.class, intent), R.id.listview, 1);
		ListView goods = ruku.findViewById(R.id.listview);
		assertEquals("扫码未完成", ((TextView) goods.getAdapter().getView(0, null, goods).findViewById(R.id.shaomastatus)).getText());
		goods.getAdapter().getView(0, null, goods).findViewById(R.id.saoma).performClick();

		ActivityController<ChukuActivity> chukuController = Robolectric.buildActivity(ChukuActivity.class,
				shadowOf(ruku).getNextStartedActivity());
		// The controller is kept so that the same ChukuActivity can be paused and resumed later.
		ChukuActivity chuku = list(chukuController, R.id.gv_chuku, 3);
		assertEquals("入库扫码", ((TextView) chuku.findViewById(R.id.tv_title)).getText());
		chuku.findViewById(R.id.btn_go).performClick();

		final MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class,
				shadowOf(chuku).getNextStartedActivity()).setup().get();
		// The capture screen's Camera is read from its private field "camera" by reflection, to
		// reach its Robolectric shadow.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		ShadowCamera shadowCamera = shadowOf(camera);
		SurfaceHolder holder = ((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder();
		// surfaceCreated is called on every callback registered with Robolectric's fake holder.
		// The camera must then preview on that same holder.
		for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) {
			callback.surfaceCreated(holder);// 预览画面建好
		}
		assertEquals(holder, shadowCamera.getPreviewDisplay());
		assertEquals(true, shadowCamera.isPreviewing());
		shadowCamera.invokePreviewCallback(new byte[640 * 480 * 3 / 2]);// 没有条码的一帧
		// The encoded text is the order number plus a piece suffix. The grid check below expects
		// the entry at index 1 to change.
		shadowCamera.invokePreviewCallback(frame("ORD001-2"));
		waitForToast("扫码成功");
		assertEquals(true, capture.isFinishing());

		// 回到扫码列表：第 2 件已入库
		chukuController.pause().stop().restart().start().resume();
		// Once the grid activity is back in the foreground, entry 1 must turn white. The test
		// waits because the change can arrive after resume.
		final GridView codes = chuku.findViewById(R.id.gv_chuku);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				TextView second = (TextView) codes.getAdapter().getView(1, null, codes);
				return second.getCurrentTextColor() == RuntimeEnvironment.getApplication().getResources().getColor(R.color.white);
			}
		});
		// The unscanned first piece keeps the grey text colour.
		TextView first = (TextView) codes.getAdapter().getView(0, null, codes);
		assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.grayword2), first.getCurrentTextColor());

		// 出库列表：还未出库
		intent = new Intent(RuntimeEnvironment.getApplication(), OrderOutkuManageActivity.class).putExtra("out_trade_no", "ORD001");
		// Outbound uses its own extra key out_trade_no. An inbound scan must leave the outbound
		// status as not complete.
		OrderOutkuManageActivity outku = list(Robolectric.buildActivity(OrderOutkuManageActivity.class, intent), R.id.listview, 1);
		goods = outku.findViewById(R.id.listview);
		assertEquals("扫码未完成", ((TextView) goods.getAdapter().getView(0, null, goods).findViewById(R.id.shaomastatus)).getText());
	}
}
