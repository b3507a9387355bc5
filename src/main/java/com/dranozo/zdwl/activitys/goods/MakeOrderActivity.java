/*
 * Order-entry screen where a shipper books freight on one vehicle route and submits the order to
 * the server. onCreate binds the views, reads the route, price and vehicle-capacity data from the
 * "sendType" bundle, starts a fetch of saved consignee contacts and fills the read-only fields.
 * Clicks either toggle collapsible sections or open a grid dialog or contact popup whose
 * selections fill shared fields. The checkbox listener sets insuranceFlag and invoiceflag. On
 * confirm, getData reads the inputs and computes the fees, onClick validates them, and getConn
 * adds the invoice fee and posts "trade.add", opening ConfirmOrderActivity on success.
 */
package com.dranozo.zdwl.activitys.goods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.trade.TSkConsigneeContact;
import com.dranozo.engine.data.trade.TSkInvoice;
import com.dranozo.engine.data.trade.TYwInsurance;
import com.dranozo.engine.db.GetRegion;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.adapter.MySpinnerAdapter;
import com.dranozo.zdwl.adapter.SetCityGridAdapter;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;
import com.dranozo.zdwl.util.StringUtil;
import com.dranozo.zdwl.util.TradeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
/**
 * 订单填报页面
 */
public class MakeOrderActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private LinearLayout ll_goods_details, ll_receiver, ll_other, ll_sender,
			linear_sender, ll_invoiceInfo, ll_baoxian_goods, ll_zhengche;
	private EditText et_num, et_volume, et_weight, et_receiver_phone,
			et_receiver_name, et_foodName, et_receive_address,
			et_invoiceTitle, et_goodsPrice;
	private RelativeLayout rl_goods_details, rl_receiver, rl_other, rl_back,
			rl_sender, rl_return, rl_ok;
	private CheckBox cb_baoxian, cb_mendaomen, cb_shangmenti, cb_invoice;
	private ImageView img1, img2, img3, img4;
	private TextView tv_goodsType, tv_packingType, tv_transBegin, tv_transEnd,
			tv_plateNumber, tv_loadTime, tv_baojia, tv_person, tv_lineTypeName,
			tv_title,tv_baoxianxieyi;
	private Resources res;
	private RadioGroup rg_invoice;
	private Dialog dialog;
	private GridView gv_setcar;
	private ListView listView;
	private PopupWindow popWindow;
	private SetCityGridAdapter adapter;
	private MySpinnerAdapter adapter1;
	private Intent intent;
	private Bundle bundle;
	private Button btn_ok;
	private Context mActivity;
	/**
	 * Screen size in pixels, used at the end of onClick to size the selection dialog.
	 */
	private double screenH, screenW;
	long accountId;// 账号ID
	private String receiver_name, foodName, receiver_phone, receive_address,
			pickupaddress, deliveraddress, plateNumber, transBegin, transEnd,
			tradeSubject, tradeBody, typeName, outTradeNo, order_type,
			invoiceTitle;
	private String invoiceid = ""; // 发票ID
	/**
	 * delivermoney and pickupmoney are the route's offered prices from the bundle; delivermoney1
	 * and pickupmoney1 are what this order is charged, set in getData to the offered price only
	 * when the matching checkbox is checked, otherwise 0.
	 */
	private Double money, delivermoney, pickupmoney, totalFee, loadtonsurplus,
			loadsquaresurplus, delivermoney1 = 0d, pickupmoney1 = 0d, insurancemoney = 0d;
	/**
	 * getData sets quotationmethod to 1, 2 or 3 from typeName, and totaloccupied to the weight,
	 * the volume or 1 to match; these boxed values are unboxed in the validation comparisons.
	 */
	private Integer quotationmethod, num, volume, weight, totaloccupied,
			typePrice, pickupflag, deliverflag, lineType, insuranceFlag = 0,invoiceflag = 0;
	/**
	 * Stays empty unless insurance is chosen; getData then gives it a fresh id on every confirm
	 * press.
	 */
	private String insuranceid = "";
	private Integer fpType = -1;// type:0个人，1公司,-1未选择或不需要
	private Float invoicemoney = 0f;
	private long transId;
	private int goodsTypeCode;
	private String goodsType = "";
	private String packingType = "";
	/**
	 * Set together with packingType by the packing dialog, so the non-empty packingType check in
	 * onClick also guarantees a code was picked.
	 */
	private String packingTypeCode; // 包装类型
	/**
	 * Written by getConn's LogicClass.init with the "trade.add" response and read afterwards by
	 * getConn's handler.
	 */
	private String result;
	private SharedPreferences shared;
	/**
	 * personList and spDatas share order: entry i of spDatas is "name(phone)" for personList entry
	 * i, which is why a popup row position indexes straight into personList.
	 */
	private List<TSkConsigneeContact> personList; // 联系人
	private ArrayList<String> spDatas; // 联系人信息组
	private String lineTypeName; // 线路类别
	private String shipper = "";
	private String order_lines = "";
	private String invoiceinfo = "";
	private String insureinfo = "";
	/**
	 * The level of the goods-type tree the dialog is currently showing; it is replaced on each
	 * drill-down and reset to the root (parent code 0) by rl_return.
	 */
	private List<GetRegion> goodsTypeList;
	private List<GetRegion> packingTypeList; // 包装列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		mActivity = this;
		setContentView(R.layout.activity_makeorder);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenH = dm.heightPixels;
		screenW = dm.widthPixels;
		// init must run before getDataForShow and showData, because both write into the views it
		// looks up.
		init();
		intent = getIntent();
		// Every later read in getDataForShow, showData and getData comes from this bundle.
		bundle = intent.getBundleExtra("sendType");

		shared = getSharedPreferences("dranozo", Activity.MODE_PRIVATE);
		getDataForShow();
		showData();
		// Accounts whose account_type is 1 never see the sender section; -1 is the default when
		// the key is absent.
		if (shared.getInt("account_type", -1) == 1) {
			linear_sender.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取传送过来的数据
	 */
	private void getDataForShow() {
		accountId = shared.getLong("AccountId",
				shared.getLong("AccountId", 0));
		plateNumber = bundle.getString("plateNumber");
		transId = bundle.getLong("transId");
		transBegin = bundle.getString("transBegin");
		transEnd = bundle.getString("transEnd");
		// The subject also goes to ConfirmOrderActivity on success; the body is only sent with the
		// order.
		tradeSubject = transBegin + "发往" + transEnd + "的货物";
		tradeBody = "您预定的运输线路为：" + transBegin + "-->" + transEnd;
		typeName = bundle.getString("typeName");
		pickupflag = bundle.getInt("pickupflag", 0);
		deliverflag = bundle.getInt("deliverflag", 0);
		deliveraddress = bundle.getString("deliveraddress", "");
		pickupaddress = bundle.getString("pickupaddress", "");
		delivermoney = bundle.getDouble("delivermoney", 0);
		pickupmoney = bundle.getDouble("pickupmoney", 0);
		loadtonsurplus = bundle.getDouble("loadtonsurplus", 0);
		loadsquaresurplus = bundle.getDouble("loadsquaresurplus", 0);
		lineType = bundle.getInt("lineType");
		// order_type is the prefix handed to TradeUtil.makeOrderID in getData; a lineType other
		// than 1 or 2 leaves it unset.
		switch (lineType) {
		case 1:
			order_type = "00";// 特价
			break;
		case 2:
			order_type = "01";// 普通
			break;
		}
		// Starts the contact fetch, whose handler later prefills the receiver fields with the
		// first saved contact.
		getPerson();
	}

	/**
	 * 显示界面数据
	 */
	private void showData() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(new Date());
		// Falls back to today in yyyy-MM-dd form when the bundle carries no "loadTime".
		tv_loadTime.setText(bundle.getString("loadTime", date));
		tv_baojia.setText(typeName + ":" + bundle.getString("typeValue"));
		tv_transBegin.setText(transBegin);
		tv_transEnd.setText(transEnd);
		// Whole-vehicle pricing does not use weight or volume: getData forces both to 0 and the
		// confirm check skips them, so this section is hidden.
		if ("整车".equals(typeName)) {
			ll_zhengche.setVisibility(View.GONE);
		}
		tv_plateNumber.setText(plateNumber);
		// The pickup and delivery options appear only when the route offers them, labelled with
		// the price; a pickupmoney of 50.0 shows "上门提货(￥50.0)".
		if (pickupflag == 0) {
			cb_shangmenti.setVisibility(View.GONE);
		} else {
			cb_shangmenti.setVisibility(View.VISIBLE);
			cb_shangmenti.setText("上门提货(￥" + pickupmoney + ")");
		}
		if (deliverflag == 0) {
			cb_mendaomen.setVisibility(View.GONE);
		} else {
			cb_mendaomen.setVisibility(View.VISIBLE);
			cb_mendaomen.setText("送货上门(￥" + delivermoney + ")");
		}
		switch (lineType) {
		case 1:
			lineTypeName = "特价线路";
			break;
		case 2:
			lineTypeName = "普通线路";
			break;

		}
		tv_lineTypeName.setText(lineTypeName);
	}

	/**
	 * 给控件初始化设置资源
	 */
	private void init() {
		res = getResources();
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		tv_person = (TextView) findViewById(R.id.tv_person);
		tv_person.setOnClickListener(this);
		tv_goodsType = (TextView) findViewById(R.id.tv_goodsType);
		tv_goodsType.setOnClickListener(this);
		tv_packingType = (TextView) findViewById(R.id.tv_packingType);
		tv_packingType.setOnClickListener(this);
		tv_baoxianxieyi = (TextView) findViewById(R.id.tv_baoxianxieyi);
		// Html.fromHtml turns the <u> tag into underlined text for the clickable insurance-terms
		// label.
		tv_baoxianxieyi.setText(Html.fromHtml("【<u>我已知悉涉保险相关内容并同意投保货运保险</u>】"));
		tv_baoxianxieyi.setOnClickListener(this);
		rl_goods_details = (RelativeLayout) findViewById(R.id.rl_goods_details);
		rl_goods_details.setOnClickListener(this);
		rl_receiver = (RelativeLayout) findViewById(R.id.rl_receiver);
		rl_receiver.setOnClickListener(this);
		rl_other = (RelativeLayout) findViewById(R.id.rl_other);
		rl_other.setOnClickListener(this);
		rl_sender = (RelativeLayout) findViewById(R.id.rl_sender);
		rl_sender.setOnClickListener(this);
		ll_goods_details = (LinearLayout) findViewById(R.id.ll_goods_details);
		ll_receiver = (LinearLayout) findViewById(R.id.ll_receiver);
		ll_other = (LinearLayout) findViewById(R.id.ll_other);
		ll_sender = (LinearLayout) findViewById(R.id.ll_sender);
		linear_sender = (LinearLayout) findViewById(R.id.linear_sender);
		ll_invoiceInfo = (LinearLayout) findViewById(R.id.ll_invoiceInfo);
		ll_baoxian_goods = (LinearLayout) findViewById(R.id.ll_baoxian_goods);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		img4 = (ImageView) findViewById(R.id.img4);
		cb_baoxian = (CheckBox) findViewById(R.id.cb_baoxian);
		cb_mendaomen = (CheckBox) findViewById(R.id.cb_mendaomen);
		cb_shangmenti = (CheckBox) findViewById(R.id.cb_shangmenti);
		cb_invoice = (CheckBox) findViewById(R.id.cb_invoice);
		cb_baoxian.setOnCheckedChangeListener(this);
		cb_mendaomen.setOnCheckedChangeListener(this);
		cb_shangmenti.setOnCheckedChangeListener(this);
		cb_invoice.setOnCheckedChangeListener(this);
		rg_invoice = (RadioGroup) findViewById(R.id.rg_invoice);
		// Maps the radio choice to fpType (1 company, 0 personal); the default branch sets -1
		// again when the selection is cleared.
		rg_invoice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_gongsi:
					fpType = 1;
					break;
				case R.id.rb_geren:
					fpType = 0;
					break;
				default:
					fpType = -1;
					break;
				}
			}
		});
		et_receiver_phone = (EditText) findViewById(R.id.et_receive_phone);
		et_receiver_name = (EditText) findViewById(R.id.et_receiver_name);
		tv_transBegin = (TextView) findViewById(R.id.tv_transBegin);
		tv_transEnd = (TextView) findViewById(R.id.tv_transEnd);
		tv_plateNumber = (TextView) findViewById(R.id.tv_plateNumber);
		tv_loadTime = (TextView) findViewById(R.id.tv_loadTime);
		tv_baojia = (TextView) findViewById(R.id.tv_baojia);
		et_weight = (EditText) findViewById(R.id.et_weight);
		et_volume = (EditText) findViewById(R.id.et_volume);
		tv_lineTypeName = (TextView) findViewById(R.id.tv_lineTypeName);
		et_foodName = (EditText) findViewById(R.id.et_foodName);
		et_num = (EditText) findViewById(R.id.et_num);
		et_receive_address = (EditText) findViewById(R.id.et_receive_address);
		et_invoiceTitle = (EditText) findViewById(R.id.et_invoiceTitle);
		et_goodsPrice = (EditText) findViewById(R.id.et_goodsPrice);
		ll_zhengche=(LinearLayout)findViewById(R.id.ll_zhengche);
	}

	@Override
	public void onClick(View v) {
		// Every click builds a fresh dialog layout and Dialog, even for cases that never show it,
		// and repoints tv_title, gv_setcar, rl_return and rl_ok at the new views; the two buttons
		// stay hidden except for goods type.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_setcar,
				null);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		gv_setcar = (GridView) view.findViewById(R.id.gv_setcar);
		rl_return = (RelativeLayout) view.findViewById(R.id.rl_return);
		rl_ok = (RelativeLayout) view.findViewById(R.id.rl_ok);
		rl_return.setVisibility(View.GONE);
		rl_ok.setVisibility(View.GONE);
		dialog = new Dialog(this, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_receiver: // 展示收件人信息栏
			if (ll_receiver.getVisibility() == View.VISIBLE) {
				ll_receiver.setVisibility(View.GONE);
				img2.setImageResource(R.drawable.down_hui_icon);
			} else {
				ll_receiver.setVisibility(View.VISIBLE);
				img2.setImageResource(R.drawable.up_hui_icon);
			}
			break;
		case R.id.tv_person: // 获取联系人数据
			View myView = getLayoutInflater().inflate(R.layout.pop, null);
			listView = (ListView) myView.findViewById(R.id.lvGroup);
			// The popup is half as wide as the receiver header; picking a row copies that
			// contact's name, phone and address into the inputs and closes the popup.
			popWindow = new PopupWindow(myView, rl_receiver.getWidth()/2, WindowManager.LayoutParams.WRAP_CONTENT,true);
			popWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.listview_background));
			popWindow.setFocusable(true);
			popWindow.showAsDropDown(tv_person, 0, 0);
			adapter1 = new MySpinnerAdapter(this, spDatas);
			listView.setAdapter(adapter1);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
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
		case R.id.tv_packingType: // 获取包装类型
			// Loads the packing list on each click; a tap stores both the display name and
			// packing_code, then closes the dialog.
			packingTypeList = GetRegion.getPackingTypeList(this);
			adapter = new SetCityGridAdapter(this, packingTypeList);
			gv_setcar.setAdapter(adapter);
			tv_title.setText("请选择包装方式");
			dialog.show();
			gv_setcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					GetRegion bean = packingTypeList.get(position);
					packingType = bean.city_name;
					packingTypeCode = bean.packing_code;
					tv_packingType.setText(packingType);
					dialog.dismiss();
				}
			});
			break;
		case R.id.rl_goods_details: // 展示货品详情信息栏
			if (ll_goods_details.getVisibility() == View.VISIBLE) {
				ll_goods_details.setVisibility(View.GONE);
				img1.setImageResource(R.drawable.down_hui_icon);
			} else {
				ll_goods_details.setVisibility(View.VISIBLE);
				img1.setImageResource(R.drawable.up_hui_icon);
			}
			break;
		case R.id.tv_goodsType: // 获取货品类型
			rl_return.setVisibility(View.VISIBLE);
			rl_ok.setVisibility(View.VISIBLE);
			// Goods type is chosen by drilling down from the root (parent code 0). A tap records
			// type_code, shows the name only for non-root items, and loads that item's children:
			// if there are none the dialog closes, otherwise the grid shows them. So tapping a
			// root category leaves goodsType empty and lists its subtypes, and tapping a subtype
			// without children sets goodsType to its name and closes.
			goodsTypeList = GetRegion.getGoodsTypeList(0, this);
			adapter = new SetCityGridAdapter(this, goodsTypeList);
			gv_setcar.setAdapter(adapter);
			tv_title.setText("请选择货物类型");
			dialog.show();
			gv_setcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					GetRegion bean = goodsTypeList.get(position);
					goodsTypeCode = bean.type_code;
					if (bean.parent_code != 0) {
						goodsType = bean.city_name;
					} else {
						goodsType = "";
					}
					tv_goodsType.setText(goodsType);
					goodsTypeList = GetRegion.getGoodsTypeList(goodsTypeCode,
							mActivity);
					if (goodsTypeList.size() <= 0 && dialog != null) {
						dialog.dismiss();
					} else {
						adapter.setList(goodsTypeList);
						adapter.notifyDataSetChanged();
					}
				}
			});
			break;
		case R.id.rl_other: // 展示其他信息栏
			if (ll_other.getVisibility() == View.VISIBLE) {
				ll_other.setVisibility(View.GONE);
				img3.setImageResource(R.drawable.down_hui_icon);
			} else {
				ll_other.setVisibility(View.VISIBLE);
				img3.setImageResource(R.drawable.up_hui_icon);
			}
			break;
		case R.id.rl_sender: // 展示寄件人信息栏
			if (ll_sender.getVisibility() == View.VISIBLE) {
				ll_sender.setVisibility(View.GONE);
				img4.setImageResource(R.drawable.down_hui_icon);
			} else {
				ll_sender.setVisibility(View.VISIBLE);
				img4.setImageResource(R.drawable.up_hui_icon);
			}
			break;
		case R.id.btn_ok: // 确认下单
			// getData must run first: it reads every input and recomputes the fees that the checks
			// below and getConn use.
			getData();
			// Required fields: goods type, packing, goods name, a non-zero piece count, receiver
			// name and address; empty inputs were turned into "" or 0 by getData.
			if (("".equals(goodsType))
					|| ("".equals(packingType)) || foodName.equals("")
					|| num == 0 || receiver_name.equals("")
					|| receive_address.equals("")) {
				Toast.makeText(this, "请完善您的信息", Toast.LENGTH_LONG).show();
				return;
			}
			// For weight or volume pricing both values must be non-zero and fit the vehicle's
			// remaining capacity; entering weight 12 against a loadtonsurplus of 10.5 shows the
			// remaining-tonnage toast and stops.
			if (quotationmethod == 3) { // 整车体积重量不用判断
			} else if (weight == 0 || volume == 0) { // 判断体积重量都不能为0
				Toast.makeText(this, "请完善您的信息", Toast.LENGTH_LONG).show();
				return;
			} else {
				if (weight > loadtonsurplus) {
					Toast.makeText(this, "该车辆可用载重仅剩" + loadtonsurplus + "吨", Toast.LENGTH_LONG)
							.show();
					return;
				}
				if (volume > loadsquaresurplus) {
					Toast.makeText(this, "该车辆可用空间仅剩" + loadsquaresurplus + "方",
							Toast.LENGTH_LONG).show();
					return;
				}
			}
			// The receiver phone must pass StringUtil.checkMobilephone even when it was filled
			// from a saved contact.
			if (!StringUtil.checkMobilephone(receiver_phone)) {
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
				return;
			}
			// Only when an invoice is requested: a title is required and a type must be picked on
			// rg_invoice (fpType not -1).
			if (invoiceflag == 1) {
				if ("".equals(invoiceTitle)) {
					Toast.makeText(this, "请完善您的信息", Toast.LENGTH_LONG).show();
					return;
				}else if (fpType == -1) {
					Toast.makeText(this, "请选择您的发票类型", Toast.LENGTH_LONG).show();
					return;
				}
			}
			getConn(); // 提交订单
			break;
		}
		// These listeners are attached after the switch so that they bind to this click's dialog.
		// Return dismisses when the grid already shows the root level (first item has parent code
		// 0); otherwise it jumps back to the root list rather than one level up.
		rl_return.setOnClickListener(new View.OnClickListener() { // 货品类型对话框

					@Override
					public void onClick(View v) {
						if (goodsTypeList.get(0).parent_code == 0
								&& dialog != null) {
							dialog.dismiss();
						} else {
							goodsTypeList = GetRegion.getGoodsTypeList(0,
									mActivity);
							adapter.setList(goodsTypeList);
							adapter.notifyDataSetChanged();
						}
					}
				});
		rl_ok.setOnClickListener(new View.OnClickListener() { // 货品类型对话框

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		// Sizes the dialog to 90% of the screen width and 70% of its height; on a 1080x1920 screen
		// that is 972x1344.
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = (int) (screenW * 0.9);
		lp.height = (int) (screenH * 0.7);
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * 获取输入的信息数据并计算总价并获取最终要上传的数据
	 */
	private void getData() {
		// Each confirm press makes a new order number, so a press rejected by validation and a
		// later retry carry different numbers.
		outTradeNo = TradeUtil.makeOrderID(order_type);
		receiver_phone = et_receiver_phone.getText().toString().trim();
		receiver_name = et_receiver_name.getText().toString().trim();
		receive_address = et_receive_address.getText().toString().trim();
		String weightStr = et_weight.getText().toString().trim();
		String volumeStr = et_volume.getText().toString().trim();
		// Empty fields become "0" so parseInt does not fail on them, and the zero is then rejected
		// in onClick; parseInt only accepts whole numbers.
		if ("".equals(weightStr)) {
			weightStr = "0";
		}
		if ("".equals(volumeStr)) {
			volumeStr = "0";
		}
		if (typeName.equals("重量")) {
			quotationmethod = 1;
			weight = Integer.parseInt(weightStr);
			volume = Integer.parseInt(volumeStr);
			totaloccupied = weight;
		} else if (typeName.equals("体积")) {
			quotationmethod = 2;
			weight = Integer.parseInt(weightStr);
			volume = Integer.parseInt(volumeStr);
			totaloccupied = volume;
		} else if (typeName.equals("整车")) {
			quotationmethod = 3;
			totaloccupied = 1;
			weight = 0;
			volume = 0;
		}
		foodName = et_foodName.getText().toString().trim();
		String numStr = et_num.getText().toString().trim();
		if ("".equals(numStr)) {
			numStr = "0";
		}
		num = Integer.parseInt(numStr);
		typePrice = bundle.getInt("typePrice");
		// Freight is unit price times occupied amount: typePrice 200 with a weight of 5 under
		// weight pricing gives 1000.0; under whole-vehicle pricing it is just typePrice.
		money = typePrice * totaloccupied * 1.0;
		if (cb_mendaomen.isChecked()) {
			delivermoney1 = delivermoney;
		} else {
			delivermoney1 = 0d;
		}
		if (cb_shangmenti.isChecked()) {
			pickupmoney1 = pickupmoney;
		} else {
			pickupmoney1 = 0d;
		}
		// Insurance covers freight plus the declared goods value at a rate of 0.0006: freight 1000
		// plus goods 49000 gives an insured sum of 50000 and a premium of 30.0. The object is
		// serialized with Gson into insureinfo, which is sent as a string.
		if (insuranceFlag == 1) {
			TYwInsurance insurance = new TYwInsurance();
			insuranceid = TradeUtil.makeOrderID("10");
			String goodsPriceStr = et_goodsPrice.getText().toString().trim();
			Double goodsPrice = 0d;
			if (!"".equals(goodsPriceStr) && goodsPriceStr != null) {
				goodsPrice = Double.valueOf(goodsPriceStr);// 货品价格(保险)
			}
			insurance.setInsured_additional(goodsPrice);
			insurance.setInsuredSum(money + goodsPrice);// 参保金额=运费+货品价格
			insurance.setRate(0.0006);// 投保费率
			insurancemoney = (money + goodsPrice) * 0.0006;
			insurance.setInsurancePremium(insurancemoney);// 保险费
			insurance.setCompanyId("01");// 保险公司ID
			insurance.setStatus(1);
			insurance.setInsuranceId(insuranceid);
			insurance.setOutTradeNo(outTradeNo);
			Gson gson = new Gson();
			insureinfo = gson.toJson(insurance);
		} else {
			insurancemoney = 0d;
			insureinfo = "";
		}
		// Subtotal without the invoice fee, e.g. 1000 + delivery 50 + pickup 0 + insurance 30 =
		// 1080; getConn adds the invoice fee on top.
		totalFee = money + delivermoney1 + pickupmoney1 + insurancemoney;// 总价
		// A fixed JSON object sent unchanged as the shipper field.
		shipper = "{\"col1\":\"mail\",\"col2\":\"address\",\"col3\":\"contact_tel\",\"col4\":\"unit_name\",\"col5\":\"contact\"}";
		// A one-element JSON array for the goods line built by concatenation; only foodName passes
		// through JSONObject.quote for escaping, and the other values are written in raw.
		order_lines = "[{\"outTradeNo\":\"" + outTradeNo + "\",\"foodType\":"
				+ goodsTypeCode + ",\"foodName\":" + JSONObject.quote(foodName)
				+ ",\"packing\":\"" + packingTypeCode + "\",\"num\":" + num
				+ ",\"weight\":" + weight + ",\"volume\":" + volume
				+ ",\"price\":" + typePrice + ",\"priceType\":" + quotationmethod
				+ "}]";
		// Read last, but still before the invoice check in onClick that needs it.
		invoiceTitle = et_invoiceTitle.getText().toString().trim();
	}

	/**
	 * 获取提交的信息获取结果
	 */
	private void getConn() {
		// A Handler made with no Looper argument binds to the calling thread's Looper, and getConn
		// is called from onClick, so handleMessage runs on the UI thread. It reads the shared
		// result field and ignores a null or empty reply.
		Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				Log.e("提交订单", result + "");
				if (result != null && !"".equals(result)) {
					try {
						String obj = new JSONObject(result).getJSONObject(
								"body").getString("Object");
						// A body.Object of "0000" counts as success: this screen finishes and the
						// confirm screen opens with subject, order number and order_type. Any
						// other value shows 操作失败, and a malformed reply is only printed, with no
						// message to the user.
						if ("0000".equals(obj)) {
							Intent intent = new Intent(MakeOrderActivity.this,
									ConfirmOrderActivity.class);
							intent.putExtra("tradeSubject", tradeSubject);
							intent.putExtra("outTradeNo", outTradeNo);
							intent.putExtra("order_type", order_type);
							finish();
							startActivity(intent);
						} else {
							Toast.makeText(MakeOrderActivity.this, "操作失败", Toast.LENGTH_SHORT)
									.show();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
		};
		// LogicClass is built with a title and a "submitting" text; init assembles the request,
		// stores the reply in result and signals mHandler instead of touching the views itself.
		new LogicClass(this, "提示", "正在提交，请稍后…") {

			@Override
			public void init() {
				Gson gson = new Gson();
				// The invoice fee is 13.5% of the current total and is added to it: 1080 becomes
				// 1080 + 145.8 = 1225.8. Because totalFee is rebuilt by getData on every press,
				// the fee is not compounded across retries.
				if (invoiceflag == 1) {
					TSkInvoice invoice = new TSkInvoice();
					invoiceid = TradeUtil.makeOrderID("09");
					invoice.setAccountid(accountId);
					invoice.setOuttradeno(outTradeNo);
					invoice.setInvoiceid(invoiceid);
					invoice.setBusinesstype(1);
					invoice.setType(fpType);// 0-个人，1-单位
					invoice.setCodename(invoiceTitle);
					invoicemoney = (float) (totalFee * 0.135);
					totalFee += invoicemoney;
					invoice.setMoney(invoicemoney);
					invoiceinfo = gson.toJson(invoice);
				}
				// Values are mixed String, Integer, Long, Double and Float, hence the Comparable
				// value type; weight and volume also travel as strings in note4 and note5.
				Map<String, Comparable> map = new HashMap<String, Comparable>();
				// 保险信息
				map.put("insuranceId", insuranceid);
				map.put("outTradeNo", outTradeNo); // 订单ID
				map.put("accountId", accountId + ""); // 用户id
				map.put("plateNumber", plateNumber); // 车辆编号
				map.put("transId", transId);
				map.put("transBegin", transBegin); // 发货地
				map.put("transEnd", transEnd); // 目的地
				map.put("shipmentTime", ""); // 发货时间
				map.put("consignee", receiver_name); // 收货人
				map.put("consigneeCon", receiver_phone); // 联系人手机号
				map.put("pickupflag", pickupflag);
				map.put("deliverflag", deliverflag);
				map.put("deliveraddress", deliveraddress);
				map.put("pickupaddress", pickupaddress);
				map.put("delivermoney", delivermoney1);
				map.put("pickupmoney", pickupmoney1);
				map.put("money", money);
				map.put("quotationmethod", quotationmethod);// 1-重量，2-体积，3-整车(可理解为计价方式)
				map.put("totaloccupied", totaloccupied); // 占用的空间
				map.put("lineType", lineType);
				map.put("insuranceFlag", insuranceFlag);
				map.put("tradeSubject", tradeSubject); // 交易主题
				map.put("tradeBody", tradeBody); // 交易描述
				map.put("exterInvokeIp", "");
				map.put("tradeStatus", 0); // 交易状态
				map.put("note1", "");
				map.put("note2", "");
				map.put("note3", "");
				map.put("note4", weight + "");
				map.put("note5", volume + "");
				map.put("insurancemoney", insurancemoney);
				map.put("invoiceid", invoiceid + "");
				map.put("invoiceflag", invoiceflag);
				map.put("invoicemoney", invoicemoney);
				map.put("useAccounts", 0);
				map.put("saveContactFlag", 1);// 是否保存联系人(0:不保存;1:保存);
				map.put("totalFee", totalFee);
				map.put("shipper", shipper);// 寄件人信息
				map.put("order_lines", order_lines);// 货品
				map.put("invoiceinfo", invoiceinfo);
				map.put("insureinfo", insureinfo);
				map.put("consigneeAdd", receive_address);

				// The reply is kept in the field so the handler can read it; the message's what
				// value is not checked there.
				result = HttpUtil.getJson(map, "trade.add");
				mHandler.sendEmptyMessage(1);
			}
		}.start();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// All four checkboxes switch to white text when checked and grayword text when unchecked;
		// the delivery and pickup boxes have no flag because getData reads their isChecked
		// directly.
		if (isChecked) {
			buttonView.setTextColor(res.getColor(R.color.white));
		} else {
			buttonView.setTextColor(res.getColor(R.color.grayword));
		}
		switch (buttonView.getId()) {
		// Showing the invoice section and setting invoiceflag together keeps the title and type
		// inputs visible whenever the confirm checks require them.
		case R.id.cb_invoice:
			if (isChecked) {
				ll_invoiceInfo.setVisibility(View.VISIBLE);
				invoiceflag = 1;
			} else {
				ll_invoiceInfo.setVisibility(View.GONE);
				invoiceflag = 0;
			}
			break;
		case R.id.cb_baoxian:
			if (isChecked) {
				ll_baoxian_goods.setVisibility(View.VISIBLE);
				insuranceFlag = 1;
			} else {
				ll_baoxian_goods.setVisibility(View.GONE);
				insuranceFlag = 0;
			}
			break;
		}
	}

	/**
	 * 获取联系人数据
	 */
	private void getPerson() {
		// Reads AccountId from preferences again, with 0 as the default when it is missing.
		accountId = getSharedPreferences("dranozo", Activity.MODE_PRIVATE)
				.getLong("AccountId", 0);
		Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// msg.obj is "" when the reply could not be parsed, since obj starts empty, so
					// nothing is prefilled then; otherwise it holds a JSON array of contacts.
					if (!"".equals(msg.obj)) {
						Gson gson = new Gson();
						personList = gson.fromJson((String) msg.obj,
								new TypeToken<List<TSkConsigneeContact>>() {
								}.getType());
						// The first saved contact prefills the receiver inputs, and spDatas is
						// rebuilt in list order for the contact popup.
						if (personList.size() > 0) {
							TSkConsigneeContact bean = personList.get(0);
							et_receiver_name.setText(bean.getConsignee());
							et_receiver_phone.setText(bean.getContact());
							et_receive_address.setText(bean.getAddress());
							spDatas = new ArrayList<String>();
							for (int i = 0; i < personList.size(); i++) {
								TSkConsigneeContact person = personList.get(i);
								spDatas.add(new StringBuilder().append(
										person.getConsignee()).append("(")
										.append(person.getContact())
										.append(")").toString());
							}
						}
					}
					break;
				}
			}
		};
		new LogicClass(this, "提示", "正在获取数据,请稍候...") {

			@Override
			public void init() {
				String result = null;
				String obj = "";
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", ""); // 联系人ID
				map.put("account_id", accountId + ""); // 用户ID
				map.put("consignee", ""); // 收货人
				map.put("contact", ""); // 手机号
				// Empty id, consignee and contact filters leave account_id as the only value sent
				// to "contact.get".
				result = HttpUtil.getJson(map, "contact.get");
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject body = jsonObject.getJSONObject("body");
					obj = body.getString("Object");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// what is 1 to match the only case the handler handles; the parsed Object string
				// travels in msg.obj.
				Message msg = new Message();
				msg.what = 1;
				msg.obj = obj;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	// 点击手机back键弹出对话框
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Releasing the back key asks for confirmation: 放弃 finishes the screen and 点错了 closes
			// the prompt.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			final Dialog backDialog = builder.create();
			builder.setTitle("提示");
			builder.setMessage("您确定要放弃本次操作吗？");
			builder.setPositiveButton("放弃",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			builder.setNegativeButton("点错了",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							backDialog.dismiss();
						}
					});
			builder.show();
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume() {
		// StatService page tracking under the name 货主填写订单; onPageStart here pairs with onPageEnd
		// in onPause, and both use the same page name.
		StatService.onPageStart(this, "货主填写订单");
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPageEnd(this, "货主填写订单");
		StatService.onPause(this);
		super.onPause();
	}
}
