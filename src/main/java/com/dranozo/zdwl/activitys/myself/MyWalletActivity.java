/*
 * Shows a wallet balance that the launching screen passes in and links to recharge, withdrawal and
 * record screens. onCreate binds the views through init, then reads the balance string from the
 * intent's "bundle" extra under "num". It shows that string with a currency sign and shows the tip
 * view only when the value is below 200. onClick sends each tapped control to its screen. onResume
 * and onPause open and close a named Baidu StatService page around each time the screen is
 * visible.
 */
package com.dranozo.zdwl.activitys.myself;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.myself.deal.DealRecordActivity;
import com.dranozo.zdwl.activitys.myself.deal.RechargeActivity;
import com.dranozo.zdwl.activitys.myself.deal.TixianActivity;
import com.dranozo.zdwl.common.MyApplication;

/**
 * 我的钱包
 * 
 */
public class MyWalletActivity extends Activity implements View.OnClickListener {
	private TextView mw_text;
	private Intent intent;
	private String text;
	private RelativeLayout qb_back;
	// 充值
	private Button btn_recharge;
	// 提现
	private Button btn_tixian;
	
	private RelativeLayout rl_recharge;//充值明细
	private RelativeLayout rl_tixian;//提现明细
	private RelativeLayout rl_pay;//支付明细
	private RelativeLayout rl_income;//收益明细
	private TextView tv_tip;//提示信息
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mywallet);
		// 初始化控件
		init();

		// init must already have run, because mw_text and tv_tip are first assigned there.
		intent = getIntent();
		// The caller must supply a Bundle under "bundle" holding the balance string under "num".
		Bundle bundle = intent.getBundleExtra("bundle");
		text = bundle.getString("num");
		mw_text.setText("\uffe5" + text);
        // A null or empty balance counts as 0, so the tip shows. For example, "150.5" gives 150.5
        // < 200 and shows the tip, while "200" hides it. A non-numeric string throws
        // NumberFormatException from Double.valueOf.
        double a=0;
        if(text!=null&& !text.equals("")){
        	a=Double.valueOf(text);
        }      
        if(a<200){
        	tv_tip.setVisibility(View.VISIBLE);
        }else{
        	tv_tip.setVisibility(View.GONE);
        }
	}

	private void init() {
		//返回
		qb_back = (RelativeLayout) findViewById(R.id.qb_back);
		qb_back.setOnClickListener(this);
		//充值
		btn_recharge = (Button) findViewById(R.id.btn_recharge);
		btn_recharge.setOnClickListener(this);
		//提现
		btn_tixian = (Button) findViewById(R.id.btn_tixian);
		btn_tixian.setOnClickListener(this);
		
		mw_text = (TextView) findViewById(R.id.mw_yue);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		
		rl_recharge = (RelativeLayout) findViewById(R.id.rl_recharge);
		rl_recharge.setOnClickListener(this);
		rl_tixian = (RelativeLayout) findViewById(R.id.rl_tixian);
		rl_tixian.setOnClickListener(this);
		rl_pay = (RelativeLayout) findViewById(R.id.rl_pay);
		rl_pay.setOnClickListener(this);
		rl_income = (RelativeLayout) findViewById(R.id.rl_income);
		rl_income.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The four detail rows all open DealRecordActivity and differ only in the "fgIndex" extra,
		// from 0 for recharge to 3 for income.
		switch (v.getId()) {
		case R.id.btn_recharge:
			intent = new Intent(this, RechargeActivity.class);
			startActivity(intent);
			break;
		case R.id.qb_back:
			finish();
			break;
		case R.id.btn_tixian:
			intent = new Intent(this, TixianActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_recharge://充值明细
			intent = new Intent(this, DealRecordActivity.class);
			intent.putExtra("fgIndex", 0);
			startActivity(intent);
			break;
		case R.id.rl_tixian://提现明细
			intent = new Intent(this, DealRecordActivity.class);
			intent.putExtra("fgIndex", 1);
			startActivity(intent);
			break;
		case R.id.rl_pay://支付明细
			intent = new Intent(this, DealRecordActivity.class);
			intent.putExtra("fgIndex", 2);
			startActivity(intent);
			break;
		case R.id.rl_income://收益明细
			intent = new Intent(this, DealRecordActivity.class);
			intent.putExtra("fgIndex", 3);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		// 视图显示时调用
		StatService.onPageStart(this, "我的钱包");
		StatService.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		// 视图不显示时调用
		StatService.onPageEnd(this, "我的钱包");
		StatService.onPause(this);
		super.onPause();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Calling overridePendingTransition right after finish sets the closing animation for
		// every path that calls finish, including the back area.
		overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
	}
}
