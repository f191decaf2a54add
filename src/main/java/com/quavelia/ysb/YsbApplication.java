/*
 * Application subclass that, on start, keeps itself in a static field for global access,
 * initialises the MoviePreferences singleton with itself, records whether Wi‑Fi is connected, and
 * makes sure a storage directory exists. Login flags, user photo and the saved UserInfo bean are
 * read and written through MoviePreferences, while isLogin and isConnectWifi live only in memory.
 * Static helpers let any screen return to the login screen or add a hidden, centred progress bar
 * to its own layout.
 */
package com.quavelia.ysb;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.quavelia.ysb.bean.UserInfo;
import com.quavelia.ysb.utlis.AppManager;
import com.quavelia.ysb.utlis.MoviePreferences;
import com.quavelia.ysb.utlis.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class YsbApplication extends Application {

	/**
	 * Static, so every instance getter and setter below reads and writes one value shared by the
	 * whole process.
	 */
	public static boolean isTipWifiChange = true;// 提示wifi改变的flag
	public static boolean hasCreatePer = false;
	/**
	 * Static with a default of 3, and reached through static accessors rather than the instance.
	 */
	public static int updateNumber=3;
	/**
	 * Set to true in onCreate only when Wi‑Fi is connected at start; afterwards it changes only
	 * through setConnectWifi.
	 */
	private boolean isConnectWifi = false;
	/**
	 * In-memory login flag, false after every process start; separate from the persisted flag read
	 * by isLastLogin.
	 */
	private boolean isLogin;
	public  String userphoto;// 用户头像
	public  String userpassword;// 密码
	
	private List<Activity> activitylist = new ArrayList<Activity>();

	public static int getUpdateNumber() {
		return updateNumber;
	}

	public static void setUpdateNumber(int updateNumber) {
		YsbApplication.updateNumber = updateNumber;
	}

	public List<Activity> getActivitylist() {
		return activitylist;
	}

	/**
	 * Replaces the list reference itself, so callers holding the old list no longer see changes
	 * made here.
	 */
	public void setActivitylist(List<Activity> activitylist) {
		this.activitylist = activitylist;
	}

	/**
	 * Null until onCreate runs, so getInstence returns null if it is called before the Application
	 * is created.
	 */
	public static YsbApplication ysbApplication;

	public static YsbApplication getInstence() {
		return ysbApplication;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// This must be assigned before Createfile runs, because Createfile passes ysbApplication
		// to PathUtils.getPath. Moved below that call, it would pass null.
		ysbApplication = this;
		// The preferences singleton is initialised first, before the Wi‑Fi check and directory
		// creation.
		MoviePreferences.getPreferences().init(this);
		if (isWifiConnected(this)) {
			isConnectWifi = true;
		}
		Createfile();
	}

	private void Createfile() {
		// PathUtils.getPath builds <root>/Android/data/<package name>, the root being the first
		// storage volume listed, or the primary external storage when none is.
		File f = new File(PathUtils.getPath(ysbApplication));// 得到默认路径
		// The boolean result of mkdirs is ignored, so a failed creation is not reported beyond the
		// printed message never appearing.
		if (!f.exists()) {
			f.mkdirs();// 创建目录
			System.out.println("创建目录" + f.getPath());
		}
	}
	/**
	 * Reads the value persisted in preferences, so it survives restarts, unlike isLogin.
	 */
	public boolean isLastLogin() {
		return MoviePreferences.getPreferences().isLastLogin();

	}

	public void setLastLogin(boolean isLogin) {
		MoviePreferences.getPreferences().setLastLogin(isLogin);

	}
	public void saveUserPhoto(String path){
		MoviePreferences.getPreferences().saveUserPhoto(path);
	}
	public String readUserPhoto(){
		return MoviePreferences.getPreferences().getUserPhoto();
	}
	
	public void saveLoginInfo(UserInfo result) {
		MoviePreferences.getPreferences().writeUserBean(result);
	}
	
	public UserInfo readLocalLoginInfo(){
		return MoviePreferences.getPreferences().readUserBean();
	}
	
	public void clenUserInfo(){
		MoviePreferences.getPreferences().cleanUserBean();
	}

	public boolean isLogin() {
		return isLogin;
	}

	/**
	 * 利用WIFI判断是否连接的网络
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// True only when the Wi‑Fi network is connected, not just when it is available.
		return wifiNetworkInfo.isConnected();
	}

	public void setLoginStatus(boolean b) {
		this.isLogin = b;
	}

	public boolean isTipWifiChange() {
		return isTipWifiChange;
	}

	public void setTipWifiChange(boolean isTipWifiChange) {
		YsbApplication.isTipWifiChange = isTipWifiChange;
	}

	public boolean isConnectWifi() {
		return isConnectWifi;
	}

	public void setConnectWifi(boolean isConnectWifi) {
		this.isConnectWifi = isConnectWifi;
	}
	
	public static void switchLogin(BaseActivity activity) {
		// Finishing is requested before the Intent is built; finish does not destroy the activity
		// at once, so it can still start the login screen after the rest of the app's activities
		// are closed.
		activity.finish();
		AppManager.finishAllActivity();
		Intent i = new Intent(activity, ActivityLogin.class);
		activity.startActivity(i);
	}
	
	/**
	 * 创建居中的进度条，默认隐藏
	 */
	public static ProgressBar createProgressBar(final Activity act, Drawable drawable) {
		/**
		 * 以下是activity的根布局
		 */
	    FrameLayout frameLayout = (FrameLayout) act.findViewById(android.R.id.content);
	    
	    // 宽和高为WRAP_CONTENT
	    FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
	            FrameLayout.LayoutParams.WRAP_CONTENT,
	            FrameLayout.LayoutParams.WRAP_CONTENT);

	    //设置该进度条的位置为屏幕中央
	    frameLayoutParams.gravity = Gravity.CENTER;

		// Starts GONE, so the caller must make it visible when loading begins.
		ProgressBar progressBar = new ProgressBar(act);
		progressBar.setVisibility(View.GONE);
		progressBar.setLayoutParams(frameLayoutParams);
		// With a null drawable the bar keeps the platform's default indeterminate animation.
		if (drawable!=null) {
			progressBar.setIndeterminateDrawable(drawable);
		}
		
		
		// Added on top of the activity's content frame; each call adds another bar, so callers
		// should create one per activity and keep the returned reference.
		frameLayout.addView(progressBar);// 加入
		return progressBar;
	}
}
