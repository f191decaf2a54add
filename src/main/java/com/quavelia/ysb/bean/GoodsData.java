/*
 * Pairs a page count, stored as a String, with the Goodslist items of one result; callers must
 * parse the count themselves, and toString prints both fields.
 */
package com.quavelia.ysb.bean;

import java.util.List;

public class GoodsData {
	private String pageCount;
	private List<Goodslist> goodsList;
	public String getPageCount() {
		return pageCount;
	}
	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}
	public List<Goodslist> getGoodsList() {
		return goodsList;
	}
	public void setGoodsList(List<Goodslist> goodsList) {
		this.goodsList = goodsList;
	}
	@Override
	public String toString() {
		return "GoodsData [pageCount=" + pageCount + ", goodsList="
				+ goodsList + "]";
	}

	
}
