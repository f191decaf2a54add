package com.quavelia.ysb.bean;

/**
 * The answer to the friend shop list.
 */
public class Friend {
	private String errCode;
	private FriendData data;
	public String getErrCode() {
		return errCode;
	}
	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}
	public FriendData getData() {
		return data;
	}
	public void setData(FriendData data) {
		this.data = data;
	}
}
