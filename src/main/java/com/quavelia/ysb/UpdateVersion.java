/*
 * Checks a remote XML version file on a worker thread and shows the matching dialog on the thread
 * that created this object. isUpdate fills the static mMap from the XML and returns a status code,
 * which the worker sends as the what of an empty message to mHandler. mHandler stores that code
 * with YsbApplication.setUpdateNumber and reads the dialog text from mMap. beginMainOrAbout, set
 * on each call of startUpdateVersion, hides the failure toast and the up-to-date dialog when true.
 */
package com.quavelia.ysb;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.quavelia.ysb.utlis.UpdateUtil;
import com.quavelia.ysb.view.DlgSettingUpdate;
import com.quavelia.ysb.view.DlgUpdateVersion;
import com.quavelia.ysb.view.DlgVersionForce;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

public class UpdateVersion {
	private Context mContext;
	// 用来保存xml存储解析后的值
	private static HashMap<String, String> mMap;
	private static YsbApplication application;
	
	private boolean beginMainOrAbout;
	
	public UpdateVersion(Context context) {
		this.mContext = context;
		beginMainOrAbout = false;
		application = (YsbApplication)mContext.getApplicationContext();
	}

	void startUpdateVersion(boolean beginMainOrAbout) {
		this.beginMainOrAbout = beginMainOrAbout;
		Thread th = new Thread(runCheckVersionUpdate());
		th.start();
	}
	
	private Runnable runCheckVersionUpdate() {
		Runnable run = new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				int isNeedForceUpdate = isUpdate();

				// mHandler is built in a field initializer, so this message is handled on the
				// looper of the thread that created the object, not on this worker.
				mHandler.sendEmptyMessage(isNeedForceUpdate);
			};
		};

		return run;
	}
	
	public Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			//保存版本更新信息状态
			YsbApplication.setUpdateNumber(msg.what);
			// Codes: 1 forced update, 2 optional update, 3 up to date, 0 check failed; only code 0
			// does not read mMap, which may be unfilled after a failure.
			switch (msg.what) {
			case 1:// 强制更新 isneedforceupdate
			{
				DlgVersionForce vfd = new DlgVersionForce(mContext,
						R.style.MyDialog,
						mMap.get("url"),
						mMap.get("name"),
						true,
						mMap.get("versionname"),
						mMap.get("updatedetail"));

				vfd.show();
				// The forced dialog cannot be dismissed by touching outside it.
				vfd.setCanceledOnTouchOutside(false);
			}
				break;
			case 2: {
				DlgUpdateVersion uvd = new DlgUpdateVersion(mContext,
						R.style.MyDialog,
						mMap.get("url"),
						mMap.get("name"),
						mMap.get("versionname"),
						mMap.get("updatedetail"));

				uvd.show();
			}
				break;
			case 0:// 检测失败
				if(!beginMainOrAbout){
					Toast.makeText(mContext, R.string.network_error_request, Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:// 未更新
				if(!beginMainOrAbout){
					DlgSettingUpdate sud = new DlgSettingUpdate(mContext,
							R.style.MyDialog,
							mMap.get("versionname"),
							mMap.get("updatedetail"));
					sud.show();
				}
				break;
			}
			return false;
		}
	});

	public int isUpdate()
	{
		try {
			URL myURL = new URL(com.quavelia.ysb.constants.Constants.URL_VERSION_UPDATE);

			URLConnection ucon = myURL.openConnection();
			InputStream is = ucon.getInputStream();

			mMap = new HashMap<String, String>();

			// The parsed map replaces the empty one created just above.
			mMap = UpdateUtil.parseXml(is);

			// A missing or non-numeric "version" throws and ends in code 0, the same as a network
			// error.
			int versionCodeXml = Integer.parseInt(mMap.get("version"));			
			int versionCode = UpdateUtil.getVersionCode(mContext);
			// Boolean.parseBoolean is true only for "true" in any letter case; a missing key gives
			// false, which means an optional update.
			boolean isNeedForceUpdate = Boolean.parseBoolean(mMap.get("isneedforceupdate"));
			
			// Example: XML version 12 with installed 11 and isneedforceupdate "true" gives 1, with
			// "false" gives 2; an XML version of 11 or lower gives 3.
			if (versionCodeXml > versionCode){
				if(isNeedForceUpdate){
					return 1;
				}else{
					return 2;
				}
			}else{
				return 3;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	
}
