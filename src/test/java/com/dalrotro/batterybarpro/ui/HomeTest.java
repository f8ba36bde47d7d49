/*
 * Clicks the home page's rows and checks what each one starts. The rate and help rows start
 * activities for their links, and the help row shows a toast when no activity can open its link.
 * The service row starts and stops the bar service, with Persist_on_Boot and the row's caption and
 * icon following.
 */
package com.dalrotro.batterybarpro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotro.batterybarpro.R;
import com.dalrotro.batterybarpro.Screens;
import com.dalrotro.batterybarpro.service.BarHost;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences settings = app.getSharedPreferences("BatteryBarSettings", 0);
	private ListFragment home;

	@Before
	public void launch() {
		home = Screens.page(Screens.launch(), 0);
	}

	@Test
	public void rateAndHelpRowsOpenTheirPages() {
		Screens.click(home, 0);
		assertEquals("https://play.google.com/store/apps/details?id=com.dalrotro.batterybarpro",
				shadowOf(app).getNextStartedActivity().getDataString());
		Screens.click(home, 1);
		Intent help = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, help.getAction());
		assertEquals("http://docs.example/tutorials/battery-bar-help/", help.getDataString());
	}

	@Test
	public void helpRowToastsWhenNoAppOpensLinks() {
		// checkActivities(true) makes startActivity throw when no activity resolves the intent,
		// which holds for the help link here, so the row falls back to a toast.
		shadowOf(app).checkActivities(true);
		Screens.click(home, 1);
		assertEquals("She's Dead Jim! Cannot launch Browser!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serviceRowStartsAndStopsTheBar() {
		Screens.click(home, 2);
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(BarHost.class.getName(), app.getPackageManager().resolveService(start, 0).serviceInfo.name);
		// Starting also sets Persist_on_Boot, which the boot broadcast reads to start the bar
		// again.
		assertTrue(settings.getBoolean("Persist_on_Boot", false));
		assertRow(R.string.batbar_service_on, R.drawable.team_icon_on);

		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, BarHost.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(running));
		Screens.click(home, 2);
		assertEquals(BarHost.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// getBoolean defaults to true here, so the check passes only if false was actually
		// written.
		assertFalse(settings.getBoolean("Persist_on_Boot", true));
		assertRow(R.string.batbar_service_off, R.drawable.team_icon_off);
	}

	/**
	 * Checks row 2's caption and that its icon drawable was created from the given resource id.
	 */
	private void assertRow(int caption, int icon) {
		View row = Screens.row(home, 2);
		assertEquals(app.getString(caption), ((TextView) row.findViewById(R.id.tv_caption)).getText().toString());
		assertEquals(icon, shadowOf(((ImageView) row.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
	}
}
