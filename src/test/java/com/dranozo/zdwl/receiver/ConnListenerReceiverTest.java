/*
 * Robolectric tests that send broadcasts to the application and check their effects. A
 * connectivity change with only wifi present must mark the signed-in account online at the test
 * server and start InitService. With everything disconnected it must only toast and start no
 * service. Two tests also cover the bundled region database, whose helper is cached in the static
 * DBOpenHelper.sOpenHelper. Each scenario clears that field before staging a database file, and a
 * copy failure is forced by a context without the app's assets.
 */
package com.dranozo.zdwl.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;

import com.dranozo.engine.db.DBOpenHelper;
import com.dranozo.engine.db.GetRegion;
import com.dranozo.zdwl.BackendTestCase;
import com.dranozo.zdwl.fragment.BaseFragment;
import com.dranozo.zdwl.fragment.MessageFragment;
import com.dranozo.zdwl.services.system.InitService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.concurrent.Callable;

/** 网络变化等广播：有网则挤出其他登录并启动 InitService，否则把消息交给当前栏目 */
@RunWith(RobolectricTestRunner.class)
public class ConnListenerReceiverTest extends BackendTestCase {
	/**
	 * Broadcasts go out through this application, and started services are read back from its
	 * shadow.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void networkBackKicksOtherLoginsAndStartsInitService() throws Exception {
		signIn(register("13822223333", "abc123", 1));
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The mobile entry is removed, yet the broadcast must still count as having a network.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);// 只有 wifi 的平板
		// This string is the value of ConnectivityManager.CONNECTIVITY_ACTION.
		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Integer.valueOf(1).equals avoids unboxing, so a null online flag reads as false
				// instead of throwing.
				return Integer.valueOf(1).equals(server.account("13822223333").getIsOnline());
			}
		});
		// getNextStartedService removes the start from the shadow's queue, and it is read only
		// after the wait succeeded.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(InitService.class.getName(), service.getComponent().getClassName());

		// 升级前装着旧版本的地区库；InitService 备好地区库，之后能读出省份
		DBOpenHelper.sOpenHelper = null;
		// A fresh helper is forced, the bundled file is placed, and it is reopened read-write
		// (flags 0) to set user_version 5.
		DBOpenHelper.copyBigDataBase(app);
		SQLiteDatabase old = SQLiteDatabase.openDatabase(app.getDatabasePath(DBOpenHelper.DBNAME).getPath(), null, 0);
		old.setVersion(5);
		old.close();
		// Runs InitService with the intent the receiver sent: onCreate, then onStartCommand with
		// flags 0 and startId 1.
		Robolectric.buildService(InitService.class, service).create().startCommand(0, 1);
		List<GetRegion> provinces = GetRegion.getCityList2(1, app);
		assertEquals(34, provinces.size());
		assertEquals("北京市", provinces.get(0).city_name);
		// The second read comes without clearing sOpenHelper, so the cached state must also give
		// all 34.
		assertEquals(34, GetRegion.getCityList2(1, app).size());// 再次打开
	}

	@Test
	public void failedCopyOfRegionDbIsRetried() {
		Context noAssets = new ContextWrapper(app) {
			@Override
			public AssetManager getAssets() {
				// Resources.getSystem() holds only framework assets, so the app's bundled database
				// cannot be read through this context.
				return Resources.getSystem().getAssets();// 读不到自带的库，复制失败
			}
		};
		// 升级时复制失败：之后的打开重新复制
		DBOpenHelper.sOpenHelper = null;
		DBOpenHelper.copyBigDataBase(app);
		SQLiteDatabase old = SQLiteDatabase.openDatabase(app.getDatabasePath(DBOpenHelper.DBNAME).getPath(), null, 0);
		old.setVersion(5);
		old.close();
		// No exception may come from this read even though the copy fails, and its result is
		// ignored.
		GetRegion.getCityList2(1, noAssets);// 这次还读着旧库
		// sOpenHelper is not cleared between these two reads, so the retry must succeed on the
		// cached state.
		assertEquals(34, GetRegion.getCityList2(1, app).size());
		// 首次复制失败：不在空库上建帮助类，下次启动重新复制
		DBOpenHelper.sOpenHelper = null;
		// deleteDatabase removes the file, so this read has no database to fall back on.
		app.deleteDatabase(DBOpenHelper.DBNAME);
		try {
			GetRegion.getCityList2(1, noAssets);
			fail();
		} catch (SQLiteException expected) {
		}
		// Cleared again to act like a fresh launch, and with assets available the read must copy
		// and give 34.
		DBOpenHelper.sOpenHelper = null;
		assertEquals(34, GetRegion.getCityList2(1, app).size());
	}

	@Test
	public void otherBroadcastsReachCurrentFragment() throws Exception {
		FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
		MessageFragment fragment = new MessageFragment();
		home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the commit at once, so the fragment is attached before getInstance is checked.
		home.getSupportFragmentManager().executePendingTransactions();
		assertEquals(fragment, BaseFragment.getInstance());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// Both transports are marked DISCONNECTED with subtype 0, and no active network is set, so
		// every connectivity query reports offline.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
					NetworkInfo.State.DISCONNECTED));
		}
		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		waitForToast("网络连接异常，请重新连接您的网络");
		// getNextStartedService returns null when nothing was started, so this proves the offline
		// path starts no service.
		assertEquals(null, shadowOf(app).getNextStartedService());

		// For checkUpdate, the result extra must appear as the toast text itself, while toggleGPS
		// gives a fixed message.
		app.sendBroadcast(new Intent("checkUpdate").putExtra("result", "已是最新版本"));
		waitForToast("已是最新版本");
		app.sendBroadcast(new Intent("toggleGPS"));
		waitForToast("GPS状态已改变");
	}
}
