/*
 * Collects receiver, packing, invoice and insurance details for a temporary shipping order
 * identified by the "tempOrderNo" extra, then submits them and opens the order confirmation
 * screen. onCreate reads the intent and preferences, wires the views in init and calls getPerson,
 * whose result reaches mHandler as message 1 and pre-fills the receiver from the first saved
 * contact. Pressing btn_go validates the inputs and calls getConn, which sends every collected
 * field and reports back as message 2. Listeners, the map result and the handler all write shared
 * fields that getConn reads when it builds its request.
 */
package com.dranozo.zdwl.activitys.goods.qiangdan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.trade.TSkConsigneeContact;
import com.dranozo.engine.db.GetRegion;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.goods.ConfirmOrderActivity;
import com.dranozo.zdwl.activitys.map.GoodsMapActivity;
import com.dranozo.zdwl.adapter.MySpinnerAdapter;
import com.dranozo.zdwl.adapter.SetCityGridAdapter;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.ui.UISwitchButton;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;
import com.dranozo.zdwl.util.StringUtil;
import com.dranozo.zdwl.util.TradeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写订单信息
 */
public class CompleteOrderActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private String shipper = "";
	/**
	 * Screen height in pixels, used with screenW to size the packing-type dialog in onClick.
	 */
	private double screenH;

	/**
	 * Display text of the chosen packing type; it stays empty until a grid item is picked, which
	 * blocks submission.
	 */
	private String packingType = "";// 包装方式汉字
	/**
	 * Code of the chosen packing type, sent as "packing"; it stays null until the user picks one.
	 */
	private String packingTypeCode;// 包装方式

	private PopupWindow popWindow;
	private String order_lines = "";
	private String invoiceinfo = "";
	private String insureinfo = "";
	/**
	 * Comes from the intent and only decides whether the insurance section is shown, because the
	 * switch is disabled in init.
	 */
	private Integer insuranceFlag = 0;// 保险
	/**
	 * Set to 1 or 0 by onCheckedChanged; at 1, submission also needs an invoice title and type.
	 */
	private Integer invoiceflag = 0;
	private long accountId;
	private String insuranceId;
	private RelativeLayout rl_receiver;
	/**
	 * Parsed from et_goodsPrice on submit, with an empty field giving 0, and sent as
	 * "insurance_additional".
	 */
	private Integer goodsPrice = 0;
	private LinearLayout ll_baoxian_goods;
	private LinearLayout ll_invoiceInfo;
	private SharedPreferences shared;

	private UISwitchButton cb_invoice;
	private UISwitchButton cb_insurance;
	private RelativeLayout rl_back;
	private Button btn_go;
	private RadioGroup rg_invoice;

	// 发票类型
	private Integer fpType = -1;
	private String receiver_phone;
	private String receiver_name;
	private String receive_address;
	private String invoiceTitle;
	private EditText et_receiver_phone;
	private EditText et_receiver_name;
	private EditText et_receive_address;
	private EditText et_invoiceTitle;
	private EditText et_goodsPrice;
	private String invoiceId;
	// 交易号
	private String outTradeNo;
	private double longitude;
	private double latitude;
	private double screenW;

	private TextView tv_baoxianxieyi;
	private TextView tv_send_address;
	private TextView tv_person;
	private TextView tv_packingType;
	// 弹出框
	private Dialog dialog;
	private TextView tv_title;
	private GridView gv_setcar;
	private SetCityGridAdapter adapter;
	// 临时单生成的运单号
	private String tempOrderNo;

	/** 下拉的适配器 */
	private MySpinnerAdapter adapter1;
	/** 要显示的内容 */
	private ArrayList<String> spDatas;
	private ListView listView;
	/**
	 * Contacts parsed in message 1; its indexes match the labels in spDatas, which the dropdown
	 * uses to map a row back to a contact.
	 */
	private List<TSkConsigneeContact> personList;
	/**
	 * Reloaded on each packing-type click; grid positions index into this list.
	 */
	private List<GetRegion> packingTypeList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_emp_completeorder);
		shared = getSharedPreferences("dranozo", Context.MODE_PRIVATE);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: a 1080x1920 display gives screenW 1080 and screenH 1920.
		screenH = dm.heightPixels;
		screenW = dm.widthPixels;
		Intent intent = this.getIntent();
		tempOrderNo = intent.getStringExtra("tempOrderNo");
		// A missing extra gives 0, so the insurance section is hidden.
		insuranceFlag = intent.getIntExtra("Insuranceflag", 0);
		init();
		// 获取服务器中的联系人
		getPerson();
		// Stored as strings, with "0.0" as the default; a map selection later replaces both
		// values.
		latitude = Double.valueOf(shared.getString("nlatitude", "0.0"));
		longitude = Double.valueOf(shared.getString("nlontitude", "0.0"));
	}

	private void init() {
		btn_go = (Button) findViewById(R.id.btn_go);
		btn_go.setOnClickListener(this);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		// 选择联系人控件
		rl_receiver = (RelativeLayout) findViewById(R.id.rl_receiver);
		tv_person = (TextView) findViewById(R.id.tv_person);
		tv_person.setOnClickListener(this);
		et_receiver_name = (EditText) findViewById(R.id.et_receiver_name);
		et_receiver_phone = (EditText) findViewById(R.id.et_receive_phone);
		et_receive_address = (EditText) findViewById(R.id.et_receive_address);
		et_invoiceTitle = (EditText) findViewById(R.id.et_invoiceTitle);
		et_goodsPrice = (EditText) findViewById(R.id.et_goodsPrice);
		ll_baoxian_goods = (LinearLayout) findViewById(R.id.ll_baoxian_goods);
		ll_invoiceInfo = (LinearLayout) findViewById(R.id.ll_invoiceInfo);

		cb_insurance = (UISwitchButton) findViewById(R.id.cb_insurance);
		// Values other than 0 and 1 leave the switch and section as the layout defines them.
		if (insuranceFlag == 0) {
			cb_insurance.setChecked(false);
			ll_baoxian_goods.setVisibility(View.GONE);
		} else if (insuranceFlag == 1) {
			cb_insurance.setChecked(true);
			ll_baoxian_goods.setVisibility(View.VISIBLE);
		}
		// Disabled so the user cannot change the insurance choice passed in by the caller.
		cb_insurance.setEnabled(false);
		tv_baoxianxieyi = (TextView) findViewById(R.id.tv_baoxianxieyi);
		tv_baoxianxieyi.setText(Html.fromHtml("【<u>我已知悉涉保险相关内容并同意投保货运保险</u>】"));
		tv_baoxianxieyi.setOnClickListener(this);
		// 发货地址
		tv_send_address = (TextView) findViewById(R.id.tv_send_address);
		// Default loading address, sent as "goods_location" unless the map screen replaces it.
		send_address = shared.getString("address", "");
		tv_send_address.setText(send_address);
		tv_send_address.setOnClickListener(this);

		tv_packingType = (TextView) findViewById(R.id.tv_packingType);
		tv_packingType.setOnClickListener(this);
		cb_invoice = (UISwitchButton) findViewById(R.id.cb_invoice);
		// Unchecked before the listener is attached, so no callback fires and invoiceflag stays 0.
		cb_invoice.setChecked(false);
		cb_invoice.setOnCheckedChangeListener(this);

		rg_invoice = (RadioGroup) findViewById(R.id.rg_invoice);
		// Maps the selected radio button to fpType: rb_geren gives 0, rb_gongsi gives 1, and
		// anything else gives -1, which submission rejects when an invoice is requested.
		rg_invoice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_geren:
					fpType = 0;
					break;
				case R.id.rb_gongsi:
					fpType = 1;
					break;
				default:
					fpType = -1;
					break;
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// A new dialog is built on every click, whatever the view; only the packing-type case
		// shows it.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_setcar, null);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		gv_setcar = (GridView) view.findViewById(R.id.gv_setcar);
		dialog = new Dialog(this, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		switch (v.getId()) {
		case R.id.rl_back:
			this.finish();
			break;
		case R.id.btn_go:
			receiver_phone = et_receiver_phone.getText().toString().trim();
			receiver_name = et_receiver_name.getText().toString().trim();
			receive_address = et_receive_address.getText().toString().trim();
			String gpStr = et_goodsPrice.getText().toString().trim();
			// An empty price field becomes 0 rather than going to Integer.valueOf.
			goodsPrice = "".equals(gpStr) ? 0 : Integer.valueOf(gpStr);
			invoiceTitle = et_invoiceTitle.getText().toString().trim();

			// Name, address and packing type are checked first, so a missing field is reported
			// before an invalid phone.
			if (receiver_name.equals("") || receive_address.equals("") || "".equals(packingType)) {
				Toast.makeText(CompleteOrderActivity.this, "请完善您的信息", Toast.LENGTH_LONG).show();
				return;
			}
			if (!StringUtil.checkMobilephone(receiver_phone)) {
				Toast.makeText(CompleteOrderActivity.this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
				return;
			}
			// Invoice title and type are required only while the invoice switch is on.
			if (invoiceflag == 1) {
				if ("".equals(invoiceTitle)) {
					Toast.makeText(CompleteOrderActivity.this, "请完善您的信息", Toast.LENGTH_LONG).show();
					return;
				}
				if (fpType == -1) {
					Toast.makeText(CompleteOrderActivity.this, "请选择您的发票类型", Toast.LENGTH_LONG).show();
					return;
				}
			}

			// Runs only after every check above has passed.
			getConn();
			break;
		case R.id.tv_send_address:
			Intent intent = new Intent();
			intent.setClass(CompleteOrderActivity.this, GoodsMapActivity.class);
			intent.putExtra("mapType", 0);
			// Request code 0; onActivityResult ignores the code and reads the returned address,
			// lon and lat.
			this.startActivityForResult(intent, 0);
			break;
		case R.id.tv_person:
			View myView = getLayoutInflater().inflate(R.layout.pop, null);
			listView = (ListView) myView.findViewById(R.id.lvGroup);
			// The dropdown is half the width of the receiver row and is shown under tv_person.
			popWindow = new PopupWindow(myView, rl_receiver.getWidth() / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.listview_background));
			popWindow.setFocusable(true);
			popWindow.showAsDropDown(tv_person, 0, 0);
			// spDatas is built by message 1 from the contacts, so the list shows one label per
			// contact in the same order.
			adapter1 = new MySpinnerAdapter(this, spDatas);
			listView.setAdapter(adapter1);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The row position indexes personList directly, relying on spDatas and
					// personList sharing one order.
					TSkConsigneeContact bean = personList.get(position);
					et_receiver_name.setText(bean.getConsignee());
					et_receiver_phone.setText(bean.getContact());
					et_receive_address.setText(bean.getAddress());
					if (popWindow != null && popWindow.isShowing()) {
						popWindow.dismiss();
					}
				}
			});
			break;

		case R.id.tv_packingType:
			packingTypeList = GetRegion.getPackingTypeList(this);
			adapter = new SetCityGridAdapter(CompleteOrderActivity.this, packingTypeList);
			gv_setcar.setAdapter(adapter);
			tv_title.setText("请选择包装方式");
			dialog.show();

			gv_setcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					GetRegion bean = packingTypeList.get(position);
					// city_name holds the label shown for the packing type, and packing_code holds
					// the code sent to the server.
					packingType = bean.city_name;
					packingTypeCode = bean.packing_code;
					tv_packingType.setText(packingType);
					dialog.dismiss();
				}
			});
		}
		// 设置弹出框参数
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Example: a 1080x1920 display gives a dialog of 972 by 1344 pixels, that is 90% of the
		// width and 70% of the height.
		lp.width = (int) (screenW * 0.9);
		lp.height = (int) (screenH * 0.7);
		dialog.getWindow().setAttributes(lp);

	}

	private void getPerson() {
		SharedPreferences shared = getSharedPreferences("dranozo", Context.MODE_PRIVATE);
		// A missing account id gives 0, which is sent as the string "0".
		accountId = shared.getLong("AccountId", 0);
		new LogicClass(this, "提示", "正在获取数据,请稍候...") {
			@Override
			public void init() {
				String result;
				Map<Object, Object> params = new HashMap<Object, Object>();
				// The empty id, consignee and contact values leave these filters blank, so the
				// request lists the contacts for the account.
				params.put("id", "");
				params.put("account_id", accountId + "");
				params.put("consignee", "");
				params.put("contact", "");
				result = HttpUtil.getJson(params, "contact.get");
				// Stays empty when the response cannot be parsed, and message 1 then skips the
				// contact update.
				String json = "";
				try {
					JSONObject jsonObj = new JSONObject(result);
					JSONObject body = jsonObj.getJSONObject("body");
					json = body.getString("Object");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				// what 1 routes the contact list JSON to the contact branch of mHandler.
				msg.what = 1;
				msg.obj = json;
				mHandler.sendMessage(msg);

			}
		}.start();
	}

	private String send_address;

	private void getConn() {
		SharedPreferences shared = getSharedPreferences("dranozo", Context.MODE_PRIVATE);
		accountId = shared.getLong("AccountId", 0);
		// New trade, invoice and insurance numbers are made on every submit, with prefixes "03",
		// "09" and "10"; outTradeNo is later passed to the confirmation screen.
		outTradeNo = TradeUtil.makeOrderID("03");
		invoiceId = TradeUtil.makeOrderID("09");
		insuranceId = TradeUtil.makeOrderID("10");
		new LogicClass(this, "提示", "正在获取数据,请稍候...") {
			@Override
			public void init() {
				String json = "";
				String result;
				Map<Object, Object> params = new HashMap<Object, Object>();
				params.put("accountId", accountId);
				// Links the new trade number to the temporary order this screen was opened for.
				params.put("out_trade_no_old", tempOrderNo);// 原交易单号
				params.put("out_trade_no_new", outTradeNo);// 交易单号
				params.put("consignee", receiver_name);// 收货联系人
				params.put("consignee_con", receiver_phone);// 收货人电话
				params.put("consignee_add", receive_address);// 收货地址
				params.put("invoiceid", invoiceId);// 发票交易号
				params.put("invoiceflag", invoiceflag); // 是否需要发票
				// The invoice amount is always sent as 0.0 from here.
				params.put("invoicemoney", 0.0);// 发票金额
				params.put("invoice_type", fpType);// 发票类型
				params.put("codename", invoiceTitle); // 发票抬头
				params.put("insurance_id", insuranceId); // 保险交易号
				params.put("insurance_flag", insuranceFlag); // 是否投保货运保险
				params.put("insurance_additional", goodsPrice);// 投保金额
				params.put("packing", packingTypeCode);// 包装方式
				// Either the address from preferences or the one chosen on the map screen; lon and
				// lat come from the same source.
				params.put("goods_location", send_address); // 装货地址
				params.put("lon", longitude); // 经度
				params.put("lat", latitude); // 纬度
				params.put("note10", "1");
				result = HttpUtil.getJson(params, "shipperPushStepThree.get");
				try {
					JSONObject jsonObj = new JSONObject(result);
					JSONObject body = jsonObj.getJSONObject("body");
					// The server status code is read from body.Object; it stays empty on parse
					// failure, which message 2 treats as a failure.
					json = body.getString("Object");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				// what 2 routes the status code to the submit-result branch.
				msg.what = 2;
				msg.obj = json;
				mHandler.sendMessage(msg);

			}

		}.start();
	}

	/**
	 * Receives results posted by getPerson (what 1) and getConn (what 2); a Handler created this
	 * way handles messages on the thread that created the activity, so it may update views.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// An empty payload means the contact request failed to parse, so personList and
				// spDatas are left as they were.
				if (!"".equals(msg.obj)) {

					Gson gson = new Gson();
					personList = gson.fromJson((String) msg.obj, new TypeToken<List<TSkConsigneeContact>>() {
					}.getType());
					// With no contacts, spDatas is not rebuilt and the receiver fields stay as
					// typed.
					if (personList.size() > 0) {
						TSkConsigneeContact bean = personList.get(0);
						et_receiver_name.setText(bean.getConsignee());
						et_receiver_phone.setText(bean.getContact());
						et_receive_address.setText(bean.getAddress());
						// Each label is the consignee followed by the contact in brackets, for
						// example "A" and "123" give "A(123)".
						spDatas = new ArrayList<String>();
						for (int i = 0; i < personList.size(); i++) {
							TSkConsigneeContact person = personList.get(i);
							spDatas.add(person.getConsignee()+"("+person.getContact()+")");
						}
					}

				}
				break;
			case 2:
				// "0000" is the success code; any other value, including the empty string from a
				// parse failure, shows the failure toast.
				if ("0000".equals(msg.obj)) {
					// 跳转到订单确认页
					Intent intent = new Intent();
					intent.setClass(CompleteOrderActivity.this, ConfirmOrderActivity.class);
					intent.putExtra("tradeSubject", "确认订单");
					intent.putExtra("outTradeNo", outTradeNo);
					intent.putExtra("order_type", "03");
					// Finishing first takes this screen off the back stack, so going back from the
					// confirmation screen does not return here.
					CompleteOrderActivity.this.finish();
					startActivity(intent);
				} else {
					Toast.makeText(CompleteOrderActivity.this, "订单插入失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}

		}
	};

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
		// Only the invoice switch has this listener; the insurance switch is never registered.
		switch (buttonView.getId()) {
		case R.id.cb_invoice:
			if (isCheck) {
				invoiceflag = 1;
				ll_invoiceInfo.setVisibility(View.VISIBLE);
			} else {
				ll_invoiceInfo.setVisibility(View.GONE);
				invoiceflag = 0;
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 未选择地址就返回时没有数据
		if (data == null || data.getExtras() == null) {
			return;
		}
		send_address = data.getExtras().getString("goodsAddress");
		tv_send_address.setText(send_address);
		// getDouble returns 0.0 when a key is absent, so a result without coordinates resets them
		// to 0.0.
		longitude = data.getExtras().getDouble("lon");
		latitude = data.getExtras().getDouble("lat");
	}

}
