/*
 * Hosts the main tab bar: the home and myself tabs swap fragments into layout_content, while the
 * order, build-shop and message tabs open other activities and then clear the selection. An
 * "account_type" preference of 0 unlocks the car-owner screens; any other value sends those tabs
 * to LoginActivity or BuildShopActivity. onStart reads a classFlag from the launching intent or
 * from preferences to jump straight to a screen, resetting the stored flag to 0 after use. Back
 * presses first go to the home fragment's view, then need a second press within two seconds to
 * finish.
 */
package com.dranozo.zdwl.activitys.car;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.LoginActivity;
import com.dranozo.zdwl.activitys.car.order.CarOrderActivity;
import com.dranozo.zdwl.activitys.myself.ad.AdActivity;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.common.MyJpush;
import com.dranozo.zdwl.fragment.DriverMySelfFrag;
import com.dranozo.zdwl.fragment.HomeFragment;
import com.dranozo.zdwl.fragment.MessageFragment;
import com.dranozo.zdwl.fragment.OrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于包含所有Fragment的主Activity
 * 
 */
public class CarHomeActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

	/* 用于表示Fragment的集合 */
	private List<Fragment> fragments;
	
	/**
	 * Filled by ViewUtils.inject in onCreate, so it is null before that call.
	 */
	private @ViewInject(R.id.main_radio) RadioGroup main_radio;
	
	/* 用于判断启动后要跳转到哪个页面 */
	private int classFlag;
	
	/* 使用SharedPreferences保存用户的登录信息 */
	private SharedPreferences shared;
	private  @ViewInject(R.id.iv_rb_buildshop)  ImageView iv_rb_buildshop;
	private RadioButton rb_buildshop;
	/**
	 * Tab position last chosen; onStart tests it against 3 to keep the myself tab instead of
	 * returning to home.
	 */
	private int index = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		shared = getSharedPreferences("dranozo", MODE_PRIVATE);
		setContentView(R.layout.activity_main);

		rb_buildshop = (RadioButton) findViewById(R.id.rb_buildshop);

		// Restores the value written under "index" in onSaveInstanceState.
		if(savedInstanceState != null) {
			index = savedInstanceState.getInt("index");
		}

		// 初始化Fragment
		initFragments();

		// 获取所有控件
		ViewUtils.inject(this);
		// The listener is set before check so that checking rb_home fires onCheckedChanged and
		// shows fragment 0, which needs the fragment list built above.
		main_radio.setOnCheckedChangeListener(this);
		main_radio.check(R.id.rb_home);	// 默认选择HomeFragment

		// 初始化极光推送
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		// push别名初始化
		if(shared.getString("accountName", "").length() > 10) {
            // As after login, the alias is set only for names longer than 10 characters.
            new MyJpush().pushInit(this,shared.getString("accountName", ""));
        }
	}

	/**
	 * List positions are the indices passed to changeFragment: 0 home, 1 order, 2 message, 3
	 * myself; only 0 and 3 are ever shown.
	 */
	private void initFragments() {
		fragments = new ArrayList<Fragment>();
		fragments.add(new HomeFragment());
		fragments.add(new OrderFragment());
		fragments.add(new MessageFragment());
		fragments.add(new DriverMySelfFrag());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Intent intent;
		switch (checkedId) {
		case R.id.rb_home:
			index = 0;
			changeFragment(0);
			break;
		case R.id.rb_order:

			index = 1;
			if(shared.getInt("account_type", -1) == 0){
				// check(-1) clears the group so the same tab fires again on the next tap, since
				// tapping an already checked button reports no change.
				main_radio.check(-1);

				intent = new Intent();
				intent.putExtra("classType", 1);
				intent.setClass(getApplication(), CarOrderActivity.class);
				startActivity(intent);
			}else{
				main_radio.check(-1);

				intent = new Intent();
				intent.setClass(getApplication(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.rb_buildshop:
			index = 0;

			intent = new Intent();
			// 判断用户登录情况以及用户类型
			if(shared.getInt("account_type", -1) == 0){
				main_radio.check(-1);

				// account_type 0 opens PublishActivity; any other value, including -1 when nobody
				// is logged in, opens BuildShopActivity below.
				intent.setClass(this, PublishActivity.class);
				startActivity(intent);
			}else{
				main_radio.check(-1);

				intent.setClass(this, BuildShopActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.rb_message:
			index = 2;
			if(shared.getInt("account_type", -1) == 0){
				main_radio.check(-1);
				intent = new Intent();

				intent.setClass(getApplication(), SendAdActivity.class);
				startActivity(intent);
			}else{
				main_radio.check(-1);
				intent = new Intent();
				intent.setClass(getApplication(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.rb_myself:

			index = 3;
			if(shared.getInt("account_type", -1) == 0){
				changeFragment(3);
			}else{
				main_radio.check(-1);

				intent = new Intent();
				intent.setClass(getApplication(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 切换显示的Fragment
	 **/
	private void changeFragment(int index) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		Fragment fragment = fragments.get(index);
		transaction.replace(R.id.layout_content, fragment);
		// commitAllowingStateLoss lets the switch go through even after state was saved, as when
		// onStart checks a tab; such a change may then be lost on recreation.
		transaction.commitAllowingStateLoss();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The intent extra wins over the stored flag; removing it means later onStart calls on the
		// same intent fall back to the preference.
		classFlag = getIntent().getIntExtra("classFlag", shared.getInt("classFlag", 0));	// intent 传来的或上次存入的classFlag
		getIntent().removeExtra("classFlag");
		SharedPreferences.Editor  editor = shared.edit();
		// Label and icon: -1 shows the build-shop button, 0 the publish button; other values leave
		// the layout's defaults.
		if (shared.getInt("account_type", -1) == -1){
			rb_buildshop.setText("建店");
			iv_rb_buildshop.setImageResource(R.drawable.jd_batn);
		}else if (shared.getInt("account_type", -1) == 0){
			rb_buildshop.setText("发");
			iv_rb_buildshop.setImageResource(R.drawable.fa_batn);
		}
		// 根据classFlag跳转到对应的页面，跳转后重置classFlag
		if (shared.getInt("account_type", -1) == 0)
		{ // 当前用户为车主
			// classFlag 2 opens orders, 3 selects myself and 4 opens AdActivity, each resetting
			// the stored flag to 0; otherwise home is checked unless index is 3, where flag 1 is
			// reset and myself is checked again.
			if(classFlag == 2){
				editor.putInt("classFlag", 0);
				editor.commit();
				Intent intent = new Intent();
				intent.putExtra("classType", 1);
				intent.setClass(getApplication(), CarOrderActivity.class);
				startActivity(intent);
			} else if (classFlag == 3){
				editor.putInt("classFlag", 0);
				editor.commit();
				main_radio.check(R.id.rb_myself);
			} else if (classFlag == 4){
				editor.putInt("classFlag", 0);
				editor.commit();
				Intent intent = new Intent();
				intent.setClass(getApplication(), AdActivity.class);
				startActivity(intent);
			} else {
				if (index != 3) {
					main_radio.check(R.id.rb_home);
				} else if (classFlag == 1) {
					editor.putInt("classFlag", 0);
					editor.commit();
					main_radio.check(R.id.rb_myself);
				}
			}
		}
	}


	@Override
	public void onBackPressed() {

		HomeFragment hf = (HomeFragment) fragments.get(0);
		// onPressBack returns true when the home view used the press, in which case the activity
		// stays.
		if(!hf.mainView.onPressBack())
			finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("index",index);
	}

	@Override
	protected void onDestroy() {
		try {
			// An IllegalStateException from the superclass teardown is caught and ignored.
			super.onDestroy();
		}catch(IllegalStateException e) {

		}
	}

	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always shows it.
	 */
	private long firstTime = 0;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		switch (keyCode){
			case KeyEvent.KEYCODE_BACK:
				if (((HomeFragment) fragments.get(0)).mainView.onPressBack()) {
					return true;// 先收起首页展开的选择视图
				}
				long secondTime = System.currentTimeMillis();
				// Example: after the toast at 9000 ms, a press at 10000 ms is 1000 ms later and
				// finishes; one at 11500 ms shows the toast again and restarts the window.
				if (secondTime - firstTime > 2000) {
					Toast.makeText( this, "再按一次退出程序", Toast.LENGTH_SHORT ).show();
					firstTime = secondTime;
					return true;
				} else {
					finish();
				}
				break;
		}
		return super.onKeyUp(keyCode, event);
	}

}
