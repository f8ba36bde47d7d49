/*
 * Stand-in for the colour picker dialog of the de.devmil common UI library, which no registry
 * serves: a plain dialog built in code with a hex field for the colour (#AARRGGBB or #RRGGBB),
 * a seek bar for the level (0 to 100, shown only for a level of 0 or more) and an OK button.
 * OK hands the edited colour and level to the listener and closes; a colour it cannot parse keeps
 * the dialog open and calls nothing.
 */
package de.devmil.common.ui.color;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorSelectorDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color, int lvl);
	}

	public ColorSelectorDialog(Context context, final OnColorChangedListener listener, int color, final int level) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		View swatch = new View(context);
		swatch.setBackgroundColor(color);
		layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, 48);
		final EditText hex = new EditText(context);
		hex.setSingleLine();
		hex.setText(String.format("#%08X", color));
		layout.addView(hex);
		final SeekBar levelBar = new SeekBar(context);
		levelBar.setMax(100);
		levelBar.setProgress(level);
		levelBar.setVisibility(level < 0 ? View.GONE : View.VISIBLE);
		layout.addView(levelBar);
		Button ok = new Button(context);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int picked;
				try {
					picked = Color.parseColor(hex.getText().toString().trim());
				} catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
					hex.setError("#AARRGGBB");
					return;
				}
				listener.colorChanged(picked, level < 0 ? level : levelBar.getProgress());
				dismiss();
			}
		});
		layout.addView(ok);
		setContentView(layout);
	}
}
