/*
 * Stand-in for xUtils 2's BitmapLoadCallBack: told by BitmapUtils.display, on the main thread and
 * after the view shows the result, whether the picture loaded.
 */
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.view.View;

public abstract class BitmapLoadCallBack<T extends View> {

	public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap);

	public abstract void onLoadFailed(T container, String uri);
}
