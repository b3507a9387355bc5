/*
 * First step of adding a bank card. The typed number is stripped of spaces, checked to be 16 to 19
 * digits, and matched by prefix against BANKS. On a match it hands the icon, card kind and bank
 * name, plus the number, to the next step and closes. Otherwise it stays open with a toast.
 */
package com.dranozo.zdwl.activitys.myself;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dranozo.zdwl.R;
import com.dranozo.zdwl.common.MyApplication;

/**
 * 添加银行卡第一步：输入卡号，由卡号前 6 位（发卡行识别码）认出银行，再到下一步填写持卡人和开户地
 */
public class SetBankCardActivity extends Activity implements View.OnClickListener {
	/** 发卡行识别码、银行图标、卡种、银行名称 */
	private static final String[][] BANKS = { { "622848", "bank/abc.png", "借记卡", "中国农业银行" },
			{ "622202", "bank/icbc.png", "借记卡", "中国工商银行" }, { "621700", "bank/ccb.png", "借记卡", "中国建设银行" },
			{ "621661", "bank/boc.png", "借记卡", "中国银行" }, { "622588", "bank/cmb.png", "借记卡", "招商银行" },
			{ "622262", "bank/comm.png", "借记卡", "交通银行" }, { "622150", "bank/psbc.png", "借记卡", "中国邮政储蓄银行" } };
	private EditText bc_cardnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_bankcard1);
		bc_cardnum = (EditText) findViewById(R.id.bc_cardnum);
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.btn_next:
			// Only spaces are removed: input grouped with spaces passes, while dashes or other
			// separators fail the digit check below.
			String cardnum = bc_cardnum.getText().toString().replace(" ", "");
			// Whole string must be 16 to 19 digits; 15 or 20 digits, or any letter, is refused
			// here.
			if (!cardnum.matches("\\d{16,19}")) {
				Toast.makeText(this, "请输入正确的银行卡号", 500).show();
				break;
			}
			// The table's six-digit prefixes are all distinct, so at most one bank matches; with
			// none, the loop ends and the unsupported-bank toast shows.
			for (String[] bank : BANKS) {
				if (cardnum.startsWith(bank[0])) {
					Bundle bundle = new Bundle();
					// Icon, kind and name are joined with "#*#" in that order, which
					// SetBankCardNextActivity must split back the same way.
					bundle.putString("str", bank[1] + "#*#" + bank[2] + "#*#" + bank[3]);
					bundle.putString("num", cardnum);
					startActivity(new Intent(this, SetBankCardNextActivity.class).putExtra("bundle", bundle));
					// Finishing here means back from the next step skips this entry screen.
					finish();
					return;
				}
			}
			Toast.makeText(this, "暂不支持该银行的卡", 500).show();
			break;
		}
	}
}
