/*
 * Shows the user's points history and per-type totals. onCreate makes the status bar translucent,
 * binds the views and starts one request for score records from a fixed start date up to now. The
 * success callback fills the shared list, attaches an IntegralAdapter to the ListView and then
 * calls initTitleData, which reads that same list to fill the header figures. The progress bar is
 * shown before the request and hidden in both the success and the failure callbacks.
 */
package com.quavelia.ysb;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.quavelia.ysb.adapter.IntegralAdapter;
import com.quavelia.ysb.bean.IntegralBean;
import com.quavelia.ysb.title.SystemStatusManager;
import com.quavelia.ysb.utlis.HttpGetFromXutils;
import com.quavelia.ysb.utlis.JsonParseToObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 积分界面
 */
public class ActivityIntegral extends BaseActivity implements View.OnClickListener {
	private Context mContext;

	private TextView remaining_cpntent, gift_cpntent, cost_cpntent,see_cost_cpntent;
	private ListView data_list;

	/**
	 * Created fresh in initData and filled only in the success callback, so it stays empty until
	 * the request returns; initTitleData reads it after that.
	 */
	private List<IntegralBean.IntegralData.Recordlist> list;

	private IntegralAdapter integralAdapter;

	// 布局
	private ProgressBar progressBar;

    private ImageView iv_backward;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 状态栏背景透明，统一布局全屏效果
		setTranslucentStatus() ;

		setContentView(R.layout.activity_me_integral);

		mContext = this;

		initView();
		initClick();
		initData();

	}


	/**
	 * 状态栏背景透明，统一布局全屏效果
	 */
	private void setTranslucentStatus(){
		//符合条件的的方法设置透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older devices skip to the
			// tint manager below.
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
		remaining_cpntent = (TextView) findViewById(R.id.remaining_cpntent);
		gift_cpntent = (TextView) findViewById(R.id.gift_cpntent);
		cost_cpntent = (TextView) findViewById(R.id.cost_cpntent);
		see_cost_cpntent=(TextView) findViewById(R.id.see_cost_cpntent);
		data_list = (ListView) findViewById(R.id.data_list);
        iv_backward=(ImageView)findViewById(R.id.iv_backward);


		// 布局
		Drawable draw = getResources().getDrawable(
				R.drawable.progressbar_imageloading);
		progressBar = YsbApplication.createProgressBar(
				ActivityIntegral.this, draw);

	}

	private void initClick() {
		iv_backward.setOnClickListener(ActivityIntegral.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.iv_backward:
                finish();
                break;
		}
	}

	private void initData() {
		progressBar.setVisibility(View.VISIBLE);
		list = new ArrayList<IntegralBean.IntegralData.Recordlist>();

		// The current time becomes the end of the query range, so with the fixed start date the
		// request covers every record up to the moment the screen opened.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date curDate = new Date();
		String endDate = formatter.format(curDate);

		System.out.println(endDate);
		// 获取积分记录
		CSInterfaceLayer csi = new CSInterfaceLayer(ActivityIntegral.this);
		csi.testGetScoreRecord("1", "10000", "2014-01-01", endDate,
				new HttpGetFromXutils.RequestComplete() {

					@Override
					public void Success(String get) {
						progressBar.setVisibility(View.GONE);
						// The server's errCode picks the branch: "0" parses and shows the records,
						// "-1" opens OutTimeLogin, and any other value shows a generic service
						// error toast.
						String errCode = JSONObject.parseObject(get).getString(
								"errCode");
						if(errCode.equals("0")){
							JsonParseToObject jpto = new JsonParseToObject();
							@SuppressWarnings("unchecked")
							IntegralBean ib = (IntegralBean) jpto
									.AllJsonParseToObject(
											get,
											"com.quavelia.ysb.bean.IntegralBean");
							// The list must be filled before the adapter is built and before
							// initTitleData runs, because both read this same list object.
							list.addAll(ib.getData().getRecordlist());
							integralAdapter = new IntegralAdapter(mContext, list);
							data_list.setAdapter(integralAdapter);

							initTitleData();

						}else if(errCode.equals("-1")){
							mContext.startActivity(new Intent(mContext, OutTimeLogin.class));
						}else{
							Toast.makeText(mContext, R.string.service_error_request, Toast.LENGTH_SHORT).show() ;
						}
					}

					@Override
					public void Failure(String getError) {
						// A network failure only hides the spinner and shows a toast; the list and
						// header stay empty.
						progressBar.setVisibility(View.GONE);
						Toast.makeText(mContext, R.string.network_error_request,
								Toast.LENGTH_SHORT).show();
					}

				});

	}

	private void initTitleData(){
		int ss = 0;
		int js = 0;
        int yj = 0;
		// The remaining balance comes from the first record only; on an empty list that text view
		// keeps its layout value.
		if(list.size() != 0){
			remaining_cpntent.setText(list.get(0).getRemainder());
		}
		// Each record adds to one of three totals by its type string: "0" to ss, "1" to js, "2" to
		// yj; any other type is not counted.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getType().equals("0")) {
				// The minus sign is removed so the totals add magnitudes, e.g. two type "1"
				// records of "-30" and "20" give js = 30 + 20 = 50.
				String amunt = list.get(i).getAmount().replace("-", "");
				int integral = Integer.parseInt(amunt);
				ss = ss + integral;
			}
			if (list.get(i).getType().equals("1")) {
				String amunt = list.get(i).getAmount().replace("-", "");
				int integral = Integer.parseInt(amunt);
				js = js + integral;
			}
            if (list.get(i).getType().equals("2")) {
                String amunt = list.get(i).getAmount().replace("-", "");
                int integral = Integer.parseInt(amunt);
                yj = yj + integral;
            }
		}
		gift_cpntent.setText(ss + "");
		cost_cpntent.setText(js + "");
        see_cost_cpntent.setText(yj+"");
	}

}
