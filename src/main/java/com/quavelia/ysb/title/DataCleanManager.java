package com.quavelia.ysb.title;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and clearing of the app's cache: the internal cache dir and, when mounted, the external
 * one.
 */
public class DataCleanManager {

	/**
	 * @return the size of both cache dirs as text: "0K", or one decimal with KB, MB, GB or TB
	 *         ("512.0KB", "120.5MB")
	 */
	public String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	/**
	 * Deletes the contents of both cache dirs, keeping the dirs.
	 */
	public void clearAllCache(Context context) {
		deleteContents(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteContents(context.getExternalCacheDir());
		}
	}

	private static void deleteContents(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				deleteContents(child);
			}
			child.delete();
		}
	}

	private static long getFolderSize(File file) {
		if (file == null) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		File[] children = file.listFiles();
		if (children == null) {
			return 0;
		}
		long size = 0;
		for (File child : children) {
			size += getFolderSize(child);
		}
		return size;
	}

	private static String getFormatSize(double size) {
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return "0K";
		}
		String[] units = { "KB", "MB", "GB" };
		double value = kiloByte;
		for (String unit : units) {
			if (value < 1024) {
				return oneDecimal(value) + unit;
			}
			value /= 1024;
		}
		return oneDecimal(value) + "TB";
	}

	private static String oneDecimal(double value) {
		return new BigDecimal(value).setScale(1, RoundingMode.HALF_UP).toPlainString();
	}
}
