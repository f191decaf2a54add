package com.quavelia.ysb;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The moves the 我, settings and member home tests share. */
public abstract class MeTestBase extends AppTestBase {

	/** Logs in as shop 100001 and opens the 我 tab. */
	static Activity mine() {
		Activity main = login("100001", "111111");
		((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(3);
		waitUntil(() -> main.findViewById(R.id.tv_shopnumber) != null);
		return main;
	}

	/** Taps a row and opens the screen it starts. */
	static <T extends Activity> ActivityController<T> row(Activity from, int id, Class<T> screen) {
		tap(from, id);
		Intent next = nextStarted(from);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup();
	}

	/**
	 * Waits for the requests still under way (screens load more than a test waits for), so that
	 * their answers are posted before the reset between tests drops them, not into the next test.
	 */
	@After
	public void settle() throws InterruptedException {
		requestsDone();
	}
}
