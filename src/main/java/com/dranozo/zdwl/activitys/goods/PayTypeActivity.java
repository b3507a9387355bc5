/*
 * Lets the user pay an order or top-up through Alipay, UnionPay, WeChat Pay or the account
 * balance. On creation it reads the order number, type and amounts from the launching intent.
 * showMoney then fetches the order total and account balance and posts message 1 to mHandler,
 * which shows both and decides whether the balance option is visible. The pay button dispatches on
 * the checked radio button. Each channel asks the server for its payment parameters off the main
 * thread and returns them to mHandler by message code, which hands them to the matching SDK.
 * Confirmed successes from balance, Alipay and UnionPay open PayOkActivity with the order type.
 */
package com.dranozo.zdwl.activitys.goods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.baidu.mobstat.StatService;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.dranozo.engine.data.trade.TYwOrder;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.myself.SetTradepwActivity;
import com.dranozo.zdwl.activitys.pay.alipay.PayResult;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;
import com.dranozo.zdwl.util.MD5;
import com.dranozo.zdwl.wxapi.WXPayEntryActivity;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付方式
 */
public class PayTypeActivity extends Activity {
	private RadioGroup rg_paytype;
	private TextView tv_totalmoney;
	private TextView tv_usedmoney;
	private RadioButton rb_yu;
	private Button btn_2pay;
	private Button btn_ok;
	private Dialog dialog;
	private EditText et_tradpw;
	private Button btn_off;
	private RelativeLayout rl_back;

	/**
	 * Order number from the intent; it is sent with every payment request.
	 */
	private String outTradeNo;
	/**
	 * Order type code from the intent; types "04", "06" and "13" skip the order lookup and take
	 * their amount and lineType from fixed rules in showMoney.
	 */
	private String order_type;
	/**
	 * Amount passed in the intent; showMoney parses it as the total for type "04", and a non-empty
	 * value hides the balance option.
	 */
	private String rechargeMoney;
	/**
	 * Amount from the intent, 0 when absent; it is used as the total for types "13" and "06".
	 */
	private double paymoney;
	/**
	 * Trade line type sent to the payment services; showMoney sets it either from the order or
	 * from the order type.
	 */
	private int lineType;
	/**
	 * Screen size in pixels, measured once in onCreate; the password dialog is sized to 80% of
	 * screenW.
	 */
	private int screenH;
	private int screenW;

	private TYwOrder orderBean;
	private SharedPreferences shared;

	// 交易密码
	private String trading_password;
	private String tradePass;// 输入的交易密码（MD5）
	// 用户账号
	private long account_id;

	private IWXAPI api;

	/**
	 * Holds the launch intent at first; case 5 replaces it with the PayOkActivity intent.
	 */
	private Intent intent;

	/**
	 * Filled by showMoney's worker before message 1 is posted; payment requests send totalmoney,
	 * and the balance option compares the two values.
	 */
	private Double totalmoney,usedmoney;
	/**
	 * Result text for the UnionPay dialog, kept as a field because the dialog's button listener
	 * compares it after onActivityResult has returned.
	 */
	private String msg = "";

	private Context mContext = this;
	private int mGoodsIdx = 0;
	/**
	 * Created by connPayYL and dismissed by message 3 once the tn arrives.
	 */
	private ProgressDialog mLoadingDialog = null;
	/**
	 * UnionPay transaction number; once it is non-empty, connPayYL reuses it instead of asking the
	 * server again.
	 */
	private String goodsCode = "";
	private final String mMode = "00";// 银联设置开发测试环境01,发布生产环境00

	/**
	 * Message code for Alipay results on the handler field, which is kept separate from mHandler's
	 * codes.
	 */
	private static final int SDK_PAY_FLAG = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_paytype);
		intent = getIntent();
		// 微信支付
		api = WXAPIFactory
				.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");

		outTradeNo = intent.getStringExtra("outTradeNo");
		order_type = intent.getStringExtra("order_type");
		rechargeMoney = intent.getStringExtra("rechargeMoney");
		paymoney = intent.getDoubleExtra("paymoney", 0);

		shared = getSharedPreferences("dranozo", MODE_PRIVATE);
		// The account id defaults to 0 when no AccountId is stored.
		account_id = shared.getLong("AccountId", shared.getLong("AccountId", 0));

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenH = dm.heightPixels;
		screenW = dm.widthPixels;

		// Views must be bound here, before the listeners below are attached and before message 1
		// writes to tv_totalmoney.
		init();
		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PayTypeActivity.this.finish();
			}
		});
		// Starts the fetch of the totals; totalmoney, usedmoney and lineType stay unset until
		// message 1 arrives.
		showMoney();

		btn_2pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isPaySupported = true;
				switch (rg_paytype.getCheckedRadioButtonId()) { // 获得RadioGroup下被选中RadioBtton的id值
					case R.id.rb_zfb: // 支付宝支付
						connPayZFB();
						break;
					case R.id.rb_yl: // 中国银联支付
						connPayYL(v);
						break;
					case R.id.rb_wx: // 微信支付
						// Compares the API level reported by the installed WeChat app with a fixed
						// minimum; below it, payment is refused with a toast.
						if (api.getWXAppSupportAPI() < 570425345) {
							isPaySupported = false;
						}
						if (!isPaySupported) {
							Toast.makeText(PayTypeActivity.this, "您不具备微信支付环境，请下载或更新微信版本", Toast.LENGTH_SHORT).show();
						} else {
							connPayWX();
						}
						break;
					case R.id.rb_yu:// 账户余额支付
						// trading_password is reloaded in onStart, so after the user sets one in
						// SetTradepwActivity and comes back, this check sees the new value.
						if(trading_password.equals("")){
							Toast.makeText(PayTypeActivity.this, "您还没有设置交易密码", Toast.LENGTH_LONG).show();
							Intent intent = new Intent(PayTypeActivity.this, SetTradepwActivity.class);
							startActivity(intent);
						}else if (PayTypeActivity.this.rb_yu.getVisibility() == View.VISIBLE) {
							// The dialog layout is inflated afresh on each click, and et_tradpw,
							// btn_ok and btn_off are rebound to its views, replacing the ones
							// found in init.
							View view = LayoutInflater.from(PayTypeActivity.this).inflate(R.layout.dialog_tradpw, null);
							et_tradpw = (EditText) view.findViewById(R.id.et_tradpw);
							btn_ok = (Button) view.findViewById(R.id.btn_ok);
							btn_off = (Button) view.findViewById(R.id.btn_off);

							dialog = new Dialog(PayTypeActivity.this, R.style.dialog);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(view);
							Window dialogWindow = dialog.getWindow();
							WindowManager.LayoutParams lp = dialogWindow.getAttributes();
							// The dialog width is 80% of the screen; for example, a 1080 px wide
							// screen gives 864 px.
							lp.width = (int) (screenW * 0.8);
							dialog.getWindow().setAttributes(lp);
							dialog.show();

							btn_ok.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// 取出输入的交易密码
									String tradpw = et_tradpw.getText().toString().trim();
									// 加密的交易密码
									String md5 = MD5.getMD5(tradpw);
									// 随付款请求交后台和数据库的交易密码比较
									tradePass = md5;
									dialog.dismiss();
									// tradePass must be set before connPay runs, because its
									// worker sends tradePass with the request.
									connPay();
								}
							});
							// 关闭
							btn_off.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
						}
						break;
				}
			}
		});
	}

	private void init() {
		rg_paytype = (RadioGroup) findViewById(R.id.rg_paytype);
		tv_totalmoney = (TextView) findViewById(R.id.tv_totalmoney);
		tv_usedmoney = (TextView) findViewById(R.id.tv_usedmoney);
		rb_yu = (RadioButton) findViewById(R.id.rb_yu);
		btn_2pay = (Button) findViewById(R.id.btn_2pay);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_off = (Button) findViewById(R.id.btn_off);
		et_tradpw = (EditText) findViewById(R.id.et_tradpw);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
	}

	@Override
	protected void onStart() {
		// Reloaded on every start so that the pay button's check sees a password saved in
		// SetTradepwActivity in the meantime.
		shared = getSharedPreferences("dranozo", MODE_PRIVATE);
		trading_password = shared.getString("trading_password", "");// 交易密码
		super.onStart();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					// Rounds the total to at most two decimals and parses it back to a Double; for
					// example, 12.3456 becomes "12.35" and 7.0 becomes "7".
					DecimalFormat df = new DecimalFormat("0.##");
					totalmoney = Double.valueOf(df.format(totalmoney));
					tv_totalmoney.setText("￥" + String.valueOf(totalmoney));
					tv_usedmoney.setText("￥" + String.valueOf(usedmoney));
					// Because && binds tighter than ||, the balance option shows either when the
					// balance covers the total and no recharge amount was passed, or when the
					// recharge amount is an empty string.
					if (!(totalmoney > usedmoney)
							&& rechargeMoney == null
							|| "".equals(rechargeMoney)) {
						rb_yu.setVisibility(View.VISIBLE);
					} else {
						rb_yu.setVisibility(View.GONE);
					}
					break;
				case 2:
					// An empty string means connPayZFB got no order info, so Alipay is not
					// started.
					if (!"".equals((String) msg.obj))
						alipay((String) msg.obj);
					break;
				case 3:
					// Acts only when connPayYL obtained a tn.
					if (!"".equals(goodsCode)) {
						Log.e("PayDemo", " " + msg.obj);
						if (mLoadingDialog.isShowing()) {
							mLoadingDialog.dismiss();
						}
						if (msg.obj == null || ((String) msg.obj).length() == 0) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									PayTypeActivity.this);
							builder.setTitle("错误提示");
							builder.setMessage("网络连接失败,请重试!");
							builder.setNegativeButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
										                    int which) {
											dialog.dismiss();
										}
									});
							builder.create().show();
						} else {
							String tn = (String) msg.obj;
							// Launches the UnionPay plugin with the tn and mMode; its result comes
							// back through onActivityResult.
							UPPayAssistEx.startPayByJAR(PayTypeActivity.this, PayActivity.class, null, null, tn, mMode);
						}
					}
					break;
				case 4:
					String content = (String) msg.obj;
					Log.e("get server pay params:", content);
					JSONObject json = null;
					try {
						// content is the JSON text of the server's retcode node; if any field
						// below is missing, getString throws and no request is sent.
						json = new JSONObject(content);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					try {
						PayReq req = new PayReq();
						req.appId = json.getString("appid");
						req.partnerId = json.getString("partnerid");
						req.prepayId = json.getString("prepayid");
						req.nonceStr = json.getString("noncestr");
						req.timeStamp = json.getString("timestamp");
						req.packageValue = json.getString("_package");
						req.sign = json.getString("sign");
						// The order type travels with the request as extData.
						req.extData = order_type;
						api.sendReq(req);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					break;
				case 5:
					String code = String.valueOf(msg.obj);
					// The code is the JSON text of a string node, so the quotes are part of it.
					// "0000" opens PayOkActivity, "0002" reports a wrong password, and any other
					// code, including an empty one from a failed parse, does nothing.
					if ("\"0000\"".equals(code)) {
						intent = new Intent(PayTypeActivity.this, PayOkActivity.class);
						intent.putExtra("order_type", order_type);
						startActivity(intent);
					} else if ("\"0002\"".equals(code)) {
						Toast.makeText(PayTypeActivity.this, "交易密码错误", Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}
	};

	/**
	 * Hands the work to a LogicClass given a prompt title and message, then starts it. init looks
	 * up the order by outTradeNo for ordinary types and fetches the account balance for every
	 * type. It then derives totalmoney, usedmoney and lineType and posts message 1.
	 */
	private void showMoney() {
		// 打开等待框
		new LogicClass(PayTypeActivity.this,
				"提示", "正在获取数据,请稍候...") {
			String result1;

			@Override
			public void init() {
				Map map = new HashMap();
				// Types "04", "06" and "13" have no order to look up, so result1 stays null and
				// the order parse below is skipped.
				if (!"04".equals(order_type) && !"06".equals(order_type) && !"13".equals(order_type)) {
					map.put("outTradeNo", outTradeNo);
					// 根据订单号查询订单id
					result1 = HttpUtil.getJson(map,
							"FindTradebyOutTradeNo.get");

					// Clearing the map lets it carry only account_id to the balance request.
					map.clear();
				}
				map.put("account_id", account_id + "");
				// 账户id查询账户金额
				String result2 = HttpUtil.getJson(map, "accounts.get");

				String usedmoneyStr = "";
				ObjectMapper mapper = new ObjectMapper();
				try {
					if (!"04".equals(order_type) && !"06".equals(order_type) && !"13".equals(order_type)) {
						JsonNode jsonNode = mapper.readTree(result1);
						Type type = new TypeToken<TYwOrder>() {
						}.getType();
						Gson gson = new Gson();
						orderBean = gson.fromJson(jsonNode.get("body").get("Object").toString(), type);
					}
					JsonNode jsonNode2 = mapper.readTree(result2);
					// The balance is read as the text of body.Object.usedmoney.
					usedmoneyStr = jsonNode2.get("body").get("Object").get("usedmoney").toString();
				} catch (JsonProcessingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					// A missing body or Object node surfaces as a NullPointerException; the
					// finally block still posts message 1 with whatever was parsed.
					Toast.makeText(PayTypeActivity.this, "数据解析异常", Toast.LENGTH_SHORT).show();
				} finally {
					// Runs even after a parse failure. Type 04 gets lineType 7 and rechargeMoney,
					// 13 gets 13 and paymoney, and 06 gets 5 and paymoney. Other types take both
					// values from orderBean; if the order could not be read, the total is 0.0 and
					// lineType keeps its previous value.
					if("04".equals(order_type)){
						lineType = 7;
						totalmoney = Double.valueOf(rechargeMoney);
					}else if("13".equals(order_type)){
						lineType = 13;
						totalmoney = paymoney;
					}else if("06".equals(order_type)){
						lineType = 5;
						totalmoney = paymoney;
					}else {
						if (orderBean != null) {
							lineType = orderBean.getLineType();
						}
						totalmoney = orderBean != null ? (double) orderBean.getTotalmoney().floatValue() : 0.0;
					}
					// An empty balance text falls back to 0.0.
					usedmoney = (usedmoneyStr != null && !usedmoneyStr
							.equals("")) ? Double.valueOf(usedmoneyStr) : 0.0;
					Message msg = Message.obtain();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	// 银联支付
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_VALID = 0;
	public static final int PLUGIN_NEED_UPGRADE = 2;

	public static final String LOG_TAG = "PayDemo";

	/**
	 * Shows a progress dialog, then on a new thread fetches a UnionPay tn from acpPayment.get
	 * unless one is already cached in goodsCode, and posts the tn as message 3.
	 */
	private void connPayYL(View v) {
		Log.e("PayDemo", " " + v.getTag());
		mLoadingDialog = ProgressDialog.show(mContext, "",
				"正在努力的获取tn中,请稍候...", true);
		new Thread() {
			public void run() {
				if ("".equals(goodsCode)) {
					Map map = new HashMap();
					map.put("outTradeNo", outTradeNo + "");
					map.put("accountId", account_id + "");
					map.put("money", totalmoney + "");
					map.put("tradeType", lineType);
					String result = HttpUtil.getJson(map, "acpPayment.get");
					try {
						JSONObject jsonObject = new JSONObject(result);
						JSONObject jsonObject2 = jsonObject
								.getJSONObject("body");
						// Stored in the field, so a second press reuses this tn without a new
						// request.
						goodsCode = jsonObject2.getString("Object");
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (NullPointerException e) {
						Toast.makeText(PayTypeActivity.this, "数据解析异常",
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
				// Message 3 is posted whether or not the request succeeded; an empty goodsCode
				// makes the handler skip it.
				Message msg = Message.obtain();
				msg.what = 3;
				msg.obj = goodsCode;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	// 账户余额支付
	private void connPay() {
		// 打开等待框
		new LogicClass(PayTypeActivity.this,
				"提示", "正在获取数据,请稍候...") {
			@Override
			public void init() {
				// Each type uses its own endpoint and fields. "06" posts to BR.upd; "13" posts to
				// makeDifference.upd with fixed rechargeWay, lineType, tradeType and
				// bussinessType; all other types post to OR.upd with the order's lineType. Type
				// "04" sends nothing, so result stays empty.
				String result = "";
				if (!"04".equals(order_type)) {
					if("06".equals(order_type)){
						Map map = new HashMap();
						map.put("outTradeNo", outTradeNo + "");
						map.put("account_id", account_id + "");
						// Passed as a Double here, while type 13 sends the amount as a string.
						map.put("accountmoney", totalmoney);
						map.put("tradePass", tradePass);
						result = HttpUtil.getJson(map, "BR.upd");
					}else if("13".equals(order_type)){
						Map map = new HashMap();
						map.put("outTradeNo", outTradeNo + "");
						map.put("account_id", account_id + "");
						map.put("accountmoney", totalmoney + "");
						map.put("rechargeWay", "4");
						map.put("lineType", "1");
						map.put("tradeType", "13");
						map.put("bussinessType", "2");
						map.put("tradePass", tradePass);
						result = HttpUtil.getJson(map, "makeDifference.upd");
					}else{
						Map map = new HashMap();
						map.put("outTradeNo", outTradeNo + "");
						map.put("lineType", lineType + "");
						map.put("account_id", account_id + "");
						map.put("accountmoney", totalmoney);
						map.put("tradePass", tradePass);
						result = HttpUtil.getJson(map, "OR.upd");
					}
				}
				String code = "";
				ObjectMapper mapper = new ObjectMapper();
				try {
					JsonNode jsonNode = mapper.readTree(result);
					Gson gson = new Gson();
					code = jsonNode.get("body").get("Object").toString();
				} catch (JsonProcessingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					Toast.makeText(PayTypeActivity.this, "数据解析异常", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				} finally {
					// Posted in every case; code stays empty when the response could not be
					// parsed, and message 5 then does nothing.
					Message msg = Message.obtain();
					msg.what = 5;
					msg.obj = code;
					mHandler.sendMessage(msg);
				}

			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		if (data == null) {
			// Without result data there is nothing to report, so no dialog is shown.
			return;
		}
		// pay_result is one of success, fail or cancel; any other value leaves msg as it was.
		String str = data.getExtras().getString("pay_result");
		if (str.equalsIgnoreCase("success")) {
			msg = "支付成功！";
		} else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(
				PayTypeActivity.this);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Only the success text leads to PayOkActivity.
				if ("支付成功！".equals(msg)) {
					Intent intent = new Intent(PayTypeActivity.this,
							PayOkActivity.class);
					intent.putExtra("order_type", order_type);
					startActivity(intent);
				}
			}
		});
		builder.create().show();
	}

	int startpay(Activity act, String tn, int serverIdentifier) {
		return 0;
	}

	// 支付宝接口

	private void alipay(final String payInfo) {
		// PayTask.pay blocks, so it runs on its own thread; the raw result string goes to handler
		// under SDK_PAY_FLAG.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(PayTypeActivity.this);
				String result = alipay.pay(payInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	private void connPayZFB() {
		// 打开等待框
		new LogicClass(this, "提示",
				"正在获取数据,请稍候...") {
			@Override
			public void init() {
				// Stays empty if the response body cannot be parsed, and message 2 then ignores
				// it.
				String payInformation = "";
				Map map = new HashMap();
				map.put("price", totalmoney + "");
				map.put("outradeNo", outTradeNo + "");
				map.put("type", lineType);
				map.put("accountId", account_id + "");
				String result = HttpUtil.getJson(map, "alipayKey.get");
				// An empty response posts no message, so no Alipay call follows.
				if (!("".equals(result))) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						JSONObject jsonObject2 = jsonObject
								.getJSONObject("body");
						payInformation = jsonObject2.getString("Object");
					} catch (JSONException e) {
						e.printStackTrace();
					} finally {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = payInformation;
						mHandler.sendMessage(msg);
					}
				}
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unused")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					// PayResult parses the raw result string; only status 9000 together with
					// getSuccess true counts as paid.
					PayResult payResult = new PayResult((String) msg.obj);
					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
					String resultInfo = payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为“9000”且支付成功，具体状态码代表含义可参考接口文档
					if (TextUtils.equals(resultStatus, "9000")
							&& payResult.getSuccess()) {
						Intent intent = new Intent(PayTypeActivity.this, PayOkActivity.class);
						intent.putExtra("order_type", order_type);
						startActivity(intent);
					} else {
						// 判断resultStatus 为非"9000"则代表可能支付失败
						// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(PayTypeActivity.this, "支付结果确认中",
									Toast.LENGTH_SHORT).show();
						} else {
							// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
							Toast.makeText(PayTypeActivity.this, "支付失败",
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				}
				default:
					break;
			}
		}
	};

	// 微信支付
	private void connPayWX() {
		// 打开等待框
		new LogicClass(PayTypeActivity.this,
				"提示", "正在请求数据,请稍候...") {
			@Override
			public void init() {
				// Requests WeChat payment parameters from WXPayKey.get. When head.error_code is 0,
				// the JSON text of body.retcode is posted as message 4; otherwise the JSON text of
				// head.error_msg is posted in its place.
				String codeStr = "";
				Map map = new HashMap();
				map.put("price", totalmoney + "");
				map.put("outradeNo", outTradeNo + "");
				map.put("type", lineType);
				map.put("accountId", account_id + "");
				String result = HttpUtil.getJson(map, "WXPayKey.get");
				JsonNode jsonNode = null;
				ObjectMapper mapper = new ObjectMapper();
				try {
					jsonNode = mapper.readTree(result);
				} catch (JsonProcessingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				JsonNode headNode = jsonNode.get("head");
				// 检测解析是否有异常
				if (headNode.get("error_code").asInt() == 0) {
					JsonNode bodyNode = jsonNode.get("body");
					codeStr = bodyNode.get("retcode").toString();
				} else {
					codeStr = headNode.get("error_msg").toString();
				}
				Message msg = new Message();
				msg.what = 4;
				msg.obj = codeStr;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The order type is added before setIntent and handleIntent, so the intent handed to
		// WXPayEntryActivity carries it.
		intent.putExtra("order_type", order_type);
		setIntent(intent);
		// Passes the intent to the WeChat API, with a new WXPayEntryActivity instance as the
		// handler for any response it contains.
		api.handleIntent(intent, new WXPayEntryActivity());
	}
	
	@Override
	protected void onResume() {
		// The page start and resume here pair with the page end and pause in onPause, using the
		// same page name for statistics.
		StatService.onPageStart(this, "支付页面");
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPageEnd(this, "支付页面");
		StatService.onPause(this);
		super.onPause();
	}
}
