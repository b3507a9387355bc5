/*
 * Runs the second step of password recovery: it shows the phone number passed from MyQRActivity,
 * takes a new password twice and submits it with the SMS code from the first step. Input is
 * checked locally before a LogicClass sends userPassForget.upd. Its init() stores the reply in
 * result and sends what 1 to handler, which maps the result code to a message and closes the
 * screen only on success.
 */
package com.dranozo.zdwl.activitys.myself;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能 登录密码
 */
public class MyQRnextActivity extends Activity implements View.OnClickListener {

    private RelativeLayout zhn_cancel;
    private Button zhn_btn;
    private TextView zhn_number;
    private EditText zhn_newpwd;
    private String newpwd;
    private String renewpwd;
    private EditText zhn_renewpwd;
    /**
     * Phone number received in the extra num, shown read-only and sent as account_name.
     */
    private String number;
    /**
     * Taken from the extra code; only the server checks it, answering 0005 on a mismatch.
     */
    private String code;// 短信验证码
    private SharedPreferences shared;
    /**
     * Written by the LogicClass work and read by handler.
     */
    private String result = "";// 常规json包

    /**
     * 初始化布局
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_zhaohuipwd);
        shared = getSharedPreferences("dranozo", Context.MODE_PRIVATE);

        zhn_cancel = (RelativeLayout) this.findViewById(R.id.zhn_cancel);
        zhn_cancel.setOnClickListener(this);

        zhn_btn = (Button) this.findViewById(R.id.zhn_btn);
        zhn_btn.setOnClickListener(this);

        zhn_number = (TextView) this.findViewById(R.id.zhn_number);
        zhn_newpwd = (EditText) this.findViewById(R.id.zhn_newpwd);
        zhn_renewpwd = (EditText) this.findViewById(R.id.zhn_renewpwd);

        // Requires the launching intent to carry extras; both keys match those MyQRActivity puts
        // before it starts this screen.
        Intent intentGetValue = getIntent();
        Bundle bunValue = intentGetValue.getExtras();
        number = bunValue.getString("num");
        code = bunValue.getString("code");
        zhn_number.setText(number);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhn_cancel:
                this.finish();
                break;
            case R.id.zhn_btn:
                // Both fields are trimmed before checking, so spaces at either end are neither
                // counted nor sent.
                newpwd = zhn_newpwd.getText().toString().trim();
                renewpwd = zhn_renewpwd.getText().toString().trim();
                if ("".equals(newpwd)) {
                    Toast.makeText(MyQRnextActivity.this, "请输入新密码", 500).show();
                    return;
                }
                // Length is taken after trimming: " 12345 " becomes "12345", length 5, and is
                // rejected.
                if (newpwd.length() < 6) {
                    Toast.makeText(MyQRnextActivity.this, "新密码不能少于6位", 500).show();
                    return;
                }
                if ("".equals(renewpwd)) {
                    Toast.makeText(MyQRnextActivity.this, "请再次输入新密码", 500).show();
                    return;
                }
                // The second entry must equal the first exactly, case included.
                if (!newpwd.equals(renewpwd)) {
                    Toast.makeText(MyQRnextActivity.this, "两次输入的密码不同", 500).show();
                    return;
                }
                showsView();
                break;
        }
    }

    /**
     * 设置信息
     */
    private void showsView() {
        // Sends number, new password and code together; the reply arrives in handler as what 1.
        new LogicClass(MyQRnextActivity.this, "提示", "正在卖力运行,请稍候...") {
            public void init() {
                Map<String, Object> paramMap = new HashMap<String, Object>();

                paramMap.put("account_name", number);
                paramMap.put("account_password", newpwd);
                paramMap.put("code", code);

                result = HttpUtil.getJson(paramMap, "userPassForget.upd");
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);

            }
        }.start();
    }

    /**
     * Result code of the last reply.
     */
    private String resultCode;

    /**
     * Created on the main thread with the activity, so the toasts and finish() run on the UI
     * thread.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {

                Log.e("找回密码完成时的json", "result" + result);

                try {
                    resultCode = praseJson(result);
                    // Only 0000 closes the screen; 0001, 0005 and 9999 show a message and leave
                    // the form open for another try, and any other code shows nothing.
                    if (resultCode.equalsIgnoreCase("0001")) {
                        Toast.makeText(MyQRnextActivity.this, "用户不存在", 500).show();
                    } else if (resultCode.equalsIgnoreCase("0005")) {
                        Toast.makeText(MyQRnextActivity.this, "验证码不一致", 500).show();
                    } else if (resultCode.equalsIgnoreCase("9999")) {
                        Toast.makeText(MyQRnextActivity.this, "系统异常", 500).show();
                    } else if (resultCode.equalsIgnoreCase("0000")) {
                        Toast.makeText(MyQRnextActivity.this, "找回密码成功", 500).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }
    };

    /**
     * 解析json
     */
    private String praseJson(String jsonResult) throws JSONException {
        // 通过json数据实例化json对象
        JSONObject json = new JSONObject(jsonResult);
        // Reads result from the reply's body object; a missing body or key throws JSONException,
        // caught in handler.
        String success = json.getJSONObject("body").getString("result");// 名称，对应服务端
        // 发过来的json包
        return success;
    }

    protected void onResume() {
        // The page name differs from the first step's, so the two screens are counted separately.
        StatService.onResume(this);
        StatService.onPageStart(this, "找回登录密码2");
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        StatService.onPageEnd(this, "找回登录密码2");
    }
}
