/*
 * Shows a fixed join-us page whose one control, a back button, finishes the screen; onCreate makes
 * the status bar translucent, loads the layout and binds the button.
 */
package com.quavelia.ysb;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quavelia.ysb.title.SystemStatusManager;

/**
 * 加入我们
 */
public class ActivityJoin extends BaseActivity implements View.OnClickListener {
	private ImageView iv_backward;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTranslucentStatus();
		setContentView(R.layout.activity_activity_join);
		iv_backward = (ImageView) findViewById(R.id.iv_backward);
		iv_backward.setOnClickListener(this);
	}

	private void setTranslucentStatus() {
		//只有在安卓4.4及以上版本才可以使用
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			// OR-ing keeps the window's other flags; this runs only on API 19 and up.
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			win.setAttributes(winParams);
		}
		// The tint is enabled on every API level.
		SystemStatusManager tintManager = new SystemStatusManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);
	}

	@Override
	public void onClick(View v) {
		// iv_backward is the only view given this listener.
		switch (v.getId()) {
		case R.id.iv_backward:
			finish();
			break;
		default:
			break;
		}
	}
}
