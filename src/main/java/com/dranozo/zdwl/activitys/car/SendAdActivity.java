/*
 * Lets a driver pick one of their cars, lists the transport lines published for that plate with
 * how many ads each line already carries, and lets them tick lines and pay to place an ad on each.
 * Data moves as a chain: the car query fills carList and selects the first plate, the line query
 * fills list, then one count query per row fills adNumMap, and the row adapter is attached only
 * when every row has a count. Row checkboxes, the select-all box and the pay button share
 * hasChecked, adNumMap, adList and adMoney, and adMoney is recomputed as one unit per entry in
 * hasChecked. Paying sends one ad.add request per line in adList under a single order number and
 * opens the payment screen once every one has succeeded.
 */
package com.dranozo.zdwl.activitys.car;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.release.TSkTransportLineRelease;
import com.dranozo.engine.data.user.TSkCar;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.goods.PayTypeActivity;
import com.dranozo.zdwl.adapter.MyCarnumberAdapter;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;
import com.dranozo.zdwl.util.TradeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back row, the plate selector, the select-all box and the pay
 * button; network replies come back through mHandler.
 */
public class SendAdActivity extends Activity implements View.OnClickListener {

	private RelativeLayout rl_back;
	private ListView lv_line;
	private Button btn_2pay;
	private TextView tv_adMoney;
	/**
	 * Select-all box; it is handled as a click, not a check change, so setting it from the row
	 * listeners never triggers a bulk change.
	 */
	private CheckBox cb_all;

	// 选择车牌号的那个框
	private LinearLayout ll_plateNum;
	// 真正的车牌号
	private TextView tv_plateNum;
	/**
	 * Assigned at the end of onCreate; it is only read in handler replies and user taps, which
	 * come after onCreate returns.
	 */
	private Resources res;
	/**
	 * popuwindow车牌号的listview
	 */
	private ListView listView;
	/**
	 * listview1的adapter
	 */
	private MyCarnumberAdapter adapter1;
	/**
	 * 提示窗口
	 */
	private PopupWindow popWindow;
	/**
	 * Read from the "dranozo" shared preferences key AccountId, defaulting to 0, before the car
	 * query and before each ad submission.
	 */
	private long accountId;

	// 总线路数
	private List<TSkTransportLineRelease> list;
	// 车辆列表,里面包含了车牌号码(不是选中状态的车)
	private List<TSkCar> carList;
	// 列表中被选择的数据对象
	private List<TSkTransportLineRelease> adList;

	// 已选择的总线数
	private Map<Integer, Long> hasChecked;
	// 发布广告的数量,key为Item的index,value为广告条数
	private Map<Integer, Integer> adNumMap;
	
	/**
	 * Number of ad.add calls in the current pay attempt that returned "0000"; reset on each pay
	 * press and only updated inside a block synchronized on the activity.
	 */
	private Integer count = 0;

	// 选中的车辆牌号
	private String plateNumber;

	// 广告总费用
	private Double adMoney = 0.00;

	/**
	 * Order number made by TradeUtil with type "06" on each pay press, sent with every ad.add of
	 * that press and handed to the payment screen.
	 */
	private String out_trade_no;

	/**
	 * Created only once every row's ad count has arrived; it holds the same hasChecked and
	 * adNumMap instances as the activity, so edits made in either place are seen by both.
	 */
	private MyAdapter myAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_sendad);
		init();// 初始化控件及监听

		// Created after init(), which is early enough because they are first touched by handler
		// replies or user taps.
		adNumMap = new HashMap<>();
		hasChecked = new HashMap<>();
		adList = new ArrayList<TSkTransportLineRelease>();
		// 获取车辆信息
		getCarNo();

		res = getResources();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);// 返回按钮
		rl_back.setOnClickListener(this);
		btn_2pay = (Button) findViewById(R.id.btn_2pay);
		btn_2pay.setOnClickListener(this);
		// 车牌号选择
		ll_plateNum = (LinearLayout) findViewById(R.id.ll_plateNum);
		ll_plateNum.setOnClickListener(this);
		tv_plateNum = (TextView) findViewById(R.id.tv_plateNum);
		lv_line = (ListView) findViewById(R.id.lv_line);

		tv_adMoney = (TextView) findViewById(R.id.tv_adMoney);
		// Shows ￥0.0 at start, since adMoney begins at 0.00 and a Double prints one decimal.
		tv_adMoney.setText("￥" + adMoney);

		cb_all = (CheckBox) findViewById(R.id.cb_all);
		cb_all.setOnClickListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:// 返回按钮
			finish();
			break;
		case R.id.btn_2pay:// 付款按钮
			// adMoney stays 0 until a line is ticked, so this blocks paying for an empty
			// selection.
			if (adMoney == 0) {
				Toast.makeText(this, "请选择要发布广告的线路", Toast.LENGTH_SHORT).show();
				break;
			}
			// One order number covers the whole batch, and count is reset so the completion check
			// in adConn counts only this press.
			out_trade_no = TradeUtil.makeOrderID("06");
			// 点击付钱之后 走接口
			count = 0;
			// Requests for all selected lines are started together; the payment screen is opened
			// from the handler once adConn reports the last success.
			for (TSkTransportLineRelease bean : adList) {
				adConn(bean);
			}
			break;
		case R.id.ll_plateNum:// 车牌号选择按钮布局
			// 如果车的数量为空或者为0,即为未选中车辆

			if (carList == null || carList.size() == 0) {
				Toast.makeText(this, "您未发布过车辆或者您在车辆管理中关闭了所有车辆",
						500).show();
			} else {
				LayoutInflater mLayoutInflater = getLayoutInflater();
				// The popup is rebuilt on every tap, sized to the selector's width and dropped
				// just below it.
				View myView = mLayoutInflater.inflate(R.layout.pop, null);
				listView = (ListView) myView.findViewById(R.id.lvGroup);
				popWindow = new PopupWindow(myView, ll_plateNum.getWidth(),
						ViewGroup.LayoutParams.WRAP_CONTENT, true);
				popWindow.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.listview_background));
				popWindow.setFocusable(true);
				popWindow.showAsDropDown(ll_plateNum, 0, 0);
				adapter1 = new MyCarnumberAdapter(this, carList);
				listView.setAdapter(adapter1);

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Choosing a car reloads the line list for its plate; the reply then
						// clears all selection state.
						plateNumber = carList.get(position).getPlateNumber();
						tv_plateNum.setText(plateNumber);
						// 刷新线路列表
						getConn();
						if (popWindow != null && popWindow.isShowing()) {
							popWindow.dismiss();
						}
					}
				});
			}
			break;
		case R.id.cb_all:// 全选按钮
			if (list == null) {
				Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
				break;
			}
			// 数据还没加载完毕,即adNumMap还没装满
			if (adNumMap.size() != list.size()) {
				// adNumMap gets one entry per row as count replies arrive, so a size mismatch
				// means counts are still loading and the loop below would read missing entries.
				Toast.makeText(this, "请重新操作", Toast.LENGTH_SHORT).show();
				break;
			}
			// The click has already toggled the box, so isChecked is the new state. Only rows with
			// fewer than 20 existing ads are selected; e.g. counts {0: 3, 1: 20, 2: 7} select rows
			// 0 and 2 and the fee becomes ￥2.0.
			if (cb_all.isChecked()) {
				for (int i = 0; i < adNumMap.size() && i < list.size(); i++) {
					// 小于20才能加入
					if (adNumMap.get(i) < 20) {
						hasChecked.put(i, list.get(i).getId());
						if (!adList.contains(list.get(i))) {
							adList.add(list.get(i));
						}
					}
				}
				cb_all.setChecked(true);
			} else {
				// Unselecting clears every selection, including rows ticked one by one.
				for (int i = 0; i < adNumMap.size() && i < list.size(); i++) {
					hasChecked.clear();
				}
				adList.clear();
				cb_all.setChecked(false);
			}
			// One unit per selected line.
			adMoney = hasChecked.size() * 1.00;
			tv_adMoney.setText("￥" + String.valueOf(adMoney));
			btn_2pay.setBackgroundColor(res.getColor(adMoney > 0 ? R.color.integral_color : R.color.bgword));
			btn_2pay.setText(adMoney > 0 ? "去支付" : "--");

			// Points the adapter at the activity's current list and maps before redrawing, so the
			// ticks match the new selection.
			if (myAdapter != null) {
				myAdapter.setList(list);
				myAdapter.setHasChecked(hasChecked);
				myAdapter.setAdNumMap(adNumMap);
				myAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	/**
	 * 获取车辆信息
	 */
	private void getCarNo() {
		// The car query asks only for this account's cars with isChecked 2 and isUse 1, as the
		// inline notes describe.
		accountId = getSharedPreferences("dranozo", Context.MODE_PRIVATE)
				.getLong("AccountId", 0);

		// The reply's body.Object string, or an empty string when it can't be parsed, is handed to
		// mHandler as message 1.
		new LogicClass(this, "提示", "正在获取数据,请稍候...") {

			@Override
			public void init() {
				Map<String, Object> params = new HashMap<String, Object>();
				// 用户Id
				params.put("accountId", accountId);
				params.put("isChecked", 2); // 已审核
				params.put("isUse", 1); // 启用
				String result = HttpUtil.getJson(params,
						"SelectUserCarInfoByAccountID.get");
				String str = "";
				try {
					JSONObject obj = new JSONObject(result);
					str = obj.getJSONObject("body").getString("Object");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Message msg = new Message();
				msg.what = 1;
				msg.obj = str;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	/*
	 * 根据车牌号获取线路
	 */
	private void getConn() {
		// The fee and rows are reset before the request, so the pay button's zero check blocks
		// paying for the old plate's lines while the new ones load; the selection maps are cleared
		// when message 2 arrives.
		adMoney = 0.0;
		tv_adMoney.setText("￥" + adMoney);
		// 需要先清空数据,因为之后会填充
		if (list != null) {
			list.clear();
			if (myAdapter != null) {
				myAdapter.notifyDataSetChanged();
			}
		}
		new LogicClass(this, "提示", "正在获取数据,请稍候...") {

			@Override
			public void init() {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("lineType", 1);
				// lineType 1 together with the plate selects that car's lines; the reply comes
				// back as message 2.
				params.put("plateNumber", plateNumber);
				String result = HttpUtil.getJson(params,
						"SelectTransportLineReleaseByPlateNumber.get");
				String str = "";
				try {
					JSONObject obj = new JSONObject(result);
					str = obj.getJSONObject("body").getString("Object");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Message msg = new Message();
				msg.what = 2;
				msg.obj = str;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Created on the main thread, so replies sent from request code are handled where views may be
	 * touched. Message 1 carries the car JSON, 2 the line JSON, and 4 signals that every ad in the
	 * batch was submitted.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// An empty string means the request or parsing failed, and carList is then left as
				// it was.
				if (!"".equals(msg.obj)) {
					Gson gson = new Gson();
					carList = gson.fromJson((String) msg.obj,
							new TypeToken<List<TSkCar>>() {
							}.getType());
				}
				// 自动添加默认车量
				if (carList != null && carList.size() > 0) {
					// The first car is selected automatically so lines load without the user
					// opening the picker.
					plateNumber = carList.get(0).getPlateNumber();
					tv_plateNum.setText(plateNumber);
					getConn();
				}
				// 根据车辆拿线路的data
				break;
			case 2:
				// An empty reply leaves the old list and selection untouched.
				if (!"".equals(msg.obj)) {
					// 清除点宗线路
					adNumMap.clear();
					// Selection is cleared before the new list is parsed because row indexes, the
					// keys of both maps, refer to the previous list.
					hasChecked.clear();
					adList.clear();
					cb_all.setChecked(false);
					btn_2pay.setBackgroundColor(res.getColor(R.color.bgword));
					btn_2pay.setText("--");
					Gson gson = new Gson();
					list = gson.fromJson((String) msg.obj,
							new TypeToken<List<TSkTransportLineRelease>>() {
							}.getType());
					// One count request per row; the adapter is attached only after all of them
					// answer.
					for (int i = 0; i < list.size(); i++) {
						// 获取广告的数量
						selectNum(i);
					}
				}
				break;
			case 4:
				// 跳转到支付界面
				Intent intent = new Intent(SendAdActivity.this,
						PayTypeActivity.class);
				// order_type "06" marks an ad fee, matching the type given to makeOrderID.
				intent.putExtra("paymoney", adMoney);
				intent.putExtra("outTradeNo", out_trade_no);
				// 06 广告费
				intent.putExtra("order_type", "06");
				startActivity(intent);
				break;
			}
		}

	};

	/**
	 * 选择已选择的广告的数量
	 */
	private void selectNum(final int position) {

		// The row's line is captured before the thread starts, so the request uses the line that
		// was at this index when it was sent.
		final TSkTransportLineRelease bean = list.get(position);

		// A handler per row, created on the main thread since selectNum runs from mHandler; it
		// keeps position so the count lands under the right row.
		final Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 调用广告发布的线路的id
				case 1:
					if (!"".equals(msg.obj)) {
						// The body is expected to be a plain integer string; a non-numeric one
						// throws here.
						int adNum = Integer.valueOf((String) msg.obj);
						adNumMap.put(position, adNum);
						// Replies can arrive in any order, so the adapter is built when the last
						// missing index is stored, e.g. with 3 rows once indexes 0, 1 and 2 are
						// all present.
						if (adNumMap.size() == list.size()) {
							myAdapter = new MyAdapter(list, hasChecked, adNumMap);
							lv_line.setAdapter(myAdapter);
						}
					}
					break;
				}
			}

		};

		// 获取当前点宗线路的已发布广告
		new Thread() {
			public void run() {
				// 按起始地点和目的地查询
				Map<String, Object> params = new HashMap<>();
				// Lines are matched by the first two begin names and end names 4 and 5; the third
				// level of each is sent empty.
				params.put("lineBeginName1", bean.getLineBeginName1());
				params.put("lineBeginName2", bean.getLineBeginName2());
				params.put("lineBeginName3", "");
				params.put("lineEndName1", bean.getLineEndName4());
				params.put("lineEndName2", bean.getLineEndName5());
				params.put("lineEndName3", "");

				String result = HttpUtil.getJson(params, "adNums.get");

				String str = "";
				try {
					JSONObject obj = new JSONObject(result);
					str = obj.getJSONObject("body").getString("Object");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Message msg = new Message();
				msg.what = 1;
				msg.obj = str;
				mHandler.sendMessage(msg);
			}
		}.start();

	}

	/**
	 * 发布一条线路的广告
	 */
	private void adConn(final TSkTransportLineRelease bean) {

		// The account id is read again for each ad rather than relying on the value loaded with
		// the car list.
		accountId = getSharedPreferences("dranozo", Context.MODE_PRIVATE)
				.getLong("AccountId", 0);

		new LogicClass(this, "提示", "正在获取数据,请稍候...") {

			@Override
			public void init() {
				Map<String, Object> params = new HashMap<String, Object>();

				params.put("accountId", accountId);
				params.put("adUrl", "");
				// Every ad from one pay press carries the same out_trade_no; note1 holds the line
				// id as a string.
				params.put("out_trade_no", out_trade_no);
				params.put("chargeId", 1);
				params.put("content", "");
				params.put("title", "");
				params.put("plateNumber", plateNumber);
				params.put("note3", "");
				params.put("note2", "");
				params.put("note1", bean.getId() + "");
				params.put("lineBeginName1", bean.getLineBeginName1());
				params.put("lineBeginName2", bean.getLineBeginName2());
				params.put("lineBeginName3", "");
				params.put("lineEndName1", bean.getLineEndName4());
				params.put("lineEndName2", bean.getLineEndName5());
				params.put("lineEndName3", "");

				String result = HttpUtil.getJson(params, "ad.add");

				String str = "";
				try {
					JSONObject obj = new JSONObject(result);
					str = obj.getJSONObject("body").getString("Object");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.what = 4;
				msg.obj = str;
				
				// Locked on the activity so the increment and the completion check can't
				// interleave when several requests finish together.
				synchronized (SendAdActivity.this) {
					// 如果数据是对的则加1
					if ("0000".equals(msg.obj)) {
						// "0000" is the success code in the reply body.
						count++;
					} else {
						// 任何一个错了都报错
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(SendAdActivity.this, "操作失败,请重试", Toast.LENGTH_SHORT)
										.show();
							}
						});
					}
					// 当全部完成之后才走handler
					if(count == adList.size()){
						// Reached only when every request in the batch succeeded, since a failure
						// never increments count; e.g. with 3 lines and one failure count stops at
						// 2 and the payment screen never opens.
						mHandler.sendMessage(msg);
					}
				}

			}
		}.start();
	}

	/**
	 * 列表的adapter
	 * 
	 */
	class MyAdapter extends BaseAdapter {

		// 真正的数据
		private List<TSkTransportLineRelease> list;
		// 已选择的数据
		private Map<Integer, Long> hasChecked;
		// 右侧广告数量
		private Map<Integer, Integer> adNumMap;

		/**
		 * 传入总的列表,已勾选的总线数,已选择的广告的数量
		 */
		public MyAdapter(List<TSkTransportLineRelease> list,
				Map<Integer, Long> hasChecked, Map<Integer, Integer> adNumMap) {
			// Keeps the passed references, not copies, so the row listeners edit the activity's
			// own maps.
			this.list = list;
			this.hasChecked = hasChecked;
			this.adNumMap = adNumMap;
		}

		public Map<Integer, Integer> getAdNumMap() {
			return adNumMap;
		}

		public void setAdNumMap(Map<Integer, Integer> adNumMap) {
			this.adNumMap = adNumMap;
		}

		@Override
		public int getCount() {
			// Zero rows while list is null.
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public List<TSkTransportLineRelease> getList() {
			return list;
		}

		public void setList(List<TSkTransportLineRelease> list) {
			this.list = list;
		}

		public Map<Integer, Long> getHasChecked() {
			return hasChecked;
		}

		public void setHasChecked(Map<Integer, Long> hasChecked) {
			this.hasChecked = hasChecked;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled; the holder caches the child views so findViewById runs only when
			// a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(SendAdActivity.this).inflate(
						R.layout.item_sendad, null);
				holder.tv_start1 = (TextView) convertView
						.findViewById(R.id.tv_start1);
				holder.tv_end1 = (TextView) convertView
						.findViewById(R.id.tv_end1);
				holder.tv_time1 = (TextView) convertView
						.findViewById(R.id.tv_time1);
				holder.tv_days1 = (TextView) convertView
						.findViewById(R.id.tv_days1);

				holder.tv_plateNumber1 = (TextView) convertView
						.findViewById(R.id.tv_plateNumber1);
				holder.tv_priceTon1 = (TextView) convertView
						.findViewById(R.id.tv_priceTon1);
				holder.tv_priceVol1 = (TextView) convertView
						.findViewById(R.id.tv_priceVol1);
				holder.tv_priceZheng1 = (TextView) convertView
						.findViewById(R.id.tv_priceZheng1);
				holder.tv_adNum1 = (TextView) convertView
						.findViewById(R.id.tv_adNum1);
				holder.cb1 = (CheckBox) convertView.findViewById(R.id.cb1);

				holder.ll_notFull1 = (LinearLayout) convertView
						.findViewById(R.id.ll_notFull1);
				holder.ll_full1 = (LinearLayout) convertView
						.findViewById(R.id.ll_full1);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			TSkTransportLineRelease bean = list.get(position);
			// 选中状态的标记
			holder.cb1.setTag(position);
			holder.tv_start1.setText(bean.getLineBeginName1() + "-"
					+ bean.getLineBeginName2());
			holder.tv_end1.setText(bean.getLineEndName4() + "-"
					+ bean.getLineEndName5());
			holder.tv_time1.setText(bean.getLoadingTime());

			holder.tv_plateNumber1.setText(bean.getPlateNumber());
			holder.tv_priceTon1.setText("￥" + bean.getPriceTon() + "/吨");
			holder.tv_priceVol1.setText("￥" + bean.getPriceSquare() + "/方");
			holder.tv_priceZheng1.setText("￥" + bean.getPriceVehicle() + "/整");

			// 如果价格为0则不显示
			if (bean.getPriceTon() != null && bean.getPriceTon().intValue() != 0) {
				holder.tv_priceTon1.setVisibility(View.VISIBLE);
			} else {
				holder.tv_priceTon1.setVisibility(View.GONE);
			}
			if (bean.getPriceSquare() != null && bean.getPriceSquare().intValue() != 0) {
				holder.tv_priceVol1.setVisibility(View.VISIBLE);
			} else {
				holder.tv_priceVol1.setVisibility(View.GONE);
			}
			if (bean.getPriceVehicle() != null && bean.getPriceVehicle().intValue() != 0) {
				holder.tv_priceZheng1.setVisibility(View.VISIBLE);
			} else {
				holder.tv_priceZheng1.setVisibility(View.GONE);
			}

			// 该线路已发布广告的数量
			Integer adNum = adNumMap.get(position);
			// 如果广告大于19条
			if (adNum > 19) {
				// 满员,不能发布
				holder.ll_notFull1.setVisibility(View.GONE);
				// At 20 or more existing ads the row is full: the checkbox is hidden so it can't
				// be ticked, matching the under-20 rule in select-all.
				holder.ll_full1.setVisibility(View.VISIBLE);
				holder.cb1.setVisibility(View.GONE);
			} else {
				// 没有可以发布,仍可以发布
				holder.ll_notFull1.setVisibility(View.VISIBLE);
				holder.cb1.setVisibility(View.VISIBLE);
				holder.ll_full1.setVisibility(View.GONE);
				// Shows one more than the existing count, e.g. 5 existing ads display 6.
				holder.tv_adNum1.setText((adNum + 1) + "");
			}

			// 当前行在选择状态map中,则勾选
			if (hasChecked.containsKey(position)) {
				// The tick comes from hasChecked rather than from the recycled view, which would
				// otherwise show another row's state.
				holder.cb1.setChecked(true);
			} else {
				holder.cb1.setChecked(false);
			}
			// The listener is replaced after setChecked, so the new one doesn't fire for the state
			// just restored.
			addListener(holder, position);
			return convertView;
		}

		/**
		 * Child views of one row, kept as the convert view's tag.
		 */
		class ViewHolder {
			// 左侧的线路信息
			private TextView tv_start1;
			private TextView tv_end1;
			private TextView tv_time1;
			private TextView tv_days1;

			private TextView tv_plateNumber1;
			private TextView tv_priceTon1;
			private TextView tv_priceVol1;
			private TextView tv_priceZheng1;

			private TextView tv_adNum1;
			private CheckBox cb1;
			// 满了的布局
			private LinearLayout ll_full1;
			// 没满的布局
			private LinearLayout ll_notFull1;
			/**
			 * 把两个盒子都找到,如果广告数量不到20,则显示ll_notFull 如果广告数量达到20,则显示ll_full
			 */

		}

		/**
		 * Links the row checkbox to the shared selection: hasChecked and adList gain or lose the
		 * line, the fee is recomputed at one unit per ticked line, and the select-all box follows
		 * when all or none are ticked.
		 */
		private void addListener(final ViewHolder holder, final int position) {
			holder.cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {

					// 首先获取列表数据,用作之后的传参
					TSkTransportLineRelease bean = list
							.get((Integer) buttonView.getTag());

					if (isChecked) {
						// The index comes from the tag rather than the captured position, because
						// a recycled view may now show another row.
						if (!hasChecked.containsKey(buttonView
								.getTag())) {
							hasChecked.put((Integer) buttonView.getTag(),
									bean.getId());
						}

						// 复选框是否隐藏
						if (buttonView.getVisibility() == View.GONE) {
							// A hidden checkbox belongs to a full row, so its line is kept out of
							// adList and not submitted.
							if (adList.contains(bean)) {
								adList.remove(bean);
							}
						} else {
							// e.g. ticking a third line sets the fee to ￥3.0.
							adMoney = hasChecked.size() * 1.00;
							btn_2pay.setBackgroundColor(res.getColor(R.color.integral_color));
							btn_2pay.setText("去支付");
							tv_adMoney.setText("￥" + String.valueOf(adMoney));
							if (!adList.contains(bean)) {
								adList.add(bean);
							}
						}

					} else {
						// The tag is the same Integer row index used as the map key, so this
						// removes the row's entry.
						hasChecked.remove(buttonView.getTag());

						// 从广告集合中移除
						if (adList.contains(bean)) {
							adList.remove(bean);
						}
						// 获取广告数量
						Integer adNum =adNumMap.get(buttonView.getTag());
						// 未满20条时重新计算费用
						if (adNum < 20) {
							// The fee is recomputed only for rows that could be ticked; when
							// nothing remains, the display and button return to their idle look.
							adMoney = hasChecked.size() * 1.00;
							if (adMoney > 0) {
								btn_2pay.setBackgroundColor(res
										.getColor(R.color.integral_color));
								btn_2pay.setText("去支付");
								tv_adMoney.setText("￥" + String.valueOf(adMoney));
							} else {
								// 回复原来的
								tv_adMoney.setText("￥0.0");
								btn_2pay.setBackgroundColor(res
										.getColor(R.color.bgword));
								btn_2pay.setText("--");
							}
						}
					}
					// Select-all mirrors the rows; setting it here does not reach onClick, so no
					// bulk change follows.
					if (hasChecked.size() == list.size()) {
						cb_all.setChecked(true);
					}
					if (hasChecked.size() == 0) {
						cb_all.setChecked(false);
					}
				}
			});
		}
	}
	
	@Override
	protected void onResume() {
		// Baidu statistics page tracking; onPageStart here pairs with onPageEnd in onPause under
		// the same page name.
		StatService.onResume(this);
		StatService.onPageStart(this, "发广告");
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		StatService.onPageEnd(this, "发广告");
	}
}
