/*
 * Cancels an order. It reads the goods total and order number from the launching intent, fetches
 * the account balance to show a 20% penalty warning, and on confirm posts the cancellation with a
 * reason id and free text. Both requests run in LogicClass.init off the UI thread. Each stores its
 * JSON fragment in a field (bodyNode, balanceBodyNode) before posting a message to mHandler, which
 * reads that field on the UI thread. Message what 1 means the cancel result and 2 means the
 * balance.
 */
package com.dranozo.zdwl.activitys.car.order;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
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
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

public class GoodsRevokeOrderActivity extends Activity implements
		View.OnClickListener {

	public static final String TAG = "GoodsRevokeOrderActivity";
	/**
	 * bodyNode holds the JSON text of the cancel response's body.Object. balanceBodyNode holds the
	 * text of body.Object.usedmoney. Both are written on the worker thread before the matching
	 * message is sent.
	 */
	private String bodyNode,balanceBodyNode;
	private String interName;
	private String revoke;
	private String usedMoney;
	// 订单号
	private String outTradeNo;
	// 取消订单的提示
	private TextView penalty;
	// 取消原因根据RadionButton来决定
	private int cancelReasonId = 1;
	// 取消原因的纯文本
	private String cancelReasonStr;
	// 意见
	private EditText explain;
	// 单选按钮
	private RadioGroup rgCancelReason;
	// 撤单原因选项
	private RadioButton rbWrongOrder, rbRevokeOther, rbRevokeBreaking,
			rbRevokePullOut;
	// 确定，取消
	private Button sure, cancel;
	// 货款
	private double totalMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_revoke_order);
		MyApplication.getInstance().addActivity(this);
		explain = (EditText) findViewById(R.id.ev_goods_revoke_explain);
		// 获取传递过来的价格
		totalMoney = getIntent().getFloatExtra("totalMoney", 0);
		// 外部号
		outTradeNo = getIntent().getStringExtra("outTradeNo");
		shared = getSharedPreferences("dranozo", MODE_PRIVATE);
		// String concatenation turns a missing id into "0" rather than null.
		accountId = shared.getLong("AccountId", 0) + "";
		classType = getIntent().getIntExtra("classType", 0);
		initView();
		initBalanceData();
		Log.i(TAG, "货款：" + totalMoney);
		Log.i(TAG, "用户id:" + accountId);
		
	}

	private void initView() {
		rgCancelReason = (RadioGroup) findViewById(R.id.rg_goods_cancel_reason);
		rbWrongOrder = (RadioButton) findViewById(R.id.rb_goods_wrong_order);
		rbRevokeOther = (RadioButton) findViewById(R.id.rb_goods_revoke_other);
		penalty = (TextView) findViewById(R.id.tv_goods_revoke_tips);
		sure = (Button) findViewById(R.id.btn_goods_revoke_sure);
		cancel = (Button) findViewById(R.id.btn_goods_revoke_cancel);
		// 添加监听
		sure.setOnClickListener(this);
		cancel.setOnClickListener(this);
		// 这里开始根据点击来取消原因
		rgCancelReason
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup rg, int id) {
						// Maps the checked button to the server reason code: wrong order gives 1
						// and other gives 5. Any other id keeps the previous value, which starts
						// at 1.
						if (id == rbWrongOrder.getId()) {
							cancelReasonId = 1;
						}
						else if (id == rbRevokeOther.getId()) {
							cancelReasonId = 5;
						}
					}
				});

	}

	// 提交撤单请求
	private void initRevokeOrderData() {
		new LogicClass(this, "提示", "正在获取数据,请稍候...") {
			@Override
			public void init() {
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("outTradeNo", outTradeNo);
				paramMap.put("cancelreason", cancelReasonId);
				paramMap.put("cancelreasonstr", cancelReasonStr);
				// Sends outTradeNo, the reason code and the text captured on the confirm click.
				String result = HttpUtil.getJson(paramMap,
						"accountShipperCancelOrder.add");
				ObjectMapper mapper = new ObjectMapper();
				JsonNode jsonNode;
				try {
					jsonNode = mapper.readTree(result);
					// JsonNode.toString returns JSON text, so a string value keeps its quotes. For
					// example, "0000" is stored as "\"0000\"" and unwrapped by Gson in the
					// handler.
					bodyNode = jsonNode.get("body").get("Object").toString();
					Message msg = Message.obtain();
					Log.i(TAG, "撤销订单body = " + bodyNode);
					msg.what = 1;
					mHandler.sendMessage(msg);
				} catch (JsonProcessingException e) {
					// Parse failures only print. No message is sent, so the user sees no toast.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private SharedPreferences shared;
	private String accountId;
	private int classType;

	// 获取账户余额
	private void initBalanceData() {
		new LogicClass(this, "提示", "正在获取数据,请稍候...") {
			@Override
			public void init() {
					Map<String, Object> balanceParamMap = new HashMap<String, Object>();
					balanceParamMap.put("account_id", accountId);
					String result = HttpUtil.getJson(
							balanceParamMap, "accounts.get");
					ObjectMapper mapper = new ObjectMapper();
					JsonNode balanceJsonNode;
					try {
						balanceJsonNode = mapper.readTree(result);
						balanceBodyNode = balanceJsonNode
								.get("body").get("Object").get("usedmoney")
								.toString();
						Message msg = Message.obtain();
						Log.i(TAG, "余额body = " + balanceBodyNode);
						msg.what = 2;
						mHandler.sendMessage(msg);
					} catch (JsonProcessingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}.start();

	}

	/**
	 * The handler is created with the activity, so its messages are handled on the main thread,
	 * where touching views and finishing are allowed.
	 */
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Gson gson;
			switch (msg.what) {
			case 1:
				Type revokeType = new TypeToken<String>() {
				}.getType();
				gson = new Gson();
				revoke = gson.fromJson(bodyNode, revokeType);
				// 如果得到0000说明撤单成功，从本页返回
				if ("0000".equals(revoke)) {
					Toast.makeText(GoodsRevokeOrderActivity.this, "操作成功",
							Toast.LENGTH_SHORT).show();
					// The caller gets result code 1 only on a successful cancel. Pressing the
					// cancel button finishes without setting it.
					setResult(1);
					finish();
				} else {
					Toast.makeText(GoodsRevokeOrderActivity.this, "操作失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				Type moneyType = new TypeToken<String>() {
				}.getType();
				gson = new Gson();
				usedMoney = gson.fromJson(balanceBodyNode, moneyType);
				Log.i(TAG, "账户余额：" + usedMoney);
				Log.i(TAG, "货款：" + totalMoney);
				// 违约金保留两位小数显示
					NumberFormat nf = NumberFormat.getNumberInstance();
					nf.setMaximumFractionDigits(2);
					// The penalty depends only on totalMoney. For example, 100.456 * 0.2 =
					// 20.0912, which is shown as 20.09.
					penalty.setText("如果撤单将扣除货款的20%("
							+ nf.format((totalMoney * .2))
							+ ")作为违约赔偿给车主！！！");
				Double.valueOf(usedMoney).doubleValue();
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_goods_revoke_sure:
			// The text is read on the UI thread before the worker starts, so the request uses the
			// text as it was at the click.
			cancelReasonStr = explain.getText().toString();
			initRevokeOrderData();
			break;
		case R.id.btn_goods_revoke_cancel:
			finish();
			break;

		default:
			break;
		}
	}

}
