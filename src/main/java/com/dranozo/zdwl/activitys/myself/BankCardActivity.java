/*
 * Screen that lists the user's bank cards and reloads them each time it starts. getBandcardMsg
 * sends "myCard.get" with the stored AccountId from LogicClass's init(), keeps the raw reply in
 * result and posts what=1 to handler. The handler pulls "body.Object" out with praseJson, turns it
 * into cardList with getPersons1 and installs a new BankcardListAdapter. The manage button flips
 * the static settingFlag between manage mode, with item clicks off, and normal mode. In normal
 * mode tapping a card opens UpdateUserNameActivity with the card's id, number and holder name.
 */
package com.dranozo.zdwl.activitys.myself;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.card.TSkMycard;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.adapter.BankcardListAdapter;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private RelativeLayout mb_back;
	private TextView mb_guanli;
	/**
	 * Static, so the value belongs to the class, not to one screen; onStop sets it back to false.
	 */
	public static boolean settingFlag = false;
	private Button btn_addBankcard;
	private ListView lv_bankcard;
	private SharedPreferences shared;
	private BankcardListAdapter adapter;
	private ArrayList<TSkMycard> cards;
	private String result = "";
    List<TSkMycard> cardList;
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Only what=1 is sent in this class; the else branch would refresh the existing
			// adapter instead of making a new one.
			if (msg.what == 1) {
				Log.e("查询银行卡的json", "result" + result);
				String st = "";
				try {
					// If the reply lacks body or Object, st stays "" and that empty string goes to
					// getPersons1.
					st = praseJson(result);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				cardList = getPersons1(st);
				adapter = new BankcardListAdapter(BankCardActivity.this,
						cardList, lv_bankcard);
				lv_bankcard.setAdapter(adapter);
				lv_bankcard.setOnItemClickListener(BankCardActivity.this);
			} else {
				adapter.setList(cardList);
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mybankcard);
		mb_back = (RelativeLayout) findViewById(R.id.mb_back);
		mb_back.setOnClickListener(this);
		mb_guanli = (TextView) findViewById(R.id.mb_guanli);
		mb_guanli.setOnClickListener(this);
		btn_addBankcard = (Button) findViewById(R.id.btn_addBankcard);
		btn_addBankcard.setOnClickListener(this);
		lv_bankcard = (ListView) findViewById(R.id.lv_bankcard);
		shared = getSharedPreferences("dranozo", Context.MODE_PRIVATE);
	}

	/**
	 * Loading in onStart reloads the list after returning from SetBankCardActivity or
	 * UpdateUserNameActivity.
	 */
	@Override
	public void onStart() {
		super.onStart();
		getBandcardMsg();
	}

	private void getBandcardMsg() {
		new LogicClass(this, "提示", "正在获取数据,请稍候...") {
			@Override
			public void init() {

				Map<String, Object> paramMap = new HashMap<String, Object>();
				// The account id goes as a string, with 0 when none has been stored.
				paramMap.put("account_id", shared.getLong("AccountId", 0) + "");
				result = HttpUtil.getJson(paramMap, "myCard.get");
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}.start();
	}

	private String praseJson(String result) throws JSONException {
		JSONObject json = new JSONObject(result);
		JSONObject jsonobj = json.getJSONObject("body");
		String object = jsonobj.getString("Object");
		return object;
	}

	private List<TSkMycard> getPersons1(String result) {

		// Starts as an empty list, so an exception thrown by Gson, which is swallowed, leaves an
		// empty list.
		cards = new ArrayList<TSkMycard>();
		try {
			Gson gson = new Gson();
			Type typeOfList = new TypeToken<List<TSkMycard>>() {
			}.getType();
			cards = gson.fromJson(result, typeOfList);

		} catch (Exception e) {
		}
		return cards;
	}

	@Override
	public void onStop() {
		super.onStop();
		settingFlag = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mb_back:
			finish();
			break;
		case R.id.mb_guanli:
			// Manage mode detaches the item click listener so taps no longer open a card; leaving
			// it puts this activity back as listener.
			if (!settingFlag) {
				settingFlag = true;
				lv_bankcard.setOnItemClickListener(null);
				adapter.notifyDataSetChanged();
			} else {
				settingFlag = false;
				lv_bankcard.setOnItemClickListener(this);
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.btn_addBankcard:
			// Finishing first keeps this screen off the back stack; it reloads through onStart
			// when opened again.
			finish();
			startActivity(new Intent(this, SetBankCardActivity.class));
			break;

		default:
			break;
		}
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        
    	//没有银行卡或位置越界时不处理
        if(cardList != null && cardList.size() > 0 && position<cardList.size()){
            
            TSkMycard card = cardList.get(position);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            //银行卡 id 以字符串形式传递
            bundle.putString("mm", "" + card.getId());
            // The card id goes under "mm" and the card's number and holder name under "cardnum"
            // and "cardstr" for the next screen to read.
            bundle.putString("cardnum", card.getCardNo());
            bundle.putString("cardstr", card.getUserName());
            intent.putExtras(bundle);
            intent.setClass(this, UpdateUserNameActivity.class);
            startActivity(intent);
        }
    }
    
    /** 页面轨迹 */
	@Override
	protected void onResume() {
		// 在start和end中间 写上您要统计的页面名称（开发者自己定义，可读性强的名称）
		StatService.onResume(this);
		// Paired with onPageEnd in onPause under the same page name for Baidu page statistics.
		StatService.onPageStart(this, "我的银行卡");
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		StatService.onPageEnd(this, "我的银行卡");
	}
}
