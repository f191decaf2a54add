/*
 * Carries the token and phone number of a successful login as plain strings, set and read through
 * accessors.
 */
package com.quavelia.ysb.bean;

/**
 * The data of a successful login.
 */
public class LoginInfo {
	private String token;
	private String phoneNumber;
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
