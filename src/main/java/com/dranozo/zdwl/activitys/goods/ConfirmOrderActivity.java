/*
 * Shows an order awaiting confirmation and lets the user pick who pays. onCreate binds the views
 * in init, reads outTradeNo and order_type from the intent, and calls getConn. getConn fetches the
 * order summary and its goods lines by outTradeNo from two services. A Handler on the main thread
 * parses both JSON bodies into bean and goodsList, and initView fills the screen from them. The
 * pay button then either opens PayTypeActivity with the order number or shows a notice that the
 * consignee was told by SMS to pay and opens EmpHomeActivity.
 */
package com.dranozo.zdwl.activitys.goods;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.trade.TYwOrderCheck;
import com.dranozo.engine.data.trade.TYwOrderLine;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 货主确认订单
 *
 */
public class ConfirmOrderActivity extends Activity implements View.OnClickListener
{
	private RelativeLayout rl_back, rl_mendaomen, rl_shangmenti, rl_invoice, rl_insurance;
	private TextView tv_tradeSubject, tv_plateNum, tv_foodName, tv_money, tv_num, tv_delivermoney, tv_pickupmoney, tv_totalmoney, tv_outTradeNo, tv_consignee, tv_consigneeCon, tv_consigneeAdd, tv_crt_date, tv_invoiceMoney, tv_insurancemoney;
	private Button btn_2pay, btn_cancel, btn_back;
	private RadioGroup rg_payer;

	private SharedPreferences shared;
	private TYwOrderCheck bean;
	private List<TYwOrderLine> goodsList;

	/**
	 * bodyNode holds the order summary JSON and bodyNode2 holds the goods-line array JSON. Both
	 * are set by the request in getConn before message 1 is sent, and both are parsed in the
	 * Handler.
	 */
	private String bodyNode, bodyNode2;

	/**
	 * Pricing mode of the first goods line, as rendered in initView: 1 by weight, 2 by volume, 3
	 * whole vehicle.
	 */
	private int priceType;
	private String order_type, outTradeNo;

	/**
	 * Kept so initView can read tradeSubject from the launch intent later; the local intents in
	 * onClick shadow it.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_confirmorder);
		init();// 设置控件
		shared = getSharedPreferences("dranozo", Context.MODE_PRIVATE);
		intent = getIntent();
		// outTradeNo keys both requests and is passed on to the payment screen together with
		// order_type.
		outTradeNo = intent.getStringExtra("outTradeNo");
		order_type = intent.getStringExtra("order_type");
		getConn();

	}

	private void init() {
		tv_tradeSubject = (TextView) findViewById(R.id.tv_tradeSubject);
		tv_plateNum = (TextView) findViewById(R.id.tv_plateNum);
		tv_foodName = (TextView) findViewById(R.id.tv_foodName);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_delivermoney = (TextView) findViewById(R.id.tv_delivermoney);
		tv_pickupmoney = (TextView) findViewById(R.id.tv_pickupmoney);
		tv_totalmoney = (TextView) findViewById(R.id.tv_totalmoney);
		tv_outTradeNo = (TextView) findViewById(R.id.tv_outTradeNo);
		tv_consignee = (TextView) findViewById(R.id.tv_consignee);
		tv_consigneeCon = (TextView) findViewById(R.id.tv_consigneeCon);
		tv_consigneeAdd = (TextView) findViewById(R.id.tv_consigneeAdd);
		tv_crt_date = (TextView) findViewById(R.id.tv_crt_date);
		rl_mendaomen = (RelativeLayout) findViewById(R.id.rl_mendaomen);
		rl_shangmenti = (RelativeLayout) findViewById(R.id.rl_shangmenti);

		rl_invoice = (RelativeLayout) findViewById(R.id.rl_invoice);
		rl_insurance = (RelativeLayout) findViewById(R.id.rl_insurance);
		tv_invoiceMoney = (TextView) findViewById(R.id.tv_invoiceMoney);
		tv_insurancemoney = (TextView) findViewById(R.id.tv_insurancemoney);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		btn_2pay = (Button) findViewById(R.id.btn_2pay);
		btn_2pay.setOnClickListener(this);
		rg_payer = (RadioGroup) findViewById(R.id.rg_payer);
		// This only relabels the pay button. The action taken is decided again from the checked
		// button when it is pressed.
		rg_payer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_fhr:
					btn_2pay.setText("去支付");
					break;
				case R.id.rb_shr:
					btn_2pay.setText("确认订单");
					break;
				}

			}
		});
	}

	private void initView() {

		// Runs only after a successful fetch. goodsList must then hold at least one line, because
		// element 0 is read without a check.
		if (bean != null) {
			tv_tradeSubject.setText(intent.getStringExtra("tradeSubject"));
			tv_plateNum.setText(bean.getPlateNum());

			TYwOrderLine goods = goodsList.get(0);
			priceType = goods.getPriceType();
			// Example: priceType 1 with food name X and weight 10 shows "X(10吨)". Any value
			// outside 1 to 3 leaves the text unchanged.
			switch (priceType) {
			case 1:
				tv_foodName.setText(goods.getFoodName() + "(" + goods.getWeight() + "吨)");
				break;
			case 2:
				tv_foodName.setText(goods.getFoodName() + "(" + goods.getVolume() + "方)");
				break;
			case 3:
				tv_foodName.setText(goods.getFoodName() + "(整车)");
				break;

			}
			tv_money.setText("￥" + bean.getMoney());
			// A missing count is shown as X1.
			int goodsNum = goods.getNum() == null ? 1 : goods.getNum();
			tv_num.setText("X" + goodsNum);
			// Each optional fee row is hidden when its flag or amount is 0. For example, a pickup
			// money of 0 hides that row, while 30 shows "+￥30".
			if (bean.getInsuranceFlag() == 0) {
				rl_insurance.setVisibility(View.GONE);
			} else {
				rl_insurance.setVisibility(View.VISIBLE);
				tv_insurancemoney.setText("+￥" + bean.getInsurancemoney());
			}
			if (bean.getPickupmoney() == 0) {
				rl_shangmenti.setVisibility(View.GONE);
			} else {
				rl_shangmenti.setVisibility(View.VISIBLE);
				tv_pickupmoney.setText("+￥" + bean.getPickupmoney());
			}
			if (bean.getDelivermoney() == 0) {
				rl_mendaomen.setVisibility(View.GONE);

			} else {
				rl_mendaomen.setVisibility(View.VISIBLE);
				tv_delivermoney.setText("+￥" + bean.getDelivermoney());
			}
			if (bean.getInvoiceflag() == 0) {// 判断是否需要回单
				rl_invoice.setVisibility(View.GONE);
			} else {
				rl_invoice.setVisibility(View.VISIBLE);
				tv_invoiceMoney.setText("+￥" + bean.getInvoicemoney());
			}
			// The total is shown as the server sent it; it is not summed here from the fee rows
			// above.
			tv_totalmoney.setText("￥" + bean.getTotalmoney());
			tv_outTradeNo.setText("订单号：" + outTradeNo);
			tv_consignee.setText("联系人:" + bean.getConsignee());
			tv_consigneeCon.setText("联系电话:" + bean.getConsigneeCon());
			tv_consigneeAdd.setText("收货地址:" + bean.getConsigneeAdd());
			tv_crt_date.setText("下单时间:" + bean.getCrt_date());

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
		case R.id.btn_back:
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_2pay:
			// If neither radio button is checked, pressing the button does nothing.
			switch (rg_payer.getCheckedRadioButtonId()) {
			case R.id.rb_fhr:
				// This local intent shadows the field, which still holds the launch intent.
				Intent intent=new Intent(ConfirmOrderActivity.this,PayTypeActivity.class);
				intent.putExtra("outTradeNo", outTradeNo);
				intent.putExtra("order_type", order_type);
				startActivity(intent);
				break;
			case R.id.rb_shr:
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				final Dialog dialog2 = builder.create();
				builder.setTitle("提示");
				builder.setMessage("订单已通过短信的形式通知收货人支付");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog2.dismiss();
						Intent intent=new Intent(ConfirmOrderActivity.this,EmpHomeActivity.class);
						intent.putExtra("classFlag", 2);
						startActivity(intent);
					}
				});
				builder.show();
				break;
			}
			break;
		}
	}

	private void getConn() {

		// Created on the main thread inside getConn, so parsing and initView run there once the
		// request sends message 1.
		final Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:

					Type type = new TypeToken<TYwOrderCheck>() {
					}.getType();
					Gson gson = new Gson();
					bean = gson.fromJson(bodyNode, type);

					Type listType = new TypeToken<ArrayList<TYwOrderLine>>() {
					}.getType();
					goodsList = gson.fromJson(bodyNode2, listType);
					
					initView();
					break;
				}
			}
		};
		new LogicClass(ConfirmOrderActivity.this, "提示", "正在获取数据,请稍候...") {
			@Override
			public void init() {
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("outTradeNo", outTradeNo);
				Map<String, Object> paramMap2 = new HashMap<String, Object>();
				paramMap2.put("outTradeNo", outTradeNo);
				Log.e("确认订单......................", outTradeNo + "");
				// The two requests run one after the other. Both must succeed and parse before the
				// message is sent; otherwise the stack trace is printed and the screen stays
				// unfilled.
				String result = HttpUtil.getJson(paramMap, "FindCheckTradeinfo.get");
				String result2 = HttpUtil.getJson(paramMap2, "FindCheckAttachTradeinfo.get");

				ObjectMapper mapper = new ObjectMapper();
				try {
					JsonNode jsonNode = mapper.readTree(result);
					// Only body.Object of each response is kept, as raw JSON text that Gson later
					// turns into typed objects.
					bodyNode = jsonNode.get("body").get("Object").toString();
					JsonNode jsonNode2 = mapper.readTree(result2);
					bodyNode2 = jsonNode2.get("body").get("Object").toString();
					Message msg = Message.obtain();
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
	@Override
	protected void onResume()
	{
		// The same page label goes to onPageStart here and to onPageEnd in onPause, so the
		// statistics service can pair the two calls.
		StatService.onPageStart(this, "货主确认订单");
        StatService.onResume(this);
        super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		StatService.onPageEnd(this, "货主确认订单");
        StatService.onPause(this);
        super.onPause();
	}
}
