/*
 * Tests publishing transport lines from a driver with one approved car and a fixed located city,
 * set up again before each test. Published lines must appear in line management with start, end,
 * plate and a line type that depends on comparing the per-ton price with other offers on the same
 * route. A failed publish must not resend a price cleared afterwards, and submit must report a
 * missing destination and then a missing date. The static helpers shown and openLines are also
 * used by MyLinesManagerActivityTest.
 */
package com.dranozo.zdwl.activitys.car;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.xlist.XListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** 发布线路：出发地取定位城市，选车、目的地、日期、报价；按同线路的均价定特价或普通线路 */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest extends CarTestCase {

	@Before
	public void certifiedCar() throws Exception {
		driver();
		addCar("C11111");
		server.approveCar("豫C11111");
		LocationClient.setLocation(new BDLocation("河南省", "郑州市"));
	}

	/** 线路管理里第 position 条线路的 id 为 viewId 的文字 */
	static String shown(MyLinesManagerActivity manager, int position, int viewId) {
		// Asks the wrapped adapter for a fresh view at position, so the text reflects the
		// adapter's data rather than what is on screen.
		XListView list = manager.findViewById(R.id.lm_listview);
		return ((TextView) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list)
				.findViewById(viewId)).getText().toString();
	}

	static MyLinesManagerActivity openLines(final int expected) throws Exception {
		// Callers pass the number of lines they expect to exist, and the helper returns only once
		// the wrapped adapter holds that many rows.
		MyLinesManagerActivity manager = Robolectric.setupActivity(MyLinesManagerActivity.class);
		final XListView list = manager.findViewById(R.id.lm_listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null
						&& ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == expected;
			}
		});
		return manager;
	}

	@Test
	public void publishedLinesAreListedAndPricedAgainstTheAverage() throws Exception {
		PublishActivity first = publishLine("广东省", "广州市", "200");
		assertEquals(MyLinesManagerActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		// This second offer of 150 is below the first one's 200 on the same route. Newest first,
		// it is row 0, the row expected to be a special-price line.
		publishLine("广东省", "广州市", "150");

		MyLinesManagerActivity manager = openLines(2);
		assertEquals("郑州市", shown(manager, 0, R.id.lm_text1));
		assertEquals("广州市", shown(manager, 0, R.id.lm_text2));
		assertEquals("豫C11111", shown(manager, 0, R.id.lm_text6));
		assertEquals("特价线路", shown(manager, 0, R.id.lm_linetype));// 低于同线路均价 200
		assertEquals("普通线路", shown(manager, 1, R.id.lm_linetype));// 同线路没有报价可比
	}

	/** 这辆车的线路，新的在前 */
	private static JSONArray lines() throws Exception {
		// Queries the backend directly through HttpUtil by plate with lineType 0 and returns
		// body.Object. Callers treat index 0 as the newest line.
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("plateNumber", "豫C11111");
		p.put("lineType", 0);
		return new JSONObject(HttpUtil.getJson(p, "SelectTransportLineReleaseByPlateNumber.get")).getJSONObject("body")
				.getJSONArray("Object");
	}

	@Test
	public void clearedPriceIsNotSentAfterAFailedPublish() throws Exception {
		final PublishActivity activity = Robolectric.setupActivity(PublishActivity.class);
		waitForProgress();
		fillLine(activity, "广东省", "广州市", "200");
		// 这时这辆车在别处发满了五条线路：发布失败
		Map<String, Object> line = new HashMap<String, Object>();
		// The account id comes from the server's record for the driver's phone, so the inserted
		// rows belong to the same driver as the screen.
		line.put("accountId", server.account("13900001111").getAccountId());
		line.put("plateNumber", "豫C11111");
		for (int i = 0; i < 5; i++) {
			HttpUtil.getJson(line, "TransportLineRelease.insert");
		}
		activity.findViewById(R.id.pl_btn).performClick();
		waitForToast("线路发布失败");
		// 删去一条，清空按吨报价再发布：按吨报价为 0，不是先前的 200
		line.put("id", lines().getJSONObject(0).getLong("id"));
		// The newest line is removed to free a slot. The same map, now carrying the id, is sent to
		// the delete endpoint.
		HttpUtil.getJson(line, "DelReleaseLine.del");
		((EditText) activity.findViewById(R.id.pl_et_weight)).setText("");
		activity.findViewById(R.id.pl_btn).performClick();
		waitFor(activity::isFinishing);
		// Index 0 is the line this submit created, and its priceTon must be 0.
		assertEquals(0, lines().getJSONObject(0).getInt("priceTon"));
	}

	@Test
	public void rejectsMissingCityAndDate() throws Exception {
		PublishActivity activity = Robolectric.setupActivity(PublishActivity.class);
		waitForProgress();
		// The start field is filled in from the located province and city, joined by a hyphen.
		assertEquals("河南省-郑州市", ((EditText) activity.findViewById(R.id.pl_start)).getText().toString());
		activity.findViewById(R.id.pl_btn).performClick();
		waitForToast("请选择目的地");
		activity.findViewById(R.id.pl_end).performClick();
		pick("广东省");
		pick("广州市");
		// As in fillLine, a confirm dialog after the city pick is accepted only if it is showing.
		if (ShadowDialog.getLatestDialog().isShowing()) {
			ShadowDialog.getLatestDialog().findViewById(R.id.rl_ok).performClick();
		}
		activity.findViewById(R.id.pl_btn).performClick();
		waitForToast("请选择发车时间");
	}
}
