/*
 * Shows a pageable list of vehicle transport lines for the owner's home screen, filtered by line
 * type, origin, destination, vehicle type, length and load. Filter choices and pull-to-refresh
 * reset the page offset, clear `list` and call `showList`. `showList` makes the request inside a
 * `LogicClass` and then signals a main-thread `Handler`, which parses the shared `result` and
 * appends the rows to `list`. Choosing a destination city also fetches advertised business lines
 * through `initAdData`; when any are returned, the right drawer opens with them. Tapping an
 * advertised line replaces the main list with that single entry.
 */
package com.dranozo.zdwl.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.release.TAdBussinessSearch;
import com.dranozo.engine.data.release.TSkTransportLineRelease;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.myself.ToupiaoActivity;
import com.dranozo.zdwl.adapter.CarLineListAdapter;
import com.dranozo.zdwl.adapter.EmpHomeAdapter;
import com.dranozo.zdwl.adapter.GoodsHomeAdAdapter;
import com.dranozo.zdwl.adapter.LineTypeAdapter;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.tab_dialog.view.MainView;
import com.dranozo.zdwl.tab_dialog.view.ViewLeft1;
import com.dranozo.zdwl.tab_dialog.view.ViewLeft2;
import com.dranozo.zdwl.tab_dialog.view.ViewRight1;
import com.dranozo.zdwl.tab_dialog.view.ViewRight2;
import com.dranozo.zdwl.tab_dialog.view.ViewRight3;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;
import com.dranozo.zdwl.xlist.XListView;
import com.dranozo.zdwl.xlist.XListView.IXListViewListener;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click handler for the line-type selector and the vote entry, and receives
 * XListView pull-to-refresh and load-more callbacks.
 */
@SuppressLint("ResourceAsColor")
public class HomeFragment extends BaseFragment implements OnClickListener, IXListViewListener {

	/**
	 * Cached root view, kept across onCreateView calls so the fragment can reuse its inflated
	 * layout.
	 */
	private View view;
	private FragmentActivity mActivity;
	private ImageView img_select_linetype;// 路线类型图标
	private LinearLayout ll_linetype;// 路线类型容器
	private TextView tv_linetype;// 路线类型text
	/**
	 * Stays 0 until ll_linetype has been laid out, then holds its measured width, which becomes
	 * the popup's width.
	 */
	private int width = 0;// 弹出框宽度
	/**
	 * Written by the request in showList and read by its Handler; it only ever holds the last
	 * response.
	 */
	private String result = "";// 数据
	private Handler xhandler;// 刷新
	private CarLineListAdapter adapter;// 车配货list适配器
	/**
	 * Backing list shared with the adapter; pages are appended to it, and every new search clears
	 * it first.
	 */
	private List<TSkTransportLineRelease> list;// 车配货list集合
	/**
	 * Holds only the most recent page parsed by parseJson; its size decides whether more pages
	 * exist.
	 */
	private List<TSkTransportLineRelease> addList;// 车配货list集合
	private XListView xlistview;// 车配货列表
	private RelativeLayout rl_toupiao;
	/**
	 * Offset sent as startLimit and advanced in steps of the page size 5; -1 marks that the last
	 * page has been reached.
	 */
	private Integer startLimit = 0;// 起始条数

	private static final String[] lineTypes = new String[] { "特价线路", "普通线路" };
	private PopupWindow popupWindow;
	private LineTypeAdapter popAdapter;
	/**
	 * One-based index into lineTypes: 1 for the first entry, 2 for the second.
	 */
	private Integer lineType = 1;// 线路类型

	/**
	 * The begin and end names hold province (1, 4) and city (2, 5); an empty string means not
	 * chosen.
	 */
	private String lineBeginName1 = "";
	private String lineBeginName2 = "";
	private String lineEndName4 = "";
	private String lineEndName5 = "";
	/**
	 * Numeric codes taken from the dropdown panels' itemsVaule arrays; 0 is the starting value
	 * sent to the server.
	 */
	private Integer carType = 0;// 车型
	private Integer carLenght = 0;// 车长
	private Integer carLoadTonB = 0;// 载重始
	private Integer carLoadTonE = 0;
	private Integer priceTon = 0;

	public MainView mainView;
	private ViewLeft1 vLeft1;
	private ViewLeft2 vLeft2;
	private ViewRight1 vRight1;
	private ViewRight2 vRight2;
	private ViewRight3 vRight3;
	/**
	 * Order fixes each panel's tab position (0 to 4), used by getPositon and by mainView titles.
	 */
	private ArrayList<View> mViewArray;

	private DrawerLayout dl;
	private EmpHomeAdapter myAdapter;
	private ListView lv;
	private List<TAdBussinessSearch> taList;
	/**
	 * mList holds the latest ad response; taList is the snapshot bound when the drawer opens, and
	 * item clicks index into taList.
	 */
	private List<TAdBussinessSearch> mList;
	private TextView begin;
	private TextView end;
	private TAdBussinessSearch bean;
	private GoodsHomeAdAdapter mAdapter;

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the cached view: if it is still attached, it is detached and returned without
		// re-running setup; if it has no parent, a fresh layout is inflated and everything is
		// initialised again.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
				return view;
			}
		}
		view = inflater.inflate(R.layout.fragment_home, container, false);
		mActivity = getActivity();
		rl_toupiao = (RelativeLayout) view.findViewById(R.id.rl_toupiao);
		rl_toupiao.setOnClickListener(this);

		// 初始化下拉菜单和弹出框
		initView1();
		// Must run after initView1, which creates the panels that this call and initListener use.
		initVaule();
		initListener();

		// 初始化车配货列表
		xlistview = (XListView) view.findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(true);
		xlistview.setXListViewListener(this);
		xhandler = new Handler();
		// Created before showList runs, so parseJson has a list to append to.
		list = new ArrayList<TSkTransportLineRelease>();
		initPop();

		// 右边广告框
		initRightFrag(view);

		// Initial load; the origin falls back to the app's located city or the saved one.
		showList();

		lv = (ListView) view.findViewById(R.id.lv_car_home_ad);
		begin = (TextView) view.findViewById(R.id.tv_car_ad_begin);
		end = (TextView) view.findViewById(R.id.tv_car_ad_end);
		
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// position matches taList because mAdapter was built from taList when the drawer
				// opened.
				bean = taList.get(position);
				TSkTransportLineRelease ttr = new TSkTransportLineRelease();
				ttr.setPlateNumber(bean.getPlate_number());
				ttr.setLineBeginName2(bean.getLine_begin_name2());
				ttr.setLineEndName5(bean.getLine_end_name5());
				ttr.setPriceSquare(bean.getPrice_square());
				ttr.setPriceTon(bean.getPrice_ton());
				ttr.setPriceVehicle(bean.getPrice_vehicle());
				ttr.setCarLenghtName(bean.getCar_lenght_name());
				ttr.setCarTypeName(bean.getCar_type_name());
				ttr.setCarLoadSquare(bean.getCar_load_square());
				ttr.setCarLoadTon(bean.getCar_load_ton());
				ttr.setLoadsquaresurplus(bean.getLoadsquaresurplus());
				ttr.setLoadtonsurplus(bean.getLoadtonsurplus());
				ttr.setId(bean.getId());
				ttr.setPickupflag(bean.getPickupflag());
				ttr.setDeliverflag(bean.getDeliverflag());
				ttr.setDeliveraddress(bean.getDeliveraddress());
				ttr.setPickupaddress(bean.getPickupaddress());
				// intValue() drops any fractional part before widening back to double, e.g. 12.7
				// becomes 12.0.
				ttr.setDelivermoney(bean.getDelivermoney().intValue() * 1.0);
				ttr.setPickupmoney(bean.getPickupmoney().intValue() * 1.0);
				ttr.setLineType(bean.getLine_type());
				ttr.setLoadingTime(bean.getLoading_time());
				ttr.setUnloadingTime(bean.getUnloading_time());
				// Closes the drawer and replaces the main list with just the tapped advertised
				// line.
				dl.closeDrawer(Gravity.RIGHT);
				list.clear();
				list.add(ttr);
				// adapter is nulled in onStop, so after a stop the adapter must be rebuilt and
				// re-attached rather than notified.
				if (adapter == null) {// 停止后重建
					adapter = new CarLineListAdapter(mActivity, list);
					xlistview.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		});
		return view;
	}

	@SuppressWarnings("deprecation")
	private void initPop() {
		ll_linetype = (LinearLayout) view.findViewById(R.id.ll_linetype);
		tv_linetype = (TextView) view.findViewById(R.id.tv_linetype);
		img_select_linetype = (ImageView) view.findViewById(R.id.img_select_linetype);
		ll_linetype.setOnClickListener(this);

		// Width is unknown before layout; the listener removes itself on the first pass so the
		// width is recorded once.
		ViewTreeObserver vto2 = ll_linetype.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				ll_linetype.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				width = ll_linetype.getWidth(); // 获取宽度
			}
		});

	}

	@Override
	public void onStop() {
		super.onStop();
		// Forces the next data arrival to create a new adapter and set it on the list view.
		adapter=null;
	}
	/**
	 * 首页加载
	 */
	private void showList() {
		// Origin is resolved in order: current choice, then the app's province and city, then the
		// "prov" and "city" entries in SharedPreferences. If the city is still empty, a toast is
		// shown and no request is made.
		lineBeginName1 = "".equals(lineBeginName1) ? MyApplication.getInstance().getProvince() : lineBeginName1;
		lineBeginName2 = "".equals(lineBeginName2) ? MyApplication.getInstance().getCity() : lineBeginName2;
		SharedPreferences shared = mActivity.getSharedPreferences("dranozo", Activity.MODE_PRIVATE);
		if (lineBeginName2.equals("")) {
			lineBeginName1 = shared.getString("prov", "");
			lineBeginName2 = shared.getString("city", "");
		}
		if (lineBeginName2.equals("")) {
			Toast.makeText(getActivity(), "请选择出发地城市", Toast.LENGTH_LONG).show();
		} else {
			// 加载数据线程
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// parseJson appends to list, so callers wanting a fresh result clear list and
					// reset startLimit before calling showList.
					if (msg.what == 1) {
						parseJson(result);

						if (adapter == null) {
							adapter = new CarLineListAdapter(mActivity, list);
							xlistview.setAdapter(adapter);
						} else {
							adapter.setList(list);
							adapter.notifyDataSetChanged();
						}
					}
				}
			};
			new LogicClass(mActivity, "提示", "正在获取数据,请稍候...") {
				@Override
				public void init() {
					// pageSize 5 matches the step in onLoadMore and the size check in parseJson.
					Map map = new HashMap();
					map.put("loadingTime", "");
					map.put("lineType", lineType);
					map.put("lineBeginName1", lineBeginName1);
					map.put("lineBeginName2", lineBeginName2);
					map.put("lineBeginName3", "");
					map.put("lineEndName4", lineEndName4);
					map.put("lineEndName5", lineEndName5);
					map.put("lineEndName6", "");
					map.put("carType", carType);
					map.put("carLenght", carLenght);
					map.put("carLoadTonB", carLoadTonB);
					map.put("carLoadTonE", carLoadTonE);
					map.put("priceTon", priceTon);
					map.put("startLimit", startLimit);// 起始条数
					map.put("pageSize", 5);
					map.put("lineEndName1", "");
					map.put("lineEndName2", "");
					// With no destination city, the begin-city endpoint is used and loadingTime is
					// dropped; otherwise the full-condition endpoint gets every filter.
					if ("".equals(lineEndName5)) {
						map.remove("loadingTime");
						result = HttpUtil.getJson(map, "selectBeginCityRelease.get");
					}else {
					result = HttpUtil.getJson(map, "SelectTLRByConditions.get");
					}
					Log.e("车主首页json" + String.valueOf(carType),
							"出发地:" + lineBeginName1 + lineBeginName2 + "目的地" + lineEndName4 + lineEndName5);
					// Sent whether or not the request produced data; an empty result is skipped by
					// parseJson.
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}.start();
		}
	}

	/**
	 * String 转 List Bean对象
	 * 
	 * @param jsonStr 接口返回的json
	 */
	private void parseJson(String jsonStr) {
		// A null jsonStr passes the first test because "".equals(null) is false, and is then
		// rejected by the second.
		if (!"".equals(jsonStr) && jsonStr != null) {

			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(jsonStr);
				// body.Object holds the page as a JSON array string, which Gson then maps to the
				// bean list.
				String bodyNode = jsonObject.getJSONObject("body").getString("Object");
				Gson gson = new Gson();
				Type listType = new TypeToken<List<TSkTransportLineRelease>>() {
				}.getType();
				addList = gson.fromJson(bodyNode, listType);
				for (TSkTransportLineRelease bean : addList) {
					list.add(bean);
				}
				// A short page means no more data, e.g. offset 10 returning 3 rows sets -1, so the
				// next load-more shows "没有更多了" instead of requesting.
				if (addList.size() < 5) {
					startLimit = -1;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_linetype:
			// Passes the down and up arrow drawables so the arrow can flip while the popup is
			// shown and revert on dismiss.
			showPopupWindowArea(img_select_linetype, R.drawable.select_icon, R.drawable.select_icon_up, tv_linetype, v);
			break;
		case R.id.rl_toupiao:
			Intent intent = new Intent();
			intent.setClass(mActivity, ToupiaoActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	public void showPopupWindowArea(ImageView imageView, int normalDrawableID, int clickedDrawableID, TextView textView,
			View v) {
		// 箭头改向上
		imageView.setImageResource(clickedDrawableID);
		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_window_line_type, null);
		// 设置列表项的点击事件
		ListView lv_content = (ListView) contentView.findViewById(R.id.lv_popupwindow_content_Area);
		// A new adapter and popup are built on every open, from the fixed lineTypes array.
		popAdapter = new LineTypeAdapter(lineTypes, getActivity());
		lv_content.setAdapter(popAdapter);
		
		lv_content.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				tv_linetype.setText(lineTypes[position]);
				// Maps row 0 to lineType 1 and row 1 to 2, then restarts paging from offset 0 with
				// an empty list.
				lineType = position + 1;
				startLimit = 0;
				list.clear();
				showList();
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}

			}
		});
		getActivity().getWindowManager();

		// Uses the width captured in initPop so the popup matches the selector's width.
		popupWindow = new PopupWindow(contentView,
				width, LayoutParams.WRAP_CONTENT);

		// 设置一个透明的背景，不然无法实现点击弹框外，弹框消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击弹框外部，弹框消失
		popupWindow.setOutsideTouchable(true);
		// 设置此参数获得焦点，否则无法点击
		popupWindow.setFocusable(true);

		popupWindow.showAsDropDown(v);
		// Dims the activity window to 0.7 alpha while the popup is shown; onDismiss restores it to
		// 1.
		LayoutParams params = getActivity().getWindow().getAttributes();
		params.alpha = 0.7f;// 设置透明度
		getActivity().getWindow().setAttributes(params);
		popupWindow.update();
		// 当PopupWindow消失时恢复箭头和背景亮度
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				imageView.setImageResource(normalDrawableID);
				LayoutParams params = getActivity().getWindow().getAttributes();
				params.alpha = 1f;// 设置透明度
				getActivity().getWindow().setAttributes(params);
			}
		});
	}

	/**
	 * 用于初始化右边的滑动广告啦
	 */
	
	private void initRightFrag(View v) {
		dl = (DrawerLayout) v.findViewById(R.id.id_drawerLayout0);
		dl.setDrawerListener(new DrawerListener() {

			@Override
			public void onDrawerStateChanged(int newState) {

			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

			}

			@Override
			public void onDrawerOpened(View drawerView) {
				// Snapshots the latest ad response into taList, shows the current origin and
				// destination cities, and binds a new adapter each time the drawer opens.
				taList = mList;
				begin.setText(lineBeginName2);
				end.setText(lineEndName5);
				mAdapter = new GoodsHomeAdAdapter(mActivity,taList);
				lv.setAdapter(mAdapter);
			}

			@Override
			public void onDrawerClosed(View drawerView) {

			}
		});
	}

	/**
	 * Callback shape for passing an ad list together with begin and end names.
	 */
	interface OnOpenListener {
		public void onOpen(List<TAdBussinessSearch> mList, String begin, String end);
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		// After a 2 s delay, resets paging and reloads; onLoad runs as soon as the request is
		// issued, not when the response arrives.
		xhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startLimit = 0;
				list.clear();
				showList();

				onLoad();
			}
		}, 2000);
	}

	// 刷新完成时的操作
	private void onLoad() {
		// Stops both the refresh and load-more indicators, and stamps the refresh time as
		// HH:mm:ss.
		xlistview.stopRefresh();
		xlistview.stopLoadMore();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

		xlistview.setRefreshTime(sdf.format(new Date()));
	}

	// 加载更多时的操作
	@Override
	public void onLoadMore() {
		// -1 is set by parseJson when a page came back short.
		if (startLimit == -1) {
			onLoad();
			Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
		} else {
			xhandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Advances by one page (0 to 5 to 10); list is not cleared, so the new page is
					// appended below the existing rows.
					startLimit += 5;
					showList();
					onLoad();
				}
			}, 2000);
		}
	}

	private void initView1() {
		// Panels must exist before initVaule places them in mViewArray.
		mainView = (MainView) view.findViewById(R.id.main_view);
		vLeft1 = new ViewLeft1(getActivity());
		vLeft2 = new ViewLeft2(getActivity());
		vRight1 = new ViewRight1(getActivity());
		vRight2 = new ViewRight2(getActivity());
		vRight3 = new ViewRight3(getActivity());
	}

	@SuppressLint("UseSparseArrays")
	private void initVaule() {

		mViewArray = new ArrayList<View>();
		mViewArray.add(vLeft1);
		mViewArray.add(vLeft2);
		mViewArray.add(vRight1);
		mViewArray.add(vRight2);
		mViewArray.add(vRight3);
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("出发地");
		mTextArray.add("目的地");
		mTextArray.add("车型");
		mTextArray.add("车长");
		mTextArray.add("载重");
		// Tab labels pair by index with mViewArray; each panel's own text then replaces its label
		// as the tab title.
		mainView.setValue(mTextArray, mViewArray);
		mainView.setTitle(vLeft1.getShowText(), 0);
		mainView.setTitle(vLeft2.getShowText(), 1);
		mainView.setTitle(vRight1.getShowText(), 2);
		mainView.setTitle(vRight2.getShowText(), 3);
		mainView.setTitle(vRight3.getShowText(), 4);
	}

	private void initListener() {

		vRight1.setOnSelectListener(new ViewRight1.OnSelectListener() {

			@Override
			public void getValue(Integer weizhi, String show) {
				onRefresh(vRight1, show);
				// weizhi indexes the panel's itemsVaule array to get the code sent as carType.
				carType = vRight1.itemsVaule[weizhi];
				startLimit = 0;
				list.clear();
				showList();
				mainView.getListToggleButton(3).performClick();
			}
		});

		vRight2.setOnSelectListener(new ViewRight2.OnSelectListener() {
			@Override
			public void getValue(Integer weizhi, String show) {
				onRefresh(vRight2, show);
				carLenght = vRight2.itemsVaule[weizhi];
				startLimit = 0;
				list.clear();
				showList();
				mainView.getListToggleButton(4).performClick();
			}
		});
		vRight3.setOnSelectListener(new ViewRight3.OnSelectListener() {
			@Override
			public void getValue(Integer weizhi, String show) {
				onRefresh(vRight3, show);
				carLoadTonB = vRight3.itemsVaule[weizhi];
				carLoadTonB = vRight3.itemsVaule[weizhi];
				startLimit = 0;
				list.clear();
				showList();
			}

		});
		vLeft1.setOnSelectListener(new ViewLeft1.OnSelectListener() {

			@Override
			public void getValue(String showProvince, String showCity) {
				onRefresh(vLeft1, showCity);
				// The placeholder "出发地" means nothing was picked, so the previous origin is kept
				// while the list still reloads.
				if (!"出发地".equals(showCity)) {
					lineBeginName1 = showProvince;
					lineBeginName2 = showCity;
				}
				startLimit = 0;
				list.clear();
				showList();
				mainView.getListToggleButton(1).performClick();
			}
		});
		vLeft2.setOnSelectListener(new ViewLeft2.OnSelectListener() {

			@Override
			public void getValue(String showProvince, String showCity) {
				onRefresh(vLeft2, showCity);
				// A real destination also triggers the ad lookup, which may open the right drawer.
				if (!"目的地".equals(showCity)) {
					lineEndName4 = showProvince;
					lineEndName5 = showCity;
					initAdData();
				}
				startLimit = 0;
				list.clear();
				showList();
			}
		});
	}
	/**
	 * Separate from the pull-to-refresh onRefresh(). It closes the open dropdown and updates the
	 * tab title at the panel's position; a view not in mViewArray returns early.
	 */
	private void onRefresh(View view, String showText) {
		mainView.onPressBack();
		int position = getPositon(view);
		if (position < 0) {
			return;
		}
		if (!mainView.getTitle(position).equals(showText)) {
			mainView.setTitle(showText, position);
		}
	};
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			// Compares by reference, so only the exact panel instances in mViewArray match.
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}
	/**
	 * 初始化广告
	 */
	private void initAdData() {
		// Same origin fallback as showList but without SharedPreferences; ads are requested only
		// when a destination city is set.
		lineBeginName1 = "".equals(lineBeginName1) ? MyApplication.getInstance().getProvince() : lineBeginName1;
		lineBeginName2 = "".equals(lineBeginName2) ? MyApplication.getInstance().getCity() : lineBeginName2;
		if (lineBeginName2.equals("")) {
			Toast.makeText(getActivity(), "请选择出发地城市", Toast.LENGTH_LONG).show();
		} else if(!"".equals(lineEndName5)){
			// 加载数据线程
			Handler mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						// msg.obj carries body.Object re-serialized as a JSON string; the drawer
						// opens only if at least one ad was parsed.
						String bodyNode = (String) msg.obj;
						Type listType = new TypeToken<ArrayList<TAdBussinessSearch>>() {
						}.getType();
						Gson gson = new Gson();
						mList = gson.fromJson(bodyNode, listType);
						if(mList!= null && mList.size()>0){
							dl.openDrawer(Gravity.RIGHT);
						}
						break;

					default:
						break;
					}
				}
			};
			new LogicClass(mActivity, "提示", "正在获取数据,请稍候...") {
				@Override
				public void init() {
					Map paramMap = new HashMap();
					paramMap.put("line_begin_name1", lineBeginName1);
					paramMap.put("line_begin_name2", lineBeginName2);
					paramMap.put("line_end_name4", lineEndName4);
					paramMap.put("line_end_name5", lineEndName5);
					String result = HttpUtil.getJson(paramMap, "findAdBusinessForSearchLineView.get");
					ObjectMapper mapper = new ObjectMapper();
					JsonNode node;
					try {
						node = mapper.readTree(result);
						// If reading the tree throws, no message is sent and the drawer stays
						// closed.
						String bodyNode = node.get("body").get("Object").toString();
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = bodyNode;
						mHandler.sendMessage(msg);
					} catch (JsonProcessingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}.start();

		}
	
	}
	@Override
	public void initJsonData() {

	}

	@Override
	public View initView() {

		// Returns no view; the layout is built in onCreateView instead.
		return null;
	}

	@Override
	public void onResume() {
		// Starts page statistics under "车主首页"; onPause ends them under the same name.
		StatService.onPageStart(getActivity(), "车主首页"); // 统计页面，传入参数为该页面的名称，如"MyActivity"
		super.onResume();
	}

	@Override
	public void onPause() {
		StatService.onPageEnd(getActivity(), "车主首页"); // 与start配套使用
		super.onPause();
	}
}
