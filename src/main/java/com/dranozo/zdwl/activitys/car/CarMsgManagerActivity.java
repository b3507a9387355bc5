/*
 * Lists the cars of the logged-in account and lets the user add a car or open one for editing.
 * Each onStart sends the stored AccountId to the server, and the handler turns body.Object of the
 * reply into a list, builds a map of in-use positions and installs a new MyCarManageAdapter. The
 * static settingFlags switches the list between edit mode, where item clicks are detached, and
 * normal mode, where a click opens UpCarmsgActivity for that car; onStop returns it to normal
 * mode.
 */
package com.dranozo.zdwl.activitys.car;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.user.TSkCar;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.myself.UpCarmsgActivity;
import com.dranozo.zdwl.adapter.MyCarManageAdapter;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆管理
 */
public class CarMsgManagerActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ImageView cm_back;
	private ArrayList<TSkCar> carmsg;
	List<TSkCar> carbeen;
	private String result = "";
	private String result1 = "";
	private TextView cm_bianji;
	/**
	 * Public and static, so other classes can read the edit mode; it is reset to false in onStop.
	 */
	public static boolean settingFlags = false;

	/**
	 * Maps a list position to 1 for each car whose isUse is 1; positions of other cars have no
	 * entry.
	 */
	private Map<Integer, Integer> checkedMap;
	private Button cm_button;
	private ListView listView;
	private MyCarManageAdapter adapter;
	private SharedPreferences shared;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.carmanage);
		listView = (ListView) findViewById(R.id.cm_listview);
		listView.setOnItemClickListener(this);
		cm_button = (Button) findViewById(R.id.cm_button);
		cm_button.setOnClickListener(this);
		cm_back = (ImageView) findViewById(R.id.cm_back);
		cm_back.setOnClickListener(this);
		cm_bianji = (TextView) findViewById(R.id.cm_bianji);
		cm_bianji.setOnClickListener(this);
		// Holds the AccountId sent with the request; a missing id is sent as 0.
		shared = this.getSharedPreferences("dranozo", MODE_PRIVATE);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloading on every start refreshes the list after returning from adding or editing a
		// car.
		getCarmsgJson();
	}

	private void getCarmsgJson() {
		new LogicClass(this, "提示", "正在获取数据,请稍候...") {
			@Override
			public void init() {
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("accountId", shared.getLong("AccountId", 0));
				paramMap.put("isUse", -1);
				paramMap.put("isChecked", -1);
				result = HttpUtil.getJson(paramMap,
						"SelectUserCarInfoByAccountID.get");
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Created during construction on the thread that builds the activity, so its messages are
	 * handled on that thread.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				Log.e("车辆信息管理的json", "result" + result);
				String st = "";
				try {
					st = praseJson(result);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				carbeen = getPersons1(st);
				// With ten or more cars the add button is disabled and greyed; with fewer cars
				// only its normal colour is set.
				if (carbeen.size() >= 10) {
					Toast.makeText(CarMsgManagerActivity.this, "最多添加10辆车", 500)
							.show();
					cm_button.setEnabled(false);
					cm_button.setBackgroundColor(getResources().getColor(
							R.color.gainsboro));
				} else {
					cm_button.setBackgroundColor(getResources().getColor(
							R.color.integral_color));
				}
				// 实例化
				checkedMap = new HashMap<Integer, Integer>();
				for (int i = 0; i < carbeen.size(); i++) {
					TSkCar tSkCar = carbeen.get(i);
					if (tSkCar.getIsUse() == 1) {
						checkedMap.put(i, 1);
					}
				}
				adapter = new MyCarManageAdapter(CarMsgManagerActivity.this,
						carbeen, checkedMap);
				listView.setAdapter(adapter);
			}
		}
	};

	private String praseJson(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		JSONObject jsonObject1 = jsonObject.getJSONObject("body");
		String result = jsonObject1.getString("Object");
		return result;
	}

	/**
	 * Never returns null: a swallowed parse error or empty input leaves an empty list, so the size
	 * checks in the handler and in onItemClick can run.
	 */
	private List<TSkCar> getPersons1(String result) {
		carmsg = new ArrayList<TSkCar>();
		try {
			Gson gson = new Gson();
			carmsg = gson.fromJson(result, new TypeToken<List<TSkCar>>() {
			}.getType());
		} catch (Exception e) {
		}
		if (carmsg == null) {
			carmsg = new ArrayList<TSkCar>();
		}
		return carmsg;
	}

	@Override
	public void onStop() {
		super.onStop();
		settingFlags = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cm_back:
			finish();
			break;
		case R.id.cm_bianji:
			// Turning edit mode on detaches the item listener and redraws the rows; turning it off
			// reattaches this activity as the listener.
			if (!settingFlags) {
				settingFlags = true;
				listView.setOnItemClickListener(null);
				adapter.notifyDataSetChanged();
			} else {
				settingFlags = false;
				listView.setOnItemClickListener(this);
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.cm_button:
			Intent intent = new Intent();
			intent.setClass(this, AddCarActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Ignores clicks made before the list has loaded or on a position past its end.
		if (carbeen != null && carbeen.size() > 0 && position < carbeen.size()) {
			// 当被选中的时候,我就把相应的车ID传入下一个页面
			TSkCar carInfo = carbeen.get(position);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The plate goes under linemon, the car id under carmon and its isChecked value under
			// state.
			bundle.putString("linemon", carInfo.getPlateNumber());
			bundle.putLong("carmon", carInfo.getId());
			bundle.putInt("state", carInfo.getIsChecked());
			intent.putExtras(bundle);

			intent.setClass(CarMsgManagerActivity.this, UpCarmsgActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		StatService.onPageStart(this, "车辆管理");
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		StatService.onPageEnd(this, "车辆管理");

	}
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_out,
				R.anim.push_right_in);
	}
}
