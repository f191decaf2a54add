package com.quavelia.ysb.utlis;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small helpers: the app's version, picture files, phone number check.
 */
public class Utils {

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @return the installed versionCode, 0 when it cannot be read
	 */
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * @return the installed versionName, "" when it cannot be read
	 */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/**
	 * @return the cached head picture at path, or null when there is none
	 */
	public static Bitmap loadBitmapHead(Context context, String path) {
		if (path == null || path.length() == 0 || !new File(path).isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * Writes bmp as JPEG to the file path name, creating its folder dir first.
	 * 
	 * @return the path of the written file
	 */
	public static String saveBitmap(String dir, String name, Bitmap bmp) throws IOException {
		new File(dir).mkdirs();
		File file = new File(name);
		FileOutputStream out = new FileOutputStream(file);
		try {
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
		return file.getPath();
	}

	public static void deleteFile(String path) {
		File file = new File(path);
		if (file.isFile()) {
			file.delete();
		}
	}

	/**
	 * @return whether phone is a mainland mobile number: 11 digits starting 13 to 19
	 */
	public static boolean isMobileNO(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	/**
	 * Deletes the goods picture ShareProduct saves for sharing.
	 */
	public static void cleanGoodsShareImage(Context context) {
		deleteFile(Environment.getExternalStorageDirectory() + File.separator
				+ "Ysb/Image/productImage.jpg");
	}
}
