/*
 * Signs a user in: the login button reads the trimmed account name and password, a LogicClass
 * worker posts them to the "userLogin.login" endpoint through HttpUtil, and the worker then
 * signals the handler, which parses the reply and acts on the returned login status. The name,
 * password and raw reply pass between these steps only through instance fields, so the worker must
 * set result before it sends its message. On status 0 the account details go into the "dranozo"
 * preferences, the push alias is set up, other sessions are kicked and the screen closes. The
 * register link and the Baidu statistics page names also branch on clickType.
 */
package com.dranozo.zdwl.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.dranozo.engine.data.user.TSkAccount;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.car.BuildShopActivity;
import com.dranozo.zdwl.activitys.myself.MyQRActivity;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.common.MyJpush;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面*
 */
public class LoginActivity extends Activity implements
        View.OnClickListener {


    public static final String TAG = "LoginActivity";
    private Button btn_login;
    private TextView tv_register;
    private RelativeLayout rl_back;
    private TextView tv_findpw;
    private TSkAccount userBean;
    private EditText et_username;
    private EditText et_password;
    /**
     * Read once in onCreate from the "clickType" preference; only the register link uses this
     * copy, while showView, onPause and onResume read the preference again each time.
     */
    private int clickType;
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    /**
     * Raw reply of the last login request, written by the worker in showView and read by the
     * handler after the message with what 1 arrives; empty until a request finishes.
     */
    private String result = "";
    /**
     * Trimmed input captured on the login click; showView sends these, and a successful login
     * passes name to HttpUtil.kickAll.
     */
    private String name = "";
    private String pwd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        /** 去掉标题 */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);

        // Same preference file that CarHomeActivity reads, so the values written after a
        // successful login are what other screens see.
        shared = getSharedPreferences("dranozo", Activity.MODE_PRIVATE);
        editor = shared.edit();
        clickType = shared.getInt("clickType", -1);
        init();
    }

    /**
     * 初始化控件*
     */
    private void init() {
        tv_findpw = (TextView) findViewById(R.id.tv_findpw);
        tv_findpw.setOnClickListener(this);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_register.setOnClickListener(this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_login:
                name = et_username.getText().toString().trim();
                pwd = et_password.getText().toString().trim();
                // Both trimmed fields must be non-empty; input of only spaces counts as empty and
                // shows the toast instead of sending a request.
                if (!"".equals(name) && !"".equals(pwd)) {
                    showView();
                } else {
                    Toast.makeText(this, "用户名或密码不能为空", 500).show();
                }
                break;
            case R.id.tv_findpw:
                Intent intent = new Intent(this, MyQRActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_register:
                // clickType 1 opens EmpRegisterActivity and 0 opens BuildShopActivity; any other
                // value, including the -1 default, makes this link do nothing.
                if (clickType == 1) {
                    // 用户注册身份为货主注册货主
                    Intent regIntent = new Intent(LoginActivity.this,
                            EmpRegisterActivity.class);
                    startActivity(regIntent);
                } else if (clickType == 0) {
                    // 用户注册身份为车主注册车主
                    Intent regIntent = new Intent(LoginActivity.this,
                            BuildShopActivity.class);
                    startActivity(regIntent);
                }
                break;
            default:
                break;
        }
    }

    private void showView() {
        // LogicClass is given a title and a wait message; its overridden init does the blocking
        // request, and start launches it.
        new LogicClass(this, "提示", "正在登录,请稍候...") {
            @Override
            public void init() {
                Map map = new HashMap();
                map.put("account_name", name);
                map.put("account_password", pwd);
                // account_type is taken fresh from preferences rather than from the clickType
                // field, so it is -1 when the preference was never set.
                map.put("account_type", shared.getInt("clickType", -1));
                result = HttpUtil.getJson(map, "userLogin.login");
                Message msg = new Message();
                msg.what = 1;
                // The message carries no data; the handler reads the reply from the result field.
                handler.sendMessage(msg);
            }
        }.start();

    }

    /**
     * 处理登录请求的返回结果*
     */
    final Handler handler = new Handler() {

        // Runs on the thread whose looper the Handler was bound to when the activity was
        // constructed, and handles only what 1. A null or empty reply shows the network toast;
        // otherwise the body check and the parse decide the outcome.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // 当接口返回值不为null时
                if (result != null && !"".equals(result)) {
                    try {
                        String dataJson = parseBody(result);

                        // parseBody throws when "body" is missing or not an object; the catch
                        // below only prints it, and parseJson then fails the same way and returns
                        // null, so such a reply shows no message.
                        if ("".equals(dataJson) || dataJson == null) {
                            Toast.makeText(LoginActivity.this, "网络连接异常，请重新连接您的网络", 500)
                                    .show();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Parses the whole reply again, this time reading body.Object as a string of
                    // JSON for Gson.
                    userBean = parseJson(result);
                    if (userBean != null) {
                        // Status codes handled: 0 success, 1 unknown user with both fields
                        // cleared, 2 locked, 4 third wrong password, 5 wrong password with the
                        // password field cleared; any other value, such as 3, is ignored.
                        int flag = Integer.valueOf(userBean
                                .getLogin_status());
                        switch (flag) {
                            // login success
                            case 0:
                                // The stored is_gps is derived: is_auth 2 gives 1, and any other
                                // value, such as 1, gives 0. trading_password is stored as "1"
                                // when the account has one and "" otherwise, never as the value
                                // itself.
                                Toast.makeText(LoginActivity.this,
                                        "登录成功", Toast.LENGTH_SHORT).show();
                                /*
                                 * 登录成功后将返回的用户内容存入sp
                                 */
                                // 帐号类型user_type
                                editor.putInt("account_type",
                                        userBean.getAccountType());
                                // 用户id
                                editor.putLong("AccountId",
                                        userBean.getAccountId());
                                // 是否认证
                                editor.putInt("is_auth",
                                        userBean.getIs_auth());
                                // 是否开启gps：认证通过（2）的才开启
                                editor.putInt("is_gps",
                                        userBean.getIs_auth() == 2 ? 1 : 0);
                                // 用户名字
                                editor.putString("accountName",
                                        userBean.getAccountName());
                                // 是否已设交易密码（密码由后台核对，不存在本机）
                                editor.putString("trading_password",
                                        TextUtils.isEmpty(userBean.getTrading_password()) ? "" : "1");
                                // 别名信息
                                editor.putString("nickName",
                                        userBean.getNickName());
                                // 姓名
                                editor.putString("aiRealName",
                                        userBean.getAiRealName());
                                // 完整度
                                editor.putInt("perfectionDegree",
                                        userBean.getPerfectionDegree());
                                // The puts above and this one take effect together on the commit
                                // that follows; the push check below reads accountName back from
                                // preferences, so it depends on that commit running first.
                                editor.putString("note1",
                                        userBean.getNote1());
                                // 提交
                                editor.commit();
                                // push别名初始化
                                if (shared.getString("accountName", "")
                                        .length() > 10) {
                                    // The push alias is set only for account names longer than 10
                                    // characters: an 11-character name is registered, a
                                    // 10-character one is not.
                                    new MyJpush().pushInit(
                                            LoginActivity.this,
                                            shared.getString(
                                                    "accountName", ""));
                                }
                                // 挤出其他地方登录的所有用户信息
                                HttpUtil.kickAll(LoginActivity.this, "" + name);

                                // 该方法是用于登录后关闭该界面
                                finish();
                                break;
                            case 1:
                                // 用户没有注册，需要注册
                                Toast.makeText(LoginActivity.this,
                                        "用户名不存在", Toast.LENGTH_SHORT).show();
                                // Both fields are cleared so the user starts over with a different
                                // account.
                                et_username.setText("");
                                et_password.setText("");
                                break;
                            case 2:
                                // 用户被锁定
                                Toast.makeText(
                                        LoginActivity.this,
                                        "用户已经被锁定(密码输入错误6次，账户被锁定，需要找回密码)",
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 4:
                                // 密码输入错误即将被锁
                                Toast.makeText(LoginActivity.this,
                                        "密码输入错误3次", Toast.LENGTH_SHORT).show();
                                break;
                            case 5:
                                // 密码输入错误
                                Toast.makeText(LoginActivity.this,
                                        "输入密码不正确", Toast.LENGTH_SHORT).show();
                                et_password.setText("");
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "网络连接异常，请重新连接您的网络", 500)
                            .show();
                }
            }
        }

    };

    /**
     * 解析json_返回body部分文件中的内容*
     */
    private TSkAccount parseJson(String d) {
        // Returns null for a null or empty reply, or when body or its Object key is missing; a
        // JSONException is only printed. Gson maps the Object string onto the TSkAccount fields.
        if (!"".equals(d) && d != null) {
            try {
                JSONObject json = new JSONObject(d);
                String json_body = json.getJSONObject("body").getString(
                        "Object");
                Gson gson = new Gson();
                // 将json转为TSkAccount对象
                TSkAccount userbean = gson.fromJson(json_body,
                        TSkAccount.class);
                return userbean;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 取出json中的body部分
     */
    private String parseBody(String json) throws JSONException {
        // getJSONObject throws JSONException when body is absent or not an object; otherwise
        // toString yields at least "{}", so the text returned here is never empty.
        JSONObject jsonText = new JSONObject(json);
        json = jsonText.getJSONObject("body").toString().trim();
        return json;
    }

    /**
     * 百度统计的代码
     */
    @Override
    protected void onPause() {
        super.onPause();
        // 结束Session计时变量
        StatService.onPause(this);

        // The page name comes from the clickType preference: 0 and 1 map to the two login page
        // names, and any other value records no page end. The same test in onResume gives each
        // page start an end with the same name.
        if (shared.getInt("clickType", -1) == 0) {
            StatService.onPageEnd(this, "车主登录页");
        } else if (shared.getInt("clickType", -1) == 1) {
            StatService.onPageEnd(this, "货主登录页");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause: the same clickType test picks the page name started here.
        StatService.onResume(this);

        if (shared.getInt("clickType", -1) == 0) {
            StatService.onPageStart(this, "车主登录页");
        } else if (shared.getInt("clickType", -1) == 1) {
            StatService.onPageStart(this, "货主登录页");
        }

    }

}
