package com.quavelia.ysb.utlis;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live activities, so that they can all be finished at once (switching account,
 * leaving the app).
 */
public class AppManager {
	private static final List<Activity> activityStack = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		if (activity != null && !activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	public static void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * Finishes every tracked activity.
	 */
	public static void finishAllActivity() {
		List<Activity> all = new ArrayList<Activity>(activityStack);
		activityStack.clear();
		for (Activity activity : all) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * Ends the app: finishes every activity, then ends the process.
	 */
	public static void AppExit(Context context) {
		finishAllActivity();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
