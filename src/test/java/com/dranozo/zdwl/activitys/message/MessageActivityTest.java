/*
 * Covers the message centre screen against the test server: the list shows only the signed-in
 * account's messages, newest first, and edit mode can select, mark read, delete and load more.
 * open rebuilds the screen and waits until the adapter holds the expected count; the shared fields
 * then point at that screen. shown reads the adapter's data, and box forces a layout so row views
 * exist before a checkbox is clicked.
 */
package com.dranozo.zdwl.activitys.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.dranozo.engine.data.message.TSkMessageText;
import com.dranozo.engine.data.user.TSkAccount;
import com.dranozo.zdwl.BackendTestCase;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.xlist.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/** 消息中心：列出账号的消息，标为已读、删除，加载更多 */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest extends BackendTestCase {
	/**
	 * controller, activity and xlistview are replaced by each open call and describe the latest
	 * screen.
	 */
	private ActivityController<MessageActivity> controller;
	private MessageActivity activity;
	private XListView xlistview;

	private TSkAccount account() throws Exception {
		// Registers with account type 0 and signs in, so the screen requests this account's
		// messages.
		TSkAccount account = register("13811112222", "abc123", 0);
		signIn(account);
		return account;
	}

	private void open(final int expected) throws Exception {
		controller = Robolectric.buildActivity(MessageActivity.class).setup();
		activity = controller.get();
		xlistview = activity.findViewById(R.id.car_msg_xlistview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return xlistview.getAdapter() != null && shown().size() == expected;
			}
		});
	}

	private List<TSkMessageText> shown() {
		// The XListView wraps its adapter with header and footer, so the MessageAdapter is
		// unwrapped to reach its list.
		return ((MessageAdapter) ((HeaderViewListAdapter) xlistview.getAdapter()).getWrappedAdapter()).getmList();
	}

	/** 编辑状态下第 position 条的勾选框 */
	private CheckBox box(int position) {
		// A fixed 480 by 2000 measure and layout make the ListView create its row views.
		xlistview.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		xlistview.layout(0, 0, 480, 2000);
		// Child 0 is the header, so row position is offset by one.
		return (CheckBox) xlistview.getChildAt(position + 1).findViewById(R.id.cbCheckBox);
	}

	/** 编辑状态下勾选（或取消勾选）第 position 条 */
	private void check(int position) {
		box(position).performClick();
	}

	@Test
	public void listsMarksReadAndDeletesMessages() throws Exception {
		TSkAccount account = account();
		TSkMessageText first = server.addMessage(account.getAccountId(), "订单消息", "您的订单已被接单");
		TSkMessageText second = server.addMessage(account.getAccountId(), "系统消息", "欢迎使用只点物流");
		// Account 9999 owns this message; it must not appear in the list.
		server.addMessage(9999L, "别人的消息", "不应出现");
		open(2);
		// Newest first: the second message added is row 0.
		assertEquals("系统消息", shown().get(0).getTitel());
		assertEquals("订单消息", shown().get(1).getTitel());

		controller.pause().resume();// 只暂停了一下（没有停止）
		activity.findViewById(R.id.rl_msg_setting).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_msg).getVisibility());
		// Row 1 is the first message, so marking read sets only first's status to 1.
		check(1);
		activity.findViewById(R.id.btn_msg_change).performClick();
		waitForToast("操作成功");
		assertEquals(1, (int) first.getStatus());
		assertEquals(0, (int) second.getStatus());
		// After the operation edit mode closes and the action bar hides again.
		assertEquals(View.GONE, activity.findViewById(R.id.ll_msg).getVisibility());

		ShadowToast.reset();
		activity.findViewById(R.id.rl_msg_setting).performClick();
		check(0);
		activity.findViewById(R.id.btn_msg_delete).performClick();
		waitForToast("操作成功");
		// Deleting row 0 removes the second message; reopening leaves one row, the first.
		open(1);
		assertEquals(first.getTextid(), shown().get(0).getTextid());
		assertEquals("您的订单已被接单", ((TextView) xlistview.getChildAt(1).findViewById(R.id.tv_msg_total)).getText().toString());
	}

	@Test
	public void accountWithoutMessagesShowsEmptyList() throws Exception {
		account();
		server.addMessage(9999L, "别人的消息", "不应出现");
		open(0);
	}

	@Test
	public void selectAllAndLoadMorePages() throws Exception {
		TSkAccount account = account();
		for (int i = 1; i <= 8; i++) {
			server.addMessage(account.getAccountId(), "消息" + i, "内容" + i);
		}
		// Eight messages exist but the first page shows six.
		open(6);
		activity.findViewById(R.id.rl_msg_setting).performClick();
		Button all = activity.findViewById(R.id.btn_msg_all);
		for (int i = 0; i < 6; i++) {
			check(i);
		}
		// Once all six are checked the button offers invert; unchecking one switches it back to
		// select all.
		assertEquals("反选", all.getText().toString());
		check(5);// 取消第 6 条
		assertEquals("全选", all.getText().toString());

		// The last child is the load-more footer.
		TextView footer = (TextView) xlistview.getChildAt(xlistview.getChildCount() - 1);
		footer.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown().size() == 8;
			}
		});
		// The oldest message, 消息1, ends the list at index 7.
		assertEquals("消息1", shown().get(7).getTitel());
		assertTrue(box(4).isChecked());
		// Checks survive the reload and redraw: row 4 stays checked and row 5 stays unchecked.
		assertFalse(box(5).isChecked());// 重画之后仍未勾选
		footer.performClick();
		assertTrue(ShadowToast.showedToast("没有更多了"));
		// Rows 0 to 4 are checked, so five messages are marked read and row 5 stays unread.
		activity.findViewById(R.id.btn_msg_change).performClick();// 勾选的 5 条标为已读
		waitForToast("操作成功");
		assertEquals(1, (int) shown().get(4).getStatus());
		assertEquals(0, (int) shown().get(5).getStatus());
	}
}
