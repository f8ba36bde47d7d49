/*
 * Starts BarHost with the fullscreen detector enabled and checks that the bar window leaves and
 * returns as the detector reports fullscreen. In one mode the detector follows system UI flags; in
 * the alternate mode it follows its own height.
 */
package com.dalrotro.batterybarpro.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.dalrotro.batterybarpro.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreendetectTest {

	private static Screendetect start(boolean alt) {
		RuntimeEnvironment.getApplication().getSharedPreferences("BatteryBarSettings", 0).edit()
				.putBoolean("battery_bar_hide_on", true).putBoolean("battery_bar_alt", alt).commit();
		Robolectric.buildService(BarHost.class).create();
		assertEquals(1, Screens.windows(Screendetect.class).size());
		return Screens.windows(Screendetect.class).get(0);
	}

	private static int bars() {
		return Screens.windows(BatteryBar.class).size();
	}

	@Test
	public void uiFlagsTakeTheBarOffAndBack() {
		View.OnSystemUiVisibilityChangeListener flags = shadowOf(start(false)).getOnSystemUiVisibilityChangeListener();
		assertEquals(1, bars());
		// The hidden-navigation and low-profile flags count as fullscreen and remove the bar; the
		// plain visible flag brings it back.
		flags.onSystemUiVisibilityChange(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		assertEquals(0, bars());
		flags.onSystemUiVisibilityChange(View.SYSTEM_UI_FLAG_VISIBLE);
		assertEquals(1, bars());
		flags.onSystemUiVisibilityChange(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		assertEquals(0, bars());
	}

	/** Robolectric draws no status bar, so the detector starts as tall as the display. */
	@Test
	public void alternateDetectorFollowsItsHeight() {
		Screendetect detector = start(true);
		int full = detector.getHeight();
		assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels, full);
		assertEquals(0, bars());
		// Starting 24 px down makes the detector shorter than the display, which onSizeChanged
		// reports as leaving fullscreen.
		detector.layout(0, 24, detector.getWidth(), full);
		assertEquals(1, bars());
		detector.layout(0, 0, detector.getWidth(), full);
		assertEquals(0, bars());
	}
}
