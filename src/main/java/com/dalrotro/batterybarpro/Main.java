/*
 * Builds the launcher activity's ViewPager, whose page count and tab titles both come from the
 * R.array.pages string array. Position 0 makes the home list, 1 the colours list and every later
 * position the about list, each given its title at creation.
 */
package com.dalrotro.batterybarpro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.dalrotro.batterybarpro.ui.aboutFragment;
import com.dalrotro.batterybarpro.ui.colorFragment;
import com.dalrotro.batterybarpro.ui.homeFrag;

/**
 * Launcher activity: pages the home, colours and about lists, titled from R.array.pages.
 */
public class Main extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		final String[] titles = getResources().getStringArray(R.array.pages);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				switch (position) {
				case 0:
					// FragmentPagerAdapter calls getItem only when the fragment manager holds no
					// fragment for that position yet, so a page keeps the title it was made with.
					return homeFrag.newInstance(titles[0]);
				case 1:
					return colorFragment.newInstance(titles[1]);
				default:
					return aboutFragment.newInstance(titles[2]);
				}
			}

			@Override
			public int getCount() {
				return titles.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		});
	}
}
