/*
 * Sets up xUtils BitmapUtils image loaders and displays network images into views through them.
 * One constructor caches images in the app's internal cache directory. The other prefers the
 * external files directory and also attaches a PauseOnScrollListener to a list view, so loading
 * reacts to scrolling. Both display methods can first set a loading and failure placeholder, then
 * hand the view, URL and callback to BitmapUtils.display.
 */
package com.quavelia.ysb.utlis;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;

/**
 * 获取bitmap的设置  HCT
 * 
 *
 */
public class XutilsBitmap {

	private Context mContext;
	private BitmapUtils bitmapUtils;
	/**
	 * 初始化，并设置缓存的路径
	 * @param mContext
	 */
	public XutilsBitmap(Context mContext){
		this.mContext = mContext;
		// With a null Context, bitmapUtils stays null and any later display call throws a
		// NullPointerException.
		if(mContext!=null){
		bitmapUtils = new BitmapUtils(mContext, mContext.getCacheDir()
				.toString());
		}
	}
	
	/**
	 * 主要是用来建立滚动监听的
	 * @param mContext
	 * @param absListView
	 */
	public XutilsBitmap(Context mContext,AbsListView absListView){
		this.mContext = mContext;

		String saveDirString;
		try {
			// getExternalFilesDir can return null when external storage is unavailable. Calling
			// toString on that null throws, and the catch falls back to the internal cache
			// directory.
			saveDirString = mContext.getExternalFilesDir(null).toString();
		} catch (NullPointerException e) {
			saveDirString = mContext.getCacheDir().toString();
		}

		// The listener is built with pauseOnScroll false and pauseOnFling true, so loading pauses
		// only during flings.
		bitmapUtils = new BitmapUtils(mContext, saveDirString);
				
		/**
		 * 设置依据OnSrcollListen的滚动去更新图片
		 * */
		absListView
				.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, false, true));
		
	}
	
	/**
	 * 从网络加载图片，rest 不为 0 时作为加载中和加载失败的默认图
	 * @param view
	 * @param imgPath
	 * @param rest
	 * @param call
	 */
	public void getImageFromNet(View view,String imgPath,int rest,BitmapLoadCallBack call){
		
		// A zero resource id leaves the placeholders unchanged. The placeholders are set on the
		// shared BitmapUtils, so they also apply to later calls on this object.
		if(rest!=0){
			bitmapUtils.configDefaultLoadingImage(rest);
			bitmapUtils.configDefaultLoadFailedImage(rest);
		}
		bitmapUtils.display(view, imgPath, call);  
	}
	
	public void getImageFromNetBitmap(View view,String imgPath,Bitmap rest,BitmapLoadCallBack call){
		// A null bitmap skips the placeholder setup, just as a zero resource id does in
		// getImageFromNet.
		if(rest!=null){
			bitmapUtils.configDefaultLoadingImage(rest);
			bitmapUtils.configDefaultLoadFailedImage(rest);
		}
		bitmapUtils.display(view, imgPath, call);  
	}
	
}
