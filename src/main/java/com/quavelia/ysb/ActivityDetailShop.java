/*
 * Shows the details of one shop, taken from a ShopInfo object passed in the launching intent under
 * "shopInfo". onCreate binds the text views first and then fills them in initData. A null object
 * leaves the layout text in place and shows a failure toast, and the back icon closes the screen.
 */
package com.quavelia.ysb;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavelia.ysb.bean.ShopInfo;
import com.quavelia.ysb.title.SystemStatusManager;

public class ActivityDetailShop extends BaseActivity implements View.OnClickListener {
	private ImageView iv_backward;
	private TextView tv_dianpu_message_number_value,
			tv_dianpu_message_name_value,
			tv_dianpu_message_dianzhangphone_value,
			tv_dianpu_message_dianzhangname_value,
			tv_dianpu_message_companyname_value,
			tv_dianpu_message_shopaddr_value, tv_dianpu_message_email_value,
			tv_dianpu_message_regdate_value;
	Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTranslucentStatus();
		setContentView(R.layout.activity_detail_shop);
		mContext = this;
		// Views are bound before the extra is read so initData can write straight into them.
		initView();
		Intent intent = getIntent();
		// The object is read by key and cast to ShopInfo.
		ShopInfo shopInfo = (ShopInfo) intent.getExtras().get("shopInfo");
		initData(shopInfo);
	}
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
		tv_dianpu_message_number_value = (TextView) findViewById(R.id.tv_dianpu_message_number_value);
		tv_dianpu_message_name_value = (TextView) findViewById(R.id.tv_dianpu_message_name_value);
		tv_dianpu_message_dianzhangphone_value = (TextView) findViewById(R.id.tv_dianpu_message_dianzhangphone_value);
		tv_dianpu_message_dianzhangname_value = (TextView) findViewById(R.id.tv_dianpu_message_dianzhangname_value);
		tv_dianpu_message_companyname_value = (TextView) findViewById(R.id.tv_dianpu_message_companyname_value);
		tv_dianpu_message_shopaddr_value = (TextView) findViewById(R.id.tv_dianpu_message_shopaddr_value);
		tv_dianpu_message_email_value = (TextView) findViewById(R.id.tv_dianpu_message_email_value);
		tv_dianpu_message_regdate_value = (TextView) findViewById(R.id.tv_dianpu_message_regdate_value);
		iv_backward = (ImageView) findViewById(R.id.iv_backward);
		iv_backward.setOnClickListener(this);
	}

	private void initData(ShopInfo shopInfo) {
		// With no shop data every field keeps its layout text and only the toast tells the user.
		if (shopInfo == null) {
			Toast.makeText(mContext, "本店店铺信息获取失败", Toast.LENGTH_SHORT).show();
		} else {
			tv_dianpu_message_number_value.setText(shopInfo.getNumber());
			tv_dianpu_message_name_value.setText(shopInfo.getName());
			tv_dianpu_message_dianzhangphone_value.setText(shopInfo
					.getShopkeeperPhone());
			tv_dianpu_message_dianzhangname_value.setText(shopInfo
					.getShopkeeperName());
			tv_dianpu_message_companyname_value.setText(shopInfo
					.getCompanyName());
			// The four parts are joined with no separator, e.g. city "A", district "B", market
			// "C", floor "3" give "ABC3".
			tv_dianpu_message_shopaddr_value.setText(shopInfo.getCity()
					+ shopInfo.getDistrict() + shopInfo.getMarket()
					+ shopInfo.getFloor());
			tv_dianpu_message_email_value.setText(shopInfo.getEmail());
			tv_dianpu_message_regdate_value.setText(shopInfo.getRegDate());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_backward:
			finish();
			break;
		default:
			break;
		}
	}
}
