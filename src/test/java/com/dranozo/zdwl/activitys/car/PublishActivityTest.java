package com.dranozo.zdwl.activitys.car;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.xlist.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
		XListView list = manager.findViewById(R.id.lm_listview);
		return ((TextView) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list)
				.findViewById(viewId)).getText().toString();
	}

	static MyLinesManagerActivity openLines(final int expected) throws Exception {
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
		publishLine("广东省", "广州市", "150");

		MyLinesManagerActivity manager = openLines(2);
		assertEquals("郑州市", shown(manager, 0, R.id.lm_text1));
		assertEquals("广州市", shown(manager, 0, R.id.lm_text2));
		assertEquals("豫C11111", shown(manager, 0, R.id.lm_text6));
		assertEquals("特价线路", shown(manager, 0, R.id.lm_linetype));// 低于同线路均价 200
		assertEquals("普通线路", shown(manager, 1, R.id.lm_linetype));// 同线路没有报价可比
	}

	@Test
	public void rejectsMissingCityAndDate() throws Exception {
		PublishActivity activity = Robolectric.setupActivity(PublishActivity.class);
		waitForProgress();
		assertEquals("河南省-郑州市", ((EditText) activity.findViewById(R.id.pl_start)).getText().toString());
		activity.findViewById(R.id.pl_btn).performClick();
		waitForToast("请选择目的地");
		activity.findViewById(R.id.pl_end).performClick();
		pick("广东省");
		pick("广州市");
		if (ShadowDialog.getLatestDialog().isShowing()) {
			ShadowDialog.getLatestDialog().findViewById(R.id.rl_ok).performClick();
		}
		activity.findViewById(R.id.pl_btn).performClick();
		waitForToast("请选择发车时间");
	}
}
