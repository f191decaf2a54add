package com.quavelia.ysb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

public class MemberHomeTest extends MeTestBase {

	private static void back(Activity screen) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static Fragment shown(Activity home) {
		return ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.fragment);
	}

	/**
	 * Back twice within two seconds: the first only warns, the second logs out and ends the app.
	 * The main looper is not run after that: the process has ended (Robolectric only records it),
	 * so the logout's answer, posted to it, is dropped by the reset after the test.
	 */
	private static void leave(Activity home) throws InterruptedException {
		JSONObject sessions = SERVER.state().getJSONObject("sessions");
		back(home);
		assertEquals("再按一次退出程序", toast());
		assertFalse(home.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		back(home);
		assertTrue(home.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		for (int i = 0; i < 500 && !sessions.isEmpty(); i++)
			Thread.sleep(10);
		assertTrue(sessions.isEmpty());
	}

	@Test
	public void memberHomeTogglesDiscoverAndMeAndBackOnMeReturnsToDiscover() throws Exception {
		Activity home = login("888800001", "888888");
		assertTrue(home instanceof ActivityCMine);
		assertTrue(shown(home) instanceof FragmentDiscover);
		tap(home, R.id.iv_discover_backward);
		assertTrue(shown(home) instanceof FragmentMine);
		assertEquals("我", text(home, R.id.tv_title));
		assertEquals("888800001", text(home, R.id.tv_shopnumber));
		tap(home, R.id.iv_discover_backward);
		assertTrue(shown(home) instanceof FragmentDiscover);
		tap(home, R.id.iv_discover_backward);
		back(home);
		waitUntil(() -> shown(home) instanceof FragmentDiscover);
		assertEquals("发现", text(home, R.id.tv_title));
		assertFalse(home.isFinishing());
		leave(home);
	}

	@Test
	public void backTwiceOnTheShopHomeLogsOutAndEndsTheApp() throws Exception {
		Activity welcome = open(ActivityFirst.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		shadowOf(welcome).getNextStartedActivity(); // the guide of a first run
		Activity home = login("100001", "111111");
		assertFalse(welcome.isFinishing());
		leave(home);
		assertTrue(welcome.isFinishing());
	}
}
