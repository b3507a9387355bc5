/*
 * Lets the user type or pick a recharge amount and hands it to PayTypeActivity with order type
 * "04" and an order number from TradeUtil. Two radio groups share six preset amounts.
 * onCheckedChanged keeps the groups mutually exclusive and writes the chosen amount into the text
 * field, and onClick reads only that field, so a typed value and a preset go the same way.
 * onResume and onPause report page start and end to Baidu StatService under one page name.
 */
package com.dranozo.zdwl.activitys.myself.deal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.goods.PayTypeActivity;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.TradeUtil;

/**
 * 账户充值
 */
public class RechargeActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private EditText et_money;
	private Button btn_2recharge;// 去充值

	private RadioGroup rg_recharge1, rg_recharge2;

	private String rechargeMoney;

	private RelativeLayout rl_back;// 返回
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_recharge);
		init();
	}
	private void init() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);

		btn_2recharge = (Button) findViewById(R.id.btn_2recharge);
		btn_2recharge.setOnClickListener(this);
		et_money = (EditText) findViewById(R.id.et_money);

		rg_recharge1 = (RadioGroup) findViewById(R.id.rg_recharge1);
		rg_recharge1.setOnCheckedChangeListener(this);
		rg_recharge2 = (RadioGroup) findViewById(R.id.rg_recharge2);
		rg_recharge2.setOnCheckedChangeListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:// 返回
			finish();
			break;
		case R.id.btn_2recharge:// 去充值
			Intent intent = new Intent(this,PayTypeActivity.class);
			String order_type="04";
			// The order number is made before the amount is checked, so a blank amount still
			// generates one, which is then dropped.
			String outTradeNo = TradeUtil.makeOrderID(order_type);
			rechargeMoney = et_money.getText().toString().trim();
			// Only emptiness after trimming is checked here, and the amount is passed on as the
			// raw string.
			if(rechargeMoney.equals("")){
				Toast.makeText(this, "请输入要充值的金额", Toast.LENGTH_SHORT).show();
				return;
			}
			intent.putExtra("rechargeMoney", rechargeMoney);
			intent.putExtra("order_type", order_type);
			intent.putExtra("outTradeNo", outTradeNo);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (group.getId()) {
		case R.id.rg_recharge1:
			// Clearing the other group fires its listener, which would run this method again with
			// checkedId -1. Detaching that listener first stops the re-entry, and the end of this
			// method attaches it again.
			if (rg_recharge2.getCheckedRadioButtonId() != -1) {
				rg_recharge2.setOnCheckedChangeListener(null);
				rg_recharge2.clearCheck();
			}
			switch (checkedId) {
			case R.id.rb_1:
				et_money.setText("10");
				break;
			case R.id.rb_2:
				et_money.setText("50");
				break;
			case R.id.rb_3:
				et_money.setText("100");
				break;
			}
			break;
		case R.id.rg_recharge2:
			if (rg_recharge1.getCheckedRadioButtonId() != -1) {
				rg_recharge1.setOnCheckedChangeListener(null);
				// check(-1) clears the selection in the same way as clearCheck does for the other
				// group.
				rg_recharge1.check(-1);
			}
			switch (checkedId) {
			case R.id.rb_4:
				et_money.setText("200");
				break;
			case R.id.rb_5:
				et_money.setText("500");
				break;
			case R.id.rb_6:
				et_money.setText("1000");
				break;
			}
			break;
		}
		// Both listeners are attached again on every call, so each group reacts to the user's next
		// choice after the other was cleared.
		rg_recharge1.setOnCheckedChangeListener(this);
		rg_recharge2.setOnCheckedChangeListener(this);
	}
	@Override
	protected void onResume() {
		StatService.onPageStart(this, "充值");
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPageEnd(this, "充值");
		StatService.onPause(this);
		super.onPause();
	}
}
