package com.quavelia.ysb.bean;

/**
 * The answer to a goods list.
 */
public class GoodsInfoHome {
	private String errCode;
	private String errMsg;
	private GoodsData data;
	public String getErrCode() {
		return errCode;
	}
	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}
	public String getErrMsg() {
		return errMsg;
	}
	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
	public GoodsData getData() {
		return data;
	}
	public void setData(GoodsData data) {
		this.data = data;
	}
}
