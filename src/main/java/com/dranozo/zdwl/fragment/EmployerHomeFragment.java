/*
 * Shows a shipper's home screen: a pull-to-refresh list of transport line releases filtered by
 * origin, destination, line type and loading date, plus a right-hand drawer of ads for the chosen
 * route. Filter tabs, the day buttons and a calendar dialog each update the shared filter fields,
 * reset startLimit to 0, clear driverList and call showList. showList and initAdData run their
 * HTTP request on a LogicClass thread and pull body.Object out of the JSON reply. They hand that
 * to a Handler, which parses it with Gson and either updates the list adapter or opens the drawer.
 * Paging depends on startLimit, a page size of 5 and a -1 end marker that showList and onLoadMore
 * share.
 */
package com.dranozo.zdwl.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.dranozo.zdwl.adapter.EmpHomeAdapter;
import com.dranozo.zdwl.adapter.GoodsHomeAdAdapter;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.tab_dialog.view.EmpEndView;
import com.dranozo.zdwl.tab_dialog.view.EmpLineTypeView;
import com.dranozo.zdwl.tab_dialog.view.EmpStartView;
import com.dranozo.zdwl.tab_dialog.view.MainView;
import com.dranozo.zdwl.ui.MyTimePicker;
import com.dranozo.zdwl.ui.timepicker.CalendarCard;
import com.dranozo.zdwl.ui.timepicker.CalendarViewAdapter;
import com.dranozo.zdwl.ui.timepicker.CustomDate;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;
import com.dranozo.zdwl.xlist.XListView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 货主首页
 */
public class EmployerHomeFragment extends BaseFragment implements
		View.OnClickListener, CalendarCard.OnCellClickListener,
		XListView.IXListViewListener {
	public static final String TAG = "EmployerHomeFragment";
	/**
	 * XListView
	 */
	private XListView xlistview;
	private Handler xhandler;
	/**
	 * Row offset sent with each request. It grows by 5 per load-more and is reset to 0 whenever a
	 * filter changes. It becomes -1 once a page returns fewer than 5 rows, which onLoadMore reads
	 * as no more data.
	 */
	private Integer startLimit = 0;
	/**listView适配器**/
	private EmpHomeAdapter myAdapter;
	/**主视图**/
	private MainView mainView;
	/**特价线路类型**/
	private Integer lineType = 1;
	/**
	 * Origin and destination names, where an empty string means not chosen. Whether lineEndName5
	 * is empty decides which endpoint showList calls and whether initAdData requests ads at all.
	 */
	private String lineBeginName1 = "";
	private String lineBeginName2 = "";
	private String lineEndName4 = "";
	private String lineEndName5 = "";
	//出发地,目的地,特价线路
	private EmpStartView mEmpStartView;
	private EmpEndView mEmpEndView;
	private EmpLineTypeView mEmpLineTypeView;
	private ArrayList<View> mViewArray;
	 private SimpleDateFormat sdf ;
	 /**选择的年月日**/
	 private String dateStr;
	private TextView tvDate;
	/**前一天**/
	private TextView tvBeforeDate;
	private TextView  tvAfterDate;
	/**
	 * Rows currently shown. New pages are appended to this same list, and the adapter is given
	 * this reference.
	 */
	private List<TSkTransportLineRelease> driverList;
	private View v;
	private int screenH;
	private int screenW;
	private Context context;
	//广告
	private  DrawerLayout dl;
	private  List<TAdBussinessSearch> taList;
	private GoodsHomeAdAdapter mAdapter;
	private Activity mActivity;
	private ListView lv;
	private ListView lvAd;
	private GoodsHomeAdAdapter adAdapter;
	private Dialog dialog;
	private TextView begin,end;
	private MyTimePicker mTimepicker;
	private String bodyNode;
	private List<TSkTransportLineRelease> addList;
	private TAdBussinessSearch bean;
	/** 日历卡 */
	private CalendarCard[] mShowViews;
	/** 日历view适配器 */
	private CalendarViewAdapter<CalendarCard> timeAdapter;
	// 左右导航按钮
	/** 前移 */
	private RelativeLayout rl_PreMonth;
	/** 后移 */
	private RelativeLayout rl_NextMonth;
	private TextView monthText;
	/** 当前第几月，即viewpager当前位置 */
	private int mCurrentIndex = 498;
	/** 日期滑动的方向 */
	private SildeDirection mDirection = SildeDirection.NO_SILDE;

	/**
	 * 日历ViewPager
	 */
	private ViewPager mViewPager;


	enum SildeDirection {
		RIGHT, LEFT, NO_SILDE;
	}

	@Override
	public View initView() {
		return null;
	}

	int i = 0;
	/**
	 * Fetches one page of at most 5 rows for the current filters and appends it to driverList.
	 * Callers wanting a fresh list must first set startLimit to 0 and clear driverList, as every
	 * filter handler does.
	 */
	private void showList () {

		/**如果出发地-定位出来的或上一级出发地为空就提示*/
		if("".equals(lineBeginName1) && "".equals(lineBeginName2)){
			lineBeginName1 = MyApplication.getInstance().getProvince(); // 默认省
			lineBeginName2 = MyApplication.getInstance().getCity();		// 默认市
		}
		SharedPreferences shared = mActivity.getSharedPreferences("dranozo", Context.MODE_PRIVATE);
		if(lineBeginName2.equals("")){
			lineBeginName1 = shared.getString("prov", "");
			lineBeginName2 = shared.getString("city", "");
		}
		if(lineBeginName2.equals("")){
			Toast.makeText(mActivity, "请选择出发地城市", Toast.LENGTH_LONG).show();
		}else{
			// Bound to the looper of the thread calling showList, so Gson parsing and the adapter
			// update run there rather than on the request thread.
			final Handler mHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
						case 1:
							Type listType = new TypeToken<ArrayList<TSkTransportLineRelease>>() {}.getType();
							Gson gson = new Gson();
							addList = gson.fromJson((String) msg.obj,listType);
							Log.i(TAG,"list.size() = "+driverList.size() );
							for (TSkTransportLineRelease bean : addList) {
								driverList.add(bean);
							}
							// A short page, say 3 rows against a page size of 5, marks the end of
							// the data. A full page of 5 keeps the offset, so the next load-more
							// asks for the rows starting 5 later.
							if(addList.size() <5){
								startLimit = -1;
							}
							// myAdapter is null on the first load and again after onStop, so the
							// reused list view then gets a new adapter bound to driverList.
							if (myAdapter == null) {
								myAdapter = new EmpHomeAdapter(mActivity,driverList);
								xlistview.setAdapter(myAdapter);
							}else{
								myAdapter.setmList(driverList);
								myAdapter.notifyDataSetChanged();
							}
							break;
					}
				}
			};
			new LogicClass(mActivity, "提示", "正在获取数据,请稍候...") {
				@Override
				public void init() {
					Map<String,Object> paramMap = new HashMap<String, Object>();
					paramMap.put("startLimit",startLimit);
					paramMap.put("pageSize",5);
					paramMap.put("loadingTime",dateStr);
					paramMap.put("lineType",lineType);
					paramMap.put("lineBeginName1",lineBeginName1);
					paramMap.put("lineBeginName2",lineBeginName2);
					paramMap.put("lineBeginName3","");
					paramMap.put("lineEndName4",lineEndName4);
					paramMap.put("lineEndName5",lineEndName5);
					paramMap.put("lineEndName6","");
					paramMap.put("carType",0);
					paramMap.put("carLenght",0);
					paramMap.put("carLoadTonB",0);
					paramMap.put("carLoadTonE",0);
					paramMap.put("lineEndName1","");
					paramMap.put("lineEndName2","");
					String result;
					// With no destination city, the loading date is dropped and the origin-only
					// endpoint is used. Once a destination is set, the conditions endpoint
					// receives the date, line type and both ends.
					if ("".equals(lineEndName5)) {
						paramMap.remove("loadingTime");
						result = HttpUtil.getJson(paramMap,"selectBeginCityRelease.get");
					} else {
						result = HttpUtil.getJson(paramMap,"SelectTLRByConditions.get");
					}
					ObjectMapper mapper = new ObjectMapper();
					try {
						JsonNode jsonNode = mapper.readTree(result);
						// Only body.Object is passed on, re-serialised as a JSON string for Gson.
						// If either node is missing, get returns null and the caught
						// NullPointerException ends the call without a message, leaving the list
						// unchanged.
						String bodyNode = jsonNode.get("body").get("Object").toString();
						System.out.println("body = " + bodyNode);
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = bodyNode;// 每个应答随自己的消息交给主线程
						mHandler.sendMessage(msg);
					} catch (JsonProcessingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}catch (NullPointerException e) {
					}
				}
			}.start();
		}
	}
	private LayoutInflater inflater =null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
								Bundle savedInstanceState) {
		// The inflated view is kept in v and reused on later calls. Setup, listener registration
		// and the first showList therefore happen once per fragment instance.
		if (v == null) {
			v = inflater.inflate(R.layout.fragment_employerhome, container,false);

			// 获取屏幕尺寸
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenH = dm.heightPixels;
			screenW = dm.widthPixels;
			mActivity = getActivity();
			driverList = new ArrayList<TSkTransportLineRelease>();
			xlistview = (XListView) v.findViewById(R.id.xlistview);
			// 设置可以上啦
			xlistview.setPullLoadEnable(true);
			// 设置监听
			xlistview.setXListViewListener(this);

			// 初始化handler
			xhandler = new Handler();

			sdf = new SimpleDateFormat("yyyy-MM-dd");  
			dateStr = sdf.format(new Date());
			Log.i(TAG, "日期"+dateStr);
			tvDate = (TextView) v.findViewById(R.id.tv_emp_home_date);
			tvBeforeDate = (TextView)v.findViewById(R.id.tv_emp_home_beforedate);
			tvAfterDate = (TextView)v.findViewById(R.id.tv_emp_home_afterdate);
			tvDate.setText(dateStr);
			//初始化视图
			initmView();
			initVaule();
			//给广告条各个数据添加监听,用于调用接口
			initListener();
			//为日期注册监听事件
			tvBeforeDate.setOnClickListener(this);
			tvAfterDate.setOnClickListener(this);
			tvDate.setOnClickListener(this);
			//初始化时间选择器
			initData();
			initRightFrag(v);
			showList();
		    lv = (ListView) v.findViewById(R.id.lv_emp_home_ad);
			begin = (TextView) v.findViewById(R.id.tv_ad_begin);
			end = (TextView) v.findViewById(R.id.tv_ad_end);
			//点击listview的item事件,并关闭listview,
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Tapping an ad replaces the whole result list with a single row built from
					// that ad's fields, then closes the drawer.
					bean = taList.get(position);
					TSkTransportLineRelease ttr = new TSkTransportLineRelease();
					ttr.setPlateNumber(bean.getPlate_number());//车牌号
					ttr.setLineBeginName2(bean.getLine_begin_name2());//出发城市
					ttr.setLineEndName5(bean.getLine_end_name5());//目的城市
					ttr.setPriceSquare(bean.getPrice_square());//每平方价格
					ttr.setPriceTon(bean.getPrice_ton());//吨价
					ttr.setPriceVehicle(bean.getPrice_vehicle());//车价
					ttr.setCarLenghtName(bean.getCar_lenght_name());//车型长度
					ttr.setCarTypeName(bean.getCar_type_name());//车类型
					ttr.setCarLoadSquare(bean.getCar_load_square());//车载面积
					ttr.setCarLoadTon(bean.getCar_load_ton());//车载吨数
					ttr.setLoadsquaresurplus(bean.getLoadsquaresurplus());//剩余面积
					ttr.setLoadtonsurplus(bean.getLoadtonsurplus());//剩余吨数
					ttr.setId(bean.getId());//ID
					ttr.setPickupflag(bean.getPickupflag());//是否接受提货
					ttr.setDeliverflag(bean.getDeliverflag());//是否接受配货
					ttr.setDeliveraddress(bean.getDeliveraddress());//配货地址
					ttr.setPickupaddress(bean.getPickupaddress());//提货地址
					// intValue drops any fraction before the value is widened back, so a price of
					// 12.7 becomes 12.0.
					ttr.setDelivermoney(bean.getDelivermoney().intValue() * 1.0);//送货立方米单价
					ttr.setPickupmoney(bean.getPickupmoney().intValue() * 1.0);//提货立方米单价
					ttr.setLineType(bean.getLine_type());//线路类型
					ttr.setLoadingTime(bean.getLoading_time());//装车时间
					ttr.setUnloadingTime(bean.getUnloading_time());//卸车时间
					dl.closeDrawer(Gravity.RIGHT);
					driverList.clear();
					driverList.add(ttr);
					if (myAdapter != null) {
						myAdapter.notifyDataSetChanged();
					}
				}
			});
			mActivity = getActivity();
		}

		// A reused v may still be attached to the container from an earlier call, and a view can
		// have only one parent.
		ViewGroup parent = (ViewGroup)v.getParent();
		//复用v时先从原父容器中移除，避免重复添加
		if(parent != null){
		parent.removeView(v);
		}

		return v;
	}
	private void initRightFrag(View v) {
		dl = (DrawerLayout) v.findViewById(R.id.id_drawerLayout);
		dl.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int newState) {
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

			}

			@Override
			public void onDrawerOpened(View drawerView) {
				// The drawer lists whatever initAdData last stored in mList. The two labels show
				// the current origin and destination city names.
				taList = mList ;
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
	 * 加载完成
	 */
	private void onLoad() {
		// Stops both the refresh and load-more indicators and stamps the time as HH:mm:ss.
		// onRefresh and onLoadMore call this right after showList starts, before the reply
		// arrives.
		xlistview.stopRefresh();
		xlistview.stopLoadMore();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		xlistview.setRefreshTime(sdf.format(new Date()));
	}

	/**
	 * 刷新数据
	 */
	@Override
	public void onRefresh() {
			// After a 2000 ms delay, restarts paging from offset 0 with an emptied list.
			xhandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startLimit = 0;
					driverList.clear();
					showList();
					onLoad();
				}
			}, 2000);
	}

	/**
	 * 加载
	 */
	@Override
	public void onLoadMore() {
		// -1 is the end marker set by showList's handler. The indicator is stopped and no request
		// is sent.
		if (startLimit == -1) {
			onLoad();
			Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
		}else{
			xhandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startLimit += 5;
					showList();
					onLoad();
				}
			}, 2000);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Dropping the adapter makes the next reply create a fresh one for the reused list view.
		myAdapter = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//上一月
		case R.id.rl_PreMonth:
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
			break;
		case R.id.rl_NextMonth:
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			break;
			case R.id.tv_emp_home_beforedate: //点击加载前一天
				Date date;
				try {
					// Parses the shown date and moves it back one day with Date.setDate, which
					// rolls over month and year. The first of a month becomes the last day of the
					// previous month. The list then reloads from offset 0.
					date =  sdf.parse(dateStr);
					date.setDate(date.getDate() - 1);
					dateStr = sdf.format(date);
					tvDate.setText(dateStr);
					startLimit = 0;
					driverList.clear();
					showList();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			case R.id.tv_emp_home_date: //点击弹出dialogView日历视图
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.customcalendarview,null);

				// 获取控件对象
				mViewPager = (ViewPager) view.findViewById(R.id.vp_calendar);
				rl_PreMonth = (RelativeLayout) view
						.findViewById(R.id.rl_PreMonth);
				rl_NextMonth = (RelativeLayout) view
						.findViewById(R.id.rl_NextMonth);
				monthText = (TextView) view
						.findViewById(R.id.tvCurrentMonth);
				// 设置按钮监听
				rl_PreMonth.setOnClickListener(this);
				rl_NextMonth.setOnClickListener(this);

				// 初始化日历数据
				CalendarCard[] views = new CalendarCard[3];
				for (int i = 0; i < 3; i++) {
					views[i] = new CalendarCard(getActivity(), this);
				}
				timeAdapter = new CalendarViewAdapter<>(views);
				mCurrentIndex = 498;
				mViewPager.setAdapter(timeAdapter);
				// 初始化当前页为498，
				mViewPager.setCurrentItem(498);
				// The page listener is attached only after moving to 498, so that initial
				// selection never reaches measureDirection.
				setViewPager();
				dialog  = new Dialog(getActivity(), R.style.dialog);//dialogView使用
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(view);
				dialog.show();
				break;
			case R.id.tv_emp_home_afterdate: //点击加载后一天
				Date date2;
				try {
					date2 =  sdf.parse(dateStr);
					date2.setDate(date2.getDate() + 1);
					dateStr = sdf.format(date2);
					tvDate.setText(dateStr);
					startLimit = 0;
					driverList.clear();
					showList();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;

			default:
		}
		// After any click, once a dialog exists, its window is sized to 90% of the screen width
		// and 70% of its height. On a 1080x1920 screen that gives 972 by 1344 pixels.
		if (dialog != null) {
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
			p.width = (int) (screenW * 0.9);    //宽度设置为屏幕的90%
			p.height = (int) (screenH * 0.7);

			dialog.getWindow().setAttributes(p);     //设置生效

		}
	}

	/**
	 * 初始化时间选择器
	 */
	public void initData(){

		// MyTimePicker is created only once. Its listener changes dateStr and the label but does
		// not reload the list.
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View  view = inflater.inflate(R.layout.datapick, null);
		if(mTimepicker == null){
			mTimepicker = new MyTimePicker(mActivity, inflater, view);
		}
		mTimepicker.setTimeChangeListener(new MyTimePicker.TimeChangeListener() {

			@Override
			public void onTimeChange(String str) {
				dateStr = str;
				tvDate.setText(dateStr);
				Log.i(TAG, "日期"+dateStr);
			}
		});
	}
	@Override
	public void initJsonData() {

	}
	/**
	 * 初始化视图
	 */
	private void initmView(){
		mainView = (MainView) v.findViewById(R.id.emp_main_view);
		mEmpStartView = new EmpStartView(getActivity());
		mEmpEndView = new EmpEndView(getActivity());
		mEmpLineTypeView = new EmpLineTypeView(getActivity());
	}
	/**
	 * 初始化数据
	 */
	private void initVaule(){
		// The order of these views and labels fixes their tab positions 0, 1 and 2. getPositon
		// returns these positions, and getListToggleButton(1) in the origin listener relies on
		// them.
		mViewArray = new ArrayList<View>();
		mViewArray.add(mEmpStartView);
		mViewArray.add(mEmpEndView);
		mViewArray.add(mEmpLineTypeView);
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("出发地");
		mTextArray.add("目的地");
		mTextArray.add("特价线路");
		mainView.setValue(mTextArray, mViewArray);
		mainView.setTitle(mEmpStartView.getShowText(), 0);
		mainView.setTitle(mEmpEndView.getShowText(), 1);
		mainView.setTitle(mEmpLineTypeView.getShowText(), 2);
	}
	/**
	 * 添加监听
	 */
	private void initListener(){
		mEmpLineTypeView.setOnSelectListener(new EmpLineTypeView.OnSelectListener() {

			@Override
			public void getValue(Integer distance, String showText) {
				onRefresh(mEmpLineTypeView, showText);
				Log.i(TAG, "distance = " + distance+ "-----showtext = "+ showText);
				// The selected index counts from 0 while lineType counts from 1, so index 0 maps
				// to the default type 1.
				lineType = distance + 1;
				startLimit = 0;
				driverList.clear();
				showList();

			}
		});

		mEmpStartView.setOnSelectListener(new EmpStartView.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				onRefresh(mEmpStartView, showText);
				// Picking the placeholder label keeps the previous origin, but the list still
				// reloads.
				if (!"出发地".equals(showText)) {
					lineBeginName1 = distance;
					lineBeginName2 = showText;
				}
				startLimit = 0;
				driverList.clear();
				showList();
				// After an origin is chosen, clicking toggle 1, the destination tab in initVaule's
				// order, moves the user on to it.
				mainView.getListToggleButton(1).performClick();
			}
		});

		mEmpEndView.setOnSelectListener(new EmpEndView.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				onRefresh(mEmpEndView, showText);
				// A real destination also starts the ad request, which opens the drawer if any ads
				// come back.
				if (!"目的地".equals(showText)) {
					lineEndName4 = distance;
					lineEndName5 = showText;
					initAdData();
				}
				startLimit = 0;
				driverList.clear();
				showList();
			}
		});
	}

	/**
	 * Closes the open filter panel and writes the chosen text into the matching tab title. The
	 * update is skipped when the title is unchanged or the view is not one of the three tabs.
	 */
	private void onRefresh(View view, String showText) {
		mainView.onPressBack();
		int position = getPositon(view);
		if (position >= 0) {
			if (!mainView.getTitle(position).equals(showText)) {
				mainView.setTitle(showText, position);
			}
		}
	}

	/**
	 * Compares by reference, not equals, and returns -1 for a view that is not in mViewArray.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}


	private void setViewPager() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			/**
			 * 当前页面被滑动时调用
			 * 第一个位置表示页面position
			 * 第二个位置表示的当前位置滑动的百分比
			 * 第三个参数表示在屏幕上滑动的像素数
			 */
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {


			}

			/**
			 * 当前某个页面被选中时调用（终点位置）
			 */
			@Override
			public void onPageSelected(int arg0) {
				measureDirection(arg0);
				updateCalendarView(arg0);

			}

			/**
			 * 当滑动状态改变时调用 有三种状态（0，1，2） 1表示开始滑动，2表示滑动结束，0表示结束后停在当前页面
			 */
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	// 日历触摸监听接口方法

	/** 获取日期数据的接口 */
	@Override
	public void clickDate(CustomDate date) {
		// Builds year-month-day without zero padding, so month 3 and day 5 give "-3-5". The day
		// buttons still parse this with sdf and re-format it padded.
		dateStr=(new StringBuilder(String.valueOf(date.year)).append("-")
																			  .append(date.month).append("-").append(date.day).toString());
		tvDate.setText(dateStr);
		dialog.dismiss();
		startLimit = 0;
		driverList.clear();
		showList();
	}

	/** 日历月份变化时更新月份显示 */
	@Override
	public void changeDate(CustomDate date) {
		monthText.setText(String.valueOf(new StringBuilder(String.valueOf(date.month)).append("月")));


	}

	/**
	 * 计算方向
	 *
	 * @param arg0
	 */
	private void measureDirection(int arg0) {

		// Equal positions leave mDirection unchanged.
		if (arg0 > mCurrentIndex) {
			mDirection = SildeDirection.RIGHT;

		} else if (arg0 < mCurrentIndex) {
			mDirection = SildeDirection.LEFT;
		}
		mCurrentIndex = arg0;
	}

	/**
	 * 根据改变的日期更新日历 (一定要等方向确定后才能更新)
	 *
	 * @param arg0
	 */
	private void updateCalendarView(int arg0) {
		// Must run after measureDirection. Moving from 498 to 499 gives RIGHT, so card 499 % 3 = 1
		// calls rightSlide. Resetting to NO_SILDE afterwards stops a repeated selection from
		// sliding again.
		mShowViews = timeAdapter.getAllItems();
		if (mDirection == SildeDirection.RIGHT) {
			mShowViews[arg0 % mShowViews.length].rightSlide();

		} else if (mDirection == SildeDirection.LEFT) {
			mShowViews[arg0 % mShowViews.length].leftSlide();
		}
		mDirection = SildeDirection.NO_SILDE;
	}

	private List<TAdBussinessSearch> mList;
	/**
	 * Fills empty origin fields from MyApplication, without the preferences fallback showList
	 * uses. Ads are requested only when a destination city is set. A non-empty reply is stored in
	 * mList and opens the right drawer, whose open listener then binds the list.
	 */
	private void initAdData() {
		/**如果出发地-定位出来的或上一级出发地为空就提示*/

		lineBeginName1 = "".equals(lineBeginName1) ? MyApplication.getInstance().getProvince() : lineBeginName1; // 默认省
		lineBeginName2 = "".equals(lineBeginName2) ? MyApplication.getInstance().getCity() : lineBeginName2;		// 默认市
		if(lineBeginName2.equals("")){
			Toast.makeText(getActivity(), "请选择出发地城市", Toast.LENGTH_LONG).show();
		}else if (!"".equals(lineEndName5)) {
			final Handler mHandler = new Handler(){

				@Override
				public void handleMessage(final Message msg) {
					switch (msg.what) {
						case 1:
							Type listType = new TypeToken<ArrayList<TAdBussinessSearch>>() {}.getType();
							String bodyNode = (String)msg.obj;
							Gson gson = new Gson();
							mList =  gson.fromJson(bodyNode,listType);
							if (mList!= null && mList.size() > 0) {
								dl.openDrawer(Gravity.RIGHT);
							}
							break;
					}

				}

			};
			new LogicClass(mActivity, "提示", "正在获取数据,请稍候...") {
				@Override
				public void init() {
					Map<String,Object> paramMap = new HashMap<String, Object>();
					// This request uses snake_case keys, unlike the camelCase keys in showList.
					paramMap.put("line_begin_name1",lineBeginName1);
					paramMap.put("line_begin_name2",lineBeginName2);
					paramMap.put("line_end_name4",lineEndName4);
					paramMap.put("line_end_name5",lineEndName5);
					String result = HttpUtil.getJson(paramMap, "findAdBusinessForSearchLineView.get");
					ObjectMapper mapper = new ObjectMapper();
					try {
						JsonNode jsonNode = mapper.readTree(result);
						String bodyNode = jsonNode.get("body").get("Object").toString();
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = bodyNode;
						mHandler.sendMessage(msg);
					} catch (JsonProcessingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}catch (NullPointerException e) {
					}
				}
			}.start();
		}
	}

	@Override
	public void onResume() {
		// Page start and end are reported under the same page name so the analytics service can
		// pair them.
		StatService.onPageStart(getActivity(), "货主首页");
		super.onResume();
	}

	@Override
	public void onPause() {
		StatService.onPageEnd(getActivity(), "货主首页");
		super.onPause();
	}
}
