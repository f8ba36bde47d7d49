/*
 * Launches Main and checks that its pager has three pages, the second titled Colours, and that the
 * home page's list shows its four rows in order.
 */
package com.dalrotro.batterybarpro;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void launchPagesHomeColoursAboutAndShowsTheHomeRows() {
		Main main = Screens.launch();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("Colours", pager.getAdapter().getPageTitle(1));
		ListFragment home = Screens.page(main, 0);
		String[] titles = {"Rate", "Help", "Battery Bar Service", "Settings"};
		assertEquals(titles.length, home.getListAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			// Screens.row takes the child at this position minus the first visible one, so each
			// row must be on screen and laid out for this lookup to work.
			assertEquals(titles[i], ((TextView) Screens.row(home, i).findViewById(R.id.tv_title)).getText().toString());
		}
	}
}
