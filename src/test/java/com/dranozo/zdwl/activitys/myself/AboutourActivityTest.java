/*
 * Checks the about screen: it shows version 1.0, and checking for updates either reports that the
 * app is current or, once the server publishes 1.1, offers a dialog whose upgrade button downloads
 * the package and starts an install intent. The last step opens the service agreement screen.
 */
package com.dranozo.zdwl.activitys.myself;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dranozo.zdwl.BackendTestCase;
import com.dranozo.zdwl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** 关于我们：显示版本号；检查更新时版本相同提示已是最新，有新版本则下载安装包并打开安装 */
@RunWith(RobolectricTestRunner.class)
public class AboutourActivityTest extends BackendTestCase {

	@Test
	public void checksForUpdateAndDownloadsNewVersion() throws Exception {
		final AboutourActivity activity = Robolectric.setupActivity(AboutourActivity.class);
		assertEquals("1.0", ((TextView) activity.findViewById(R.id.ao_banben)).getText().toString());
		activity.findViewById(R.id.rl_jiancha).performClick();
		waitForToast("当前已是最新版本");

		// Publishing 1.1 makes the next check find a newer version.
		server.publishVersion("1.1", 0);
		ShadowToast.reset();
		activity.findViewById(R.id.rl_jiancha).performClick();
		// Waits until the update dialog with its upgrade button is showing.
		waitFor(() -> ShadowAlertDialog.getLatestDialog() != null
				&& ShadowAlertDialog.getLatestDialog().findViewById(R.id.cu_shengji) != null);
		ShadowAlertDialog.getLatestDialog().findViewById(R.id.cu_shengji).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		// The install intent uses the APK MIME type, and its file holds the body the test server
		// served.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("zdwl 1.1", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath())));

		activity.findViewById(R.id.rl_service).performClick();
		assertEquals(ServiceXieyiActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
