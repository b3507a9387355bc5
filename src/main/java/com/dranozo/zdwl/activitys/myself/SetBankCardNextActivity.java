/*
 * Second step of binding a bank card. It shows the card number and bank details passed in the
 * intent bundle and lets the user pick a province and city from a region dialog. It then checks
 * the payee name and submits the card as the bankCard.add request. Choices made in the grid dialog
 * are stored in the province and city fields, which the submit step reads later. The request runs
 * inside a LogicClass, and its outcome is posted to the handler field, which opens
 * BankCardActivity on success or shows a failure toast.
 */
package com.dranozo.zdwl.activitys.myself;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.BitmapUtils;
import com.dranozo.engine.db.GetRegion;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.adapter.SetCityGridAdapter;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;
import com.dranozo.zdwl.util.StringUtil;
import com.dranozo.zdwl.util.VolleyImgUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetBankCardNextActivity extends Activity implements View.OnClickListener {

	private RelativeLayout bd_back1;
	private Button bd_btn2;
	private EditText bc_username, bc_cardnumber;
	private TextView bc_cardsheng, bc_cardtype;
	private SharedPreferences shared;
	private String username, province, city, town, cardnumber, cardsheng, cardtype,
			bodyNode;
	/**
	 * Pieces of the bundle string "str". Index 0 is used as the bank image URL, index 2 as the
	 * card type text, and index 4 as the opening bank sent to the server.
	 */
	private String[] bankInfoParts;
	private BitmapUtils bitmap;
	private VolleyImgUtil volley;
	private ImageView bc_image;
	private List<GetRegion> list;// 获取省 市 区域的list
	private GridView gv_setcar;// 显示地区的内容
	private TextView tv_title;
	private Dialog dialog;
	private RelativeLayout rl_return, rl_ok;// 弹框 返回和确定 布局
	/**
	 * cityId is the region code of the last item tapped in the dialog. The next level is loaded
	 * from it, and the cancel button climbs back up from it through getParentCity.
	 */
	private int cityId, level, screenH, screenW;
	private String cityName, townName, provinceName, rawBankInfo, cardnum;
	private SetCityGridAdapter adapter;// 适配器
	/**
	 * Raw response of bankCard.add, written inside showViews and logged by the handler on success.
	 */
	private String result1 = "";

	/**
	 * Built while the activity is constructed, so handleMessage runs on the main thread. what == 1
	 * means the server answered 0000 and what == 2 means any other code; a parse failure posts
	 * nothing, so no toast appears.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				Log.i("添加银行卡的json", "result1" + result1);
				// Finishing before starting BankCardActivity takes this form off the back stack,
				// so going back from the card list does not return to it.
				finish();
				Intent intent = new Intent();
				intent.setClass(SetBankCardNextActivity.this,
						BankCardActivity.class);
				startActivity(intent);
			}
			if (msg.what == 2) {
				Toast.makeText(SetBankCardNextActivity.this, "银行卡添加失败", 500).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_bankcard2);
		shared = getSharedPreferences("dranozo", MODE_PRIVATE);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenH = dm.heightPixels;
		screenW = dm.widthPixels;

		volley = new VolleyImgUtil(this);
		bd_back1 = (RelativeLayout) findViewById(R.id.bd_back1);
		bd_back1.setOnClickListener(this);
		bd_btn2 = (Button) findViewById(R.id.bd_btn2);
		bd_btn2.setOnClickListener(this);

		bc_cardnumber = (EditText) findViewById(R.id.bc_cardnumber);
		bc_image = (ImageView) findViewById(R.id.bc_image);
		bc_cardtype = (TextView) findViewById(R.id.bc_cardtype);
		bc_cardsheng = (TextView) findViewById(R.id.bc_cardsheng);
		bc_cardsheng.setOnClickListener(this);
		bc_username = (EditText) findViewById(R.id.bc_username);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// The calling screen must put a bundle named "bundle" holding "str" and "num"; without
		// that bundle this line throws NullPointerException.
		rawBankInfo = bundle.getString("str");
		cardnum = bundle.getString("num");
		// The split must yield at least five entries, because indexes 0 and 2 are read here and
		// index 4 in showViews; a shorter result throws ArrayIndexOutOfBoundsException.
		bankInfoParts = rawBankInfo.split("#*#");
		bc_cardnumber.setText(cardnum);
		bc_cardtype.setText(bankInfoParts[2]);
		volley.putBankImge(bc_image, bankInfoParts[0]);

	}

	@Override
	public void onClick(View v) {
		// A fresh dialog and its views are built on every click, even for back and submit. The
		// three name fields are reset, so each opening of the region list starts again from the
		// level loaded with code 1.
		View layout = LayoutInflater.from(SetBankCardNextActivity.this)
				.inflate(R.layout.dialog_setcar, null);
		tv_title = (TextView) layout.findViewById(R.id.tv_title);
		gv_setcar = (GridView) layout.findViewById(R.id.gv_setcar);
		rl_return = (RelativeLayout) layout.findViewById(R.id.rl_return);
		rl_ok = (RelativeLayout) layout.findViewById(R.id.rl_ok);
		rl_return.setVisibility(View.GONE);
		rl_ok.setVisibility(View.GONE);
		dialog = new Dialog(this, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		provinceName = "";
		cityName = "";
		townName = "";
		switch (v.getId()) {
		case R.id.bd_back1:
			finish();
			break;
		case R.id.bc_cardsheng:
			rl_return.setVisibility(View.VISIBLE);
			rl_ok.setVisibility(View.VISIBLE);
			list = GetRegion.getCityList2(1, SetBankCardNextActivity.this);// 查询所有的省份
			adapter = new SetCityGridAdapter(SetBankCardNextActivity.this, list);
			gv_setcar.setAdapter(adapter);
			tv_title.setText("请选择省份");
			dialog.show();
			break;
		case R.id.bd_btn2:

			username = bc_username.getText().toString().trim();
			cardsheng = bc_cardsheng.getText().toString().trim();
			cardnumber = bc_cardnumber.getText().toString().trim();
			cardtype = bc_cardtype.getText().toString().trim();
			// Checks run in order and the first failure shows a toast and returns; only a named
			// payee that passes isCardName, plus a non-empty province label, reaches showViews.
			if ("".equals(username)) {
				Toast.makeText(this, "收款人姓名为空", 500).show();
				return;
			} else if (!StringUtil.isCardName(username)) {
				Toast.makeText(this, "收款人姓名只能为2~7位的汉字", 500).show();
				return;
			} else if ("".equals(cardsheng)) {
				Toast.makeText(this, "请选择所在省市", 500).show();
				return;
			} else {
				showViews();
			}
			break;
		}

		/**
		 * 弹出框中的取消事件
		 */
		rl_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				list = GetRegion.getParentCity(cityId,
						SetBankCardNextActivity.this);
				// Because && binds tighter than ||, the dialog closes when there is no parent
				// level or when cityId is 1. Otherwise the parent level is shown, and cityId steps
				// up to its parent code so the next cancel climbs once more.
				if (list.size() < 1 && dialog != null || cityId == 1) {
					dialog.dismiss();
				} else {
					adapter.setList(list);
					cityId = list.get(0).parent_code;
					adapter.notifyDataSetChanged();
					cityName = "";
				}
			}
		});
		/**
		 * 弹出框中的确定事件
		 */
		rl_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});
		/**
		 * 设置弹框的大小
		 */
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = (int) (screenW * 0.9); // 设置宽度
		lp.height = (int) (screenH * 0.7); // 设置高度
		dialog.getWindow().setAttributes(lp);
		if (gv_setcar != null) {
			gv_setcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// list always holds the level currently shown in the grid, so arg2 indexes the
					// tapped region.
					GetRegion bean = list.get(arg2);
					level = bean.level;
					// A level-2 item is taken as the province and switches the title to the city
					// prompt; a level-3 item is taken as the city.
					if (level == 2) {

						tv_title.setText("请选择所在市");
						provinceName = bean.city_name;

					} else if (level == 3) {

						cityName = bean.city_name;
					}

					// v is the view from the outer onClick, so only a dialog opened from the
					// province label writes the choice back.
					switch (v.getId()) {
					case R.id.bc_cardsheng:
						if ("".equals(cityName)) {
							bc_cardsheng.setText(provinceName);

						} else {
							bc_cardsheng
									.setText(provinceName + cityName);

						}

						// province and city are what showViews sends; city stays empty when only a
						// province was tapped.
						province = provinceName;
						city = cityName;
						town = townName.replace("-", "");// 去除"-"符号
						break;
					default:
						break;
					}

					cityId = bean.city_code;
					list = GetRegion.getCityList(cityId,
							SetBankCardNextActivity.this);// 获取下一级地区
					// The dialog closes once a level-3 city is chosen or the tapped region has no
					// children; otherwise the grid moves one level down.
					if ((list.size() < 1 || level == 3) && dialog != null) {
						dialog.dismiss();
					} else {

						adapter.setList(list);
						adapter.notifyDataSetChanged();
					}

				}
			});
		}

	}

	private void showViews() {
		new LogicClass(this, "提示",
				"正在添加银行卡,请稍候...") {
			@Override
			public void init() {
				Message msg = new Message();
				Map<String, String> paramMap = new HashMap<String, String>();
				// The stored long is turned into text, so an unset AccountId is sent as "0".
				paramMap.put("accountId", shared.getLong("AccountId", 0)
						+ "");
				paramMap.put("bankImageUrl", bankInfoParts[0]);
				paramMap.put("cardNo", cardnumber);
				paramMap.put("prov", province);
				paramMap.put("openbank", bankInfoParts[4]);// 开户行
				paramMap.put("isdefault", "0");// 是否默认银行卡(传0)
				paramMap.put("subBank", "");// 分行

				paramMap.put("userName", username);
				paramMap.put("city", city);
				result1 = HttpUtil.getJson(paramMap, "bankCard.add");

				ObjectMapper mapper = new ObjectMapper();
				JsonNode jsonNode;
				try {
					// get("Object") is a text node whose toString keeps the JSON quotes, so
					// {"Object":"0000"} gives "0000" with quotes, which is what the comparison
					// expects. A missing body or Object makes get return null and throws
					// NullPointerException.
					jsonNode = mapper.readTree(result1);
					bodyNode = jsonNode.get("body").get("Object")
							.toString();
					if (bodyNode.equalsIgnoreCase("\"0000\"")) {
						msg.what = 1;
						handler.sendMessage(msg);
					} else {
						msg.what = 2;
						handler.sendMessage(msg);
					}
				} catch (JsonProcessingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}.start();
	}

	@Override
	protected void onResume() {
		// Page start here and page end in onPause use the same page name, so each visit is paired
		// in the statistics.
		StatService.onResume(this);
		StatService.onPageStart(this, "绑定银行卡1");
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		StatService.onPageEnd(this, "绑定银行卡1");
	}
}
