/*
 * Carries the answer for a goods' label image: an errCode string and a nested ImageData holding
 * just the image URL, each set and read by plain accessors.
 */
package com.quavelia.ysb.bean;

/**
 * The answer to a goods' label image.
 */
public class ImageSInfo {
	private String errCode;
	private ImageData data;
	public String getErrCode() {
		return errCode;
	}
	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}
	public ImageData getData() {
		return data;
	}
	public void setData(ImageData data) {
		this.data = data;
	}
	public static class ImageData {
		private String imgUrl;
		public String getImgUrl() {
			return imgUrl;
		}
		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
	}
}
