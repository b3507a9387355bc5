package cn.jpush.android.api;

import android.content.Context;

/**
 * 极光推送 SDK 的替身：没有推送服务器。init、setDebugMode 只作记录；setAlias 记下别名并回调成功（0）；
 * 推送消息由运行者按 SDK 的约定发出广播（ACTION_* 动作，EXTRA_* 附加数据），交给 app 的 JPushReceiver。
 */
public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
	private static boolean initialized;
	private static String alias;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
		initialized = true;
	}

	/**
	 * The callback runs synchronously with code 0 before setAlias returns, unlike the real SDK,
	 * which reports the result later.
	 */
	public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
		alias = newAlias;
		if (callback != null) {
			callback.gotResult(0, newAlias, null);
		}
	}

	/** 替身自己的：最近设置的别名（推送发给这个别名） */
	public static String getAlias() {
		return alias;
	}

	/** 替身自己的：是否已初始化 */
	public static boolean isInitialized() {
		return initialized;
	}
}
