/*
 * Shows the app's version under a back button that closes the screen. onCreate sets the
 * translucent status bar, loads the layout, binds the back button to onClick and writes the text
 * from Utils.getVersionName.
 */
package com.quavelia.ysb;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelia.ysb.title.SystemStatusManager;
import com.quavelia.ysb.utlis.Utils;

/**
 * 关于：显示当前版本
 */
public class ActivityAbout extends BaseActivity implements View.OnClickListener {
	private ImageView iv_backward;
	private TextView about_version_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTranslucentStatus();
		setContentView(R.layout.activity_me_setting_about);
		iv_backward = (ImageView) findViewById(R.id.iv_backward);
		iv_backward.setOnClickListener(this);
		about_version_code = (TextView) findViewById(R.id.about_version_code);
		about_version_code.setText("版本：" + Utils.getVersionName(this));
	}

	private void setTranslucentStatus() {
		//只有在安卓4.4及以上版本才可以使用
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			// OR-ing adds the translucent flag and keeps the window's other flags; this block runs
			// only on API 19 and up.
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			win.setAttributes(winParams);
		}
		// The tint manager is set up on every API level, including those below 19 where the flag
		// was not set.
		SystemStatusManager tintManager = new SystemStatusManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);
	}

	@Override
	public void onClick(View v) {
		// Only iv_backward is given this listener, so any other id falls to the empty default.
		switch (v.getId()) {
		case R.id.iv_backward:
			finish();
			break;
		default:
			break;
		}
	}
}
