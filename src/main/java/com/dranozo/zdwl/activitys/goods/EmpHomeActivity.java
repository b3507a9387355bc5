/*
 * Runs the shipper's main screen: a RadioGroup of tabs where only the home and self tabs swap
 * fragments in place, while the order, message and shipping tabs clear the selection and launch
 * other activities, or the login screen, depending on the stored account type. onCreate builds the
 * fragment list, injects the views, wires the listeners and initialises push. onStart then reads a
 * classFlag from the launching Intent or from shared preferences, resets it, and routes to a
 * screen. The tab index survives recreation through onSaveInstanceState, and two back presses
 * within two seconds finish the activity.
 */
package com.dranozo.zdwl.activitys.goods;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.LoginActivity;
import com.dranozo.zdwl.activitys.car.order.GoodsOrderActivity;
import com.dranozo.zdwl.activitys.goods.huoorderManager.HuoOrderManagerActivity;
import com.dranozo.zdwl.activitys.message.MessageCenterActivity;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.common.MyJpush;
import com.dranozo.zdwl.fragment.EmpMessageFragment;
import com.dranozo.zdwl.fragment.EmpMySelfFragment;
import com.dranozo.zdwl.fragment.EmployerHomeFragment;
import com.dranozo.zdwl.fragment.EmployerOrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 货主主界面类.
 *
 */
public class EmpHomeActivity extends FragmentActivity implements
        RadioGroup.OnCheckedChangeListener {
    public static final String TAG = "EmpHomeActivity";
    /**
     * Current tab index, saved and restored across recreation; onStart also reads it, so a value
     * of 3 keeps the self tab instead of forcing the home tab.
     */
    private int index;
    private SharedPreferences shared;
    /**
     * 定义Intent对象.
     */
    private Intent intent1;

    @ViewInject(R.id.main_radio)
    private RadioGroup main_radio;



    /**
     * 发货按钮.
     */
    @ViewInject(R.id.iv_rb_buildshop)
    private ImageView iv_rb_buildshop;
    /**
     * 定义显示fragment的列表.
     */
    private List<Fragment> fragments;

    /**
     * 页面跳转标志.
     */
    private int classFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this); // 添加到Application中进行统一管理
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        shared = getSharedPreferences("dranozo", MODE_PRIVATE);

        setContentView(R.layout.activity_employer);
        // Must run before main_radio.check(R.id.rb_home) below, because the listener calls
        // changeFragment, which reads this list.
        initFragments();
        // Injection must precede any use of iv_rb_buildshop or main_radio, which stay null until
        // then.
        ViewUtils.inject(this);
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt("index");
        }
        iv_rb_buildshop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first guarantees a change event for rb_buildshop even if it were
                // somehow still checked.
                main_radio.check(-1);
                main_radio.check(R.id.rb_buildshop);
            }
        });
        // The listener is registered before the initial check, so selecting rb_home immediately
        // shows the home fragment.
        main_radio.setOnCheckedChangeListener(this);
        main_radio.check(R.id.rb_home);

        // 初始化JPush
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        /** 账号长度超过10位时初始化推送 */
        if (shared.getString("accountName", "").length() > 10) {
            // Push is set up only when the stored account name is longer than 10 characters; a
            // missing name defaults to "" and is skipped.
            new MyJpush().pushInit(EmpHomeActivity.this, shared.getString("accountName", ""));
        }

    }

    /**
     * 初始化fragment.
     */
    private void initFragments() {
        fragments = new ArrayList<Fragment>();

        fragments.add(new EmployerHomeFragment());// 货主首页
        fragments.add(new EmployerOrderFragment());// 货主订单
        fragments.add(new EmpMessageFragment()); // 消息中心
        fragments.add(new EmpMySelfFragment());// 个人中心
    }

    /**
     * 监听器.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        // check(-1) re-enters this method with -1, which matches no case, so clearing the
        // selection has no side effects and lets the same tab fire again later.
        switch (checkId) {
            case R.id.rb_home:// 货主首页
                index = 0;
                changeFragment(index);
                break;
            case R.id.rb_order:// 货主定单
                index = 1;
                // 如果已经登录了
                if (shared.getInt("account_type", -1) == 1) {
                    // An account_type of 1 is treated as logged in; a missing value defaults to -1
                    // and leads to the login screen.
                    main_radio.check(-1);
                    // 跳转到订单界面
                    Intent i = new Intent(getApplicationContext(),
                            GoodsOrderActivity.class);
                    i.putExtra("classType", 2); // 这里是货主跳转到其它界面
                    startActivity(i);
                } else {
                    main_radio.check(-1);
                    // 如果还没有登录，那么提示去登陆
                    Intent intent = new Intent();
                    intent.setClass(getApplication(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rb_buildshop:
                index = 0;
                // 对选项进行清空操作
                main_radio.check(-1);
                // 跳转到发货界面
                if (intent1 == null) {
                    // A non-null intent1 blocks a second DeliverGoodsActivity launch until onStart
                    // resets the field to null.
                    intent1 = new Intent();
                    intent1.setClass(EmpHomeActivity.this, DeliverGoodsActivity.class);
                    startActivity(intent1);

                }
                break;
            case R.id.rb_message:// 消息中心
                index = 2;

                if (shared.getInt("account_type", -1) == 1) {
                    main_radio.check(-1);
                    // 如果已经登陆过过
                    Intent intent = new Intent(getApplicationContext(),
                            MessageCenterActivity.class);
                    startActivity(intent);
                } else {
                    main_radio.check(-1);
                    // 如果还没有登录，那么提示去登陆
                    Intent intent = new Intent();
                    intent.setClass(getApplication(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rb_myself:
                index = 3;
                // 用户是否已登录
                if (shared.getInt("account_type", -1) == 1) {
                    // 如果已经登录了
                    changeFragment(index);
                } else {
                    // The selection is cleared so the self tab stays selectable after returning
                    // from login.
                    main_radio.check(-1);
                    // 如果还没有登录，那么提示去登陆
                    Intent intent = new Intent();
                    intent.setClass(getApplication(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 切换到对应的fragment.
     *
     * @param index fragment的角标
     */
    private void changeFragment(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // index must be 0 to 3; any other value makes get throw IndexOutOfBoundsException.
        Fragment fragment = fragments.get(index);
        transaction.replace(R.id.layout_content, fragment);
        // Allowing state loss lets onStart switch tabs even after the instance state has been
        // saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 根据classFlag决定显示的界面.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Re-arms the shipping tab after returning from DeliverGoodsActivity.
        intent1 = null;
        // The Intent extra takes priority over the stored preference, which defaults to 0. For
        // example, if a logged-in user launches with classFlag=2, the stored flag is reset to 0
        // and GoodsOrderActivity opens with classType 2.
        classFlag = getIntent().getIntExtra("classFlag", shared.getInt("classFlag", 0));
        // Removing the extra stops every later onStart from routing again on the same flag.
        getIntent().removeExtra("classFlag");
        SharedPreferences.Editor editor = shared.edit();
        if (shared.getInt("account_type", -1) == 1) {
            if (classFlag == 2) { // 显示订单
                // 重置状态
                editor.putInt("classFlag", 0);
                editor.commit();
                // 跳转到订单界面
                Intent i = new Intent(getApplicationContext(),
                        GoodsOrderActivity.class);
                i.putExtra("classType", 2);
                startActivity(i);
            } else if (classFlag == 3) { // 显示余额
                editor.putInt("classFlag", 0);// 重置状态
                editor.commit();
                main_radio.check(R.id.rb_myself);
            } else if (classFlag == 5) {
                editor.putInt("classFlag", 0);// 重置状态
                editor.commit();
                Intent intent = new Intent();
                intent.setClass(getApplication(), HuoOrderManagerActivity.class);
                startActivity(intent);
            } else if (index != 3) {
                main_radio.check(R.id.rb_home); // 默认界面为首页
            } else if (classFlag == 1) {
                editor.putInt("classFlag", 0);// 重置状态
                editor.commit();
                main_radio.check(R.id.rb_myself);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate when savedInstanceState is non-null.
        outState.putInt("index", index);// 保存fragment的角标
    }

    // 忽略销毁时抛出的IllegalStateException
    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
        } catch (IllegalStateException e) {
            //Activity has been destroyed
        }
    }

    /**
     * Time of the last back press that showed the toast; starting at 0 means the first press
     * always shows it.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                // For example, a first press at t shows the toast, and a second press at t+1500 ms
                // gives a difference of 1500, which is not over 2000, so the activity finishes.
                if (secondTime - firstTime > 2000) {
                    Toast.makeText(EmpHomeActivity.this, "再按一次退出程序",
                            Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                    return true;
                } else {
                    finish();
                }
                break;
        }
        // After finish(), control falls through to the default key handling.
        return super.onKeyUp(keyCode, event);
    }

}
