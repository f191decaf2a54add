/*
 * Carries one set of friend results: a row count, kept as a String rather than a number, alongside
 * the ShopInfo list, with toString printing both.
 */
package com.quavelia.ysb.bean;

import java.util.List;

public class FriendData {
	private String  rowCount;
	private List<ShopInfo> friendList;
	public String getRowCount() {
		return rowCount;
	}
	public void setRowCount(String rowCount) {
		this.rowCount = rowCount;
	}
	public List<ShopInfo> getFriendList() {
		return friendList;
	}
	public void setFriendList(List<ShopInfo> friendList) {
		this.friendList = friendList;
	}
	@Override
	public String toString() {
		return "FriendData [rowCount=" + rowCount + ", friendList="
				+ friendList + "]";
	}
	
	
}
