/*
 * Tests ActivityFirst's routing: the first launch goes to the guide, ActivityShow, and later
 * launches go to the login after a delay. The guide has three pages, and only the last one shows
 * the button that starts the login.
 */
package com.quavelia.ysb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;

public class StartTest extends AppTestBase {

	private static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	}

	@Test
	public void firstRunShowsTheGuideWhoseLastPageOpensLogin() {
		ActivityFirst first = open(ActivityFirst.class, launcher());
		Intent guide = shadowOf(first).getNextStartedActivity();
		assertEquals(ActivityShow.class.getName(), guide.getComponent().getClassName());

		ActivityShow show = open(ActivityShow.class, guide);
		ViewPager pages = (ViewPager) show.findViewById(R.id.viewpager_show);
		assertEquals(3, pages.getAdapter().getCount());
		View openApp = show.findViewById(R.id.openApp);
		pages.setCurrentItem(1);
		// The button stays hidden on page 1 and appears on page 2, the last page.
		assertEquals(View.GONE, openApp.getVisibility());
		pages.setCurrentItem(2);
		assertEquals(View.VISIBLE, openApp.getVisibility());
		tap(show, R.id.openApp);
		assertEquals(ActivityLogin.class.getName(),
				shadowOf(show).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void laterRunOpensLoginAfterFiveSeconds() {
		// The first open takes the guide's intent off the list, making the second open a later
		// run.
		shadowOf(open(ActivityFirst.class, launcher())).getNextStartedActivity();
		ActivityFirst again = open(ActivityFirst.class, launcher());
		// A later run starts nothing at once.
		assertNull(shadowOf(again).getNextStartedActivity());
		long start = System.currentTimeMillis();
		Intent login = nextStarted(again);
		assertEquals(ActivityLogin.class.getName(), login.getComponent().getClassName());
		// The login must start 5000 ms after the second open, within 1000 ms either way, measured
		// across nextStarted's wait.
		assertEquals(5000, System.currentTimeMillis() - start, 1000);
	}
}
