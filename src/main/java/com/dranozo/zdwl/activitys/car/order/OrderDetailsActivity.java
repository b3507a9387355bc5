/*
 * Shows the details of one freight order, fetched by its order id, and lets the user confirm one
 * step of that order. onCreate reads the order id and display options from the launching Intent,
 * then initData starts two requests and binds the views. Each worker body saves the server's reply
 * text into a bodyNode field and sends mHandler a message code: 1 fills the screen through
 * initView, while 3, 4 and 5 report the result of accepting, confirming arrival or confirming
 * receipt. Tapping the four section headers shows or hides their rows, and the bottom button sends
 * the request that matches tradeStatus.
 */
package com.dranozo.zdwl.activitys.car.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.trade.TYwOrderCheck;
import com.dranozo.engine.data.trade.TYwOrderLine;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.adapter.CarOrderAdapter;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * car->订单详情
 */

public class OrderDetailsActivity extends Activity implements View.OnClickListener {

	private TextView tvPlateNum;
	private TextView tvStart;
	private TextView tvEnd;
	private TextView tvGoodsName;
	private TextView tvGoodsWeight;
	private TextView tvGoodsNum;
	private TextView tvConsignName;
	private TextView tvConsignAddress;
	private TextView tvContactsName;
	private TextView tvContactsTele;
	private TextView tvDriverName;
	private TextView tvDriverAddress;
	private TextView tvDriverConsignName;
	private TextView tvDriverTele;
	private TextView tvReceivingName;
	private TextView tvReceivingAddress;
	private TextView tvReceivingTele;
	private TextView tvAppointPrice;
	private TextView tvPickupPrice;
	private TextView tvDoorPrice;
	private TextView tvTotalPrice;
	private ImageView down1;
	private ImageView down2;
	private ImageView down3;
	private ImageView down4;
	private ImageView up1;
	private ImageView up2;
	private ImageView up3;
	private ImageView up4;
	private Button detailsAccept;
	private Button detailsRefuse;
	private RelativeLayout tuoYunRen;
	private RelativeLayout chengYunren;
	private RelativeLayout shouHuoRen;
	private RelativeLayout shouFei;
	private TextView tvInvoicePrice;
	private TextView insurePrice;
	private TextView tvDiffPrice;
	/**
	 * Order header parsed from bodyNode under message 1; initView does nothing while it is null.
	 */
	private TYwOrderCheck bean;
	/**
	 * JSON text of the "body"/"Object" node of each reply, written by the worker and read by
	 * mHandler. Number n pairs with message n; the second string holds the goods lines.
	 */
	private String bodyNode;
	private String bodyNode2;
	private String bodyNode3;
	private String bodyNode4;
	private String bodyNode5;
	private String success;
	private String receiver;
	private String goodsReceiver;
	private String orderId;
	private String carContel;
	private String consigneeCon;
	private String spConTel;
	private ObjectMapper mapper;
	/**
	 * Chooses two things: phone masking in initView (0 masks) and which request the bottom button
	 * sends (1, 2 or 3).
	 */
	private int tradeStatus;
	private String buttonStr;
	private String accountType;
	private List<TYwOrderLine> goodsList;// 货物信息集合
	/**
	 * Expanded/collapsed state of the four sections, flipped by the *CheckFlag methods. The first
	 * three start false, while moneyFlag starts true because its branch in onClick is tested the
	 * other way round.
	 */
	private boolean receiverFlag = false;// 收货人
	private boolean driverFlag = false;// 承运人
	private boolean empFlag = false;// 托运人
	private boolean moneyFlag = true;// 收费
	private ScrollView scroll;
	private int quotationmethod;

	private String transBegin;
	private String transEnd;

	/**
	 * Built with the no-argument constructor while the Activity is being created, so it is bound
	 * to the main thread's Looper. handleMessage therefore runs on the UI thread, where the views
	 * may be changed. The message carries only a code; the data travels through the bodyNode
	 * fields.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Gson gson = new Gson();

			switch (msg.what) {
			case 1:
				/** 获取每条运单详情 */
				Type type = new TypeToken<TYwOrderCheck>() {
				}.getType();
				// bodyNode is JSON object text, so Gson maps it field by field onto TYwOrderCheck
				// through the TypeToken.
				bean = gson.fromJson(bodyNode, type);

				/** 获取货物信息集合 */
				Type goodstype = new TypeToken<ArrayList<TYwOrderLine>>() {
				}.getType();
				// Goods lines are a JSON array and become a list; only the first element is ever
				// shown.
				goodsList = gson.fromJson(bodyNode2, goodstype);
				initView();
				break;
			// Only the exact string "0000" counts as success. The node's toString gives quoted
			// JSON text such as "\"0000\"", which Gson decodes back to 0000. Hiding the button
			// stops a second submission.
			case 3:
				/** 订单详情接单后 返回更新状态 */
				Type successType = new TypeToken<String>() {
				}.getType();
				success = gson.fromJson(bodyNode3, successType);
				if ("0000".equals(success)) {
					Toast.makeText(OrderDetailsActivity.this, "接单成功", Toast.LENGTH_SHORT).show();
					detailsAccept.setVisibility(View.INVISIBLE);
				} else {
					Toast.makeText(OrderDetailsActivity.this, "接单失败，请稍后再试", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			// Uses the same "0000" rule as message 3, for the arrival confirmation sent when
			// tradeStatus is 2.
			case 4:
				/** 订单详情到货后 返回更新状态 */
				Type receiverType = new TypeToken<String>() {
				}.getType();
				receiver = gson.fromJson(bodyNode4, receiverType);
				if ("0000".equals(receiver)) {
					Toast.makeText(OrderDetailsActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
					detailsAccept.setVisibility(View.INVISIBLE);
				} else {
					Toast.makeText(OrderDetailsActivity.this, "操作失败，请稍后再试", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			// Uses the same "0000" rule, for the shipper's receipt confirmation sent when
			// tradeStatus is 3.
			case 5:
				/** 订单详情托运人确认 返回 */
				Type goodsReceiverType = new TypeToken<String>() {
				}.getType();
				goodsReceiver = gson.fromJson(bodyNode5, goodsReceiverType);
				if ("0000".equals(goodsReceiver)) {
					Toast.makeText(OrderDetailsActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
					detailsAccept.setVisibility(View.INVISIBLE);
				} else {
					Toast.makeText(OrderDetailsActivity.this, "操作失败，请稍后再试", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Starts the detail load first and then binds every view and click listener. initView, reached
	 * through message 1, writes into these fields, so they must be bound before it runs.
	 */
	private void initData() {
		new LogicClass(this, "提示", "正在获取数据,请稍候...") {
			@Override
			public void init() {
				/** 获取orderCheck的数据,订单详情 */
				Map paramMap = new HashMap();
				// Both requests are keyed only by the order id from the Intent; a null id is sent
				// unchanged.
				paramMap.put("outTradeNo", orderId);

				Map paramMap2 = new HashMap();
				paramMap2.put("outTradeNo", orderId);

				String result = "";
				String result2 = "";

				long begin = System.currentTimeMillis();
				// The two calls run one after the other inside the same init(). The time printed
				// below covers both of them.
				result = HttpUtil.getJson(paramMap, "FindCheckTradeinfo.get");
				result2 = HttpUtil.getJson(paramMap2,
						"FindCheckAttachTradeinfo.get");
				System.out.println(System.currentTimeMillis() - begin);
				System.out.println("~~~~~~~~~~~~~~~" + result + "~~~~~~~~~~~~~~");

				ObjectMapper mapper = new ObjectMapper();

				// If either reply fails to parse, the stack trace is printed and no message is
				// sent. The screen then keeps the layout's default texts and the button keeps
				// buttonStr.
				try {
					JsonNode jsonNode = mapper.readTree(result);
					// Keeps only the "body" then "Object" node of the reply and stores it as JSON
					// text for the handler to decode with Gson.
					bodyNode = jsonNode.get("body").get("Object").toString();
					Log.i(TAG, "body = " + bodyNode);
					JsonNode node = mapper.readTree(result2);
					bodyNode2 = node.get("body").get("Object").toString();
					Log.i(TAG, "body2 = " + bodyNode2);
					Message msg = Message.obtain();
					msg.what = 1;
					// Sent only after both bodyNode and bodyNode2 are set, so message 1 can rely
					// on both strings.
					mHandler.sendMessage(msg);
				} catch (JsonProcessingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}.start();
		tvDiffPrice = (TextView) findViewById(R.id.tv_diff_price);
		tvPlateNum = (TextView) findViewById(R.id.tv_detail_plate_num);
		tvStart = (TextView) findViewById(R.id.tv_detail_start);
		tvEnd = (TextView) findViewById(R.id.tv_detail_end);
		tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
		tvGoodsWeight = (TextView) findViewById(R.id.tv_goods_weight);
		tvGoodsNum = (TextView) findViewById(R.id.tv_goods_num);
		tvConsignName = (TextView) findViewById(R.id.tv_consign_name);
		tvConsignAddress = (TextView) findViewById(R.id.tv_consign_address);
		tvContactsName = (TextView) findViewById(R.id.tv_contacts_name);
		tvContactsTele = (TextView) findViewById(R.id.tv_contacts_tele);
		tvDriverName = (TextView) findViewById(R.id.tv_driver_name);
		tvDriverAddress = (TextView) findViewById(R.id.tv_driver_address);
		tvDriverConsignName = (TextView) findViewById(R.id.tv_driver_consign_name);
		tvDriverTele = (TextView) findViewById(R.id.tv_driver_tele);
		tvReceivingName = (TextView) findViewById(R.id.tv_receiving_name);
		tvReceivingAddress = (TextView) findViewById(R.id.tv_receiving_address);
		tvReceivingTele = (TextView) findViewById(R.id.tv_receiving_tele);
		tvAppointPrice = (TextView) findViewById(R.id.tv_appoint_price);
		tvPickupPrice = (TextView) findViewById(R.id.tv_pickup_price);
		tvDoorPrice = (TextView) findViewById(R.id.tv_door_price);
		tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
		tuoYunRen = (RelativeLayout) findViewById(R.id.rl_tuoyunren);
		chengYunren = (RelativeLayout) findViewById(R.id.rl_chengyunren);
		shouHuoRen = (RelativeLayout) findViewById(R.id.rl_shouhuoren);
		shouFei = (RelativeLayout) findViewById(R.id.rl_shoufei);
		RelativeLayout ivReturn = (RelativeLayout) findViewById(R.id.rl_detail_back);
		tvInvoicePrice = (TextView) findViewById(R.id.tv_invoice_price);
		insurePrice = (TextView) findViewById(R.id.tv_insure_price);
		down1 = (ImageView) findViewById(R.id.iv_jt_down1);
		up1 = (ImageView) findViewById(R.id.iv_jt_up1);
		down2 = (ImageView) findViewById(R.id.iv_jt_down2);
		up2 = (ImageView) findViewById(R.id.iv_jt_up2);
		down3 = (ImageView) findViewById(R.id.iv_jt_down3);
		up3 = (ImageView) findViewById(R.id.iv_jt_up3);
		down4 = (ImageView) findViewById(R.id.iv_jt_down4);
		up4 = (ImageView) findViewById(R.id.iv_jt_up4);
		// The button label comes from the Intent, so the caller decides what the action is called.
		// The action itself is chosen later from tradeStatus.
		detailsAccept = (Button) findViewById(R.id.btn_order_details_accept);
		detailsAccept.setOnClickListener(this);
		detailsAccept.setText(buttonStr);
		ivReturn.setOnClickListener(this);
		chengYunren.setOnClickListener(this);
		shouHuoRen.setOnClickListener(this);
		shouFei.setOnClickListener(this);
		tuoYunRen.setOnClickListener(this);

	}

	/**
	 * Every extra must be read before initData runs, because initData puts buttonStr on the button
	 * and the later steps use orderId, tradeStatus and quotationmethod.
	 */
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		// Registers this screen with the application object, which keeps a record of open
		// activities.
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_order_details);
		Intent intent = this.getIntent();
		orderId = intent.getStringExtra("orderId");
		transBegin = intent.getStringExtra("transBegin");
		transEnd = intent.getStringExtra("transEnd");
		// A missing extra gives 0, which shows masked phone numbers and makes the bottom button do
		// nothing.
		tradeStatus = intent.getIntExtra("tradeStatus", 0);
		buttonStr = intent.getStringExtra("buttonStr");
		quotationmethod = intent.getIntExtra("quotationmethod", 0);
		accountType = intent.getStringExtra("sendtype");
		scroll = (ScrollView) findViewById(R.id.sv_order_detail);
		Log.i(TAG, "Order:-->orderId:" + orderId);
		Log.i(TAG, "Order:-->tradeStatus:" + tradeStatus);
		Log.i(TAG, "Order:-->buttonStr:" + buttonStr);
		Log.i(TAG, "Order:-->accountType:" + accountType);

		System.out.println("##############orderId:" + orderId);
		adapter = new CarOrderAdapter();
		initData();
	}

	public static final String TAG = "OrderDetailsActivity";
	private CarOrderAdapter adapter;

	/**
	 * Runs only from message 1, after bean and goodsList are decoded. A null bean leaves every
	 * view untouched, and null optional fields keep their layout text.
	 */
	private void initView() {
		if (bean != null) {
			tvPlateNum.setText(bean.getPlateNum());
			tvStart.setText("出发地：" + bean.getTransBegin());
			tvEnd.setText("到达地：" + bean.getTransEnd());
			// Goods views are filled only when at least one line exists. With several lines, only
			// the first one's name, weight and count appear.
			if (goodsList != null && !goodsList.isEmpty()) {// 订单可能没有货物明细
				tvGoodsName.setText("货物名称：" + goodsList.get(0).getFoodName());
				// When quotationmethod is 3 the weight row shows the fixed text 整车 instead of a
				// tonnage.
				if (quotationmethod == 3) {
					tvGoodsWeight.setText("整车");
				} else {
					tvGoodsWeight.setText("货物重量：" + goodsList.get(0).getWeight()
							+ " 吨");
				}
			}
			// The formatter is used only for note6. Up to two fraction digits are kept, so
			// "3.14159" shows as 3.14 in a locale that uses a dot. The grouping and separator
			// follow the device locale.
			NumberFormat nf = NumberFormat.getNumberInstance();
			nf.setMaximumFractionDigits(2);
			if (goodsList != null && !goodsList.isEmpty()) {
				tvGoodsNum.setText("货物数量：" + goodsList.get(0).getNum());
			}
			if (bean.getSpUnitName() != null) {
				tvConsignName.setText("单位/名称：" + bean.getSpUnitName());
			}
			if (bean.getSpAddress() != null) {
				tvConsignAddress.setText("地址：" + bean.getSpAddress());
			}
			if (bean.getSpUserName() != null) {
				tvContactsName.setText("联系人：" + bean.getSpUserName());
			}
			if (bean.getCarUnitName() != null) {
				tvDriverName.setText("单位/名称：" + bean.getCarUnitName());
			}
			if (bean.getCarAddress() != null) {
				tvDriverAddress.setText("地址：" + bean.getCarAddress());
			}
			if (bean.getCarUserName() != null) {
				tvDriverConsignName.setText("联系人：" + bean.getCarUserName());
			}
			if (bean.getConsignee() != null) {
				tvReceivingName.setText("联系人：" + bean.getConsignee());
			}
			if (bean.getConsigneeAdd() != null) {
				tvReceivingAddress.setText("卸货地址：" + bean.getConsigneeAdd());
			}

			// note6 arrives as a string, and Double.valueOf needs numeric text to format it.
			if (bean.getNote6() == null) {
				tvDiffPrice.setText("追加货款：0￥");
			} else {
				tvDiffPrice.setText("追加货款："
						+ nf.format(Double.valueOf(bean.getNote6())) + "￥");
			}

			// The other money fields are appended as they are, without the formatter, so their
			// look depends on the getters' types.
			tvAppointPrice.setText("线路运费：" + bean.getMoney() + "￥");
			tvPickupPrice.setText("提货运费：" + bean.getPickupmoney() + "￥");
			tvDoorPrice.setText("送货上门费用：" + bean.getDelivermoney() + "￥");
			tvInvoicePrice.setText("发票金额：" + bean.getInvoicemoney() + "￥");
			insurePrice.setText("保险金额：" + bean.getInsurancemoney() + "￥");
			tvTotalPrice.setText("合计总金额：" + bean.getTotalmoney() + "￥");
			// Keeps only the first 7 characters of a phone number longer than 8 characters. For
			// example, an 11-character number keeps 7 characters, and the four stars added below
			// stand in for the rest.
			if ((bean.getSpConTel() != null) && bean.getSpConTel().length() > 8) {
				spConTel = bean.getSpConTel().substring(0, 7);
			}
			if ((bean.getCarContel() != null) && bean.getCarContel().length() > 8) {
				carContel = bean.getCarContel().substring(0, 7);
			}
			if ((bean.getConsigneeCon() != null) && bean.getConsigneeCon().length() > 8){
				consigneeCon = bean.getConsigneeCon().substring(0, 7);
			}
			// Status 0 shows the shortened numbers with "****"; every other status shows the full
			// numbers.
			if (tradeStatus == 0) {
				tvContactsTele.setText("电话：" + spConTel + "****");
				tvDriverTele.setText("电话：" + carContel + "****");
				tvReceivingTele.setText("电话：" + consigneeCon + "****");
			} else {
				tvContactsTele.setText("电话：" + bean.getSpConTel());
				tvDriverTele.setText("电话：" + bean.getCarContel());
				tvReceivingTele.setText("电话：" + bean.getConsigneeCon());
			}
		}

	}

	/**
	 * One listener serves the back area, the four section headers and the bottom button, told
	 * apart by view id.
	 */
	@Override
	public void onClick(View v) {

		// Built on every click but used only in the button branch, where tradeStatus picks the
		// question and the request.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (v.getId()) {
		case R.id.rl_detail_back:
			finish();
			break;
		case R.id.rl_tuoyunren:
			// empCheckFlag flips empFlag and returns the new value. Starting from false, the first
			// tap returns true and hides the rows, with the down arrow showing; the next tap shows
			// them again.
			if (empCheckFlag(empFlag) == true) {
				tvConsignName.setVisibility(View.GONE);
				tvConsignAddress.setVisibility(View.GONE);
				tvContactsName.setVisibility(View.GONE);
				tvContactsTele.setVisibility(View.GONE);
				up1.setVisibility(View.INVISIBLE);
				down1.setVisibility(View.VISIBLE);
			} else {
				tvConsignName.setVisibility(View.VISIBLE);
				tvConsignAddress.setVisibility(View.VISIBLE);
				tvContactsName.setVisibility(View.VISIBLE);
				tvContactsTele.setVisibility(View.VISIBLE);
				up1.setVisibility(View.VISIBLE);
				down1.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.rl_chengyunren:
			if (driverCheckFlag(driverFlag) == true) {
				tvDriverName.setVisibility(View.GONE);
				tvDriverAddress.setVisibility(View.GONE);
				tvDriverConsignName.setVisibility(View.GONE);
				tvDriverTele.setVisibility(View.GONE);
				up2.setVisibility(View.INVISIBLE);
				down2.setVisibility(View.VISIBLE);
			} else {
				tvDriverName.setVisibility(View.VISIBLE);
				tvDriverAddress.setVisibility(View.VISIBLE);
				tvDriverConsignName.setVisibility(View.VISIBLE);
				tvDriverTele.setVisibility(View.VISIBLE);
				up2.setVisibility(View.VISIBLE);
				down2.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.rl_shouhuoren:
			if (receiverCheckFlag(receiverFlag) == true) {
				tvReceivingName.setVisibility(View.GONE);
				tvReceivingAddress.setVisibility(View.GONE);
				tvReceivingTele.setVisibility(View.GONE);
				up3.setVisibility(View.INVISIBLE);
				down3.setVisibility(View.VISIBLE);
			} else {
				tvReceivingName.setVisibility(View.VISIBLE);
				tvReceivingAddress.setVisibility(View.VISIBLE);
				tvReceivingTele.setVisibility(View.VISIBLE);
				up3.setVisibility(View.VISIBLE);
				down3.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.rl_shoufei:
			// moneyFlag starts true, so the first tap flips it to false and hides the fee rows.
			// The next tap shows them and scrolls down.
			if (moneyCheckFlag(moneyFlag) == false) {
				tvAppointPrice.setVisibility(View.GONE);
				tvPickupPrice.setVisibility(View.GONE);
				tvInvoicePrice.setVisibility(View.GONE);
				tvDoorPrice.setVisibility(View.GONE);
				insurePrice.setVisibility(View.GONE);
				tvDiffPrice.setVisibility(View.GONE);
				up4.setVisibility(View.INVISIBLE);
				down4.setVisibility(View.VISIBLE);
			} else {
				tvAppointPrice.setVisibility(View.VISIBLE);
				tvPickupPrice.setVisibility(View.VISIBLE);
				insurePrice.setVisibility(View.VISIBLE);
				tvDoorPrice.setVisibility(View.VISIBLE);
				tvInvoicePrice.setVisibility(View.VISIBLE);
				tvDiffPrice.setVisibility(View.VISIBLE);
				up4.setVisibility(View.VISIBLE);
				down4.setVisibility(View.INVISIBLE);
				// Posting defers the scroll until after this click is handled, so it runs once the
				// fee rows have been made visible and can bring them into view at the bottom.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						scroll.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			}
			break;
		case R.id.btn_order_details_accept:
			// Status 1 sends acceptance, status 2 sends arrival and status 3 sends the shipper's
			// receipt, each after a confirmation dialog. Any other status ignores the tap.
			if (tradeStatus == 1) {
				builder.setTitle("提示");
				builder.setMessage("是否确认接单?");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								initOrderData(orderId);

							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			} else if (tradeStatus == 2) {
				builder.setTitle("提示");
				builder.setMessage("是否确认到货?");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								initGoodsData(orderId);

							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			} else if (tradeStatus == 3) {
				builder.setTitle("提示");
				builder.setMessage("是否确认到货?");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								initEmpGoodsData(orderId);
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
			break;
		}
	}

	/**
	 * Flips driverFlag and returns its new value. The argument is always the current flag, so the
	 * result is simply its opposite.
	 */
	public boolean driverCheckFlag(boolean flag) {
		if (flag) {
			driverFlag = false;
		} else {
			driverFlag = true;
		}
		return driverFlag;
	}

	public boolean empCheckFlag(boolean flag) {
		if (flag) {
			empFlag = false;
		} else {
			empFlag = true;
		}
		return empFlag;
	}

	public boolean receiverCheckFlag(boolean flag) {
		if (flag) {
			receiverFlag = false;
		} else {
			receiverFlag = true;
		}
		return receiverFlag;
	}

	/**
	 * Flips moneyFlag in the same way as the other three; only the caller reads the result the
	 * other way round.
	 */
	public boolean moneyCheckFlag(boolean flag) {
		if (flag) {
			moneyFlag = false;
		} else {
			moneyFlag = true;
		}
		return moneyFlag;
	}

	/** 运单详情接单按钮 */
	public void initOrderData(final String orderId) {
		// Runs the acceptance request through LogicClass and passes the reply to mHandler as
		// message 3. On a parse failure no message is sent, so no toast appears and the button
		// stays.
		new LogicClass(this, "提示", "正在获取数据,请稍候...") {
			@Override
			public void init() {
				Map paramMap3 = new HashMap();
				paramMap3.put("outTradeNo", orderId);
				String result3 = HttpUtil.getJson(paramMap3,
						"accountConfirmAccept.add");
				// Replaces the shared mapper field on each call; each request reads its reply with
				// the instance it has just made.
				mapper = new ObjectMapper();
				try {
					JsonNode jsonNode3 = mapper.readTree(result3);
					bodyNode3 = jsonNode3.get("body").get("Object").toString();
					Message msg = Message.obtain();
					msg.what = 3;
					mHandler.sendMessage(msg);
				} catch (JsonProcessingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** 运单详情确认到货按钮 */
	public void initGoodsData(final String orderId) {
		new LogicClass(this, "提示", "正在获取数据,请稍候...") {
			@Override
			public void init() {
				Map paramMap4 = new HashMap();
				paramMap4.put("outTradeNo", orderId);
				// Same pattern as initOrderData, but calls the arrival endpoint and hands the
				// reply to message 4.
				String result4 = HttpUtil.getJson(paramMap4,
						"accountConfirmArrive.add");
				mapper = new ObjectMapper();
				try {
					JsonNode jsonNode4 = mapper.readTree(result4);
					bodyNode4 = jsonNode4.get("body").get("Object").toString();
					Message msg = Message.obtain();
					msg.what = 4;
					mHandler.sendMessage(msg);
				} catch (JsonProcessingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** 运单详情托运人确认收货按钮 */
	public void initEmpGoodsData(final String orderId) {
		new LogicClass(this, "提示", "正在获取数据,请稍候...") {
			@Override
			public void init() {
				Map paramMap5 = new HashMap();
				paramMap5.put("outTradeNo", orderId);
				// Same pattern, but calls the shipper receipt endpoint and hands the reply to
				// message 5.
				String result5 = HttpUtil.getJson(paramMap5,
						"accountShipperConfirmReceive.add");
				mapper = new ObjectMapper();
				try {
					JsonNode jsonNode5 = mapper.readTree(result5);
					bodyNode5 = jsonNode5.get("body").get("Object").toString();
					Message msg = Message.obtain();
					Log.i(TAG, "body3 = " + bodyNode5);
					msg.what = 5;
					mHandler.sendMessage(msg);
				} catch (JsonProcessingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

}
