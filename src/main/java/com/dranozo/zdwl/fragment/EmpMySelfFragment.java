/*
 * Builds the shipper's own page: a header with nickname, account name, profile-completion state
 * and a round avatar, a balance line, three order-count badges, and a six-entry menu that opens
 * other screens. Two LogicClass tasks fetch remote data. initOrderNumData is started from
 * onCreateView and showsView from every onStart. Each task stores raw text in a field and posts a
 * message, and the shared handler parses the field chosen by msg.what (1 balance, 2 order counts)
 * before touching the views. onResume refreshes the header from preferences, and onStart loads
 * note1, which onClick checks before allowing a nickname change.
 */
package com.dranozo.zdwl.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.common.OrderNumber;
import com.dranozo.engine.data.trade.TRcAccounts;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.HuoWansanActivity;
import com.dranozo.zdwl.activitys.car.order.GoodsOrderActivity;
import com.dranozo.zdwl.activitys.goods.huoorderManager.HuoOrderManagerActivity;
import com.dranozo.zdwl.activitys.myself.AboutourActivity;
import com.dranozo.zdwl.activitys.myself.MyFapiaoActivity;
import com.dranozo.zdwl.activitys.myself.MyInsureActivity;
import com.dranozo.zdwl.activitys.myself.MyWalletActivity;
import com.dranozo.zdwl.activitys.myself.SetActivity;
import com.dranozo.zdwl.activitys.myself.UpdateNicknameActivity;
import com.dranozo.zdwl.adapter.MySelfAdapter;
import com.dranozo.zdwl.services.GetBalanceServices;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EmpMySelfFragment extends BaseFragment implements View.OnClickListener {

	private MySelfAdapter adapter;
	private Activity mActivity;
	private ListView lvMy;
	private String[] itemNames;
	private LinearLayout ll_dai_fuk;
	private LinearLayout ll_dai_souhuo;
	private LinearLayout ll_dai_pingjia;
	private LinearLayout ll_dai_weiquan;
	private TextView tv_usernames;
	private TextView tv_usernumbers;
	private RelativeLayout rl_em_balance;
	private ImageView img_head;
	private static final int STROKE_WIDTH = 4;
	private ImageView iv_setting;
	private TextView tv_audits;
	/**
	 * Raw balance response written by showsView's task and read only by handler case 1.
	 */
	private String result = "";
	private long account_id;
	private TextView tv_my_money;
	private RelativeLayout iv_updateninames;
	/**
	 * Balance text shown in tv_my_money and passed to the wallet screen as "num"; it stays null
	 * until the first balance response parses.
	 */
	private String nickName = null;
	private String accountName = null;
	private String mon = null;
	/**
	 * Only 0 and 1 change the audit label in init; any other value leaves the label as it was.
	 */
	private int perfectionDegree;
	public static final String TAG = "EmpMySelfFragment";
	private TextView tv_wsxinxis;
	private SharedPreferences shared;
	TRcAccounts account;
	private TRcAccounts yuesmsg;
	/**
	 * JSON array text of per-status order counts, set just before message 2 is sent, so case 2
	 * never reads it unset.
	 */
	private String bodyOrderNum;
	private TextView tvWaitPay;
	private TextView tvWaitRate;
	private TextView tvWaitTake;
	/**
	 * Loaded in onStart; the value "1" blocks the nickname editor in onClick.
	 */
	private String note;
	@Override
	public View initView() {
		// No view is produced here; onCreateView inflates the layout itself.
		return null;
	}

	@Override
	public void initJsonData() {

	}

	/**
	 * Receives both task results; the three count fields persist between messages, but each
	 * message recomputes them from scratch.
	 */
	final Handler handler = new Handler() {

		private int allTake;
		private int waitPayNum;
		private int waitRateNum;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				String st = "";
				try {
					// On a JSONException st stays "", Gson then yields null, account is null and
					// mon keeps its previous value.
					st = praseJson(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				account = getPersons1(st);
				if (account != null) {
					mon = String.valueOf(account.getUsedmoney());
				}
				tv_my_money.setText(mon);
			} else if (msg.what == 2) {
				Type listNumber = new TypeToken<ArrayList<OrderNumber>>() {
				}.getType();
				Gson gson_v2 = new Gson();
				// Gson is given the text that Jackson re-serialized from body.Object, so that node
				// must be an array of OrderNumber objects.
				List<OrderNumber> listnum = (List<OrderNumber>) gson_v2
						.fromJson(bodyOrderNum, listNumber);
				String waitPay = "";
				String waitTake = "";
				String waitRate = "";
				String waitTake2 = "";
				// 判断
				if (listnum != null && !"".equals(listnum)
						&& !"null".equals(listnum)) {
					for (int i = 0; i < listnum.size(); i++) {
						OrderNumber order = listnum.get(i);
						// Each status carries its count as text in note1, which must be empty or a
						// decimal integer for the parseInt calls below. For example, entries
						// (status 0, "3") and (status 4, "1") leave the pay badge at 3, the rate
						// badge at 1 and the take badge hidden.
						if (order.getTradeStatus() == 0) {// 待付款
							waitPay = order.getNote1();
						}
						if (3 == order.getTradeStatus()) {// 待收货（已发货）
							waitTake = order.getNote1();
						}
						if (2 == order.getTradeStatus()) {// 待抢单(待接单）
							// The status-2 count is captured only for the log line below.
							waitTake2 = order.getNote1();
						}
						if (4 == order.getTradeStatus()) {// 待评价
							waitRate = order.getNote1();
						}
						// Recomputed after every element from the latest value seen per status, so
						// a later duplicate status overrides an earlier one, and a count of 0
						// hides its badge.
						waitPayNum = waitPay != null && !"".equals(waitPay) ? Integer
								.parseInt(waitPay) : 0;
						waitRateNum = waitRate != null && !"".equals(waitRate) ? Integer
								.parseInt(waitRate) : 0;
						allTake = waitTake != null && !"".equals(waitTake) ? Integer
								.parseInt(waitTake) : 0;
						if (waitPayNum == 0) {
							tvWaitPay.setVisibility(View.GONE);
						} else {
							tvWaitPay.setVisibility(View.VISIBLE);
							tvWaitPay.setText(waitPayNum + "");
						}
						if (waitRateNum == 0) {
							tvWaitRate.setVisibility(View.GONE);
						} else {
							tvWaitRate.setVisibility(View.VISIBLE);
							tvWaitRate.setText(waitRateNum + "");
						}
						if (allTake == 0) {
							tvWaitTake.setVisibility(View.GONE);
						} else {
							tvWaitTake.setVisibility(View.VISIBLE);
							tvWaitTake.setText(allTake + "");
						}
					}
					Log.i("EmpMySelfFragment", "代付款:" + waitPay + "待收货"
							+ waitTake + "------" + waitTake2 + "待评价：" + waitRate);
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's root layout parameters are not applied against
		// the container.
		View view = View.inflate(getActivity(), R.layout.frag_emp_myself, null);
		lvMy = (ListView) view.findViewById(R.id.lv_my);
		mActivity = getActivity();
		shared = mActivity.getSharedPreferences("dranozo", Context.MODE_PRIVATE);
		tv_usernames = (TextView) view.findViewById(R.id.tv_usernames);
		tv_usernumbers = (TextView) view.findViewById(R.id.tv_usernumbers);
		iv_setting = (ImageView) view.findViewById(R.id.iv_setting);
		iv_setting.setOnClickListener(this);
		img_head = (ImageView) view.findViewById(R.id.img_head);
		tv_my_money = (TextView) view.findViewById(R.id.tv_my_money);
		rl_em_balance = (RelativeLayout) view.findViewById(R.id.rl_em_balance);
		rl_em_balance.setOnClickListener(this);
		ll_dai_fuk = (LinearLayout) view.findViewById(R.id.ll_dai_fuk);
		ll_dai_fuk.setOnClickListener(this);
		ll_dai_souhuo = (LinearLayout) view.findViewById(R.id.ll_dai_souhuo);
		ll_dai_souhuo.setOnClickListener(this);
		ll_dai_pingjia = (LinearLayout) view.findViewById(R.id.ll_dai_pingjia);
		ll_dai_pingjia.setOnClickListener(this);
		ll_dai_weiquan = (LinearLayout) view.findViewById(R.id.ll_dai_weiquan);
		ll_dai_weiquan.setOnClickListener(this);
		iv_updateninames = (RelativeLayout) view
				.findViewById(R.id.iv_updateninames);
		iv_updateninames.setOnClickListener(this);
		tv_audits = (TextView) view.findViewById(R.id.tv_audits);
		tv_wsxinxis = (TextView) view.findViewById(R.id.tv_wsxinxis);
		tvWaitRate = (TextView) view.findViewById(R.id.tv_myself_wait_rate);
		tvWaitPay = (TextView) view.findViewById(R.id.tv_myself_wait_pay);
		tvWaitTake = (TextView) view.findViewById(R.id.tv_myself_wait_take);
		
		tv_wsxinxis.setText(Html.fromHtml("<u>完善信息</u>")); // 完善信息
		tv_wsxinxis.setOnClickListener(this);
		// 得到用户id
		account_id = shared.getLong("AccountId",
				shared.getLong("AccountId", 0));
		// Array order must match the case numbers in the item-click switch below; reordering one
		// without the other opens the wrong screens.
		itemNames = new String[] { "我的钱包", "我的发票", "我的保险", "抢单管理", "系统设置",
				"关于我们" };
		adapter = new MySelfAdapter(itemNames, mActivity);
		// Runs on every view creation, so the badges refresh whenever the view is rebuilt, not on
		// each resume.
		initOrderNumData();
		lvMy.setAdapter(adapter);
		lvMy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private Intent intent;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:// 我的钱包
					intent = new Intent();
					Bundle bundle = new Bundle();
					// mon may still be null here if the balance has not loaded yet.
					bundle.putString("num", mon);
					intent.putExtra("bundle", bundle);
					intent.setClass(mActivity, MyWalletActivity.class);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
					break;
				case 1:// 我的发票
					intent = new Intent(mActivity, MyFapiaoActivity.class);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
					break;
				case 2:// 我的保险
					intent = new Intent(mActivity, MyInsureActivity.class);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
					break;
				case 3:// 抢单管理
					intent = new Intent(mActivity, HuoOrderManagerActivity.class);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
					break;
				case 4:// 系统设置
					intent = new Intent(mActivity, SetActivity.class);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
					break;
				case 5:// 关于我们
					intent = new Intent(mActivity, AboutourActivity.class);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
					break;

				default:
					break;
				}
			}
		});
		return view;
	}

	private void init() {
		// Re-read on every resume so that changes saved by other screens show up when the user
		// returns.
		nickName = shared.getString("nickName", "");
		accountName = shared.getString("accountName", "");
		perfectionDegree = shared.getInt("perfectionDegree", 0);
		tv_usernames.setText(nickName);
		tv_usernumbers.setText(accountName);
		if (perfectionDegree == 0) {
			tv_audits.setText("未完善");
		}
		if (perfectionDegree == 1) {
			tv_audits.setText("已完善");
			tv_wsxinxis.setText("查看信息");
		}
		// The asset is decoded and rounded twice: one copy becomes a background made fully
		// transparent, the other is the visible image.
		img_head.setBackgroundDrawable(new BitmapDrawable(toRoundBitmap(
				mActivity, "logo.png")));
		img_head.getBackground().setAlpha(0);
		img_head.setImageBitmap(toRoundBitmap(getActivity(), "logo.png"));
	}

	private void showsView() {// 获取数据

		new LogicClass(getActivity(), "提示", "正在获取数据,请稍候...") {

			@Override
			public void init() {
				// The result is handed to the handler through the result field with what = 1.
				result = GetBalanceServices.getBalance(account_id + "");
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);

			}
		}.start();
	}

	/**
	 * Returns the "Object" member of "body" as text; a missing member throws JSONException to the
	 * caller.
	 */
	private String praseJson(String json) throws JSONException {
		String systemtime = "";
		JSONObject jsonobject = new JSONObject(json);
		JSONObject body = jsonobject.getJSONObject("body");
		systemtime = body.getString("Object");
		return systemtime;
	}

	/**
	 * yuesmsg starts as an empty TRcAccounts, so a Gson exception returns that empty object. Empty
	 * input makes Gson return null instead, and the handler then skips the balance update.
	 */
	private TRcAccounts getPersons1(String result) {
		Gson gson;
		yuesmsg = new TRcAccounts();
		try {
			gson = new Gson();
			yuesmsg = gson.fromJson(result, new TypeToken<TRcAccounts>() {
			}.getType());
		} catch (Exception e1) {
		}
		return yuesmsg;
	}

	/**
	 * Returns null if the asset cannot be opened; the IOException is only printed.
	 */
	public static Bitmap getBitmap(Context context, String filename) {
		AssetManager am;
		Bitmap image = null;
		am = context.getResources().getAssets();
		InputStream is;
		try {
			is = am.open(filename);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	public static Bitmap toRoundBitmap(Context context, String filename) {
		// The asset must decode, because a null bitmap fails on getWidth.
		Bitmap bitmap = getBitmap(context, filename);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		// Keeps a centred square of the image. A 200x100 image gives clip 50, src (50,0,150,100),
		// output 100x100 and corner radius 50; a 100x200 one takes the top 100x100 square.
		if (width <= height) {
			// Integer division before the float conversion, so odd sides lose half a pixel.
			roundPx = width / 2;
			top = 0;
			bottom = width;
			left = 0;
			right = width;
			height = width;
			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		} else {
			roundPx = height / 2;
			// Odd differences truncate: 201x100 gives clip 50 and a 101-pixel-wide src that is
			// scaled into 100.
			float clip = (width - height) / 2;
			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;
			dst_left = 0;
			dst_top = 0;
			dst_right = height;
			dst_bottom = height;
		}
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right,
				(int) bottom);
		final Rect dst = new Rect((int) dst_left, (int) dst_top,
				(int) dst_right, (int) dst_bottom);
		final RectF rectF = new RectF(dst);
		paint.setAntiAlias(true);
		// Clears the new bitmap to fully transparent before the mask is drawn.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(STROKE_WIDTH);
		// A rounded rectangle whose radius is half the side is a filled circle; it serves as the
		// mask for SRC_IN, which keeps image pixels only where the circle was drawn.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		paint.reset();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(STROKE_WIDTH);
		paint.setAntiAlias(true);
		// width now equals the square side; a radius of side/2 - 2 (half of STROKE_WIDTH) keeps
		// the centred 4-pixel ring inside the bitmap.
		canvas.drawCircle(width/2, width/2, width/2-2, paint);
		return output;
	}
	
	@Override
	public void onClick(View v) {
		// Shared by the three order cases, which all open GoodsOrderActivity with classType 2;
		// ll_dai_weiquan has a listener but no case, so its taps fall to default.
		Intent intent2 = new Intent();
		switch (v.getId()) {
		case R.id.iv_setting:// 系统设置
			Intent intent = new Intent();
			intent.setClass(mActivity, SetActivity.class);
			mActivity.startActivity(intent);
			break;
		case R.id.iv_updateninames:// 修改昵称
			// note is read in onStart, which always runs before any click can reach here.
			if (note.equalsIgnoreCase("1")) {
				Toast.makeText(mActivity, "昵称已经修改过，只能修改一次", 500).show();
			} else {
				Intent intent4 = new Intent();
				intent4.setClass(mActivity, UpdateNicknameActivity.class);
				mActivity.startActivity(intent4);
				mActivity.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.tv_wsxinxis:// 完善信息
			Intent intent4 = new Intent();
			intent4.setClass(getActivity(), HuoWansanActivity.class);
			getActivity().startActivity(intent4);
			break;
		// 我的钱包
		case R.id.rl_em_balance:
			Intent intent1 = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("num", mon);
			intent1.putExtra("bundle", bundle);
			intent1.setClass(mActivity, MyWalletActivity.class);
			mActivity.startActivity(intent1);
			break;
		// 待付款
		case R.id.ll_dai_fuk:
			intent2.setClass(mActivity, GoodsOrderActivity.class);
			intent2.putExtra("classType", 2);
			mActivity.startActivity(intent2);
			break;
		// 待收货
		case R.id.ll_dai_souhuo:
			intent2.setClass(mActivity, GoodsOrderActivity.class);
			intent2.putExtra("classType", 2);
			mActivity.startActivity(intent2);
			break;
		// 待评价
		case R.id.ll_dai_pingjia:
			intent2.setClass(mActivity, GoodsOrderActivity.class);
			intent2.putExtra("classType", 2);
			mActivity.startActivity(intent2);
			break;

		default:
			break;
		}
	}

	@Override
	public void onStart() {
		// 获取存在偏好设置的值
		note = shared.getString("note1", "");
		showsView();// 获取数据
		super.onStart();
	}


	/**
	 * 获取订单数
	 */
	private void initOrderNumData() {
		// Sends accountId to SelectOrderNumberForShipper.get and parses the reply with Jackson. A
		// reply lacking body or Object makes get return null, and the NullPointerException is
		// swallowed, so no message is sent and the badges stay unchanged.
		new LogicClass(getActivity(), "提示", "正在获取数据,请稍候...") {

			@Override
			public void init() {
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("accountId", account_id + "");
				String resultGoods = HttpUtil.getJson(paramMap,
						"SelectOrderNumberForShipper.get");
				ObjectMapper mapper = new ObjectMapper();
				JsonNode jsonNode;
				try {
					jsonNode = mapper.readTree(resultGoods);
					// toString turns the node back into JSON text for Gson in handler case 2.
					bodyOrderNum = jsonNode.get("body").get("Object").toString();
					Log.i(TAG, "body = " + bodyOrderNum);
					Message msg = Message.obtain();
					msg.what = 2;
					handler.sendMessage(msg);
				} catch (JsonProcessingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {

				}
			}
		}.start();
	}
	
	@Override
	public void onResume() {
		// The page label must match the one passed to onPageEnd in onPause so the analytics
		// library pairs the two calls.
		StatService.onPageStart(getActivity(), "货主我的页面");
		init();
		super.onResume();
	}

	@Override
	public void onPause() {
		StatService.onPageEnd(getActivity(), "货主我的页面");
		super.onPause();
	}

}
