/*
 * Re-login screen shown when a session has expired: it toasts the timeout, fills the account field
 * from stored preferences and locks it so only the password can be typed, and shows the head image
 * from a cached bitmap or a remote URL. A valid click on the login button shows the progress bar
 * and hands the account and password to CSInterfaceLayer with a LoginRequestComplete callback.
 * firstLoginOnclick is cleared while that request is pending and set again by either callback, so
 * only one request runs at a time. A parsed login result is saved and the screen finishes.
 */
package com.quavelia.ysb;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavelia.oss.image.url.ProductImageUrl;
import com.quavelia.ysb.bean.LoginInfo;
import com.quavelia.ysb.image.SmartImageView;
import com.quavelia.ysb.utlis.HttpGetFromXutils;
import com.quavelia.ysb.utlis.MoviePreferences;
import com.quavelia.ysb.utlis.Utils;

/**
 * 过期重新登录界面，账号不可编辑
 */
public class OutTimeLogin extends BaseActivity implements View.OnClickListener,View.OnTouchListener{
	private TextView tv_btn_login;
	private EditText et_login_name;
	private EditText et_login_password;
	//登录加载框
	private ProgressBar pb_loading;
	//滚动条
	private ScrollView mScrollView;
	//显示用户头像
	private SmartImageView iv_head;
	//判断登录按钮为第一次点击
	private boolean firstLoginOnclick=true;
	
	Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		//返回提示
		Toast.makeText(mContext, R.string.session_timeout,	Toast.LENGTH_SHORT).show();
		setContentView(R.layout.activity_login);
		initView();
	}
	/**
	 * 初始化界面
	 */
	private void initView() {
		//初始化配置文件
		MoviePreferences.getPreferences().init(mContext);
		mScrollView=(ScrollView) findViewById(R.id.sl_center);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		et_login_name=(EditText) findViewById(R.id.login_name);
		et_login_password=(EditText) findViewById(R.id.login_password);
		iv_head= (SmartImageView) findViewById(R.id.iv_head);
		tv_btn_login = (TextView) findViewById(R.id.tv_btn_login);
		tv_btn_login.setOnClickListener(this);
		et_login_name.setOnTouchListener(this);
		et_login_password.setOnTouchListener(this);
		
		// Preferences are initialised at the top of this method, before this read of the stored
		// user name and the photo path read below.
		String username = MoviePreferences.getPreferences().loadLoginInfoUserName();			
		et_login_name.setText(username);
		//设置账号不可编辑
		et_login_name.setFocusable(false);  
		// Turning off both focus modes keeps the account field from taking keyboard input while
		// its text stays visible, so the re-login stays bound to the stored account.
		et_login_name.setFocusableInTouchMode(false);  
		et_login_password.requestFocus();
		//先从cache中加载头像
		String picturePath = MoviePreferences.getPreferences().getUserPhoto();
		Bitmap bmp = Utils.loadBitmapHead(this,picturePath);
		//如果存在则加载，如果不存在，则从网络读取
		if(bmp!=null){
			iv_head.setImageBitmap(bmp);
		}else{
			// When no cached head bitmap could be loaded, the image URL is built from the account
			// name now shown in the field, with the "head" type.
			String handUrl = new ProductImageUrl().getOssImageUrl(mContext, et_login_name.getText().toString().trim(), "head");
			iv_head.setImageUrl(handUrl);
		}
	}
	/**
	 * 获取输入框焦点时滚动条滚动到底部
	 */
	private void changeScrollView() {
		// The scroll is posted 300 ms later on mHandler rather than done inside the touch event;
		// scrolling to y = getHeight() asks for a full view height, and ScrollView clamps that to
		// the furthest position it can reach.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mScrollView.scrollTo(0, mScrollView.getHeight());
			}
		}, 300);
	}
	
	/**
	 * Handles no messages; it only runs the delayed scroll Runnable on the thread that created the
	 * activity.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	/**
	 * 获取输入焦点 调用滚动条滚动
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		changeScrollView();
		// Returning false leaves the event unconsumed, so the EditText still handles the touch
		// itself (focus, cursor) after the scroll is scheduled.
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_btn_login:
			//防止二次登录
			if(firstLoginOnclick){
				// Checks run in order and stop at the first failure: empty account, the literal
				// text "null" in any letter case, then empty password; each check trims, so a
				// field of only spaces counts as empty.
				if(et_login_name.getText().toString().trim().length()==0)  
				{
					Toast.makeText(this, R.string.check_username_noempty, Toast.LENGTH_SHORT).show();
					et_login_name.requestFocus();
				}else if("null".equalsIgnoreCase(et_login_name.getText().toString().trim())){
					Toast.makeText(this, "请输入正确的用户名", Toast.LENGTH_SHORT).show();
					et_login_name.selectAll();
					et_login_name.requestFocus();
				}else if(et_login_password.getText().toString().trim().length()==0)
				{
					Toast.makeText(this, R.string.check_password_noempty, Toast.LENGTH_SHORT).show();
					et_login_password.requestFocus();
				}else{
					// Cleared before sending; only the callbacks in LoginRequestComplete set it
					// back to true, and until then a click only shows a "logging in" toast.
					firstLoginOnclick=false;
					login();
				}
			}else{
				Toast.makeText(mContext, "正在登录...",Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	/**
	 * 登录
	 */
	protected void login()
	{		
		// Values are sent untrimmed, although the checks above trimmed them.
		final String userName = et_login_name.getText().toString();
		final String password = et_login_password.getText().toString();

		pb_loading.setVisibility(View.VISIBLE);
		CSInterfaceLayer csInterface = new CSInterfaceLayer(this);
		// The account name is captured in the callback now, so the name saved on success is the
		// one actually sent.
		csInterface.setUp(userName, password, new LoginRequestComplete(userName));
	}
	
	/**
	 * Both callbacks re-enable the login button and hide the progress bar first, so a rejected or
	 * failed login can be retried.
	 */
	class LoginRequestComplete implements HttpGetFromXutils.RequestComplete
	{
		private String userName;
		
		public LoginRequestComplete(String userName)
		{
			this.userName = userName;
		}
		@Override
		public void Success(String get) {
			firstLoginOnclick=true;
			pb_loading.setVisibility(View.GONE);
			// A null result from the parser is reported as a wrong account or password, not as a
			// network error.
			LoginInfo loginInfo = CSInterfaceLayer.parseLoginRespone(get);
			if(loginInfo != null)
			{
				YsbApplication ysbApplication = (YsbApplication) getApplicationContext();
				// The password is read from the field again at response time, not taken from the
				// value that was sent.
				ysbApplication.userpassword = et_login_password.getText().toString();
				MoviePreferences.getPreferences().saveLoginInfo(loginInfo , userName);
				OutTimeLogin.this.finish();
			}
			else
			{
				Toast.makeText(OutTimeLogin.this, R.string.login_error_account, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void Failure(String getError) {
			firstLoginOnclick=true;
			pb_loading.setVisibility(View.GONE);
			Toast.makeText(OutTimeLogin.this, R.string.network_error_request, Toast.LENGTH_SHORT).show();
		}
	}
}
