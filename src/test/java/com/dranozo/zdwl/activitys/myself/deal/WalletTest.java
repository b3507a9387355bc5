/*
 * Walks a driver's wallet from the home screen: balance display, a top-up, a withdrawal to the
 * saved bank card, and the matching records. The top-up first comes back unpaid and is credited
 * only when the test server reports payment. Setup gives the driver a 3000 balance from a finished
 * order, one bank card, a preference flag marking a trading password as set, and a server-side
 * trading password hash. open() takes the next intent started by a screen, asserts its target and
 * builds that screen. The same wallet instance is reused for each later navigation.
 */
package com.dranozo.zdwl.activitys.myself.deal;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.car.CarHomeActivity;
import com.dranozo.zdwl.activitys.car.order.OrderTestCase;
import com.dranozo.zdwl.activitys.goods.PayTypeActivity;
import com.dranozo.zdwl.activitys.myself.MyWalletActivity;
import com.dranozo.zdwl.util.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 钱包：充值（支付平台回来未付，到账通知后记入余额）、提现到银行卡（余额不足、交易密码错误时拒绝）及提现记录 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends OrderTestCase {

	/**
	 * Reads the started intent immediately with no wait, so the launching click must start screen
	 * synchronously; a null intent fails here.
	 */
	private static <T extends Activity> T open(Activity from, Class<T> screen) {
		Intent intent = next(from);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void rechargeUnpaidWithdrawToCardAndItsRecord() throws Exception {
		accounts();
		received("ORD-1");// 做完一单，运费 3000 进了车主余额
		// The only card on the account, which the withdrawal screen later picks.
		call("bankCard.add", "accountId", driver.getAccountId(), "cardNo", "6222020200112233445", "userName", "张三",
				"openbank", "工商银行", "prov", "河南省", "city", "郑州市", "isdefault", "0");
		signIn(driver);
		RuntimeEnvironment.getApplication().getSharedPreferences("dranozo", Context.MODE_PRIVATE).edit()
				.putInt("account_type", 0).putString("trading_password", "1").commit();
		server.account(driver.getAccountName()).setTrading_password(MD5.getMD5("123456"));

		// 个人中心的余额进钱包
		final CarHomeActivity home = Robolectric.setupActivity(CarHomeActivity.class);
		((RadioGroup) home.findViewById(R.id.main_radio)).check(R.id.rb_myself);
		// The Myself tab's views appear only after the tab is checked, so the wait first allows
		// the view to be missing and then waits for the balance text.
		waitFor(() -> home.findViewById(R.id.tv_my_money) != null
				&& "3000.0".equals(((TextView) home.findViewById(R.id.tv_my_money)).getText().toString()));
		home.findViewById(R.id.rl_balance).performClick();
		MyWalletActivity wallet = open(home, MyWalletActivity.class);
		assertEquals("￥3000.0", ((TextView) wallet.findViewById(R.id.mw_yue)).getText().toString());

		// 充值 100 元，支付宝回来未付，余额不变
		wallet.findViewById(R.id.btn_recharge).performClick();
		RechargeActivity recharge = open(wallet, RechargeActivity.class);
		// An empty amount is refused locally.
		recharge.findViewById(R.id.btn_2recharge).performClick();
		assertEquals("请输入要充值的金额", ShadowToast.getTextOfLatestToast());
		((EditText) recharge.findViewById(R.id.et_money)).setText("100");
		recharge.findViewById(R.id.btn_2recharge).performClick();
		PayTypeActivity pay = open(recharge, PayTypeActivity.class);
		// Top-ups go out as order type 04.
		assertEquals("04", pay.getIntent().getStringExtra("order_type"));
		waitForProgress();
		assertEquals(View.GONE, pay.findViewById(R.id.rb_yu).getVisibility());// 充值不能用余额付
		((RadioButton) pay.findViewById(R.id.rb_zfb)).setChecked(true);
		pay.findViewById(R.id.btn_2pay).performClick();
		// The third-party pay option returns without payment here, so the screen reports failure
		// and the balance stays at 3000.
		waitForToast("支付失败");
		assertEquals(3000.0, server.balance(driver.getAccountId()), 0.001);
		// Only the server's payment notice credits the 100, giving 3100.
		server.paid(pay.getIntent().getStringExtra("outTradeNo"));// 支付平台通知这笔充值到账
		assertEquals(3100.0, server.balance(driver.getAccountId()), 0.001);

		// 提现 50 元到常用卡（不足 100 元收 1 元手续费）
		wallet.findViewById(R.id.btn_tixian).performClick();
		TixianActivity tixian = open(wallet, TixianActivity.class);
		final TextView usable = tixian.findViewById(R.id.tv_usemoney);
		final TextView card = tixian.findViewById(R.id.tv_card);
		// The card label shows the bank plus the last four digits of 6222020200112233445, that is
		// 3445.
		waitFor(() -> "3100.0".equals(usable.getText().toString()) && "工商银行(3445)".equals(card.getText().toString()));// 常用卡
		((EditText) tixian.findViewById(R.id.et_totalFee)).setText(".");
		tixian.findViewById(R.id.btn_2tixian).performClick();
		assertEquals("请输入您的提现金额", ShadowToast.getTextOfLatestToast());
		((EditText) tixian.findViewById(R.id.et_totalFee)).setText("5000");
		tixian.findViewById(R.id.btn_2tixian).performClick();
		// 5000 exceeds the 3100 that is usable.
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		((EditText) tixian.findViewById(R.id.et_totalFee)).setText("50");
		tixian.findViewById(R.id.btn_2tixian).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_tradpw)).setText("111111");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// The wrong password is rejected only by the backend, and the balance is left untouched.
		waitForToast("交易密码错误");// 由后台核对
		assertEquals(3100.0, server.balance(driver.getAccountId()), 0.001);
		// Pressing withdraw again opens a fresh password dialog.
		tixian.findViewById(R.id.btn_2tixian).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_tradpw)).setText("123456");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		waitForToast("操作成功");
		// 3100 - 50 - 1 = 3049; the fee of 1 is charged because 50 is below 100.
		assertEquals(3049.0, server.balance(driver.getAccountId()), 0.001);
		// Success sends the user back to home with the Myself tab checked.
		CarHomeActivity back = open(tixian, CarHomeActivity.class);// 回到首页的“我的”
		assertEquals(R.id.rb_myself, ((RadioGroup) back.findViewById(R.id.main_radio)).getCheckedRadioButtonId());

		// 充值记录、提现记录
		wallet.findViewById(R.id.rl_tixian).performClick();
		DealRecordActivity records = open(wallet, DealRecordActivity.class);
		// Tab 0 lists the one top-up and tab 1 the one withdrawal.
		ListView recharges = tabList(records, 0, R.id.car_order_xlistview, 1);
		View paid = items(recharges).getView(0, null, recharges);
		assertEquals("交易类型：正常充值", ((TextView) paid.findViewById(R.id.tv_dealType)).getText().toString());
		assertEquals("交易途径：支付宝", ((TextView) paid.findViewById(R.id.tv_dealWay)).getText().toString());
		ListView list = tabList(records, 1, R.id.car_order_xlistview, 1);
		View row = items(list).getView(0, null, list);
		assertEquals("交易类型：提现", ((TextView) row.findViewById(R.id.tv_dealType)).getText().toString());
		assertEquals("6222020200112233445", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
		// Passing the withdrawal row as convertView checks that the adapter clears the fee field
		// when it rebinds a recycled row.
		row = items(recharges).getView(0, row, recharges);// 复用提现的一行：没有手续费
		assertEquals("", ((TextView) row.findViewById(R.id.tv_shouxu)).getText().toString());
	}
}
