package com.quavelia.ysb.bean;

/**
 * The share link of a goods.
 */
public class GoodsShareURL {
	private String goodsUrl;
	public String getGoodsUrl() {
		return goodsUrl;
	}
	public void setGoodsUrl(String goodsUrl) {
		this.goodsUrl = goodsUrl;
	}
}
