/*
 * Runs the login screen: fills in the user name, and the password on a same-day return, shows a
 * head image for the typed name, checks the input and submits credentials through
 * CSInterfaceLayer. firstLoginOnclick blocks repeated submissions until LoginRequestComplete
 * resets it in either callback. On success the login day and user name go into a private
 * SharedPreferences file, the password into a field on the application object, and the login info
 * into MoviePreferences. The user-name length and prefix then pick the next screen. initView must
 * run before setUserName, since it initialises MoviePreferences and binds the fields that
 * setUserName fills.
 */
package com.quavelia.ysb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import com.quavelia.ysb.utlis.AppManager;
import com.quavelia.ysb.utlis.HttpGetFromXutils;
import com.quavelia.ysb.utlis.MoviePreferences;
import com.quavelia.ysb.utlis.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 登录界面
 */
public class ActivityLogin extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {
	private Context mContext;
	private ProgressBar pb_loading;

	// 控件
	private EditText et_login_name;
	private EditText et_login_password;
	private SmartImageView iv_head;
	private ScrollView mScrollView;

	// 登陆按键
	private TextView tv_btn_login;

	// SharedPreferences 文件名
	private String FILE_NAME = "SharedPreferences_userName_password";

	/**
	 * Assigned in setUserName and used later by the login success callback, so that method has to
	 * run during onCreate before any login.
	 */
	private SharedPreferences sharedPreferences;

	/**
	 * Day-only pattern, so comparing two formatted values tells whether both fall on the same
	 * calendar day.
	 */
	private SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd");

	/**
	 * Cleared when a login request is sent and set again in both the success and failure
	 * callbacks, so only one request is in flight at a time.
	 */
	private boolean firstLoginOnclick = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		mContext = this;

		initView();
        setUserName();

		new UpdateVersion(ActivityLogin.this).startUpdateVersion(true);
	}

	// 初始化
	private void initView() {
		// Has to come before the getUserPhoto call below and the loadLoginInfoUserName call in
		// setUserName, which both read from MoviePreferences.
		MoviePreferences.getPreferences().init(mContext);
		mScrollView = (ScrollView) findViewById(R.id.sl_center);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);

		et_login_name = (EditText) findViewById(R.id.login_name);
		et_login_password = (EditText) findViewById(R.id.login_password);
		iv_head = (SmartImageView) findViewById(R.id.iv_head);

		// 按钮登陆
		tv_btn_login = (TextView) findViewById(R.id.tv_btn_login);

		tv_btn_login.setOnClickListener(this);
		et_login_name.setOnTouchListener(this);
		// Fires also when setUserName calls setText, so a prefilled name loads its head image the
		// same way as a typed one.
		et_login_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 用户名为6位或9位时加载对应头像
				if(s.length() == 6 || s.length() == 9){
					String url = new ProductImageUrl().getOssImageUrl(mContext, et_login_name.getText().toString().trim(),"head");
					iv_head.setImageUrl(url);
				}else{
					// Any other length, including an empty field, resets the image to the bundled
					// default head.
					iv_head.setImageDrawable(getResources().getDrawable(R.drawable.head));
				}
			}
		});
		et_login_password.setOnTouchListener(this);

		String picturePath = MoviePreferences.getPreferences()
				.getUserPhoto();
		// A locally saved photo wins; only when it cannot be loaded is the remote head URL built
		// from the name field, which still holds only the layout text here because setUserName has
		// not run yet.
		Bitmap bmp = Utils.loadBitmapHead(this, picturePath);
		if (bmp != null) {
			iv_head.setImageBitmap(bmp);
		} else {
			String url = new ProductImageUrl().getOssImageUrl(mContext, et_login_name.getText().toString().trim(),"head");
			iv_head.setImageUrl(url);
		}

		YsbApplication ysbApplication = YsbApplication.getInstence();
		if(ysbApplication == null){
			System.out.println("null");
		}

	}

    private void setUserName() {
        sharedPreferences=getSharedPreferences(FILE_NAME, MODE_PRIVATE); // SharedPreferences的接口只有一个，就是SharedPreferences，当然可以同时打开多个SharedPreferences文件。
        // An empty default means a first run or a cleared file always takes the else branch.
        String loginTime = sharedPreferences.getString("loginTime", "");
        String date = format.format(new Date());
        // 当天已登录过则直接填入保存的用户名，和本次运行中登录用的密码（密码不写入文件）
        if(loginTime!=null && loginTime.length()>0 && date.equals(loginTime)){
            et_login_name.setText(sharedPreferences.getString("userName",""));
            et_login_password.setText(((YsbApplication)getApplicationContext()).userpassword);
        }else{
            String username = MoviePreferences.getPreferences()
                    .loadLoginInfoUserName();
            et_login_name.setText(username);
            // Focus goes to the first field the user still has to fill.
            if(username!=null && username.length()>0){
                et_login_password.requestFocus();
            }else{
                et_login_name.requestFocus();
            }
        }
    }




	/**
	 * Used only to post the delayed scroll; it is created with the activity on the main thread, so
	 * the posted Runnable runs there too.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

		}

	};

	// 改变滑动视图位置
	private void changeScrollView() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// ScrollView clamps scrollTo to its content, so scrolling by the view's own height
				// brings it to the bottom; the 300 ms delay posts this after the touch event has
				// been handled.
				mScrollView.scrollTo(0, mScrollView.getHeight());

			}
		}, 300);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		changeScrollView();

		// Returning false lets the EditText still handle the touch for focus and cursor placement.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_btn_login:
			if(firstLoginOnclick) {
				// 检查用户名是否为空
				if (et_login_name.getText().toString().trim().length() == 0) {
					Toast.makeText(ActivityLogin.this,
							R.string.check_username_noempty, Toast.LENGTH_SHORT)
							.show();
					et_login_name.requestFocus();
				} else if ("null".equalsIgnoreCase(et_login_name.getText().toString().trim())) {
					Toast.makeText(ActivityLogin.this,
							"请输入正确的用户名", Toast.LENGTH_SHORT)
							.show();
					et_login_name.selectAll();
					et_login_name.requestFocus();
				} else if (et_login_password.getText().toString().trim()
						.length() == 0) {
					Toast.makeText(ActivityLogin.this,
							R.string.check_password_noempty,
							Toast.LENGTH_SHORT).show();
					et_login_password.requestFocus();
				} else {
					// The flag is cleared only once every check has passed, so a failed check
					// leaves the button usable.
					firstLoginOnclick = false;
					login();
				}
			}else {
				// A second tap while a request is pending only shows a notice and sends nothing.
				Toast.makeText(mContext, "正在登录...", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

	// 当为店家用户的时候跳转主界面
	private void goToHome() {
		Intent i = new Intent(ActivityLogin.this, ActivityMain.class);
		ActivityLogin.this.startActivity(i);
		ActivityLogin.this.finish();
	}

	// 跳转 ActivityCMine 界面
	private void goToGoods() {
		Intent intent = new Intent(ActivityLogin.this,
	                ActivityCMine.class);
	    startActivity(intent);
	    finish();
	}

	/**
	 * 用户登录
	 */
	protected void login() {

		// The name is sent without trimming, and this same string decides routing in
		// LoginRequestComplete.
		String userName = et_login_name.getText().toString();
		String password = et_login_password.getText().toString();
		pb_loading.setVisibility(View.VISIBLE);

		CSInterfaceLayer csInterface = new CSInterfaceLayer(this);
		csInterface.setUp(userName, password,
				new LoginRequestComplete(userName));
	}

	/**
	 * Holds the user name captured when the request was sent, so routing and saved login info use
	 * that value even if the field is edited meanwhile.
	 */
	class LoginRequestComplete implements HttpGetFromXutils.RequestComplete {

		private String userName;

		public LoginRequestComplete(String userName) {
			this.userName = userName;
		}

		@Override
		public void Success(String get) {
            firstLoginOnclick = true;
			pb_loading.setVisibility(View.GONE);

			LoginInfo loginInfo = CSInterfaceLayer.parseLoginRespone(get);
			if (loginInfo != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit(); //获取编辑器
                // Clearing first leaves only the fresh login day and user name in the file; commit
                // writes them synchronously before navigation.
                editor.clear();
                editor.putString("loginTime",format.format(new Date()));
                editor.putString("userName", et_login_name.getText().toString().trim());
                editor.commit();//提交修改
                YsbApplication ysbApplication = (YsbApplication)getApplicationContext();
                // The password is kept only in this in-memory field, which setUserName reads back
                // on a same-day return; it is never written to the preferences file.
                ysbApplication.userpassword = et_login_password.getText().toString();

				MoviePreferences.getPreferences().saveLoginInfo(loginInfo,
						userName);

				// For example "123456" and "123456789" open ActivityMain, "888812345" opens
				// ActivityCMine, and a 7-character name shows the unsupported-account toast and
				// clears the password.
				if (userName.length() == 6) {
					goToHome();
				} else if (userName.length() == 9 && userName.startsWith("8888")) {
					goToGoods();
				}  else if (userName.length() == 9 && !userName.startsWith("8888")) {
					goToHome();
				}else {
					Toast.makeText(ActivityLogin.this, "该登录账户类型尚未开发，如有疑问请联系示例公司客服。谢谢",
							Toast.LENGTH_LONG).show();
					et_login_password.setText("");
					et_login_name.selectAll();
					et_login_name.requestFocus();
				}
			} else {
				// A null parse result means the server rejected the credentials; only the password
				// is cleared so the name can be kept.
				Toast.makeText(ActivityLogin.this, R.string.login_error_account,
						Toast.LENGTH_SHORT).show();
				et_login_password.setText("");
				et_login_password.requestFocus();
			}
		}

		@Override
		public void Failure(String getError) {
            firstLoginOnclick = true;
			pb_loading.setVisibility(View.GONE);
			Toast.makeText(ActivityLogin.this, R.string.network_error_request,
					Toast.LENGTH_SHORT).show();

		}

	}

    @Override
    public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // AppManager.AppExit runs on every back key release; super.onKeyUp can then go on
                // to onBackPressed below.
                AppManager.AppExit(ActivityLogin.this);
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the whole task is moved to the background instead of
        // returning to an earlier screen.
        moveTaskToBack(true);
    }
}
