/*
 * Checks the two ChargeBar strips beside the BatteryBar fill. They show and animate while charging
 * with animation on, stay visible when full, and hide on screen off or discharge. A strip keeps
 * one block when re-attached, and each of the three animation types moves its block along the
 * strip without leaving its height.
 */
package com.dalrotro.batterybarpro.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.BatteryManager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.dalrotro.batterybarpro.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChargeTest {

	/** The two side strips of the bar, each with its animated child. */
	private static ChargeBar[] strips() {
		BatteryBar bar = BarTest.bar();
		// Children 1 and 2 of the bar are the strips; child 0 is the level fill.
		return new ChargeBar[] {(ChargeBar) bar.getChildAt(1), (ChargeBar) bar.getChildAt(2)};
	}

	private static void assertHidden() {
		for (ChargeBar strip : strips()) {
			assertEquals(View.GONE, strip.getVisibility());
		}
	}

	@Test
	public void stripsAnimateOnlyWhileCharging() {
		RuntimeEnvironment.getApplication().getSharedPreferences("BatteryBarSettings", 0).edit()
				.putInt("anim_type", 2).putInt("anim_pulse_type", 0).commit();
		Robolectric.buildService(BarHost.class).create();
		BarTest.battery(50, BatteryManager.BATTERY_STATUS_CHARGING);
		for (ChargeBar strip : strips()) {
			assertTrue(strip.isRunning());
			View charge = strip.getChildAt(0);
			assertEquals(View.VISIBLE, charge.getVisibility());
			Animation anim = charge.getAnimation();
			assertTrue(anim.getInterpolator() instanceof AccelerateInterpolator);
			assertEquals(Animation.RESTART, anim.getRepeatMode());
			assertEquals(Animation.INFINITE, anim.getRepeatCount());
		}

		// Screen off must hide the strips and clear the block animations, so no animation is left
		// attached while the screen is dark.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Screens.idle();
		assertHidden();
		for (ChargeBar strip : strips()) {
			assertNull(strip.getChildAt(0).getAnimation());
		}
		// A full battery brings the strips back, not only charging.
		BarTest.battery(50, BatteryManager.BATTERY_STATUS_FULL);
		assertEquals(View.VISIBLE, strips()[0].getVisibility());
		BarTest.battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertHidden();

		// battery_bar_anim_on is an int key, as Options writes it, so 0 turns the strips off even
		// while charging.
		RuntimeEnvironment.getApplication().getSharedPreferences("BatteryBarSettings", 0).edit()
				.putInt("battery_bar_anim_on", 0).commit();
		BarTest.battery(50, BatteryManager.BATTERY_STATUS_CHARGING);
		assertHidden();
	}

	@Test
	public void stripKeepsOneBlockThroughReattachAndEveryTypeAnimatesInside() {
		Robolectric.buildService(BarHost.class).create();
		BatteryBar bar = BarTest.bar();
		ChargeBar strip = strips()[0];
		bar.removeView(strip);
		bar.addView(strip);
		// Re-attaching must not add a second animated block to the strip.
		assertEquals(1, strip.getChildCount());

		for (int type : new int[] {ChargeBar.ANIM_BOX_FLAG, ChargeBar.ANIM_BLOB_FLAG, ChargeBar.ANIM_CYLON_FLAG}) {
			ChargeBar other = new ChargeBar(bar.getContext(), 4, Color.RED, ChargeBar.LEFT_FLAG, 1, type, 1);
			other.setLayoutParams(new RelativeLayout.LayoutParams(100, 4));
			bar.addView(other);
			other.start();
			Animation anim = other.getChildAt(0).getAnimation();
			// Sizes the block at 10 x 4 inside a 100 x 4 parent, matching the strip's layout
			// params.
			anim.initialize(10, 4, 100, 4);
			Transformation step = new Transformation();
			anim.getTransformation(1000, step);
			float[] values = new float[9];
			step.getMatrix().getValues(values);
			// At 1000 ms in, the y translation must stay 0, so the block moves only along the
			// strip.
			assertEquals(0, values[Matrix.MTRANS_Y], 0);
		}
	}
}
