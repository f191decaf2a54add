package com.quavelia.ysb.constants;

public enum GoodsState {

	/**
	 * 商品可获得
	 */
	Avialiable,
	
	/**
	 * 表示正在出售的
	 */
	Sale,
	
	/**
	 * 表示借出的状态
	 */
	Lend;
	
}
