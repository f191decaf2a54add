/*
 * Stand-in for the photo-crop library's CropParams: the crop settings (aspect, output size, crop
 * on/off, compress) and uri, a file in the app's crop cache dir that the camera writes to and the
 * crop result is written to; refreshUri() picks a new file.
 */
package org.hybridsquad.android.library;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class CropParams {

	public Uri uri;
	public int aspectX = 1;
	public int aspectY = 1;
	public int outputX = 300;
	public int outputY = 300;
	public boolean enable = true;
	public boolean compress = false;

	final Context context;

	public CropParams(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		File base = this.context.getExternalCacheDir();
		if (base == null)
			base = this.context.getCacheDir();
		CropHelper.cacheDir = new File(base, CropHelper.CACHE_DIR_NAME);
		refreshUri();
	}

	public void refreshUri() {
		CropHelper.cacheDir.mkdirs();
		uri = Uri.fromFile(new File(CropHelper.cacheDir, "crop_" + System.currentTimeMillis() + ".jpg"));
	}
}
