package com.dranozo.zdwl.activitys.myself.saoma;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dranozo.zdwl.R;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码：从相机的预览帧中识别包裹的条码，记入库/出库
 */
public class MipcaActivityCapture extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {
	/**
	 * The same size is both requested from the camera and assumed when wrapping each frame in
	 * onPreviewFrame, so the two must match.
	 */
	private static final int PREVIEW_WIDTH = 640;
	private static final int PREVIEW_HEIGHT = 480;
	private Camera camera;
	private int inOrOut;
	private int plan_id;
	/**
	 * Written by the request in saveScan and read afterwards by its handler. An empty string is
	 * what HttpUtil.getJson returns on a network failure.
	 */
	private String result = "";
	private SurfaceHolder holder;// 显示预览画面
	/**
	 * The surface and the camera can become ready in either order. Whichever comes second attaches
	 * the preview display, and this flag records whether the surface already exists.
	 */
	private boolean hasSurface;// 预览画面已建好

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_capture);
		//0 没有读取  1 入库     2 出库
		inOrOut = getIntent().getIntExtra("inOrOut", 0);
		// Defaults to 0 when the extra is missing, and is sent unchanged with the scan.
		plan_id = getIntent().getIntExtra("plan_id", 0);
		((TextView) findViewById(R.id.tv_title)).setText(inOrOut == 1 ? "入库扫码" : "出库扫码");
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);
		findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open throws RuntimeException when the camera is busy. It returns null with no
			// back camera, and the next call's NullPointerException is also caught below.
			camera = Camera.open();
			Camera.Parameters parameters = camera.getParameters();
			parameters.setPreviewSize(PREVIEW_WIDTH, PREVIEW_HEIGHT);
			camera.setParameters(parameters);
			camera.setPreviewCallback(this);
			// If the surface is not created yet, surfaceCreated attaches it later.
			if (hasSurface) {
				camera.setPreviewDisplay(holder);
			}
			camera.startPreview();
		} catch (RuntimeException | IOException e) {
			Log.e("扫码", "相机打开失败: " + e);
			Toast.makeText(this, "相机打开失败", Toast.LENGTH_SHORT).show();
		}
	}

	/** 画面建好后交给相机预览（可在 startPreview 之后） */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		try {
			if (camera != null) {
				camera.setPreviewDisplay(holder);
			}
		} catch (IOException e) {
			Log.e("扫码", "预览画面设置失败: " + e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The camera is released on every pause and reopened in onResume, so it is never held
		// while the activity is in the background.
		closeCamera();
	}

	private void closeCamera() {
		if (camera != null) {
			// Clearing the callback first stops frames from arriving while the camera is being
			// stopped and released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** 每一帧预览（NV21）：识别出条码后停止预览并提交 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// NV21 starts with a full-resolution luminance plane, which is all ZXing reads. Here that
		// is the whole 640x480 frame, unmirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, PREVIEW_WIDTH, PREVIEW_HEIGHT, 0, 0,
				PREVIEW_WIDTH, PREVIEW_HEIGHT, false);
		Result code;
		try {
			// A new reader decodes each frame. A frame without a readable code throws, and the
			// method returns to wait for the next frame.
			code = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (Exception e) {
			return;// 这一帧没有识别出条码
		}
		// Closing the camera before submitting stops further frames, so one launch submits only
		// one code.
		closeCamera();
		saveScan(code.getText());
	}

	private void saveScan(final String or_code) {
		// Created on the thread calling saveScan, which is the camera's callback thread opened
		// from onResume. Toasts and finish therefore run there.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String st = "";
				try {
					// With result "" after a failed request, parsing throws, st stays "", and the
					// final branch shows the failure toast.
					st = new JSONObject(result).getJSONObject("body").getString("result");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if ("0000".equals(st)) {
					Toast.makeText(MipcaActivityCapture.this, "扫码成功", 500).show();
				} else if ("0001".equals(st)) {
					Toast.makeText(MipcaActivityCapture.this, "该包裹不属于本运单", 500).show();
				} else if ("0002".equals(st)) {
					Toast.makeText(MipcaActivityCapture.this, "该包裹已扫过码", 500).show();
				} else {
					Toast.makeText(MipcaActivityCapture.this, "扫码失败", 500).show();
				}
				finish();
			}
		};
		// init builds the request, blocks on HttpUtil.getJson, and only then sends message 1, so
		// the handler always sees the finished result.
		new LogicClass(this, "提示", "正在提交扫码结果,请稍候...") {
			@Override
			public void init() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("plan_id", plan_id);
				map.put("or_code", or_code);
				map.put("inOrOut", inOrOut);
				result = HttpUtil.getJson(map, "updOrcodeStatus.upd");
				handler.sendEmptyMessage(1);
			}
		}.start();
	}
}
