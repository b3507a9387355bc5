/*
 * Builds a shipping form where the user picks start and end regions, a loading date, and car type,
 * length and load weight, then starts ChooseCarActivity with those choices in a Bundle under
 * "setLine". onCreateView inflates the layout, records the screen size and prefills the start
 * label from MyApplication's province and city, and init routes every form view's clicks to
 * onClick. onClick is the hub: each form view opens a grid dialog or a calendar dialog, and item
 * clicks write the choice into shared fields and labels. Some picks call onClick again, so start
 * leads to end, end to date, type to length and length to weight. The calendar dialog pages
 * through a ViewPager of three reused CalendarCard views, and measureDirection plus
 * updateCalendarView turn each page change into a slide.
 */
package com.dranozo.zdwl.activitys.goods.qiangdan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dranozo.engine.data.Dictionary;
import com.dranozo.engine.db.GetRegion;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.goods.ChooseCarActivity;
import com.dranozo.zdwl.adapter.SetCarGridAdapter;
import com.dranozo.zdwl.adapter.SetCityGridAdapter;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.fragment.BaseFragment;
import com.dranozo.zdwl.ui.timepicker.CalendarCard;
import com.dranozo.zdwl.ui.timepicker.CalendarCard.OnCellClickListener;
import com.dranozo.zdwl.ui.timepicker.CalendarViewAdapter;
import com.dranozo.zdwl.ui.timepicker.CustomDate;

import java.util.List;

/**
 * 货主发货  
 */
public class OrderedFG extends BaseFragment implements OnClickListener,
		OnCellClickListener {

	/**
	 * 起始地,目的地,装车日期
	 */
	private String lineBeginName1 = "", lineBeginName2 = "", lineBeginName3 = "", lineEndName4 = "", lineEndName5 = "",
			lineEndName6 = "", loadingTime = "";
	/**
	 * 车型,车长
	 */
	private Integer carType = 0, carLenght = 0;
	/**
	 * 载重最小,载重最大
	 */
	private Integer carLoadTonB = 0, carLoadTonE = 0;
	/**
	 * Set together with carType, carLenght and carLoadTonB from the same Dictionary parId when a
	 * grid item is picked.
	 */
	protected Integer carTypeId;
	protected Integer carLengthId;
	protected Integer carWeightId;
	protected Integer extraDictId;
	/** 出发地、目的地、时间、车型、车长、载重 */
	private TextView tv_start, tv_end, tv_time, tv_type, tv_length, tv_weight;
	private Button btn_go;
	/** 选择地区 */
	private GridView gv_setcar;
	/**
	 * dialog holds the grid picker that region and car choices share; dialog2 holds the calendar
	 * picker.
	 */
	private Dialog dialog, dialog2;
	private SetCityGridAdapter adapter;
	/**
	 * The region entries the grid currently shows; it is replaced on every level change.
	 */
	private List<GetRegion> list;
	/**
	 * Dictionary entries of the open car dialog; item click handlers index into it by grid
	 * position.
	 */
	private List<Dictionary> list2;
	private TextView tv_title, monthText;
	private RelativeLayout rl_return, rl_ok, rl_PreMonth, rl_NextMonth;
	/**
	 * cityId is the region code whose children are on screen, with 1 as the top level; level is
	 * the picked entry's depth, from 2 to 4.
	 */
	private int cityId, level;
	private String cityName, townName, provinceName;
	private String time, start, end;
	private Activity mActivity;
	/** 屏幕宽、高 */
	private int screenW, screenH;
	/** 日历部分 */
	private ViewPager mViewPager;
	private CalendarCard[] mShowViews;
	private CalendarViewAdapter<CalendarCard> timeAdapter;
	/** 当前页的位置 */
	private int mCurrentIndex = 498;
	/** 滑动方向 */
	private SildeDirection mDirection = SildeDirection.NO_SILDE;
	/** 滑动方向 */
	enum SildeDirection {RIGHT, LEFT, NO_SILDE;}
	/**
	 * Root layout from onCreateView; init looks up the form views in it.
	 */
	private View view;

	/**
	 * Inflates the form, measures the screen so onClick can size its dialogs, wires the views,
	 * then prefills the start label.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_emp_ordered, container, false);

		mActivity = getActivity();

		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenH = dm.heightPixels;
		screenW = dm.widthPixels;

		/** 实例化UI */
		init();
		String province = MyApplication.getInstance().getProvince();
		String city = MyApplication.getInstance().getCity();

		/** 设置默认出发地为用户所在地区 */
		if (!"".equals(province) && !"".equals(city)) {
			// Only the label is filled here; lineBeginName1 and lineBeginName2 stay empty until
			// btn_go falls back to the same MyApplication values.
			tv_start.setText(province + "-" + city);
		}

		return view;
	}

	/** 实例化UI */
	private void init() {
		// Each of the seven form views gets this fragment as listener, so every tap is handled by
		// the switch in onClick.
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
		btn_go = (Button) view.findViewById(R.id.btn_go);
		btn_go.setOnClickListener(this);

	}

	@Override
	public View initView() {
		// Returns null because the view is built in onCreateView instead.
		return null;
	}

	@Override
	public void initJsonData() {

	}

	@Override
	public void onClick(View v) {

		// Every call, month arrows included, inflates a new dialog layout and a new Dialog, so
		// tv_title, gv_setcar, rl_return and rl_ok always point at the newest one.
		View view = LayoutInflater.from(mActivity).inflate(
				R.layout.dialog_setcar, null);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		// 地区是4级，需要返回键和确定键
		gv_setcar = (GridView) view.findViewById(R.id.gv_setcar);
		rl_return = (RelativeLayout) view.findViewById(R.id.rl_return);
		rl_ok = (RelativeLayout) view.findViewById(R.id.rl_ok);
		// Back and confirm are hidden unless a region pick shows them, since car dialogs need only
		// one tap.
		rl_return.setVisibility(View.GONE);
		rl_ok.setVisibility(View.GONE);
		dialog = new Dialog(mActivity, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);

		// Names are cleared so each new region pick builds its label from empty parts.
		provinceName = "";
		cityName = "";
		townName = "";
		switch (v.getId()) {
			case R.id.tv_start:
				/** 地区 */
				cityName = "";
				townName = "";
				// Level 1 is the top list; a back press at this level closes the dialog instead of
				// going up.
				cityId = 1;// 从第一级开始：在第一级上返回即关闭
				rl_return.setVisibility(View.VISIBLE);
				rl_ok.setVisibility(View.VISIBLE);

				list = GetRegion.getCityList2(1, mActivity);
				adapter = new SetCityGridAdapter(mActivity, list);
				gv_setcar.setAdapter(adapter);
				tv_title.setText("请选择出发地");

				dialog.show();

				break;
			case R.id.tv_end:
				/** 地区 */
				cityName = "";
				townName = "";
				cityId = 1;
				rl_return.setVisibility(View.VISIBLE);
				rl_ok.setVisibility(View.VISIBLE);

				list = GetRegion.getCityList2(1, mActivity);
				adapter = new SetCityGridAdapter(mActivity, list);
				gv_setcar.setAdapter(adapter);
				tv_title.setText("请选择目的地");

				dialog.show();

				break;
			case R.id.rl_PreMonth:
				// Moves the pager one page; onPageSelected then slides the matching card.
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
				break;
			case R.id.rl_NextMonth:
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
				break;
			case R.id.tv_time:
				/** 时间选择器 */
				dialog2 = new Dialog(mActivity, R.style.dialog);

				// The local view now holds the calendar layout; it is used only inside this case.
				view = LayoutInflater.from(mActivity).inflate(
						R.layout.customcalendarview, null);
				mViewPager = (ViewPager) view.findViewById(R.id.vp_calendar);
				rl_PreMonth = (RelativeLayout) view
						.findViewById(R.id.rl_PreMonth);
				rl_NextMonth = (RelativeLayout) view
						.findViewById(R.id.rl_NextMonth);
				monthText = (TextView) view.findViewById(R.id.tvCurrentMonth);

				// 设置上一个月按钮点击事件
				rl_PreMonth.setOnClickListener(this);
				// 设置下一个月按钮点击事件
				rl_NextMonth.setOnClickListener(this);

				// Three cards are enough because updateCalendarView picks one by position % 3 and
				// reloads it on each slide.
				CalendarCard[] views = new CalendarCard[3];
				for (int i = 0; i < 3; i++) {
					views[i] = new CalendarCard(mActivity, this);
				}
				timeAdapter = new CalendarViewAdapter<CalendarCard>(views);
				mViewPager.setAdapter(timeAdapter);
				// Reset each time so measureDirection compares later pages against this start
				// page.
				mCurrentIndex = 498;
				mViewPager.setCurrentItem(mCurrentIndex);

				// The listener is attached after setCurrentItem, so the first jump does not
				// trigger a slide.
				setViewPager();

				dialog2.setContentView(view);

				dialog2.show();

				break;
			case R.id.tv_type:
				/** 车型 */
				list2 = GetRegion.getDic(1, mActivity);

				tv_title.setText("请选择车型");
				gv_setcar = (GridView) view.findViewById(R.id.gv_setcar);
				gv_setcar
						.setAdapter(new SetCarGridAdapter(mActivity, list2));
				dialog.show();

				gv_setcar
						.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {

								Dictionary bean = list2.get(position);
								carType = bean.getParId();
								tv_type.setText(bean.getParValue());
								carTypeId = list2.get(position).getParId();

								dialog.dismiss();

								/** 车型弹出框消失的返回点击事件，弹出车长的弹出框 */
								if (carLenght == 0) {

									// The dialog was dismissed first, and this call builds a fresh
									// one for length.
									onClick(tv_length);
								}

							}
						});
				break;
			case R.id.tv_length:
				/** 车长 */
				list2 = GetRegion.getDic(2, mActivity);
				tv_title.setText("请选择车长");
				gv_setcar = (GridView) view.findViewById(R.id.gv_setcar);
				gv_setcar
						.setAdapter(new SetCarGridAdapter(mActivity, list2));
				dialog.show();

				gv_setcar
						.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {

								Dictionary bean = list2.get(position);
								carLenght = bean.getParId();
								tv_length.setText(bean.getParValue());
								carLengthId = list2.get(position).getParId();
								dialog.dismiss();

								/** 车长弹出框消失的返回点击事件，弹出载重的弹出框 */
								if (carLoadTonB == 0) {

									onClick(tv_weight);
								}

							}
						});

				break;
			case R.id.tv_weight:
				/** 载重 */
				list2 = GetRegion.getDic(4, mActivity);
				tv_title.setText("请选择载重");
				gv_setcar = (GridView) view.findViewById(R.id.gv_setcar);
				gv_setcar
						.setAdapter(new SetCarGridAdapter(mActivity, list2));
				dialog.show();

				gv_setcar
						.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {

								Dictionary bean = list2.get(position);
								// One pick sets both the minimum and the maximum load to the same
								// parId.
								carLoadTonB = bean.getParId();
								carLoadTonE = bean.getParId();
								tv_weight.setText(bean.getParValue()
										+ "吨");
								carWeightId = list2.get(position).getParId();
								dialog.dismiss();

							}
						});

				break;
			case R.id.btn_go:
				/** 确定 */
				Intent intent = new Intent();
				intent.setClass(mActivity, ChooseCarActivity.class);
				Bundle bundle = new Bundle();

				// If no start was picked, the user's own province and city become the start,
				// matching the label set in onCreateView.
				if ("".equals(lineBeginName1) && "".equals(lineBeginName2)) {
					lineBeginName1 = MyApplication.getInstance().getProvince();
					lineBeginName2 = MyApplication.getInstance().getCity();
				}

				/** 目的地、出发地 */
				if (lineEndName5.equals("")) {
					Toast.makeText(mActivity, "请选择目的地城市", Toast.LENGTH_LONG)
							.show();
					return;
				} else if (lineBeginName2.equals("")) {
					Toast.makeText(mActivity, "请选择出发地城市", Toast.LENGTH_LONG)
							.show();
					return;
				}

				bundle.putString("lineBeginName1", lineBeginName1);
				bundle.putString("lineBeginName2", lineBeginName2);
				bundle.putString("lineBeginName3", lineBeginName3);
				bundle.putString("lineEndName4", lineEndName4);
				bundle.putString("lineEndName5", lineEndName5);
				bundle.putString("lineEndName6", lineEndName6);
				bundle.putString("loadingTime", loadingTime);
				bundle.putInt("carType", carType);
				bundle.putInt("carLenght", carLenght);
				bundle.putInt("carLoadTonB", carLoadTonB);
				bundle.putInt("carLoadTonE", carLoadTonE);
				intent.putExtra("setLine", bundle);
				startActivity(intent);
				break;
		}

		// Back goes up one level: it loads the parent list of cityId and adopts the first entry's
		// parent_code, and closes when there is no parent or cityId is already 1.
		rl_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				list = GetRegion.getParentCity(cityId, mActivity);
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

		// Confirm keeps whatever level is already chosen and resets cityId to the top for the next
		// dialog.
		rl_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cityId = 1;
				dialog.dismiss();
			}
		});

		// 设置弹出对话框的宽高
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = (int) (screenW * 0.9); // 宽度
		lp.height = (int) (screenH * 0.7); // 高度
		dialog.getWindow().setAttributes(lp);

		// The calendar dialog, once made, gets the same size.
		if (dialog2 != null) {
			dialog2.getWindow().setAttributes(lp);
		}

		/** 地区条目点击事件，设置城市 */
		if (gv_setcar != null && list != null && list.size() > 0) {

			if (v.getId() == R.id.tv_start || v.getId() == R.id.tv_end) {
				gv_setcar.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {

						// The entry's level decides which name it fills: 2 province, 3 city, 4
						// town; names for deeper levels stay as cleared.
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

						switch (v.getId()) {
							case R.id.tv_start:

								lineBeginName1 = provinceName;
								lineBeginName2 = cityName;
								lineBeginName3 = townName;

								// The label shows only the parts chosen so far, such as the
								// province alone or province-city.
								if ("".equals(cityName)) {
									tv_start.setText(provinceName);
								} else if ("".equals(townName)) {
									tv_start.setText(provinceName + "-"
											+ cityName);
								} else {
									tv_start.setText(provinceName + "-"
											+ cityName + "-" + townName);
								}

								break;
							case R.id.tv_end:

								lineEndName4 = provinceName;
								lineEndName5 = cityName;
								lineEndName6 = townName;

								if ("".equals(cityName)) {
									tv_end.setText(provinceName);
								} else if ("".equals(townName)) {
									tv_end.setText(provinceName + "-"
											+ cityName);
								} else {
									tv_end.setText(provinceName + "-"
											+ cityName + "-" + townName);
								}

								break;

						}

						// Descends into the picked region; an empty child list means a leaf was
						// reached.
						cityId = bean.city_code;
						list = GetRegion.getCityList2(cityId, mActivity);
						if (list.size() < 1 && dialog != null) {
							dialog.dismiss();

							/** 到达最后一级后，触发下一项选择 */
							switch (v.getId()) {
								case R.id.tv_start:
									onClick(tv_end);
									break;
								case R.id.tv_end:

									onClick(tv_time);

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

	/**
	 * Routes page changes into measureDirection, then updateCalendarView, in that order, because
	 * the second reads the direction the first sets.
	 */
	private void setViewPager() {
		mViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int state) {

					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageSelected(int position) {
						// 得到当前的位置
						measureDirection(position);
						updateCalendarView(position);
					}

				});

	}

	@Override
	public void clickDate(CustomDate date) {
		// 设置时间
		loadingTime = date.year + "-" + date.month + "-" + date.day;
		tv_time.setText(loadingTime);
		dialog2.dismiss();
	}

	@Override
	public void changeDate(CustomDate date) {
		// Shows the month of the card being displayed in the calendar header.
		monthText.setText(date.month + "月");
	}

	/**
	 * 
	 * 计算方向
	 * 
	 * @param position
	 * 
	 */

	private void measureDirection(int position) {

		// Compares with the last page: going from 498 to 499 gives RIGHT and 499 to 498 gives
		// LEFT, and an equal position keeps the old value.
		if (position > mCurrentIndex) {
			mDirection = SildeDirection.RIGHT;

		} else if (position < mCurrentIndex) {
			mDirection = SildeDirection.LEFT;
		}
		mCurrentIndex = position;
	}

	/**
	 * 
	 * 更新日历视图
	 * 
	 * @param position
	 * 
	 */

	private void updateCalendarView(int position) {
		// Slides the card for this page (499 % 3 = 1 gives card 1), then clears the direction so a
		// repeated event does not slide again.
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

		// Paired with onPageEnd in onPause under the same page name so the stats service can time
		// the visit.
		StatService.onPageStart(mActivity, "货主发货");

		super.onResume();
	}

	@Override
	public void onPause() {

		// Ends the page timing that onResume started.
		StatService.onPageEnd(mActivity, "货主发货");

		super.onPause();
	}

}
