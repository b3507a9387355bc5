/*
 * Robolectric test that walks the app's first-launch path. It resolves the launcher activity from
 * the manifest and opens it. It follows the intent that activity started to LeadActivity, moves
 * the pager to index 3, and clicks img_fg4. It then opens whatever that click started, printing
 * each screen's visible texts on the way.
 */
package com.dranozo.zdwl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行 app：启动后台替身，在 Robolectric 上打开清单里的启动界面，打印界面上的文字；
 * 首次启动是引导页，翻到最后一页进入角色选择。
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun extends BackendTestCase {

	/** 界面上所有文字控件的文字 */
	public static List<String> texts(View view) {
		// Depth first, in child order. Only the TextView itself is checked for visibility, so
		// texts inside a hidden group are still collected.
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	private static Activity open(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup drives the activity through create, start and resume.
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		System.out.println("[界面] " + screen.getSimpleName() + " " + texts(activity.getWindow().getDecorView()));
		return activity;
	}

	@Test
	public void run() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the first launcher match for this package.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		Activity first = open(new Intent(main).setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
		// The next activity the launcher activity asked to start, recorded by Robolectric rather
		// than started.
		Intent lead = org.robolectric.Shadows.shadowOf(first).getNextStartedActivity();
		Activity guide = open(lead);
		assertEquals("com.dranozo.zdwl.leadpage.LeadActivity", lead.getComponent().getClassName());
		((android.support.v4.view.ViewPager) guide.findViewById(R.id.VP_lead)).setCurrentItem(3);
		guide.findViewById(R.id.img_fg4).performClick();
		open(org.robolectric.Shadows.shadowOf(guide).getNextStartedActivity());
	}
}
