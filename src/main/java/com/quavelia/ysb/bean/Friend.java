package com.quavelia.ysb.bean;

/**
 * The answer to the friend shop list.
 */
public class Friend {
	private String errCode;
	private String errMsg;
	private FriendData data;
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
	public FriendData getData() {
		return data;
	}
	public void setData(FriendData data) {
		this.data = data;
	}
}
