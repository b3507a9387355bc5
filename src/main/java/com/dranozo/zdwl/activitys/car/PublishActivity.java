/*
 * Lets a vehicle owner publish a transport line. Start and destination are picked in a region
 * dialog that drills down from province to city to town, departure and arrival dates come back
 * from two date-picker activities, and the plate comes from the owner's cars fetched from the
 * server. Picking a plate asks the server how many lines that plate already has, and the publish
 * button is enabled only when the count is below five. Pressing publish validates the form and
 * parses the prices, then requests the route's average price; that reply decides lineType, and
 * only then is the insert request sent. Each request runs in LogicClass.init and reports back
 * through a Handler by message code 1 to 4, and nearly all state lives in fields shared between
 * these callbacks.
 */
package com.dranozo.zdwl.activitys.car;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.dranozo.engine.data.common.TSkLineminprice;
import com.dranozo.engine.data.user.TSkCar;
import com.dranozo.engine.db.GetRegion;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.goods.SelectDateActivity;
import com.dranozo.zdwl.adapter.LineTypeAdapter;
import com.dranozo.zdwl.adapter.MyCarnumberAdapter;
import com.dranozo.zdwl.adapter.SetCityGridAdapter;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.ui.UISwitchButton;
import com.dranozo.zdwl.ui.viewpager.IndicatorFragmentActivity;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;

import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车主--发布线路
 *
 */
public class PublishActivity extends Activity implements View.OnClickListener {

	// 出发地 目的地 出发时间 达到时间 发车 状态 价格
	private EditText pl_start, pl_end;
	private TextView pl_starttime, pl_endtime;
	private Button pl_btn;
	private ImageView pl_back;
	private SetCityGridAdapter adapter;
	private MyCarnumberAdapter adapter1;
	private IndicatorFragmentActivity.MyAdapter adapter2;
	private PopupWindow popupWindow;
	private View view;
	private TextView tv_title;
	private GridView gv_setcar;
	private RelativeLayout rl_return, rl_ok;
	private Dialog dialog;
	private List<GetRegion> list;
	private ListView listView;
	private int width = 0;
	private int cityId;
	private LineTypeAdapter popAdapter;
	private PopupWindow popWindow;
	/**
	 * Sent as lineType in the insert. The average-price reply sets it to 1 or 2 just before
	 * publishing, so this initial 1 is replaced on every publish that reaches that reply.
	 */
	private Integer lineType = 1;
	private LinearLayout pl_linetype;
	private ImageView pl_img_select_linetype;
	private TextView pl_tv_linetype;

	private SharedPreferences shared;

	private int screenW;
	private int screenH;
	private int level;
	private String provinceName;
	private String cityName;
	private String townName;

	// 定义发布线路的json字符串
	private String result = "";
	/**
	 * Raw JSON replies: result holds the car list, result1 the insert reply, result2 the average
	 * price and result3 the plate's line count. Each is written by its request and read by the
	 * matching handler.
	 */
	private String result1 = "";
	private String result2 = "";
	private String result3 = "";
	private String bodyNode;
	String plateNumbers = "";
	/**
	 * Dates as yyyy-MM-dd text from the date pickers. loadingTime is sent with both the
	 * average-price query and the insert, and the arrival check compares against it.
	 */
	String loadingTime;
	String unloadingTime;
	String note = "";
	private String starttime;
	private String endtime;
	/*
	 * startProvince: 当前起始位置（省）
	 * startCity：当前起始位置（市）
	 * */
	private String startProvince;
	/**
	 * Filled by the region dialog. When both start fields are still empty or null at publish time,
	 * they fall back to the application's province and city.
	 */
	private String startCity;
	private String startTown;
	private String endProvince;
	private String endCity;
	private String endTown;
	private EditText ettext, ettext1, pl_et_zhengche, pl_et_weight,
			pl_et_square;
	private EditText et_zhifu, etInput;
	private ImageView ivArrow;
	private UISwitchButton switch1;
	private UISwitchButton switch2;
	private String startStation;
	private String endStation;
	/**
	 * Cars of this account as parsed from result. The plate popup lists them and maps the tapped
	 * position back to a plate number.
	 */
	List<TSkCar> carbeen;
	private String start;
	private String end;
/*
 * curtime：当前的时间
 * curDateNumber：小于发车的时间
 * loadingDateNumber：加载的时间
 * unloadingDateNumber：卸车的时间
 * */
	private String curtime;
	/**
	 * Dates reduced to yyyyMMdd integers, so that plain integer comparison follows calendar order.
	 */
	int curDateNumber;
	int loadingDateNumber;
	int unloadingDateNumber;
	private ArrayList<TSkCar> carmsg;
	private TSkLineminprice linePrice;
	private TSkLineminprice linePriceBeen;
	private int yunqi;
	private Integer avgprice;
	/**
	 * Each flag is 1 while its switch is on and is sent as deliverflag or pickupflag. When a flag
	 * is 0, the matching fee is sent as 0.
	 */
	int deliverFlag = 1;
	int pickupFlag = 1;
	private String str_weight;
	private int zhengche;
	private int square;
	private int weight;
	private SharedPreferences.Editor editor;
	/**
	 * Door delivery fee and pickup fee, parsed from ettext and ettext1 when publish is pressed.
	 */
	private int ettextmy;
	private int ettextmy1;
	private int spareValue;
	private String province;
	private String city;

	/**
	 * init and initView bind the views that the click and switch listeners use. curtime, shared
	 * and the screen size are set here before any click can happen, because onClick sizes the
	 * dialog from screenW and screenH.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_publish);
		// Today as yyyy-MM-dd, compared later against the chosen departure date.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(System.currentTimeMillis());
		curtime = df.format(date);
		shared = PublishActivity.this.getSharedPreferences("dranozo",
				Context.MODE_PRIVATE);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenH = dm.heightPixels;
		screenW = dm.widthPixels;
		init();
		initView();
		etInput = (EditText) findViewById(R.id.et_input);
		etInput.setOnClickListener(this);
		ivArrow = (ImageView) findViewById(R.id.iv_arrow);
		ettext = (EditText) findViewById(R.id.pl_ettext);
		ettext1 = (EditText) findViewById(R.id.pl_ettext1);
		pl_et_zhengche = (EditText) findViewById(R.id.pl_et_zhengche);
		pl_et_weight = (EditText) findViewById(R.id.pl_et_weight);
		pl_et_square = (EditText) findViewById(R.id.pl_et_square);
		// When the application already knows a province and a city, they prefill the start field
		// and the car list is fetched. Otherwise carbeen stays unset, because this is the only
		// call to getCarmsgJson.
		province = MyApplication.getInstance().getProvince();
		city = MyApplication.getInstance().getCity();
		// 检索省市(获取起始位置)
		if (!"".equals(province) && !"".equals(city)) {
			pl_start.setText(province+"-"+city);
			getCarmsgJson();
		}
	}

	/**
	 * Fetches the cars of the saved account (AccountId, or 0 when absent) filtered by isUse 1 and
	 * isChecked 2. handler1 then parses body.Object of the reply into carbeen on code 1.
	 */
	private void getCarmsgJson() {

		Handler handler1 = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					Log.e("json", "result" + result);
					String st = "";
					try {
						// On a JSON error st stays empty, and that empty text is what getPersons1
						// then parses.
						st = praseJson(result);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					carbeen = getPersons1(st);
				}
			}
		};

		new LogicClass(this, "提示", "正在获取数据,请稍候...") {
			public void init() {

				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("accountId",
						shared.getLong("AccountId", 0));
				paramMap.put("isUse", 1);
				paramMap.put("isChecked", 2);

				result = HttpUtil.getJson(paramMap,
						"SelectUserCarInfoByAccountID.get");
				Message msg = new Message();
				msg.what = 1;
				handler1.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Returns the Object member of body as text for Gson to parse, and throws JSONException when
	 * body or Object is absent.
	 */
	private String praseJson(String json) throws JSONException {

		JSONObject jsonObject = new JSONObject(json);
		JSONObject jsonstr = jsonObject.getJSONObject("body");
		String string = jsonstr.getString("Object");

		return string;

	}

	/**
	 * Same path as praseJson, but reads body.totalCount, which is the plate's existing line count.
	 */
	private String praseJson1(String json) throws JSONException {

		JSONObject jsonObject = new JSONObject(json);
		JSONObject jsonstr = jsonObject.getJSONObject("body");
		String string = jsonstr.getString("totalCount");

		return string;

	}

	// json解析
	private List<TSkCar> getPersons1(String result) {
		// Preset so that a parse exception returns an empty list rather than the previous carmsg.
		// Gson needs the TypeToken to keep the element type TSkCar.
		carmsg = new ArrayList<TSkCar>();

		try {
			Gson gson = new Gson();
			carmsg = gson.fromJson(result,
					new TypeToken<List<TSkCar>>() {
					}.getType());

		} catch (Exception e) {
		}
		return carmsg;
	}

	/**
	 * Parses the average-price record. A parse exception leaves the empty TSkLineminprice created
	 * first, and the handler then reads its avgprice.
	 */
	public TSkLineminprice getPersons2(String result) {

		linePrice = new TSkLineminprice();
		try {
			Gson gson = new Gson();

			linePrice = gson.fromJson(result,
					new TypeToken<TSkLineminprice>() {
					}.getType());
		} catch (Exception e) {
		}
		return linePrice;
	}

	/**
	 * Each switch shows or hides its fee field and sets the flag read at publish. A hidden field's
	 * text is ignored, because a 0 flag makes its fee "0".
	 */
	private void initView() {
		switch1 = (UISwitchButton) findViewById(R.id.switch1);
		switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {
					// 处于开启状态时
					Toast.makeText(PublishActivity.this, "开启", Toast.LENGTH_SHORT).show();
					ettext.setVisibility(View.VISIBLE);
					deliverFlag = 1;
				} else {
					// 处于关闭状态时
					Toast.makeText(PublishActivity.this, "关闭", Toast.LENGTH_SHORT).show();
					// INVISIBLE keeps the field's space in the layout, so the row does not shift
					// when the switch is turned off.
					ettext.setVisibility(View.INVISIBLE);
					deliverFlag = 0;
				}
			}
		});
		switch2 = (UISwitchButton) findViewById(R.id.switch2);
		switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// 处于开启状态时
					Toast.makeText(PublishActivity.this, "开启", Toast.LENGTH_SHORT).show();
					ettext1.setVisibility(View.VISIBLE);
					pickupFlag = 1;

				} else {
					// 处于关闭状态时
					Toast.makeText(PublishActivity.this, "关闭", Toast.LENGTH_SHORT).show();
					ettext1.setVisibility(View.INVISIBLE);
					pickupFlag = 0;
				}
			}
		});

	}

	/**
	 * Binds the route fields, date labels, back image and publish button to this activity's
	 * onClick. et_input is bound separately in onCreate.
	 */
	private void init() {
		pl_start = (EditText) findViewById(R.id.pl_start);
		pl_start.setOnClickListener(this);
		pl_end = (EditText) findViewById(R.id.pl_end);
		pl_end.setOnClickListener(this);
		pl_starttime = (TextView) findViewById(R.id.pl_starttime);
		pl_starttime.setOnClickListener(this);
		pl_endtime = (TextView) findViewById(R.id.pl_endtime);
		pl_endtime.setOnClickListener(this);

		pl_back = (ImageView) findViewById(R.id.pl_back);
		pl_back.setOnClickListener(this);
		pl_btn = (Button) findViewById(R.id.pl_btn);
		pl_btn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// A new dialog is inflated and its listeners are rebuilt on every click, including clicks
		// that never show it. provinceName, cityName and townName are cleared so that each pick
		// starts fresh.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_setcar, null);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		gv_setcar = (GridView) view.findViewById(R.id.gv_setcar);
		rl_return = (RelativeLayout) view.findViewById(R.id.rl_return);
		rl_ok = (RelativeLayout) view.findViewById(R.id.rl_ok);
		rl_return.setVisibility(View.GONE);
		rl_ok.setVisibility(View.GONE);
		dialog = new Dialog(this, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);

		provinceName = "";
		cityName = "";
		townName = "";
		startStation = pl_start.getText().toString().trim();
		endStation = pl_end.getText().toString().trim();

		// pl_start and pl_end open the same province list. The clicked field is remembered through
		// v, which the grid listener below reads to decide which end to fill.
		switch (v.getId()) {
		case R.id.pl_back: // 关闭当活动
			finish();
			break;
		case R.id.pl_start:
			rl_return.setVisibility(View.VISIBLE);
			rl_ok.setVisibility(View.VISIBLE);
			list = GetRegion.getCityList2(1, PublishActivity.this);
			adapter = new SetCityGridAdapter(PublishActivity.this, list);
			gv_setcar.setAdapter(adapter);
			tv_title.setText("请选择省份");
			dialog.show();
			break;
		case R.id.pl_end: // 目的地
			rl_return.setVisibility(View.VISIBLE);
			rl_ok.setVisibility(View.VISIBLE);
			list = GetRegion.getCityList2(1, PublishActivity.this);
			adapter = new SetCityGridAdapter(PublishActivity.this, list);
			gv_setcar.setAdapter(adapter);
			tv_title.setText("请选择省份");
			dialog.show();
			break;
		case R.id.pl_starttime: // 出发时间

			// 获取开车日期
			Intent intent = new Intent();
			// The chosen date comes back in onActivityResult.
			intent.setClass(this, SelectDateActivity.class);
			startActivityForResult(intent, 100);

			break;
		case R.id.pl_endtime: // 到达时间

			// The arrival date is checked against loadingTime, so a departure date must be chosen
			// first.
			if ("".equals(pl_starttime.getText().toString().trim())) {
				Toast.makeText(PublishActivity.this, "请先选择出发时间", 500).show();
				return;
			}
			// 获取卸车日期
			Intent intent1 = new Intent();
			intent1.setClass(this, SelectDateActivity1.class);
			startActivityForResult(intent1, 200);

			break;
		case R.id.et_input:
			// The plate popup is as wide as etInput and lists carbeen. Tapping a row stores the
			// plate and checks how many lines it already has.
			View myView = this.getLayoutInflater().inflate(R.layout.pop, null);
			listView = (ListView) myView.findViewById(R.id.lvGroup);

			popWindow = new PopupWindow(myView, etInput.getWidth(),
					WindowManager.LayoutParams.WRAP_CONTENT, true);
			popWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.listview_background));
			popWindow.setFocusable(true);// 加上这个popupwindow中的 listview才可以接收点击事件
			popWindow.showAsDropDown(etInput, 0, 0);
			adapter1 = new MyCarnumberAdapter(PublishActivity.this, carbeen);
			listView.setAdapter(adapter1);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// plateNumbers is the plate used by both the line-count query and the insert.
					etInput.setText(carbeen.get(position).getPlateNumber());

					plateNumbers = etInput.getText().toString().trim();
					queryLinesMsg();
					if (popWindow != null && popWindow.isShowing()) {
						popWindow.dismiss();
					}

				}
			});

			break;

		case R.id.pl_btn:
			// Checks run in this order, and the first failure shows a toast and stops: start,
			// destination, both dates, plate, destination city, at least one of the three prices,
			// start city, then each switched-on fee.
			String str_zhengche = pl_et_zhengche.getText().toString().trim();
			str_weight = pl_et_weight.getText().toString().trim();
			String str_square = pl_et_square.getText().toString().trim();
			String str_ettextmy = "";
			String str_ettextmy1 = "";
			if (deliverFlag == 0) {
				str_ettextmy = "0";
			} else {
				str_ettextmy = ettext.getText().toString().trim();
			}
			if (pickupFlag == 0) {
				str_ettextmy1 = "0";
			} else {
				str_ettextmy1 = ettext1.getText().toString().trim();
			}

			start = pl_start.getText().toString().trim();
			end = pl_end.getText().toString().trim();
			starttime = pl_starttime.getText().toString().trim();
			endtime = pl_endtime.getText().toString().trim();
			if ("".equals(start)) {
				Toast.makeText(PublishActivity.this, "请选择出发地", 500).show();
				return;
			}
			if ("".equals(end)) {
				Toast.makeText(PublishActivity.this, "请选择目的地", 500).show();
				return;
			}
			if ("".equals(starttime)) {
				Toast.makeText(PublishActivity.this, "请选择发车时间", 500).show();
				return;
			}
			if ("".equals(endtime)) {
				Toast.makeText(PublishActivity.this, "请选择到达时间", 500).show();
				return;
			}
			if ("".equals(plateNumbers)) {
				Toast.makeText(PublishActivity.this, "车牌号不能为空", 500).show();
				return;
			}
		
			// A destination picked only to province level leaves endCity empty, so it is refused
			// here.
			if ("".equals(endCity)||(endCity == null)) {
				Toast.makeText(PublishActivity.this, "目的地必须选择到市", 500).show();
				return;
			}
			
			if ("".equals(str_zhengche.trim())
					&& "".equals(str_weight.trim())
					&& "".equals(str_square.trim())) {
				Toast.makeText(PublishActivity.this, "报价信息不能都为空", 500).show();
				return;
			}
			// When the start was prefilled in onCreate and never picked, startProvince and
			// startCity are still null, so they take the application's province and city.
			if (("".equals(startProvince)||(startProvince == null)) && ("".equals(startCity)||(startCity == null))) {
				startProvince = province;
				startCity = city;
				
			}
			// A start picked only to province level leaves startCity empty, so it is refused here.
			if (!("".equals(startProvince)&&(startProvince == null))&&("".equals(startCity)||(startCity == null))) {
				Toast.makeText(PublishActivity.this, "出发地必须到市", 500).show();
				return;
			}
			if (deliverFlag == 1) {
				if ("".equals(str_ettextmy.trim())) {
					Toast.makeText(PublishActivity.this, "请填写送货上门服务报价", 500)
							.show();
					return;
				}
			}
			if (pickupFlag == 1) {

				if ("".equals(str_ettextmy1.trim())) {
					Toast.makeText(PublishActivity.this, "请填写上门提货服务报价", 500)
							.show();
					return;
				}
			}

			// Example: a vehicle price of 800 with weight and volume left empty sends priceVehicle
			// 800, priceTon 0 and priceSquare 0.
			zhengche = weight = square = 0;// 空着的报价为 0
			if (!"".equals(str_zhengche)) {
				zhengche = Integer.parseInt(str_zhengche);
			}
			if (!"".equals(str_weight)) {
				weight = Integer.parseInt(str_weight);
			}
			if (!"".equals(str_square)) {
				square = Integer.parseInt(str_square);
			}
			// A switched-off fee was set to "0" above, so it parses to 0. A switched-on fee was
			// already checked to be non-empty.
			ettextmy = Integer.parseInt(str_ettextmy);
			// Nothing is published here: showLineAveprice replies with code 3, and the handler
			// then sends the insert.
			ettextmy1 = Integer.parseInt(str_ettextmy1);
			// 查询线路平均价格
			showLineAveprice();

			break;
		}
		// Goes back one level by listing getParentCity(cityId) and moving cityId to that list's
		// first parent_code. The dialog closes instead when that list is empty or cityId is 1.
		// cityName is cleared so the backed-out city no longer counts.
		rl_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				list = GetRegion.getParentCity(cityId, PublishActivity.this);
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

		rl_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// 设置对话框属性
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog takes 90% of the screen width and 70% of its height; for example, a 1080 by
		// 1920 screen gives 972 by 1344.
		lp.width = (int) (screenW * 0.9);
		lp.height = (int) (screenH * 0.7);
		dialog.getWindow().setAttributes(lp);

		if (gv_setcar != null) {
			gv_setcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// The tapped item's level says which name it fills: 2 is province, 3 is city
					// and 4 is town. The town is stored with a leading dash so it can be appended
					// to the city.
					GetRegion bean = list.get(position);
					level = bean.level;

					switch (level) {
					case 2:
						tv_title.setText("请选择所在市");
						provinceName = bean.city_name;
						break;
					case 3:
						tv_title.setText("请选择所在区县（镇）");
						cityName = bean.city_name;
						break;
					case 4:
						townName = "-" + bean.city_name;
						break;
					}
					// v here is the field that opened the dialog, not the grid cell, so the
					// selection goes to the start or to the destination. Example: city A, then
					// town B, shows "A-B" and stores the town as "B".
					switch (v.getId()) {

					case R.id.pl_start:
						if ("".equals(cityName)) {
							pl_start.setText(provinceName);
						} else {
							pl_start.setText(cityName+townName);
						}
						startProvince = provinceName;
						startCity = cityName;
						startTown = townName.replace("-", "");
						break;
					case R.id.pl_end:
						if ("".equals(cityName)) {
							pl_end.setText(provinceName);
						} else {
							pl_end.setText(cityName+townName);
						}
						endProvince = provinceName;
						endCity = cityName;
						endTown = townName.replace("-", "");
						break;
					}

					// The tapped item's children replace the grid. When it has none, the pick is
					// complete and the dialog closes; finishing the start also chains straight
					// into the destination dialog.
					cityId = bean.city_code;
					list = GetRegion.getCityList(cityId, PublishActivity.this);
					if (list.size() < 1 && dialog != null) {
						dialog.dismiss();

						switch (v.getId()) {
						case R.id.pl_start:
							onClick(pl_end);
							break;
						}
					} else {
						adapter.setList(list);
						adapter.notifyDataSetChanged();
					}
				}
			});
		}

	}

	// 查询车牌号对应的线路数量
	protected void queryLinesMsg() {

		// Reads body.totalCount. At 5 or more the publish button becomes unclickable and grey, and
		// below 5 it is clickable again, so the button follows the last plate picked.
		Handler handler1 = new Handler() {
			private String totalCount;

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 4) {
					Log.e("通过车牌号查询线路数量的json", "result3" + result3);
					try {
						totalCount = praseJson1(result3);
						int lineCount = Integer.parseInt(totalCount);
						if (lineCount >= 5) {
							Toast.makeText(PublishActivity.this, "每辆车只能发布五条线路",
									500).show();
							pl_btn.setClickable(false);
							pl_btn.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
						}else if (lineCount < 5) {
							Toast.makeText(PublishActivity.this, "本车线路少于5条，可以发布",
									500).show();
							pl_btn.setClickable(true);
							pl_btn.setBackgroundColor(getResources().getColor(R.color.integral_color));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};

		// Counts the lines for the chosen plate, sending lineType 0, and hands result3 to handler1
		// with code 4.
		new LogicClass(this, "提示", "正在查询线路数量,请稍候...") {
			public void init() {
				Message msg = new Message();
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("plateNumber", plateNumbers);
				paramMap.put("lineType", 0);

				result3 = HttpUtil.getJson(paramMap,
						"SelectTransportLineReleaseByPlateNumber.get");
				msg.what = 4;
				handler1.sendMessage(msg);
			}
		}.start();
	}

	// 查询线路参考平均价格
	private void showLineAveprice() {
		// Looks up the reference price for startCity to endCity on loadingTime and hands result2
		// to handler with code 3.
		new LogicClass(PublishActivity.this, "提示", "正在查询线路平均价格,请稍候...") {
			@Override
			public void init() {

				Message msg = new Message();

				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("beginName2", startCity);
				paramMap.put("endName2", endCity);
				paramMap.put("loadingTime", loadingTime);

				result2 = HttpUtil.getJson(paramMap,
						"LineminpriceForRelease.get");

				msg.what = 3;
				handler.sendMessage(msg);

			}
		}.start();

	}

	// 发布报价
	private void showPublishLines() {
		// Builds the insert from the fields collected earlier: account, plate, start and end
		// names, the three prices, both dates, lineType and the door fees. The reply's body.Object
		// decides whether handler gets code 1 or 2.
		new LogicClass(PublishActivity.this, "提示", "正在发布线路,请稍候...") {

			public void init() {

				Message msg = new Message();

				// startTown is null when the start came from the application fallback and was
				// never picked in the dialog.
				if (startTown == null) {
					startTown = "";
				}
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("accountId", shared.getLong("AccountId",
						0));
				paramMap.put("plateNumber", plateNumbers);
				// Region ids are sent as 0, so only the names identify the start and the end.
				paramMap.put("lineBeginId1", 0);
				paramMap.put("lineBeginId2", 0);
				paramMap.put("lineBeginId3", 0);
				paramMap.put("lineBeginName1", startProvince);
				paramMap.put("lineBeginName2", startCity);
				paramMap.put("lineBeginName3", startTown);
				paramMap.put("lineEndId1", 0);
				paramMap.put("lineEndId2", 0);
				paramMap.put("lineEndId3", 0);
				paramMap.put("lineEndName4", endProvince);
				paramMap.put("lineEndName5", endCity);
				paramMap.put("lineEndName6", endTown);
				paramMap.put("priceTon", weight);
				paramMap.put("priceSquare", square);
				paramMap.put("priceVehicle", zhengche);
				paramMap.put("loadingTime", loadingTime);
				paramMap.put("unloadingTime", unloadingTime);
				paramMap.put("lineStatus", 1);
				paramMap.put("lineType", lineType);
				paramMap.put("notReason", "");
				paramMap.put("operUser", shared.getLong("AccountId",
						0)+"");
				paramMap.put("pickupflag", pickupFlag);
				paramMap.put("pickupmoney", ettextmy1);
				paramMap.put("pickupaddress", "");
				paramMap.put("deliverflag", deliverFlag);
				paramMap.put("delivermoney", ettextmy);
				paramMap.put("deliveraddress", "");
				paramMap.put("invoice", 1);
				paramMap.put("note1", note);
				paramMap.put("note2", "");
				paramMap.put("note3", "");

				result1 = HttpUtil.getJson(paramMap,
						"TransportLineRelease.insert");

				// Jackson's toString of a text node keeps its quotes, so the success code is
				// matched with the quotes included. Any other Object value sends code 2.
				ObjectMapper mapper = new ObjectMapper();
				try {
					JsonNode jsonNode = mapper.readTree(result1);
					bodyNode = jsonNode.get("body").get("Object").toString();
					if (bodyNode.equalsIgnoreCase("\"0000\"")) {
						msg.what = 1;
						handler.sendMessage(msg);

					} else {
						msg.what = 2;
						handler.sendMessage(msg);
					}

				} catch (JsonProcessingException e) {
					// A reply that is not JSON only prints the stack trace. No message is sent, so
					// the user sees neither success nor failure.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}.start();
	}

	/**
	 * Created with the activity on the main thread, so codes 1, 2 and 3 are handled there. Code 1
	 * closes this screen and opens MyLinesManagerActivity unless the caller passed tom as false.
	 * Code 2 reports failure. Code 3 parses the average price and sets lineType before calling
	 * showPublishLines.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				Log.i("发布线路json", "result1" + result1);
				finish();
				if (getIntent().getBooleanExtra("tom", true)) {

					Intent intent = new Intent();
					intent.setClass(PublishActivity.this, MyLinesManagerActivity.class);
					startActivity(intent);

				}

			}
			if (msg.what == 2) {

				Toast.makeText(PublishActivity.this, "线路发布失败", 500).show();

			} else if (msg.what == 3) {
				Log.e("查询线路平均价格的json", "result2" + result2);
				String sttr = "";
				try {
					sttr = praseJson(result2);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				linePriceBeen = getPersons2(sttr);

				// No price record makes the route an ordinary line, type 2.
				if (null == linePriceBeen) {
					lineType = 2;
				} else {
					avgprice = linePriceBeen.getAvgprice();

					Log.e("均价", "avgprice" + avgprice);
					// 普通线路
					if (weight == 0 || "".equals(str_weight) || weight > avgprice) {
						lineType = 2;
					}
					// 特惠线路
					if (!"".equals(str_weight)) {
						if (weight <= avgprice) {
							lineType = 1;
						}
					}
				}
				// The insert always follows this reply, whichever lineType was chosen.
				showPublishLines();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Branches on resultCode, not requestCode. 100 carries the departure date under rs and 200
		// the arrival date under es, both as yyyy-MM-dd.
		switch (resultCode) {
		case 100:
			Bundle ab = data.getExtras();
			String rs = ab.getString("rs");
			// Departure must be strictly after today. With dashes removed, both dates compare as
			// yyyyMMdd integers, so today itself is refused.
			curDateNumber = Integer.parseInt(curtime.replaceAll("-", ""));
			if (curDateNumber >= Integer
					.parseInt(rs.replace("-", ""))) {
				Toast.makeText(PublishActivity.this,
						"发车时间必须大于当前时间，请核对", 500).show();
				return;
			}
			pl_starttime.setText(rs);
			// After a valid departure date the arrival picker opens at once. It returns later,
			// after loadingTime below has been set, so the 200 branch can read it.
			if (!"".equals(pl_starttime)) {
				onClick(pl_endtime);
			}
			loadingTime = pl_starttime.getText().toString().trim();
			break;

		case 200:
			Bundle bb = data.getExtras();
			String es = bb.getString("es");

			loadingDateNumber = Integer.parseInt(loadingTime.replaceAll("-", ""));
			unloadingDateNumber = Integer.parseInt(es.replaceAll("-", ""));

			// An arrival equal to the departure is allowed. Only an earlier arrival is refused,
			// and then the label and unloadingTime keep their old values.
			if (loadingDateNumber > unloadingDateNumber) {
				Toast.makeText(PublishActivity.this, "送达时间小于发货时间，请核对", 500)
						.show();
				return;
			}
			pl_endtime.setText(es);
			unloadingTime = pl_endtime.getText().toString().trim();
			break;

		default:
			break;
		}
		

	}

	@Override
	protected void onResume() {
		// Page tracking for StatService under the same page name in onResume and onPause, which
		// pair the page start with its end.
		StatService.onResume(this);
		StatService.onPageStart(PublishActivity.this, "车主发布线路");

		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		StatService.onPageEnd(PublishActivity.this, "车主发布线路");
	}
}
