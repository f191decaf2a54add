/*
 * Carries a goods list answer: its errCode string and its GoodsData, set and read through plain
 * accessors.
 */
package com.quavelia.ysb.bean;

/**
 * The answer to a goods list.
 */
public class GoodsInfoHome {
	private String errCode;
	private GoodsData data;
	public String getErrCode() {
		return errCode;
	}
	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}
	public GoodsData getData() {
		return data;
	}
	public void setData(GoodsData data) {
		this.data = data;
	}
}
