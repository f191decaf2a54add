package com.quavelia.ysb;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Starts the backend stand-in once, points the app and its picture host at it (before any app
 * class reads ysb.server) and gives the tests the few moves a user makes: open a screen, type,
 * tap, wait for the server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static final StubServer SERVER = StubServer.start(0);
	static {
		System.setProperty("ysb.server", "http://127.0.0.1:" + SERVER.getPort() + StubServer.BASE);
		System.setProperty("ysb.oss", "http://127.0.0.1:" + SERVER.getPort() + StubServer.OSS);
	}

	@Before
	public void resetServer() {
		SERVER.reset();
	}

	/** Runs the main looper until the condition holds, failing after about ten seconds. */
	protected static void waitUntil(BooleanSupplier condition) {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("condition not reached");
	}

	/** Runs the moves while the backend stand-in holds back its answers, as a slow network would. */
	protected static void whileServerBusy(Runnable moves) {
		synchronized (SERVER) {
			moves.run();
		}
	}

	/** Waits for the app's requests under way to end; their answers are then posted to the main looper. */
	protected static void requestsDone() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().startsWith("com.lidroid.xutils.HttpUtils"))
				t.join(5000);
	}

	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps a view and waits for the toast of the answer it brings. */
	protected static void answered(Activity screen, int id) {
		ShadowToast.reset();
		tap(screen, id);
		waitUntil(() -> toast() != null);
	}

	/** Waits for the activity to start another one and returns that intent. */
	protected static Intent nextStarted(Activity activity) {
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Logs in through the login screen and returns the intent of the home screen it routes to. */
	protected static Intent loggedIn(String user, String password) {
		ActivityLogin screen = open(ActivityLogin.class);
		while (shadowOf(screen).getNextStartedActivity() != null) {
			// screens started before this login are not the home screen it opens
		}
		type(screen, R.id.login_name, user);
		type(screen, R.id.login_password, password);
		tap(screen, R.id.tv_btn_login);
		return nextStarted(screen);
	}

	/** Logs in through the login screen and opens the home screen it routes to. */
	protected static Activity login(String user, String password) {
		Intent home = loggedIn(user, password);
		assertNotNull(home.getComponent());
		Activity opened;
		try {
			opened = open(Class.forName(home.getComponent().getClassName()).asSubclass(Activity.class), home);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		if (opened instanceof ActivityMain)
			homeLoaded();
		return opened;
	}

	/** Waits for the home page's own goods load, whose toast would otherwise land in a later check. */
	protected static void homeLoaded() {
		waitUntil(() -> toast() != null && toast().startsWith("更新了"));
	}
}
