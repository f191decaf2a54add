/*
 * Stand-in for the photo-crop library's CropHelper: builds the gallery (ACTION_GET_CONTENT
 * image/*) and camera (ACTION_IMAGE_CAPTURE into params.uri) intents and, in handleResult, crops
 * the picked or shot picture itself: centre crop to aspectX:aspectY, scale to outputX x outputY,
 * JPEG into params.uri's file, then handler.onPhotoCropped(params.uri).
 */
package org.hybridsquad.android.library;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropHelper {

	public static final int REQUEST_CROP = 127;
	public static final int REQUEST_CAMERA = 128;

	static final String CACHE_DIR_NAME = "crop";

	/** Set by the latest CropParams; clearCacheDir empties it. */
	static File cacheDir;

	private CropHelper() {
	}

	public static Intent buildGalleryIntent(CropParams params) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		return intent;
	}

	public static Intent buildCameraIntent(CropParams params) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
		return intent;
	}

	/**
	 * The library passes the camera shot on to a separate crop activity through the handler. This
	 * stub instead decodes, crops and writes the picture itself on the calling thread, and it
	 * never calls handler.handleIntent.
	 */
	public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
		if (handler == null || (requestCode != REQUEST_CROP && requestCode != REQUEST_CAMERA))
			return;
		if (resultCode == Activity.RESULT_CANCELED) {
			handler.onCancel();
			return;
		}
		if (resultCode != Activity.RESULT_OK) {
			handler.onFailed("Unexpected result code " + resultCode);
			return;
		}
		CropParams params = handler.getCropParams();
		if (params == null) {
			handler.onFailed("No crop params");
			return;
		}
		Uri source = requestCode == REQUEST_CAMERA ? params.uri : (data != null ? data.getData() : null);
		if (source == null) {
			handler.onFailed("No picture returned");
			return;
		}
		try {
			Bitmap picture = decode(params, source);
			if (picture == null) {
				handler.onFailed("Cannot decode " + source);
				return;
			}
			Bitmap result = params.enable ? crop(picture, params) : picture;
			File target = new File(params.uri.getPath());
			target.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(target);
			try {
				result.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			handler.onFailed(e.getMessage() != null ? e.getMessage() : e.toString());
			return;
		}
		handler.onPhotoCropped(params.uri);
		if (params.compress)
			handler.onCompressed(params.uri);
	}

	private static Bitmap decode(CropParams params, Uri source) throws IOException {
		InputStream in = "file".equals(source.getScheme())
				? new FileInputStream(source.getPath())
				: params.context.getContentResolver().openInputStream(source);
		if (in == null)
			return null;
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	/** Centre crop to aspectX:aspectY, then scale to outputX x outputY (each step only when set). */
	private static Bitmap crop(Bitmap src, CropParams params) {
		int w = src.getWidth();
		int h = src.getHeight();
		Bitmap cropped = src;
		if (params.aspectX > 0 && params.aspectY > 0) {
			int cw = w;
			int ch = h;
			if ((long) w * params.aspectY > (long) h * params.aspectX)
				cw = (int) ((long) h * params.aspectX / params.aspectY);
			else
				ch = (int) ((long) w * params.aspectY / params.aspectX);
			cw = Math.max(cw, 1);
			ch = Math.max(ch, 1);
			if (cw != w || ch != h)
				cropped = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
		}
		if (params.outputX > 0 && params.outputY > 0)
			return Bitmap.createScaledBitmap(cropped, params.outputX, params.outputY, true);
		return cropped;
	}

	/** Deletes the crop cache files. */
	public static void clearCacheDir() {
		if (cacheDir == null)
			return;
		File[] files = cacheDir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			if (f.isFile() && f.getName().startsWith("crop_"))
				f.delete();
		}
	}
}
