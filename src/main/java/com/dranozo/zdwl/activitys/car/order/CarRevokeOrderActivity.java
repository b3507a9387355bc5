/*
 * Screen for revoking an order: the user picks a reason, whose radio button maps to a code, and
 * can type an explanation, then confirms. For classType 1 it first loads the account balance,
 * shows it beside a penalty of 20% of totalMoney and shows a recharge panel unless the balance
 * exceeds that penalty. Each request is issued through a LogicClass whose init stores the parsed
 * JSON body in a field and posts a message to mHandler. The handler then reads that field to
 * update views: what 2 for the balance and what 1 for the revoke result, which finishes the screen
 * on "0000".
 */
package com.dranozo.zdwl.activitys.car.order;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.goods.PayTypeActivity;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

public class CarRevokeOrderActivity extends Activity implements View.OnClickListener {
	
	public static final String TAG="RevokeOrderActivity";
	
	private RadioGroup rgCancelReason;
	private RadioButton rbRevokeFull;
	private RadioButton rbRevokePullOut;
	private RadioButton rbRevokeBreaking;
	private RadioButton rbRevokeOther;
	private EditText explain;
	private TextView userMoney;
	private TextView penaltyStr;
	private Button sure;
	private Button cancel;
	private Button btnRecharge;
	private LinearLayout recharge;
	
	private int cancelReasonId=1;
	private double totalMoney;//货款
	private String outTradeNo;//订单号
	private String cancelReasonStr;//其他原因
	private String revoke;
	private String bodyNode;
	private String accountId;//用户id
	
	private int classType;
	private String balanceBodyNode;
	private String usedMoney;
	private double money;
	
	private String interName;
	private SharedPreferences shared;
	
    /**
     * Case 1 handles the revoke reply in bodyNode, and case 2 handles the balance reply in
     * balanceBodyNode. Each field must be assigned before its message is sent.
     */
    final Handler mHandler = new Handler() {
    	private Gson gson;
    		@Override
    		public void handleMessage(Message msg) {
    	    		switch (msg.what) {
    	    		
    	    		case 1:
    	    			Type revokeType = new TypeToken<String>() {}.getType();  					
    	    			gson = new Gson();
    	    			//将传过来的json字符串转换为指定类型
    	    			revoke = gson.fromJson(bodyNode, revokeType);
    	    			if("0000".equals(revoke)){
    	    				Toast.makeText(CarRevokeOrderActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
    	    				finish();
    	    			}else{
    	    				Toast.makeText(CarRevokeOrderActivity.this, "操作失败，请稍后再试", Toast.LENGTH_SHORT).show();
    	    			}
    					break;
    					
    	    		case 2:
    	    			Type moneyType = new TypeToken<String>() {}.getType();
    	    			gson = new Gson();
    	    			usedMoney=gson.fromJson(balanceBodyNode, moneyType);
    	    			Log.i(TAG, "账户余额："+usedMoney);
    	    			Log.i(TAG, "货款："+totalMoney);
    	    			userMoney.setText(usedMoney);
    	    			// The penalty is 20% of the goods value, for example totalMoney 123.456
    	    			// gives 24.6912, shown as 24.69 because the formatter keeps at most two
    	    			// decimals.
    	    			double penalty=totalMoney*0.2;
    					NumberFormat nf=NumberFormat.getNumberInstance();
    					nf.setMaximumFractionDigits(2);//保留两位小数点
    	    			penaltyStr.setText("如果撤单将扣除货款的20%("+nf.format(penalty)+")作为违约赔偿给车主！！！");
       					// money is kept for onClick, which rejects a revoke for classType 1 when
       					// money is below the penalty. It stays 0 until this message arrives.
       					money=Double.valueOf(usedMoney);
    	    			// For example, a balance of 50 against totalMoney 200 gives a penalty of
    	    			// 40, so 50 > 40 hides the recharge panel. A balance of 40 or less keeps
    	    			// it visible.
    	    			if(money>totalMoney*0.2){
    	    				recharge.setVisibility(View.GONE);
    	    			}else{
    	    				recharge.setVisibility(View.VISIBLE);
    	    			}
    	    			break;
    				}  				
    		}
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_revoke_order);
		MyApplication.getInstance().addActivity(this);
		explain=(EditText) findViewById(R.id.ev_revoke_explain);
		// The amount is read as a float extra and widened to double. It defaults to 0 when absent,
		// which makes the penalty 0.
		totalMoney=getIntent().getFloatExtra("totalMoney", 0);
		outTradeNo=getIntent().getStringExtra("outTradeNo");
		shared=getSharedPreferences("dranozo", MODE_PRIVATE);
		// The stored id is a long defaulting to 0, turned into a string for the balance request.
		accountId=shared.getLong("AccountId", 0)+"";
		classType=getIntent().getIntExtra("classType", 0);

		initView();
		
		// Only classType 1 loads the balance and enforces the penalty check. Type 2 just hides the
		// recharge panel, and other values leave it as the layout defines it.
		if (classType==1) {
			initBalanceData();
		}else if (classType==2) {
			recharge.setVisibility(View.GONE);
		}
	
		Log.i(TAG, "货款："+totalMoney);
		Log.i(TAG, "用户id:"+accountId);
	}

	private void initView(){
		rgCancelReason=(RadioGroup) findViewById(R.id.rg_cancel_reason);
		rbRevokeFull=(RadioButton) findViewById(R.id.rb_revoke_full);
		rbRevokePullOut=(RadioButton) findViewById(R.id.rb_revoke_pull_out);
		rbRevokeBreaking=(RadioButton) findViewById(R.id.rb_revoke_breaking);
		rbRevokeOther=(RadioButton) findViewById(R.id.rb_revoke_other);
		recharge=(LinearLayout) findViewById(R.id.ll_revoke_recharge);
		penaltyStr=(TextView) findViewById(R.id.tv_car_revoke_tips);
		sure=(Button) findViewById(R.id.btn_revoke_sure);
		cancel=(Button) findViewById(R.id.btn_revoke_cancel);
		btnRecharge=(Button) findViewById(R.id.btn_recharge);
		userMoney=(TextView) findViewById(R.id.tv_user_used_money);
		
		btnRecharge.setOnClickListener(this);
		sure.setOnClickListener(this);
		cancel.setOnClickListener(this);
		rgCancelReason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Reason codes are 1, 2, 4 and 5, with 3 never chosen here. Until the user changes
				// the selection, cancelReasonId keeps its initial value 1.
				if(checkedId==rbRevokeFull.getId()){
					cancelReasonId=1;
				}else if (checkedId==rbRevokePullOut.getId()) {
					cancelReasonId=2;
				}else if (checkedId==rbRevokeBreaking.getId()) {
					cancelReasonId=4;
				}else if (checkedId==rbRevokeOther.getId()) {
					cancelReasonId=5;
				}
			}
		});
	}
	
	/**
	 * 撤车主订单
	 */
	private void initRevokeOrderData(){
		// init sends accountCancelOrder.add with the order number, reason code and explanation,
		// then passes body.Object to mHandler as message 1.
		new LogicClass(this,"提示","正在获取数据,请稍候..."){
			@Override
			public void init() {
				Map<String, Comparable> paramMap=new HashMap<String, Comparable>();
				paramMap.put("outTradeNo", outTradeNo);//订单号
				paramMap.put("cancelreason", cancelReasonId);//撤单类型
				// cancelReasonStr is filled from the explanation box in onClick just before this
				// method runs.
				paramMap.put("cancelreasonstr", cancelReasonStr);//原因说明
				String result=HttpUtil.getJson(paramMap, "accountCancelOrder.add");
				ObjectMapper mapper=new ObjectMapper();
				try {
					JsonNode jsonNode=mapper.readTree(result);
					// If parsing throws a JsonProcessingException or IOException, no message is
					// sent, so the screen shows no result and stays open.
					bodyNode=jsonNode.get("body").get("Object").toString();
						Message msg = Message.obtain();  
						Log.i(TAG, "撤销订单body = "+bodyNode);   
						msg.what = 1; 
						mHandler.sendMessage(msg); 
				} catch (JsonProcessingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 通过账户id获取账户余额
	 */
	private void initBalanceData(){
		new LogicClass(this,"提示","正在获取数据,请稍候..."){
			@Override
			public void init() {
				Map<String, Comparable> balanceParamMap=new HashMap<String, Comparable>();
				balanceParamMap.put("account_id", accountId);//账户ID
				String result=HttpUtil.getJson(balanceParamMap, "accounts.get");
				ObjectMapper mapper=new ObjectMapper();
				try {
					JsonNode balanceJsonNode=mapper.readTree(result);
					// Only body.Object.usedmoney is kept. Its serialized form is decoded by the
					// handler's case 2.
					balanceBodyNode=balanceJsonNode.get("body").get("Object").get("usedmoney").toString();
						Message msg = Message.obtain();  
						Log.i(TAG, "余额body = "+balanceBodyNode);   
						msg.what = 2; 
						mHandler.sendMessage(msg); 
				} catch (JsonProcessingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_revoke_sure:
			//如果车主余额不足，提示充值
			
			if(classType==1 && money<totalMoney*0.2){
				Toast.makeText(CarRevokeOrderActivity.this, "当前余额不足以支付违约金，请先充值!!!", Toast.LENGTH_SHORT).show();
			}else{
				cancelReasonStr=explain.getText().toString();
				initRevokeOrderData();
			}
			break;
		case R.id.btn_revoke_cancel:
			this.finish();
			break;
			
		case R.id.btn_recharge:
			intent=new Intent(CarRevokeOrderActivity.this,PayTypeActivity.class);
			intent.putExtra("outTradeNo", outTradeNo);
			intent.putExtra("order_type", "04");
			// The amount to top up is the penalty minus the current balance, for example
			// totalMoney 200 and money 25 give 15.0, passed as a string.
			intent.putExtra("rechargeMoney", (totalMoney*0.2-money)+"");
			startActivity(intent);
			break;
			
		default:
			break;
		}
	}

}
