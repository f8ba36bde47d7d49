/*
 * Sends a boot-completed broadcast and checks that it starts BarHost, then that it starts nothing
 * once Persist_on_Boot is false.
 */
package com.dalrotro.batterybarpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dalrotro.batterybarpro.service.BarHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private Intent boot() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Screens.idle();
		// getNextStartedService takes the oldest recorded start off the list, or gives null when
		// there is none, so each call sees only the starts made since the last call.
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void bootStartsTheBarUnlessTurnedOff() {
		Intent started = boot();
		assertEquals(BarHost.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);

		app.getSharedPreferences("BatteryBarSettings", 0).edit().putBoolean("Persist_on_Boot", false).commit();
		assertNull(boot());
	}
}
