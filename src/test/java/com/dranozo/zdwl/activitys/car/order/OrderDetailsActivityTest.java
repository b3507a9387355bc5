package com.dranozo.zdwl.activitys.car.order;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dranozo.zdwl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** 订单详情：车主接单、确认到货，货主确认收货；每一步订单转到下一个列表 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest extends OrderTestCase {

	/** 从列表点开订单详情，点按钮并确认，等提示，再回到列表 */
	private void detailsStep(ActivityController<?> controller, ListView list, String toast) throws Exception {
		items(list).getView(0, null, list).performClick();
		Intent intent = next((android.app.Activity) list.getContext());
		controller.pause().stop();
		ShadowToast.reset();
		final OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "豫A12345".equals(((TextView) details.findViewById(R.id.tv_detail_plate_num)).getText().toString());
			}
		});
		assertEquals("货物名称：家电", ((TextView) details.findViewById(R.id.tv_goods_name)).getText().toString());
		details.findViewById(R.id.btn_order_details_accept).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast(toast);
		controller.restart().start().resume();
	}

	@Test
	public void driverAcceptsAndArrivesShipperReceives() throws Exception {
		accounts();
		order("ORD-1", true);
		signIn(driver);
		ActivityController<CarOrderActivity> controller = Robolectric.buildActivity(CarOrderActivity.class,
				intent(CarOrderActivity.class).putExtra("classType", 1).putExtra("pagenum", 3)).setup();
		CarOrderActivity car = controller.get();
		detailsStep(controller, tabList(car, 3, R.id.car_order_xlistview, 1), "接单成功");
		assertEquals(2, server.order("ORD-1").get("tradeStatus"));
		tabList(car, 3, R.id.car_order_xlistview, 0);// 已不在待接单
		detailsStep(controller, tabList(car, 4, R.id.car_order_xlistview, 1), "操作成功");// 已接单 → 确认到货
		assertEquals(3, server.order("ORD-1").get("tradeStatus"));

		signIn(shipper);
		ActivityController<GoodsOrderActivity> goodsController = Robolectric.buildActivity(GoodsOrderActivity.class,
				intent(GoodsOrderActivity.class).putExtra("classType", 2)).setup();
		GoodsOrderActivity goods = goodsController.get();
		detailsStep(goodsController, tabList(goods, 3, R.id.car_order_xlistview, 1), "操作成功");// 待收 → 确认收货
		tabList(goods, 4, R.id.car_order_xlistview, 1);// 待评
		assertEquals(3000.0, server.balance(driver.getAccountId()), 0.001);// 运费付给车主

		server.order("ORD-1").put("order_lines", "[]");// 没有货物明细的订单也能看详情
		final OrderDetailsActivity noGoods = Robolectric.buildActivity(OrderDetailsActivity.class,
				intent(OrderDetailsActivity.class).putExtra("orderId", "ORD-1")).setup().get();
		waitFor(() -> "豫A12345".equals(((TextView) noGoods.findViewById(R.id.tv_detail_plate_num)).getText().toString()));
	}
}
