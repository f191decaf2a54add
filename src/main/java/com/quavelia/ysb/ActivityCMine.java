/*
 * Shows one fragment container that toggles between FragmentDiscover and FragmentMine, changing
 * the title and the top-left button to match. iv_bool and the title text both track which view is
 * shown: onClick reads the flag, while onKeyUp reads the title. The scan button starts QrCodeScan,
 * whose result returns through onActivityResult. Back on the discover view needs two presses
 * within 2000 ms, then logs out and exits.
 */
package com.quavelia.ysb;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavelia.ysb.title.SystemStatusManager;
import com.quavelia.ysb.utlis.AppManager;

public class ActivityCMine extends BaseActivity implements View.OnClickListener {

	private FragmentDiscover discover;
	/**
	 * True while FragmentDiscover is shown; initView starts on discover.
	 */
	private boolean iv_bool = true;
	/**
	 * A committed transaction cannot be reused, so each switch starts a new one.
	 */
	private FragmentTransaction beginTransaction;
	private ImageView iv_discover_backward;
	private TextView tv_title;
	private ImageView iv_saoyisao;
	private FragmentMine mine;
	private QrCodeScan qrCodeScan;
	/**
	 * Lets the logout Runnable in onKeyUp pass the activity as a Context.
	 */
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTranslucentStatus();
		setContentView(R.layout.activity_activity_cmine);
		mContext = this;
		initView();
	}

	/**
	 * On API 19 and up, requests a translucent status bar, then has SystemStatusManager tint it
	 * with resource id 0.
	 */
	private void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            win.setAttributes(winParams);
        }
    	SystemStatusManager tintManager = new SystemStatusManager(this);
    	tintManager.setStatusBarTintEnabled(true);
		 tintManager.setStatusBarTintResource(0);//通知栏所需颜色
	}
	private void initView() {
		iv_discover_backward = (ImageView) findViewById(R.id.iv_discover_backward);
		tv_title = (TextView) findViewById(R.id.tv_title);
		 iv_saoyisao= (ImageView) findViewById(R.id.iv_saoyisao);
		iv_discover_backward.setOnClickListener(this);
		iv_saoyisao.setOnClickListener(this);
		beginTransaction = getSupportFragmentManager().beginTransaction();
		discover = new FragmentDiscover();
		beginTransaction.replace(R.id.fragment, discover);
		beginTransaction.commit();
	}

	//点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_discover_backward:
			// Each switch builds a new fragment instance, so the replaced view's state is not
			// kept.
			if(iv_bool){
				tv_title.setText("我");
				iv_discover_backward.setBackgroundResource(R.drawable.selector_top_back);
				beginTransaction = getSupportFragmentManager().beginTransaction();
				mine = new FragmentMine();
				beginTransaction.replace(R.id.fragment,mine);
				beginTransaction.commit();
				iv_bool = false;
			}else{
				tv_title.setText("发现");
				iv_discover_backward.setBackgroundResource(R.drawable.selector_top_me);
				beginTransaction = getSupportFragmentManager().beginTransaction();
				discover = new FragmentDiscover();
				beginTransaction.replace(R.id.fragment,discover);
				beginTransaction.commit();
				iv_bool = true;
			}
			break;
		case R.id.iv_saoyisao:
			 qrCodeScan = new QrCodeScan();
			qrCodeScan.startActivity(ActivityCMine.this,ActivityCMine.this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results with the scanner's request code are forwarded.
		if (resultCode == RESULT_OK && requestCode==QrCodeScan.SCANNIN_GREQUEST_CODE) {
			if (qrCodeScan == null) // the screen was made anew while the scanner was open
				qrCodeScan = new QrCodeScan(this);
			qrCodeScan.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Time of the last back press that showed the hint; starting at 0 makes the first press always
	 * show it.
	 */
	private long firstTime = 0;
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			moveTaskToBack(true); 
			break;
		case KeyEvent.KEYCODE_BACK:
			// On the mine view, back returns to discover and consumes the key.
			if("我".equals(tv_title.getText().toString().trim())){
				tv_title.setText("发现");
				iv_discover_backward.setBackgroundResource(R.drawable.selector_top_me);
				beginTransaction = getSupportFragmentManager().beginTransaction();
				discover = new FragmentDiscover();
				beginTransaction.replace(R.id.fragment,discover);
				beginTransaction.commit();
				iv_bool = true;
				return true;
			}else{
				if (iv_bool) {
					long secondTime = System.currentTimeMillis();
					// For example, a hint at 10000 ms sets firstTime to 10000; a press at 11500
					// (gap 1500) exits, while one at 12500 (gap 2500) shows the hint again.
					if (secondTime - firstTime > 2000) {
						Toast.makeText(ActivityCMine.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
						firstTime = secondTime;
						return true;
					} else {
						// Logout runs off the UI thread; the 100 ms sleep gives it a head start
						// before AppExit.
						new Thread(new Runnable() {
							@Override
							public void run() {
								CSInterfaceLayer csInterface = new CSInterfaceLayer(mContext);
								csInterface.testLogout();
							}
						}).start();
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						AppManager.AppExit(this);
					}
				}
			}
			break;
		}
		// Unconsumed keys, including the exiting back press, fall through to the default handling.
		return super.onKeyUp(keyCode, event);
	}

	
}
