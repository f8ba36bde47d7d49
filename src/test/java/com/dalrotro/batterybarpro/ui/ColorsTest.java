/*
 * Drives the colours page and the colour picker dialog it opens. It checks that level colours are
 * stored one key per level in the colours file and can be moved and removed. It also checks that a
 * fixed slot writes its setting and swatch only for a colour that parses, and that the check boxes
 * write their int settings.
 */
package com.dalrotro.batterybarpro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalrotro.batterybarpro.R;
import com.dalrotro.batterybarpro.Screens;

import de.devmil.common.ui.color.ColorSelectorDialog;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ColorsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences colors = app.getSharedPreferences("BatteryBarColors", 0);
	private final SharedPreferences settings = app.getSharedPreferences("BatteryBarSettings", 0);
	private ListFragment screen;
	private View view;

	@Before
	public void launch() {
		screen = Screens.page(Screens.launch(), 1);
		view = screen.getView();
	}

	/** Answers the open picker with a colour and, where it shows one, a level; true if it closed. */
	private boolean pick(String color, int level) {
		ColorSelectorDialog dialog = (ColorSelectorDialog) ShadowDialog.getLatestDialog();
		View content = dialog.getWindow().getDecorView();
		Screens.find(content, EditText.class).setText(color);
		// The level bar exists even where it is hidden; for a negative level the dialog passes
		// that level on and ignores this progress.
		Screens.find(content, SeekBar.class).setProgress(level);
		Screens.find(content, Button.class).performClick();
		Screens.idle();
		// The dialog stays open when the text fails to parse, so isShowing tells a rejected pick
		// from an accepted one.
		return !dialog.isShowing();
	}

	@Test
	public void levelColoursAreAddedMovedAndRemoved() {
		view.findViewById(R.id.add_col).performClick();
		assertTrue(pick("#FF00FF00", 30));
		// The key is the level as a string and the value is the colour; the row title reads the
		// range from 0 up to that level.
		assertEquals(Collections.singletonMap("30", 0xFF00FF00), colors.getAll());
		assertEquals("Color Between 0% & 30%",
				((TextView) Screens.row(screen, 0).findViewById(R.id.tv_title)).getText().toString());

		Screens.click(screen, 0);
		assertTrue(pick("#FFFF0000", 60));
		// Editing the row with level 60 replaces key 30 instead of adding a second entry.
		assertEquals(Collections.singletonMap("60", 0xFFFF0000), colors.getAll());

		view.findViewById(R.id.rem_col).performClick();
		// After rem_col, a row click deletes that entry instead of opening the picker.
		Screens.click(screen, 0);
		assertTrue(colors.getAll().isEmpty());
		assertEquals(0, screen.getListAdapter().getCount());
	}

	@Test
	public void fixedSlotWritesItsSettingAndSwatchButNotABadColour() {
		View swatch = view.findViewById(R.id.stat_col_lay);
		swatch.performClick();
		assertFalse(pick("not a colour", 0));
		// Both texts fail Color.parseColor after trimming, so nothing is written.
		assertFalse(pick(" ", 0));
		assertFalse(settings.contains("battery_bar_color"));

		assertTrue(pick("#FF123456", 0));
		assertEquals(0xFF123456, settings.getInt("battery_bar_color", 0));
		assertEquals(0xFF123456, ((ColorDrawable) swatch.getBackground()).getColor());
		assertTrue(colors.getAll().isEmpty());
	}

	@Test
	public void switchesWriteTheirSettings() {
		view.findViewById(R.id.chrg_cb).performClick();
		view.findViewById(R.id.empty_cb).performClick();
		view.findViewById(R.id.autocheck).performClick();
		// The getInt defaults of 1 make a missing write fail; one click from the initial state
		// writes 0.
		assertEquals(0, settings.getInt("battery_bar_auto_charge_color", 1));
		assertEquals(0, settings.getInt("battery_bar_empty_color", 1));
		assertEquals(0, settings.getInt("battery_bar_auto_color", 1));
		assertEquals(View.VISIBLE, view.findViewById(R.id.stat_lay).getVisibility());
		view.findViewById(R.id.autocheck).performClick();
		assertEquals(1, settings.getInt("battery_bar_auto_color", 0));
	}
}
