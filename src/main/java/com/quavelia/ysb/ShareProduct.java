/*
 * Downloads a product thumbnail to a fixed file on external storage and opens the ShareSDK one-key
 * share dialog. A product share (flag true) attaches that same file, so saveImage must have
 * finished writing it before showShare is called; other shares attach a separate fixed image. The
 * share link is used as title link, image URL, install URL and page URL in both cases.
 */
package com.quavelia.ysb;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShareProduct {
	private boolean isStartShare=false;
	
	/**
	 * 保存图片到指定文件
	 * @param context
	 * @param imageUrl
	 */
	public void saveImage(Context context,final String imageUrl) {
		try {
			URL url = new URL(imageUrl);
			HttpURLConnection httpconn = (HttpURLConnection) url.openConnection();
			httpconn.connect();
			// Only an HTTP 200 reply is saved; other codes show a toast, and any exception is only
			// printed.
			if (httpconn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream input = httpconn.getInputStream();
				File sampleDir = new File(Environment.getExternalStorageDirectory()+ File.separator + "Ysb/Image/");
				if(!sampleDir.exists()){
					sampleDir.mkdirs();
				}
				String imgPage = Environment.getExternalStorageDirectory()+ File.separator + "Ysb/Image/productImage.jpg";
				File file = new File(imgPage);
				if(!file.exists()){
					file.createNewFile();
				}
				// Opened with append set to false, so each download replaces the last product
				// image at the same path.
				FileOutputStream fos = new FileOutputStream(file,false);
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = input.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				
				fos.flush();
				fos.close();
				input.close();
			} else {
				Toast.makeText(context, "商品缩略图未获得", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 分享商品
	 * @param context
	 * @param goodsName商品名称
	 * @param shareUrl分享时的链接地址
	 * @param flag是否商品分享
	 */
	public void showShare(Context context,String goodsName,String shareUrl,boolean flag) {
		//防止多次点击重复分享
		if(!isStartShare){
			// The flag is reset at the end of this same call, so it only turns away a call that
			// arrives while this one is still running.
			isStartShare=true;
			ShareSDK.initSDK(context);
			OnekeyShare oks = new OnekeyShare();
			// title标题
			if(flag){
				oks.setTitle("玉商宝分享："+goodsName);
			}else{
				oks.setTitle(goodsName); 
			}
			// titleUrl是标题的网络链接
			oks.setTitleUrl(shareUrl);
			// text是分享文本
			if(flag){
				// A product share sends just the link as its text; otherwise the text is an
				// invitation with the link in brackets.
				oks.setText(shareUrl);
			}else{
				oks.setText("我在用玉商宝Android客户端，邀请你一起使用，点击链接下载安装吧：["+shareUrl+"]"); 
			}
			 if(flag){
				 oks.setImagePath(Environment.getExternalStorageDirectory()+ File.separator + "Ysb/Image/productImage.jpg");
			 }else{
				 oks.setImagePath(Environment.getExternalStorageDirectory()+ File.separator + "Ysb/Image/Ysb.jpg");
			 }
			// imageUrl是图片的网络路径
			oks.setImageUrl(shareUrl);  
			// 玉商宝设置apk地址     
			oks.setInstallUrl(shareUrl);  
			// url链接
			oks.setUrl(shareUrl);
			// 启动分享GUI  
			oks.show(context);
			oks.disableSSOWhenAuthorize();  
			isStartShare=false;
		}
	}
}
