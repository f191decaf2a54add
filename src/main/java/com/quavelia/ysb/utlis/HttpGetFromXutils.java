/*
 * Wraps the xUtils HttpUtils client to send asynchronous POST and GET requests and return each
 * response body as a string. A caller gets an instance from getNewIntence and registers a
 * RequestComplete listener with setRequestComplete. It then calls HttpWithPost or HttpWithGet.
 * When xUtils finishes the request, the anonymous callback passes the body to Success or the error
 * message to Failure. Both callbacks dereference the stored listener, so it must be set before the
 * response arrives, or a NullPointerException is thrown there.
 */
package com.quavelia.ysb.utlis;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 对第三方 Xutils 的 Post、Get 请求的封装
 * 
 *
 */
public class HttpGetFromXutils {
	
	private HttpUtils httputils ;
	private static HttpGetFromXutils hrf;
	private HttpGetFromXutils(){
		httputils = new HttpUtils();
	} 
	
	/**
	 * Each call builds a new instance with its own HttpUtils and listener field. Callers therefore
	 * do not share a listener, and the static field only keeps the most recent instance.
	 */
	public static HttpGetFromXutils getNewIntence(){
		hrf = new HttpGetFromXutils();
		return hrf;
	}
	
	public void HttpWithPost(RequestParams rp,String url){
		
		// Sets the HTTP cache expiry of this instance's client to 1000 * 10 = 10,000 ms, that is
		// 10 seconds. The setting is applied only on the POST path.
		httputils.configCurrentHttpCacheExpiry(1000 * 10 );
		
		httputils.send(HttpRequest.HttpMethod.POST, url, rp,
		    new RequestCallBack<String>() {

		        @Override
				public void onFailure(HttpException exception, String message) {
		            System.out.println("put请求失败" + message);
		            setRequestComplete(requestComplete);
		            requestComplete.Failure(message);
		        }

		        @Override
				public void onSuccess(ResponseInfo<String> response) {
		            System.out.println("put请求成功" + response.result);
		            setRequestComplete(requestComplete);
		            requestComplete.Success(response.result);
		        }
		});
	}
	
	/**
	 * 以Get请求的方式去实现
	 * @param url
	 */
	public void HttpWithGet(String url){
		
		httputils.send(HttpRequest.HttpMethod.GET, url,
			    new RequestCallBack<String>() {

			        @Override
					public void onFailure(HttpException exception, String message) {
			            System.out.println("get请求失败" + message);
			            setRequestComplete(requestComplete);
			            requestComplete.Failure(message);
			        }

			        @Override
					public void onSuccess(ResponseInfo<String> response) {
			            System.out.println("get请求成功" + response.result);
			            setRequestComplete(requestComplete);
			            requestComplete.Success(response.result);
			        }
			    });
	}
	
	/**
	 * Written only by setRequestComplete and read by all four callbacks when a request ends.
	 */
	RequestComplete requestComplete;
	
	public void setRequestComplete(RequestComplete requestComplete) {
        this.requestComplete = requestComplete;
    }
	
	/**
	 * 定义的异步回调接口
	 *
	 */
	public interface RequestComplete {
        /**
         * Receives response.result, the raw response body text, unparsed.
         */
        void Success(String result);
        void Failure(String msg);
    }
	
	
}
