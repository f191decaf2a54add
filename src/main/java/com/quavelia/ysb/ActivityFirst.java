/*
 * Acts as the welcome screen that decides where the app goes at launch. A launcher start into a
 * task that already exists just finishes and returns. If the saved last login date differs from
 * today, it clears the cache once that cache reaches 100 MB or more. It then compares the app's
 * version code with the one stored in default preferences. A newer version stores the code and
 * opens ActivityShow, and otherwise ActivityLogin opens after a delay.
 */
package com.quavelia.ysb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.quavelia.ysb.title.DataCleanManager;
import com.quavelia.ysb.utlis.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 欢迎界面
 */

public class ActivityFirst extends BaseActivity{
	private static Context mContext;
	private ImageView img_first;
	// 用户名与密码的SharedPreferences
	private SharedPreferences sharedPreferences;
	private String FILE_NAME = "SharedPreferences_userName_password";
	/**
	 * Keeps only the day, so a login earlier the same day counts as today.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	private static final String VERSION_KEY = "versionCode";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When this is not the task root and the intent is a launcher MAIN start, the screen
		// closes before any layout or cache work.
		if (!isTaskRoot()) {
			Intent mainIntent = getIntent();
			String action = mainIntent.getAction();
			if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}
		setContentView(R.layout.activity_first);
		mContext = this;
		//上次登录日期不是今天时，清空累计>=100M的缓存
		sharedPreferences = getSharedPreferences(FILE_NAME, MODE_PRIVATE);
		String loginTime = sharedPreferences.getString("loginTime", "");
		String date = format.format(new Date());
		// An empty saved date, such as when no login has been stored, skips the cache check.
		if(loginTime!=null&&loginTime.length()>0&&!date.equals(loginTime)){
			try {
				String size = new DataCleanManager().getTotalCacheSize(mContext);
				if(size.endsWith("MB")) {
					// Example: "150.5MB" drops the two-letter unit and parses to 150.5, which is
					// at least 100, so the cache is cleared; sizes in other units are kept.
					double shu = Double.parseDouble(size.substring(0, size.length()-2));
					if(shu >= 100) {
						new DataCleanManager().clearAllCache(mContext);
					}
				} else if(size.endsWith("GB")) {
					new DataCleanManager().clearAllCache(mContext);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		initView();
		initData();
	}
	@SuppressLint("NewApi")
	private void initView() {
		img_first = (ImageView)findViewById(R.id.img_first);
	}
	private void initData() {
		isFirst();
	}
	/**
	 * 是否是第一次进入，用于展示引导页
	 */
	private void isFirst() {
		int currentVersion=Utils.getVersionCode(this);
		SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(this);
		int lastVersion=prefs.getInt(VERSION_KEY, 0);
		// The stored code defaults to 0, so the first run after install always opens ActivityShow.
		if (currentVersion>lastVersion) {
			// The new code is committed before the guide opens, so the next launch takes the timed
			// path.
			prefs.edit().putInt(VERSION_KEY, currentVersion).commit();
			Intent i1 = new Intent(this, ActivityShow.class);
			startActivity(i1);
		} else {
			Timer timer=new Timer();
			TimerTask task=new TimerTask() {
				
				@Override
				public void run() {
					Intent intent=new Intent(ActivityFirst.this,ActivityLogin.class);
					startActivity(intent);
					timer.cancel(); // 只执行一次，结束计时线程
				}
			};
			// The task runs once, 5000 ms later, on the Timer's own thread.
			timer.schedule(task, 5000);
		}
	}
	
}
