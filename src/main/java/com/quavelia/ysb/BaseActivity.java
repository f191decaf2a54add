package com.quavelia.ysb;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quavelia.ysb.utlis.AppManager;

/**
 * Base of every screen. Each activity is known to AppManager from its creation to its
 * destruction, so AppManager can finish them all (switching account, leaving the app).
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		AppManager.removeActivity(this);
		super.onDestroy();
	}
}
