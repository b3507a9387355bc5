/*
 * Checks the account record screens against orders set up on the test backend. The first test
 * places an order with invoice and insurance data, pays it and has the driver accept it. The
 * shipper then lists the invoice, opens the policy PDF and turns an invitation reward into
 * balance. The second test completes an order and checks the driver's income and spending tabs.
 * Both tests start from accounts(), which supplies the shipper and driver used by the helpers
 * here.
 */
package com.dranozo.zdwl.activitys.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranozo.engine.data.trade.TSkInvoice;
import com.dranozo.engine.data.trade.TYwInsurance;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.car.order.OrderTestCase;
import com.dranozo.zdwl.activitys.myself.deal.DealRecordActivity;
import com.dranozo.zdwl.adapter.MyFapiaoManagerAdapter;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.concurrent.Callable;

/** 发票、保险、邀请奖励、交易记录 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest extends OrderTestCase {

	/** 货主下一单要发票、投保的订单 */
	private void orderWithInvoiceAndInsurance() throws Exception {
		// The invoice and the policy travel as JSON strings inside the trade.add call, and both
		// are tied to the order by the number ORD-I.
		TSkInvoice invoice = new TSkInvoice();
		invoice.setAccountid(shipper.getAccountId());
		invoice.setOuttradeno("ORD-I");
		invoice.setInvoiceid("0920261210001");
		invoice.setType(1);
		invoice.setCodename("郑州某公司");
		invoice.setMoney(405f);
		TYwInsurance insurance = new TYwInsurance();
		insurance.setInsuranceId("1020261210001");
		insurance.setOutTradeNo("ORD-I");
		insurance.setInsuredSum(50000d);
		insurance.setInsurancePremium(30d);
		// totalFee 3435 is the freight money 3000 plus the invoice money 405 plus the premium 30.
		call("trade.add", "outTradeNo", "ORD-I", "accountId", shipper.getAccountId() + "", "plateNumber", "豫A12345",
				"transBegin", "郑州市", "transEnd", "广州市", "money", 3000.0, "totalFee", 3435.0, "tradeStatus", 0,
				"order_lines", "[]", "invoiceinfo", new Gson().toJson(invoice), "insureinfo", new Gson().toJson(insurance));
	}

	@Test
	public void listsInvoicesPoliciesAndTurnsRewardsIntoBalance() throws Exception {
		accounts();
		orderWithInvoiceAndInsurance();
		server.paid("ORD-I");
		call("accountConfirmAccept.add", "outTradeNo", "ORD-I");// 车主接单后保单生效，才能查看保单
		signIn(shipper);
		ListView invoices = waitForList(Robolectric.setupActivity(MyFapiaoActivity.class).getWindow().getDecorView(),
				R.id.lm_listview, 1);
		assertEquals("郑州某公司", ((MyFapiaoManagerAdapter) items(invoices)).getList().get(0).getCodename());

		MyInsureActivity insure = Robolectric.setupActivity(MyInsureActivity.class);
		ListView policies = waitForList(insure.getWindow().getDecorView(), R.id.my_insure_xlistview, 1);
		// The form button is visible only once the policy is in force, which the accept step above
		// brings about.
		View lookForm = items(policies).getView(0, null, policies).findViewById(R.id.btn_look_form);
		assertEquals(View.VISIBLE, lookForm.getVisibility());
		lookForm.performClick();
		// The form screen writes the policy out, finishes itself and hands on a PDF view intent.
		// The file is read as ISO-8859-1 so that each raw byte maps to one char and the order
		// number text can be searched.
		MyInsureFormActivity form = Robolectric.buildActivity(MyInsureFormActivity.class, next(insure)).setup().get();
		waitFor(() -> form.isFinishing());
		Intent view = shadowOf(form).getNextStartedActivity();
		assertEquals("application/pdf", view.getType());
		File pdf = new File(Uri.parse(view.getDataString()).getPath());
		assertTrue(new String(java.nio.file.Files.readAllBytes(pdf.toPath()), "ISO-8859-1").contains("PNORD-I"));

		// 一位新用户注册时填了货主的手机号为邀请码：奖励 10 元，转入余额
		register("13700004444", "abc123", 1, shipper.getAccountName());
		final MyFuliActivity fuli = Robolectric.setupActivity(MyFuliActivity.class);
		// The reward label is filled asynchronously, so the test waits for the exact text instead
		// of reading it once.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "￥10".equals(((TextView) fuli.findViewById(R.id.tv_InvitationExchangedMoney)).getText().toString());
			}
		});
		fuli.findViewById(R.id.btn_toYuE).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("操作成功");
		// usedmoney of 10.0 shows the whole reward was moved into balance.
		assertEquals("10.0", call("accounts.get", "account_id", shipper.getAccountId()).getJSONObject("Object").getString("usedmoney"));
	}

	@Test
	public void dealRecordsListIncomeByType() throws Exception {
		accounts();
		received("ORD-D");
		signIn(driver);
		DealRecordActivity records = Robolectric.buildActivity(DealRecordActivity.class,
				intent(DealRecordActivity.class).putExtra("fgIndex", 3)).setup().get();
		ListView income = tabList(records, 3, R.id.car_order_xlistview, 1);// 收入记录
		// The completed order's 3000 freight appears with an order-number label.
		assertEquals("￥3000.0", ((TextView) items(income).getView(0, null, income).findViewById(R.id.tv_money)).getText());
		assertEquals("订单号：", ((TextView) items(income).getView(0, null, income).findViewById(R.id.tv_numType)).getText());
		// Tab 2 stays empty for the driver, who has spent nothing.
		tabList(records, 2, R.id.car_order_xlistview, 0);// 消费记录
	}
}
