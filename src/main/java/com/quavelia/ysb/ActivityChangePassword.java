/*
 * Lets the user change the password. The current password is checked against the copy held in
 * YsbApplication.userpassword, the new one is validated locally, and only then is
 * CSInterfaceLayer.testModifyPassword called. The reply arrives in requestComplete, which reads
 * errCode from the JSON body: on "0" it stores the new password back into YsbApplication and
 * closes, on "-1" it opens OutTimeLogin, and otherwise it shows an error.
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
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.quavelia.ysb.title.SystemStatusManager;
import com.quavelia.ysb.utlis.HttpGetFromXutils;

/**
 * 修改密码
 *
 */
public class ActivityChangePassword extends BaseActivity implements View.OnClickListener {
	private ImageView iv_backward;
	private Button btn_change;
	/**
	 * Current password, new password, and the new password typed again.
	 */
	private EditText ed_old_password,ed_new_password,ed_new_password2;
	private Context mContext; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTranslucentStatus();
		setContentView(R.layout.activity_me_setting_change_password);
		mContext = this;
		initView();
	}
	
	/**
	 * Same status-bar setup as the other screens: translucent on API 19 and up, tinted through
	 * SystemStatusManager.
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
		iv_backward = (ImageView) findViewById(R.id.iv_backward);
		btn_change = (Button) findViewById(R.id.btn_change);
		ed_old_password = (EditText) findViewById(R.id.ed_old_password);
		ed_new_password = (EditText) findViewById(R.id.ed_new_password);
		ed_new_password2 = (EditText) findViewById(R.id.ed_new_password2);
		iv_backward.setOnClickListener(this);
		btn_change.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_backward:
			finish();
			break;
		case R.id.btn_change://修改密码
			// Trimmed before the local comparison; no server call checks the old password.
			final String oldPwd = ed_old_password.getText().toString().trim();
			YsbApplication ysbApplication = (YsbApplication) getApplicationContext();
			String savePwd = ysbApplication.userpassword;
			if(oldPwd != null && savePwd.equals(oldPwd)){
				String newPwd = ed_new_password.getText().toString().trim();
				// Rejects empty input and the literal text null in any case, for example "NULL".
				if(newPwd == null || "".equals(newPwd) || "null".equalsIgnoreCase(newPwd)){
					Toast.makeText(ActivityChangePassword.this, "新密码不能为空", Toast.LENGTH_SHORT).show();
					ed_new_password.requestFocus();
					return;
				}
				// At most 20 characters: 20 passes, while 21 clears the field and stops.
				if(newPwd.length()>20){
					Toast.makeText(ActivityChangePassword.this, "密码长度请控制在20个字符以内", Toast.LENGTH_SHORT).show();
					ed_new_password.setText("");
					ed_new_password.requestFocus();
					return;
				}
				String newPwd1 = ed_new_password2.getText().toString().trim();
				if(newPwd1 == null || "".equals(newPwd1) || "null".equalsIgnoreCase(newPwd1)){
					Toast.makeText(ActivityChangePassword.this, "请输入确认密码", Toast.LENGTH_SHORT).show();
					ed_new_password2.requestFocus();
					return;
				}
				// The repeat must match exactly; on a mismatch both new fields are cleared.
				if(newPwd1 != null && newPwd1.equals(newPwd)){
					// newPwd1 equals newPwd here, so this rejects reusing the current password.
					if(newPwd1.equals(oldPwd)){
						Toast.makeText(ActivityChangePassword.this, "新旧密码不能相同", Toast.LENGTH_SHORT).show();
						ed_new_password.setText("");
						ed_new_password2.setText("");
						ed_new_password.requestFocus();
						return;
					}
					CSInterfaceLayer csInterface = new CSInterfaceLayer(this);
					// Sends the trimmed newPwd; the outcome is handled by requestComplete.
					csInterface.testModifyPassword(newPwd, requestComplete);	
				}else{
					Toast.makeText(ActivityChangePassword.this, "请核对新密码后，重新输入", Toast.LENGTH_SHORT).show();
					ed_new_password.setText("");
					ed_new_password2.setText("");
					ed_new_password.requestFocus();
					return;
				} 
			}else{
				Toast.makeText(ActivityChangePassword.this, "原密码输入错误", Toast.LENGTH_SHORT).show();
				// Selects the wrong text so the next keystrokes replace it.
				ed_old_password.selectAll();
				ed_old_password.requestFocus();
			}
			break;
		}
	}
	
	/**
	 * Created with the activity, so it exists before any click can send a request.
	 */
	HttpGetFromXutils.RequestComplete requestComplete = new HttpGetFromXutils.RequestComplete() {
		@Override
		public void Success(String get) {
			String errCode = JSONObject.parseObject(get).getString("errCode");
			if(errCode.equals("0")){
				Toast.makeText(ActivityChangePassword.this, "密码修改成功", Toast.LENGTH_SHORT).show();
				YsbApplication ysbApplication = (YsbApplication) getApplicationContext();
				// Keeps the in-memory password current, since both this screen and
				// ActivityChangePhone check against it.
				ysbApplication.userpassword = ed_new_password2.getText().toString(); 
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
			// Shows the network-error message; no field is cleared and the screen stays open.
			Toast.makeText(ActivityChangePassword.this, R.string.network_error_request, Toast.LENGTH_SHORT).show();
		}
	};
}
