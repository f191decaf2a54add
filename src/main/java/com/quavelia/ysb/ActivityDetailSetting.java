/*
 * Runs the settings screen, where each row opens a screen or acts on click. On creation it reads
 * the update-check result from YsbApplication. It shows the current cache size from
 * DataCleanManager and shows either a red new-version label or the installed version name. A click
 * can clear the cache and refresh its label, start a version check, or open the phone, password,
 * about and join screens. Switching account asks for confirmation, then empties the saved login
 * preferences and hands over to YsbApplication.switchLogin.
 */
package com.quavelia.ysb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavelia.ysb.title.DataCleanManager;
import com.quavelia.ysb.title.SystemStatusManager;
import com.quavelia.ysb.utlis.Utils;

public class ActivityDetailSetting extends BaseActivity implements
		View.OnClickListener {
	private Context mContext ;
	private RelativeLayout rl_change_tel,rl_change_psw,rl_about,rl_version,rl_data_manager,rl_join;
	private ImageView iv_backward;
	private Button change;
	private TextView tv_data_manager,tv_version_no;
	/**
	 * ActivityFirst reads the "loginTime" key from a preferences file with the same name, so
	 * clearing this file on account switch removes that key too.
	 */
	private String FILE_NAME = "SharedPreferences_userName_password";
	private int updateResult = 3 ; // 1、2表示有新版本
	private boolean flag = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTranslucentStatus();
		setContentView(R.layout.activity_detail_setting);
		mContext = this;
		// 获取版本更新检测结果
		updateResult = YsbApplication.getUpdateNumber();
		// initView must run after the update result is read, because it picks the version label
		// from that value.
		initView();
	}
	//透明化状态栏
	private void setTranslucentStatus() {
		//只有在安卓4.4及以上版本才可以使用
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			win.setAttributes(winParams);
		}
		SystemStatusManager tintManager = new SystemStatusManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);
	}

	// 初始化界面控件
	private void initView() {
		rl_change_tel = (RelativeLayout) findViewById(R.id.rl_change_tel);
		rl_change_psw = (RelativeLayout) findViewById(R.id.rl_change_psw);
		rl_about = (RelativeLayout) findViewById(R.id.rl_about);
		iv_backward = (ImageView) findViewById(R.id.iv_backward);
		rl_version = (RelativeLayout) findViewById(R.id.rl_version);
		rl_data_manager = (RelativeLayout) findViewById(R.id.rl_data_manager);
		rl_join = (RelativeLayout) findViewById(R.id.rl_join);
		change = (Button) findViewById(R.id.change);
		tv_data_manager = (TextView) findViewById(R.id.tv_data_manager);
		// If reading the cache size throws, the exception is printed and the label keeps its
		// layout text.
		try {
			tv_data_manager.setText(new DataCleanManager().getTotalCacheSize(mContext));
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_version_no = (TextView) findViewById(R.id.tv_version_no);
		rl_about.setOnClickListener(this);
		rl_change_psw.setOnClickListener(this);
		rl_change_tel.setOnClickListener(this);
		iv_backward.setOnClickListener(this);
		change.setOnClickListener(this);
		rl_version.setOnClickListener(this);
		rl_data_manager.setOnClickListener(this);
		rl_join.setOnClickListener(this);
		// Any other value, including the default 3 when no update was found, shows the installed
		// version name instead.
		if(updateResult == 1 || updateResult == 2) {
			tv_version_no.setText("发现新版本");
			tv_version_no.setTextColor(mContext.getResources().getColor(R.color.red));
		} else {
			tv_version_no.setText("当前版本：" + Utils.getVersionName(mContext));
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_backward:
			finish();
			break;
		case R.id.rl_change_tel:
			Intent iphone=new Intent(mContext,ActivityChangePhone.class);
			startActivity(iphone);
			break;
		case R.id.rl_change_psw:
			Intent ipassword=new Intent(mContext,ActivityChangePassword.class);
			startActivity(ipassword);
			break;
		case R.id.rl_data_manager:
			if(flag){
				flag = false;
				new DataCleanManager().clearAllCache(mContext);
				flag = true;
			}
			// The size is read again after clearing, so the label shows what is left; the toast
			// appears even if this read fails.
			try {
				tv_data_manager.setText(new DataCleanManager().getTotalCacheSize(mContext));
			} catch (Exception e) {
				e.printStackTrace();
			}
			Toast.makeText(mContext, "缓存已清空", Toast.LENGTH_SHORT).show();
			break;
		case R.id.rl_version:
			// 检测版本更新
			UpdateVersion updateVersion = new UpdateVersion(mContext);
			updateVersion.startUpdateVersion(false);
			break;
		case R.id.rl_about:
			Intent about = new Intent(mContext,ActivityAbout.class);
			startActivity(about);
			break;
		case R.id.rl_join:
			Intent join = new Intent(mContext,ActivityJoin.class);
			startActivity(join);
			break;
		case R.id.change:
			// 切换账户
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage("切换登录账户，需要注销当前用户，是否继续？");
			builder.setTitle("提示");
			builder.setIcon(R.drawable.ic_launcher_smail);
			builder.setInverseBackgroundForced(true);
			// 确定
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// clear() removes every key in this file, and commit() writes it at
							// once, so switchLogin runs with the saved login already gone.
							SharedPreferences sp = getSharedPreferences(
									FILE_NAME, MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.clear();
							editor.commit();
							YsbApplication.switchLogin(ActivityDetailSetting.this);
						}
					});
			// 取消
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		default:
			break;
		}
	}
}
