/*
 * Base class for the Robolectric tests. Before each test it starts BackendServer and resets it.
 * After each test it waits for app worker threads and drains the main looper. Its helpers register
 * and log in through HttpUtil, the app's own client, store a signed-in account in preferences, and
 * poll a condition while advancing the main looper. They also click grid items in the latest
 * dialog and wait for the progress dialog or a given toast.
 */
package com.dranozo.zdwl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dranozo.engine.data.user.TSkAccount;
import com.dranozo.server.BackendServer;
import com.dranozo.zdwl.util.HttpUtil;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** 测试的共同部分：启动后台替身，通过 app 自己的接口建账号，等待后台线程的结果 */
public abstract class BackendTestCase {
	protected BackendServer server;

	@Before
	public void startBackend() throws Exception {
		server = BackendServer.start();
		// Resetting gives each test an empty backend even when the server instance is shared.
		server.reset();
	}

	/** 等 app 的后台请求（LogicClass、HttpUtil）都结束，把它们交给主线程的结果处理完，免得留到下一个测试 */
	@After
	public void settle() throws Exception {
		waitForRequests();
		// Results handed to the main thread by finished requests run here, inside the test that
		// caused them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 等 app 在后台线程里的请求都结束 */
	protected static void waitForRequests() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
					// A thread counts as busy while any frame of its stack is in the
					// com.dranozo.zdwl.util package, which covers HttpUtil and LogicClass. The
					// waiting thread itself is skipped.
					if (t.getKey() != Thread.currentThread() && Arrays.toString(t.getValue()).contains("com.dranozo.zdwl.util.")) {
						return false;
					}
				}
				return true;
			}
		});
	}

	/** 用 app 的注册接口建账号 */
	protected TSkAccount register(String mobile, String password, int accountType) throws Exception {
		// "0" is passed as the invitation code.
		return register(mobile, password, accountType, "0");
	}

	/** 用 app 的注册接口建账号（先取短信验证码），带邀请码 */
	protected TSkAccount register(String mobile, String password, int accountType, String invitationCode) throws Exception {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("mobile", mobile);
		paramMap.put("send_type", 0);
		// The SMS request runs on the test thread. The code is then read back from the server, not
		// from a message.
		HttpUtil.getJson(paramMap, "sendSMS.send");
		paramMap.put("code", server.smsCode(mobile));
		paramMap.put("account_name", mobile);
		paramMap.put("account_password", password);
		paramMap.put("account_type", accountType);
		paramMap.put("Invitation_code", invitationCode);
		// body.result holds the new account as JSON text.
		String result = new JSONObject(HttpUtil.getJson(paramMap, "userRegister.reg")).getJSONObject("body").getString("result");
		return new Gson().fromJson(result, TSkAccount.class);
	}

	/** 用 app 的登录接口登录，返回 login_status */
	protected String login(String mobile, String password) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("account_name", mobile);
		map.put("account_password", password);
		// Login always sends account_type 1, whatever type was registered.
		map.put("account_type", 1);
		String result = new JSONObject(HttpUtil.getJson(map, "userLogin.login")).getJSONObject("body").getString("Object");
		return new Gson().fromJson(result, TSkAccount.class).getLogin_status();
	}

	/** 把账号存入 app 的 SharedPreferences，如同登录之后 */
	protected void signIn(TSkAccount account) {
		// commit writes synchronously, so code that reads AccountId next sees it.
		RuntimeEnvironment.getApplication().getSharedPreferences("dranozo", Context.MODE_PRIVATE).edit()
				.putLong("AccountId", account.getAccountId()).putString("accountName", account.getAccountName()).commit();
	}

	/** 跑主线程消息，直到条件成立（后台线程的请求有结果） */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// A ten-second deadline. Each round sleeps 20 ms of real time and advances the main looper
		// by 20 ms, so a condition that never holds fails after about 500 rounds.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("等待超时");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** 在最近弹出的选择框的网格里点 text 这一项 */
	protected static void pick(String text) {
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_setcar);
		ListAdapter adapter = grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row view is built fresh, without convertView, just to read its label. Its
			// position is passed as both the position and the id.
			View item = adapter.getView(i, null, grid);
			if (text.equals(((TextView) item.findViewById(R.id.tv_name)).getText().toString())) {
				grid.performItemClick(item, i, i);
				return;
			}
		}
		throw new AssertionError("选择框里没有 " + text);
	}

	/** 等界面的后台请求结束（进度框关闭） */
	protected static void waitForProgress() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				// With no dialog shown yet, waiting continues.
				return dialog != null && !dialog.isShowing();
			}
		});
	}

	/** 等到出现这条 Toast */
	protected static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Matches any toast shown so far with exactly this text.
				return ShadowToast.showedToast(text);
			}
		});
	}
}
