/*
 * Holds one shop's details in thirteen string fields, each with a getter and setter that store and
 * return the value unchecked. FragmentMine puts an instance from
 * CSInterfaceLayer.parseShopInfoRespone into an Intent under shopInfo for ActivityDetailShop; for
 * that every field must be serializable, which String is.
 */
package com.quavelia.ysb.bean;

import java.io.Serializable;

/**
 * One shop. Serializable, as it is handed to other screens as an extra.
 */
public class ShopInfo implements Serializable {
	private String number;
	private String name;
	private String shopkeeperName;
	private String shopkeeperPhone;
	private String companyName;
	/**
	 * The location is kept both in parts (city, district, market, floor) and as the single
	 * shopAddr string; nothing here keeps them consistent.
	 */
	private String city;
	private String district;
	private String market;
	private String floor;
	private String email;
	/**
	 * regDate is text as received; no date type or format is enforced.
	 */
	private String regDate;
	private String shopAddr;
	/**
	 * A picture address as text; nothing here loads it.
	 */
	private String shopImageUrl;
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getShopkeeperName() {
		return shopkeeperName;
	}
	public void setShopkeeperName(String shopkeeperName) {
		this.shopkeeperName = shopkeeperName;
	}
	public String getShopkeeperPhone() {
		return shopkeeperPhone;
	}
	public void setShopkeeperPhone(String shopkeeperPhone) {
		this.shopkeeperPhone = shopkeeperPhone;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public String getMarket() {
		return market;
	}
	public void setMarket(String market) {
		this.market = market;
	}
	public String getFloor() {
		return floor;
	}
	public void setFloor(String floor) {
		this.floor = floor;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getRegDate() {
		return regDate;
	}
	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}
	public String getShopAddr() {
		return shopAddr;
	}
	public void setShopAddr(String shopAddr) {
		this.shopAddr = shopAddr;
	}
	public String getShopImageUrl() {
		return shopImageUrl;
	}
	public void setShopImageUrl(String shopImageUrl) {
		this.shopImageUrl = shopImageUrl;
	}
}
