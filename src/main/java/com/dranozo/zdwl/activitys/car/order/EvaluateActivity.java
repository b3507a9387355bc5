/*
 * Collects a rating for an order and posts it to "evaluate.add". Star taps set score from 1 to 5
 * and repaint the five icons. Each tag check box keeps a ",n" code string, and after every change
 * onCheckedChanged rebuilds flag by joining them. The confirm button strips the leading comma from
 * flag and sends the anonymous choice, score, remark, tags and the "outTradeNo" and "accountId"
 * extras. mHandler closes the screen when the reply body is "0000" and shows a toast otherwise.
 */
package com.dranozo.zdwl.activitys.car.order;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 评论界面
 *
 */
public class EvaluateActivity extends Activity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	public static final String TAG = "EvaluateActivity";
	private ImageView star1;// 五个星星
	private ImageView star2;
	private ImageView star3;
	private ImageView star4;
	private ImageView star5;
	private EditText evaluate;// 评论文字输入框
	private Button btnSure;// 确定发布评论按钮

	private CheckBox all;// 全部
	private CheckBox safe;// 安全
	private CheckBox quickly;// 快捷
	private CheckBox inTime;// 按时
	private CheckBox care;// 关怀
	private CheckBox service;// 服务
	private CheckBox cheap;// 便宜
	private CheckBox anonymous;// 匿名

	private String outTradeNo;
	private String safe2 = "";// 评论标签
	private String quickly2 = "";
	private String care2 = "";
	private String inTime2 = "";
	private String cheap2 = "";
	private String service2 = "";
	/**
	 * Stays 5 when no star is tapped.
	 */
	private int score = 5;

	private String accountId;
	private String evaluateStr;
	/**
	 * Joined tag codes in the fixed order safe, care, quickly, service, cheap, inTime; for example
	 * safe plus service gives ",1,5", and no tags give "".
	 */
	private String flag = "";// 没选标签时为空
	/**
	 * flag without its leading comma; this is the value sent to the server.
	 */
	private String evaluateflag = "";
	private String remark;
	private String bodyNode;
	/**
	 * 1 while the anonymous box is checked, otherwise 0.
	 */
	private int anony = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_evaluate);

		accountId = getIntent().getStringExtra("accountId");
		outTradeNo = getIntent().getStringExtra("outTradeNo");

		star1 = (ImageView) findViewById(R.id.evaluate_star1);
		star2 = (ImageView) findViewById(R.id.evaluate_star2);
		star3 = (ImageView) findViewById(R.id.evaluate_star3);
		star4 = (ImageView) findViewById(R.id.evaluate_star4);
		star5 = (ImageView) findViewById(R.id.evaluate_star5);

		star1.setOnClickListener(this);
		star2.setOnClickListener(this);
		star3.setOnClickListener(this);
		star4.setOnClickListener(this);
		star5.setOnClickListener(this);

		evaluate = (EditText) findViewById(R.id.ev_evaluate_text);
		all = (CheckBox) findViewById(R.id.evaluate_all);
		safe = (CheckBox) findViewById(R.id.evaluate_safe);
		quickly = (CheckBox) findViewById(R.id.evaluate_quickly);
		inTime = (CheckBox) findViewById(R.id.evaluate_in_time);
		care = (CheckBox) findViewById(R.id.evaluate_care);
		service = (CheckBox) findViewById(R.id.evaluate_service);
		cheap = (CheckBox) findViewById(R.id.evaluate_cheap);
		anonymous = (CheckBox) findViewById(R.id.evaluate_anonymous);

		all.setOnCheckedChangeListener(this);
		safe.setOnCheckedChangeListener(this);
		quickly.setOnCheckedChangeListener(this);
		inTime.setOnCheckedChangeListener(this);
		care.setOnCheckedChangeListener(this);
		service.setOnCheckedChangeListener(this);
		cheap.setOnCheckedChangeListener(this);
		anonymous.setOnCheckedChangeListener(this);

		btnSure = (Button) findViewById(R.id.btn_evaluate_sure);

		btnSure.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each star case sets score to n, lights stars 1 to n with xing_h_icon and greys the rest
		// with xing_hui_icon.
		case R.id.evaluate_star1:// 评论星星点击监听
			score = 1;
			star1.setImageResource(R.drawable.xing_h_icon);
			star2.setImageResource(R.drawable.xing_hui_icon);
			star3.setImageResource(R.drawable.xing_hui_icon);
			star4.setImageResource(R.drawable.xing_hui_icon);
			star5.setImageResource(R.drawable.xing_hui_icon);
			break;
		case R.id.evaluate_star2:
			score = 2;
			star1.setImageResource(R.drawable.xing_h_icon);
			star2.setImageResource(R.drawable.xing_h_icon);
			star3.setImageResource(R.drawable.xing_hui_icon);
			star4.setImageResource(R.drawable.xing_hui_icon);
			star5.setImageResource(R.drawable.xing_hui_icon);
			break;
		case R.id.evaluate_star3:
			score = 3;
			star1.setImageResource(R.drawable.xing_h_icon);
			star2.setImageResource(R.drawable.xing_h_icon);
			star3.setImageResource(R.drawable.xing_h_icon);
			star4.setImageResource(R.drawable.xing_hui_icon);
			star5.setImageResource(R.drawable.xing_hui_icon);
			break;
		case R.id.evaluate_star4:
			score = 4;
			star1.setImageResource(R.drawable.xing_h_icon);
			star2.setImageResource(R.drawable.xing_h_icon);
			star3.setImageResource(R.drawable.xing_h_icon);
			star4.setImageResource(R.drawable.xing_h_icon);
			star5.setImageResource(R.drawable.xing_hui_icon);
			break;
		case R.id.evaluate_star5:
			score = 5;
			star1.setImageResource(R.drawable.xing_h_icon);
			star2.setImageResource(R.drawable.xing_h_icon);
			star3.setImageResource(R.drawable.xing_h_icon);
			star4.setImageResource(R.drawable.xing_h_icon);
			star5.setImageResource(R.drawable.xing_h_icon);
			break;
		case R.id.btn_evaluate_sure:
			remark = evaluate.getText().toString();

			// flag starts as "" and is only ever reassigned by joining non-null strings, and every
			// non-empty value begins with a comma, so one branch always applies: ",1,5" becomes
			// "1,5", and "" stays "".
			if (flag != null) {// 这里判断是将flag中第一个逗号删掉
				if (flag.startsWith(",")) {
					evaluateflag = flag.substring(1);
				} else if ("".equals(flag)) {
					evaluateflag = flag;
				}

				Log.i(TAG, "evaluateflag = " + evaluateflag);

				// remark is read just above, so an empty box is sent as "".
				initEvaluateData();
			}

			break;
		}
	}

	/**
	 * 评论菜单按钮数据初始化，传后台
	 */
	private void initEvaluateData() {
		new LogicClass(this, "提示", "正在获取数据,请稍候...") {
			@Override
			public void init() {
				Map<String, Object> paramMap = new HashMap<String, Object>();

				/**
				 * flag如果都为空 evaluateflag为“” 如果选择了安全、服务 flag是:,1,5,逗号标示
				 * 为了处理第一个逗号，所以在选择监听中每个if判断中拼接了逗号,在这里处理了一下。截取掉第一个;
				 */
				paramMap.put("anonymous", anony);
				paramMap.put("score", score);
				paramMap.put("remark", remark);
				paramMap.put("evaluateflag", evaluateflag);
				paramMap.put("orderid", outTradeNo);
				paramMap.put("accountid", accountId);

				String result = HttpUtil.getJson(paramMap, "evaluate.add");

				ObjectMapper mapper = new ObjectMapper();
				try {
					// Takes body.Object as JSON text; a message is sent only if parsing succeeds,
					// so on failure the screen stays open with no toast.
					JsonNode node = mapper.readTree(result);
					bodyNode = node.get("body").get("Object").toString();
					Message msg = Message.obtain();
					Log.i(TAG, "撤销订单body = " + bodyNode);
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

	/**
	 * 多选监听，监听选择的那个评论内容
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		// Checking or unchecking "all" sets all six tags; each setChecked that changes a box calls
		// this listener again, so each tag's code string is updated through its own case.
		case R.id.evaluate_all:
			if (isChecked) {
				safe.setChecked(true);
				service.setChecked(true);
				inTime.setChecked(true);
				care.setChecked(true);
				quickly.setChecked(true);
				cheap.setChecked(true);
			} else {
				safe.setChecked(false);
				service.setChecked(false);
				inTime.setChecked(false);
				care.setChecked(false);
				quickly.setChecked(false);
				cheap.setChecked(false);
			}
			break;

		case R.id.evaluate_safe:
			if (isChecked) {
				// Codes are safe 1, inTime 2, quickly 3, care 4, service 5, cheap 6; the leading
				// comma lets them be joined directly.
				safe2 = ",1";
			} else {
				safe2 = "";
			}
			break;
		case R.id.evaluate_in_time:
			if (isChecked) {
				inTime2 = ",2";
			} else {
				inTime2 = "";
			}
			break;
		case R.id.evaluate_quickly:
			if (isChecked) {
				quickly2 = ",3";
			} else {
				quickly2 = "";
			}
			break;
		case R.id.evaluate_care:
			if (isChecked) {
				care2 = ",4";
			} else {
				care2 = "";
			}
			break;
		case R.id.evaluate_service:
			if (isChecked) {
				service2 = ",5";
			} else {
				service2 = "";
			}
			break;
		case R.id.evaluate_cheap:
			if (isChecked) {
				cheap2 = ",6";
			} else {
				cheap2 = "";
			}
			break;
		case R.id.evaluate_anonymous:
			if (isChecked) {
				anony = 1;
			} else {
				anony = 0;
			}
			break;
		}
		// Runs after every case, including anonymous and all. The join order is not the code
		// order: safe, quickly and care checked gives ",1,4,3".
		flag = safe2 + care2 + quickly2 + service2 + cheap2 + inTime2;// 拼接评论标签

	}

	/**
	 * Message 1 decodes bodyNode as a JSON string; "0000" finishes the activity, and any other
	 * value, including null, shows the failure toast.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			Gson g = new Gson();
			switch (msg.what) {
			case 1:
				Type type = new TypeToken<String>() {
				}.getType();
				evaluateStr = g.fromJson(bodyNode, type);
				if ("0000".equals(evaluateStr)) {
					EvaluateActivity.this.finish();
				} else {
					Toast.makeText(EvaluateActivity.this, "评论失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}

				break;
			}
		}
	};
}
