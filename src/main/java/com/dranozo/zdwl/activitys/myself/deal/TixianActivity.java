/*
 * Lets the user withdraw money from the account balance to one of their bank cards. onCreate reads
 * the account from the "dranozo" preferences and wires the views. It then fetches the withdrawable
 * balance and the card list through LogicClass requests, whose init() posts a what-coded Message
 * to mHandler, and the handler updates the views. The withdraw button stays disabled until a
 * trading password is stored. Pressing it checks the amount, card and balance, asks for the
 * trading password in a dialog and sends the result of MD5.getMD5 with the card details to the
 * server. The response code picks a success, wrong-password or failure toast, and success opens
 * the home screen for the account type.
 */
package com.dranozo.zdwl.activitys.myself.deal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.card.TSkMycard;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.car.CarHomeActivity;
import com.dranozo.zdwl.activitys.goods.EmpHomeActivity;
import com.dranozo.zdwl.activitys.myself.SetTradepwActivity;
import com.dranozo.zdwl.adapter.MySpinnerAdapter;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;
import com.dranozo.zdwl.util.MD5;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现
 * 
 */
public class TixianActivity extends Activity implements View.OnClickListener {

	/**
	 * Receives the results posted by the three requests and applies them to the views: what 1
	 * builds the card labels, what 2 shows the balance, and what 3 handles the withdrawal response
	 * code carried in obj.
	 */
	private Handler	mHandler	= new Handler() {
									@Override
									public void handleMessage(Message msg) {
										switch (msg.what) {
											case 1 :

												// Rebuilt on every card load, and each label is the
												// opening bank plus the last four digits of the card
												// number, so a number ending in 4321 gives
												// "<bank>(4321)". With a null list the loop ends at
												// once and the dropdown gets an empty list.
												spDatas = new ArrayList<String>();
												for (int i = 0; list != null && i < list.size(); i++) {
													TSkMycard c = list.get(i);
													spDatas.add(c.getOpenBank() + "(" + c.getCardNo().substring(c.getCardNo().length() - 4) + ")");
													// A card flagged as default is preselected, and the
													// last flagged card wins if several are. index stays
													// -1 only when none is flagged, and the user must
													// then pick a card before withdrawing.
													if (c.getIsDefaulf() == 1) {
														tv_card.setText(spDatas.get(i));
														index = i;
													}
												}

												break;
											case 2 :
												tv_usemoney.setText(usedmoney + "");
												break;
											case 3 :
												// 0000 means success, and the user is sent to the
												// home screen matching account_type with classFlag
												// 3. An account_type other than 0 or 1 only gets the
												// toast.
												if ("0000".equals(msg.obj)) {
													Toast.makeText(TixianActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
													if (account_type == 0) {
														Intent i = new Intent(TixianActivity.this, CarHomeActivity.class);
														i.putExtra("classFlag", 3);
														startActivity(i);
													} else {
														if (account_type == 1) {
															Intent i = new Intent(TixianActivity.this, EmpHomeActivity.class);
															i.putExtra("classFlag", 3);
															startActivity(i);
														}
													}

												} else if ("0002".equals(msg.obj)) {
													// Code 0002 is a rejected trading password. Any
													// other code, including the empty string left when
													// the response could not be parsed, falls to the
													// generic failure toast.
													Toast.makeText(TixianActivity.this, "交易密码错误", Toast.LENGTH_SHORT).show();
												} else {
													Toast.makeText(TixianActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
												}

												break;
										}
									}
								};
	private TSkMycard					cardBean;
	private SharedPreferences			shared;
	private long						account_id;
	private double						totalFee;
	private EditText					et_totalFee;
	private List<TSkMycard>				list;
	private int							index		= -1;																	// 记录选择卡的位置
	private TextView					tv_card;																			// 可选银行卡

	private TextView					tv_warning;
	private Button						btn_2tixian;
	private TextView					tv_resetpw;
	private EditText					et_tradpw;
	private Dialog						dialog;
	private String						trading_password;																	// 交易密码
	private String						tradePass;																			// 输入的交易密码（MD5）
	/**
	 * Withdrawable balance from accounts.get. It is 0.0 until loaded or when the value could not
	 * be read, which makes every positive amount fail the balance check.
	 */
	private double						usedmoney;
	private TextView					tv_usemoney;
	private Button						btn_ok;
	private Button						btn_off;
	private RelativeLayout				rl_back;
	/**
	 * Read once in onCreate, with -1 when unset. Only 0 and 1 choose a home activity after a
	 * successful withdrawal.
	 */
	private int							account_type;
	private int							screenH;
	private int							screenW;
	private ListView					listView;
	private MySpinnerAdapter			adapter1;
	private ArrayList<String>			spDatas;
	private PopupWindow					popWindow;
	private LinearLayout				ll_card;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_tixian);
		// 得到屏幕的大小
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenH = dm.heightPixels;
		screenW = dm.widthPixels;

		account_type = getSharedPreferences("dranozo", MODE_PRIVATE).getInt("account_type", -1);
		// init must run before the requests and before onStart, because onStart touches tv_warning
		// and btn_2tixian, which init looks up.
		init();
		getMoney();
		getBankCard();
	}

	private void init() {
		shared = getSharedPreferences("dranozo", MODE_PRIVATE);
		account_id = shared.getLong("AccountId", 0);
		trading_password = shared.getString("trading_password", "");
		tv_card = (TextView) findViewById(R.id.tv_card);
		ll_card = (LinearLayout) findViewById(R.id.ll_card);
		ll_card.setOnClickListener(this);
		et_totalFee = (EditText) findViewById(R.id.et_totalFee);
		tv_usemoney = (TextView) findViewById(R.id.tv_usemoney);

		tv_warning = (TextView) findViewById(R.id.tv_warning);

		tv_resetpw = (TextView) findViewById(R.id.tv_resetpw);
		tv_resetpw.setOnClickListener(this);
		btn_2tixian = (Button) findViewById(R.id.btn_2tixian);
		btn_2tixian.setOnClickListener(this);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
	}

	/**
	 * An empty stored trading password greys and disables the withdraw button and shows the
	 * warning. Any non-empty value only unlocks the button, since the typed password is checked
	 * with the withdrawal request.
	 */
	@Override
	protected void onStart() {
		// 从设置密码页面返回，重新从sp中读取交易密码，进行判断
		shared = getSharedPreferences("dranozo", MODE_PRIVATE);
		account_id = shared.getLong("AccountId", 0);
		trading_password = shared.getString("trading_password", "");
		if (trading_password.equals("")) {
			tv_warning.setVisibility(View.VISIBLE);
			btn_2tixian.setBackgroundResource(R.color.gray);
			btn_2tixian.setEnabled(false);
		} else {
			tv_warning.setVisibility(View.GONE);
			btn_2tixian.setBackgroundResource(R.drawable.bg_oorange);
			btn_2tixian.setEnabled(true);
		}

		super.onStart();
	}

	/**
	 * Fetches the balance via accounts.get and reads body.Object.usedmoney, parsing the node's
	 * JSON text as a double. If reading the response throws an IO or processing error, the string
	 * stays empty and the balance becomes 0.0 before what 2 is posted.
	 */
	private void getMoney() {
		new LogicClass(TixianActivity.this, "提示", "正在获取数据,请稍候...") {
			@Override
			public void init() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("account_id", account_id + "");
				String result = HttpUtil.getJson(params, "accounts.get");
				String usedmoneyStr = "";
				try {
					JsonNode body = new ObjectMapper().readTree(result).get("body");
					usedmoneyStr = body.get("Object").get("usedmoney").toString();

				} catch (JsonProcessingException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				usedmoney = (usedmoneyStr == null || usedmoneyStr.equals("")) ? 0.0 : Double
						.valueOf(usedmoneyStr);
				Message msg = new Message();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Fetches the cards via myCard.get; body.Object is turned back into JSON text and mapped by
	 * Gson to a list of TSkMycard. Any exception leaves list unchanged, yet what 1 is still
	 * posted, so the handler rebuilds the labels after each load.
	 */
	private void getBankCard() {
		new LogicClass(TixianActivity.this, "提示", "正在获取数据,请稍候...") {
			@Override
			public void init() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("account_id", account_id + "");
				String result = HttpUtil.getJson(params, "myCard.get");
				try {
					JsonNode body = new ObjectMapper().readTree(result).get("body");
					String o = body.get("Object").toString();
					Type type = new TypeToken<ArrayList<TSkMycard>>() {
					}.getType(); // 定义Type

					Gson gson = new Gson();
					list = gson.fromJson(o, type);

				} catch (JsonProcessingException e1) {
					e1.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}

		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			case R.id.rl_back :
				finish();
				break;
			case R.id.tv_resetpw : {
				Intent intent = new Intent(TixianActivity.this, SetTradepwActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.ll_card : {
				// Builds a fresh popup on each tap, as wide as the card row and dropped just below
				// it, listing the current labels. A pick stores its position in index, which lines
				// up with list because spDatas is filled from list in the same order.
				View myView = this.getLayoutInflater().inflate(R.layout.pop, null);
				listView = (ListView) myView.findViewById(R.id.lvGroup);
				popWindow = new PopupWindow(myView, ll_card.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, true);
				popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.listview_background));
				popWindow.setFocusable(true);
				popWindow.showAsDropDown(ll_card, 0, 0);
				adapter1 = new MySpinnerAdapter(this, spDatas);
				listView.setAdapter(adapter1);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						tv_card.setText(spDatas.get(position));
						index = position;
						if (popWindow != null && popWindow.isShowing()) {
							popWindow.dismiss();
						}
					}
				});
				break;
			}
			case R.id.btn_2tixian :
				String moneyStr = et_totalFee.getText().toString().trim();
				if ("".equals(moneyStr)) {
					Toast.makeText(TixianActivity.this, "请输入您的提现金额", Toast.LENGTH_SHORT).show();
				} else {
					if (index == -1) {
						Toast.makeText(TixianActivity.this, "请选择您的银行卡", Toast.LENGTH_SHORT).show();
					} else {
						try {
							totalFee = Double.valueOf(moneyStr);
						} catch (NumberFormatException e) {
							Toast.makeText(TixianActivity.this, "请输入您的提现金额", Toast.LENGTH_SHORT).show();
							break;
						}

						// Checks run in order: empty text, no card selected, unparsable number,
						// then balance. Amounts below 100 also need a balance of more than 1 above
						// the amount. With usedmoney 50, 49.5 is refused since 50.5 > 50, while
						// 200 with usedmoney 200 passes because it is neither below 100 nor above
						// the balance.
						if (totalFee > usedmoney) {
							Toast.makeText(TixianActivity.this, "余额不足", Toast.LENGTH_SHORT).show();
						} else {
							// 弹出交易密码
							if (totalFee < 100 && (totalFee + 1) > usedmoney) {
								Toast.makeText(TixianActivity.this, "余额不足", Toast.LENGTH_SHORT).show();
							} else {
								View view = LayoutInflater.from(TixianActivity.this).inflate(R.layout.dialog_tradpw, null);
								et_tradpw = (EditText) view.findViewById(R.id.et_tradpw);
								btn_ok = (Button) view.findViewById(R.id.btn_ok);
								btn_off = (Button) view.findViewById(R.id.btn_off);
								dialog = new Dialog(TixianActivity.this, R.style.dialog);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(view);
								Window dialogWindow = dialog.getWindow();
								WindowManager.LayoutParams lp = dialogWindow.getAttributes();
								// The dialog is 80% of the screen width measured in onCreate, e.g.
								// 864 px on a 1080 px screen.
								lp.width = (int) (screenW * 0.8);
								dialog.getWindow().setAttributes(lp);
								dialog.show();
								btn_ok.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// The typed password goes through MD5.getMD5 and the
										// result is stored in tradePass for tixian to send. An
										// empty entry is still passed through and sent.
										String tradpw = et_tradpw.getText().toString().trim();
										// 随提现请求交后台核对
										tradePass = MD5.getMD5(tradpw);
										dialog.dismiss();
										tixian();
									}
								});
								btn_off.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
							}
						}
					}
				}
				break;
		}
	}

	/**
	 * Sends the withdrawal to ChinaPayDF.get using the card at index in list together with the
	 * amount, account id and tradePass. The button handler sets index, totalFee and tradePass
	 * before calling it. The code string in body.Object goes to the handler as what 3, and a JSON
	 * error leaves it empty.
	 */
	private void tixian() {
		new LogicClass(TixianActivity.this, "提示", "正在获取数据,请稍候...") {
			@Override
			public void init() {
				cardBean = list.get(index);
				Map<String, String> params = new HashMap<String, String>();
				params.put("accountId", account_id + "");
				// totalFee is sent as Java's double text, e.g. 100.0 rather than 100.
				params.put("totalFee", totalFee + "");
				params.put("cardNo", cardBean.getCardNo());
				params.put("usernames", cardBean.getUserName());
				params.put("openBank", cardBean.getOpenBank());
				params.put("prov", cardBean.getProv());
				params.put("city", cardBean.getCity());
				params.put("tradePass", tradePass);
				String result = HttpUtil.getJson(params, "ChinaPayDF.get");
				String code = "";
				try {
					code = new JSONObject(result).getJSONObject("body").getString("Object");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				Message msg = new Message();
				msg.what = 3;
				msg.obj = code;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Reports page start and resume for the "提现" page to StatService, paired with the end and
	 * pause calls in onPause.
	 */
	@Override
	protected void onResume() {
		StatService.onPageStart(this, "提现");
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPageEnd(this, "提现");
		StatService.onPause(this);
		super.onPause();
	}
}
