/*
 * List adapter for orders, seen by a driver (classType 1) or a shipper (any other value). getView
 * labels each row from STATUS and picks the left and right button labels from status and side. Its
 * click handlers branch on those same labels, either calling request or opening another screen.
 * request posts the order number to a server method in a LogicClass init. A main-thread Handler
 * then reads the shared result field, shows a toast, and on success calls the listener so the
 * owner can reload the list.
 */
package com.dranozo.zdwl.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dranozo.engine.data.trade.TYwOrder;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.car.order.CarRevokeOrderActivity;
import com.dranozo.zdwl.activitys.car.order.EvaluateActivity;
import com.dranozo.zdwl.activitys.car.order.GoodsRevokeOrderActivity;
import com.dranozo.zdwl.activitys.car.order.OrderDetailsActivity;
import com.dranozo.zdwl.activitys.car.order.RefuseActivity;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表：车主（classType 1）接单、拒绝、取消、确认到货；货主（classType 2）取消、确认收货、评价
 */
public class CarOrderAdapter extends BaseAdapter {

	/** 订单状态 */
	private static final Map<Integer, String> STATUS = new HashMap<Integer, String>();
	static {
		// Codes 8 to 11 have no label, so an order with one of them shows an empty status text.
		STATUS.put(0, "待付款");
		STATUS.put(1, "待接单");
		STATUS.put(2, "已接单");
		STATUS.put(3, "已到货");
		STATUS.put(4, "待评价");
		STATUS.put(5, "已完成");
		STATUS.put(6, "已取消");
		STATUS.put(7, "已拒绝");
		STATUS.put(12, "待看货");
		STATUS.put(13, "看货中");
	}
	private Context context;
	private List<TYwOrder> mList;
	/**
	 * 1 takes the driver branches in rightAction, leftAction and the cancel click; every other
	 * value takes the shipper branches.
	 */
	private int classType;
	private OnRequestSuccessListener listener;
	/**
	 * Last reply text, written in a request's init and read by its handler; one field shared by
	 * all rows.
	 */
	private String result = "";

	/** 操作成功后刷新列表 */
	public interface OnRequestSuccessListener {
		void requestSuccess();
	}

	/**
	 * Leaves context, list and classType unset; classType 0 would take the shipper branches.
	 */
	public CarOrderAdapter() {
	}

	public CarOrderAdapter(Context context, List<TYwOrder> list, int classType) {
		this.context = context;
		this.mList = list;
		this.classType = classType;
	}

	/**
	 * Swaps the list; the owner still calls notifyDataSetChanged for the ListView to redraw.
	 */
	public void setmList(List<TYwOrder> list) {
		this.mList = list;
	}

	public void setOnRequestSuccessListener(OnRequestSuccessListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the row id, so ids do not stay with an order when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: a view is inflated only when none is passed in, and the holder kept
		// in its tag saves repeated findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so layout params on the root of item_car_order are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_car_order, null);
			holder.tv_order_no = (TextView) convertView.findViewById(R.id.tv_order_no);
			holder.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
			holder.tv_order_line = (TextView) convertView.findViewById(R.id.tv_order_line);
			holder.tv_order_money = (TextView) convertView.findViewById(R.id.tv_order_money);
			holder.btn_order_left = (Button) convertView.findViewById(R.id.btn_order_left);
			holder.btn_order_right = (Button) convertView.findViewById(R.id.btn_order_right);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TYwOrder order = mList.get(position);
		final int status = order.getTradeStatus();
		holder.tv_order_no.setText("订单号：" + order.getOutTradeNo());
		holder.tv_order_status.setText(STATUS.get(status));
		holder.tv_order_line.setText(order.getTransBegin() + "—" + order.getTransEnd());
		holder.tv_order_money.setText("￥" + order.getTotalmoney());
		// Labels come from status and classType, and the click handlers below branch on these same
		// strings, so a label changed here must change there too.
		final String right = rightAction(status);
		final String left = leftAction(status);
		// Visibility is set on every bind, so a recycled row never keeps a button from the order
		// it showed before.
		holder.btn_order_right.setVisibility(right == null ? View.GONE : View.VISIBLE);
		holder.btn_order_right.setText(right);
		holder.btn_order_left.setVisibility(left == null ? View.GONE : View.VISIBLE);
		holder.btn_order_left.setText(left);
		// Listeners are replaced on each bind and capture this row's order, status and labels.
		holder.btn_order_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if ("接单".equals(right)) {
					request("accountConfirmAccept.add", order.getOutTradeNo(), "接单成功");
				} else if ("确认到货".equals(right)) {
					request("accountConfirmArrive.add", order.getOutTradeNo(), "操作成功");
				} else if ("确认收货".equals(right)) {
					request("accountShipperConfirmReceive.add", order.getOutTradeNo(), "操作成功");
				} else {
					Intent intent = new Intent(context, EvaluateActivity.class);
					intent.putExtra("accountId", order.getAccountId());
					intent.putExtra("outTradeNo", order.getOutTradeNo());
					context.startActivity(intent);
				}
			}
		});
		holder.btn_order_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent;
				// Reject (driver, status 1) opens RefuseActivity with the number under orderId;
				// every other left label is a cancel.
				if ("拒绝".equals(left)) {
					intent = new Intent(context, RefuseActivity.class);
					intent.putExtra("orderId", order.getOutTradeNo());
				} else {
					// The cancel screen follows the side, driver for classType 1 and shipper
					// otherwise, and both get the number, total and classType.
					intent = new Intent(context, classType == 1 ? CarRevokeOrderActivity.class : GoodsRevokeOrderActivity.class);
					intent.putExtra("outTradeNo", order.getOutTradeNo());
					intent.putExtra("totalMoney", order.getTotalmoney());
					intent.putExtra("classType", classType);
				}
				context.startActivity(intent);
			}
		});
		// Tapping the row opens the details with route, status, the right label (null when there
		// is none) and the quote method.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, OrderDetailsActivity.class);
				intent.putExtra("orderId", order.getOutTradeNo());
				intent.putExtra("transBegin", order.getTransBegin());
				intent.putExtra("transEnd", order.getTransEnd());
				intent.putExtra("tradeStatus", status);
				intent.putExtra("buttonStr", right);
				intent.putExtra("quotationmethod", order.getQuotationmethod());
				// classType is sent as a String under sendtype.
				intent.putExtra("sendtype", String.valueOf(classType));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/** 右边按钮：车主接单、确认到货；货主确认收货、评价 */
	private String rightAction(int status) {
		if (classType == 1) {
			// Driver: status 1 gives accept and 2 gives confirm arrival; status 3, for example,
			// gives null and hides the button.
			return status == 1 ? "接单" : status == 2 ? "确认到货" : null;
		}
		// Shipper: status 3 gives confirm receipt and 4 gives evaluate; any other status has no
		// right button.
		return status == 3 ? "确认收货" : status == 4 ? "评价" : null;
	}

	/** 左边按钮：车主拒绝待接单的订单、取消已接单的订单；货主取消未接单的订单 */
	private String leftAction(int status) {
		if (classType == 1) {
			// Driver: status 1 gives reject and 2 gives cancel; other statuses hide the left
			// button.
			return status == 1 ? "拒绝" : status == 2 ? "取消订单" : null;
		}
		// Shipper may cancel while awaiting payment (0) or acceptance (1); status 2, for example,
		// gives null.
		return status == 0 || status == 1 ? "取消订单" : null;
	}

	private void request(final String method, final String outTradeNo, final String success) {
		// Built on the thread that calls request, the UI thread inside a click, so handleMessage
		// may show toasts and call the listener.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				String st = "";
				try {
					// Success here is body.Object equal to "0000", not body.result as in the
					// avatar upload; a reply that fails to parse leaves st empty and counts as
					// failure.
					st = new JSONObject(result).getJSONObject("body").getString("Object");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if ("0000".equals(st)) {
					Toast.makeText(context, success, Toast.LENGTH_SHORT).show();
					// The listener is optional; without one, the list is not refreshed after a
					// successful action.
					if (listener != null) {
						listener.requestSuccess();
					}
				} else {
					Toast.makeText(context, "操作失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		};
		new LogicClass(context, "提示", "正在提交,请稍候...") {
			public void init() {
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("outTradeNo", outTradeNo);
				// The reply goes into the shared result field before the message is sent, so the
				// handler reads this call's reply.
				result = HttpUtil.getJson(paramMap, method);
				handler.sendEmptyMessage(1);
			}
		}.start();
	}

	/**
	 * Holds the six row views looked up once per inflated row and kept in its tag.
	 */
	private class ViewHolder {
		TextView tv_order_no;
		TextView tv_order_status;
		TextView tv_order_line;
		TextView tv_order_money;
		Button btn_order_left;
		Button btn_order_right;
	}
}
