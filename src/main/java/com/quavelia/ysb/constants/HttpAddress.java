/*
 * Defines the server endpoint URLs for login, goods, images, friends, collections, records and
 * account changes. The base address comes from the system property "ysb.server", with a built-in
 * default when the property is not set. Every other field appends its own path to that base. All
 * of them are computed once, in declaration order, when the class is first initialised.
 */
package com.quavelia.ysb.constants;

/**
 * BASEURL must stay the first field, because each later initialiser reads it while the class is
 * being set up. The system property has to be set before anything first touches this class. Once
 * the derived fields exist, assigning a new value to BASEURL does not rebuild them; they keep the
 * old base. Constants.URL_VERSION_UPDATE also reads BASEURL, so it depends on the same timing.
 */
public class HttpAddress {
	
	/**
	 * 请求的基本URL地址
	 */
	public static String BASEURL = System.getProperty("ysb.server", "http://203.0.113.10:8080/hct_android_web");
	
	/**
	 * 用户登陆的地址
	 */
	public static String LOGIN = BASEURL+"/login";
	
	/**
	 * 用户退出的地址
	 */
	public static String LOGOUT = BASEURL+"/logout";
	
	/**
	 * 本店商品列表
	 */
	public static String LOCAL_GOODLIST = BASEURL+"/goodsesInThisShop";
	
	/**
	 * 获取商品标签图片地址
	 */
	public static String GOOD_IMG_S = BASEURL+"/getGoodsLabelImageURL";
	
	/**
	 * 解密商品ID，获取商品信息
	 */
	public static String GET_GOODINFO_FROM_IMG = BASEURL+"/goodsIdDecrypt";
	
	/**
	 * 获取商品详情图片
	 */
	public static String GOOD_IMG_B = BASEURL+"/getGoodsImageURLs";
	
	/**
	 * 加密商品ID，获取分享地址
	 */
	public static String GET_SHARE_URL = BASEURL+"/goodsIdEncrypt";
	
	/**
	 * 收藏商品
	 */
	public static String ADD_COLLECT = BASEURL+"/collectionAdd";
	
	/**
	 * 上架商品
	 */
	public static String SALE_GOODS = BASEURL+"/saleGoods";
	
	/**
	 * 借出商品
	 */
	public static String LEND_GOODS = BASEURL+"/lendGoods";
	
	/**
	 * 归还商品
	 */
	public static String RETURN_GOODS = BASEURL+"/returnGoods";
	
	/**
	 * 商品拒绝分享
	 */
	public static String REJECT_GOODS = BASEURL+"/rejectGoods";
	
	/**
	 * 上传商品拍照图片到服务器
	 */
	public static String UPLOAD_IMAGE = BASEURL+"/uploadImageToGoods";
	
	/**
	 * 获取好友列表
	 */
	public static String FRIENDS_LIST = BASEURL+"/friends";
	
	/**
	 * 获取好友头像
	 */
	public static String GET_FRIEND_HEND = BASEURL+"/getFirendHead";
	
	/**
	 * 加朋友或陌生人
	 */
	public static String ADD_FRIEND = BASEURL+"/friendAdd";
	
	/**
	 * 删除朋友或陌生人
	 */
	public static String DELETE_FRIEND = BASEURL+"/friendDelete";
	
	/**
	 * 获取朋友或陌生人的商品列表
	 */
	public static String GET_FRIEND_GOODS = BASEURL+"/getFriendProducts";
	
	/**
	 * 共享图片,获取共享图商品
	 */
	public static String GET_SHARED_GOODS = BASEURL+"/getSharedProducts";
	
	/**
	 * 获取用户联系信息
	 */
	public static String GET_CONTACT_INFO = BASEURL+"/getContactInfo";
	
	/**
	 * 上传用户头像
	 */
	public static String UPLOAD_USER_HEAD = BASEURL+"/uploadUserHeadImage";
	
	/**
	 * 根据商店编号（数字）获取商店信息
	 */
	public static String GET_SHOP_INFO = BASEURL+"/getShopInfoByNumber";
	
	/**
	 * 获取收藏的商品列表
	 */
	public static String COLLECT_LIST = BASEURL+"/collections";
	
	/**
	 * 删除收藏的商品列表
	 */
	public static String DELETE_COLLECT = BASEURL+"/collectionDelete";
	
	/**
	 * 获取积分记录
	 */
	public static String GET_SCORE_RECORDS = BASEURL+"/getScoreRecords";
	
	/**
	 * 获取用户操作记录
	 */
	public static String GET_OPEATION_RECORD = BASEURL+"/getOperationRecords";
	
	/**
	 * 申请共享商品
	 */
	public static String APPLY_SHARED_GOODS = BASEURL + "/applySharedGoods";
	
	/**
	 * 删除  仓库商品的最后一张 照片
	 */
	public static String DELETE_LAST_IMAGEOFGOODS = BASEURL+"/deleteLastImageOfGoods";
	
	/**
	 *  修改手机号
	 */
	public static String MODIFY_PHONE = BASEURL+"/modifyPhone";
	
	/**
	 *  修改密码
	 */
	public static String MODIFY_PASSWORD = BASEURL+"/modifyPassword";
	
	/**
	 * 设置商品首张图片
	 */
	public static String UPLOAD_HOME_GOODS_IMAGE = BASEURL+"/setGoodsFirstImage";
	
	/**
	 * 添加商品分类
	 */
	public static String ADD_GOODS_SORT = BASEURL+"/addGoodsSort";
	
	/**
	 * 请求商家的列表
	 */
	public static String GOOD_SHOP_LIST = BASEURL+"/goodsShopList";
	
	/**
	 * 请求新商品的列表
	 */
	public static String GET_NEW_GOODS = BASEURL+"/getNewGoodsList";
	/**
	 * 设置商品属性
	 */
	public static String UPDATE_GOODS_ATTRIBUTE = BASEURL+"/setGoodsAttribute";
	
}
