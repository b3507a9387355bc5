/*
 * Loads one published transport line by the id passed in the launching intent, fills the edit form
 * with it, and sends the edited prices and remaining capacity back to the server. Both the load
 * and the update make their request inside a LogicClass whose init stores the raw reply in a field
 * (result or result1) and then posts a message. A Handler reads that field, unwraps body.Object
 * and updates the views. The save button calls updateMsg only after onClick has copied the five
 * required fields into the String fields that the request reads.
 */
package com.dranozo.zdwl.activitys.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.release.TSkTransportLineRelease;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改线路信息
 */
public class CarLinesUpdateActivity extends Activity implements View.OnClickListener {
	private ImageView cu_back;
	private EditText cu_start;
	private EditText cu_end;
	private EditText cu_input;
	private EditText cu_et_zhengche;
	private EditText cu_et_weight;
	private EditText cu_et_square;
	private EditText cu_et_shengyuweight;
	private EditText cu_et_shengyusquare;
	private Button cu_btn;
	private EditText cu_ettext;
	private EditText cu_ettext1;
	private EditText cu_starttime;
	private EditText cu_endtime;
	private EditText cu_zhifu;
	/**
	 * Raw reply of the line lookup, written in the init of getLinesmsg before message 2 is sent
	 * and read by its handler; result1 plays the same role for the update.
	 */
	private String result = "";
	private String result1 = "";
	private TSkTransportLineRelease line;
	private TSkTransportLineRelease linsmsg;
	/**
	 * Release id of the line, read from the launch extra linemon; it is sent as id to the lookup
	 * and as Id to the update.
	 */
	private Long lineitem;
	private LinearLayout ll_kexuanfuwu;
	private LinearLayout ll_deliverFlag;
	private LinearLayout ll_pickupFlag;
	private RelativeLayout ll_kexuan;
	/**
	 * Trimmed form values copied in onClick; updateMsg reads zhengche, weight, square,
	 * shengyuweight and shengyusquare from these fields, so they must be set before it runs.
	 */
	private String zhengche;
	private String weight;
	private String square;
	private String shengyuweight;
	private String shengyusquare;
	private String note;
	private TextView pl_tv_linetype;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_publish_linesmanger);
		cu_back = (ImageView) findViewById(R.id.cu_back);
		cu_back.setOnClickListener(this);
		cu_btn = (Button) findViewById(R.id.cu_btn);
		cu_btn.setOnClickListener(this);
		ll_kexuanfuwu = (LinearLayout) findViewById(R.id.ll_kexuanfuwu);
		ll_deliverFlag = (LinearLayout) findViewById(R.id.ll_deliverFlag);
		ll_pickupFlag = (LinearLayout) findViewById(R.id.ll_pickupFlag);
		ll_kexuan = (RelativeLayout) findViewById(R.id.ll_kexuan);
		cu_start = (EditText) findViewById(R.id.cu_start);
		cu_end = (EditText) findViewById(R.id.cu_end);
		cu_input = (EditText) findViewById(R.id.cu_input);
		cu_et_zhengche = (EditText) findViewById(R.id.cu_et_zhengche);
		cu_et_weight = (EditText) findViewById(R.id.cu_et_weight);
		cu_et_square = (EditText) findViewById(R.id.cu_et_square);
		cu_et_shengyuweight = (EditText) findViewById(R.id.cu_et_shengyuweight);
		cu_et_shengyusquare = (EditText) findViewById(R.id.cu_et_shengyusquare);
		cu_ettext = (EditText) findViewById(R.id.cu_ettext);
		cu_ettext1 = (EditText) findViewById(R.id.cu_ettext1);
		cu_starttime = (EditText) findViewById(R.id.cu_starttime);
		cu_endtime = (EditText) findViewById(R.id.cu_endtime);
		Intent intent = getIntent();
		// getLong returns 0 when the extras bundle has no linemon entry.
		lineitem = intent.getExtras().getLong("linemon");
		getLinesmsg();
	}

	private void getLinesmsg() {
		// The Handler is created on the thread running onCreate, so handleMessage runs on that
		// thread and may update views.
		final Handler handler = new Handler() {

			private Integer type;
			private String sheyud;
			private String sheyuf;

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 2) {
					Log.e("通过线路ID查询json", "result" + result);
					String st = "";
					try {
						// If the reply is not JSON or lacks body.Object, st stays empty,
						// getPersons1 then yields null and the method returns without filling the
						// form.
						st = praseJson(result);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					line = getPersons1(st);
					if (line == null) {
						return;
					}
					// Start and end are each shown as two name parts joined with no separator.
					cu_start.setText(line.getLineBeginName2() + line.getLineBeginName3());
					cu_end.setText(line.getLineEndName5() + line.getLineEndName6());
					cu_starttime.setText(line.getLoadingTime());
					cu_endtime.setText(line.getUnloadingTime());
					cu_input.setText(line.getPlateNumber());
					cu_et_zhengche.setText(line.getPriceVehicle() + "");
					cu_et_weight.setText(line.getPriceTon() + "");
					cu_et_square.setText(line.getPriceSquare() + "");

					int pickupFlag = line.getPickupflag();
					int deliverFlag = line.getDeliverflag();

					// 当两个都为0的时候,可选功能就得消失
					if (pickupFlag == 0 && deliverFlag == 0) {
						ll_kexuanfuwu.setVisibility(View.GONE);
						ll_kexuan.setVisibility(View.GONE);
					} else {
						ll_kexuanfuwu.setVisibility(View.VISIBLE);
						ll_kexuan.setVisibility(View.VISIBLE);
					}
					// 接货都为0的时候
					if (pickupFlag == 0) {
						// 就把布局给干掉
						ll_pickupFlag.setVisibility(View.GONE);
					} else {
						ll_pickupFlag.setVisibility(View.VISIBLE);
						// Only the part before the first dot is shown: a pickup fee that prints as
						// 35.5 becomes 35, and a value with no dot is shown whole.
						String aa = line.getPickupmoney() + "";
						String[] nn = aa.split("[.]");
						cu_ettext1.setText(nn[0]);
					}
					// 同样的送货为0的时候
					if (deliverFlag == 0) {
						// 就把布局给干掉
						ll_deliverFlag.setVisibility(View.GONE);
					} else {
						ll_deliverFlag.setVisibility(View.VISIBLE);
						String bb = line.getDelivermoney() + "";
						String[] mm = bb.split("[.]");
						cu_ettext.setText(mm[0]);
					}
					sheyud = line.getLoadtonsurplus() + "";
					sheyuf = line.getLoadsquaresurplus() + "";
					cu_et_shengyuweight.setText(sheyud);
					cu_et_shengyusquare.setText(sheyuf);

				}
			}
		};
		new LogicClass(this, "提示", "正在获取数据,请稍候...") {
			@Override
			public void init() {

				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("id", lineitem);
				// 请求这个接口去查询线路的信息
				result = HttpUtil.getJson(paramMap, "FindLineByReleaseId.get");
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cu_back:
			finish();
			break;
		case R.id.cu_btn:
			shengyuweight = cu_et_shengyuweight.getText().toString().trim();
			shengyusquare = cu_et_shengyusquare.getText().toString().trim();
			zhengche = cu_et_zhengche.getText().toString().trim();
			weight = cu_et_weight.getText().toString().trim();
			square = cu_et_square.getText().toString().trim();
			// Checks run in this order and stop at the first empty field, so at most one toast
			// shows; pickup and delivery fees and the times are neither checked nor sent.
			if ("".equals(shengyuweight)) {
				Toast.makeText(this, "剩余吨数为空", 500).show();
			} else if ("".equals(shengyusquare)) {
				Toast.makeText(this, "剩余空间为空", 500).show();
			} else if ("".equals(zhengche)) {
				Toast.makeText(this, "整车报价为空", 500).show();
			} else if ("".equals(weight)) {
				Toast.makeText(this, "重量报价为空", 500).show();
			} else if ("".equals(square)) {
				Toast.makeText(this, "体积报价为空", 500).show();
			} else {
				updateMsg();
			}
			break;
		}

	}

	// 提交修改后的线路信息
	private void updateMsg() {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					Log.e("提交修改信息的json", "result1" + result1);
					try {
						// The update counts as done only when body.Object is the text 1, ignoring
						// case; the screen then closes, otherwise it stays open so the user can
						// retry. A reply without body.Object only prints a stack trace.
						if (praseJson(result1).equalsIgnoreCase("1")) {
							Toast.makeText(CarLinesUpdateActivity.this, "线路修改成功", 500).show();
							finish();
						} else {
							Toast.makeText(CarLinesUpdateActivity.this, "线路修改失败", 500).show();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				}
			}
		};
		new LogicClass(this, "提示", "正在修改线路信息,请稍候...") {
			@Override
			public void init() {
				Map<String, Object> paramMap = new HashMap<String, Object>();
				// Prices are sent as integers parsed from the form, while remaining tons and
				// square are sent as the raw trimmed text.
				int zc = Integer.parseInt(zhengche);
				int zd = Integer.parseInt(weight);
				int mf = Integer.parseInt(square);
				paramMap.put("loadsquaresurplus", shengyusquare);
				paramMap.put("price_vehicle", zc);
				paramMap.put("price_ton", zd);
				paramMap.put("loadtonsurplus", shengyuweight);
				// The update uses the key Id, while the lookup uses id.
				paramMap.put("Id", lineitem);
				paramMap.put("price_square", mf);
				// 请求这个接口,修改线路信息
				result1 = HttpUtil.getJson(paramMap, "UpdateTransportLineReleaseByID.upd");
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Returns the text under body.Object, e.g. {"body":{"Object":"1"}} gives 1; a missing body or
	 * Object throws JSONException.
	 */
	private String praseJson(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		JSONObject jsonObject1 = jsonObject.getJSONObject("body");
		String result = jsonObject1.getString("Object");
		return result;
	}

	/**
	 * Parses the extracted text into a line with Gson and also keeps it in linsmsg. A parse
	 * exception is swallowed and the fresh empty instance is returned instead; empty input makes
	 * Gson return null, which the caller treats as no data.
	 */
	private TSkTransportLineRelease getPersons1(String result) {
		linsmsg = new TSkTransportLineRelease();
		try {
			Gson gson = new Gson();
			linsmsg = gson.fromJson(result, new TypeToken<TSkTransportLineRelease>() {
			}.getType());
		} catch (Exception e) {
		}

		return linsmsg;
	}

	@Override
	protected void onResume() {
		// Page start here and page end in onPause use the same page name.
		StatService.onResume(this);
		StatService.onPageStart(this, "修改线路信息");
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		StatService.onPageEnd(this, "修改线路信息");

	}
}
