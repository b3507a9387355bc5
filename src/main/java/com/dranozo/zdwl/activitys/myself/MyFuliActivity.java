/*
 * Shows the user's reward summary and lets them move the invitation reward into their balance.
 * onCreate reads the account id from the "dranozo" preferences, binds the views in init() and
 * calls showView(). The "rewardMoney.get" reply comes back to mHandler as a message with what = 1,
 * and mHandler parses its body into a FuliBean, keeps the values in fields and fills the text
 * views. The confirm button asks for confirmation, then toYuE() posts InvitationExchangedMoney to
 * "rewardMoneyToUsedMoney.upd", and that reply arrives as what = 2, so a transfer sends whatever
 * amount the last load stored.
 */
package com.dranozo.zdwl.activitys.myself;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.dranozo.engine.data.FuliBean;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFuliActivity extends Activity implements View.OnClickListener {
    /**
     * Read once in onCreate, it is 0 when the "AccountId" preference is missing, and it is sent as
     * is with both requests.
     */
    private Long account_id;
    private SharedPreferences shared;
    private TextView tv_invitationPeopleCount, tv_rewardMoney, tv_userDistance, tv_distanceRewardMoney, tv_distanceExchange,
            tv_distanceExchangedMoney, tv_InvitationExchangedMoney;
    private Button btn_toYuE;
    private Integer invitationPeopleCount, rewardMoney;
    /**
     * Set only by the what = 1 branch of mHandler and read by toYuE(), so a transfer sends the
     * amount from the most recent load.
     */
    Integer InvitationExchangedMoney;
    private Double userDistance, distanceRewardMoney, distanceExchange, distanceExchangedMoney;
    private RelativeLayout rl_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);

        setContentView(R.layout.activity_fuli);

        shared = getSharedPreferences("dranozo", MODE_PRIVATE);
        account_id = shared.getLong("AccountId", 0);

        // init() must run before showView() so the text views exist by the time the response
        // handler writes to them.
        init();
        showView();
    }


    private void init() {
        tv_invitationPeopleCount = (TextView) findViewById(R.id.tv_invitationPeopleCount);
        tv_rewardMoney = (TextView) findViewById(R.id.tv_rewardMoney);
        tv_userDistance = (TextView) findViewById(R.id.tv_userDistance);
        tv_distanceRewardMoney = (TextView) findViewById(R.id.tv_distanceRewardMoney);
        tv_distanceExchange = (TextView) findViewById(R.id.tv_distanceExchange);
        tv_distanceExchangedMoney = (TextView) findViewById(R.id.tv_distanceExchangedMoney);
        tv_InvitationExchangedMoney = (TextView) findViewById(R.id.tv_InvitationExchangedMoney);

        btn_toYuE = (Button) findViewById(R.id.btn_toYuE);
        btn_toYuE.setOnClickListener(this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
    }


    private void showView() {
        // Empty string when no "accountName" preference is stored; it is read here and captured by
        // the anonymous LogicClass.
        final String account_name = shared.getString("accountName", "");
        new LogicClass(MyFuliActivity.this, "提示", "正连接,请稍候...") {
            @Override
            public void init() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("account_id", account_id);
                map.put("account_name", account_name);
                map.put("rewardType", 1);
                String result = HttpUtil.getJson(map, "rewardMoney.get");
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_toYuE:
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                final AlertDialog alertDialog = builder.create();
                builder.setTitle("提示");
                builder.setMessage("您确定要将剩余奖励金额全部转入余额吗？");

                // Only the positive button starts the transfer; the negative one sends no request
                // and leaves the balance untouched.
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                toYuE();
                            }
                        });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
                builder.show();


                break;
            default:
                break;
        }
    }

    private void toYuE() {
        new LogicClass(MyFuliActivity.this, "提示", "正连接,请稍候...") {
            @Override
            public void init() {
                // Both values go out as strings through concatenation, e.g. account 42 and amount
                // 25 are sent as "42" and "25".
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("account_id", account_id + "");
                map.put("invitationRewardMoney", InvitationExchangedMoney + "");      //推荐人礼金转入余额
                String result = HttpUtil.getJson(map, "rewardMoneyToUsedMoney.upd");
                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.start();
    }


    /**
     * Created with the no-argument constructor while the activity is constructed, so it is bound
     * to that thread's looper and every view update below runs there; what = 1 carries the reward
     * summary and what = 2 the transfer reply.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String jsonStr = (String) msg.obj;
            switch (msg.what) {
                case 1:
                    // An empty or null reply is ignored, leaving the views as they were.
                    if (!"".equals(jsonStr) && jsonStr != null) {
                        JSONObject jobj;
                        try {
                            jobj = new JSONObject(jsonStr);
                            // "body" is read as a string and parsed a second time by Gson, so it
                            // must itself hold JSON text that matches FuliBean.
                            String body = jobj.getString("body");
                            Gson gson = new Gson();
                            FuliBean bean = gson.fromJson(body, FuliBean.class);

                            invitationPeopleCount = bean.getInvitationPeopleCount();                    //成功邀请人数
                            rewardMoney = bean.getRewardMoney();
                            InvitationExchangedMoney = bean.getInvitationExchangedMoney();              //可转入余额
                            // Formatting with pattern "0" turns the Integer into its digit string,
                            // which is then parsed back, e.g. 25 becomes "25" and then 25 again.
                            DecimalFormat df = new DecimalFormat("0");
                            InvitationExchangedMoney = Integer.valueOf(df.format(InvitationExchangedMoney));

                            userDistance = bean.getUserDistance();
                            distanceRewardMoney = bean.getDistanceRewardMoney();                        //里程奖励礼金
                            distanceExchange = bean.getDistanceExchange();
                            distanceExchangedMoney = bean.getDistanceExchangedMoney();


                            // Each value gets its unit: a count of 3 shows "3人", a distance of
                            // 12.5 shows "12.5km", and money shows as "￥" followed by the number.
                            tv_invitationPeopleCount.setText(String.valueOf(invitationPeopleCount) + "人");
                            tv_rewardMoney.setText("￥" + String.valueOf(rewardMoney));
                            tv_InvitationExchangedMoney.setText("￥" + InvitationExchangedMoney);
                            tv_userDistance.setText(String.valueOf(userDistance) + "km");
                            tv_distanceRewardMoney.setText("￥" + String.valueOf(distanceRewardMoney));
                            tv_distanceExchange.setText(String.valueOf(distanceExchange) + "km");
                            tv_distanceExchangedMoney.setText("￥" + String.valueOf(distanceExchangedMoney));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case 2:
                    if (jsonStr != null && !jsonStr.equals("")) {
                        try {
                            JSONObject obj = new JSONObject(jsonStr);
                            JSONObject body = obj.getJSONObject("body");
                            String result = body.getString("result");
                            // Only the result code "0000" counts as success, and the activity then
                            // closes; any other code shows a failure toast and the screen stays
                            // open.
                            if ("0000".equals(result)) {
                                Toast.makeText(MyFuliActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(MyFuliActivity.this, "操作失败，请稍后重试", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onResume() {
        // onPause uses the same page label, so StatService can pair the start and end of this page
        // view.
        StatService.onPageStart(this, "推荐人和里程数");
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        StatService.onPageEnd(this, "推荐人和里程数");
        StatService.onPause(this);
        super.onPause();
    }

}
