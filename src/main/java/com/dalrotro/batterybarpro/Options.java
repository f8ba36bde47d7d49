package com.dalrotro.batterybarpro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Settings screen. Each control commits its key of "BatteryBarSettings" as soon as it changes,
 * with the type and default that BarHost, BatteryBar and ChargeBar read it with.
 */
public class Options extends Activity {

	private SharedPreferences Settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options);
		// BarHost, the colours page and the backup agent read this same file name, so renaming it
		// leaves stored settings unread.
		Settings = getSharedPreferences("BatteryBarSettings", Context.MODE_PRIVATE);

		final TextView heightLabel = (TextView) findViewById(R.id.height_label);
		int height = Settings.getInt("battery_bar_height", 1);
		heightLabel.setText(getString(R.string.height_label, height));
		SeekBar heightBar = (SeekBar) findViewById(R.id.battery_bar_height);
		// Progress 0 is a 1 px bar.
		heightBar.setProgress(height - 1);
		heightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// Stores progress plus one, so the height is never below 1 px; progress 4 stores
				// 5.
				Settings.edit().putInt("battery_bar_height", progress + 1).commit();
				heightLabel.setText(getString(R.string.height_label, progress + 1));
			}

			public void onStartTrackingTouch(SeekBar bar) {
			}

			public void onStopTrackingTouch(SeekBar bar) {
			}
		});

		// Each key's int or boolean type must match how its readers fetch it, because
		// SharedPreferences throws ClassCastException when a key is read as the other type.
		choice(R.id.battery_bar_loc, "battery_bar_loc", 0, 0);
		choice(R.id.battery_bar_align, "battery_bar_align", 1, 1);
		toggle(R.id.battery_bar_under, "battery_bar_under", true, false);
		toggle(R.id.battery_bar_hide_on, "battery_bar_hide_on", false, false);
		toggle(R.id.battery_bar_alt, "battery_bar_alt", false, false);
		toggle(R.id.battery_bar_anim_on, "battery_bar_anim_on", true, true);
		choice(R.id.anim_type, "anim_type", 1, 0);
		choice(R.id.anim_pulse_type, "anim_pulse_type", 1, 0);
		toggle(R.id.battery_bar_debug, "battery_bar_debug", false, false);
	}

	/**
	 * A radio group for an int key: the n-th button stands for the value first + n.
	 */
	private void choice(int id, final String key, int def, final int first) {
		final RadioGroup group = (RadioGroup) findViewById(id);
		// The stored value minus first must be a child index of the group, or getChildAt gives
		// null.
		group.check(group.getChildAt(Settings.getInt(key, def) - first).getId());
		// The listener is set after the initial check, so restoring the saved state writes nothing
		// back.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup g, int checkedId) {
				// Stores first plus the checked button's index: with first 0, checking the second
				// button stores 1.
				Settings.edit().putInt(key, first + group.indexOfChild(group.findViewById(checkedId))).commit();
			}
		});
	}

	/**
	 * A check box for a boolean key, or for an int key that holds 1 or 0.
	 */
	private void toggle(int id, final String key, final boolean intKey, boolean def) {
		CheckBox box = (CheckBox) findViewById(id);
		// For an int key, only exactly 1 shows as checked.
		box.setChecked(intKey ? Settings.getInt(key, def ? 1 : 0) == 1 : Settings.getBoolean(key, def));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean on) {
				if (intKey) {
					Settings.edit().putInt(key, on ? 1 : 0).commit();
				} else {
					Settings.edit().putBoolean(key, on).commit();
				}
			}
		});
	}
}
