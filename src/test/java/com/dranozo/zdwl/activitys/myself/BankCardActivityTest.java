/*
 * Drives the bank card screens end to end against the test backend. A newly registered user adds a
 * card through the two-step form, sees it listed, renames the holder and deletes the card. open()
 * recreates BankCardActivity and blocks until its list shows an expected card count, so each
 * reopen also checks what the backend now stores. next() builds whichever screen the previous one
 * started. The steps must run in order, because each acts on the card left by the step before.
 */
package com.dranozo.zdwl.activitys.myself;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranozo.engine.data.user.TSkAccount;
import com.dranozo.zdwl.BackendTestCase;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.adapter.BankcardListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** 银行卡：添加（认出银行、选开户地）、列出、改持卡人姓名、设为常用卡、删除 */
@RunWith(RobolectricTestRunner.class)
public class BankCardActivityTest extends BackendTestCase {

	/**
	 * Waiting on the adapter count lets the list's asynchronous load finish; a null adapter counts
	 * as not ready, so even with expected 0 the wait needs an adapter to be set.
	 */
	private static BankCardActivity open(final int expected) throws Exception {
		BankCardActivity activity = Robolectric.setupActivity(BankCardActivity.class);
		final ListView list = activity.findViewById(R.id.lv_bankcard);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == expected;
			}
		});
		return activity;
	}

	/**
	 * Consumes the next intent recorded for from, so it must be called once per navigation, right
	 * after the click that launches screen.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	@Test
	public void addsListsRenamesAndDeletesCards() throws Exception {
		TSkAccount account = register("13811112222", "abc123", 0);
		signIn(account);
		BankCardActivity cards = open(0);
		cards.findViewById(R.id.btn_addBankcard).performClick();
		SetBankCardActivity first = next(cards, SetBankCardActivity.class);
		((EditText) first.findViewById(R.id.bc_cardnum)).setText("12345");
		first.findViewById(R.id.btn_next).performClick();
		// A 5-digit number is refused locally with a toast, and the form stays on the first step.
		waitForToast("请输入正确的银行卡号");
		((EditText) first.findViewById(R.id.bc_cardnum)).setText("6228480012345678901");
		first.findViewById(R.id.btn_next).performClick();
		// A full-length number moves on to the second step, which shows the card type looked up
		// from the number.
		SetBankCardNextActivity second = next(first, SetBankCardNextActivity.class);
		assertEquals("借记卡", ((TextView) second.findViewById(R.id.bc_cardtype)).getText().toString());
		((EditText) second.findViewById(R.id.bc_username)).setText("张三");
		second.findViewById(R.id.bc_cardsheng).performClick();
		pick("河南省");
		pick("郑州市");
		// The region dialog may already have closed after the city pick, so its OK is pressed only
		// while it is still showing.
		if (ShadowDialog.getLatestDialog().isShowing()) {
			ShadowDialog.getLatestDialog().findViewById(R.id.rl_ok).performClick();
		}
		second.findViewById(R.id.bd_btn2).performClick();
		// Saving finishes the second step; the list is reopened only after that.
		waitFor(() -> second.isFinishing());

		cards = open(1);
		ListView list = cards.findViewById(R.id.lv_bankcard);
		BankcardListAdapter adapter = (BankcardListAdapter) list.getAdapter();
		// The only card has its bank resolved from the number and is marked default (getIsDefaulf
		// is 1).
		assertEquals("中国农业银行", adapter.getList().get(0).getOpenBank());
		assertEquals(1, (int) adapter.getList().get(0).getIsDefaulf());

		// 改持卡人姓名
		list.performItemClick(null, 0, 0);
		UpdateUserNameActivity rename = next(cards, UpdateUserNameActivity.class);
		((EditText) rename.findViewById(R.id.um_username)).setText("李四");
		rename.findViewById(R.id.btn_tijiao).performClick();
		waitForToast("修改成功");

		// 管理：删除
		cards = open(1);
		list = cards.findViewById(R.id.lv_bankcard);
		adapter = (BankcardListAdapter) list.getAdapter();
		assertEquals("李四", adapter.getList().get(0).getUserName());
		// mb_guanli switches the rows into manage mode, so a fresh row view from getView carries a
		// clickable delete button; the deletion still needs the confirm dialog's OK.
		cards.findViewById(R.id.mb_guanli).performClick();
		adapter.getView(0, null, list).findViewById(R.id.mb_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		waitForToast("删除成功");
		// Reopening with expected 0 confirms the backend no longer lists the card.
		open(0);
	}
}
