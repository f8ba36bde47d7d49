/*
 * Opens the about page and checks its eight rows and the version caption of row 2. It then checks
 * that tapping row 0 starts an activity for a web link.
 */
package com.dalrotro.batterybarpro.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.ListFragment;
import android.widget.TextView;

import com.dalrotro.batterybarpro.R;
import com.dalrotro.batterybarpro.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@Test
	public void aboutListsCreditsWithVersionAndOpensLinks() {
		ListFragment about = Screens.page(Screens.launch(), 2);
		assertEquals(8, about.getListAdapter().getCount());
		assertEquals("Battery Bar App Version - v1.0\nClick to rate my App!",
				((TextView) Screens.row(about, 2).findViewById(R.id.tv_caption)).getText().toString());
		// Robolectric only records the started intent, so the test reads its data string instead
		// of opening a browser.
		Screens.click(about, 0);
		assertEquals("http://www.acme-crew.example",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
	}
}
