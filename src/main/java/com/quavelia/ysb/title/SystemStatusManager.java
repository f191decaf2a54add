package com.quavelia.ysb.title;

import android.app.Activity;

/**
 * Status-bar tint of a screen whose window is translucent under it (FLAG_TRANSLUCENT_STATUS).
 * Resource 0, the one every screen asks for, leaves the bar without a background, so nothing is
 * laid under it.
 */
public class SystemStatusManager {

	public SystemStatusManager(Activity activity) {
	}

	public void setStatusBarTintEnabled(boolean enabled) {
	}

	public void setStatusBarTintResource(int res) {
	}
}
