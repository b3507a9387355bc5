/*
 * Shows the signed-in account's messages in a pull-to-refresh, page-by-page list. Users can check
 * messages to mark them read or delete them. Each server call runs inside a LogicClass.init(),
 * which stores the reply's body.Object JSON in a field (bodyNode, bodyNodeDel or bodyNode3) and
 * sends mHandler a message code (1, 2 or 3). mHandler then parses that text and updates list and
 * the adapter. Selection lives in MessageAdapter: the bulk actions read its textid-keyed check map
 * through map. Paging depends on startLimit, which onStart and onRefresh reset to 0 and onLoadMore
 * advances.
 */
package com.dranozo.zdwl.activitys.message;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.message.TSkMessageText;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;
import com.dranozo.zdwl.xlist.XListView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心
 * 
 * */
public class MessageActivity extends Activity implements XListView.IXListViewListener,
		View.OnClickListener,OnCheckListener {
	public static final String TAG = "MessageActivity";
	private XListView xlistview;
	private MessageAdapter mAdapter;
	private List<TSkMessageText> list;
	private SimpleDateFormat sdf;
	private OnStatusListener listener;
	/**
	 * Static edit-mode flag that MessageAdapter.getView reads to show or hide each row's checkbox;
	 * CheckFlag flips it and onStop resets it.
	 */
	public static boolean settingFlag = false;// 勾选删除
	private Handler xhandler;
	private RelativeLayout back;
	private RelativeLayout setting;
	private LinearLayout ll_bottom;
	private Button all, change, delete;
	private SharedPreferences sp;
	/**
	 * JSON text written inside initMsgData's init() and read by mHandler case 1; bodyNodeDel and
	 * bodyNode3 do the same for cases 2 and 3.
	 */
	private String bodyNode;
	private String bodyNodeDel;
	private String bodyNode3;
	/**
	 * Offset of the next page request; -1 means the last page came back short, so onLoadMore stops
	 * fetching.
	 */
	int startLimit = 0;
	int ALL = -1;
	private boolean isActivityRunning = true;
	/**
	 * Records whether the select-all button last checked every row, so the next press unchecks
	 * them instead.
	 */
	private boolean isAll = false;
	private List<TSkMessageText> addList;
	private int pageSize = 6; // 数量
	/**
	 * While true, the adapter's checkbox listeners skip their map updates, so bulk setChecked
	 * calls from configCheckMap don't also go through the per-row path.
	 */
	public static boolean kecaozuo = false;// 全选按钮 默认不可操作
	/**
	 * The adapter's isCheckMap (textid → checked), fetched again after each page is handled; the
	 * mark-read and delete actions read it to find the selected messages.
	 */
	private Map<Integer, Boolean> map;
	private String ids;
	private StringBuffer sb;
	private StringBuffer sbdel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_message);
		xhandler = new Handler();
		sb = new StringBuffer();
		ll_bottom = (LinearLayout) findViewById(R.id.ll_msg);
		sbdel = new StringBuffer();
		back = (RelativeLayout) findViewById(R.id.rl_msg_back);
		setting = (RelativeLayout) findViewById(R.id.rl_msg_setting);
		all = (Button) findViewById(R.id.btn_msg_all);
		change = (Button) findViewById(R.id.btn_msg_change);
		delete = (Button) findViewById(R.id.btn_msg_delete);
		list = new ArrayList<TSkMessageText>();
		all.setOnClickListener(this);
		back.setOnClickListener(this);
		change.setOnClickListener(this);
		delete.setOnClickListener(this);
		setting.setOnClickListener(this);
		sp = getSharedPreferences("dranozo", Context.MODE_PRIVATE);
		xlistview = (XListView) findViewById(R.id.car_msg_xlistview);
		xlistview.setPullLoadEnable(true);
		xlistview.setXListViewListener(this);
		sdf = new SimpleDateFormat("yyyy-MM-dd");
	}

	@Override
	protected void onStart() {
		// Each time the screen becomes visible, the list is rebuilt from offset 0 rather than
		// appended to.
		startLimit = 0;
		list.clear();
		initMsgData();
		super.onStart();
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// After a 2 s delay, reloads from the first page and ends the pull-to-refresh animation.
		xhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startLimit = 0;
				list.clear();
				initMsgData();
				onLoad();
			}
		}, 2000);
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// mHandler sets -1 when a page arrives with fewer than 5 items.
		if (startLimit == -1) {
			onLoad();
			Toast.makeText(MessageActivity.this, "没有更多了", Toast.LENGTH_SHORT)
					.show();
		} else {
			xhandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Advances one page to match pageSize 6, so offsets go 0, 6, 12; the new page
					// is appended to list when its reply arrives.
					startLimit += 6;
					initMsgData();
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					onLoad();
				}

			}, 2000);
		}
	}

	/**
	 * 完成刷新, 完成加载
	 */
	private void onLoad() {
		xlistview.stopRefresh();
		xlistview.stopLoadMore();
		// Replaces the date pattern set in onCreate, so the refresh label shows a clock time such
		// as 14:05:09.
		sdf = new SimpleDateFormat("HH:mm:ss");
		xlistview.setRefreshTime(sdf.format(new Date()));
	}

	/**
	 * 点击事件
	 * 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_msg_back:
			this.finish();
			break;
		case R.id.rl_msg_setting: // 编辑按钮
			if (list != null) {
				// CheckFlag flips settingFlag and returns the new value: entering edit mode shows
				// the bottom bar and clears every check, leaving it hides the bar.
				if (CheckFlag(settingFlag)) {
					ll_bottom.setVisibility(View.VISIBLE);
					mAdapter.configCheckMap(false);
					mAdapter.notifyDataSetChanged();
				} else {
					ll_bottom.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.btn_msg_all: // 全选
			// Suppresses the per-row listeners while every checkbox is set in bulk.
			kecaozuo = true;
			if (!isAll) {
				mAdapter.configCheckMap(true);
				mAdapter.notifyDataSetChanged();
				isAll = true;
			} else {
				mAdapter.configCheckMap(false);
				// Setting the adapter again makes the list rebind every row after the checks are
				// cleared.
				xlistview.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				isAll = false;
			}
			kecaozuo = false;
			break;
		case R.id.btn_msg_change: // 标为已读
			ids = "";
			sb.setLength(0);
			int j = 0;
			// Joins the checked textids, each prefixed with a comma; the leading comma is stripped
			// below, so ,12,15 becomes 12,15.
			for (int i = 0; i < list.size(); i++) {
				if (map.containsKey(list.get(i).getTextid())) {
					if (map.get(list.get(i).getTextid()) == true) {
						String id = list.get(i).getTextid() + "";
						sb.append("," + id + "");
						j++;
					}
				}
			}
			if (sb.toString().startsWith(",")) {
				ids = sb.toString().substring(1);
			}
			kecaozuo = false;
			// j counts the selected ids, so no request is sent when nothing is checked; status 1
			// marks the ids read.
			if (j != 0) {
				initMsgChangeData(ids, 1);
			}
			break;
		case R.id.btn_msg_delete:
			kecaozuo = true;
			ids = "";
			sb.setLength(0);
			// Checked rows are removed from list at once; i-- makes the loop still examine the
			// element that shifted into slot i.
			for (int i = 0; i < list.size(); i++) {
				if (map.containsKey(list.get(i).getTextid())) {
					if (map.get(list.get(i).getTextid()) == true) {
						String id = list.get(i).getTextid() + "";
						sb.append("," + id + "");
						list.remove(i);
						i--;
					}
				}
				Log.i(TAG, "textid = " + sb.toString());
			}
			if (sb.toString().startsWith(",")) {
				ids = sb.toString().substring(1);
			}
			// Clears every check before the server replies; kecaozuo stays true around this so the
			// checkbox listeners leave the maps alone.
			mAdapter.configCheckMap(false);
			initMsgDeleteData(ids);
			kecaozuo = false;
			break;
		default:
			break;
		}
	}

	/**
	 * Toggles settingFlag and returns its new value: passing false sets settingFlag to true and
	 * returns true. The argument is expected to be the current settingFlag.
	 */
	public boolean CheckFlag(boolean flag) {
		boolean check = false;
		if (flag) {
			check = false;
			settingFlag = false;
		} else {
			check = true;
			settingFlag = true;
		}
		return check;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen ends edit mode and drops the adapter, so the first page handled after
		// the next onStart builds a new adapter.
		settingFlag = false;
		mAdapter = null;
	}

	@Override
	public void quanxuan(boolean isAll) {
		if (isAll) {
			all.setText("反选");
		} else {
			all.setText("全选");
		}
	}

	/**
	 * Requests pageSize messages starting at startLimit for the stored account, with textid,
	 * status and type sent as -1, then hands the reply to mHandler as code 1.
	 */
	private void initMsgData() {
		new LogicClass(MessageActivity.this, "提示", "正在获取数据,请稍候...", isActivityRunning) {
			@Override
			public void init() {
				// Falls back to 0 when no AccountId has been saved.
				long accountId = sp.getLong("AccountId", 0L);
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("textid", ALL);
				paramMap.put("status", -1);
				paramMap.put("pageSize", pageSize);
				paramMap.put("accountid", accountId);
				paramMap.put("startLimit", startLimit);
				paramMap.put("type", -1);
				String resultGoods = HttpUtil.getJson(paramMap,
						"getMessageByAccountID.get");
				ObjectMapper mapper = new ObjectMapper();
				try {
					JsonNode jsonNode = mapper.readTree(resultGoods);
					bodyNode = jsonNode.get("body").get("Object").toString();
					Log.i(TAG, "msgbody = " + bodyNode);
					Message msg = Message.obtain();
					msg.what = 1;
					mHandler.sendMessage(msg);
				} catch (JsonProcessingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * 删除消息
	 * 
	 * @param ids
	 */
	public void initMsgDeleteData(final String ids) {
		// Sends the comma-joined ids to delMessStaus.upd and passes the reply to mHandler as code
		// 2 through bodyNodeDel.
		new LogicClass(MessageActivity.this, "提示", "正在获取数据,请稍候...") {
			@Override
			public void init() {
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("ids", ids);
				String result = HttpUtil.getJson(paramMap, "delMessStaus.upd");
				ObjectMapper mapper = new ObjectMapper();
				try {
					JsonNode jsonNode = mapper.readTree(result);
					bodyNodeDel = jsonNode.get("body").get("Object").toString();
					Message msg = Message.obtain();
					Log.i(TAG, "body删除订单 = " + bodyNode);
					msg.what = 2;
					mHandler.sendMessage(msg);
				} catch (JsonProcessingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Sends ids with the given status to updMessStaus.upd and passes the reply to mHandler as code
	 * 3 through bodyNode3; the only caller here passes status 1.
	 */
	public void initMsgChangeData(final String ids, final int status) {
		new LogicClass(MessageActivity.this, "提示", "正在获取数据,请稍候...") {
			@Override
			public void init() {
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("status", status);
				paramMap.put("ids", ids);
				String result = HttpUtil.getJson(paramMap, "updMessStaus.upd");
				ObjectMapper mapper = new ObjectMapper();
				try {
					JsonNode jsonNode = mapper.readTree(result);
					bodyNode3 = jsonNode.get("body").get("Object").toString();
					Message msg = Message.obtain();
					Log.i(TAG, "body删除订单 = " + bodyNode);
					msg.what = 3;
					mHandler.sendMessage(msg);
				} catch (JsonProcessingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Applies each reply on the thread that created the activity: code 1 appends a page, 2 handles
	 * a delete reply and 3 handles a mark-read reply.
	 */
	final Handler mHandler = new Handler() {
		private Gson gson;

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 消息数据
				Type listType = new TypeToken<ArrayList<TSkMessageText>>() {
				}.getType();
				gson = new Gson();
				// addList holds only this page; its items are appended to list.
				addList = gson.fromJson(bodyNode, listType);
				for (TSkMessageText bean : addList) {
					list.add(bean);
				}
				// A page shorter than 5 ends paging by setting the -1 sentinel.
				if (addList.size() < 5) {
					startLimit = -1;
				}
				// On the first page after a start, the adapter is created around list, then list
				// is emptied and the first page is requested again. That second reply takes the
				// else branch and fills the shared list.
				if (mAdapter == null) {
					mAdapter = new MessageAdapter(MessageActivity.this, list);
					mAdapter.setOnClickListener(MessageActivity.this);
					startLimit = 0;
					list.clear();
					initMsgData();
					xlistview.setAdapter(mAdapter);
				} else {
					mAdapter.setmList(list);
					mAdapter.notifyDataSetChanged();
				}
				map = mAdapter.getCheckMap();
				break;
			case 2:
				// 删除数据
				Type type = new TypeToken<String>() {
				}.getType();
				// Uses the Gson created in case 1, so a page must have been handled first. The
				// body is read as a string, and 0000 counts as success.
				String delResult = gson.fromJson(bodyNodeDel, type);
				if ("0000".equals(delResult)) {
					Toast.makeText(MessageActivity.this, "操作成功",
							Toast.LENGTH_SHORT).show();
					mAdapter.notifyDataSetChanged();
					// A simulated tap on the edit button toggles edit mode, which closes the
					// bottom bar when it was open.
					setting.performClick();
					// When every shown message was deleted, the first page is loaded again.
					if (list.size() == 0) {
						// 加载之前先把listView清空
						list.clear();
						startLimit = 0;
						initMsgData();
					}
				} else {
					Toast.makeText(MessageActivity.this, "操作失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				// 改变数据
				Type changeType = new TypeToken<String>() {
				}.getType();
				String changeResult = gson.fromJson(bodyNode3, changeType);
				if ("0000".equals(changeResult)) {
					Toast.makeText(MessageActivity.this, "操作成功",
							Toast.LENGTH_SHORT).show();

					setting.performClick();
					map = mAdapter.getCheckMap();
					// Marks checked rows still in list as read (status 1), which hides their
					// unread dot in getView; rows loaded after the selection have no true entry.
					for (int i = 0; i < list.size(); i++) {
						if(map.containsKey(list.get(i).getTextid()) && map.get(list.get(i).getTextid())){// 编辑之后加载的消息不在其中
							list.get(i).setStatus(1);
							}
					}
					mAdapter.setmList(list);
					mAdapter.notifyDataSetChanged();
					xlistview.setAdapter(mAdapter);
				} else {
					Toast.makeText(MessageActivity.this, "操作失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}

		};

		
	};

	interface OnStatusListener {
		void changeStatus(int status);
	}

	public OnStatusListener setOnStatusListener(OnStatusListener listener) {
		this.listener = listener;
		return this.listener;
	}

	@Override
	protected void onResume() {
		// Reports page start and resume to Baidu Mobile Stats under the page name 消息; onPause
		// sends the matching end and pause.
		StatService.onPageStart(MessageActivity.this, "消息");
		StatService.onResume(MessageActivity.this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPageEnd(MessageActivity.this, "消息");
		StatService.onPause(MessageActivity.this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared after destruction; initMsgData passes this value to LogicClass.
		this.isActivityRunning = false;
	}

	@Override
	public void finish() {
		super.finish();
		// Plays a slide-right transition on every finish, including the back button handled in
		// onClick.
		overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
	}
}
