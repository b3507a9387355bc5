/*
 * Lets the user edit the cardholder name for a bank card. It shows the card number and current
 * name from the starting Intent, checks the edited name on submit, and sends it with the "mm" id
 * to the "bankCardName.edit" request. The response goes into the shared result field. A Message
 * with what=1 then hands control to a handler that reads body.Object and closes the screen on
 * "0000". Page start and end events are reported to Baidu StatService.
 */
package com.dranozo.zdwl.activitys.myself;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;
import com.dranozo.zdwl.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserNameActivity extends Activity implements View.OnClickListener
{

	private Button btn_tijiao;
	private RelativeLayout bd_back;

	/**
	 * Taken from the "mm" extra and sent as the "id" parameter of the edit request.
	 */
	private String idNum;

	private EditText um_username, um_cardnumber;
	/**
	 * Written by the request in UploadMsg and read by the handler; it only holds the response once
	 * message 1 has been sent.
	 */
	private String result = "";
	/**
	 * Set in onClick before UploadMsg runs, so the request sends the trimmed, validated name.
	 */
	private String username;
	private String cardNo, cardUserName;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_updatebankname);

		um_cardnumber = (EditText) findViewById(R.id.um_cardnumber);
		um_username = (EditText) findViewById(R.id.um_username);

		bd_back = (RelativeLayout) findViewById(R.id.bd_back);
		bd_back.setOnClickListener(this);
		btn_tijiao = (Button) findViewById(R.id.btn_tijiao);
		btn_tijiao.setOnClickListener(this);

		Intent intent = getIntent();
		// The starting Intent must carry extras, because getExtras() returns null when it has
		// none.
		idNum = intent.getExtras().getString("mm");
		cardNo = intent.getExtras().getString("cardnum");
		cardUserName = intent.getExtras().getString("cardstr");

		um_cardnumber.setText(cardNo);
		um_username.setText(cardUserName);

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.bd_back:
			finish();
			break;

        case R.id.btn_tijiao:// 提交
            // Trimming makes a whitespace-only entry count as empty and show the "name cannot be
            // empty" toast.
            username = um_username.getText().toString().trim();
            if ("".equals(username)) {
                Toast.makeText(UpdateUserNameActivity.this, "姓名不能为空", 500).show();
            } else if (!StringUtil.isCardName(username)) {
                // Names rejected by StringUtil.isCardName get a toast saying the name must be 2 to
                // 7 Chinese characters.
                Toast.makeText(UpdateUserNameActivity.this, "姓名只能为2~7位的汉字", 500).show();
            } else {
                UploadMsg();
            }
            break;

		default:
			break;
		}
	}

	private void UploadMsg()
	{
		// Created here, so the handler is bound to the calling thread's Looper and handleMessage
		// can show Toasts and call finish().
		@SuppressLint("HandlerLeak")
		final Handler handler = new Handler()
		{
			private String str;

			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
				case 1:
					Log.e("提交姓名的json", "result" + result);
					try
					{
						str = praseJson(result);
						// Codes other than "0000" and "9999" show nothing and leave the screen
						// open.
						if (str.equalsIgnoreCase("0000"))
						{
							Toast.makeText(UpdateUserNameActivity.this, "修改成功", 500).show();
							
							finish();
						}
						else if (str.equalsIgnoreCase("9999"))
						{
							Toast.makeText(UpdateUserNameActivity.this, "系统异常", 500).show();
						}

					} catch (JSONException e1)
					{
						e1.printStackTrace();
					}

					break;

				}

			}
		};
		
		new LogicClass(UpdateUserNameActivity.this, "提示", "正在努力,请稍候...")
		{

			@Override
			public void init()
			{
				Message msg = new Message();
				Map paramMap = new HashMap();
				paramMap.put("id", idNum);
				paramMap.put("name", username);

				// result is assigned before sendMessage, so the handler reads this response.
				result = HttpUtil.getJson(paramMap, "bankCardName.edit");
				msg.what = 1;
				handler.sendMessage(msg);

			}

		}.start();
	}

	/**
	 * For example, {"body":{"Object":"0000"}} returns "0000"; a missing key throws JSONException.
	 */
	private String praseJson(String json) throws JSONException
	{
		JSONObject jsonObject = new JSONObject(json);
		JSONObject body = jsonObject.getJSONObject("body");
		String code_str = body.getString("Object");
		return code_str;

	}

	protected void onResume()
	{
		StatService.onResume(this);
		StatService.onPageStart(this,"修改持卡者姓名");
		super.onResume();
	}

	
	protected void onPause()
	{
		super.onPause();
		StatService.onPause(this);
		StatService.onPageEnd(this,"修改持卡者姓名");
	}
}
