/*
 * Runs the first step of recovering a login password: the user types a phone number, asks for an
 * SMS code, then submits the number and the code. Each server call is built inside a LogicClass
 * whose init() stores the raw JSON reply in result or result1 and sends a Message to handler,
 * which parses the reply's result code and reacts to it. A code request (what 1) disables the
 * resend button and, on success, starts CountDownTask to count it back down. Submit (what 2)
 * checks the account, then opens MyQRnextActivity with the number and the typed code.
 */
package com.dranozo.zdwl.activitys.myself;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.user.TSkAccount;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.BMapUtil;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能 登录密码
 */
public class MyQRActivity extends Activity implements View.OnClickListener {

    private RelativeLayout zh_cancel;
    private Button zh_btn;
    private EditText zh_usernumber;
    private EditText zh_tianxiecode;
    private Button zh_huoqucode;
    /**
     * Phone number read from the input, refreshed on each button press and sent by both server
     * calls.
     */
    private String userNumber;
    /**
     * Code typed by the user; it is not checked on this screen but passed on to the next one.
     */
    private String yanzcode;
    /**
     * Number the last code was requested for; submit requires it to match userNumber.
     */
    private String yanzNumber;
    private TextView call_kefu;
    private TSkAccount account;


    /**
     * Raw reply of sendSMS.send, written in getYanzCode and read when handler gets what 1.
     */
    private String result = "";
    /**
     * Raw reply of userIsExist.login, read when handler gets what 2.
     */
    private String result1 = "";
    /**
     * Created with the activity on the main thread, so runnables posted from CountDownTask update
     * the button there.
     */
    private Handler mHandler = new Handler();

    /**
     * Seconds left before a code can be requested again; CountDownTask counts it down and puts it
     * back to 180 when it ends.
     */
    int countdown = 180;
    /**
     * Last result code parsed from either reply.
     */
    String serverCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_myqr);

        zh_cancel = (RelativeLayout) this.findViewById(R.id.zh_cancel);
        zh_cancel.setOnClickListener(this);

        zh_btn = (Button) this.findViewById(R.id.zh_btn);
        zh_btn.setOnClickListener(this);

        zh_huoqucode = (Button) this.findViewById(R.id.zh_huoqucode);
        zh_huoqucode.setOnClickListener(this);

        zh_usernumber = (EditText) this.findViewById(R.id.zh_usernumber);
        zh_tianxiecode = (EditText) this.findViewById(R.id.zh_tianxiecode);

        call_kefu = (TextView)this.findViewById(R.id.call_kefu);
        call_kefu.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zh_cancel:
                this.finish();
                break;
            case R.id.zh_btn:
                // Checks run in order and stop at the first failure: empty number, empty code, a
                // number BMapUtil.isAcountLegal rejects, then a number changed since the code was
                // requested.
                userNumber = zh_usernumber.getText().toString().trim();
                yanzcode = zh_tianxiecode.getText().toString().trim();
                if ("".equals(userNumber)) {
                    Toast.makeText(MyQRActivity.this, "手机号不能为空", 500).show();
                    return;
                }
                if ("".equals(yanzcode)) {
                    Toast.makeText(MyQRActivity.this, "请输入验证码", 500).show();
                    return;
                }
                if (!BMapUtil.isAcountLegal(userNumber)) {
                    Toast.makeText(MyQRActivity.this, "请填入有效的手机号码", 500).show();
                    return;
                }
                // A code sent to one number followed by a submit with another number is rejected
                // here, so the code passed on belongs to the submitted number.
                if (!yanzNumber.equals(userNumber)) {
                    Toast.makeText(MyQRActivity.this, "获取验证码时的手机号与注册时不同不一致", 500).show();
                    return;
                }
                showView();

                break;
            case R.id.zh_huoqucode:// 获取验证
                userNumber = zh_usernumber.getText().toString().trim();
                if ("".equals(userNumber)) {
                    Toast.makeText(MyQRActivity.this, "手机号不能为空", 500).show();
                    return;
                }
                // The button stays disabled until the reply reports 0001 or 4085, or until
                // CountDownTask finishes, which stops repeated requests while one is pending or
                // counting down.
                zh_huoqucode.setEnabled(false);
                zh_huoqucode.setClickable(false);
                getYanzCode();
                break;
            case R.id.call_kefu:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dialIntent);
                break;
        }
    }


    /**
     * 校验用户名是否存在
     */
    private void showView() {
        // Asks the server whether the account exists; the reply is handled as what 2 by handler.
        new LogicClass(MyQRActivity.this, "提示", "正在验证,请稍候...") {
            public void init() {
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("account_name", userNumber);
                result1 = HttpUtil.getJson(paramMap, "userIsExist.login");
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);

            }
        }.start();
    }


    /**
     * Requests an SMS code for userNumber with send_type 1; the reply is handled as what 1.
     */
    private void getYanzCode() {
        new LogicClass(MyQRActivity.this, "提示", "正在获取验证码,请稍候...") {
            public void init() {
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("mobile", userNumber);
                paramMap.put("send_type", 1);
                // Recorded before the call so the submit check compares against the number the
                // code was sent to.
                yanzNumber = userNumber;
                result = HttpUtil.getJson(paramMap, "sendSMS.send");
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);

            }
        }.start();
    }

    /**
     * 解析json
     */
    private String praseJson(String jsonResult) throws JSONException {
        // 通过json数据实例化json对象
        JSONObject json = new JSONObject(jsonResult);
        // Takes the result code from the reply's body object; a reply without body or without that
        // key throws JSONException, which handler catches and prints.
        String success = json.getJSONObject("body").getString("result:");// 名称，对应服务端
        return success;
    }

    /**
     * Deserializes a JSON string into a TSkAccount with Gson and also stores it in account; if
     * parsing throws, the empty TSkAccount created first is returned instead.
     */
    private TSkAccount getPersons1(String jsonObj) {
        account = new TSkAccount();
        try {
            Gson gson2 = new Gson();
            account = gson2.fromJson(jsonObj, new TypeToken<TSkAccount>() {
            }.getType());
        } catch (Exception e) {
        }
        return account;
    }

    /**
     * Created on the main thread with the activity, so both replies are handled on the UI thread
     * after the LogicClass work sends its Message.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {

                // 返回内容只有获取的结果，验证码由后台核对
                Log.e("获取验证码的json", "result received");

                try {
                    serverCode = praseJson(result);
                    // 0001 and 4085 re-enable the button so the user can try again; any other code
                    // counts as sent and starts the countdown.
                    if (serverCode.equalsIgnoreCase("0001")) {
                        Toast.makeText(MyQRActivity.this, "用户名不存在", 500).show();
                        zh_huoqucode.setEnabled(true);
                        zh_huoqucode.setClickable(true);
                    } else if (serverCode.equalsIgnoreCase("4085")) {
                        Toast.makeText(MyQRActivity.this, "申请次数超过10次，您将不能申请", 500).show();
                        zh_huoqucode.setEnabled(true);
                        zh_huoqucode.setClickable(true);
                    } else {
                        Toast.makeText(MyQRActivity.this, "获取成功", 500).show();
                        new Thread(new CountDownTask()).start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            if (msg.what == 2) {
                Log.e("用户名是否存在的json", "result1" + result1);
                try {
                    serverCode = praseJson(result1);
                    // Only 0001 stops here; 0002, 0000, any other code, or an unparsable reply all
                    // fall through to closing this screen and opening the next step.
                    if (serverCode.equalsIgnoreCase("0001")) {
                        Toast.makeText(MyQRActivity.this, "用户名不存在", 500).show();
                        return;
                    } else if (serverCode.equalsIgnoreCase("0002")) {
                        Toast.makeText(MyQRActivity.this, "用户名被锁定", 500).show();
                    } else if (serverCode.equalsIgnoreCase("0000")) {
                        Toast.makeText(MyQRActivity.this, "用户名存在", 500).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Finishing before starting the next activity removes this screen from the back
                // stack, so going back from the next step does not return here.
                finish();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("num", userNumber);
                bundle.putString("code", yanzcode);// 验证码由后台在重设密码时核对
                intent.putExtras(bundle);
                intent.setClass(MyQRActivity.this, MyQRnextActivity.class);
                MyQRActivity.this.startActivity(intent);
            }

        }
    };

    /**
     * Counts countdown down once a second on its own thread; it decrements before posting, so the
     * button shows 179 first and 0 last, about three minutes in all.
     */
    class CountDownTask implements Runnable {
        @Override
        public void run() {
            while (countdown > 0) {
                countdown--;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        zh_huoqucode.setText("" + countdown);
                    }
                });

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Once the count reaches zero, the button is re-enabled and relabelled for a new
            // request.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    zh_huoqucode.setEnabled(true);
                    zh_huoqucode.setClickable(true);
                    zh_huoqucode.setText("重新获取");
                }
            });
            // Reset so a later request starts again from 180.
            countdown = 180;
        }
    }


    protected void onResume() {
        // Starts Baidu statistics page tracking; the page name must match the one passed to
        // onPageEnd in onPause.
        StatService.onResume(this);
        StatService.onPageStart(this, "找回登录密码");
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        StatService.onPageEnd(this, "找回登录密码");
    }
}
