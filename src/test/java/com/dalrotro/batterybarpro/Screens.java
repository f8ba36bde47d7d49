package com.dalrotro.batterybarpro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Test helper: drives Main's pages and the views that they show.
 */
public final class Screens {

	public static Main launch() {
		Main main = Robolectric.setupActivity(Main.class);
		// Robolectric queues main-looper work, and idling runs pending fragment transactions and
		// layout before callers read views.
		idle();
		return main;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Brings page n of Main's pager to the front and returns its list fragment. */
	public static ListFragment page(Main main, int n) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// No smooth scroll, so the page is current as soon as the looper idles.
		pager.setCurrentItem(n, false);
		idle();
		// FragmentPagerAdapter tags each page "android:switcher:" plus the pager id and the item
		// id. With default item ids, the item id is the position.
		return (ListFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + n);
	}

	public static View row(ListFragment list, int n) {
		idle();
		ListView view = list.getListView();
		// getChildAt counts only rows on screen, so the list position is shifted by the first
		// visible one; a row off screen gives null.
		return view.getChildAt(n - view.getFirstVisiblePosition());
	}

	public static void click(ListFragment list, int n) {
		ListView view = list.getListView();
		// Passes n as both the position and the row id.
		view.performItemClick(row(list, n), n, n);
		idle();
	}

	/** The windows of the given type that the window manager holds. */
	public static <T extends View> List<T> windows(Class<T> type) {
		idle();
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		List<T> found = new ArrayList<T>();
		// The shadow lists only views still added, so removed windows drop out.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (type.isInstance(view)) found.add(type.cast(view));
		}
		return found;
	}

	/** The first view of the given type in a view tree, depth first. */
	public static <T extends View> T find(View root, Class<T> type) {
		// The root itself may match; the result is null when no view in the tree does.
		if (type.isInstance(root)) return type.cast(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}
}
