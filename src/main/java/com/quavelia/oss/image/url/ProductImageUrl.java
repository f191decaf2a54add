package com.quavelia.oss.image.url;

import android.content.Context;

/**
 * Addresses of the pictures kept in the image bucket that OssKey names, or on the host that the
 * system property ysb.oss gives.
 */
public class ProductImageUrl {
	/**
	 * @param id a goods id, or a shop number for the shop's head picture
	 * @param style the picture's kind: "default" (a goods thumbnail) or "head" (a shop's head)
	 * @return &lt;ysb.oss, else http://&lt;bucket&gt;.&lt;endpoint&gt;&gt;/&lt;id&gt;/&lt;style&gt;.jpg
	 */
	public String getOssImageUrl(Context context, String id, String style) {
		return System.getProperty("ysb.oss", "http://" + OssKey.getBucketname() + "." + OssKey.getEndpoint())
				+ "/" + id + "/" + style + ".jpg";
	}
}
