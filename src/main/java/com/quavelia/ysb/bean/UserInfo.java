/*
 * Holds a user's account and session state: identity fields, the password and token, VIP flags and
 * expiry, several counters and change flags, each with a getter and setter, plus a toString
 * covering all fields. Implementing Serializable lets the whole object travel in an Intent or
 * Bundle or be written to a stream.
 */
package com.quavelia.ysb.bean;

import java.io.Serializable;

public class UserInfo implements Serializable{
	/**
	 * String fields start null, the int counters start at 0 and the booleans are set to false
	 * explicitly, so a freshly built UserInfo reports no VIP and no new comments until setters
	 * run.
	 */
	private String	id;
	private String  name;
	private String  pwd;
	private String  sex;
	private String  phone;
	private String  birth;//生日
	private String isVip;
	/**
	 * The counters are ints rather than Strings, so they can be compared and added directly, and
	 * unset ones read as 0, not null.
	 */
	private int  mydemandCount;//我的需求总数
	private int  waitforpayCount;//待付款的总数
	private int  ticketoverCount;//优惠券的总数
	private String  PTTime ;//vip到期time
	/**
	 * hasPT and isVip are separate fields, one boolean and one String; neither setter touches the
	 * other.
	 */
	private boolean hasPT=false; //是否是vip
	
	private String token;
	private int userMsgCount;
	private int expiringPlay;//过期时间
	/**
	 * userLoginType and loginType are separate ints with their own accessors; setting one leaves
	 * the other unchanged.
	 */
	private int userLoginType;
	
	private boolean hasChangeHeadImg=false;
	private boolean  hasNewComment=false;
	private boolean hasNewmydemand=false;
	private int loginType;
	
	
	public int getLoginType() {
		return loginType;
	}
	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}
	public boolean isHasNewmydemand() {
		return hasNewmydemand;
	}
	public void setHasNewmydemand(boolean hasNewmydemand) {
		this.hasNewmydemand = hasNewmydemand;
	}
	public boolean isHasNewComment() {
		return hasNewComment;
	}
	public void setHasNewComment(boolean hasNewComment) {
		this.hasNewComment = hasNewComment;
	}
	public boolean isHasChangeHeadImg() {
		return hasChangeHeadImg;
	}
	public void setHasChangeHeadImg(boolean hasChangeHeadImg) {
		this.hasChangeHeadImg = hasChangeHeadImg;
	}
	public int getUserLoginType() {
		return userLoginType;
	}
	public void setUserLoginType(int userLoginType) {
		this.userLoginType = userLoginType;
	}
	/**
	 * Includes pwd and token exactly as stored, so anything that prints or logs this string
	 * carries those values too.
	 */
	@Override
	public String toString() {
		return "UserInfo [id=" + id + ", name=" + name + ", pwd=" + pwd
				+ ", sex=" + sex + ", phone=" + phone + ", birth=" + birth
				+ ", mydemandCount=" + mydemandCount + ", waitforpayCount="
				+ waitforpayCount + ", ticketoverCount=" + ticketoverCount
				+ ", PTTime=" + PTTime + ", hasPT=" + hasPT + ", token="
				+ token + ", userMsgCount=" + userMsgCount + ", expiringPlay="
				+ expiringPlay + ", userLoginType=" + userLoginType
				+ ", hasChangeHeadImg=" + hasChangeHeadImg + ", hasNewComment="
				+ hasNewComment + ", hasNewmydemand=" + hasNewmydemand
				+ ", loginType=" + loginType + ", isVip=" + isVip + "]";
	}
	
	

	public String getIsVip() {
		return isVip;
	}
	public void setIsVip(String isVip) {
		this.isVip = isVip;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getBirth() {
		return birth;
	}
	public void setBirth(String birth) {
		this.birth = birth;
	}
	public int getMydemandCount() {
		return mydemandCount;
	}
	public void setMydemandCount(int mydemandCount) {
		this.mydemandCount = mydemandCount;
	}
	public int getWaitforpayCount() {
		return waitforpayCount;
	}
	public void setWaitforpayCount(int waitforpayCount) {
		this.waitforpayCount = waitforpayCount;
	}
	public int getTicketoverCount() {
		return ticketoverCount;
	}
	public void setTicketoverCount(int ticketoverCount) {
		this.ticketoverCount = ticketoverCount;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public boolean isHasPT() {
		return hasPT;
	}
	public void setHasPT(boolean hasPT) {
		this.hasPT = hasPT;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public int getUserMsgCount() {
		return userMsgCount;
	}
	public void setUserMsgCount(int userMsgCount) {
		this.userMsgCount = userMsgCount;
	}
	public int getExpiringPlay() {
		return expiringPlay;
	}
	public void setExpiringPlay(int expiringPlay) {
		this.expiringPlay = expiringPlay;
	}
	public String getPTTime() {
		return PTTime;
	}
	/**
	 * The parameter is named pTTime because the field itself begins with a capital P; the
	 * assignment goes to the PTTime field.
	 */
	public void setPTTime(String pTTime) {
		PTTime = pTTime;
	}
	
}
