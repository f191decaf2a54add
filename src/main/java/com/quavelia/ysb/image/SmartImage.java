package com.quavelia.ysb.image;

import android.content.Context;
import android.graphics.Bitmap;

	/**
	 * An object that knows how to return a bitmap for a specific context.
	 */
	public  interface SmartImage {
		public Bitmap getBitmap(Context context);
	}
