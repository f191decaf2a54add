package com.quavelia.oss.image.url;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Pictures to bytes for upload.
 */
public class photoManage {
	/**
	 * @return bm as JPEG bytes
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}
}
