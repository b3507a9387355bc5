package com.dranozo.server;

import com.dranozo.engine.data.TYwOrderCargoPlanDetails;
import com.dranozo.engine.data.TYwOrderOrcode;
import com.dranozo.engine.data.common.TSkLineminprice;
import com.dranozo.engine.data.message.TSkMessageText;
import com.dranozo.engine.data.user.TSkAccount;
import com.dranozo.zdwl.common.MyConstant;
import com.dranozo.zdwl.util.MD5;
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
 * 短信网关的替身：验证码打印在控制台上。密码存 MD5 摘要，如同 app 存下的那样。
 * 图片：POST /upload/文件名 存下图片，应答 {"msg":"upload/存储名,存储名"}；GET /upload/存储名 取回。
 */
public class BackendServer {
	/**
	 * One server per JVM: start() hands back this instance, and data is cleared with reset()
	 * rather than by restarting.
	 */
	private static BackendServer running;
	private final Gson gson = new Gson();
	private final Random random = new Random();
	private HttpServer server;

	/**
	 * Keyed by account name, which is the phone number; updUserTel.upd re-keys an account when the
	 * number changes.
	 */
	final Map<String, TSkAccount> accounts = new LinkedHashMap<String, TSkAccount>();
	/** 每个手机号申请验证码的次数，及最近发出的验证码（短信网关的替身） */
	final Map<String, Integer> smsTimes = new HashMap<String, Integer>();
	final Map<String, String> smsCodes = new HashMap<String, String>();
	/** 消息及其所属账号 */
	final List<TSkMessageText> messages = new ArrayList<TSkMessageText>();
	/**
	 * Maps text id to owning account id. addMessage fills both maps and delMessStaus.upd empties
	 * both; lookups unbox the owner, so every message needs an entry here.
	 */
	final Map<Integer, Long> messageOwner = new HashMap<Integer, Long>();
	/** 车辆、车主认证信息、发布的线路：接口参数原样存下，再加上服务端给的字段 */
	final List<Map<String, Object>> cars = new ArrayList<Map<String, Object>>();
	final Map<Long, Map<String, Object>> accountInfos = new HashMap<Long, Map<String, Object>>();
	final List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
	/** 运单的货物明细，及各件货物的条码 */
	final List<TYwOrderCargoPlanDetails> cargoPlans = new ArrayList<TYwOrderCargoPlanDetails>();
	final List<TYwOrderOrcode> orcodes = new ArrayList<TYwOrderOrcode>();
	/** 订单：trade.add 的参数，加上状态 tradeStatus、车主 driverId 等；状态 0 待付款 1 待接单 2 已接单 3 已到货 4 待评价 5 已评价 6 已取消 7 已拒绝 */
	final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
	/** 账户可用余额 */
	final Map<Long, Double> balances = new HashMap<Long, Double>();
	/** 评价 */
	final List<Map<String, Object>> evaluations = new ArrayList<Map<String, Object>>();
	/**
	 * 抢单：货主发布的抢单（id，状态 1 待抢单 2 已抢单 3 已支付 4 已取消），及推送给各车主的抢单线路
	 * （line_id，状态 1 待抢单 2 已抢单 3 已支付 7 已取消）
	 */
	final List<Map<String, Object>> grabReleases = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> grabLines = new ArrayList<Map<String, Object>>();
	/** 交易记录：queryType 1 收入 2 消费 3 提现 4 充值 */
	final List<Map<String, Object>> deals = new ArrayList<Map<String, Object>>();
	/** 银行卡、发票、保险 */
	final List<Map<String, Object>> cards = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> invoices = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> insurances = new ArrayList<Map<String, Object>>();
	/** 待到账的充值：单号 -> 账号、金额、途径 */
	final Map<String, Map<String, Object>> recharges = new HashMap<String, Map<String, Object>>();
	/** 已转入余额的邀请奖励 */
	final Map<Long, Integer> exchangedRewards = new HashMap<Long, Integer>();
	/** 最新版本：版本号、下载地址、是否强制更新 */
	private Map<String, Object> version = new LinkedHashMap<String, Object>();
	/** 货主资料、渠道商的 6 位推荐码 */
	final Map<Long, Map<String, Object>> shipperInfos = new HashMap<Long, Map<String, Object>>();
	final List<String> agents = new ArrayList<String>();
	/** 广告（推广的线路） */
	final List<Map<String, Object>> ads = new ArrayList<Map<String, Object>>();
	/** 常用收货联系人（下单时保存） */
	final List<Map<String, Object>> contacts = new ArrayList<Map<String, Object>>();
	/** 头像 */
	final Map<Long, String> headPics = new HashMap<Long, String>();
	/** 车主最近一次报告的位置 */
	final Map<Long, Map<String, Object>> positions = new HashMap<Long, Map<String, Object>>();
	/** 上传的图片：存储名 -> 内容 */
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	/**
	 * reset() leaves these counters alone, so ids keep rising across tests in one JVM; account ids
	 * start at 1000.
	 */
	private long nextAccountId = 1000;
	private int nextTextId = 1;
	private long nextCarId = 1;
	private long nextLineId = 1;
	private int nextPlanId = 1;
	private int nextUploadId = 1;
	/**
	 * Grab releases, grab lines, bank cards and ads all draw their ids from this one counter.
	 */
	private long nextGrabId = 1;

	/** 启动（已启动则返回同一个），端口取自 MyConstant.SERVER */
	public static synchronized BackendServer start() throws Exception {
		// Starts on the first call only; later calls return the running server.
		if (running == null) {
			BackendServer backend = new BackendServer();
			// Only the port of MyConstant.SERVER is used. A URL without a port gives -1, which
			// InetSocketAddress rejects with IllegalArgumentException.
			backend.server = HttpServer.create(new InetSocketAddress("localhost", new URL(MyConstant.SERVER).getPort()), 0);
			backend.server.createContext("/api/", backend::handle);
			backend.server.createContext("/upload/", backend::upload);
			backend.server.createContext("/styles/bxpdf/", backend::policy);
			// reset() runs before start so the default version and its apk are in place for the
			// first request.
			backend.reset();
			backend.server.start();
			// Set only after a successful start, so a failed start leaves it null and the next
			// call tries again.
			running = backend;
		}
		return running;
	}

	/** 清空全部数据 */
	public synchronized void reset() {
		// Clears all records, then republishes version 1.0 unforced; uploads is cleared first so
		// the stored apk survives.
		accounts.clear();
		smsTimes.clear();
		smsCodes.clear();
		messages.clear();
		messageOwner.clear();
		cars.clear();
		accountInfos.clear();
		lines.clear();
		cargoPlans.clear();
		orcodes.clear();
		uploads.clear();
		orders.clear();
		balances.clear();
		evaluations.clear();
		grabReleases.clear();
		grabLines.clear();
		positions.clear();
		deals.clear();
		cards.clear();
		invoices.clear();
		insurances.clear();
		exchangedRewards.clear();
		recharges.clear();
		shipperInfos.clear();
		ads.clear();
		headPics.clear();
		contacts.clear();
		agents.clear();
		publishVersion("1.0", 0);
	}

	/** 图片的上传与取回 */
	private void upload(HttpExchange exchange) {
		// POST ignores the sent file name and stores the body as imgN.jpg, answering
		// "upload/imgN.jpg,imgN.jpg"; a GET for an unknown name gives 404.
		try {
			byte[] out;
			int status = 200;
			// The lock covers only the data; the response is written outside it.
			synchronized (this) {
				if ("POST".equals(exchange.getRequestMethod())) {
					String name = "img" + (nextUploadId++) + ".jpg";
					uploads.put(name, readBytes(exchange.getRequestBody()));
					Map<String, Object> answer = new HashMap<String, Object>();
					answer.put("msg", "upload/" + name + "," + name);
					out = gson.toJson(answer).getBytes("UTF-8");
				} else {
					out = uploads.get(exchange.getRequestURI().getPath().substring("/upload/".length()));
					if (out == null) {
						out = new byte[0];
						status = 404;
					}
				}
			}
			// -1 tells HttpServer there is no body; 0 would mean a chunked body.
			exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
			OutputStream os = exchange.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Closing the exchange on any failure keeps the client from waiting on a half-written
			// response.
			exchange.close();
		}
	}

	/**
	 * Every known method answers HTTP 200 with error_code 0; an unknown one also gets 200, but
	 * with error_code 1 and an empty body.
	 */
	private void handle(HttpExchange exchange) {
		try {
			String method = exchange.getRequestURI().getPath().substring("/api/".length());
			// Gson reads every JSON number in this map as a Double, which is why str() and num()
			// truncate values.
			Map<String, Object> params = gson.fromJson(read(exchange.getRequestBody()), new TypeToken<Map<String, Object>>() {
			}.getType());
			// An empty request body parses to null.
			if (params == null) {
				params = new HashMap<String, Object>();
			}
			Map<String, Object> head = new LinkedHashMap<String, Object>();
			Map<String, Object> body;
			synchronized (this) {
				// The public helpers are synchronized on this as well, so test calls and requests
				// take the same lock.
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

	/** 保单的 pdf：GET /styles/bxpdf/ZDWDJ_保单号.pdf */
	private void policy(HttpExchange exchange) {
		try {
			// The prefix and ".pdf" are stripped to leave the policy number: ZDWDJ_PNORD-1.pdf
			// gives PNORD-1, which trade.add stores for order ORD-1. A path shorter than the
			// prefix throws, and the exchange is just closed.
			String name = exchange.getRequestURI().getPath().substring("/styles/bxpdf/ZDWDJ_".length()).replace(".pdf", "");
			Map<String, Object> insurance;
			synchronized (this) {
				insurance = first(find(insurances, "policy_number", name));
			}
			byte[] out = insurance == null ? new byte[0] : pdf("Policy " + name + " order " + insurance.get("outTradeNo"));
			// An unknown policy gives 404 with no body.
			exchange.sendResponseHeaders(out.length == 0 ? 404 : 200, out.length == 0 ? -1 : out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		} catch (Exception e) {
			e.printStackTrace();
			exchange.close();
		}
	}

	/** 只有一行文字的 pdf */
	private static byte[] pdf(String text) throws Exception {
		// Builds a one-page PDF-1.4 by hand: catalog, page tree, page, content stream and
		// Helvetica font are objects 1 to 5.
		String stream = "BT /F1 12 Tf 50 750 Td (" + text + ") Tj ET";
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		// Six xref entries, the free object 0 and objects 1 to 5, matching /Size 6.
		StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			// Each offset is the length so far, taken before the object is appended, written as a
			// 10-digit offset.
			xref.append(String.format("%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		// startxref must point at the "xref" keyword, so its offset is taken before the table is
		// appended.
		int start = pdf.length();
		pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
		// ISO-8859-1 writes one byte per char, with unmappable chars as '?', so the char offsets
		// above stay byte offsets.
		return pdf.toString().getBytes("ISO-8859-1");
	}

	/**
	 * Returns the body for method, or null when the method is unknown. Runs under the server lock.
	 */
	private Map<String, Object> answer(String method, Map<String, Object> p) {
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		switch (method) {
		case "sendSMS.send": {
			String mobile = str(p, "mobile");
			boolean exists = accounts.containsKey(mobile);
			int times = smsTimes.containsKey(mobile) ? smsTimes.get(mobile) : 0;
			String result;
			// send_type 1 needs an existing account and 0 a new one; any other type skips both
			// checks.
			if (num(p, "send_type") == 1 && !exists) {
				result = "0001";// 找回密码：用户不存在
			} else if (num(p, "send_type") == 0 && exists) {
				result = "0003";// 注册：用户已存在
			} else if (times >= 10) {
				result = "4085";
			} else {
				smsTimes.put(mobile, times + 1);
				// Six digits with leading zeros, e.g. 42 becomes "000042". A new code replaces the
				// last one, so only the latest is accepted.
				smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
				System.out.println("[短信] " + mobile + " 验证码 " + smsCodes.get(mobile));
				result = "0000";// 验证码只发短信，由后台核对
			}
			body.put("result:", result);
			return body;
		}
		case "userIsExist.login": {
			TSkAccount account = accounts.get(str(p, "account_name"));
			// 0001 means no such account, 0002 locked, 0000 otherwise.
			body.put("result:", account == null ? "0001" : isLocked(account) ? "0002" : "0000");
			return body;
		}
		case "userRegister.reg": {
			String name = str(p, "account_name");
			TSkAccount account = accounts.get(name);
			String status = "0003";// 用户已存在
			// A wrong code answers with an empty TSkAccount and status 0005; nothing is stored.
			if (account == null && !smsOk(name, str(p, "code"))) {
				account = new TSkAccount();
				status = "0005";// 验证码不一致
			} else if (account == null) {
				account = new TSkAccount();
				account.setAccountId(nextAccountId++);
				account.setAccountName(name);
				// Only the MD5 of the password is kept; login and password changes compare MD5s.
				account.setAccountPassword(MD5.getMD5(str(p, "account_password")));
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
			} else if (account.getAccountPassword().equals(MD5.getMD5(str(p, "account_password")))) {
				account.setLoginTimes(0);
				status = "0";
			} else {
				// 密码错3次提示，错6次锁定
				int wrong = account.getLoginTimes() + 1;
				account.setLoginTimes(wrong);
				account.setIsLock(wrong >= 6 ? 1 : 0);
				// Wrong tries 1, 2, 4 and 5 give "5", the 3rd gives "4", and the 6th and later
				// lock the account and give "2"; a right password resets the count.
				status = wrong >= 6 ? "2" : wrong == 3 ? "4" : "5";
			}
			body.put("Object", withStatus(account, status));
			return body;
		}
		case "userPassForget.upd": {
			TSkAccount account = accounts.get(str(p, "account_name"));
			if (account == null) {
				body.put("result", "0001");
			} else if (!smsOk(account.getAccountName(), str(p, "code"))) {
				body.put("result", "0005");// 验证码不一致
			} else {
				account.setAccountPassword(MD5.getMD5(str(p, "account_password")));
				account.setLoginTimes(0);
				// Resetting the password also unlocks the account and clears the wrong-try count.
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
			// Newest first; status -1 returns every status.
			for (int i = messages.size() - 1; i >= 0; i--) {// 新的在前
				TSkMessageText m = messages.get(i);
				if (messageOwner.get(m.getTextid()) == accountId && (status == -1 || m.getStatus() == status)) {
					found.add(m);
				}
			}
			body.put("Object", page(found, p));
			return body;
		}
		case "updMessStaus.upd": {
			// Ids are compared as strings, so "3,5" matches text ids 3 and 5, but " 5" with a
			// space matches nothing.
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
			// Walking backwards keeps the indices valid while removing.
			for (int i = messages.size() - 1; i >= 0; i--) {
				if (ids.contains(String.valueOf(messages.get(i).getTextid()))) {
					messageOwner.remove(messages.remove(i).getTextid());
				}
			}
			body.put("Object", "0000");
			return body;
		}
		case "carServicing.reg": {
			long accountId = num(p, "accountId");
			String result;
			// Plate numbers are unique across all accounts.
			if (car(str(p, "plateNumber")) != null) {
				result = "0008";// 车牌号已经存在
			} else if (find(cars, "accountId", accountId).size() >= 10) {
				result = "0010";// 最多可以添加10辆车
			} else {
				// Stored params keep Gson's Doubles; str() and num() turn them back into integers.
				Map<String, Object> car = new LinkedHashMap<String, Object>(p);
				car.put("id", nextCarId++);
				cars.add(car);
				result = "0000";
			}
			body.put("result", result);
			return body;
		}
		case "SelectUserCarInfoByAccountID.get": {
			// isUse、isChecked 为 -1 时不限
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> car : find(cars, "accountId", num(p, "accountId"))) {
				if ((num(p, "isUse") == -1 || num(car, "isUse") == num(p, "isUse"))
						&& (num(p, "isChecked") == -1 || num(car, "isChecked") == num(p, "isChecked"))) {
					found.add(car);
				}
			}
			body.put("Object", found);
			return body;
		}
		case "SelectUserCarInfoByPlateNumber.get":
			body.put("Object", car(str(p, "plateNumber")));
			return body;
		case "carEditforApp.edit": {
			// This API sends the id as "Id"; carLicenseServicing.reg sends "id".
			Map<String, Object> car = first(find(cars, "id", num(p, "Id")));
			if (car != null) {
				copy(p, car, "provinceName", "cityName", "districtName", "streetName", "address", "carTel");
			}
			body.put("result", car == null ? "9999" : "0000");
			return body;
		}
		case "carLicenseServicing.reg": {
			// 提交行驶证，等待后台认证
			Map<String, Object> car = first(find(cars, "id", num(p, "id")));
			if (car != null) {
				// isChecked comes from the request itself.
				copy(p, car, "isChecked", "driveLicensePath", "driveLicensePath2", "driveLicensePath3", "driveLicensePath4");
			}
			body.put("result", car == null ? "9999" : "0000");
			return body;
		}
		case "selectAccountInfoByAccountID.get":
			// The cast is needed: the map is keyed by Long, and an int key would box to Integer
			// and never match.
			body.put("Object", accountInfos.get((long) num(p, "accountId")));
			return body;
		case "userServicing.reg": {
			long accountId = num(p, "accountId");
			String license = str(p, "drivingLicense");
			String result = "0000";
			for (Map.Entry<Long, Map<String, Object>> e : accountInfos.entrySet()) {
				// An empty licence number skips the check, and the account's own earlier entry
				// does not count as a duplicate.
				if (!"".equals(license) && e.getKey() != accountId && license.equals(str(e.getValue(), "drivingLicense"))) {
					result = "0012";// 驾驶证号已存在
				}
			}
			if ("0000".equals(result)) {
				// A resubmission replaces the whole entry and puts it back to isChecked 1.
				Map<String, Object> info = new LinkedHashMap<String, Object>(p);
				info.put("isChecked", 1);// 认证中
				accountInfos.put(accountId, info);
			}
			body.put("result", result);
			return body;
		}
		case "TransportLineRelease.insert": {
			Map<String, Object> car = car(str(p, "plateNumber"));
			String result;
			// The car must belong to the caller and be approved (isChecked 2, set by approveCar).
			if (car == null || num(car, "accountId") != num(p, "accountId") || num(car, "isChecked") != 2) {
				result = "0001";// 不是本人已认证的车
			} else if (find(lines, "plateNumber", str(p, "plateNumber")).size() >= 5) {
				result = "0002";// 每辆车只能发布五条线路
			} else {
				Map<String, Object> line = new LinkedHashMap<String, Object>(p);
				line.put("id", nextLineId++);
				copy(car, line, "carType", "carTypeName", "carLenght", "carLenghtName", "carLoadSquare", "carLoadTon", "carTel");
				// Remaining load and volume start at the car's full capacity; room() moves them as
				// orders come and go.
				line.put("loadtonsurplus", car.get("carLoadTon"));
				line.put("loadsquaresurplus", car.get("carLoadSquare"));
				lines.add(line);
				result = "0000";
			}
			body.put("Object", result);
			return body;
		}
		case "SelectTransportLineReleaseByAccountID.get": {
			List<Map<String, Object>> found = newestFirst(find(lines, "accountId", num(p, "accountId")), num(p, "line_type"));
			// totalCount is the full match count, taken before paging.
			body.put("totalCount", found.size());
			body.put("Object", page(found, p));
			return body;
		}
		case "SelectTransportLineReleaseByPlateNumber.get": {
			List<Map<String, Object>> found = newestFirst(find(lines, "plateNumber", str(p, "plateNumber")), num(p, "lineType"));
			body.put("totalCount", found.size());
			body.put("Object", found);
			return body;
		}
		case "LineminpriceForRelease.get": {
			// 同一起止城市已发布线路的按吨运费：最低价与均价；没有则为 null
			int min = Integer.MAX_VALUE, sum = 0, count = 0;
			for (Map<String, Object> line : find(lines, "lineBeginName2", str(p, "beginName2"))) {
				// The line's lineEndName5 is matched against the request's endName2.
				if (str(line, "lineEndName5").equals(str(p, "endName2")) && num(line, "priceTon") > 0) {
					// Prices that arrive as JSON numbers are truncated by num(): 120.9 counts as
					// 120.
					min = Math.min(min, num(line, "priceTon"));
					sum += num(line, "priceTon");
					count++;
				}
			}
			TSkLineminprice price = null;
			if (count > 0) {
				price = new TSkLineminprice();
				price.setLineBeginName(str(p, "beginName2"));
				price.setLineEndName(str(p, "endName2"));
				price.setMinprice(min);
				// Integer division: prices 100 and 151 give an average of 125.
				price.setAvgprice(sum / count);
			}
			body.put("Object", price);
			return body;
		}
		case "FindLineByReleaseId.get":
			body.put("Object", first(find(lines, "id", num(p, "id"))));
			return body;
		case "UpdateTransportLineReleaseByID.upd": {
			Map<String, Object> line = first(find(lines, "id", num(p, "Id")));
			if (line != null) {
				// Request keys are snake case here, but the line stores them in camel case.
				line.put("priceVehicle", p.get("price_vehicle"));
				line.put("priceTon", p.get("price_ton"));
				line.put("priceSquare", p.get("price_square"));
				copy(p, line, "loadtonsurplus", "loadsquaresurplus");
			}
			// "1" means updated, "0" no such line.
			body.put("Object", line == null ? "0" : "1");
			return body;
		}
		case "DelReleaseLine.del": {
			// 存在订单（7777）或广告（5555）的线路不能删除
			Map<String, Object> line = first(find(lines, "id", num(p, "id")));
			// Orders are checked before ads; 6666 means deleted, 9999 no such line.
			String result = line == null ? "9999" : !find(orders, "transId", num(p, "id")).isEmpty() ? "7777"
					: !find(ads, "note1", num(p, "id")).isEmpty() ? "5555" : "6666";
			if ("6666".equals(result)) {
				lines.remove(line);
			}
			body.put("Object", result);
			return body;
		}
		case "findCargoPlanInfoDetails.get": {
			List<TYwOrderCargoPlanDetails> found = new ArrayList<TYwOrderCargoPlanDetails>();
			for (TYwOrderCargoPlanDetails plan : cargoPlans) {
				if (plan.getOut_trade_no().equals(str(p, "out_trade_no"))) {
					found.add(plan);
				}
			}
			body.put("Object", found);
			return body;
		}
		case "findSingleOrderAllOrcodeByPlanId.get": {
			List<TYwOrderOrcode> found = new ArrayList<TYwOrderOrcode>();
			for (TYwOrderOrcode code : orcodes) {
				if (code.getPlan_id() == num(p, "plan_id")) {
					found.add(code);
				}
			}
			body.put("Object", found);
			return body;
		}
		case "updOrcodeStatus.upd": {
			// 扫码：inOrOut 1 入库，2 出库；一票货物的条码都扫过后，货物明细记为扫码完成
			boolean in = num(p, "inOrOut") == 1;
			String result = "0001";// 不是本运单的条码
			// After the loop, done is true only if every code of the plan is scanned in this
			// direction; e.g. the third of three codes marks the plan.
			boolean done = true;
			for (TYwOrderOrcode code : orcodes) {
				if (code.getPlan_id() != num(p, "plan_id")) {
					continue;
				}
				if (code.getOr_code().equals(str(p, "or_code"))) {
					// A repeat scan answers 0002 and changes nothing.
					if ((in ? code.getIn_status() : code.getOut_status()) == 2) {
						result = "0002";// 已扫过
					} else if (in) {
						code.setIn_status(2);
						code.setIn_timeStr(now());
						result = "0000";
					} else {
						code.setOut_status(2);
						code.setOut_timeStr(now());
						result = "0000";
					}
				}
				done &= (in ? code.getIn_status() : code.getOut_status()) == 2;
			}
			for (TYwOrderCargoPlanDetails plan : cargoPlans) {
				if (done && plan.getPlan_id() == num(p, "plan_id")) {
					if (in) {
						plan.setStatus_in(2);
					} else {
						plan.setStatus_out(2);
					}
				}
			}
			body.put("result", result);
			return body;
		}
		case "trade.add": {
			Map<String, Object> car = car(str(p, "plateNumber"));
			// An unknown plate, or an outTradeNo already in use, gives 0001 and stores nothing.
			if (car == null || order(str(p, "outTradeNo")) != null) {
				body.put("Object", "0001");
				return body;
			}
			Map<String, Object> order = new LinkedHashMap<String, Object>(p);
			if ("".equals(str(p, "shipmentTime"))) {
				// Dropped so the order holds no shipmentTime at all rather than an empty one.
				order.remove("shipmentTime");
			}
			// The driver is whoever owns the plate.
			order.put("driverId", car.get("accountId"));
			order.put("totalmoney", p.get("totalFee"));
			order.put("tradeStatus", 0);
			order.put("orderstime", now());
			orders.add(order);
			// Reserves the order's weight and volume on the line named by transId, if there is
			// one.
			room(order, -1);
			if (!"".equals(str(p, "invoiceinfo"))) {
				// invoiceinfo and insureinfo arrive as JSON strings inside the JSON request.
				Map<String, Object> invoice = gson.fromJson(str(p, "invoiceinfo"), LinkedHashMap.class);
				invoice.put("totalMoney", p.get("totalFee"));
				invoice.put("printflag", 0);
				invoices.add(invoice);
			}
			if (!"".equals(str(p, "insureinfo"))) {
				Map<String, Object> insurance = gson.fromJson(str(p, "insureinfo"), LinkedHashMap.class);
				// This policy number is what /styles/bxpdf/ serves as a pdf.
				insurance.put("policy_number", "PN" + str(p, "outTradeNo"));
				insurance.put("crt_date", now());
				insurances.add(insurance);
			}
			// A contact is saved once per account and phone number.
			if (num(p, "saveContactFlag") == 1 && find(find(contacts, "account_id", num(p, "accountId")), "contact",
					str(p, "consigneeCon")).isEmpty()) {
				Map<String, Object> contact = new LinkedHashMap<String, Object>();
				contact.put("account_id", num(p, "accountId"));
				contact.put("consignee", p.get("consignee"));
				contact.put("contact", p.get("consigneeCon"));
				contact.put("address", p.get("consigneeAdd"));
				contacts.add(contact);
			}
			addMessage(num(car, "accountId"), "线路预定", "您的线路有新的订单：" + str(p, "outTradeNo"));
			body.put("Object", "0000");
			return body;
		}
		case "tradeMulti.get":// 货主的订单
		case "tradeMultiC.get": {// 车主的订单
			// Same query for both sides; only the owning key differs. Status -1 returns every
			// status.
			String owner = "tradeMulti.get".equals(method) ? "accountId" : "driverId";
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> order : find(orders, owner, num(p, "accountId"))) {
				if (num(p, "tradeStatus") == -1 || num(order, "tradeStatus") == num(p, "tradeStatus")) {
					found.add(0, order);// 新的在前
				}
			}
			body.put("Object", page(found, p));
			return body;
		}
		case "FindCheckTradeinfo.get": {
			Map<String, Object> order = order(str(p, "outTradeNo"));
			Map<String, Object> check = null;
			if (order != null) {
				// Precondition: the shipper account and the car on the order still exist.
				TSkAccount shipper = accountById(num(order, "accountId"));
				Map<String, Object> car = car(str(order, "plateNumber"));
				Map<String, Object> info = accountInfos.get((long) num(order, "driverId"));
				check = new LinkedHashMap<String, Object>();
				check.put("outTradeNo", order.get("outTradeNo"));
				check.put("plateNum", order.get("plateNumber"));
				copy(order, check, "transBegin", "transEnd", "consignee", "consigneeAdd", "consigneeCon", "money",
						"pickupmoney", "delivermoney", "invoiceflag", "invoicemoney", "insuranceFlag", "insurancemoney", "totalmoney", "paymenttime");
				check.put("crt_date", order.get("orderstime"));
				check.put("spUserName", shipper.getNickName());
				check.put("spConTel", shipper.getAccountName());
				// The driver's verified real name when present, otherwise the driver's nickname.
				check.put("carUserName", info == null ? accountById(num(order, "driverId")).getNickName() : info.get("aiRealName"));
				check.put("carContel", car.get("carTel"));
				check.put("carAddress", str(car, "provinceName") + str(car, "cityName") + str(car, "address"));
			}
			body.put("Object", check);
			return body;
		}
		case "FindCheckAttachTradeinfo.get": {
			Map<String, Object> order = order(str(p, "outTradeNo"));
			body.put("Object", order == null ? new ArrayList<Object>() : gson.fromJson(str(order, "order_lines"), List.class));
			return body;
		}
		case "accountConfirmAccept.add":
			// Accept is 1 to 2, arrive 2 to 3, receive 3 to 4; each needs the exact prior status
			// and messages the other party.
			body.put("Object", step(order(str(p, "outTradeNo")), 1, 2, null, "accountId", "车主已接单"));
			return body;
		case "accountConfirmArrive.add":
			body.put("Object", step(order(str(p, "outTradeNo")), 2, 3, "arrivaltime", "accountId", "车主已确认到货"));
			return body;
		case "accountShipperConfirmReceive.add": {
			Map<String, Object> order = order(str(p, "outTradeNo"));
			String result = step(order, 3, 4, "receipttime", "driverId", "货主已确认收货");
			if ("0000".equals(result)) {// 运费付给车主
				// On receipt the driver is credited the full totalmoney as income (business type
				// 2).
				pay(num(order, "driverId"), money(order), str(order, "outTradeNo"), 2);
			}
			body.put("Object", result);
			return body;
		}
		case "accountReject.add": {
			// 车主拒绝待接单的订单，须有拒绝说明；已付的钱退回货主
			Map<String, Object> order = order(str(p, "outTradeNo"));
			String result = "".equals(str(p, "cancelreasonstr").trim()) ? "0001"
					: step(order, 1, 7, "rejecttime", "accountId", "车主拒绝了订单：" + str(p, "cancelreasonstr"));
			if ("0000".equals(result)) {
				copy(p, order, "cancelreason", "cancelreasonstr");
				// A rejection refunds the full totalmoney to the shipper.
				pay(num(order, "accountId"), money(order), str(order, "outTradeNo"), 4);
			}
			body.put("Object", result);
			return body;
		}
		case "accountShipperCancelOrder.add": {
			// 货主取消未接单的订单；已付款的，扣除 20% 赔给车主，其余退回
			Map<String, Object> order = order(str(p, "outTradeNo"));
			// Read before step(), which changes the status.
			int status = order == null ? -1 : num(order, "tradeStatus");
			String result = step(order, status == 1 ? 1 : 0, 6, "canceltime", "driverId", "货主取消了订单");
			if ("0000".equals(result)) {
				copy(p, order, "cancelreason", "cancelreasonstr");
				if (status == 1) {
					double total = money(order);
					// E.g. a paid total of 100 gives the driver 20 and the shipper 80; an unpaid
					// order (status 0) moves no money.
					pay(num(order, "driverId"), total * 0.2, str(order, "outTradeNo"), 2);
					pay(num(order, "accountId"), total * 0.8, str(order, "outTradeNo"), 4);
				}
			}
			body.put("Object", result);
			return body;
		}
		case "accounts.get": {
			Map<String, Object> accounts = new LinkedHashMap<String, Object>();
			accounts.put("accountId", str(p, "account_id"));
			accounts.put("usedmoney", balance(num(p, "account_id")));
			// Frozen money is always 0 here.
			accounts.put("frozenmoney", 0);
			accounts.put("accountstate", 1);
			body.put("Object", accounts);
			return body;
		}
		case "evaluate.add": {
			// 评价已收货的订单：1 到 5 分，评价内容或标签至少有一项
			Map<String, Object> order = order(str(p, "orderid"));
			// A score outside 1 to 5, or a blank remark with no tags, gives 0001; the order must
			// be in status 4.
			String result = num(p, "score") < 1 || num(p, "score") > 5
					|| "".equals(str(p, "remark").trim()) && "".equals(str(p, "evaluateflag")) ? "0001"
					: step(order, 4, 5, null, "driverId", "货主评价了订单：" + num(p, "score") + "分");
			if ("0000".equals(result)) {
				evaluations.add(new LinkedHashMap<String, Object>(p));
			}
			body.put("Object", result);
			return body;
		}
		case "shipperPushStepOne.get": {
			// 货主发布抢单：找出可推送的车辆（已认证、启用，车型相符），及其车主最近的位置
			List<Map<String, Object>> candidates = new ArrayList<Map<String, Object>>();
			List<String> plates = new ArrayList<String>();
			for (Map<String, Object> car : cars) {
				// The shipper's own cars are never candidates; a car_type or car_lenght of 0 means
				// any.
				if (num(car, "isChecked") == 2 && num(car, "isUse") == 1 && num(car, "accountId") != num(p, "accountId")
						&& (num(p, "car_type") == 0 || num(car, "carType") == num(p, "car_type"))
						&& (num(p, "car_lenght") == 0 || num(car, "carLenght") == num(p, "car_lenght"))) {
					Map<String, Object> position = positions.get((long) num(car, "accountId"));
					Map<String, Object> candidate = new LinkedHashMap<String, Object>();
					candidate.put("plate_number", car.get("plateNumber"));
					candidate.put("car_type_name", car.get("carTypeName"));
					candidate.put("car_lenght_name", car.get("carLenghtName"));
					candidate.put("car_load_ton", car.get("carLoadTon"));
					candidate.put("con_tel", car.get("carTel"));
					// With no reported position, the candidate gets 0,0 and the car's city.
					candidate.put("latitude", position == null ? 0 : position.get("latitude"));
					candidate.put("longitude", position == null ? 0 : position.get("longitude"));
					candidate.put("location", position == null ? str(car, "cityName") : position.get("location"));
					candidates.add(candidate);
					plates.add(str(car, "plateNumber"));
				}
			}
			// No candidate gives 9999 and records no release.
			if (candidates.isEmpty()) {
				body.put("resultType", "9999");
				return body;
			}
			Map<String, Object> release = new LinkedHashMap<String, Object>(p);
			long id = nextGrabId++;
			release.put("id", id);
			// The order number is "T" plus the current millis plus the id, unique within this
			// server because the id never repeats.
			release.put("out_trade_no", "T" + System.currentTimeMillis() + id);
			release.put("status", 1);
			release.put("crt_dateStr", now());
			// Step two pushes to the plates chosen here.
			release.put("plates", plates);
			grabReleases.add(release);
			body.put("resultType", "0000");
			body.put("tempOrderNo", release.get("out_trade_no"));
			body.put("Object", candidates);
			return body;
		}
		case "shipperPushStepTwo.get": {
			// 推送给第一步找到的车辆：每辆车一条抢单线路
			Map<String, Object> release = first(find(grabReleases, "out_trade_no", str(p, "out_trade_no")));
			// Step two runs once per release; a second call answers 0001.
			if (release == null || !find(grabLines, "grab_id", release.get("id")).isEmpty()) {
				body.put("Object", "0001");
				return body;
			}
			for (Object plate : (List<?>) release.get("plates")) {
				Map<String, Object> car = car(plate.toString());
				Map<String, Object> line = new LinkedHashMap<String, Object>();
				line.put("line_id", nextGrabId++);
				line.put("grab_id", release.get("id"));
				line.put("account_id", num(car, "accountId"));
				line.put("plate_number", plate);
				line.put("status", 1);
				grabLines.add(line);
				addMessage(num(car, "accountId"), "抢单", "有新的抢单：" + str(release, "line_begin_name2") + "—" + str(release, "line_end_name2"));
			}
			body.put("Object", "0000");
			return body;
		}
		case "shipperPushStepThree.get": {
			// 抢单有车主抢到后，货主填写收货信息，生成待付款的订单
			Map<String, Object> release = first(find(grabReleases, "out_trade_no", str(p, "out_trade_no_old")));
			Map<String, Object> line = release == null ? null : first(find(find(grabLines, "grab_id", release.get("id")), "status", 2));
			// Needs a line in status 2 and no order made yet for this release.
			if (line == null || release.get("original_order_id") != null) {
				body.put("Object", "0001");
				return body;
			}
			Map<String, Object> order = new LinkedHashMap<String, Object>();
			order.put("outTradeNo", str(p, "out_trade_no_new"));
			// accountId is kept as a string; find() compares string forms, so lookups still match.
			order.put("accountId", str(p, "accountId"));
			order.put("driverId", line.get("account_id"));
			order.put("plateNumber", line.get("plate_number"));
			order.put("transBegin", release.get("line_begin_name2"));
			order.put("transEnd", release.get("line_end_name2"));
			order.put("consignee", p.get("consignee"));
			order.put("consigneeCon", p.get("consignee_con"));
			order.put("consigneeAdd", p.get("consignee_add"));
			order.put("money", release.get("trans_money"));
			order.put("totalmoney", release.get("trans_money"));
			order.put("quotationmethod", 3);
			order.put("lineType", 3);// 抢单的订单
			order.put("invoiceflag", p.get("invoiceflag"));
			order.put("invoicemoney", p.get("invoicemoney"));
			order.put("codename", p.get("codename"));// 发票抬头
			order.put("insuranceFlag", p.get("insurance_flag"));
			order.put("tradeSubject", release.get("goods_name"));
			order.put("order_lines", gson.toJson(Arrays.asList(orderLine(release))));
			order.put("tradeStatus", 0);
			order.put("orderstime", now());
			orders.add(order);
			// Links the release to its order; paid() finds the release through this key.
			release.put("original_order_id", order.get("outTradeNo"));
			body.put("Object", "0000");
			return body;
		}
		case "SelectCarGrabInfoOne.get":// 车主待抢单
		case "SelectCarGrabInfoTwo.get":// 车主已抢单
		case "SelectCarGrabInfoThree.get": {// 车主已支付
			// The status comes from the method name: One is 1, Two is 2, Three is 3.
			int status = method.contains("One") ? 1 : method.contains("Two") ? 2 : 3;
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> line : find(find(grabLines, "account_id", num(p, "CarId")), "status", status)) {
				found.add(0, grabCar(line));
			}
			body.put("Object", page(found, p));
			return body;
		}
		case "SelectShipperGrabInfoOne.get":// 货主待抢单
		case "SelectShipperGrabInfoTwo.get":// 货主已抢单
		case "SelectShipperGrabInfoThree.get": {// 货主已支付
			int status = method.contains("One") ? 1 : method.contains("Two") ? 2 : 3;
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> release : find(find(grabReleases, "accountId", num(p, "shipperId")), "status", status)) {
				found.add(0, grabShipper(release));
			}
			body.put("Object", page(found, p));
			return body;
		}
		case "OwnerGrabaSingle.upd": {
			// 车主抢单：先抢到的得单
			Map<String, Object> line = first(find(grabLines, "line_id", num(p, "grab_line")));
			// Taking needs this line and its release both in status 1, so the first driver wins.
			String result = line == null || num(line, "status") != 1 ? "9999" : take(line);
			if ("0000".equals(result)) {
				Map<String, Object> position = new LinkedHashMap<String, Object>();
				copy(p, position, "latitude", "longitude", "location");
				// This position feeds later step-one candidate lists.
				positions.put((long) num(line, "account_id"), position);
				line.put("carlatitude", p.get("latitude"));
				line.put("carlongitude", p.get("longitude"));
				line.put("carlocation", p.get("location"));
			}
			body.put("Object", result);
			return body;
		}
		case "CancelOwnerGrabaSingle.upd": {
			// type 1：车主不抢这一单；type 2：车主取消已支付的抢单，订单取消，货款退回货主
			Map<String, Object> line = first(find(grabLines, "line_id", num(p, "line_id")));
			String result = "9999";
			// Type 1 needs the line in status 1, type 2 in status 3 (paid); either way the line
			// goes to 7.
			if (line != null && num(line, "status") == (num(p, "type") == 1 ? 1 : 3)) {
				Map<String, Object> release = first(find(grabReleases, "id", line.get("grab_id")));
				line.put("status", 7);
				if (num(p, "type") == 2) {
					release.put("status", 4);
					Map<String, Object> order = order(str(release, "original_order_id"));
					// Only a paid order (status 1) is cancelled and refunded in full.
					if (order != null && num(order, "tradeStatus") == 1) {
						step(order, 1, 6, "canceltime", "accountId", "车主取消了抢单的订单");
						pay(num(order, "accountId"), money(order), str(order, "outTradeNo"), 4);
					}
				}
				result = "0000";
			}
			body.put("Object", result);
			return body;
		}
		case "findCarOwnerGrabInfo.get": {
			// 车主的抢单：status1 1 可抢，2 等待货主接单
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> line : find(grabLines, "account_id", num(p, "carownerId"))) {
				if (num(line, "status") <= 2) {
					found.add(0, grab(first(find(grabReleases, "id", line.get("grab_id"))), line));
				}
			}
			// Only pageSize limits this list; startLimit is not read.
			body.put("Object", found.subList(0, Math.min(found.size(), num(p, "pageSize"))));
			return body;
		}
		case "updateGrabLineStatusById.upd": {
			// status2 2：车主抢单，等货主接单；7：取消
			Map<String, Object> line = first(find(grabLines, "line_id", num(p, "id2")));
			int status = num(p, "status2");
			// Status 2 is allowed only from 1, and 7 from 1 or 2. Unlike OwnerGrabaSingle.upd,
			// this leaves the release in status 1 until the shipper picks a driver.
			boolean ok = line != null && (status == 2 && num(line, "status") == 1 || status == 7 && num(line, "status") <= 2);
			if (ok) {
				line.put("status", status);
				line.put("grabTimeStr", now());
				Map<String, Object> release = first(find(grabReleases, "id", line.get("grab_id")));
				addMessage(num(release, "accountId"), "抢单", line.get("plate_number") + (status == 2 ? " 抢了您的抢单" : " 取消了抢单"));
			}
			body.put("Object", ok ? "1" : "0");
			return body;
		}
		case "findShipperGrabInformation.get": {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> release : find(grabReleases, "accountId", num(p, "shipperId"))) {
				found.add(0, grab(release, null));
			}
			body.put("Object", found.subList(0, Math.min(found.size(), num(p, "pageSize"))));
			return body;
		}
		case "findShipperGrabDetails.get": {
			// 抢了这一单、等货主接单的车主
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			Map<String, Object> release = first(find(grabReleases, "id", num(p, "id1")));
			for (Map<String, Object> line : find(find(grabLines, "grab_id", num(p, "id1")), "status", num(p, "status2"))) {
				found.add(grab(release, line));
			}
			body.put("Object", found.subList(0, Math.min(found.size(), num(p, "pageSize"))));
			return body;
		}
		case "shipperOrdersTake.edit": {
			// 货主从抢单的车主中选定一位
			Map<String, Object> line = first(find(grabLines, "line_id", num(p, "id2")));
			// The line must belong to release id1 and wait in status 2; take() then also needs the
			// release still in status 1.
			boolean ok = line != null && num(line, "grab_id") == num(p, "id1") && num(line, "status") == 2;
			body.put("Object", ok ? take(line) : "0001");
			return body;
		}
		case "userPassRepeat.upd": {
			// 修改登录密码：原密码须正确
			TSkAccount account = accounts.get(str(p, "account_name"));
			// Both the old and the new password arrive in plain text and are stored as MD5.
			boolean ok = account != null && account.getAccountPassword().equals(MD5.getMD5(str(p, "account_password")));
			if (ok) {
				account.setAccountPassword(MD5.getMD5(str(p, "account_password_repeat")));
			}
			body.put("result", ok ? "0000" : "0001");
			return body;
		}
		case "TradePass.upd": {
			// 交易密码：app 送来的已是 MD5 摘要；已设过的须有原密码，或找回时发到这个手机号的验证码
			TSkAccount account = accounts.get(str(p, "accountName"));
			// The first trading password is set with no check; later changes need the old one or
			// an SMS code.
			boolean ok = account != null && (account.getTrading_password() == null || tradePassOk(account, str(p, "oldTradePass"))
					|| smsOk(account.getAccountName(), str(p, "code")));
			if (ok) {
				// Stored as sent, already an MD5 digest.
				account.setTrading_password(str(p, "tradePass"));
			}
			body.put("Object", ok ? "0000" : "0001");
			return body;
		}
		case "nickName.upd": {
			// 昵称只能改一次，且不能与别人的相同
			TSkAccount account = accounts.get(str(p, "account_name"));
			String result = "0000";
			for (TSkAccount other : accounts.values()) {
				if (other != account && str(p, "nick_name").equals(other.getNickName())) {
					result = "0014";
				}
			}
			// A second change answers 0013 even when the name is also taken; the account must
			// exist.
			if ("1".equals(account.getNote1())) {
				result = "0013";
			}
			if ("0000".equals(result)) {
				account.setNickName(str(p, "nick_name"));
				// note1 "1" marks the one allowed change as used.
				account.setNote1("1");
			}
			body.put("result", result);
			return body;
		}
		case "myCard.get":
			body.put("Object", find(find(cards, "accountId", num(p, "account_id")), "isUse", 1));
			return body;
		case "bankCard.add": {
			// A card number may be added again once its earlier card was deleted (isUse 0).
			boolean exists = !find(find(cards, "cardNo", str(p, "cardNo")), "isUse", 1).isEmpty();
			if (!exists) {
				Map<String, Object> card = new LinkedHashMap<String, Object>(p);
				card.put("id", nextGrabId++);
				card.put("openBank", p.get("openbank"));
				// The account's first active card becomes the default.
				card.put("isdefault", find(find(cards, "accountId", num(p, "accountId")), "isUse", 1).isEmpty() ? 1 : 0);
				card.put("isUse", 1);
				cards.add(card);
			}
			body.put("Object", exists ? "0001" : "0000");
			return body;
		}
		case "bankCard.edit": {
			// isUse 0：删除；isdefault 1：设为常用卡，同一账号的其他卡不再常用
			Map<String, Object> card = first(find(cards, "id", num(p, "id")));
			// Whether isUse is present decides between deleting and setting the default.
			if (card != null && p.containsKey("isUse")) {
				// Deleting the default card does not make another card the default.
				card.put("isUse", num(p, "isUse"));
			} else if (card != null) {
				for (Map<String, Object> other : find(cards, "accountId", card.get("accountId"))) {
					other.put("isdefault", other == card ? 1 : 0);
				}
			}
			body.put("Object", card == null ? "9999" : "0000");
			return body;
		}
		case "bankCardName.edit": {
			Map<String, Object> card = first(find(cards, "id", num(p, "id")));
			if (card != null) {
				card.put("userName", p.get("name"));
			}
			body.put("Object", card == null ? "9999" : "0000");
			return body;
		}
		case "invoiceInfo.get": {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> invoice : find(invoices, "accountid", num(p, "accountid"))) {
				// Each invoice's outtradeno must name an existing order; the order's status is
				// written into the stored invoice.
				invoice.put("orderStatus", order(str(invoice, "outtradeno")).get("tradeStatus"));
				found.add(0, invoice);
			}
			body.put("Object", page(found, p));
			return body;
		}
		case "insuranceInfo.get": {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> insurance : insurances) {
				Map<String, Object> order = order(str(insurance, "outTradeNo"));
				// An insurance belongs to an account through its order's accountId.
				if (num(order, "accountId") == num(p, "accountid")) {
					insurance.put("trans_status", order.get("tradeStatus"));
					found.add(0, insurance);
				}
			}
			body.put("Object", page(found, p));
			return body;
		}
		case "rewardMoney.get": {
			// 邀请奖励：每邀请一位（注册时填了本账号为邀请码）奖励 10 元，未转入余额的可转入
			int invited = 0;
			for (TSkAccount other : accounts.values()) {
				if (str(p, "account_name").equals(other.getInvitationCode())) {
					invited++;
				}
			}
			Integer exchanged = exchangedRewards.get((long) num(p, "account_id"));
			body.put("invitationPeopleCount", invited);
			body.put("rewardMoney", invited * 10);
			// InvitationExchangedMoney holds the part not yet moved: 3 invitees with 10 moved give
			// 30 and 20.
			body.put("InvitationExchangedMoney", invited * 10 - (exchanged == null ? 0 : exchanged));
			body.put("userDistance", 0);
			body.put("distanceRewardMoney", 0);
			body.put("distanceExchange", 0);
			body.put("distanceExchangedMoney", 0);
			return body;
		}
		case "rewardMoneyToUsedMoney.upd": {
			long accountId = num(p, "account_id");
			Map<String, Object> reward = answer("rewardMoney.get", withName(accountId));
			int money = num(p, "invitationRewardMoney");
			// The amount must be at least 1 and at most what is left to move.
			boolean ok = money > 0 && money <= num(reward, "InvitationExchangedMoney");
			if (ok) {
				// Stores the total moved so far: with 30 earned and 20 left, moving 15 stores 10 +
				// 15 = 25.
				exchangedRewards.put(accountId, num(reward, "rewardMoney") - num(reward, "InvitationExchangedMoney") + money);
				// Credited as income with business type 0 and no order number.
				pay(accountId, money, "", 0);
			}
			body.put("result", ok ? "0000" : "0001");
			return body;
		}
		case "findByAccountIdAndTradType.get": {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> deal : find(find(deals, "accountId", num(p, "accountId")), "queryType", num(p, "queryType"))) {
				found.add(0, deal);
			}
			// pageNum counts from 1: pageNum 2 with pageSize 10 gives items 10 to 19; pageNum 0,
			// or a page past the end, gives none.
			int start = (num(p, "pageNum") - 1) * num(p, "pageSize");
			body.put("Object", start < 0 || start >= found.size() ? new ArrayList<Object>()
					: found.subList(start, Math.min(found.size(), start + num(p, "pageSize"))));
			return body;
		}
		case "findVersion.get":
			body.put("Object", version);
			return body;
		case "usershop.reg": {
			// 车主注册（建店）：账号、车辆（待认证）和驾驶证；推荐人为 11 位手机号或 6 位渠道商推荐码
			String name = str(p, "account_name");
			String code = str(p, "invitationCode");
			String result = null;
			if (accounts.containsKey(name)) {
				result = "0003";
			} else if (car(str(p, "plate_num")) != null) {
				result = "0008";
			} else if (code.length() == 11 && !accounts.containsKey(code)) {
				result = "0001";
			} else if (code.length() == 6 && !agents.contains(code)) {
				result = "3333";
			} else if (!smsOk(name, str(p, "code"))) {
				result = "0005";// 验证码不一致
			}
			if (result != null) {
				body.put("result", result);
				return body;
			}
			Map<String, Object> register = new HashMap<String, Object>();
			register.put("account_name", name);
			register.put("account_password", "");
			// Registers as account type 0 with an empty password.
			register.put("account_type", 0);
			register.put("Invitation_code", code);
			register.put("code", p.get("code"));
			answer("userRegister.reg", register);
			TSkAccount account = accounts.get(name);
			account.setNickName(str(p, "shop_name"));
			Map<String, Object> car = new LinkedHashMap<String, Object>();
			car.put("id", nextCarId++);
			car.put("accountId", account.getAccountId());
			car.put("plateNumber", p.get("plate_num"));
			car.put("carType", p.get("car_type"));
			car.put("carTypeName", p.get("car_type_name"));
			car.put("carLenght", p.get("car_length"));
			car.put("carLenghtName", p.get("car_length_name"));
			car.put("carLoadTon", p.get("car_ton"));
			car.put("carLoadSquare", p.get("car_square"));
			car.put("carTel", name);
			car.put("provinceName", p.get("province_name"));
			car.put("cityName", p.get("city_name"));
			car.put("driveLicensePath", p.get("car_licence_image1"));
			car.put("driveLicensePath2", p.get("car_licence_image2"));
			// Car and driver info start pending (isChecked 1) until approveCar and approveAccount
			// set 2.
			car.put("isChecked", 1);
			car.put("isUse", 1);
			cars.add(car);
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			info.put("aiRealName", p.get("driver_name"));
			info.put("drivingLicensePath", p.get("driver_licence_image1"));
			info.put("drivingLicensePath2", p.get("driver_licence_image2"));
			info.put("isChecked", 1);
			accountInfos.put(account.getAccountId(), info);
			body.put("result", withStatus(account, "0000"));
			return body;
		}
		case "InvitationCheck.get": {
			// 推荐人：不存在 8888，未认证 9999，已认证 0000
			TSkAccount account = accounts.get(str(p, "account_name"));
			// Is_auth 2 is set only by approveAccount.
			body.put("InvitationCheck", account == null ? "8888" : account.getIs_auth() == 2 ? "0000" : "9999");
			return body;
		}
		case "findAgentIsExist.get":
			body.put("Object", agents.contains(str(p, "sixCode")) ? "0000" : "9999");
			return body;
		case "getShipperInfo.get":
			body.put("Object", shipperInfos.get((long) num(p, "accountId")));
			return body;
		case "userShipperServicing.reg": {
			long accountId = num(p, "accountId");
			boolean ok = accountById(accountId) != null;
			if (ok) {
				shipperInfos.put(accountId, new LinkedHashMap<String, Object>(p));
				accountById(accountId).setAiRealName(str(p, "realName"));
				accountById(accountId).setPerfectionDegree(1);// 资料已完善
			}
			body.put("result", ok ? "0000" : "0001");
			return body;
		}
		case "selectBeginCityRelease.get":// 从出发地发车的线路
		case "SelectTLRByConditions.get": {// 按出发地、目的地、日期、线路类型、车型、车长、载重找线路
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> line : lines) {
				// Only lines with lineStatus 1 match. Empty text filters, a lineType of 0 or
				// below, carType 0 and carLenght 0 match anything, and carLoadTonB is a minimum.
				if (num(line, "lineStatus") == 1 && matches(line, "lineBeginName2", str(p, "lineBeginName2"))
						&& matches(line, "lineEndName5", str(p, "lineEndName5")) && sameDay(str(p, "loadingTime"), str(line, "loadingTime"))
						&& (num(p, "lineType") <= 0 || num(line, "lineType") == num(p, "lineType"))
						&& (num(p, "carType") == 0 || num(line, "carType") == num(p, "carType"))
						&& (num(p, "carLenght") == 0 || num(line, "carLenght") == num(p, "carLenght"))
						&& num(line, "carLoadTon") >= num(p, "carLoadTonB")) {
					found.add(0, line);
				}
			}
			body.put("Object", page(found, p));
			return body;
		}
		case "findAdBusinessForSearchLineView.get": {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> ad : ads) {
				Map<String, Object> line = first(find(lines, "id", str(ad, "note1")));
				// Only live ads (status 2) whose note1 names an existing line.
				if (num(ad, "status") == 2 && line != null && matches(ad, "lineBeginName2", str(p, "line_begin_name2"))
						&& matches(ad, "lineEndName2", str(p, "line_end_name5"))) {
					found.add(searchView(ad, line));
				}
			}
			body.put("Object", found);
			return body;
		}
		case "selectStreamlineUserinfo.get": {
			// 车主个人中心：所在地、认证、头像、余额、邀请奖励
			long accountId = num(p, "accountId");
			Map<String, Object> info = accountInfos.get(accountId);
			// The location comes from the account's first car; isChecked is 0 when there is no
			// driver info.
			Map<String, Object> car = first(find(cars, "accountId", accountId));
			Map<String, Object> user = new LinkedHashMap<String, Object>();
			if (car != null) {
				user.put("province_name", car.get("provinceName"));
				user.put("city_name", car.get("cityName"));
				user.put("district_name", car.get("districtName"));
				user.put("address", car.get("address"));
			}
			user.put("drivingLicensePath", info == null ? null : info.get("drivingLicensePath"));
			user.put("isChecked", info == null ? 0 : num(info, "isChecked"));
			user.put("head_pic", headPics.get(accountId));
			user.put("usedmoney", balance(accountId));
			user.put("userDistance", 0);
			user.put("distanceRewardMoney", 0);
			user.put("rewardMoney", num(answer("rewardMoney.get", withName(accountId)), "rewardMoney"));
			body.put("Object", user);
			return body;
		}
		case "SelectOrderNumberForShipper.get": {
			// 货主各状态的订单数：note1 为数目
			Map<Integer, Integer> counts = new LinkedHashMap<Integer, Integer>();
			for (Map<String, Object> order : find(orders, "accountId", num(p, "accountId"))) {
				int status = num(order, "tradeStatus");
				// Only statuses that occur are listed, in order of first appearance.
				counts.put(status, counts.containsKey(status) ? counts.get(status) + 1 : 1);
			}
			List<Map<String, Object>> numbers = new ArrayList<Map<String, Object>>();
			for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
				Map<String, Object> number = new LinkedHashMap<String, Object>();
				number.put("accountId", str(p, "accountId"));
				number.put("tradeStatus", e.getKey());
				number.put("note1", String.valueOf(e.getValue()));
				numbers.add(number);
			}
			body.put("Object", numbers);
			return body;
		}
		case "updUserTel.upd": {
			// 更换手机号：0 成功，1 失败（新号已被使用），2 密码不正确，4 验证码不一致
			TSkAccount account = accounts.get(str(p, "account_name"));
			String result;
			// A new number that is already registered gives "1" before the password is checked.
			if (account == null || accounts.containsKey(str(p, "new_telphone"))) {
				result = "1";
			} else if (!account.getAccountPassword().equals(MD5.getMD5(str(p, "account_password")))) {
				result = "2";
			} else if (!smsOk(str(p, "new_telphone"), str(p, "code"))) {
				result = "4";// 验证码不一致
			} else {
				// Re-keys the account, so the old number becomes free; the account id is
				// unchanged.
				accounts.remove(account.getAccountName());
				account.setAccountName(str(p, "new_telphone"));
				accounts.put(account.getAccountName(), account);
				result = "0";
			}
			body.put("result", result);
			return body;
		}
		case "updHeadPic.upd": {
			boolean ok = accountById(num(p, "accountId")) != null;
			if (ok) {
				headPics.put((long) num(p, "accountId"), str(p, "head_pic"));
			}
			body.put("result", ok ? "0000" : "0001");
			return body;
		}
		case "contact.get":
			body.put("Object", find(contacts, "account_id", num(p, "account_id")));
			return body;
		case "FindTradebyOutTradeNo.get":
			body.put("Object", order(str(p, "outTradeNo")));
			return body;
		case "OR.upd": {
			// 余额付订单：余额够则扣款，订单转为已付款
			Map<String, Object> order = order(str(p, "outTradeNo"));
			long accountId = num(p, "account_id");
			// 0002 means a wrong trading password; 0001 means the password was right but nothing
			// was paid (not status 0, or balance too low); paid() gives 0000 on success.
			String result = tradePassOk(accountById(accountId), str(p, "tradePass")) ? "0001" : "0002";
			if ("0001".equals(result) && order != null && num(order, "tradeStatus") == 0 && balance(accountId) >= money(order)) {
				spend(accountId, money(order), str(order, "outTradeNo"), 2);
				result = paid(str(order, "outTradeNo"));
			}
			body.put("Object", result);
			return body;
		}
		case "makeDifference.upd": {
			// 补差价：从余额付给订单的车主
			Map<String, Object> order = order(str(p, "outTradeNo"));
			// accountmoney must parse as a double; otherwise the request fails and the exchange is
			// closed.
			double money = Double.parseDouble(str(p, "accountmoney"));
			long accountId = num(p, "account_id");
			String result = tradePassOk(accountById(accountId), str(p, "tradePass")) ? "0001" : "0002";
			if ("0001".equals(result) && order != null && money > 0 && balance(accountId) >= money) {
				spend(accountId, money, str(order, "outTradeNo"), 2);
				pay(num(order, "driverId"), money, str(order, "outTradeNo"), 2);
				// note6 records the amount; the order's status does not change.
				order.put("note6", String.valueOf(money));
				result = "0000";
			}
			body.put("Object", result);
			return body;
		}
		case "alipayKey.get":// 支付宝、微信、银联：生成给支付 SDK 的订单信息与签名，付款结果由支付平台通知
			// Only type 7 (recharge) is remembered; paid() with this number later credits the
			// balance.
			recharge(str(p, "outradeNo"), p.get("accountId"), str(p, "price"), num(p, "type"), 1);
			// The sign is the MD5 of the order number and price joined together, the same value as
			// in WXPayKey.get.
			body.put("Object", "out_trade_no=\"" + str(p, "outradeNo") + "\"&total_fee=\"" + str(p, "price") + "\"&sign=\""
					+ MD5.getMD5(str(p, "outradeNo") + str(p, "price")) + "\"");
			return body;
		case "WXPayKey.get": {
			recharge(str(p, "outradeNo"), p.get("accountId"), str(p, "price"), num(p, "type"), 2);
			Map<String, Object> req = new LinkedHashMap<String, Object>();
			req.put("appid", "YOUR_WX_APP_ID");
			req.put("partnerid", "zdwl");
			req.put("prepayid", "wx" + str(p, "outradeNo"));
			req.put("noncestr", Long.toHexString(random.nextLong()));
			req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			req.put("_package", "Sign=WXPay");
			req.put("sign", MD5.getMD5(str(p, "outradeNo") + str(p, "price")));
			body.put("retcode", req);
			return body;
		}
		case "acpPayment.get":
			recharge(str(p, "outTradeNo"), p.get("accountId"), str(p, "money"), num(p, "tradeType"), 3);
			// The transaction number is "TN" plus the order number.
			body.put("Object", "TN" + str(p, "outTradeNo"));
			return body;
		case "accountCancelOrder.add": {
			// 车主取消已接单的订单：从车主余额扣 20% 赔给货主，货款退回货主
			Map<String, Object> order = order(str(p, "outTradeNo"));
			String result = "0001";
			// The order must be in status 1 or 2, and the driver's balance must cover 20% of
			// totalmoney.
			if (order != null && (num(order, "tradeStatus") == 1 || num(order, "tradeStatus") == 2)
					&& balance(num(order, "driverId")) >= money(order) * 0.2) {
				// step() is given the current status as from, so either status moves to 6.
				step(order, num(order, "tradeStatus"), 6, "cancelordertime", "accountId", "车主取消了订单：" + str(p, "cancelreasonstr"));
				copy(p, order, "cancelreason", "cancelreasonstr");
				spend(num(order, "driverId"), money(order) * 0.2, str(order, "outTradeNo"), 2);
				// E.g. a total of 100: the driver pays 20, and the shipper gets 120, the refund
				// plus the 20.
				pay(num(order, "accountId"), money(order) * 1.2, str(order, "outTradeNo"), 4);
				result = "0000";
			}
			body.put("Object", result);
			return body;
		}
		case "ChinaPayDF.get": {
			// 提现到本人的银行卡：不足 100 元收 1 元手续费；余额须够
			long accountId = num(p, "accountId");
			double money = Double.parseDouble(str(p, "totalFee"));
			// E.g. withdrawing 50 needs 51; withdrawing 100 needs exactly 100.
			double fee = money < 100 ? 1 : 0;
			boolean ok = tradePassOk(accountById(accountId), str(p, "tradePass")) && money > 0 && balance(accountId) >= money + fee
					&& !find(find(find(cards, "accountId", accountId), "cardNo", str(p, "cardNo")), "isUse", 1).isEmpty();
			if (ok) {
				balances.put(accountId, balance(accountId) - money - fee);
				Map<String, Object> deal = new LinkedHashMap<String, Object>();
				deal.put("accountId", accountId);
				deal.put("queryType", 3);
				deal.put("trade_type", 12);
				deal.put("out_trade_no", str(p, "cardNo"));
				deal.put("business_type", 3);
				deal.put("note1", String.valueOf(fee));
				deal.put("rechargeway", 3);
				deal.put("accountmoney", money);
				deal.put("rechargestate", 1);
				deal.put("rechargedatecrt", String.valueOf(System.currentTimeMillis()));
				deals.add(deal);
			}
			// 0000 means done, 0001 right password but a check failed, 0002 wrong password.
			body.put("Object", ok ? "0000" : tradePassOk(accountById(accountId), str(p, "tradePass")) ? "0001" : "0002");
			return body;
		}
		case "adNums.get": {
			// 同一出发地、目的地的广告（待付款之外）数：10 个广告位，另可排队 10 个
			int count = 0;
			for (Map<String, Object> ad : ads) {
				// Counts live (2) and queued (1) ads on this route; unpaid ones (0) do not count.
				if (num(ad, "status") == 1 || num(ad, "status") == 2) {
					count += str(ad, "lineBeginName2").equals(str(p, "lineBeginName2"))
							&& str(ad, "lineEndName2").equals(str(p, "lineEndName2")) ? 1 : 0;
				}
			}
			body.put("Object", String.valueOf(count));
			return body;
		}
		case "ad.add": {
			Map<String, Object> ad = new LinkedHashMap<String, Object>(p);
			ad.put("id", nextGrabId++);
			// New ads wait for payment in status 0.
			ad.put("status", 0);
			ad.put("crtDate", now());
			ads.add(ad);
			body.put("Object", "0000");
			return body;
		}
		case "ad.delete": {
			// 只能删除待付款的广告
			Map<String, Object> ad = first(find(ads, "id", num(p, "id")));
			boolean ok = ad != null && num(ad, "status") == 0;
			// remove(null) removes nothing, so a refused delete leaves the list as it was.
			ads.remove(ok ? ad : null);
			body.put("Object", ok ? "0000" : "0001");
			return body;
		}
		case "adListByConsForManage.get":// 某状态的广告
		case "Findbusinesshistory.get": {// 广告记录：已结束的
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> ad : find(ads, "accountId", num(p, "accountId"))) {
				if (num(ad, "status") == num(p, "status")) {
					found.add(0, ad);
				}
			}
			body.put("Object", page(found, p));
			return body;
		}
		case "BR.upd": {
			// 余额付广告：广告位未满则投放，满了排队
			Map<String, Object> ad = first(find(ads, "out_trade_no", str(p, "outTradeNo")));
			long accountId = num(p, "account_id");
			// The amount charged is the one sent, not a price stored on the ad.
			double money = Double.parseDouble(str(p, "accountmoney"));
			String result = tradePassOk(accountById(accountId), str(p, "tradePass")) ? "0001" : "0002";
			if ("0001".equals(result) && ad != null && num(ad, "status") == 0 && balance(accountId) >= money) {
				spend(accountId, money, str(p, "outTradeNo"), 2);
				// paidAd covers every unpaid ad that shares this order number.
				paidAd(str(p, "outTradeNo"));
				result = "0000";
			}
			body.put("Object", result);
			return body;
		}
		default:
			// handle() turns null into error_code 1.
			return null;
		}
	}

	/** 给账号发一条消息（订单、抢单等事件调用） */
	public synchronized TSkMessageText addMessage(long accountId, String titel, String text) {
		TSkMessageText m = new TSkMessageText();
		m.setTextid(nextTextId++);
		m.setTitel(titel);
		m.setText(text);
		// New messages start at status 0, so none is read until updMessStaus.upd changes it.
		m.setStatus(0);
		m.setTime_str(now());
		messages.add(m);
		messageOwner.put(m.getTextid(), accountId);
		return m;
	}

	/** 账号收到的消息正文 */
	public synchronized List<String> messages(long accountId) {
		// Oldest first, unlike getMessageByAccountID.get.
		List<String> texts = new ArrayList<String>();
		for (TSkMessageText m : messages) {
			if (messageOwner.get(m.getTextid()) == accountId) {
				texts.add(m.getText());
			}
		}
		return texts;
	}

	/** 发到这个手机号的最近一条验证码 */
	public synchronized String smsCode(String mobile) {
		// Null if no code was sent; a code stays valid after use until a new one replaces it.
		return smsCodes.get(mobile);
	}

	public synchronized TSkAccount account(String accountName) {
		return accounts.get(accountName);
	}

	/** 后台认证账号（实名认证通过） */
	public synchronized void approveAccount(String accountName) {
		// The account must exist; its driver info, if any, is approved with it.
		accounts.get(accountName).setIs_auth(2);
		Map<String, Object> info = accountInfos.get(accounts.get(accountName).getAccountId());
		if (info != null) {
			info.put("isChecked", 2);
		}
	}

	/** 登记一位渠道商的 6 位推荐码 */
	public synchronized void addAgent(String sixCode) {
		agents.add(sixCode);
	}

	/** 后台认证车辆（审核通过） */
	public synchronized void approveCar(String plateNumber) {
		// The plate must exist.
		car(plateNumber).put("isChecked", 2);
	}

	/** 为订单 outTradeNo 建一票货物（count 件，各有条码 outTradeNo-序号），返回运单号 plan_id */
	public synchronized int addCargoPlan(String outTradeNo, String cargoName, int count, String begin, String end) {
		int planId = nextPlanId++;
		TYwOrderCargoPlanDetails plan = new TYwOrderCargoPlanDetails();
		plan.setPlan_id(planId);
		plan.setOut_trade_no(outTradeNo);
		plan.setCargo_name(cargoName);
		plan.setCargo_count(count);
		plan.setLine_begin_name2(begin);
		plan.setLine_end_name2(end);
		plan.setLocation(end);
		// sequence counts across all plans; a count of 3 for ORD-1 gives codes ORD-1-1 to ORD-1-3.
		plan.setSequence(cargoPlans.size() + 1);
		plan.setStatus(1);
		plan.setStatus_in(1);
		plan.setStatus_out(1);
		cargoPlans.add(plan);
		for (int i = 1; i <= count; i++) {
			TYwOrderOrcode code = new TYwOrderOrcode();
			code.setPlan_id(planId);
			code.setSeq(i);
			code.setOr_code(outTradeNo + "-" + i);
			code.setIn_status(1);
			code.setOut_status(1);
			code.setCrt_dateStr(now());
			orcodes.add(code);
		}
		return planId;
	}

	/** 车主认证信息 */
	public synchronized Map<String, Object> accountInfo(long accountId) {
		return accountInfos.get(accountId);
	}

	/** 充值（type 7）的付款请求：记下待到账的充值及其途径（1 支付宝 2 微信 3 银联） */
	private void recharge(String outTradeNo, Object accountId, String price, int type, int rechargeway) {
		// Other types are not recorded, so paid() later treats the number as an order.
		if (type == 7) {
			Map<String, Object> recharge = new LinkedHashMap<String, Object>();
			recharge.put("accountId", accountId);
			recharge.put("money", price);
			recharge.put("rechargeway", rechargeway);
			recharges.put(outTradeNo, recharge);
		}
	}

	/**
	 * 订单已付款（支付平台的到账通知）：待付款转为待接单，抢单的订单记为已支付；
	 * 充值的单号则记入余额，并记一条充值
	 */
	public synchronized String paid(String outTradeNo) {
		// A recharge wins over an order with the same number and is used up, so a repeat notice
		// takes the order path.
		Map<String, Object> recharge = recharges.remove(outTradeNo);
		if (recharge != null) {
			long accountId = num(recharge, "accountId");
			balances.put(accountId, balance(accountId) + dbl(recharge, "money"));
			deal(accountId, dbl(recharge, "money"), 4, outTradeNo, 1);
			// deal() appended this entry last, so this replaces its default rechargeway 4 with the
			// real channel.
			deals.get(deals.size() - 1).put("rechargeway", recharge.get("rechargeway"));
			return "0000";
		}
		Map<String, Object> order = order(outTradeNo);
		String result = step(order, 0, 1, "paymenttime", "driverId", "货主确认交易");
		Map<String, Object> release = first(find(grabReleases, "original_order_id", outTradeNo));
		if ("0000".equals(result) && release != null) {
			release.put("status", 3);
			// A status-2 line exists here because take() set one before step three could run.
			first(find(find(grabLines, "grab_id", release.get("id")), "status", 2)).put("status", 3);
		}
		return result;
	}

	/** 货主发布的第 index 条抢单（从 1 起） */
	public synchronized Map<String, Object> grabRelease(int index) {
		// index counts from 1; an index out of range throws IndexOutOfBoundsException.
		return grabReleases.get(index - 1);
	}

	/** 广告已付款（余额付款 BR.upd 及其他支付）：这一单号的各条广告，广告位未满则投放，满了排队 */
	public synchronized void paidAd(String outTradeNo) {
		for (Map<String, Object> ad : find(find(ads, "out_trade_no", outTradeNo), "status", 0)) {
			// Passes the ad itself as the request, so its lineBeginName2 and lineEndName2 pick the
			// route; with 9 live, this ad goes live as the 10th and the next one queues.
			ad.put("status", num(answer("adNums.get", ad), "Object") < 10 ? 2 : 1);
			ad.put("paymentTime", now());
		}
	}

	/** 推送给车主的第 index 条抢单线路（从 1 起） */
	public synchronized Map<String, Object> grabLine(int index) {
		return grabLines.get(index - 1);
	}

	public synchronized Map<String, Object> order(String outTradeNo) {
		return first(find(orders, "outTradeNo", outTradeNo));
	}

	/** 账户可用余额 */
	public synchronized double balance(long accountId) {
		return balances.containsKey(accountId) ? balances.get(accountId) : 0;
	}

	/** 发布新版本（下载地址为后台存下的安装包） */
	public synchronized void publishVersion(String versionName, int force) {
		// The apk served is just the text "zdwl" plus the version name.
		uploads.put("zdwl.apk", ("zdwl " + versionName).getBytes());
		version = new LinkedHashMap<String, Object>();
		version.put("column1", versionName);
		version.put("column2", MyConstant.SERVER + "upload/zdwl.apk");
		version.put("ncolumn2", force);
	}

	/** 上传后存下的图片 */
	public synchronized byte[] upload(String name) {
		return uploads.get(name);
	}

	/** 账号连同登录状态（TSkAccount.setLogin_status 不存值，故在 json 上加） */
	/** 短信验证码由后台核对：是否为最近发到这个手机号的验证码 */
	private boolean smsOk(String mobile, String code) {
		// Exact match against the latest code; if no code was sent, the result is false.
		return code.equals(smsCodes.get(mobile));
	}

	/** 交易密码由后台核对（app 送来 MD5 摘要） */
	private static boolean tradePassOk(TSkAccount account, String tradePass) {
		// Case-insensitive, so upper- and lower-case hex digests match; with no trading password
		// set, the result is false.
		return account != null && tradePass.equalsIgnoreCase(account.getTrading_password());
	}

	private JsonObject withStatus(TSkAccount account, String status) {
		JsonObject json = gson.toJsonTree(account).getAsJsonObject();
		json.addProperty("login_status", status);
		return json;
	}

	public synchronized Map<String, Object> car(String plateNumber) {
		return first(find(cars, "plateNumber", plateNumber));
	}

	/** 字段 key 的值为 value 的记录 */
	private static List<Map<String, Object>> find(List<Map<String, Object>> records, String key, Object value) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : records) {
			// Record values go through str(), so 1000.0 from JSON reads as "1000"; value goes
			// through String.valueOf only, so it must be given as an integer type or as a string.
			if (str(r, key).equals(String.valueOf(value))) {
				found.add(r);
			}
		}
		return found;
	}

	/** 首页展示的广告（TAdBussinessSearch）：广告推广的线路 */
	private static Map<String, Object> searchView(Map<String, Object> ad, Map<String, Object> line) {
		Map<String, Object> view = new LinkedHashMap<String, Object>();
		view.put("id", line.get("id"));
		view.put("out_trade_no", ad.get("out_trade_no"));
		view.put("plate_number", line.get("plateNumber"));
		view.put("line_begin_name2", line.get("lineBeginName2"));
		view.put("line_end_name5", line.get("lineEndName5"));
		view.put("price_ton", line.get("priceTon"));
		view.put("price_square", line.get("priceSquare"));
		view.put("price_vehicle", line.get("priceVehicle"));
		view.put("loading_time", line.get("loadingTime"));
		view.put("unloading_time", line.get("unloadingTime"));
		view.put("line_type", line.get("lineType"));
		view.put("shipment", shipment(str(line, "loadingTime"), str(line, "unloadingTime")));
		view.put("car_type_name", line.get("carTypeName"));
		view.put("car_lenght_name", line.get("carLenghtName"));
		view.put("car_load_ton", line.get("carLoadTon"));
		view.put("car_load_square", line.get("carLoadSquare"));
		view.put("loadtonsurplus", line.get("loadtonsurplus"));
		view.put("loadsquaresurplus", line.get("loadsquaresurplus"));
		view.put("pickupflag", line.get("pickupflag"));
		view.put("pickupmoney", line.get("pickupmoney"));
		view.put("deliverflag", line.get("deliverflag"));
		view.put("delivermoney", line.get("delivermoney"));
		return view;
	}

	/** 时效：出发到到达的天数，至少 1 天 */
	private static int shipment(String loadingTime, String unloadingTime) {
		try {
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
			// Whole days between the dates: e.g. the 1st to the 3rd gives 2; the same day, or an
			// unparsable date, gives 1.
			long days = (day.parse(unloadingTime).getTime() - day.parse(loadingTime).getTime()) / 86400000L;
			return (int) Math.max(1, days);
		} catch (Exception e) {
			return 1;
		}
	}

	/** 条件为空时不限 */
	private static boolean matches(Map<String, Object> record, String key, String value) {
		return "".equals(value) || value.equals(str(record, key));
	}

	/** 日期条件（yyyy-M-d 或 yyyy-MM-dd）为空时不限，否则按日期比较 */
	private static boolean sameDay(String value, String date) {
		try {
			// The short pattern also parses two-digit months and days, so "-1-5" and "-01-05"
			// compare equal; a line without a parsable date fails.
			SimpleDateFormat day = new SimpleDateFormat("yyyy-M-d");
			return "".equals(value) || day.parse(value).equals(day.parse(date));
		} catch (Exception e) {
			return false;
		}
	}

	private static Map<String, Object> first(List<Map<String, Object>> records) {
		return records.isEmpty() ? null : records.get(0);
	}

	/** 把 from 的这些字段抄到 to */
	private static void copy(Map<String, Object> from, Map<String, Object> to, String... keys) {
		for (String key : keys) {
			// Missing keys are copied as null, overwriting what to held.
			to.put(key, from.get(key));
		}
	}

	/** 线路新的在前；lineType 为 0 时不限类型 */
	private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> found, int lineType) {
		List<Map<String, Object>> sorted = new ArrayList<Map<String, Object>>();
		// Walks backwards, so newest first follows insertion order.
		for (int i = found.size() - 1; i >= 0; i--) {
			if (lineType == 0 || num(found.get(i), "lineType") == lineType) {
				sorted.add(found.get(i));
			}
		}
		return sorted;
	}

	/** 分页：startLimit 起的 pageSize 条 */
	private static <T> List<T> page(List<T> found, Map<String, Object> p) {
		// E.g. startLimit 5 and pageSize 5 over 6 items gives 1 item; a missing pageSize gives
		// none. Copied because subList is only a view.
		int start = Math.min(num(p, "startLimit"), found.size());
		return new ArrayList<T>(found.subList(start, Math.min(found.size(), start + num(p, "pageSize"))));
	}

	private TSkAccount accountById(long accountId) {
		for (TSkAccount account : accounts.values()) {
			if (account.getAccountId() == accountId) {
				return account;
			}
		}
		return null;
	}

	private static double money(Map<String, Object> order) {
		// totalmoney must be set: trade.add takes it from totalFee, step three from trans_money.
		return Double.parseDouble(order.get("totalmoney").toString());
	}

	/** 从账户余额付出，并记一条消费（businessType 2 平台支付） */
	private void spend(long accountId, double money, String outTradeNo, int businessType) {
		// No balance check here; callers check first.
		balances.put(accountId, balance(accountId) - money);
		deal(accountId, money, 2, outTradeNo, businessType);
	}

	/** 记入账户余额，并记一条收入（businessType 2 平台支付的运费、4 退款，0 其他） */
	private void pay(long accountId, double money, String outTradeNo, int businessType) {
		balances.put(accountId, balance(accountId) + money);
		deal(accountId, money, 1, outTradeNo, businessType);
	}

	/** 一条经账户（rechargeway 4）的交易记录；queryType 1 收入 2 消费 4 充值 */
	private void deal(long accountId, double money, int queryType, String outTradeNo, int businessType) {
		// trade_type 1 and rechargeway 4 (through the account) unless the caller overwrites the
		// last entry.
		Map<String, Object> deal = new LinkedHashMap<String, Object>();
		deal.put("accountId", accountId);
		deal.put("queryType", queryType);
		deal.put("trade_type", 1);
		deal.put("out_trade_no", outTradeNo);
		deal.put("business_type", businessType);
		deal.put("rechargeway", 4);
		deal.put("accountmoney", money);
		deal.put("rechargestate", 1);
		deal.put("rechargedatecrt", String.valueOf(System.currentTimeMillis()));
		deals.add(deal);
	}

	private Map<String, Object> withName(long accountId) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("account_id", accountId);
		// The account must exist.
		p.put("account_name", accountById(accountId).getAccountName());
		return p;
	}

	/**
	 * 订单从 from 转到 to，记下时间 timeKey，给 to 一方（notify 字段的账号）发消息；
	 * 成功 "0000"，订单不存在或不在 from 状态 "0001"
	 */
	private String step(Map<String, Object> order, int from, int to, String timeKey, String notify, String text) {
		if (order == null || num(order, "tradeStatus") != from) {
			return "0001";
		}
		order.put("tradeStatus", to);
		// Cancel (6) and reject (7) free the reserved room; other moves keep it.
		if (to == 6 || to == 7) {// 取消、拒绝的订单交还占用的载重与空间
			room(order, 1);
		}
		if (timeKey != null) {
			order.put(timeKey, now());
		}
		addMessage(num(order, notify), "订单消息", "订单 " + order.get("outTradeNo") + "：" + text);
		return "0000";
	}

	/** 订单按重量（note4）、体积（note5）占用（sign -1）或交还（sign 1）其线路（transId）的可用载重与空间 */
	private void room(Map<String, Object> order, int sign) {
		Map<String, Object> line = first(find(lines, "id", str(order, "transId")));
		if (line != null) {
			// E.g. a surplus of 10 tons and an order note4 of 3: booking leaves 7, and cancelling
			// restores 10.
			line.put("loadtonsurplus", dbl(line, "loadtonsurplus") + sign * dbl(order, "note4"));
			line.put("loadsquaresurplus", dbl(line, "loadsquaresurplus") + sign * dbl(order, "note5"));
		}
	}

	/** 抢单线路由这位车主得到：抢单记为已抢单，同一抢单推给其他车主的线路取消 */
	private String take(Map<String, Object> line) {
		Map<String, Object> release = first(find(grabReleases, "id", line.get("grab_id")));
		// Once a release is taken, later takers get 9999.
		if (num(release, "status") != 1) {
			return "9999";
		}
		for (Map<String, Object> other : find(grabLines, "grab_id", release.get("id"))) {
			// Every sibling line, cancelled ones too, goes to 7; only this one becomes 2.
			other.put("status", other == line ? 2 : 7);
		}
		line.put("grabTimeStr", now());
		release.put("status", 2);
		release.put("grabTimeStr", now());
		addMessage(num(release, "accountId"), "抢单", line.get("plate_number") + " 抢到了您的抢单");
		return "0000";
	}

	/** 车主看到的抢单线路（TYwOrderGrabCar） */
	private Map<String, Object> grabCar(Map<String, Object> line) {
		Map<String, Object> release = first(find(grabReleases, "id", line.get("grab_id")));
		Map<String, Object> car = new LinkedHashMap<String, Object>(line);
		copy(release, car, "line_begin_name2", "line_end_name2", "goods_name", "trans_money", "car_type_name", "latitude",
				"longitude", "location", "sum_num", "sum_ton", "sum_square");
		car.put("car_lenght_name", release.get("car_lengt_name"));
		car.put("loadingTimeStr", release.get("loading_timeStr"));
		return car;
	}

	/** 货主看到的抢单（TYwOrderGrabShipper）：抢到的车主和车 */
	private Map<String, Object> grabShipper(Map<String, Object> release) {
		Map<String, Object> grab = new LinkedHashMap<String, Object>();
		copy(release, grab, "out_trade_no", "original_order_id", "status", "line_begin_name2", "line_end_name2",
				"insuranceflag", "grabTimeStr");
		grab.put("id1", release.get("id"));
		grab.put("crtDateStr", release.get("crt_dateStr"));
		Map<String, Object> line = first(find(grabLines, "grab_id", release.get("id")));
		// The last line in status 2 or 3 wins, otherwise the first line; car details show only
		// once the release is past status 1.
		for (Map<String, Object> l : find(grabLines, "grab_id", release.get("id"))) {
			if (num(l, "status") == 2 || num(l, "status") == 3) {
				line = l;
			}
		}
		if (line != null && num(release, "status") > 1) {
			Map<String, Object> car = car(str(line, "plate_number"));
			Map<String, Object> info = accountInfos.get((long) num(line, "account_id"));
			grab.put("id2", line.get("line_id"));
			grab.put("plate_number", line.get("plate_number"));
			grab.put("car_type_name", car.get("carTypeName"));
			grab.put("car_lenght_name", car.get("carLenghtName"));
			grab.put("con_tel", car.get("carTel"));
			grab.put("ai_real_name", info == null ? null : info.get("aiRealName"));
			grab.put("latitude", line.get("carlatitude"));
			grab.put("longitude", line.get("carlongitude"));
		}
		return grab;
	}

	/** 抢单记录（TYwOrderGrab）：id1 货主的抢单，id2 车主的抢单线路 */
	private Map<String, Object> grab(Map<String, Object> release, Map<String, Object> line) {
		Map<String, Object> grab = new LinkedHashMap<String, Object>();
		grab.put("id1", release.get("id"));
		grab.put("outTradeNo", release.get("out_trade_no"));
		grab.put("transBegin", release.get("line_begin_name2"));
		grab.put("transEnd", release.get("line_end_name2"));
		grab.put("paymenttime", release.get("loading_timeStr"));
		// The line's status when a line is given, otherwise the release's.
		grab.put("status1", line == null ? release.get("status") : line.get("status"));
		if (line != null) {
			grab.put("id2", line.get("line_id"));
			grab.put("plateNumber", line.get("plate_number"));
		}
		return grab;
	}

	/** 抢单的货物明细（TYwOrderLine） */
	private static Map<String, Object> orderLine(Map<String, Object> release) {
		Map<String, Object> line = new LinkedHashMap<String, Object>();
		line.put("foodName", release.get("goods_name"));
		line.put("num", release.get("sum_num"));
		line.put("weight", release.get("sum_ton"));
		line.put("volume", release.get("sum_square"));
		line.put("priceType", 3);
		return line;
	}

	private boolean isLocked(TSkAccount account) {
		// A null lock flag counts as unlocked.
		return account.getIsLock() != null && account.getIsLock() == 1;
	}

	private static String now() {
		// Minute precision, in the local time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private static String str(Map<String, Object> p, String key) {
		Object v = p.get(key);
		// Doubles are truncated to long: 3.0 gives "3" and 12.7 gives "12"; a missing key gives
		// "".
		return v == null ? "" : v instanceof Double ? String.valueOf(((Double) v).longValue()) : v.toString();
	}

	private static double dbl(Map<String, Object> p, String key) {
		Object v = p.get(key);
		// A missing or empty value gives 0.
		return v == null || "".equals(v.toString()) ? 0 : Double.parseDouble(v.toString());
	}

	private static int num(Map<String, Object> p, String key) {
		String v = str(p, key);
		// A missing or empty value gives 0; a non-integer string, or one past int range, throws
		// NumberFormatException, which makes handle() close the exchange.
		return "".equals(v) ? 0 : Integer.parseInt(v);
	}

	private static String read(InputStream is) throws Exception {
		return new String(readBytes(is), "UTF-8");
	}

	private static byte[] readBytes(InputStream is) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buff = new byte[4096];
		int len;
		// read() returns -1 at the end of the stream, and 0 only for an empty buffer, which this
		// never passes.
		while ((len = is.read(buff)) > 0) {
			bos.write(buff, 0, len);
		}
		return bos.toByteArray();
	}
}
