/*
 * Builds form-encoded POST requests for a shop server's operations and decodes some of its JSON
 * replies. Each public request method follows the same order: loadLoginInfo reads the saved user
 * name and token, init resets the shared maps and fills the common envelope, setRequestMethod
 * names the server operation, the method adds its own fields to parametersMap, and
 * commonHttpXutilsRequest posts the result through HttpGetFromXutils. The three maps are instance
 * fields rebuilt by each init call, so an instance builds one request at a time. Static parse
 * methods turn reply strings into bean objects, and two static rules turn counts and prices into
 * score strings.
 */
package com.quavelia.ysb;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavelia.oss.image.url.photoManage;
import com.quavelia.ysb.bean.GoodsShareURL;
import com.quavelia.ysb.bean.Goodslist;
import com.quavelia.ysb.bean.LoginInfo;
import com.quavelia.ysb.bean.ShopInfo;
import com.quavelia.ysb.constants.HttpAddress;
import com.quavelia.ysb.utlis.Base64;
import com.quavelia.ysb.utlis.HttpGetFromXutils;
import com.quavelia.ysb.utlis.HttpGetFromXutils.RequestComplete;
import com.quavelia.ysb.utlis.JsonParseToObject;
import com.quavelia.ysb.utlis.MD5Util;
import com.quavelia.ysb.utlis.MoviePreferences;
import com.quavelia.ysb.utlis.PathUtils;
import com.quavelia.ysb.utlis.Utils;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class CSInterfaceLayer {
	Context mContext;
	/**
	 * User name and session token copied into every envelope by init; they must be set before init
	 * runs, because init reads them only once.
	 */
	private String userName = null;
	private String token = null;
	/**
	 * Outer envelope: type, version, userName, token, serialNumber, the operation name under
	 * "method" and, at send time, the operation fields serialized as a JSON string under
	 * "parameters".
	 */
	private Map<String, String> paramMap = null;
	/**
	 * Operation-specific fields, serialized to one JSON string and nested inside paramMap when the
	 * request is sent.
	 */
	private Map<String, String> parametersMap = null;
	/**
	 * Form body; commonHttpXutilsRequest adds the single "json" pair to it once per init.
	 */
	private ArrayList<NameValuePair> nameValuePairs = null;

	public CSInterfaceLayer(Context context) {
		this.mContext = context;
	}

	/**
	 * Needs init first, since paramMap stays null until then; the value is the server operation
	 * name, such as "login" or "friends".
	 */
	protected void setRequestMethod(String method) {
		paramMap.put("method", method);
	}

	/**
	 * Reads the stored credentials; request methods call this before init so the envelope carries
	 * the current session rather than values left from an earlier call.
	 */
	private void loadLoginInfo() {
		userName = MoviePreferences.getPreferences().loadLoginInfoUserName();
		token = MoviePreferences.getPreferences().loadLoginInfoToken();
	}

	/**
	 * Creates fresh maps on each call, which drops every field from the previous request,
	 * including a stale "json" form pair.
	 */
	protected void init() {
		paramMap = new HashMap<String, String>();
		parametersMap = new HashMap<String, String>();
		nameValuePairs = new ArrayList<NameValuePair>();

		paramMap.put("type", "0");
		paramMap.put("version", "1.0");
		paramMap.put("userName", userName);
		paramMap.put("token", token);
		// 手机序列号
		String deviceId = Build.SERIAL;
		paramMap.put("serialNumber", deviceId);
	}

	/*
	 * 1:登陆接口
	 */
	public void setUp(String name, String password,
			RequestComplete requestComplete) {
		// Login uses the typed name and an empty token, so the envelope's token is "" and the
		// Cookie header test in commonHttpXutilsRequest adds no JSESSIONID.
		this.userName = name;
		this.token = "";
		// init must come after the two assignments above; it copies userName and token into
		// paramMap at this point.
		init();
		setRequestMethod("login");
		setParametersSetUp(password);
		commonHttpXutilsRequest(HttpAddress.LOGIN, requestComplete);
	}

	private void setParametersSetUp(String password) {
		// The "protected" flag of "1" goes out together with the hashed password below.
		parametersMap.put("protected", "1");
		parametersMap.put("username", this.userName);
		// Only the MD5Util hash of the password is put in the request, never the plain text.
		parametersMap.put("password", MD5Util.string2MD5(password));
	}

	/**
	 * Returns null unless the reply's errCode is the string "0"; otherwise the "data" member is
	 * handed to JsonParseToObject with the LoginInfo class name as the target type.
	 */
	public static LoginInfo parseLoginRespone(String respone) {
		LoginInfo loginInfo = null;

		JSONObject json = JSONObject.parseObject(respone);
		if (json.getString("errCode").equals("0")) {
			String data = json.getString("data");
			JsonParseToObject jsonParseToObject = new JsonParseToObject();
			loginInfo = (LoginInfo) jsonParseToObject.AllJsonParseToObject(
					data, "com.quavelia.ysb.bean.LoginInfo");
		}

		return loginInfo;
	}

	/**
	 * Worked example: with parametersMap {goodsId=42} and method "collectionAdd", paramMap gains
	 * parameters = "{\"goodsId\":\"42\"}", so the operation fields travel as a string inside the
	 * outer JSON, and the body becomes json=<URL-encoded outer JSON>. Calling this twice after one
	 * init would add a second "json" pair.
	 */
	protected void commonHttpXutilsRequest(String url,
			RequestComplete requestComplete) {
		paramMap.put("parameters", JSON.toJSONString(parametersMap));
		nameValuePairs.add(new BasicNameValuePair("json", JSON
				.toJSONString(paramMap)));
		try {
			UrlEncodedFormEntity uefEntity = new UrlEncodedFormEntity(
					nameValuePairs, "UTF-8");
			// Exceptions while building the entity or starting the post are only printed;
			// requestComplete is not called from this method.
			System.out.println("executing request " + url);
			HttpGetFromXutils newIntence = HttpGetFromXutils.getNewIntence();
			RequestParams rp = new RequestParams();
			rp.setBodyEntity(uefEntity);
			// The session token travels as a JSESSIONID cookie as well as in the envelope; an
			// empty or null token sends no cookie.
			if (token != null && !token.isEmpty())
				rp.setHeader("Cookie", "JSESSIONID=" + this.token);
			newIntence.HttpWithPost(rp, url);
			// The callback is registered on the same HttpGetFromXutils instance right after the
			// post is started.
			newIntence.setRequestComplete(requestComplete);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 2:登出接口
	 */
	public void testLogout() {
		loadLoginInfo();
		init();
		setRequestMethod("logout");
		// Uses the overload without a callback, so the caller gets no result for logout.
		commonHttpXutilsRequest(HttpAddress.LOGOUT);
	}

	/**
	 * Same body and cookie handling as the callback overload, but no RequestComplete is registered
	 * on the HTTP instance.
	 */
	protected void commonHttpXutilsRequest(String url) {
		paramMap.put("parameters", JSON.toJSONString(parametersMap));
		nameValuePairs.add(new BasicNameValuePair("json", JSON
				.toJSONString(paramMap)));
		try {
			UrlEncodedFormEntity uefEntity = new UrlEncodedFormEntity(
					nameValuePairs, "UTF-8");
			System.out.println("executing request " + url);
			HttpGetFromXutils newIntence = HttpGetFromXutils.getNewIntence();
			RequestParams rp = new RequestParams();
			rp.setBodyEntity(uefEntity);
			if (token != null && !token.isEmpty())
				rp.setHeader("Cookie", "JSESSIONID=" + this.token);
			newIntence.HttpWithPost(rp, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 3:显示本店指定状态的商品列表
	 */
	public void testGoodsesInThisShop(int pageNum,
			Map<String, String> requestInfo, Boolean boo,
			RequestComplete requestComplete) {
		loadLoginInfo();
		init();
		setRequestMethod("goodsesInThisShop");
		// The Boolean boo is unboxed into the helper's boolean parameter, so a null boo throws
		// NullPointerException before anything is sent.
		setParametersGoodsesInThisShop(pageNum, requestInfo, boo);
		commonHttpXutilsRequest(HttpAddress.LOCAL_GOODLIST, requestComplete);
	}

	/**
	 * Page size is fixed at 15. Each filter value is passed through URLEncoder before being
	 * stored, and the form entity encodes the body again, so the server sees filter text
	 * percent-encoded inside the JSON; for example a space becomes "+". Every key read below must
	 * be present in requestInfo: URLEncoder.encode throws NullPointerException on null, and the
	 * catch blocks handle only UnsupportedEncodingException.
	 */
	private void setParametersGoodsesInThisShop(int pageNum,
			Map<String, String> requestInfo, boolean boo) {
		parametersMap.put("pageNum", String.valueOf(pageNum));
		parametersMap.put("pageSize", "15");
		try {
			parametersMap.put("state",
					URLEncoder.encode(requestInfo.get("state"), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("sssss" + requestInfo.get("state"));
		try {
			parametersMap.put("material",
					URLEncoder.encode(requestInfo.get("material"), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("sssss" + requestInfo.get("material"));
		try {
			parametersMap.put("style",
					URLEncoder.encode(requestInfo.get("style"), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("sssss" + requestInfo.get("style"));
		try {
			parametersMap.put("theme",
					URLEncoder.encode(requestInfo.get("theme"), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("sssss" + requestInfo.get("theme"));
		try {
			parametersMap.put("cutGrade",
					URLEncoder.encode(requestInfo.get("cutGrade"), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("sssss" + requestInfo.get("cutGrade"));
		try {
			parametersMap.put("gemNeatness",
					URLEncoder.encode(requestInfo.get("gemNeatness"), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("sssss" + requestInfo.get("gemNeatness"));
		// The flag picks which price field the filter goes to, labelPrice when true, sharePrice
		// otherwise; only one of the two is sent.
		if (boo == true) {
			// The price value is stored as given, without the URL encoding the other filters get.
			parametersMap.put("labelPrice", requestInfo.get("price"));
		} else {
			parametersMap.put("sharePrice", requestInfo.get("price"));
		}
		System.out.println("sssss" + requestInfo.get("price"));
		try {
			parametersMap.put("ring",
					URLEncoder.encode(requestInfo.get("ring"), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("sssss" + requestInfo.get("ring"));
		try {
			parametersMap.put("key",
					URLEncoder.encode(requestInfo.get("key"), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("sssss" + requestInfo.get("key"));
		try {
			parametersMap.put("sort",
					URLEncoder.encode(requestInfo.get("sort"), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("sssss" + requestInfo.get("sort"));
	}

	/*
	 * 4:获取商品标签图URL(已删除)
	 */
	public void testGetGoodsLabelImageURL_DEL(String goodsId,
			RequestComplete requestComplete) {
		loadLoginInfo();
		init();
		setRequestMethod("getGoodsLabelImageURL");
		// The goodsId is the only operation field; the same one-field pattern is used by the next
		// three goods-ID methods with different operation names and addresses.
		parametersMap.put("goodsId", goodsId);
		commonHttpXutilsRequest(HttpAddress.GOOD_IMG_S, requestComplete);
	}
/*
	 * 6:解密商品ID
	 */
	public void testGoodsIdDecrypt(String goodsId,
			RequestComplete requestComplete) {
		loadLoginInfo();
		init();
		setRequestMethod("goodsIdDecrypt");
		parametersMap.put("goodsId", goodsId);
		commonHttpXutilsRequest(HttpAddress.GET_GOODINFO_FROM_IMG,
				requestComplete);
	}
	/*
	 * 5:获取商品展示图URL
	 */
	public void testGetGoodsImageURLs(String goodsId,
			RequestComplete requestComplete) {
		loadLoginInfo();
		init();
		setRequestMethod("getGoodsImageURLs");
		parametersMap.put("goodsId", goodsId);
		commonHttpXutilsRequest(HttpAddress.GOOD_IMG_B, requestComplete);
	}

	/*
	 * 7:加密商品ID相关功能
	 */
	public void testGoodsIdEncrypt(String goodsId,
			RequestComplete requestComplete) {
		loadLoginInfo();
		init();
		setRequestMethod("goodsIdEncrypt");
		parametersMap.put("goodsId", goodsId);
		commonHttpXutilsRequest(HttpAddress.GET_SHARE_URL, requestComplete);
	}

	/**
	 * Returns null unless errCode is "0"; on success it maps "data" to GoodsShareURL and returns
	 * only its goodsUrl.
	 */
	public static String parseGoodsShareURLRespone(String respone) {
		String goodsShareURL = null;

		JSONObject json = JSONObject.parseObject(respone);
		if (json.getString("errCode").equals("0")) {
			String data = json.getString("data");
			JsonParseToObject jsonParseToObject = new JsonParseToObject();
			GoodsShareURL obj = (GoodsShareURL) jsonParseToObject
					.AllJsonParseToObject(data,
							"com.quavelia.ysb.bean.GoodsShareURL");
			goodsShareURL = obj.getGoodsUrl();
		}

		return goodsShareURL;
	}

	/*
	 * 8:添加商品至我的收藏
	 */
	public void testCollectionAdd(String goodsId,
			RequestComplete requestComplete) {
		loadLoginInfo();
		init();
		setRequestMethod("collectionAdd");
		parametersMap.put("goodsId", goodsId);
		commonHttpXutilsRequest(HttpAddress.ADD_COLLECT, requestComplete);
	}

	/*
	 * 9:出手服务
	 */
	public void testSaleGoods(String goodsId, String price, String num,
			String operationObject, String operationObjectPhone,
			RequestComplete requestComplete) {
		// Sale, lend, return and reject all send the same five fields (goodsId, price, num,
		// operationObject, operationObjectPhone) and differ only in operation name and target
		// address.
		loadLoginInfo();
		init();
		setRequestMethod("saleGoods");
		parametersMap.put("goodsId", goodsId);
		parametersMap.put("price", price);
		parametersMap.put("num", num);
		parametersMap.put("operationObject", operationObject);
		parametersMap.put("operationObjectPhone", operationObjectPhone);
		commonHttpXutilsRequest(HttpAddress.SALE_GOODS, requestComplete);
	}

	/*
	 * 10:租借服务
	 */
	public void testLendGoods(String goodsId, String price, String num,
			String operationObject, String operationObjectPhone,
			RequestComplete requestComplete) {
		loadLoginInfo();
		init();
		setRequestMethod("lendGoods");
		parametersMap.put("goodsId", goodsId);
		parametersMap.put("price", price);
		parametersMap.put("num", num);
		parametersMap.put("operationObject", operationObject);
		parametersMap.put("operationObjectPhone", operationObjectPhone);
		commonHttpXutilsRequest(HttpAddress.LEND_GOODS, requestComplete);
	}

	/*
	 * 11:归还服务
	 */
	public void testReturnGoods(String goodsId, String price, String num,
			String operationObject, String operationObjectPhone,
			RequestComplete requestComplete) {
		loadLoginInfo();
		init();
		setRequestMethod("returnGoods");
		parametersMap.put("goodsId", goodsId);
		parametersMap.put("price", price);
		parametersMap.put("num", num);
		parametersMap.put("operationObject", operationObject);
		parametersMap.put("operationObjectPhone", operationObjectPhone);
		commonHttpXutilsRequest(HttpAddress.RETURN_GOODS, requestComplete);
	}

	/*
	 * 12:拒绝交易服务
	 */
	public void testRejectGoods(String goodsId, String price, String num,
			String operationObject, String operationObjectPhone,
			RequestComplete requestComplete) {
		loadLoginInfo();
		init();
		setRequestMethod("rejectGoods");
		parametersMap.put("goodsId", goodsId);
		parametersMap.put("price", price);
		parametersMap.put("num", num);
		parametersMap.put("operationObject", operationObject);
		parametersMap.put("operationObjectPhone", operationObjectPhone);
		commonHttpXutilsRequest(HttpAddress.REJECT_GOODS, requestComplete);
	}

	/*
	 * 13:添加商品图片
	 */
	public void testUploadImageToGoods(Context context, String goodsId,
			Bitmap bmp, RequestComplete requestComplete) {
		loadLoginInfo();
		init();
		setRequestMethod("uploadImageToGoods");
		try {
			// The picture goes through a fixed file, goodsImage.jpg under the PathUtils cache
			// directory: saveBitmap writes it, the bytes are read back, and the file is deleted
			// before the Base64 text is put in "img".
			String dirPath = PathUtils.getPath(context) + "/Cache/Upload/";
			String filename = dirPath + "goodsImage"
					+ ".jpg";

			String picturePath = Utils.saveBitmap(dirPath, filename, bmp);
			FileInputStream is = new FileInputStream(picturePath);
			// The buffer length comes from available() on the freshly opened stream, and the read
			// asks for that many bytes.
			byte[] byt = new byte[is.available()];
			is.read(byt, 0, is.available());
			is.close();
			Utils.deleteFile(picturePath);
			parametersMap.put("img", Base64.encode(byt));
		} catch (Exception e) {
			// IO流异常：不发送没有图片的请求
			requestComplete.Failure(e.toString());
			return;
		}
		// goodsId is added only after the image step succeeded, just before sending.
		parametersMap.put("goodsId", goodsId);
		commonHttpXutilsRequest(HttpAddress.UPLOAD_IMAGE, requestComplete);
	}

	/*
	 * 14:显示好友列表
	 */
	public void testFriends(RequestComplete requestComplete) {
		loadLoginInfo();
		init();
		setRequestMethod("friends");
		// No operation fields are set, so "parameters" is sent as an empty JSON object "{}".
		commonHttpXutilsRequest(HttpAddress.FRIENDS_LIST, requestComplete);
	}

	/*
	 * 15：获取好友头像
	 */
	public void testGetFirendHead(String friendShopId,
			RequestComplete requestComplete) {
		loadLoginInfo();
		init();
		setRequestMethod("getFirendHead");
		// The server field is named friendId although the argument is the friend's shop ID.
		parametersMap.put("friendId", friendShopId);
		commonHttpXutilsRequest(HttpAddress.GET_FRIEND_HEND, requestComplete);
	}

	/*
	 * 16:添加好友
	 */
	public void testFriendAdd(String friendShopNumber, String score,
			RequestComplete requestComplete) {
		loadLoginInfo();
		init();
		setRequestMethod("friendAdd");
		parametersMap.put("friendShopNumber", friendShopNumber);
		// The score string comes from the caller and is sent unchanged.
		parametersMap.put("score", score);
		commonHttpXutilsRequest(HttpAddress.ADD_FRIEND, requestComplete);
	}

	/*
	 * 17:删除好友
	 */
	public void testFriendDelete(String friendShopNumber,
			RequestComplete requestComplete) {
		loadLoginInfo();
		init();
		setRequestMethod("friendDelete");
		parametersMap.put("friendShopNumber", friendShopNumber);
		commonHttpXutilsRequest(HttpAddress.DELETE_FRIEND, requestComplete);
	}

	/*
	 * 18:获取好友商品
	 */
	public void testGetFriendProducts(String pageSize, String pageNum,
			String friendShopNumber, String material, String style,
			String theme, Boolean boo, String cutGrade, String gemNeatness,
			String price, String sort, String ring, String key,
			RequestComplete requestComplete) {
		// Note the argument order, pageSize before pageNum. Unlike setParametersGoodsesInThisShop,
		// the filter values here are stored as given with no URL encoding, and the page size is
		// chosen by the caller.
		loadLoginInfo();
		init();
		setRequestMethod("getFriendProducts");
		parametersMap.put("pageNum", pageNum);
		parametersMap.put("pageSize", pageSize);
		parametersMap.put("friendShopNumber", friendShopNumber);
		parametersMap.put("material", material);
		parametersMap.put("style", style);
		parametersMap.put("theme", theme);
		parametersMap.put("cutGrade", cutGrade);
		parametersMap.put("gemNeatness", gemNeatness);
		// boo is a Boolean compared with ==, so it is unboxed here and must not be null.
		if (boo == true) {
			parametersMap.put("labelPrice", price);
		} else {
			parametersMap.put("sharePrice", price);
		}
		parametersMap.put("ring", ring);
		parametersMap.put("key", key);
		parametersMap.put("sort", sort);
		commonHttpXutilsRequest(HttpAddress.GET_FRIEND_GOODS, requestComplete);

	}

	/*
	 * 19：获取共享商品
	 */
	public void testGetSharedProducts(String pageSize, String pageNum,
			String material, String style, String theme, Boolean boo,
			String cutGrade, String gemNeatness, String price, String sort,
			String ring, String key, RequestComplete requestComplete) {
		loadLoginInfo();
		init();
		// Sends the operation name "getFriendProducts" to the GET_SHARED_GOODS address, with the
		// same filters as the friend list but no friendShopNumber.
		setRequestMethod("getFriendProducts");
		parametersMap.put("pageNum", pageNum);
		parametersMap.put("pageSize", pageSize);
		parametersMap.put("material", material);
		parametersMap.put("style", style);
		parametersMap.put("theme", theme);
		parametersMap.put("cutGrade", cutGrade);
		parametersMap.put("gemNeatness", gemNeatness);
		if (boo == true) {
			parametersMap.put("labelPrice", price);
		} else {
			parametersMap.put("sharePrice", price);
		}
		parametersMap.put("ring", ring);
		parametersMap.put("key", key);
		parametersMap.put("sort", sort);
		commonHttpXutilsRequest(HttpAddress.GET_SHARED_GOODS, requestComplete);
	}

	/*
	 * 20：索取商品联系方式
	 */
	public void testGetGoodsContactInfo(String shopNumber, String goodsId,
			String score, RequestComplete requestComplete) {
		loadLoginInfo();
		init();
		setRequestMethod("getContactInfo");
		parametersMap.put("shopNumber", shopNumber);
		parametersMap.put("goodsId", goodsId);
		parametersMap.put("score", score);
		commonHttpXutilsRequest(HttpAddress.GET_CONTACT_INFO, requestComplete);
	}

	/*
	 * 21:上传用户头像
	 */
	public void testUploadUserHeadImage(Bitmap photo,
			RequestComplete requestComplete) {
		loadLoginInfo();
		init();
		setRequestMethod("uploadUserHeadImage");
		byte[] byt;
		try {
			// The photo is converted to bytes in memory by photoManage, with no temporary file. A
			// failure here is only printed: no request is sent and requestComplete is not told.
			byt = new photoManage().Bitmap2Bytes(photo);
			parametersMap.put("img", Base64.encode(byt));
			commonHttpXutilsRequest(HttpAddress.UPLOAD_USER_HEAD,
					requestComplete);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 22:根据店号获取店铺信息
	 */
	public void testGetShopInfoByNumber(String shopNumber,
			RequestComplete requestComplete) {
		loadLoginInfo();
		init();
		setRequestMethod("getShopInfoByNumber");
		parametersMap.put("shopNumber", shopNumber);
		commonHttpXutilsRequest(HttpAddress.GET_SHOP_INFO, requestComplete);
	}

	/**
	 * Returns null unless errCode is "0"; the shop bean sits one level deeper, so the expected
	 * shape is {"errCode":"0","data":{"shop":{...}}}.
	 */
	public static ShopInfo parseShopInfoRespone(String respone) {
		ShopInfo shopInfo = null;

		JSONObject json = JSONObject.parseObject(respone);
		if (json.getString("errCode").equals("0")) {
			String data = json.getString("data");
			JSONObject datajson = JSONObject.parseObject(data);
			String shop = datajson.getString("shop");
			JsonParseToObject jsonParseToObject = new JsonParseToObject();
			shopInfo = (ShopInfo) jsonParseToObject.AllJsonParseToObject(shop,
					"com.quavelia.ysb.bean.ShopInfo");
		}
		return shopInfo;
	}

	/**
	 * Same unwrapping as parseShopInfoRespone but reads data.goods into a Goodslist; null unless
	 * errCode is "0".
	 */
	public static Goodslist parseGoodsInfoRespone(String respone) {
		Goodslist goodsInfo = null;
		JSONObject json = JSONObject.parseObject(respone);
		if (json.getString("errCode").equals("0")) {
			String data = json.getString("data");
			JSONObject datajson = JSONObject.parseObject(data);
			String goods = datajson.getString("goods");
			JsonParseToObject jsonParseToObject = new JsonParseToObject();
			goodsInfo = (Goodslist) jsonParseToObject.AllJsonParseToObject(
					goods, "com.quavelia.ysb.bean.Goodslist");
		}
		return goodsInfo;
	}

	/*
	 * 查看收藏列表
	 */
	public void testCollections(String pageNum, String pageSize,
			RequestComplete requestComplete) {
		// Paging values are passed through as strings, with no default page size.
		loadLoginInfo();
		init();
		setRequestMethod("collections");
		parametersMap.put("pageNum", pageNum);
		parametersMap.put("pageSize", pageSize);
		commonHttpXutilsRequest(HttpAddress.COLLECT_LIST, requestComplete);
	}

	/*
	 * 从我的收藏中删除
	 */
	public void testCollectionDelete(String goodsId,
			RequestComplete requestComplete) {
		loadLoginInfo();
		init();
		setRequestMethod("collectionDelete");
		parametersMap.put("goodsId", goodsId);
		commonHttpXutilsRequest(HttpAddress.DELETE_COLLECT, requestComplete);
	}

	/*
	 * 查看积分变更列表
	 */
	public void testGetScoreRecord(String pageNum, String pageSize,
			String from, String to, RequestComplete requestComplete) {
		loadLoginInfo();
		init();
		// The from and to bounds are forwarded as given; this class does not check their format or
		// order.
		setRequestMethod("getScoreRecords");
		parametersMap.put("pageNum", pageNum);
		parametersMap.put("pageSize", pageSize);
		parametersMap.put("from", from);
		parametersMap.put("to", to);
		commonHttpXutilsRequest(HttpAddress.GET_SCORE_RECORDS, requestComplete);
	}

	/*
	 * 查看服务列表
	 */
	public void testGetOpeationRecord(String pageNum, String pageSize,
			String from, String to, String key, RequestComplete requestComplete) {
		loadLoginInfo();
		init();
		setRequestMethod("getOperationRecords");
		parametersMap.put("pageNum", pageNum);
		parametersMap.put("pageSize", pageSize);
		parametersMap.put("from", from);
		parametersMap.put("to", to);
		parametersMap.put("key", key);
		commonHttpXutilsRequest(HttpAddress.GET_OPEATION_RECORD,
				requestComplete);
	}

	/*
	 * 申请共享商品
	 */
	public void testApplySharedGoods(String shopNumber, String goodsId,
			RequestComplete requestComplete) {
		loadLoginInfo();
		init();
		setRequestMethod("applySharedGoods");
		parametersMap.put("shopNumber", shopNumber);
		parametersMap.put("goodsId", goodsId);
		commonHttpXutilsRequest(HttpAddress.APPLY_SHARED_GOODS,
				requestComplete);
	}

	/*
	 * 删除商品图片
	 */
	public void testDeleteLastImageOfGoods(String goodsId, String deleteKey,
			RequestComplete requestComplete) {
		loadLoginInfo();
		init();
		setRequestMethod("deleteLastImageOfGoods");
		parametersMap.put("goodsId", goodsId);
		parametersMap.put("deleteKey", deleteKey);
		commonHttpXutilsRequest(HttpAddress.DELETE_LAST_IMAGEOFGOODS,
				requestComplete);
	}

	/*
	 * 修改电话号码
	 */
	public void testModifyPhone(String phone, RequestComplete requestComplete) {
		loadLoginInfo();
		init();
		setRequestMethod("modifyPhone");
		parametersMap.put("phone", phone);
		commonHttpXutilsRequest(HttpAddress.MODIFY_PHONE, requestComplete);
	}

	/*
	 * 修改密码
	 */
	public void testModifyPassword(String password,
			RequestComplete requestComplete) {
		loadLoginInfo();
		init();
		setRequestMethod("modifyPassword");
		// The new password is sent as passed in; only the login path runs it through MD5Util.
		parametersMap.put("password", password);
		commonHttpXutilsRequest(HttpAddress.MODIFY_PASSWORD, requestComplete);
	}

	/*
	 * 设置首页商品，及设置商品彩色图
	 */
	public void setHomeGoodsImageToGoods(Context context, String goodsId,
			int seat, Bitmap bmp, RequestComplete requestComplete) {
		loadLoginInfo();
		init();
		setRequestMethod("setGoodsFirstImage");
		parametersMap.put("goodsId", goodsId);
		parametersMap.put("seat", seat + "");
		try {
			// This upload writes its temporary file to a fixed homeImage.jpg under the
			// external-storage Ysb/Image directory instead of the PathUtils cache used by
			// testUploadImageToGoods.
			String dirPath = Environment.getExternalStorageDirectory()+ File.separator + "Ysb/Image/";
			String filename = dirPath + "homeImage"+ ".jpg";
			String picturePath = Utils.saveBitmap(dirPath, filename, bmp);
			FileInputStream is = new FileInputStream(picturePath);
			byte[] byt = new byte[is.available()];
			is.read(byt, 0, is.available());
			is.close();
			Utils.deleteFile(picturePath);
			parametersMap.put("img", Base64.encode(byt));
			// The send sits inside the try, so any failure in saving, reading or encoding reaches
			// the caller through Failure and no request goes out.
			commonHttpXutilsRequest(HttpAddress.UPLOAD_HOME_GOODS_IMAGE,requestComplete);
		} catch (Exception e) {
			// IO流异常
			requestComplete.Failure(e.toString());
		}
	}

/*
	 * 添加商品序号
	 */
	public void addGoodsSort(Context context, String goodsId,
			int sort,  RequestComplete requestComplete) {
		loadLoginInfo();
		init();
		setRequestMethod("addGoodsSort");
		parametersMap.put("goodsId", goodsId);
		// The int position is turned into a string, because parametersMap holds only strings.
		parametersMap.put("sort",sort + "");
		commonHttpXutilsRequest(HttpAddress.ADD_GOODS_SORT, requestComplete);
	}

	/*
	 * 共享商品店铺列表
	 */
	public void GoodsShopList(int pageNum,Map<String, String> requestInfo,
			RequestComplete requestComplete) {
		loadLoginInfo();
		init();
		setRequestMethod("goodsShopList");
		setParametersGoodsShopList(pageNum, requestInfo);
		commonHttpXutilsRequest(HttpAddress.GOOD_SHOP_LIST, requestComplete);
	}
	/**
	 * Fixed page size of 15 with four URL-encoded filters: material, style, key and sort. The same
	 * rule applies as in setParametersGoodsesInThisShop: each key must be present in requestInfo,
	 * or URLEncoder throws NullPointerException.
	 */
	private void setParametersGoodsShopList(int pageNum,
			Map<String, String> requestInfo) {
		parametersMap.put("pageNum", String.valueOf(pageNum));
		parametersMap.put("pageSize", "15");
		try {
			parametersMap.put("material",
					URLEncoder.encode(requestInfo.get("material"), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("sssss" + requestInfo.get("material"));
		try {
			parametersMap.put("style",
					URLEncoder.encode(requestInfo.get("style"), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("sssss" + requestInfo.get("style"));
		try {
			parametersMap.put("key",
					URLEncoder.encode(requestInfo.get("key"), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("sssss" + requestInfo.get("key"));
		try {
			parametersMap.put("sort",
					URLEncoder.encode(requestInfo.get("sort"), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("sssss" + requestInfo.get("sort"));

	}

	/*
	 * 新品列表
	 */
	public void testGetNewProducts(String pageSize, String pageNum,
			String material, String style, String theme, Boolean boo,
			String cutGrade, String gemNeatness, String price, String sort,
			String ring, String key, RequestComplete requestComplete) {
		loadLoginInfo();
		init();
		setRequestMethod("getNewGoodsList");
		parametersMap.put("pageNum", pageNum);
		parametersMap.put("pageSize", pageSize);
		parametersMap.put("material", material);
		parametersMap.put("style", style);
		parametersMap.put("theme", theme);
		parametersMap.put("cutGrade", cutGrade);
		parametersMap.put("gemNeatness", gemNeatness);
		// Price routing matches the other list methods: true sends labelPrice, false sends
		// sharePrice, and a null boo fails on unboxing.
		if (boo == true) {
			parametersMap.put("labelPrice", price);
		} else {
			parametersMap.put("sharePrice", price);
		}
		parametersMap.put("ring", ring);
		parametersMap.put("key", key);
		parametersMap.put("sort", sort);
		commonHttpXutilsRequest(HttpAddress.GET_NEW_GOODS, requestComplete);
	}

	/*
	 * 修改商品
	 */

	public void testUpdateGoodsAttribute(String goodsId, String length,
			String width, String ring, String description, String mainWeight, String mateWeight, String goldenWeight,
			RequestComplete requestComplete) {
		// All attribute values, weights included, are sent as strings exactly as given; nothing is
		// parsed or range-checked here.
		loadLoginInfo();
		init();
		setRequestMethod("setGoodsAttribute");
		parametersMap.put("goodsId", goodsId);
		parametersMap.put("length", length);
		parametersMap.put("width", width);
		parametersMap.put("ring", ring);
		parametersMap.put("description", description);
		parametersMap.put("mainWeight", mainWeight);
		parametersMap.put("mateWeight", mateWeight);
		parametersMap.put("goldenWeight", goldenWeight);
		commonHttpXutilsRequest(HttpAddress.UPDATE_GOODS_ATTRIBUTE,
				requestComplete);
	}

	/**
	 * Threshold rule on the friend count: 4 friends gives "0", while 5 or more gives "20"; a
	 * negative count falls into the "0" branch.
	 */
	public static String integralMinusRuleOfFriendAdd(int friendsCount) {
		String friendsScore = "0";

		if (friendsCount >= 5) {
			friendsScore = "20";
		} else {
			friendsScore = "0";
		}

		return friendsScore;
	}

	/**
	 * Banded rule on an integer share price: 10000 gives "0", 10001 and 50000 both give "5", and
	 * 50001 gives "10". Each bound belongs to the lower band, and zero or negative prices give
	 * "0".
	 */
	public static String integralMinusRuleOfGetContactInfo(int sharePrice) {
		String contactInfoScore = "0";

		if (sharePrice > 10000 && sharePrice <= 50000) {
			contactInfoScore = "5";
		} else if (sharePrice > 50000) {
			contactInfoScore = "10";
		} else {
			contactInfoScore = "0";
		}

		return contactInfoScore;
	}

}
