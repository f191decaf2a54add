/*
 * Lets the user add another shop to their alliance by its shop number. onCreate reads the
 * logged-in user name and derives the user's own shop number, and reads friendsCount from the
 * launching intent. The submit button checks the number against fixed ranges and against the
 * user's own shop, then showIntegralMinusAlert asks CSInterfaceLayer how many points the addition
 * costs. A zero cost calls addFriend at once; otherwise the user confirms in a dialog first. A
 * successful add hands the shop number to ActivityMain and closes the screen.
 */
package com.quavelia.ysb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.quavelia.ysb.title.SystemStatusManager;
import com.quavelia.ysb.utlis.HttpGetFromXutils;
import com.quavelia.ysb.utlis.MoviePreferences;

public class ActivityLeagueAdd extends BaseActivity implements
		View.OnClickListener {
	private Context mContext;

	private EditText et_friend_shopnum;

	private ImageView iv_backward;

    private TextView tv_btn_login;

    /**
     * Overwritten in onCreate by the intent extra, which may be null; showIntegralMinusAlert
     * treats null, empty and the text "null" as zero friends.
     */
    private String friendsCount="0";
    private String userShop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 状态栏背景透明，统一布局全屏效果
		setTranslucentStatus() ;

		setContentView(R.layout.activity_league_addfriend);
		mContext = this;
        userShop = MoviePreferences.getPreferences()
                .loadLoginInfoUserName();

		// 9位非8888开头的账号取前6位作为店铺号
		if(userShop.length() == 9 && !userShop.startsWith("8888")){
			userShop = userShop.substring(0,6);
		}

		initView();


        Intent intent = getIntent();
        // The launching intent must carry extras, as getExtras() is dereferenced directly; only
        // the "friendsCount" value itself may be missing.
        friendsCount = intent.getExtras().getString("friendsCount");
	}

	/**
	 * 状态栏背景透明，统一布局全屏效果
	 */
	private void setTranslucentStatus(){
		//符合条件的的方法设置透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			winParams.flags |= bits;
			win.setAttributes(winParams);
		}
		SystemStatusManager tintManager = new SystemStatusManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);// 状态栏无背景
	}




	private void initView() {
		et_friend_shopnum = (EditText) findViewById(R.id.et_friend_shopnum);

		iv_backward = (ImageView) findViewById(R.id.iv_backward);

        tv_btn_login=(TextView)findViewById(R.id.tv_btn_login);
        tv_btn_login.setOnClickListener(ActivityLeagueAdd.this);

		iv_backward.setOnClickListener(ActivityLeagueAdd.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_backward:
			finish();
			break;
        case R.id.tv_btn_login:
            // Valid shop numbers lie in 100001–999999; the lower part up to 100100 is reserved for
            // internal test accounts.
            int rangeFrom_goods= 100001;
            int rangeFrom_goods_test= 100100;
            int rangeTo_goods_test= 999999;

            if (et_friend_shopnum.getText().toString().trim().equals("")) {
                Toast.makeText(ActivityLeagueAdd.this,
                        R.string.check_friend_shopnum_noempty,
                        Toast.LENGTH_SHORT).show();
                et_friend_shopnum.requestFocus();
            } else if((Integer.parseInt(et_friend_shopnum.getText().toString().trim()) >= rangeFrom_goods)
                    && (Integer.parseInt(et_friend_shopnum.getText().toString().trim()) <= rangeFrom_goods_test)){
                Toast.makeText(ActivityLeagueAdd.this,
                        "该联盟店铺号为开发测试内部使用账号，不能添加",
                        Toast.LENGTH_SHORT).show();
                et_friend_shopnum.selectAll();
                et_friend_shopnum.requestFocus();
            } else if ((Integer.parseInt(et_friend_shopnum.getText().toString().trim()) >= rangeFrom_goods_test)
                    && (Integer.parseInt(et_friend_shopnum.getText().toString().trim()) <= rangeTo_goods_test)) {
                // Compared as text against the shop number derived in onCreate, so entering the
                // user's own 6-digit shop is refused before any request.
                if(userShop.equals(et_friend_shopnum.getText().toString().trim())){
                    Toast.makeText(ActivityLeagueAdd.this,
                            "不能添加自己店铺为联盟",
                            Toast.LENGTH_SHORT).show();
                    et_friend_shopnum.selectAll();
                    et_friend_shopnum.requestFocus();
                }else{
                    showIntegralMinusAlert();
                }
            } else {
                Toast.makeText(ActivityLeagueAdd.this,
                        "输入的店铺号不存在，请重新输入",
                        Toast.LENGTH_SHORT).show();
                et_friend_shopnum.selectAll();
                et_friend_shopnum.requestFocus();
            }


            break;
		}
	}

	// 添加好友
	private void addFriend(final String friendShopNumber,String friendScore) {
		CSInterfaceLayer csInterface = new CSInterfaceLayer(
				ActivityLeagueAdd.this);
		// The points cost travels with the request as a string, the same value shown in the
		// confirmation dialog.
		csInterface.testFriendAdd(friendShopNumber,friendScore,
				new HttpGetFromXutils.RequestComplete() {

					@Override
					public void Success(String get) {
						JSONObject json = JSONObject.parseObject(get);
						String errCode = json.getString("errCode");
						// A missing errCode is not treated as success or as logout; it falls to
						// the else branch and shows the server message or the default text.
						if (errCode != null && errCode.equals("0")) {
							Toast.makeText(mContext, "成功", Toast.LENGTH_SHORT)
									.show();
							// The new shop number is handed to ActivityMain before this screen
							// finishes, so the main screen learns of the addition without a reload
							// here.
							ActivityMain.passFriendsAddId(friendShopNumber);
							finish();
						} else if (errCode != null && errCode.equals("-1")) {
							mContext.startActivity(new Intent(mContext, OutTimeLogin.class));

						} else {
							// An absent or empty errMsg is replaced by a fixed failure text so the
							// toast always has something to show.
							String errMsg = json.getString("errMsg");
							if (errMsg == null || errMsg.equals("")) {
								errMsg = "失败";
							}
							Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT)
									.show();
                            // On refusal the number stays selected and focused so the user can
                            // retype it at once.
                            et_friend_shopnum.selectAll();
                            et_friend_shopnum.requestFocus();
						}
					}

					@Override
					public void Failure(String getError) {
						Toast.makeText(ActivityLeagueAdd.this,
								R.string.network_error_request,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

    private void showIntegralMinusAlert() {
        final String friendShopNumber = et_friend_shopnum.getText().toString().trim();
        String integralMinus="0";
        if(friendsCount==null||"null".equalsIgnoreCase(friendsCount)||friendsCount.length()==0){
            integralMinus = "0";
        }else{
            // The cost rule is kept in CSInterfaceLayer and depends only on the current number of
            // friends.
            integralMinus = CSInterfaceLayer.integralMinusRuleOfFriendAdd(Integer.parseInt(friendsCount));
        }
        // A cost of "0" skips the dialog and submits straight away.
        if(integralMinus.equals("0")){
            addFriend(friendShopNumber,integralMinus);
        }else{
            // integralMinus is reassigned above, so it cannot be captured by the anonymous
            // listener; this final copy carries the value into the dialog callback.
            final String s = integralMinus;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("\n需要扣除积分："+integralMinus+"分\n")
                    .setTitle("添加联盟")
                    .setIcon(R.drawable.ic_launcher)
                    .setInverseBackgroundForced(true)//设置这段代码，确定、取消按钮的颜色就会反转
                    .setCancelable(true)
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Confirming submits with the same number and cost shown to the user;
                            // cancelling only closes the dialog and sends nothing.
                            addFriend(friendShopNumber,s);
                            dialog.cancel();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }

    }

}
