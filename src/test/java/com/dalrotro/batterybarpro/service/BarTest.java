/*
 * Drives a BarHost with battery broadcasts and checks its BatteryBar window. It covers the edge
 * and fill direction from the settings, the fill width from the level, and the fill and background
 * colours from level, charging and colour settings. It also checks that the window is removed
 * along with the service.
 */
package com.dalrotro.batterybarpro.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dalrotro.batterybarpro.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class BarTest {

	/**
	 * Packed colour ints that the fill takes while charging and above every level key, and that
	 * the background takes as its empty colour, with the colour settings at their defaults.
	 */
	static final int CHARGING = -7088896, REGULAR = -12608577, EMPTY = -4168640;

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences settings = app.getSharedPreferences("BatteryBarSettings", 0);

	static void battery(int level, int status) {
		Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
		intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
		intent.putExtra("status", status);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// Idling the main looper delivers the broadcast to the bar before the caller asserts.
		Screens.idle();
	}

	static BatteryBar bar() {
		return Screens.windows(BatteryBar.class).get(0);
	}

	static int colour(View view) {
		return view.getBackground() == null ? Color.TRANSPARENT : ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void barSitsAtItsEdgeWithLevelWidthAndLeavesWithTheService() {
		ServiceController<BarHost> host = Robolectric.buildService(BarHost.class).create();
		assertEquals(Gravity.TOP | Gravity.LEFT, ((WindowManager.LayoutParams) bar().getLayoutParams()).gravity);
		battery(40, BatteryManager.BATTERY_STATUS_DISCHARGING);
		View part = bar().getChildAt(0);
		// The fill spans the level's percentage of the bar by integer division, e.g. 40 of a 1080
		// px bar gives 432 px, drawn from the left edge by default.
		assertEquals(40 * bar().getWidth() / 100, part.getWidth());
		assertEquals(0, part.getLeft());
		host.destroy();
		assertTrue(Screens.windows(View.class).isEmpty());

		// Align 2 with location 1 is expected to put the bar at the bottom and grow the fill from
		// the right edge.
		settings.edit().putInt("battery_bar_align", 2).putInt("battery_bar_loc", 1).commit();
		Robolectric.buildService(BarHost.class).create();
		battery(25, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertEquals(Gravity.BOTTOM | Gravity.LEFT, ((WindowManager.LayoutParams) bar().getLayoutParams()).gravity);
		assertEquals(bar().getWidth(), bar().getChildAt(0).getRight());
		assertEquals(25 * bar().getWidth() / 100, bar().getChildAt(0).getWidth());
	}

	@Test
	public void colourFollowsLevelChargingStaticAndEmptyRules() {
		// Level colours are keyed by their upper percentage as a string; 40 is past the 30 key but
		// within 60, so the fill is yellow.
		app.getSharedPreferences("BatteryBarColors", 0).edit().putInt("30", Color.RED).putInt("60", Color.YELLOW).commit();
		Robolectric.buildService(BarHost.class).create();
		battery(40, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertEquals(Color.YELLOW, colour(bar().getChildAt(0)));
		assertEquals(EMPTY, colour(bar()));
		// No key covers 70, so the fill falls back to the regular colour.
		battery(70, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertEquals(REGULAR, colour(bar().getChildAt(0)));
		battery(20, BatteryManager.BATTERY_STATUS_CHARGING);
		assertEquals(CHARGING, colour(bar().getChildAt(0)));

		// These edits take effect without another broadcast. With the charge colour off, the 20
		// percent fill takes the 30 key's red; with the empty colour off, the background goes
		// transparent.
		settings.edit().putInt("battery_bar_auto_charge_color", 0).putInt("battery_bar_empty_color", 0).commit();
		assertEquals(Color.RED, colour(bar().getChildAt(0)));
		assertEquals(Color.TRANSPARENT, colour(bar()));
		settings.edit().putInt("battery_bar_auto_color", 0).putInt("battery_bar_color", Color.BLUE).commit();
		assertEquals(Color.BLUE, colour(bar().getChildAt(0)));
	}
}
