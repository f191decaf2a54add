package com.quavelia.ysb.title;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tints the status bar of a screen whose window is translucent under it
 * (FLAG_TRANSLUCENT_STATUS): a view of the status bar's height is laid at the top of the
 * window's decor view, behind the bar, and takes the given colour or drawable as its
 * background. Resource 0 leaves the bar without a background.
 */
public class SystemStatusManager {

	private Activity activity;
	private boolean tintEnabled;
	private View tintView;

	public SystemStatusManager(Activity activity) {
		this.activity = activity;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		tintEnabled = enabled;
		if (tintView != null) {
			tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	public void setStatusBarTintResource(int res) {
		if (!tintEnabled) {
			return;
		}
		if (tintView == null) {
			if (res == 0) {
				return;
			}
			int height = 0;
			int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (id > 0) {
				height = activity.getResources().getDimensionPixelSize(id);
			}
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP);
			tintView = new View(activity);
			ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
			decor.addView(tintView, params);
		}
		tintView.setBackgroundResource(res);
	}
}
