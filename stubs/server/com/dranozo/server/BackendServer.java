package com.dranozo.server;

import com.dranozo.engine.data.message.TSkMessageText;
import com.dranozo.engine.data.user.TSkAccount;
import com.dranozo.zdwl.common.MyConstant;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * zdwl 后台的替身：JDK 自带的 HTTP 服务，数据全在内存里。
 * 在 MyConstant.SERVER 指向的本机端口上应答 POST /api/接口名（参数为 json），
 * 应答的外壳为 {"head":{"error_code":0,"error_msg":""},"body":{...}}。
 * 短信网关的替身：验证码打印在控制台上。
 */
public class BackendServer {
	private static BackendServer running;
	private final Gson gson = new Gson();
	private final Random random = new Random();
	private HttpServer server;

	final Map<String, TSkAccount> accounts = new LinkedHashMap<String, TSkAccount>();
	/** 每个手机号申请验证码的次数，及最近发出的验证码（短信网关的替身） */
	final Map<String, Integer> smsTimes = new HashMap<String, Integer>();
	final Map<String, String> smsCodes = new HashMap<String, String>();
	/** 消息及其所属账号 */
	final List<TSkMessageText> messages = new ArrayList<TSkMessageText>();
	final Map<Integer, Long> messageOwner = new HashMap<Integer, Long>();
	private long nextAccountId = 1000;
	private int nextTextId = 1;

	/** 启动（已启动则返回同一个），端口取自 MyConstant.SERVER */
	public static synchronized BackendServer start() throws Exception {
		if (running == null) {
			BackendServer backend = new BackendServer();
			backend.server = HttpServer.create(new InetSocketAddress("localhost", new URL(MyConstant.SERVER).getPort()), 0);
			backend.server.createContext("/api/", backend::handle);
			backend.server.start();
			running = backend;
		}
		return running;
	}

	/** 清空全部数据 */
	public synchronized void reset() {
		accounts.clear();
		smsTimes.clear();
		smsCodes.clear();
		messages.clear();
		messageOwner.clear();
	}

	private void handle(HttpExchange exchange) {
		try {
			String method = exchange.getRequestURI().getPath().substring("/api/".length());
			Map<String, Object> params = gson.fromJson(read(exchange.getRequestBody()), new TypeToken<Map<String, Object>>() {
			}.getType());
			if (params == null) {
				params = new HashMap<String, Object>();
			}
			Map<String, Object> head = new LinkedHashMap<String, Object>();
			Map<String, Object> body;
			synchronized (this) {
				body = answer(method, params);
			}
			head.put("error_code", body == null ? 1 : 0);
			head.put("error_msg", body == null ? "no such api: " + method : "");
			Map<String, Object> envelope = new LinkedHashMap<String, Object>();
			envelope.put("head", head);
			envelope.put("body", body == null ? new HashMap<String, Object>() : body);
			byte[] out = gson.toJson(envelope).getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			exchange.sendResponseHeaders(200, out.length);
			OutputStream os = exchange.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			exchange.close();
		}
	}

	private Map<String, Object> answer(String method, Map<String, Object> p) {
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		switch (method) {
		case "sendSMS.send": {
			String mobile = str(p, "mobile");
			boolean exists = accounts.containsKey(mobile);
			int times = smsTimes.containsKey(mobile) ? smsTimes.get(mobile) : 0;
			String result;
			if (num(p, "send_type") == 1 && !exists) {
				result = "0001";// 找回密码：用户不存在
			} else if (num(p, "send_type") == 0 && exists) {
				result = "0003";// 注册：用户已存在
			} else if (times >= 10) {
				result = "4085";
			} else {
				smsTimes.put(mobile, times + 1);
				result = String.format("%06d", random.nextInt(1000000));
				smsCodes.put(mobile, result);
				System.out.println("[短信] " + mobile + " 验证码 " + result);
			}
			body.put("result:", result);
			return body;
		}
		case "userIsExist.login": {
			TSkAccount account = accounts.get(str(p, "account_name"));
			body.put("result:", account == null ? "0001" : isLocked(account) ? "0002" : "0000");
			return body;
		}
		case "userRegister.reg": {
			String name = str(p, "account_name");
			TSkAccount account = accounts.get(name);
			String status = "0003";// 用户已存在
			if (account == null) {
				account = new TSkAccount();
				account.setAccountId(nextAccountId++);
				account.setAccountName(name);
				account.setAccountPassword(str(p, "account_password"));
				account.setAccountType(num(p, "account_type"));
				account.setInvitationCode(str(p, "Invitation_code"));
				account.setNickName(name);
				account.setPerfectionDegree(0);
				account.setLoginTimes(0);
				account.setIsLock(0);
				account.setIsOnline(0);
				account.setCrtDate(now());
				accounts.put(name, account);
				status = "0000";
			}
			body.put("result", withStatus(account, status));
			return body;
		}
		case "userLogin.login": {
			TSkAccount account = accounts.get(str(p, "account_name"));
			String status;
			if (account == null) {
				account = new TSkAccount();
				status = "1";
			} else if (isLocked(account)) {
				status = "2";
			} else if (account.getAccountPassword().equals(str(p, "account_password"))) {
				account.setLoginTimes(0);
				status = "0";
			} else {
				// 密码错3次提示，错6次锁定
				int wrong = account.getLoginTimes() + 1;
				account.setLoginTimes(wrong);
				account.setIsLock(wrong >= 6 ? 1 : 0);
				status = wrong >= 6 ? "2" : wrong == 3 ? "4" : "5";
			}
			body.put("Object", withStatus(account, status));
			return body;
		}
		case "userPassForget.upd": {
			TSkAccount account = accounts.get(str(p, "account_name"));
			if (account == null) {
				body.put("result", "0001");
			} else {
				account.setAccountPassword(str(p, "account_password"));
				account.setLoginTimes(0);
				account.setIsLock(0);
				body.put("result", "0000");
			}
			return body;
		}
		case "kickAll.upd": {
			// 挤出其他地方的登录：只留当前这一处在线
			TSkAccount account = accounts.get(str(p, "account_name"));
			if (account != null) {
				account.setIsOnline(1);
			}
			body.put("result", account == null ? "0001" : "0000");
			return body;
		}
		case "getMessageByAccountID.get": {
			long accountId = num(p, "accountid");
			int status = num(p, "status");
			List<TSkMessageText> found = new ArrayList<TSkMessageText>();
			for (int i = messages.size() - 1; i >= 0; i--) {// 新的在前
				TSkMessageText m = messages.get(i);
				if (messageOwner.get(m.getTextid()) == accountId && (status == -1 || m.getStatus() == status)) {
					found.add(m);
				}
			}
			int start = Math.min(num(p, "startLimit"), found.size());
			body.put("Object", found.subList(start, Math.min(found.size(), start + num(p, "pageSize"))));
			return body;
		}
		case "updMessStaus.upd": {
			List<String> ids = Arrays.asList(str(p, "ids").split(","));
			for (TSkMessageText m : messages) {
				if (ids.contains(String.valueOf(m.getTextid()))) {
					m.setStatus(num(p, "status"));
				}
			}
			body.put("Object", "0000");
			return body;
		}
		case "delMessStaus.upd": {
			List<String> ids = Arrays.asList(str(p, "ids").split(","));
			for (int i = messages.size() - 1; i >= 0; i--) {
				if (ids.contains(String.valueOf(messages.get(i).getTextid()))) {
					messageOwner.remove(messages.remove(i).getTextid());
				}
			}
			body.put("Object", "0000");
			return body;
		}
		default:
			return null;
		}
	}

	/** 给账号发一条消息（订单、抢单等事件调用） */
	public synchronized TSkMessageText addMessage(long accountId, String titel, String text) {
		TSkMessageText m = new TSkMessageText();
		m.setTextid(nextTextId++);
		m.setTitel(titel);
		m.setText(text);
		m.setStatus(0);
		m.setTime_str(now());
		messages.add(m);
		messageOwner.put(m.getTextid(), accountId);
		return m;
	}

	/** 发到这个手机号的最近一条验证码 */
	public synchronized String smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	public synchronized TSkAccount account(String accountName) {
		return accounts.get(accountName);
	}

	/** 账号连同登录状态（TSkAccount.setLogin_status 不存值，故在 json 上加） */
	private JsonObject withStatus(TSkAccount account, String status) {
		JsonObject json = gson.toJsonTree(account).getAsJsonObject();
		json.addProperty("login_status", status);
		return json;
	}

	private boolean isLocked(TSkAccount account) {
		return account.getIsLock() != null && account.getIsLock() == 1;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private static String str(Map<String, Object> p, String key) {
		Object v = p.get(key);
		return v == null ? "" : v instanceof Double ? String.valueOf(((Double) v).longValue()) : v.toString();
	}

	private static int num(Map<String, Object> p, String key) {
		String v = str(p, key);
		return "".equals(v) ? 0 : Integer.parseInt(v);
	}

	private static String read(InputStream is) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buff = new byte[4096];
		int len;
		while ((len = is.read(buff)) > 0) {
			bos.write(buff, 0, len);
		}
		return bos.toString("UTF-8");
	}
}
