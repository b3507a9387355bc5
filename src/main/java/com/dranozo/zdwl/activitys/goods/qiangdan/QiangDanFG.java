/*
 * Provides a form screen where the user enters origin, destination, loading date, goods details, a
 * price, optional insurance and optional vehicle requirements, then submits them to the
 * "shipperPushStepOne.get" service. onCreateView binds the views, and every tap goes through
 * onClick, which builds a fresh picker dialog and fills it with region, goods-type or dictionary
 * entries; the item listeners write the user's choices into shared fields such as the
 * lineBegin/lineEnd names, cityId, list and adapter. The date comes back from the calendar dialog
 * through clickDate, and the insurance switch changes which dates are accepted. The submit button
 * validates these fields in a fixed order, and getConn sends them and hands the reply to a Handler
 * that either opens DriverMapActivity or shows a toast.
 */
package com.dranozo.zdwl.activitys.goods.qiangdan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dranozo.engine.data.Dictionary;
import com.dranozo.engine.db.GetRegion;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.LoginActivity;
import com.dranozo.zdwl.activitys.car.order.DriverMapActivity;
import com.dranozo.zdwl.adapter.SetCarGridAdapter;
import com.dranozo.zdwl.adapter.SetCityGridAdapter;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.fragment.BaseFragment;
import com.dranozo.zdwl.ui.UISwitchButton;
import com.dranozo.zdwl.ui.timepicker.CalendarCard;
import com.dranozo.zdwl.ui.timepicker.CalendarViewAdapter;
import com.dranozo.zdwl.ui.timepicker.CustomDate;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;
import com.dranozo.zdwl.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货主发货推送页面
 */
public class QiangDanFG extends BaseFragment implements View.OnClickListener,
		CalendarCard.OnCellClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Root layout of the fragment; onClick declares a local variable with the same name, so
	 * findViewById calls inside onClick search the dialog layout, not this one.
	 */
	private View view;
	private TextView tv_start, tv_end, tv_time, tv_type, tv_length, tv_weight,
			tv_goodsType, tv_title;
	private Button btn_go;
	private Activity mActivity;
	private GridView gv_setcar;
	/**
	 * Parts of the region currently being picked; onClick clears all three each time a dialog
	 * opens.
	 */
	private String cityName, townName, provinceName;
	private List<GetRegion> list;
	/**
	 * Level of the last tapped region item; only levels 2, 3 and 4 update the province, city and
	 * town parts.
	 */
	private int level;
	private SetCityGridAdapter adapter;
	private Dialog dialog, dialog2;
	private int screenH;
	private int screenW;
	/**
	 * Region code whose children the region grid is showing; the back button walks up from it, and
	 * the OK button sets it to 1 so the next back tap closes the dialog.
	 */
	private int cityId;
	private List<Dictionary> list2;
	/**
	 * Chosen date minus today, both written as yyyyMMdd integers; the checks use only its sign and
	 * whether it is zero.
	 */
	private int days;
	
	private List<GetRegion> goodsTypeList;
	// 货物信息
	private String goodsType = "";
	private String foodName = "";
	private String trans_moneyStr;
	/**
	 * type_code of the last tapped goods-type item, sent as goods_type even when goodsType was
	 * cleared because the item was top level.
	 */
	private Integer goodsTypeCode;
	private String foodNumStr;
	private String foodVolStr;
	private String foodWeightStr;
	private int foodNum;
	private double foodVol;
	private double foodWeight;
	private double trans_money;
	private EditText et_foodName,et_trans_money,et_foodNum,et_foodWeight,et_foodVol;
	
	/**
	 * 保险
	 */
	private Integer insuranceFlag = 0;
	private UISwitchButton cb_insurance;

	/** 日历部分 **/
	private int mCurrentIndex = 498;
	
	private TextView monthText;
	private RelativeLayout rl_PreMonth;
	private RelativeLayout rl_NextMonth;
	/**
	 * 日历控件
	 */
	private ViewPager mViewPager;
	
	/**
	 * The three calendar cards, reused in turn as the pager moves.
	 */
	private CalendarCard[] mShowViews;
	private CalendarViewAdapter<CalendarCard> timeAdapter;
	/**
	 * 枚举类，用于判断日历滑动方向
	 */
	 enum SildeDirection {
		RIGHT, LEFT, NO_SILDE;
	}
	/**
	 * Cleared back to NO_SILDE after each page update, so a page change only slides a card once.
	 */
	private SildeDirection mDirection = SildeDirection.NO_SILDE;

	
	
	// 途径地
	private String lineBeginName1 = "",lineBeginName2 = "",lineBeginName3 = "",lineEndName4 = "",lineEndName5 = "",lineEndName6 = "";
	// 时间
	private String start, end, time, loadingTime = "";

	// 车辆信息
	private Integer carType = 0,carLenght = 0,carLoadTonB = 0,carLoadTonE = 0;
	private String carTypeName = "",carLenghtName = "";
	protected Integer carTypeId ,carLengthId ,carWeightId , extraId;

	private LinearLayout ll_carType;
	private UISwitchButton cb_carType;
	
	/**
	 * Stores the screen size for sizing dialogs later and shows the app's current province and
	 * city as the origin label when both are non-empty; the origin fields themselves stay empty
	 * until btn_go falls back to the same values.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_emp_qiangdan,
				container, false);
		mActivity = getActivity();
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenH = dm.heightPixels;
		screenW = dm.widthPixels;
		init();
		String province = MyApplication.getInstance().getProvince();
		String city = MyApplication.getInstance().getCity();
		if (!"".equals(province) && !"".equals(city)) {
			tv_start.setText(province+"-"+city);
		}
		return view;
	}

	/**
	 * Both switches are set unchecked before their listener is attached, so onCheckedChanged is
	 * not run during setup.
	 */
	private void init() {
		tv_start = (TextView) view.findViewById(R.id.tv_start);
		tv_start.setOnClickListener(this);

		tv_end = (TextView) view.findViewById(R.id.tv_end);
		tv_end.setOnClickListener(this);

		tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_time.setOnClickListener(this);

		tv_type = (TextView) view.findViewById(R.id.tv_type);
		tv_type.setOnClickListener(this);

		tv_length = (TextView) view.findViewById(R.id.tv_length);
		tv_length.setOnClickListener(this);

		tv_weight = (TextView) view.findViewById(R.id.tv_weight);
		tv_weight.setOnClickListener(this);

		tv_goodsType = (TextView) view.findViewById(R.id.tv_goodsType);
		tv_goodsType.setOnClickListener(this);

		btn_go = (Button) view.findViewById(R.id.btn_go);
		btn_go.setOnClickListener(this);
		
		et_foodName = (EditText) view.findViewById(R.id.et_foodName);
		et_trans_money = (EditText) view.findViewById(R.id.et_trans_money);
		
		et_foodNum = (EditText) view.findViewById(R.id.et_foodNum);
		et_foodWeight = (EditText) view.findViewById(R.id.et_foodWeight);
		Utils.etEditor(et_foodWeight);
		et_foodVol = (EditText) view.findViewById(R.id.et_foodVol);
		Utils.etEditor(et_foodVol);

		cb_insurance = (UISwitchButton) view.findViewById(R.id.cb_insurance);
		cb_insurance.setChecked(false);
		cb_insurance.setOnCheckedChangeListener(this);
		
		cb_carType = (UISwitchButton) view.findViewById(R.id.cb_carType);
		cb_carType.setChecked(false);
		cb_carType.setOnCheckedChangeListener(this);
		
		ll_carType =(LinearLayout) view.findViewById(R.id.ll_carType);
	}

	@Override
	public View initView() {
		return null;
	}

	@Override
	public void initJsonData() {

	}

	/**
	 * Each tap inflates a new grid dialog, runs the case for the tapped view, then attaches back
	 * and OK handlers and, for origin or destination, a region item listener; the listeners
	 * capture v to know which field opened the dialog.
	 */
	@Override
	public void onClick(View v) {

		View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_setcar, null);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		gv_setcar = (GridView) view.findViewById(R.id.gv_setcar);
		rl_return = (RelativeLayout) view.findViewById(R.id.rl_return);
		rl_ok = (RelativeLayout) view.findViewById(R.id.rl_ok);
		// Back and OK stay hidden except in the pickers that walk a hierarchy (goods type, origin,
		// destination).
		rl_return.setVisibility(View.GONE);
		rl_ok.setVisibility(View.GONE);

		dialog = new Dialog(mActivity, R.style.dialog); // Dialog
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);

		provinceName = "";
		cityName = "";
		townName = "";

		switch (v.getId()) {
		case R.id.btn_go:// 提交发货信息
			Intent intent = new Intent();
			// Any account_type other than 1, including the -1 default when none is stored, sends
			// the user to LoginActivity.
			int account_type = mActivity.getSharedPreferences("dranozo", Context.MODE_PRIVATE).getInt("account_type", -1);
			if (account_type != 1) {
				intent.setClass(mActivity, LoginActivity.class);
				startActivity(intent);
				return;
			}
			
			foodName = et_foodName.getText().toString().trim();
			trans_moneyStr = et_trans_money.getText().toString().trim();
			foodNumStr = et_foodNum.getText().toString().trim();
			foodVolStr = et_foodVol.getText().toString().trim();
			foodWeightStr = et_foodWeight.getText().toString().trim();
			
			// An empty count becomes 0, which the goods check below then rejects.
			foodNum = "".equals(foodNumStr)?0:Integer.valueOf(foodNumStr);
			trans_money = Utils.parseEtDouble(trans_moneyStr,mActivity);
			foodVol = Utils.parseEtDouble(foodVolStr,mActivity);
			foodWeight = Utils.parseEtDouble(foodWeightStr,mActivity);
			
			// If no origin was ever picked, the app's current province and city are used instead.
			if ("".equals(lineBeginName1) && "".equals(lineBeginName2)) {
				lineBeginName1 = MyApplication.getInstance().getProvince();
				lineBeginName2 = MyApplication.getInstance().getCity();
			}
			// Checks run in order: destination city, origin city, date, goods, price, vehicle; the
			// first failure shows its toast and stops the submit.
			if (lineEndName5.equals("")) {
				Toast.makeText(mActivity, "请选择目的地城市", Toast.LENGTH_SHORT).show();
				return;
			}
			if (lineBeginName2.equals("")) {
				Toast.makeText(mActivity, "请选择出发地城市", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if ("".equals(loadingTime)){
				Toast.makeText(mActivity, "请选择发货时间", Toast.LENGTH_SHORT)
				.show();
				return;
			}
			// Goods are complete only with a chosen type, a non-empty name, a count of at least 1,
			// and volume and weight above 0.
			if ("".equals(goodsType)||foodName.equals("")||foodNum<1||foodVol<=0||foodWeight<=0){
				Toast.makeText(mActivity, "您的货物信息未完善或输入有误", Toast.LENGTH_SHORT)
				.show();
				return;
			}

			if (trans_money<=0){
				Toast.makeText(mActivity, "请填写正确报价", Toast.LENGTH_SHORT)
				.show();
				return;
			}
			
			// Rejects only when the vehicle switch is on and none of type, length or weight was
			// picked; one choice is enough.
			if("".equals(carLenghtName)&&"".equals(carTypeName)&&carLoadTonB==0&& cb_carType.isChecked()){
				Toast.makeText(mActivity, "请补充车辆信息或关闭该按钮", Toast.LENGTH_SHORT)
				.show();
				return;
			}
			
			getConn();
			break;
		case R.id.tv_goodsType:
			rl_return.setVisibility(View.VISIBLE);
			rl_ok.setVisibility(View.VISIBLE);
			// Opens at the root list (code 0); tapping an item loads its children, and an item
			// with no children closes the dialog. goodsType keeps a name only for items whose
			// parent_code is not 0.
			goodsTypeList = GetRegion.getGoodsTypeList(0, mActivity);
			adapter = new SetCityGridAdapter(mActivity, goodsTypeList);
			gv_setcar.setAdapter(adapter);
			tv_title.setText("请选择货物类型");
			dialog.show();

			gv_setcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					GetRegion bean = goodsTypeList.get(position);
					goodsTypeCode = bean.type_code;
					if (bean.parent_code!=0) {
						goodsType = bean.city_name;
					}else {
						goodsType = "";
					}
					tv_goodsType.setText(goodsType);
					goodsTypeList = GetRegion.getGoodsTypeList(goodsTypeCode,mActivity);
					if (goodsTypeList.size() <= 0 && dialog != null) {
						dialog.dismiss();
					} else {
						adapter.setList(goodsTypeList);
						adapter.notifyDataSetChanged();
					}
				}
			});

			break;
		case R.id.tv_weight:
			
			// Weight entries come from dictionary 4; a pick sets both ton bounds to the same value
			// and also fills the goods weight field with it.
			list2 = GetRegion.getDic(4, mActivity);
			tv_title.setText("请选择载重");
			gv_setcar = (GridView) view.findViewById(R.id.gv_setcar);
			gv_setcar.setAdapter(new SetCarGridAdapter(mActivity, list2));
			dialog.show();
			gv_setcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Dictionary bean = list2.get(position);
					carLoadTonB = Integer.valueOf(bean.getParValue());
					carLoadTonE = Integer.valueOf(bean.getParValue());
					tv_weight.setText(bean.getParValue()+"吨");
					et_foodWeight.setText(bean.getParValue());
					carWeightId = list2.get(position).getParId();
					dialog.dismiss();
				}
			});

			break;
		case R.id.tv_start:
			cityName = "";
			townName = "";
			rl_return.setVisibility(View.VISIBLE);
			rl_ok.setVisibility(View.VISIBLE);

			// Lists the regions under code 1; the item listener is attached after the switch, once
			// list is non-empty.
			list = GetRegion.getCityList2(1, mActivity);
			adapter = new SetCityGridAdapter(mActivity, list);
			gv_setcar.setAdapter(adapter);
			tv_title.setText("请选择出发地");
			dialog.show();// 出始位置

			break;
		case R.id.tv_end:// 目的地
			cityName = "";
			townName = "";
			rl_return.setVisibility(View.VISIBLE);
			rl_ok.setVisibility(View.VISIBLE);
			list = GetRegion.getCityList2(1, mActivity);
			adapter = new SetCityGridAdapter(mActivity, list);
			gv_setcar.setAdapter(adapter);
			tv_title.setText("请选择目的地");
			dialog.show();
			break;
		// Month arrows move the pager one page, which fires onPageSelected and slides a card.
		case R.id.rl_PreMonth:
			// 点击上一月
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
			break;
		case R.id.rl_NextMonth:
			// 点击下一月
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			break;
		case R.id.tv_time:
			// Builds a new calendar dialog on each tap, with three cards in a pager starting at
			// page 498, and registers this fragment as the card click listener so a tapped day
			// reaches clickDate.
			dialog2 = new Dialog(mActivity, R.style.dialog); // Dialog
			view = LayoutInflater.from(mActivity).inflate(
					R.layout.customcalendarview, null);

			mViewPager = (ViewPager) view.findViewById(R.id.vp_calendar);

			rl_PreMonth = (RelativeLayout) view.findViewById(R.id.rl_PreMonth);
			rl_NextMonth = (RelativeLayout) view
					.findViewById(R.id.rl_NextMonth);
			monthText = (TextView) view.findViewById(
					R.id.tvCurrentMonth);
			rl_PreMonth.setOnClickListener(this);
			rl_NextMonth.setOnClickListener(this);
			int span = 3;
			CalendarCard[] views = new CalendarCard[span];
			for (int i = 0; i < span; i++) {
				views[i] = new CalendarCard(mActivity, this);
			}
			timeAdapter = new CalendarViewAdapter<CalendarCard>(views);
			mViewPager.setAdapter(timeAdapter);
			mCurrentIndex = 498;
			mViewPager.setCurrentItem(mCurrentIndex);
			// 设置Pager
			setViewPager();
			dialog2.setContentView(view);
			dialog2.show();

			break;
		// Vehicle types come from dictionary 1 and lengths from dictionary 2, storing the id and
		// the display value.
		case R.id.tv_type:// 选择车型
			list2 = GetRegion.getDic(1, mActivity);
			tv_title.setText("请选择车型");
			gv_setcar = (GridView) view.findViewById(R.id.gv_setcar);
			gv_setcar.setAdapter(new SetCarGridAdapter(mActivity, list2));
			dialog.show();
			gv_setcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Dictionary bean = list2.get(position);
					carType = bean.getParId();
					carTypeName = bean.getParValue();
					tv_type.setText(carTypeName);
					carTypeId = list2.get(position).getParId();
					dialog.dismiss();
				}
			});

			break;

		case R.id.tv_length:// 选择车长
			list2 = GetRegion.getDic(2, mActivity);
			tv_title.setText("请选择车长");
			gv_setcar = (GridView) view.findViewById(R.id.gv_setcar);
			gv_setcar.setAdapter(new SetCarGridAdapter(mActivity, list2));
			dialog.show();
			gv_setcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Dictionary bean = list2.get(position);
					carLenght = bean.getParId();
					carLenghtName = bean.getParValue();
					tv_length.setText(carLenghtName);
					carLengthId = list2.get(position).getParId();
					dialog.dismiss();
				}
			});

			break;
		default:
			break;
		}

		// 返回键按打开对话框的控件回到上一级
		rl_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View returnView) {
				switch (v.getId()) {
				case R.id.tv_goodsType:
					if (goodsTypeList.get(0).parent_code==0&&dialog!=null) {
						dialog.dismiss();
						return;
					}
					goodsTypeList = GetRegion.getGoodsTypeList(0, mActivity);
					adapter.setList(goodsTypeList);
					adapter.notifyDataSetChanged();
					break;
				case R.id.tv_start:
				case R.id.tv_end:
					list = GetRegion.getParentCity(cityId, mActivity);
					if ((list.size() < 1 && dialog != null)||cityId==1){
						dialog.dismiss();
						return;
					}
					adapter.setList(list);
					cityId = list.get(0).parent_code;
					adapter.notifyDataSetChanged();
					cityName = "";
					break;
				}
			}
		});

		// For regions, OK sets cityId to 1 before closing so a back tap in the next region dialog
		// closes it instead of walking up.
		rl_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View okView) {
				switch (v.getId()) {
				case R.id.tv_start:
				case R.id.tv_end:
					cityId = 1;
					break;
				}
				dialog.dismiss();
			}
		});
		// Sizes the dialog to 90% by 70% of the screen, for example 972 by 1344 pixels on a 1080
		// by 1920 screen; the calendar dialog gets the same size once one exists.
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = (int) (screenW * 0.9);
		lp.height = (int) (screenH * 0.7);
		dialog.getWindow().setAttributes(lp);
		if (dialog2 != null) {
			dialog2.getWindow().setAttributes(lp);
		}

		// The region listener is attached only when the tap came from origin or destination and
		// the loaded list has entries.
		if (gv_setcar != null && list != null && list.size() > 0) {
			if (v.getId() == R.id.tv_start || v.getId() == R.id.tv_end) {

				gv_setcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The tapped item's level decides which part changes; for example tapping
						// a level 2 province shows just the province, then a level 3 city shows
						// "province-city". The parts are copied into the origin or destination
						// fields that v selects.
						GetRegion bean = list.get(position);
						level = bean.level;
						switch (level) {
						case 2:
							provinceName = bean.city_name;
							break;
						case 3:
							cityName = bean.city_name;
							break;
						case 4:
							townName = bean.city_name;
							break;
						}
						switch(v.getId()){
						case R.id.tv_start:
							lineBeginName1 = provinceName;
							lineBeginName2 = cityName;
							lineBeginName3 = townName;
							if ("".equals(cityName)) {
								tv_start.setText(provinceName);
							} else {
								if ("".equals(townName)) {
									tv_start.setText(provinceName+"-"+cityName);
								} else {
									tv_start.setText(provinceName+"-"+cityName+"-"+townName);
								}
							}
							break;
						case R.id.tv_end:
							lineEndName4 = provinceName;
							lineEndName5 = cityName;
							lineEndName6 = townName;
							if ("".equals(cityName)) {
								tv_end.setText(provinceName);
							} else {
								if ("".equals(townName)) {
									tv_end.setText(provinceName+"-"+cityName);
								} else {
									tv_end.setText(provinceName+"-"+cityName+"-"+townName);
								}
							}
							break;
						}
						// Loads the tapped region's children; when there are none the dialog
						// closes, and after an origin pick onClick(tv_end) opens the destination
						// picker straight away.
						cityId = bean.city_code;
						list = GetRegion.getCityList2(cityId, mActivity);
						if (list.size() < 1 && dialog != null) {
							dialog.dismiss();
							switch(v.getId()){
							case R.id.tv_start:
								onClick(tv_end);
								break;
							default:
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

	}

	/*
	 * 提交conn
	 */
	private void getConn() {

		// Reads the account id and the stored coordinates (0 and "0.0" when missing), then looks
		// up ids for the province under code 1 and for the city under that province id, for both
		// ends.
		SharedPreferences shared = mActivity.getSharedPreferences("dranozo",
				Context.MODE_PRIVATE);
		final long accountId = shared.getLong("AccountId", 0);

		final double latitude = Double.valueOf(shared.getString("nlatitude",
				"0.0"));
		final double longitude = Double.valueOf(shared.getString("nlontitude",
				"0.0"));
		final int line_begin_id1 = GetRegion.getIdByCityName(lineBeginName1,1,mActivity);
		final int line_begin_id2 = GetRegion.getIdByCityName(lineBeginName2,line_begin_id1,mActivity);
		final int line_end_id1 = GetRegion.getIdByCityName(lineEndName4,1,mActivity);
		final int line_end_id2 = GetRegion.getIdByCityName(lineEndName5,line_end_id1,mActivity);

		// Handles message 1 with the raw reply; a null or empty reply is ignored without any
		// message to the user.
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					String result = (String) msg.obj;
					if (result == null || "".equals(result))
						return;
					try {
						JSONObject jbody = new JSONObject(result)
								.getJSONObject("body");
						String resultType = jbody.getString("resultType");
						// Code 9999 shows a no-vehicles toast, 0000 opens DriverMapActivity with
						// tempOrderNo and the Object string and then finishes the host activity,
						// and any other code shows a failure toast; JSON errors are only printed.
						if ("9999".equals(resultType)) {
							Toast.makeText(mActivity, "没有可推送订单的车辆", Toast.LENGTH_SHORT)
									.show();
						} else if ("0000".equals(resultType)) {
							String obj = jbody.getString("Object");
							String tempOrderNo = jbody.getString("tempOrderNo");
							Intent intent = new Intent(mActivity, DriverMapActivity.class);
							intent.putExtra("tempOrderNo", tempOrderNo);
							intent.putExtra("obj", obj);
							Log.e("订单推送车辆", ""+obj);
							startActivity(intent);
							mActivity.finish();
						} else {
							Toast.makeText(mActivity, "操作失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
				super.handleMessage(msg);
			}
		};
		// init builds the request map and calls the service, then passes the reply to mHandler as
		// message 1 instead of handling it directly.
		new LogicClass(mActivity, "提示", "正在提交，请稍后…") {
			@Override
			public void init() {
				// Only the province and city of each end are sent, not the town; the origin city
				// name is also sent as location, and carLoadTonB is sent as car_load_ton.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("line_begin_name1",lineBeginName1);
				map.put("line_begin_name2",lineBeginName2);
				map.put("line_begin_id1",line_begin_id1);
				map.put("line_begin_id2",line_begin_id2);
				
				map.put("line_end_id1",line_end_id1);
				map.put("line_end_id2",line_end_id2);
				map.put("line_end_name1",lineEndName4);
				map.put("line_end_name2",lineEndName5);
				
				map.put("insuranceflag", insuranceFlag);
				map.put("loading_timeStr", loadingTime);
				map.put("car_type", carType);
				map.put("car_type_name", carTypeName);
				map.put("car_lenght", carLenght);
				map.put("car_lengt_name", carLenghtName);
				map.put("car_load_ton", carLoadTonB);
				
				map.put("goods_type", goodsTypeCode);
				map.put("goods_name", foodName);
				map.put("trans_money", trans_money);
				
				map.put("latitude", latitude);
				map.put("longitude", longitude);
				map.put("location", lineBeginName2);
				map.put("accountId", accountId);
				map.put("note1", "");
				map.put("note2", "");
				map.put("note3", "");
				map.put("sum_num", foodNum);
				map.put("sum_ton", foodWeight);
				map.put("sum_square", foodVol);
				
				String result = HttpUtil.getJson(map, "shipperPushStepOne.get");
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}.start();
	}
	

	/**
	 * Only page selection is handled: first the slide direction is recorded, then the matching
	 * card is updated.
	 */
	private void setViewPager() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				measureDirection(position);
				updateCalendarView(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
    /**
     * Back and OK panels of the most recent grid dialog; each onClick replaces them.
     */
    private RelativeLayout rl_return, rl_ok;
	
	/**
	 * 点击日期
	 * @param date
	 */
	@Override
	public void clickDate(CustomDate date) {
		// The date is built without zero padding and parsed with the matching pattern "yyyy-M-d".
		// Without insurance today or later is accepted (days >= 0); with insurance only days after
		// today (days > 0). A rejected date is cleared with a toast, and the label always shows
		// the result, so it is blank after a rejection.
		loadingTime = date.year+"-"+date.month+"-"+date.day;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-M-d");
		Date date1 = null;
		try {
			date1 = df.parse(loadingTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date date2 = new Date();
		SimpleDateFormat df1 = new SimpleDateFormat("yyyyMMdd");
		int day1 = Integer.parseInt(df1.format(date1));
		int day2 = Integer.parseInt(df1.format(date2));	
		days = day1-day2;
		dialog2.dismiss();
		if (insuranceFlag == 0) {
			if (days < 0) {
				loadingTime = "";
				Toast.makeText(mActivity, "发货时间必须大于当前时间，请核对", 500).show();
			}
		} else if (insuranceFlag == 1) {
			if (days <= 0) {
				loadingTime = "";
				Toast.makeText(mActivity, "投保时发货时间必须大于当前时间一天以上，请核对", 500).show();
			}
		}
		tv_time.setText(loadingTime);
	}

	/**
	 * 改变日历
	 * @param date
	 */
	@Override
	public void changeDate(CustomDate date) {
		// Shows the month number of the card now on screen as the header.
		monthText.setText(date.month + "月");
	}

	/**
	 * 根据页码判断日历滑动方向
	 * 
	 * @param position
	 */
	private void measureDirection(int position) {
		// A page equal to the current one leaves the direction as it is, so no card slides.
		if (position > mCurrentIndex) {
			mDirection = SildeDirection.RIGHT;
		} else if (position < mCurrentIndex) {
			mDirection = SildeDirection.LEFT;
		}
		mCurrentIndex = position;
	}

	/**
	 * Chooses the card by page modulo 3: the starting page 498 maps to card 0 and page 499 to card
	 * 1.
	 */
	private void updateCalendarView(int position) {
		mShowViews = timeAdapter.getAllItems();
		if (mDirection == SildeDirection.RIGHT) {
			mShowViews[position % mShowViews.length].rightSlide();
		} else if (mDirection == SildeDirection.LEFT) {
			mShowViews[position % mShowViews.length].leftSlide();
		}
		mDirection = SildeDirection.NO_SILDE;
	}
	
	
	@Override
	public void onResume() {
		// Page start here and page end in onPause use the same page name so the statistics library
		// can pair them.
		StatService.onPageStart(mActivity, "货主发货");
		super.onResume();
	}

	@Override
	public void onPause() {
		StatService.onPageEnd(mActivity, "货主发货");
		super.onPause();
	}

	/**
	 * 
	 * 选中状态
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
		// Turning insurance on clears the date when days is 0, meaning today was picked or no date
		// was ever checked. Turning vehicle requirements off hides the section and resets type,
		// length, weight and their labels; it also clears goods weight, because the weight picker
		// fills that field.
		switch (buttonView.getId()){
		case R.id.cb_insurance:// 投保
			if (isCheck) {
				insuranceFlag = 1;
				if (days == 0) {
					loadingTime = "";
					tv_time.setText(loadingTime);
				}
			} else {
				insuranceFlag = 0;
			}
			break;
		case R.id.cb_carType:
			if (isCheck) {
				ll_carType.setVisibility(View.VISIBLE);
			}else {
				ll_carType.setVisibility(View.GONE);
				carType = 0;
				carTypeName = "";
				tv_type.setText("车型");
				carLenght = 0;
				carLenghtName = "";
				tv_length.setText("车长");
				carLoadTonB = 0;
				carLoadTonE = 0;
				tv_weight.setText("载重");
				foodWeight = 0;
				et_foodWeight.setText("");
			}
			break;
		}
	}
}
