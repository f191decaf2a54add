package com.quavelia.oss.image.url;

import android.content.Context;

/**
 * Addresses of the pictures kept in the image bucket that OssKey names.
 */
public class ProductImageUrl {
	/**
	 * @param id a goods id, or a shop number for the shop's head picture
	 * @param style the picture's kind: "default" (a goods thumbnail) or "head" (a shop's head)
	 * @return http://&lt;bucket&gt;.&lt;endpoint&gt;/&lt;id&gt;/&lt;style&gt;.jpg
	 */
	public String getOssImageUrl(Context context, String id, String style) {
		return "http://" + OssKey.getBucketname() + "." + OssKey.getEndpoint() + "/" + id + "/"
				+ style + ".jpg";
	}
}
