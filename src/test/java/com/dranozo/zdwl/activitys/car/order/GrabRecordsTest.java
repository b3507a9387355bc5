package com.dranozo.zdwl.activitys.car.order;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.goods.huoorderManager.HavePayedFragment;
import com.dranozo.zdwl.activitys.goods.huoorderManager.UnRobbedFragment;
import com.dranozo.zdwl.adapter.HavePayedAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 抢单记录：车主抢单、取消抢单，货主看抢单记录并选定车主；货主的待抢单、已支付抢单 */
@RunWith(RobolectricTestRunner.class)
public class GrabRecordsTest extends OrderTestCase {

	/** 在一个界面里放上这个标签页，如同 ViewPager 把它设为当前页 */
	private static View show(Fragment fragment) {
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		fragment.setUserVisibleHint(true);
		return fragment.getView();
	}

	/** 点列表第 position 行的按钮，在弹出的对话框里确定，等提示 */
	private static void confirm(ListView list, int position, int buttonId) throws Exception {
		ShadowToast.reset();
		items(list).getView(position, null, list).findViewById(buttonId).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("操作成功");
	}

	@Test
	public void driverGrabsAndShipperTakesHim() throws Exception {
		accounts();
		pushGrab();
		pushGrab();
		signIn(driver);
		ListView robs = waitForList(show(new RobListFrag()), R.id.car_order_xlistview, 2);
		assertEquals("抢单", ((TextView) items(robs).getView(0, null, robs).findViewById(R.id.tv_rob_status)).getText());
		confirm(robs, 0, R.id.btn_rob_cancel);// 取消较新的一条
		confirm(robs, 1, R.id.btn_rob);// 抢较早的一条
		assertEquals(2, server.grabLine(1).get("status"));
		assertEquals(7, server.grabLine(2).get("status"));

		signIn(shipper);
		ListView accepts = waitForList(show(new GoodsAcceptFrag()), R.id.car_order_xlistview, 2);
		items(accepts).getView(1, null, accepts).findViewById(R.id.btn_rob_record).performClick();
		CheckRobRcordActivity record = Robolectric.buildActivity(CheckRobRcordActivity.class, next((android.app.Activity) accepts.getContext())).setup().get();
		ListView drivers = waitForList(record.getWindow().getDecorView(), R.id.rob_rcord_xlistview, 1);
		assertEquals("豫A12345", ((TextView) items(drivers).getView(0, null, drivers).findViewById(R.id.tv_rob_rcord_plate_num)).getText());
		confirm(drivers, 0, R.id.btn_rob_accept);
		assertEquals(2, server.grabRelease(1).get("status"));// 已抢单
	}

	@Test
	public void shipperListsWaitingAndPaidGrabs() throws Exception {
		accounts();
		String waiting = pushGrab();
		String paid = pushGrab();
		JSONObject line = new JSONObject(call("SelectCarGrabInfoOne.get", "CarId", driver.getAccountId(), "startLimit", 0,
				"pageSize", 5).getJSONArray("Object").get(0).toString());
		call("OwnerGrabaSingle.upd", "grab_line", line.getLong("line_id"), "longitude", 113.65, "latitude", 34.76, "location", "郑州");
		call("shipperPushStepThree.get", "accountId", shipper.getAccountId(), "out_trade_no_old", paid, "out_trade_no_new",
				"ORD-P", "consignee", "李四", "consignee_con", "13700003333", "consignee_add", "广州市");
		server.paid("ORD-P");

		signIn(shipper);
		ListView unRobbed = waitForList(show(new UnRobbedFragment()), R.id.huo_order_xlistview, 1);
		assertEquals(waiting, ((com.dranozo.zdwl.adapter.UnRobbedAdapter) items(unRobbed)).getList().get(0).getOut_trade_no());
		waitForList(shownBeforeAdded(new UnRobbedFragment(), intent(FragmentActivity.class)), R.id.huo_order_xlistview, 1);// ViewPager 先设为可见、再加入界面
		ListView havePayed = waitForList(show(new HavePayedFragment()), R.id.huo_order_xlistview, 1);
		assertEquals("ORD-P", ((HavePayedAdapter) items(havePayed)).getList().get(0).getOriginal_order_id());
		waitForList(shownBeforeAdded(new HavePayedFragment(), intent(FragmentActivity.class)), R.id.huo_order_xlistview, 1);
		assertEquals("豫A12345", ((TextView) items(havePayed).getView(0, null, havePayed).findViewById(R.id.ro_carnumber)).getText());
	}
}
