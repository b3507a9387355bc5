/*
 * Collects a title, content and plate number for an ad on a route passed in through the launching
 * intent, then submits the ad and opens the payment screen. onCreate reads the route from the
 * "data" bundle and starts loading the account's cars with getCarNo. Tapping the plate row shows a
 * popup built from carList, which sets plateNumber. The submit button checks the inputs and calls
 * getConn to send "ad.add". Both LogicClass requests post their parsed "Object" string to
 * mHandler: what 1 fills carList, and what 2 decides whether to open PayTypeActivity.
 */
package com.dranozo.zdwl.activitys.myself.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.user.TSkCar;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.goods.PayTypeActivity;
import com.dranozo.zdwl.adapter.MyCarnumberAdapter;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;
import com.dranozo.zdwl.util.TradeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendAdActivity2 extends Activity implements View.OnClickListener {

	private RelativeLayout rl_back;
	private Button btn_go; 
	private TextView tv_start,tv_end,tv_adNum,tv_plateNum;
	private EditText  et_title,et_content;
	private LinearLayout ll_plateNum;
	
	private long accountId;// 账户id
	private String plateNumber;// 车牌号
	private String lineBeginName1 = "";// 来源城市1
	private String lineBeginName2 = "";// 来源城市2
	private String lineEndName1 = "";// 去往城市1
	private String lineEndName2 = "";// 去往城市2
	private String titleStr;// 标题
	private String content;// 内容
	private PopupWindow popWindow;
	private ListView listView;
	/**
	 * Used only for display, shown one higher: a bundle value of 0 shows as "1".
	 */
	private Integer adNum = 0;
	private MyCarnumberAdapter adapter1;//list适配器
	/**
	 * Stays null until handler case 1 receives a non-empty response.
	 */
	private List<TSkCar> carList;//车牌号list
	/**
	 * Set in getConn before the request is sent, then reused by handler case 2 so the payment
	 * screen gets the same order number the server received.
	 */
	private String out_trade_no;// 商户订单号

	/**
	 * Created during activity construction, so it runs on the main thread and can touch views and
	 * fields that the request code must not.
	 */
	private final Handler  mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// An empty string is what the request code leaves when the response cannot be
				// parsed, so carList is left unchanged.
				if (!"".equals(msg.obj)) {
					Gson gson = new Gson();
					carList = gson.fromJson((String) msg.obj,
							new TypeToken<List<TSkCar>>() {
							}.getType());
				}
				break;
			case 2:
				// Only "0000" opens payment; any other value, including the empty string from a
				// parse failure, shows the failure toast.
				if("0000".equals(msg.obj)){
					Intent intent = new Intent(SendAdActivity2.this,PayTypeActivity.class);										
					// A fixed amount of 1.0 and order type "06", the same type passed to
					// makeOrderID in getConn.
					intent.putExtra("paymoney", 1.0);									
					intent.putExtra("outTradeNo", out_trade_no);
					intent.putExtra("order_type", "06");
					startActivity(intent);
				}else{
					Toast.makeText(SendAdActivity2.this, "操作失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_sendad2);
		init();
		// The launching intent must carry a "data" bundle, because every read below uses it
		// directly.
		Bundle bundle = getIntent().getBundleExtra("data");
		lineBeginName1 = bundle.getString("lineBeginName1");
		lineBeginName2 = bundle.getString("lineBeginName2");
		lineEndName1 = bundle.getString("lineEndName1");
		lineEndName2 = bundle.getString("lineEndName2");
		adNum = bundle.getInt("adNum");
		// A key missing from the bundle makes getString return null, which string concatenation
		// shows as "null".
		tv_start.setText(lineBeginName1+"-"+lineBeginName2);
		tv_end.setText(lineEndName1+"-"+lineEndName2);
		tv_adNum.setText((adNum+1)+"");
		// Starts loading the car list right away so the plate popup has data when it is opened.
		getCarNo();

	}

	// 查找id
	private void init() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		btn_go = (Button) findViewById(R.id.btn_go);
		btn_go.setOnClickListener(this);
		tv_start = (TextView) findViewById(R.id.tv_start);// 来源地
		tv_end = (TextView) findViewById(R.id.tv_end);// 去往地
		tv_adNum = (TextView) findViewById(R.id.tv_adNum);// 广告位
		
		tv_plateNum = (TextView)findViewById(R.id.tv_plateNum);//车牌号
		ll_plateNum = (LinearLayout)findViewById(R.id.ll_plateNum);//车牌号布局
		ll_plateNum.setOnClickListener(this);
		
		et_title = (EditText)findViewById(R.id.et_title);//标题
		et_content = (EditText)findViewById(R.id.et_content);//内容

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.btn_go:
			//去缴费
			content = et_content.getText().toString().trim();
			titleStr = et_title.getText().toString().trim();
			// The text is trimmed first, so a field holding only spaces counts as empty.
			if("".equals(titleStr)||"".equals(content)){
				Toast.makeText(this, "请认真完善您的信息", Toast.LENGTH_LONG).show();
				return;
			}
			// plateNumber is set only by choosing an item in the plate popup.
			if(plateNumber == null){
				Toast.makeText(this, "请选择车牌号", Toast.LENGTH_LONG).show();
				return;
			}
			getConn();
			
			break;
		case R.id.ll_plateNum:
			//弹出车牌号列表
			LayoutInflater inflater =this.getLayoutInflater();
			final View myView = inflater.inflate(R.layout.pop, null);
			listView =(ListView) myView.findViewById(R.id.lvGroup);
			//显示PopupWindow，myView显示的布局,宽度与ll_plateNum相同,WRAP_CONTENT显示布局高度
			popWindow = new PopupWindow(myView, ll_plateNum.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT,true);	
			popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.listview_background));  
			//使其聚集,要想监听菜单里控件的事件就必须要调用此方法
			popWindow.setFocusable(true);
			popWindow.showAsDropDown(ll_plateNum, 0, 0);//设置显示的位置
			// A new adapter is built from the current carList each time the popup opens.
			adapter1 = new MyCarnumberAdapter(this, carList);
			listView.setAdapter(adapter1);//设置适配器
			//设置对话框监听事件
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// 获取选择车牌号
					plateNumber = carList.get(position).getPlateNumber();
					tv_plateNum.setText(plateNumber);
					if(popWindow!=null&&popWindow.isShowing()){
						popWindow.dismiss();
					}
				}
			});
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 获取车牌号集合
	 */
	private void getCarNo() {
		SharedPreferences sp = getSharedPreferences("dranozo",
				Context.MODE_PRIVATE);
		// Falls back to 0 when no "AccountId" is stored under "dranozo".
		accountId = sp.getLong("AccountId", 0);
		new LogicClass(this, "提示", "正在获取数据,请稍候...") {
			@Override
			public void init() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("accountId", accountId);
				map.put("isChecked", 2);
				map.put("isUse", -1);
				String result = HttpUtil.getJson(map,
						"SelectUserCarInfoByAccountID.get");
				// resp stays "" if the result is not JSON or lacks "body" or "Object", because
				// getJSONObject and getString throw JSONException in those cases.
				String resp = "";
				try {
					JSONObject jsonobj = new JSONObject(result);
					resp = jsonobj.getJSONObject("body").getString("Object");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// what 1 tells the handler to parse resp into carList.
				Message msg = new Message();
				msg.what = 1;
				msg.obj = resp;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Sends the ad with the route, the inputs and the chosen plate, and reports the server's
	 * "Object" value to the handler as what 2.
	 */
	private void getConn(){
		SharedPreferences sp = getSharedPreferences("dranozo",
				Context.MODE_PRIVATE);
		accountId = sp.getLong("AccountId", 0);
		// 生成订单
		out_trade_no = TradeUtil.makeOrderID("06");
		new LogicClass(this,"提示","正在获取数据,请稍候...") {
			@Override
			public void init() {
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("accountId",accountId);
				// Fields this screen does not collect are sent as empty strings.
				map.put("adUrl","");
				map.put("out_trade_no", out_trade_no);
				map.put("chargeId", 1);
				map.put("content",content);
				map.put("title",titleStr);//标题
				map.put("plateNumber",plateNumber);
				map.put("note3","");
				map.put("note2","");
				map.put("note1","");
				map.put("lineBeginName1",lineBeginName1);//来源地
				map.put("lineBeginName2",lineBeginName2);
				map.put("lineBeginName3","");
				map.put("lineEndName1",lineEndName1);//去往地
				map.put("lineEndName2",lineEndName2);
				map.put("lineEndName3","");
				
				String result = HttpUtil.getJson(map,"ad.add");
				// Left as "" when parsing fails, which the handler treats as a failed operation.
				String resp = "";
				try{
					JSONObject jsonobj = new JSONObject(result);
					resp = jsonobj.getJSONObject("body").getString("Object");
				}catch(JSONException e){
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.what = 2;
				msg.obj = resp;
				mHandler.sendMessage(msg);
			}
		}.start();
	}
}
