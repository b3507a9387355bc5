/*
 * Lets a user reject one order, identified by the orderId intent extra, by choosing a reason and
 * optionally typing an explanation. The radio group keeps cancelReasonId current. Pressing the
 * confirm button reads the text field and sends outTradeNo, the reason id and the text to
 * accountReject.add inside a LogicClass init() callback. That callback stores the response's
 * body.Object node as JSON text and posts message 1 to mHandler. The handler decodes it to a
 * string and closes the screen when it equals 0000; otherwise it shows a failure toast and stays
 * open.
 */
package com.dranozo.zdwl.activitys.car.order;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 拒绝订单界面
 */
public class RefuseActivity extends Activity implements View.OnClickListener {

	private String cancelReasonStr = "";
	private String orderId;
	private EditText etCancelReasonStr;
	private Button btnRefuse;
	private Button btnCancel;
	private RadioGroup rgCancelReason;
	private RadioButton rbRefuseFull;
	private RadioButton rbRefusePullOut;
	private RadioButton rbRefuseBreaking;
	private RadioButton rbRefuseOther;
	/**
	 * 操作返回信息
	 */
	private String refuse;
	/**
	 *拒绝理由Id
	 */
	private int cancelreason;
	/**
	 * Starts at 1, so a submit made without touching the radio group sends reason 1.
	 */
	private int cancelReasonId = 1;
	private ObjectMapper mapper;
	String bodyNode;
	public static final String TAG = "RefuseActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with the application object.
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_refuse);
		orderId = getIntent().getStringExtra("orderId");
		etCancelReasonStr = (EditText) findViewById(R.id.ev_refuse_explain);
		btnRefuse = (Button) findViewById(R.id.btn_refuse_sure);
		btnCancel = (Button) findViewById(R.id.btn_refuse_cancel);
		btnCancel.setOnClickListener(this);
		btnRefuse.setOnClickListener(this);
		initView();
	}
	/**
	 * 提交拒绝订单请求
	 */
	private void initRefuseOrderData() {
		// If reading the response throws, only the stack trace is printed and neither toast
		// appears.
		new LogicClass(this, "提示", "正在获取数据,请稍候...") {

			public void init() {
				Map<String, Object> paramMap = new HashMap<String,Object>();
				paramMap.put("outTradeNo", orderId);
				paramMap.put("cancelreason", cancelReasonId);
				paramMap.put("cancelreasonstr", cancelReasonStr);
				String result = HttpUtil.getJson(paramMap, "accountReject.add");
				mapper = new ObjectMapper();

				try {
					JsonNode jsonNode = mapper.readTree(result);
					bodyNode = jsonNode.get("body").get("Object").toString();
					Message msg = Message.obtain();
					Log.i(TAG, "body拒绝 = " + bodyNode);
					msg.what = 1;
					mHandler.sendMessage(msg);
				} catch (JsonProcessingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Type type = null;
			Gson gson = new Gson();
			switch (msg.what) {
			case 1:
				// 解析
				type = new TypeToken<String>() {
				}.getType();
				// bodyNode holds JSON text, so a text node 0000 arrives as the quoted string
				// "0000" and Gson turns it back into 0000 for the comparison below.
				refuse = gson.fromJson(bodyNode, type);
				if("0000".equals(refuse)){
					Toast.makeText(RefuseActivity.this, "拒绝成功", Toast.LENGTH_SHORT).show();
					finish();
				}else {
					Toast.makeText(RefuseActivity.this, "接单失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_refuse_sure:// 拒绝订单按钮
			// The explanation is read at click time; an empty field sends an empty string.
			cancelReasonStr = etCancelReasonStr.getText().toString();
			initRefuseOrderData();
			break;
		case R.id.btn_refuse_cancel:// 取消按钮
			finish();
			break;
		default:
			break;
		}

	}
	/**
	 * 初始化view
	 */
	private void initView() {
		rgCancelReason = (RadioGroup) findViewById(R.id.rg_refuse_cancel_reason);
		rbRefuseFull = (RadioButton) findViewById(R.id.rb_refuse_full);
		rbRefusePullOut = (RadioButton) findViewById(R.id.rb_refuse_pull_out);
		rbRefuseBreaking = (RadioButton) findViewById(R.id.rb_refuse_breaking);
		rbRefuseOther = (RadioButton) findViewById(R.id.rb_refuse_other);
		rgCancelReason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked button to the reason id sent to the server: 1, 2, 4 or 5. No
				// button here produces 3.
				if (checkedId == rbRefuseFull.getId()) {
					cancelReasonId = 1;
				} else if (checkedId == rbRefusePullOut.getId()) {
					cancelReasonId = 2;
				} else if (checkedId == rbRefuseBreaking.getId()) {
					cancelReasonId = 4;
				} else if (checkedId == rbRefuseOther.getId()) {
					cancelReasonId = 5;
				}
				Log.i(TAG, "cancelReasonId = "+cancelReasonId);
			}
		});
	}

}
