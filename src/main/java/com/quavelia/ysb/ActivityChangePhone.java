/*
 * Lets the user replace the stored phone number. initView shows the current number from
 * MoviePreferences. On submit, the new number must be non-empty, the password must equal
 * YsbApplication.userpassword, and Utils.isMobileNO must accept the number, checked in that order.
 * Only then is CSInterfaceLayer.testModifyPhone sent, and on errCode "0" the reply handler saves
 * the number back to MoviePreferences and closes.
 */
package com.quavelia.ysb;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.quavelia.ysb.title.SystemStatusManager;
import com.quavelia.ysb.utlis.HttpGetFromXutils;
import com.quavelia.ysb.utlis.MoviePreferences;
import com.quavelia.ysb.utlis.Utils;

/**更换手机号
 *
 */
public class ActivityChangePhone extends BaseActivity implements View.OnClickListener {
	private ImageView iv_backward;
	private Button btn_gotochange;
	private EditText ed_password,ed_new_phonenumber;
	private TextView tv_old_phonenumber;
	private Context mContext; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTranslucentStatus();
		setContentView(R.layout.activity_me_setting_change_phone);
		mContext = this;
		initView();
	}
	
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
		iv_backward = (ImageView) findViewById(R.id.iv_backward);
		tv_old_phonenumber = (TextView) findViewById(R.id.tv_old_phonenumber);
		ed_new_phonenumber = (EditText) findViewById(R.id.ed_new_phonenumber);
		ed_password = (EditText) findViewById(R.id.ed_password);
		btn_gotochange = (Button) findViewById(R.id.btn_gotochange);
		iv_backward.setOnClickListener(this);
		btn_gotochange.setOnClickListener(this);
		// Reads the number saved in preferences, which requestComplete overwrites after a
		// successful change.
		String phoneNumber = MoviePreferences.getPreferences().loadLoginInfoPhoneNumber();
		tv_old_phonenumber.setText(phoneNumber);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_backward:
			finish();
			break;
		case R.id.btn_gotochange://修改手机号
			// Not trimmed, so leading or trailing spaces reach the format check and the request.
			String newPhoneNumber = ed_new_phonenumber.getText().toString();
			// Rejects empty input and the literal text null in any case.
			if(newPhoneNumber == null || "".equals(newPhoneNumber) || "null".equalsIgnoreCase(newPhoneNumber)){
				Toast.makeText(ActivityChangePhone.this, "新手机号码不能为空", Toast.LENGTH_SHORT).show();
				ed_new_phonenumber.requestFocus();
				return;
			}
			String password = ed_password.getText().toString();
			YsbApplication ysbApplication = (YsbApplication) getApplicationContext();
			String savePwd = ysbApplication.userpassword;
			// Compared untrimmed and case-sensitive with the in-memory password, which
			// ActivityChangePassword updates after a change.
			if(password == null || !password.equals(savePwd)){
				Toast.makeText(ActivityChangePhone.this, "密码输入错误", Toast.LENGTH_SHORT).show();
				ed_password.setText("");
				ed_password.requestFocus();
				return;
			}
			
			// Format is checked last, so a wrong password is reported before a badly formed
			// number.
			boolean mobileNO = Utils.isMobileNO(newPhoneNumber);
			if(!mobileNO){
				Toast.makeText(ActivityChangePhone.this, "新手机号码输入有误", Toast.LENGTH_SHORT).show();
				// Selects the rejected number so typing replaces it.
				ed_new_phonenumber.selectAll();
				ed_new_phonenumber.requestFocus();
				return;
			}
			
			CSInterfaceLayer csInterface = new CSInterfaceLayer(ActivityChangePhone.this);
			// The reply goes to requestComplete; this screen is not closed here.
			csInterface.testModifyPhone(newPhoneNumber, requestComplete);
			break;
		}
	}
	

	HttpGetFromXutils.RequestComplete requestComplete = new HttpGetFromXutils.RequestComplete() {
		@Override
		public void Success(String get) {
			// errCode is compared as a string: "0" means success, "-1" opens OutTimeLogin, and
			// anything else shows a service error.
			String errCode = JSONObject.parseObject(get).getString("errCode");
			if(errCode.equals("0")){
				Toast.makeText(ActivityChangePhone.this, "手机号修改成功", Toast.LENGTH_SHORT).show();
				// Reads the field again at reply time and saves that text as the login phone
				// number.
				String newPhoneNumber = ed_new_phonenumber.getText().toString();
				MoviePreferences.getPreferences().saveLoginInfoPhoneNumber(newPhoneNumber);
				finish();
			}else if (errCode.equals("-1")) {
				// Opens OutTimeLogin without finishing this screen.
				mContext.startActivity(new Intent(mContext,OutTimeLogin.class));
			} else {
				Toast.makeText(mContext, R.string.service_error_request, Toast.LENGTH_SHORT).show();				
			}
		}	
		
		@Override
		public void Failure(String getError) {
			// Shows the network-error message and leaves the inputs as typed.
			Toast.makeText(ActivityChangePhone.this, R.string.network_error_request, Toast.LENGTH_SHORT).show();
		}
	};
}
