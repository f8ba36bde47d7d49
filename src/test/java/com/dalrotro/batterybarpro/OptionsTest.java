/*
 * Follows the home page's Settings row into Options, then moves the height bar and the location
 * radio group. It checks that both values land in the settings file and that the bar of an already
 * running BarHost takes the new height.
 */
package com.dalrotro.batterybarpro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.dalrotro.batterybarpro.service.BarHost;
import com.dalrotro.batterybarpro.service.BatteryBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	@Test
	public void settingsRowOpensOptionsWhoseChangesReachTheRunningBar() {
		Application app = RuntimeEnvironment.getApplication();
		Screens.click(Screens.page(Screens.launch(), 0), 3);
		// The click only records the start, so Options is built below from that same intent.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Options.class.getName(), intent.getComponent().getClassName());

		// BarHost runs before the edits, so the final height check shows a change reaching a live
		// bar.
		Robolectric.buildService(BarHost.class).create();
		Screens.idle();
		Options options = Robolectric.buildActivity(Options.class, intent).setup().get();
		((SeekBar) options.findViewById(R.id.battery_bar_height)).setProgress(4);
		RadioGroup loc = (RadioGroup) options.findViewById(R.id.battery_bar_loc);
		loc.check(loc.getChildAt(1).getId());
		Screens.idle();

		SharedPreferences settings = app.getSharedPreferences("BatteryBarSettings", 0);
		// Progress 4 is stored as 5 because Options maps progress 0 to a 1 px bar.
		assertEquals(5, settings.getInt("battery_bar_height", 1));
		assertEquals(1, settings.getInt("battery_bar_loc", 0));
		assertEquals(5, Screens.windows(BatteryBar.class).get(0).getChildAt(0).getHeight());
	}
}
