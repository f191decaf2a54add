/*
 * Starts a QR scanner for a host activity and handles its result, which the host has to forward
 * through onActivityResult. Text that begins with the product link prefix yields a goods id that
 * is sent to CSInterfaceLayer for decryption and lookup; requestComplete then opens the goods
 * detail screen, the re-login screen or an error toast. Any other text goes to MThread, which
 * posts it back through handler to be opened in a browser as a link or as a web search. mContext
 * is used by all of these paths and must be set, by the constructor or by startActivity, before a
 * result arrives.
 */
package com.quavelia.ysb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.quavelia.ysb.bean.Goodslist;
import com.quavelia.ysb.utlis.HttpGetFromXutils;
import com.quavelia.ysb.utlis.MoviePreferences;

import zxing.qr_codescan_example.MipcaActivityCapture;

public class QrCodeScan {
	private Context mContext;
	public static final int SCANNIN_GREQUEST_CODE = 1;

	public QrCodeScan() {
	}

	/** For a result that reaches a screen made anew after it started the scanner. */
	public QrCodeScan(Context context) {
		mContext = context;
	}
	
	public void startActivity(BaseActivity activity,Context packageContext){
		//执行扫面Intent
		mContext = activity;
		Intent intent = new Intent();
		intent.setClass(packageContext, MipcaActivityCapture.class);
		// The result goes to the given activity, while packageContext only resolves the scanner
		// component; the request code is checked again in onActivityResult.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {	
			case SCANNIN_GREQUEST_CODE:
				if (resultCode == Activity.RESULT_OK) {
					//显示扫描到的内容
					String qrCode=data.getExtras().getString("result");
					// parseQRCodeURL returns null only for null text, which falls through to the
					// "goods does not exist" toast below.
					String goodsId=parseQRCodeURL(qrCode);
					//如果是玉商宝的商品，则通过秘钥去向服务器申请相关的商品信息
					if(goodsId!=null&&!"errorUrl".equals(goodsId)&&!"notGoods".equals(goodsId)){
						CSInterfaceLayer csi = new CSInterfaceLayer(mContext);
    					csi.testGoodsIdDecrypt(goodsId,requestComplete);
    					//如果是其他二维码，则提示并以浏览器的形式打开
    				}else if(goodsId!=null&&(goodsId.equals("notGoods")||goodsId.equals("errorUrl"))){
    					//其他二维码则提示
    					Toast.makeText(mContext, "非玉商宝商品二维码，如有错误请联系示例通客服", Toast.LENGTH_LONG).show();
    					new MThread(qrCode).start();
    				}else{
    					Toast.makeText(mContext, "商品不存在或商品已删除", Toast.LENGTH_SHORT).show();
					}
				}
				break;
		}
	}
	
	
	private HttpGetFromXutils.RequestComplete requestComplete=new HttpGetFromXutils.RequestComplete(){
		@Override
		public void Success(String get) {
			// errCode "0" means success, "-1" an expired session and anything else a server error;
			// a success whose goods cannot be parsed opens nothing.
			String errCode=JSONObject.parseObject(get).getString("errCode");
			if(errCode.equals("0")){
				Goodslist goodsInfo = CSInterfaceLayer.parseGoodsInfoRespone(get);
				if (goodsInfo != null) {
					Intent i = new Intent(mContext,ActivityDetailGoods.class);
					i.putExtra("goodslist", goodsInfo);
					String userName = MoviePreferences.getPreferences().loadLoginInfoUserName();
					// Goods whose shop number equals the stored login name open as type "1"; all
					// others open as type "2" with from=cht_goods, and both carry launch=qrcode.
					if(goodsInfo.getShopNumber()!= null && goodsInfo.getShopNumber().equals(userName)){
						i.putExtra("type", "1");
						i.putExtra("launch", "qrcode");
					}
					else{
						i.putExtra("type", "2");
						i.putExtra("from","cht_goods");
						i.putExtra("launch", "qrcode");
					}
					mContext.startActivity(i);
				} 
			}else if(errCode.equals("-1")){
				mContext.startActivity(new Intent(mContext, OutTimeLogin.class));
			}else{
				Toast.makeText(mContext, R.string.service_error_request,Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void Failure(String getError) {
			Toast.makeText(mContext, R.string.network_error_request, Toast.LENGTH_SHORT).show();
		}
	};
	
	private String parseQRCodeURL(String qrCodeUrl){
		String goodsId=null;
		//判断是否是玉商宝商品二维码
		if(qrCodeUrl!=null&&qrCodeUrl.startsWith("http://www.shop.example/s.aspx?i=")){
			// Takes everything after the first '=', which is the one in "?i="; the prefix followed
			// by "abc123" gives the id "abc123".
			goodsId=qrCodeUrl.substring(qrCodeUrl.indexOf("=")+1, qrCodeUrl.length());
		//如果以http://开头则表示玉商宝错误二维码
		}else if(qrCodeUrl!=null&&qrCodeUrl.startsWith("http://")){
			goodsId="errorUrl";
		}else if(qrCodeUrl!=null){
			goodsId="notGoods";
		}
		return goodsId;
	}
	//子线程更新UI
	Handler handler = new Handler() {
		// Built in a field initializer, so messages are handled on the looper of the thread that
		// created this object. Text that is not an http or https link is URL-encoded into a web
		// search query, so "hello world" becomes wd=hello%20world.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String qr_url = msg.getData().getString("url");
				Intent intent_web1 = new Intent(Intent.ACTION_VIEW);
				if(!qr_url.startsWith("http://") && !qr_url.startsWith("https://")){
					qr_url = "http://www.baidu.com/s?wd=" + Uri.encode(qr_url) + "&ie=utf-8";
				}
				intent_web1.setData(Uri.parse(qr_url));
				mContext.startActivity(intent_web1);
				break;
			}
		};
	};
	//多线程启动
	class MThread extends Thread{
		// qr_url
		private String url;

		public MThread(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			super.run();
			
			//更新界面
			Message m = new Message();
			m.what = 1;
			//携带数据
			Bundle b = new Bundle();
			b.putString("url", url);
			m.setData(b);
			// The thread only packs the text into a message with what = 1 and hands it to handler;
			// the browser is started there.
			handler.sendMessage(m);
		}
	}
}
