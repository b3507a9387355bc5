/*
 * Shows a payment-success page whose button label, link visibility and a stored classFlag depend
 * on the order_type extra. On any exit it opens a home screen chosen by the stored account_type.
 * onCreate reads both values and commits classFlag to the "dranozo" preferences. The back area,
 * the main button, the order link and the hardware back key all start CarHomeActivity for type 0
 * or EmpHomeActivity for type 1, then finish this activity.
 */
package com.dranozo.zdwl.activitys.goods;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.car.CarHomeActivity;
import com.dranozo.zdwl.common.MyApplication;

public class PayOkActivity extends Activity implements View.OnClickListener {

	private RelativeLayout rl_back;
	/**定义页面控件*/
	private TextView tv_2order;
	private Button btn_2home;
	/**保存类型标志,*/
	private SharedPreferences.Editor editor;
	/**
	 * Read once in onCreate and -1 when the key is absent; in that case every exit path only
	 * finishes, without starting a home screen.
	 */
	private int account_type;
	private String order_type;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);  //添加到Application中进行统一管理
		setContentView(R.layout.activity_pay_ok);
		/**定义需要使用的参数*/
		editor = getSharedPreferences("dranozo", MODE_PRIVATE).edit();
		account_type = getSharedPreferences("dranozo", MODE_PRIVATE).getInt("account_type", -1);
		//接收数据
		order_type = getIntent().getStringExtra("order_type");
		/**初始化控件*/
		init();
		// Mapping as committed: "04" gives classFlag 3, "06" gives 4, "13" gives 2, and "03" ends
		// at 5 because its last put wins. Any other value, including a missing extra (null), gives
		// 2. Only "04" and "06" keep the order link visible.
		if("04".equals(order_type)){
			//充值
			btn_2home.setText("查看余额");
			editor.putInt("classFlag", 3);
		}else if("06".equals(order_type)){
			//广告
			btn_2home.setText("查看广告");
			editor.putInt("classFlag", 4);
		}else if("13".equals(order_type)){
			//订单
			btn_2home.setText("查看订单");
			editor.putInt("classFlag", 2);
			//隐藏查看按钮
			tv_2order.setVisibility(View.GONE);
			editor.putInt("classFlag", 2);
		}else if("03".equals(order_type)){
			//货主订单
			btn_2home.setText("查看订单");
			editor.putInt("classFlag", 2);
			//隐藏查看按钮
			tv_2order.setVisibility(View.GONE);
			editor.putInt("classFlag", 5);
		}else{
			//其他订单
			btn_2home.setText("查看订单");
			tv_2order.setVisibility(View.GONE);
			editor.putInt("classFlag", 2);
		}
		// Nothing reaches the preferences until this commit, so all puts above are applied
		// together.
		editor.commit();
	}

	private void init() {
		tv_2order=(TextView) findViewById(R.id.tv_2order);
		//添加下划线
		tv_2order.setText(Html.fromHtml("<u>查看订单</u>"));
		tv_2order.setOnClickListener(this);
		rl_back=(RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		btn_2home=(Button) findViewById(R.id.btn_2home);
		btn_2home.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// rl_back and btn_2home share one path; the link differs only in forcing classFlag back to
		// 2 first, which overrides the 3 or 4 chosen in onCreate.
		switch (v.getId()) {
		case R.id.rl_back:
		case R.id.btn_2home:
			/**根据账户类型，确定跳转的界面*/
			if(account_type == 0){
				/**有车用户*/
				Intent intent = new Intent(PayOkActivity.this, CarHomeActivity.class);
				startActivity(intent);
			}else if(account_type == 1){
				/**有货用户*/
				Intent intent = new Intent(PayOkActivity.this, EmpHomeActivity.class);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.tv_2order:
			/**修改classFlag值*/
			editor.putInt("classFlag", 2);
			editor.commit();
			if(account_type == 0){
				/**有车用户*/
				/**跳转到订单界面*/
				Intent intent =new Intent(PayOkActivity.this, CarHomeActivity.class);
				startActivity(intent);
			}else if(account_type == 1){
				/**有货用户*/
				/**跳转到订单界面*/
				Intent intent = new Intent(PayOkActivity.this, EmpHomeActivity.class);
				startActivity(intent);
			}
			finish();
			break;
		default:
			break;
		}
	}
/**系统返回按钮点击事件*/		
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key is handled on key up and consumed by returning true, so the default back
		// behaviour never runs and navigation matches the on-screen back area.
		case KeyEvent.KEYCODE_BACK:
			/**根据账户类型，确定跳转的界面*/
			if(account_type == 0){
				/**有车用户*/
				Intent intent = new Intent(PayOkActivity.this, CarHomeActivity.class);
				startActivity(intent);
			}else if(account_type == 1){
				/**有货用户*/
				Intent intent = new Intent(PayOkActivity.this, EmpHomeActivity.class);
				startActivity(intent);
			}
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	protected void onResume() {
		StatService.onPageStart(this, "支付成功提示页");
		StatService.onResume(this);//注意此语句必须放在onResume，不能放在onCreate中
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPageEnd(this, "支付成功提示页");
		StatService.onPause(this);//注意此语句必须放在onPause，不能放在onCreate中
		super.onPause();
	}
}
