/*
 * Changes the user's nickname on the server and mirrors it in the "dranozo" preferences. The field
 * is prefilled with the stored nickName. Submit rejects empty input or input failing
 * StringUtil.isNickName, then showsView sends the request to "nickName.upd". Inside it, init()
 * stores the raw response in result and posts message 1 to the handler field. The handler maps the
 * body's result code to one of three outcomes, and only "0000" updates local data and closes the
 * screen.
 */
package com.dranozo.zdwl.activitys.myself;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;
import com.dranozo.zdwl.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateNicknameActivity extends Activity implements OnClickListener {

	private String newnickname;
	private ImageView nc_back;
	private Button nc_btn;
	private EditText nc_newnickname;
	/**
	 * A single Editor is created in onCreate and reused by the handler when saving.
	 */
	private Editor editor;
	private SharedPreferences shared;
	private String nickna;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_updatenickname);
		shared = getSharedPreferences("dranozo", MODE_PRIVATE);
		editor = shared.edit();
		nc_back = (ImageView) findViewById(R.id.nc_back);
		nc_back.setOnClickListener(this);
		nc_btn = (Button) findViewById(R.id.nc_btn);
		nc_btn.setOnClickListener(this);
		nc_newnickname = (EditText) findViewById(R.id.nc_newnickname);
		// Shows "" when no nickname has been stored.
		nc_newnickname.setText(shared.getString("nickName", ""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nc_back:
			finish();
			break;
		case R.id.nc_btn:
			newnickname = nc_newnickname.getText().toString().trim();
			if ("".equals(newnickname)) {
				Toast.makeText(UpdateNicknameActivity.this, "新昵称为空", 500).show();
				break;
			} else if (!StringUtil.isNickName(newnickname)) {
				Toast.makeText(UpdateNicknameActivity.this,
						"新昵称只能为16位以内的汉字或字母组成", 500).show();
				break;
			}
			showsView();
			break;
		default:
			break;
		}
	}

	private String result = "";
	/**
	 * Built during activity construction on the main thread, so handleMessage runs there and can
	 * show toasts and call finish.
	 */
	final Handler handler = new Handler() {
		private String statusCode;

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				Log.e("修改昵称的json", "result" + result);
				try {
					statusCode = praseJson(result);
					if (statusCode.equalsIgnoreCase("0000")) {
						Toast.makeText(UpdateNicknameActivity.this, "昵称修改成功",
								500).show();
						editor.putString("nickName", newnickname);
						// Locally note1 becomes "1" after success, while the request itself sends
						// note1 "0".
						editor.putString("note1", "1");
						editor.commit();
						finish();
					} else if (statusCode.equalsIgnoreCase("0013")) {
						Toast.makeText(UpdateNicknameActivity.this,
								"昵称已修改过,只能修改一次", 500).show();

					} else {
						Toast.makeText(UpdateNicknameActivity.this, "昵称已存在",
								500).show();
					}

				} catch (JSONException e1) {
					// Malformed responses are only logged, so no toast appears and the screen
					// stays open.
					e1.printStackTrace();
				}
			}
		}
	};

	private void showsView() {
		new LogicClass(UpdateNicknameActivity.this, "提示",
				"正在努力,请稍候...") {
			@Override
			public void init() {
				Message msg = new Message();
				// A missing AccountId is sent as 0.
				long acc = shared.getLong("AccountId", 0);
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("account_id", acc);
				paramMap.put("nick_name", newnickname);
				paramMap.put("account_name", shared.getString("accountName", ""));
				paramMap.put("note1", "0");
				result = HttpUtil.getJson(paramMap, "nickName.upd");

				msg.what = 1;
				handler.sendMessage(msg);
			}
		}.start();

	}

	/**
	 * Same shape as the trading-password parser, but the code is read from body.result instead of
	 * body.Object.
	 */
	private String praseJson(String result) throws JSONException {
		JSONObject jsonobje = new JSONObject(result);
		JSONObject object = jsonobje.getJSONObject("body");
		String statusCode = object.getString("result");
		return statusCode;
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		StatService.onPageStart(this, "修改昵称");
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		StatService.onPageEnd(this, "修改昵称");
	}

	@Override
	public void finish() {
		// Every exit, including the back control and a successful save, plays the push_right
		// animation pair.
		super.finish();
		overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
	}
}
