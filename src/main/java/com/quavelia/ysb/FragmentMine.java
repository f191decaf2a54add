/*
 * Shows the signed-in account's shop number and head picture and sends taps on its rows to other
 * screens. onCreateView reads the login name, derives the shop number, picks a head picture from
 * the local file or the image host, and sets square crop parameters. Tapping the picture opens
 * DlgEditHeadPhoto with this fragment as its listener, and onClick also handles its gallery and
 * camera ids. CropHelper.handleResult in onActivityResult passes the result to the CropHandler
 * callbacks, of which only onPhotoCropped acts: it uploads the picture and on success shows it,
 * saves it and stores its path.
 */
package com.quavelia.ysb;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.quavelia.oss.image.url.ProductImageUrl;
import com.quavelia.ysb.image.SmartImageView;
import com.quavelia.ysb.utlis.HttpGetFromXutils;
import com.quavelia.ysb.utlis.MoviePreferences;
import com.quavelia.ysb.utlis.PathUtils;
import com.quavelia.ysb.utlis.Utils;
import com.quavelia.ysb.view.DlgEditHeadPhoto;

import org.hybridsquad.android.library.CropHandler;
import org.hybridsquad.android.library.CropHelper;
import org.hybridsquad.android.library.CropParams;

/**
 * 我：shop number and head picture (tap to change it), shop details, favourites, points,
 * records and settings.
 */
public class FragmentMine extends Fragment implements View.OnClickListener, CropHandler {

	private Context mContext;
	private SmartImageView editphoto;
	private TextView tv_shopnumber;
	/**
	 * userName is the login name; shopNumber is what is shown and what showShopInfo looks up.
	 */
	private String userName, shopNumber;
	private CropParams mCropParams;
	/**
	 * Null until the picture is first tapped; the gallery and camera branches dismiss it after
	 * starting their intents.
	 */
	private DlgEditHeadPhoto dlgH;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		View v = inflater.inflate(R.layout.fragment_me, null);
		initView(v);
		// A 1:1 crop of 200 by 200 pixels, with compression off so onCompressed has nothing to do.
		mCropParams = new CropParams(mContext);
		mCropParams.aspectX = 1;
		mCropParams.aspectY = 1;
		mCropParams.outputX = 200;
		mCropParams.outputY = 200;
		mCropParams.enable = true;
		mCropParams.compress = false;
		return v;
	}

	private void initView(View v) {
		editphoto = (SmartImageView) v.findViewById(R.id.editphoto);
		tv_shopnumber = (TextView) v.findViewById(R.id.tv_shopnumber);
		editphoto.setOnClickListener(this);
		v.findViewById(R.id.userinfo).setOnClickListener(this);
		v.findViewById(R.id.collect).setOnClickListener(this);
		v.findViewById(R.id.volumeseries).setOnClickListener(this);
		v.findViewById(R.id.integral).setOnClickListener(this);
		v.findViewById(R.id.history).setOnClickListener(this);
		v.findViewById(R.id.setting).setOnClickListener(this);

		userName = MoviePreferences.getPreferences().loadLoginInfoUserName();
		// A nine-digit account not starting with 8888 belongs to the shop of its first six digits.
		shopNumber = userName;
		// For 123456789 the shop number is 123456; 888812345 or an eight-digit name stays whole.
		if (userName.length() == 9 && !userName.startsWith("8888")) {
			shopNumber = userName.substring(0, 6);
		}
		tv_shopnumber.setText(shopNumber);

		// 先读本地头像，没有则从网络读取
		Bitmap bmp = Utils.loadBitmapHead(mContext, MoviePreferences.getPreferences().getUserPhoto());
		if (bmp != null) {
			editphoto.setImageBitmap(bmp);
		} else {
			// No local head: the picture is fetched from <host>/<userName>/head.jpg, keyed by the
			// login name, not the shop number.
			editphoto.setImageUrl(new ProductImageUrl().getOssImageUrl(mContext, userName, "head"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editphoto:
			// CropParams is refreshed before each new pick.
			mCropParams.refreshUri();
			dlgH = new DlgEditHeadPhoto(mContext, R.style.MyDialog, this);
			dlgH.show();
			dlgH.setTitle("更换头像");
			dlgH.setVideo(false);
			break;
		case R.id.edit_gallery:
			// Gallery picks use REQUEST_CROP and camera shots REQUEST_CAMERA; both codes reach
			// CropHelper in onActivityResult.
			startActivityForResult(CropHelper.buildGalleryIntent(mCropParams), CropHelper.REQUEST_CROP);
			dlgH.dismiss();
			break;
		case R.id.edit_camera:
			startActivityForResult(CropHelper.buildCameraIntent(mCropParams), CropHelper.REQUEST_CAMERA);
			dlgH.dismiss();
			break;
		case R.id.userinfo:
			showShopInfo();
			break;
		case R.id.collect:
			startActivity(new Intent(mContext, ActivityCollectGoods.class));
			break;
		case R.id.volumeseries:
			Toast.makeText(mContext, R.string.tips_jingqingqidai, Toast.LENGTH_SHORT).show();
			break;
		case R.id.integral:
			startActivity(new Intent(mContext, ActivityIntegral.class));
			break;
		case R.id.history:
			startActivity(new Intent(mContext, ActivityRecord.class));
			break;
		case R.id.setting:
			startActivity(new Intent(mContext, ActivityDetailSetting.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches this shop's details and opens them; ActivityDetailShop tells when there are none.
	 */
	private void showShopInfo() {
		new CSInterfaceLayer(mContext).testGetShopInfoByNumber(shopNumber,
				new HttpGetFromXutils.RequestComplete() {

					@Override
					public void Success(String get) {
						// errCode -1 sends the user to OutTimeLogin; any other code opens
						// ActivityDetailShop with the parsed shop as the shopInfo extra.
						String errCode = JSONObject.parseObject(get).getString("errCode");
						if (errCode.equals("-1")) {
							mContext.startActivity(new Intent(mContext, OutTimeLogin.class));
						} else {
							Intent intent = new Intent(mContext, ActivityDetailShop.class);
							intent.putExtra("shopInfo", CSInterfaceLayer.parseShopInfoRespone(get));
							mContext.startActivity(intent);
						}
					}

					@Override
					public void Failure(String getError) {
						Toast.makeText(mContext, R.string.network_error_request, Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// CropHelper checks the request code itself, so every result is passed on.
		super.onActivityResult(requestCode, resultCode, data);
		CropHelper.handleResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onPhotoCropped(Uri uri) {
		// Null when the cropped file cannot be read; nothing is uploaded then.
		final Bitmap bmp = BitmapUtil.decodeUriAsBitmap(mContext, uri);
		if (bmp == null) {
			Toast.makeText(mContext, "头像获取失败，请重试", Toast.LENGTH_SHORT).show();
			return;
		}
		new CSInterfaceLayer(mContext).testUploadUserHeadImage(bmp, new HttpGetFromXutils.RequestComplete() {

			@Override
			public void Success(String get) {
				JSONObject json = JSONObject.parseObject(get);
				String errCode = json.getString("errCode");
				// Only errCode 0 is success; -1 means the login timed out, and any other code
				// shows errMsg.
				if (errCode.equals("0")) {
					editphoto.setImageBitmap(bmp);
					// The new head is kept as the local head file read at login.
					try {
						// Saved as <app path>/Cache/Head/<userName>.jpg; a failed save is printed
						// but the picture stays shown and success is still reported.
						String dirPath = PathUtils.getPath(mContext) + "/Cache/Head/";
						String path = Utils.saveBitmap(dirPath, dirPath + userName + ".jpg", bmp);
						MoviePreferences.getPreferences().saveUserPhoto(path);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Toast.makeText(mContext, "头像修改成功", Toast.LENGTH_SHORT).show();
				} else if (errCode.equals("-1")) {
					mContext.startActivity(new Intent(mContext, OutTimeLogin.class));
				} else {
					String errMsg = json.getString("errMsg");
					// A missing or empty errMsg is replaced by a default message.
					if (errMsg == null || errMsg.equals("")) {
						errMsg = "头像上传失败";
					}
					Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void Failure(String getError) {
				Toast.makeText(mContext, R.string.network_error_request, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Compression, cancel and failure leave the shown head as it was.
	 */
	@Override
	public void onCompressed(Uri uri) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onFailed(String message) {
	}

	/**
	 * CropHelper's intents start from this fragment, so their results return to onActivityResult
	 * here.
	 */
	@Override
	public void handleIntent(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	/**
	 * CropHelper reads the parameters set in onCreateView.
	 */
	@Override
	public CropParams getCropParams() {
		return mCropParams;
	}
}
