/*
 * Stand-in for the shop app's backend (the service under /hct_android_web that HttpAddress.BASEURL
 * names). A small HTTP server on the JDK's com.sun.net.httpserver and fastjson that does the real
 * work in memory: accounts and sessions, goods lists with their filters, sorting and paging, trades
 * with operation records, photos, favourites, league (friend) shops, points and the version file.
 * The seed data is stubs/server/data.json (system property ysb.data), read again by reset().
 *
 * Use: tests call StubServer.start(0) (127.0.0.1 on a free port), set the system property
 * ysb.server to "http://127.0.0.1:" + getPort() + "/hct_android_web", call reset() between tests,
 * read or change state() (e.g. state().getJSONObject("version").put("version", "2")) and stop().
 * Alone: main starts it on 127.0.0.1:8080 (or args[0]) and prints the base URL.
 *
 * Protocol: POST, form field json = {"type","version","userName","token","serialNumber","method",
 * "parameters":"<JSON text of the parameter map>"}, header Cookie: JSESSIONID=<token>; routed by
 * URL path. Reply {"errCode","errMsg","data"}: 0 ok, -1 unknown or ended token, 1 wrong login or
 * picture not stored, 2 not found, 3 not your goods or no shop, 4 bad parameter, 5 more than there
 * is, 6 too few points, 7 already there. GET serves <base>/img/<key> (photos and heads, kept as
 * bytes) and <base>/VersionUpdate/versionYSB.xml with the download it names. It also stands in for
 * the picture host (system property ysb.oss = http://127.0.0.1:<port>/oss): /oss/<id>/head.jpg is
 * the head last uploaded by account or shop <id>, /oss/<id>/default.jpg goods <id>'s label picture.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer implements HttpHandler {
	public static final String BASE = "/hct_android_web";
	public static final String OSS = "/oss";
	/** The share URL form QrCodeScan recognises; the part after "=" is the encrypted goods id. */
	static final String SHARE_URL = "http://www.shop.example/s.aspx?i=";
	static final byte[] KEY = "stub-key".getBytes(StandardCharsets.US_ASCII);
	/** Goodslist's fields sent as text (the photo counts and labelImageUrl are computed). */
	static final String[] GOODS_FIELDS = { "id", "shopNumber", "number", "name", "source", "sourcePerson",
			"material", "materialType", "style", "theme", "color", "species", "transparent", "originalPlace",
			"cutGrade", "gemNeatness", "gemDiameter", "gemMainWeight", "gemMateWeight", "gemGoldenWeight",
			"certificateNumber", "length", "width", "thickness", "ring", "weight", "description", "labelPrice",
			"sharePrice", "isShare", "stockCount", "avialiableCount", "saleCount", "lendCount", "stockDate",
			"stockPerson", "operationDate" };
	static final String[] SHOP_FIELDS = { "number", "name", "shopkeeperName", "shopkeeperPhone", "companyName",
			"city", "district", "market", "floor", "email", "regDate", "shopAddr", "shopImageUrl" };
	static final String[] VERSION_FIELDS = { "version", "name", "url", "versionname", "updatedetail",
			"isneedforceupdate" };

	private final HttpServer server;
	private JSONObject data;
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();
	private int serial;

	/** A refused request: errCode and the Chinese errMsg the app shows. */
	static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final String code;

		Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private StubServer(HttpServer server) {
		this.server = server;
	}

	public static StubServer start(int port) {
		try {
			HttpServer hs = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			StubServer s = new StubServer(hs);
			s.reset();
			hs.createContext("/", s);
			hs.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Reads data.json again: seed data back, sessions ended, seed photos made anew. */
	public synchronized void reset() {
		String path = System.getProperty("ysb.data", "stubs/server/data.json");
		try {
			data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		images.clear();
		serial = 0;
		data.put("sessions", new JSONObject());
		for (String k : new String[] { "collections", "shops", "accounts" })
			if (data.getJSONObject(k) == null)
				data.put(k, new JSONObject());
		for (String k : new String[] { "goods", "scoreRecords", "operationRecords", "applications" })
			if (data.getJSONArray(k) == null)
				data.put(k, new JSONArray());
		for (Object o : data.getJSONArray("goods")) {
			JSONObject g = (JSONObject) o;
			String id = g.getString("id");
			int n = g.getIntValue("photos");
			JSONArray photos = new JSONArray();
			for (int i = 0; i < n; i++)
				photos.add(photo(id, png(colour(g.getString("material"), i)), true));
			g.put("photos", photos);
			for (String f : new String[] { "avialiableCount", "saleCount", "lendCount", "sortWeight" })
				g.put(f, g.getIntValue(f));
			if (g.get("stockCount") == null)
				g.put("stockCount", g.getIntValue("avialiableCount") + g.getIntValue("saleCount") + g.getIntValue("lendCount"));
			if (g.get("number") == null)
				g.put("number", id.substring(6));
			if (g.get("isShare") == null)
				g.put("isShare", "0");
			// the app's edit dialog refuses empty sizes and weights, so they start at "0"
			for (String f : new String[] { "length", "width", "ring", "weight", "gemMainWeight", "gemMateWeight", "gemGoldenWeight" })
				if (g.get(f) == null)
					g.put(f, "0");
		}
	}

	/** The live in-memory data: version, shops, accounts, goods, collections, records, sessions. */
	public JSONObject state() {
		return data;
	}

	public static void main(String[] args) {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("http://127.0.0.1:" + s.getPort() + BASE);
		System.out.println("http://127.0.0.1:" + s.getPort() + OSS);
	}

	// ---------------------------------------------------------------- HTTP

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String host = ex.getRequestHeaders().getFirst("Host");
			String root = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + BASE;
			if (path.startsWith(OSS + "/")) {
				file(ex, path.substring(1), root);
				return;
			}
			if (!path.startsWith(BASE + "/")) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String name = path.substring(BASE.length() + 1);
			if (name.startsWith("img/") || name.startsWith("VersionUpdate/")) {
				file(ex, name, root);
				return;
			}
			JSONObject req = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String token = cookie(ex.getRequestHeaders().getFirst("Cookie"));
			JSONObject reply = new JSONObject(true);
			synchronized (this) {
				try {
					Object d = api(name, params(req, name), token, root);
					reply.put("errCode", "0");
					reply.put("errMsg", "成功");
					reply.put("data", d);
				} catch (Fail f) {
					reply.put("errCode", f.code);
					reply.put("errMsg", f.getMessage());
				}
			}
			send(ex, 200, "application/json;charset=UTF-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	/** GET: stored pictures, the picture host's, the version file and the download it names. */
	private void file(HttpExchange ex, String name, String root) throws IOException {
		byte[] b = null;
		String type = "image/jpeg";
		synchronized (this) {
			JSONObject v = data.getJSONObject("version");
			if (name.startsWith("img/") || name.startsWith("oss/")) {
				String key = name.substring(4);
				if (name.startsWith("oss/") && key.endsWith("/default.jpg")) {
					JSONObject g = find(key.substring(0, key.length() - 12));
					key = g == null ? null : label(g);
				}
				b = images.get(key);
				if (b != null && b.length > 3 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G')
					type = "image/png";
			} else if (name.equals("VersionUpdate/versionYSB.xml")) {
				StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<update>\n");
				for (String k : VERSION_FIELDS) {
					String val = k.equals("url") ? apkUrl(v, root) : str(v, k);
					sb.append("\t<").append(k).append('>').append(val.replace("&", "&amp;").replace("<", "&lt;"))
							.append("</").append(k).append(">\n");
				}
				b = sb.append("</update>\n").toString().getBytes(StandardCharsets.UTF_8);
				type = "text/xml;charset=UTF-8";
			} else if (v != null && name.equals("VersionUpdate/" + apkName(v))) {
				b = ("stand-in package " + str(v, "versionname") + " (" + str(v, "version") + ")\n").getBytes(StandardCharsets.UTF_8);
				type = "application/vnd.android.package-archive";
			}
		}
		if (b == null)
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		else
			send(ex, 200, type, b);
	}

	private static String apkName(JSONObject v) {
		return str(v, "name").length() > 0 ? str(v, "name") : "ysb.apk";
	}

	private static String apkUrl(JSONObject v, String root) {
		return str(v, "url").length() > 0 ? str(v, "url") : root + "/VersionUpdate/" + apkName(v);
	}

	/** The form body's json field, parsed; null when there is none. */
	private static JSONObject form(String body) {
		if (body == null)
			return null;
		for (String pair : body.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0 && pair.substring(0, i).equals("json"))
				return JSON.parseObject(decode(pair.substring(i + 1)));
		}
		return null;
	}

	private static String cookie(String header) {
		if (header != null)
			for (String c : header.split(";")) {
				c = c.trim();
				if (c.startsWith("JSESSIONID=") && c.length() > 11)
					return c.substring(11);
			}
		return null;
	}

	/** The parameter map; two calls URL-encode its values, so those are decoded. */
	private static JSONObject params(JSONObject req, String name) {
		Object o = req == null ? null : req.get("parameters");
		JSONObject prm = o instanceof JSONObject ? (JSONObject) o : o != null ? JSON.parseObject(o.toString()) : null;
		if (prm == null)
			prm = new JSONObject();
		if (name.equals("goodsesInThisShop") || name.equals("goodsShopList"))
			for (Map.Entry<String, Object> e : prm.entrySet())
				if (e.getValue() instanceof String)
					e.setValue(decode((String) e.getValue()));
		return prm;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	// ---------------------------------------------------------------- endpoints

	private Object api(String name, JSONObject prm, String token, String root) {
		if (name.equals("login"))
			return login(prm);
		String user = token == null ? null : data.getJSONObject("sessions").getString(token);
		if (user == null || account(user) == null)
			throw new Fail("-1", "登录已失效，请重新登录");
		String shop = ownShop(user);
		JSONObject d = new JSONObject(true);
		switch (name) {
		case "logout":
			data.getJSONObject("sessions").remove(token);
			return d;
		case "goodsesInThisShop":
			return goodsPage(filter(goodsOf(shop, false), prm), prm, false, root, 15);
		case "getFriendProducts":
			return goodsPage(filter(goodsOf(shop(str(prm, "friendShopNumber")).getString("number"), true), prm), prm, false, root, 15);
		case "getSharedProducts":
		case "goodsShopList":
			return goodsPage(filter(shared(shop), prm), prm, false, root, 15);
		case "getNewGoodsList":
			return goodsPage(filter(shared(shop), prm), prm, true, root, 15);
		case "getGoodsImageURLs": {
			JSONObject g = goods(prm);
			d = counts(g);
			d.put("goods", out(g, root));
			JSONArray urls = new JSONArray();
			for (Object p : g.getJSONArray("photos"))
				urls.add(root + "/img/" + ((JSONObject) p).getString("key"));
			d.put("urls", urls);
			return d;
		}
		case "goodsIdEncrypt":
			d.put("goodsUrl", SHARE_URL + encrypt(goods(prm).getString("id")));
			return d;
		case "goodsIdDecrypt":
			d.put("goods", out(goods(decrypt(str(prm, "goodsId"))), root));
			return d;
		case "saleGoods":
			return trade(user, shop, prm, "avialiableCount", "saleCount", "1", "出售数量不能大于库存数量");
		case "lendGoods":
			return trade(user, shop, prm, "avialiableCount", "lendCount", "0", "借出数量不能大于库存数量");
		case "returnGoods":
			return trade(user, shop, prm, "lendCount", "avialiableCount", "2", "归还数量不能大于借出数量");
		case "rejectGoods":
			return trade(user, shop, prm, "saleCount", "avialiableCount", "7", "退货数量不能大于出售数量");
		case "setGoodsAttribute": {
			JSONObject g = ownGoods(shop, prm);
			String[][] names = { { "length", "length" }, { "width", "width" }, { "ring", "ring" },
					{ "description", "description" }, { "mainWeight", "gemMainWeight" },
					{ "mateWeight", "gemMateWeight" }, { "goldenWeight", "gemGoldenWeight" } };
			for (String[] n : names)
				if (prm.get(n[0]) != null)
					g.put(n[1], str(prm, n[0]));
			return d;
		}
		case "uploadImageToGoods": {
			JSONObject g = ownGoods(shop, prm);
			byte[] img = picture(prm);
			if (img == null)
				throw new Fail("1", "商品照片添加失败");
			g.getJSONArray("photos").add(photo(g.getString("id"), img, false));
			return counts(g);
		}
		case "deleteLastImageOfGoods": {
			JSONObject g = ownGoods(shop, prm);
			JSONArray photos = g.getJSONArray("photos");
			int k = intOf(str(prm, "deleteKey"), -1);
			if (k < 0 || k >= photos.size())
				throw new Fail("4", "要删除的照片不存在");
			images.remove(((JSONObject) photos.remove(k)).getString("key"));
			return counts(g);
		}
		case "setGoodsFirstImage": {
			JSONObject g = ownGoods(shop, prm);
			JSONArray photos = g.getJSONArray("photos");
			int k = intOf(str(prm, "seat"), -1);
			if (k < 0 || k >= photos.size())
				throw new Fail("4", "照片不存在");
			photos.add(0, photos.remove(k));
			if (g.getString("label") != null)
				images.remove(g.getString("label"));
			g.remove("label");
			byte[] img = picture(prm);
			if (img != null) {
				String key = g.getString("id") + "/L" + (++serial) + ".jpg";
				images.put(key, img);
				g.put("label", key);
			}
			return d;
		}
		case "addGoodsSort": {
			JSONObject g = goods(prm);
			g.put("sortWeight", g.getIntValue("sortWeight") + intOf(str(prm, "sort"), 0));
			return d;
		}
		case "collectionAdd": {
			String id = goods(prm).getString("id");
			JSONArray c = collections(user);
			if (c.contains(id))
				throw new Fail("7", "该商品已在收藏中");
			c.add(0, id);
			return d;
		}
		case "collectionDelete":
			if (!collections(user).remove(str(prm, "goodsId")))
				throw new Fail("2", "收藏中没有该商品");
			return d;
		case "collections": {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (Object id : collections(user)) {
				JSONObject g = find(id.toString());
				if (g != null)
					list.add(g);
			}
			return goodsPage(list, prm, false, root, 10);
		}
		case "friends": {
			JSONArray list = new JSONArray();
			if (shop != null)
				for (Object f : shop(shop).getJSONArray("friends")) {
					JSONObject s = data.getJSONObject("shops").getJSONObject(f.toString());
					if (s != null)
						list.add(outShop(s));
				}
			d.put("rowCount", String.valueOf(list.size()));
			d.put("friendList", list);
			return d;
		}
		case "friendAdd": {
			if (shop == null)
				throw new Fail("3", "会员账号不能添加联盟");
			JSONObject f = shop(str(prm, "friendShopNumber"));
			String number = f.getString("number");
			JSONArray friends = shop(shop).getJSONArray("friends");
			if (number.equals(shop))
				throw new Fail("4", "不能添加自己店铺为联盟");
			if (friends.contains(number))
				throw new Fail("7", "该店铺已是您的联盟");
			spend(user, score(prm), "1", "添加联盟" + number);
			friends.add(number);
			return d;
		}
		case "friendDelete":
			if (shop == null || !shop(shop).getJSONArray("friends").remove(str(prm, "friendShopNumber")))
				throw new Fail("2", "该店铺不是您的联盟");
			return d;
		case "getShopInfoByNumber":
			d.put("shop", outShop(shop(str(prm, "shopNumber"))));
			return d;
		case "getContactInfo": {
			JSONObject s = shop(str(prm, "shopNumber"));
			JSONObject g = goods(prm);
			if (!g.getString("shopNumber").equals(s.getString("number")))
				throw new Fail("4", "该商品不属于此店铺");
			spend(user, score(prm), "2", "查看店铺" + s.getString("number") + " 商品" + g.getString("id"));
			d.put("shop", outShop(s));
			return d;
		}
		case "applySharedGoods": {
			JSONObject s = shop(str(prm, "shopNumber"));
			JSONObject g = goods(prm);
			if (!g.getString("shopNumber").equals(s.getString("number")))
				throw new Fail("4", "该商品不属于此店铺");
			JSONObject a = new JSONObject(true);
			a.put("user", user);
			a.put("shopNumber", s.getString("number"));
			a.put("goodsId", g.getString("id"));
			a.put("date", now());
			data.getJSONArray("applications").add(a);
			return d;
		}
		case "getScoreRecords": {
			String owner = shop != null ? shop : user;
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (Object o : data.getJSONArray("scoreRecords")) {
				JSONObject r = (JSONObject) o;
				if (owner.equals(r.getString("owner")) && inRange(r.getString("operateDate"), prm))
					list.add(r);
			}
			return page(newestFirst(list, "operateDate"), prm, "recordlist", 15);
		}
		case "getOperationRecords": {
			String key = str(prm, "key").toLowerCase();
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (Object o : data.getJSONArray("operationRecords")) {
				JSONObject r = (JSONObject) o;
				if (shop == null || !shop.equals(r.getString("shop")) || !inRange(r.getString("operationDate"), prm))
					continue;
				if (key.length() == 0 || has(r, key, "goodsID", "operationObject", "operationObjectPhone", "operationPerson", "remark"))
					list.add(r);
			}
			return page(newestFirst(list, "operationDate"), prm, "operationList", 20);
		}
		case "modifyPhone": {
			String phone = str(prm, "phone");
			if (phone.length() == 0)
				throw new Fail("4", "手机号码不能为空");
			account(user).put("phone", phone);
			if (user.equals(shop))
				shop(shop).put("shopkeeperPhone", phone);
			return d;
		}
		case "modifyPassword": {
			String password = prm.getString("password");
			if (password == null || password.length() == 0)
				throw new Fail("4", "密码不能为空");
			account(user).put("password", password);
			return d;
		}
		case "uploadUserHeadImage": {
			byte[] img = picture(prm);
			if (img == null)
				throw new Fail("1", "头像上传失败");
			images.put(user + "/head.jpg", img);
			if (shop != null) {
				images.put(shop + "/head.jpg", img);
				shop(shop).put("shopImageUrl", root + "/img/" + shop + "/head.jpg");
			}
			return d;
		}
		default:
			throw new Fail("404", "没有这个接口: " + name);
		}
	}

	private Object login(JSONObject prm) {
		String user = str(prm, "username");
		JSONObject a = account(user);
		if (a == null || !md5(a.getString("password")).equalsIgnoreCase(str(prm, "password")))
			throw new Fail("1", "用户名或密码错误");
		String token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		data.getJSONObject("sessions").put(token, user);
		JSONObject d = new JSONObject(true);
		d.put("token", token);
		d.put("phoneNumber", str(a, "phone"));
		return d;
	}

	/** Moves num pieces from one count to another and writes the operation record. */
	private Object trade(String user, String shop, JSONObject prm, String from, String to, String type, String tooMany) {
		JSONObject g = ownGoods(shop, prm);
		int n = intOf(str(prm, "num"), -1);
		if (n <= 0)
			throw new Fail("4", "请输入正确的数量");
		if (number(str(prm, "price"), -1) < 0)
			throw new Fail("4", "请输入正确的价格");
		if (n > g.getIntValue(from))
			throw new Fail("5", tooMany);
		g.put(from, g.getIntValue(from) - n);
		g.put(to, g.getIntValue(to) + n);
		g.put("operationDate", now());
		JSONObject r = new JSONObject(true);
		r.put("shop", shop);
		r.put("operationDate", now());
		r.put("goodsID", g.getString("id"));
		r.put("operationPerson", str(account(user), "name").length() > 0 ? str(account(user), "name") : user);
		r.put("operationType", type);
		r.put("operationObject", str(prm, "operationObject"));
		r.put("operationObjectPhone", str(prm, "operationObjectPhone"));
		r.put("operationParam1", str(prm, "price"));
		r.put("operationParam2", String.valueOf(n));
		r.put("remark", g.getString("name"));
		data.getJSONArray("operationRecords").add(r);
		return new JSONObject();
	}

	/** Takes points from the user's balance (the shop's, or a member's own) and records it. */
	private void spend(String user, int score, String type, String remark) {
		String shop = ownShop(user);
		JSONObject holder = shop != null ? shop(shop) : account(user);
		int balance = holder.getIntValue("points");
		if (score > balance)
			throw new Fail("6", "积分不足，当前积分" + balance + "分");
		holder.put("points", balance - score);
		JSONObject r = new JSONObject(true);
		r.put("owner", shop != null ? shop : user);
		r.put("type", type);
		r.put("amount", score == 0 ? "0" : "-" + score);
		r.put("remainder", String.valueOf(balance - score));
		r.put("reMark", remark);
		r.put("operateDate", now());
		data.getJSONArray("scoreRecords").add(r);
	}

	private static int score(JSONObject prm) {
		int s = intOf(str(prm, "score"), 0);
		if (s < 0)
			throw new Fail("4", "积分参数有误");
		return s;
	}

	// ---------------------------------------------------------------- goods lists

	private List<JSONObject> goodsOf(String shop, boolean sharedOnly) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : data.getJSONArray("goods")) {
			JSONObject g = (JSONObject) o;
			if (shop != null && shop.equals(g.getString("shopNumber")) && (!sharedOnly || "1".equals(g.getString("isShare"))))
				list.add(g);
		}
		return list;
	}

	/** Shared goods of every shop but the given one. */
	private List<JSONObject> shared(String except) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : data.getJSONArray("goods")) {
			JSONObject g = (JSONObject) o;
			if ("1".equals(g.getString("isShare")) && !g.getString("shopNumber").equals(except))
				list.add(g);
		}
		return list;
	}

	private static List<JSONObject> filter(List<JSONObject> src, JSONObject prm) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		String state = str(prm, "state");
		String count = state.equals("已售") ? "saleCount" : state.equals("借出") ? "lendCount" : state.equals("在库") ? "avialiableCount" : null;
		String priceField = priceField(prm);
		String range = str(prm, priceField);
		double lo = 0, hi = Double.MAX_VALUE;
		if (range.length() > 0) {
			int i = range.indexOf('-');
			lo = number(i < 0 ? range : range.substring(0, i), 0);
			hi = i < 0 ? Double.MAX_VALUE : number(range.substring(i + 1), Double.MAX_VALUE);
		}
		String ring = str(prm, "ring");
		String key = str(prm, "key").toLowerCase();
		next: for (JSONObject g : src) {
			for (String f : new String[] { "material", "style", "theme", "cutGrade", "gemNeatness" })
				if (str(prm, f).length() > 0 && !str(prm, f).equals(g.getString(f)))
					continue next;
			if (count != null && g.getIntValue(count) <= 0)
				continue;
			double price = g.getDoubleValue(priceField);
			if (price < lo || price > hi)
				continue;
			if (ring.length() > 0 && !ring.equals(str(g, "ring")) && number(ring, -1) != number(str(g, "ring"), -2))
				continue;
			if (key.length() > 0 && !has(g, key, "name", "number", "description", "id"))
				continue;
			list.add(g);
		}
		return list;
	}

	/** labelPrice unless the request names sharePrice (the app sends one of them). */
	private static String priceField(JSONObject prm) {
		return prm.containsKey("sharePrice") && !prm.containsKey("labelPrice") ? "sharePrice" : "labelPrice";
	}

	/**
	 * Sorts by sort = sort|date|price + _tall_down (high to low, the app's down arrow) or _down_tall
	 * (low to high); "sort" is the sort weight addGoodsSort raises. newest: the comprehensive sort
	 * means newest first (new goods). Then one page of Goodslist records.
	 */
	private JSONObject goodsPage(List<JSONObject> list, JSONObject prm, boolean newest, String root, int size) {
		String s = str(prm, "sort");
		final String by = s.startsWith("date") || (newest && !s.startsWith("price")) ? "stockDate"
				: s.startsWith("price") ? priceField(prm) : "sortWeight";
		final boolean asc = s.endsWith("_down_tall") && !(newest && s.startsWith("sort"));
		if (s.length() > 0 || newest)
			Collections.sort(list, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					int r = by.equals("stockDate") ? str(a, by).compareTo(str(b, by))
							: Double.compare(a.getDoubleValue(by), b.getDoubleValue(by));
					if (r == 0 && by.equals("sortWeight"))
						r = str(a, "stockDate").compareTo(str(b, "stockDate"));
					if (r == 0)
						r = str(a, "id").compareTo(str(b, "id"));
					return asc ? r : -r;
				}
			});
		JSONObject d = page(list, prm, "goodsList", size);
		JSONArray goods = d.getJSONArray("goodsList");
		for (int i = 0; i < goods.size(); i++)
			goods.set(i, out(goods.getJSONObject(i), root));
		return d;
	}

	/** One page (pageNum from 1, pageSize) of the list, with pageCount as text. */
	private static JSONObject page(List<?> list, JSONObject prm, String name, int defaultSize) {
		int size = Math.max(1, intOf(str(prm, "pageSize"), defaultSize));
		int num = Math.max(1, intOf(str(prm, "pageNum"), 1));
		int from = (int) Math.min(list.size(), (long) (num - 1) * size);
		JSONObject d = new JSONObject(true);
		d.put("pageCount", String.valueOf((list.size() + size - 1) / size));
		d.put(name, new JSONArray(new ArrayList<Object>(list.subList(from, Math.min(list.size(), from + size)))));
		return d;
	}

	private static List<JSONObject> newestFirst(List<JSONObject> list, final String dateField) {
		Collections.reverse(list);
		Collections.sort(list, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return str(b, dateField).compareTo(str(a, dateField));
			}
		});
		return list;
	}

	/** from/to are dates ("yyyy-MM-dd") or date-times; to includes its whole day. */
	private static boolean inRange(String date, JSONObject prm) {
		String d = date == null ? "" : date, from = str(prm, "from"), to = str(prm, "to");
		return (from.length() == 0 || d.compareTo(from) >= 0)
				&& (to.length() == 0 || d.substring(0, Math.min(d.length(), to.length())).compareTo(to) <= 0);
	}

	private static boolean has(JSONObject o, String key, String... fields) {
		for (String f : fields)
			if (str(o, f).toLowerCase().contains(key))
				return true;
		return false;
	}

	// ---------------------------------------------------------------- records and output

	private JSONObject account(String user) {
		return user == null ? null : data.getJSONObject("accounts").getJSONObject(user);
	}

	/** The user's shop: six digits, or the first six of nine not starting 8888; null for members. */
	private String ownShop(String user) {
		String s = user.length() == 6 ? user : user.length() == 9 && !user.startsWith("8888") ? user.substring(0, 6) : null;
		return s != null && data.getJSONObject("shops").containsKey(s) ? s : null;
	}

	private JSONObject shop(String number) {
		JSONObject s = data.getJSONObject("shops").getJSONObject(number);
		if (s == null)
			throw new Fail("2", "店铺不存在");
		return s;
	}

	private JSONObject find(String id) {
		for (Object o : data.getJSONArray("goods"))
			if (((JSONObject) o).getString("id").equals(id))
				return (JSONObject) o;
		return null;
	}

	private JSONObject goods(JSONObject prm) {
		return goods(str(prm, "goodsId"));
	}

	private JSONObject goods(String id) {
		JSONObject g = find(id);
		if (g == null)
			throw new Fail("2", "商品不存在或已删除");
		return g;
	}

	private JSONObject ownGoods(String shop, JSONObject prm) {
		JSONObject g = goods(prm);
		if (shop == null || !shop.equals(g.getString("shopNumber")))
			throw new Fail("3", "无权操作该商品");
		return g;
	}

	private JSONArray collections(String user) {
		JSONObject all = data.getJSONObject("collections");
		if (all.getJSONArray(user) == null)
			all.put(user, new JSONArray());
		return all.getJSONArray(user);
	}

	private static JSONObject counts(JSONObject g) {
		int pc = 0;
		JSONArray photos = g.getJSONArray("photos");
		for (Object p : photos)
			if (((JSONObject) p).getBooleanValue("pc"))
				pc++;
		JSONObject d = new JSONObject(true);
		d.put("pcCount", String.valueOf(pc));
		d.put("phoneCount", String.valueOf(photos.size() - pc));
		return d;
	}

	/** A goods record as the app's Goodslist reads it: every field text, no internal fields. */
	private static JSONObject out(JSONObject g, String root) {
		JSONObject o = new JSONObject(true);
		for (String f : GOODS_FIELDS)
			o.put(f, str(g, f));
		JSONObject c = counts(g);
		o.put("pcPhotoCount", c.getString("pcCount"));
		o.put("mobilePhotoCount", c.getString("phoneCount"));
		String label = label(g);
		o.put("labelImageUrl", label == null ? "" : root + "/img/" + label);
		return o;
	}

	/** The key of the goods' label picture: the one set, else its first photo; null without photos. */
	private static String label(JSONObject g) {
		JSONArray photos = g.getJSONArray("photos");
		return g.getString("label") != null ? g.getString("label")
				: photos.isEmpty() ? null : photos.getJSONObject(0).getString("key");
	}

	private static JSONObject outShop(JSONObject s) {
		JSONObject o = new JSONObject(true);
		for (String f : SHOP_FIELDS)
			o.put(f, str(s, f));
		if (o.getString("shopAddr").length() == 0)
			o.put("shopAddr", str(s, "city") + str(s, "district") + str(s, "market") + str(s, "floor"));
		return o;
	}

	private JSONObject photo(String goodsId, byte[] img, boolean pc) {
		String key = goodsId + "/" + (++serial) + ".jpg";
		images.put(key, img);
		JSONObject p = new JSONObject(true);
		p.put("key", key);
		p.put("pc", pc);
		return p;
	}

	/** The Base64 img parameter as bytes; null when missing or not Base64. */
	private static byte[] picture(JSONObject prm) {
		try {
			byte[] b = Base64.getMimeDecoder().decode(str(prm, "img"));
			return b.length == 0 ? null : b;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** Goods id to hex of its bytes XOR the key, and back (null when it is no such text). */
	static String encrypt(String id) {
		byte[] b = id.getBytes(StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++)
			sb.append(String.format("%02X", (b[i] ^ KEY[i % KEY.length]) & 0xff));
		return sb.toString();
	}

	static String decrypt(String hex) {
		if (hex.length() % 2 != 0 || !hex.matches("[0-9A-Fa-f]*"))
			return null;
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) (Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16) ^ KEY[i % KEY.length]);
		return new String(b, StandardCharsets.UTF_8);
	}

	// ---------------------------------------------------------------- small helpers

	static String str(JSONObject o, String k) {
		String s = o == null ? null : o.getString(k);
		return s == null ? "" : s.trim();
	}

	static int intOf(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** A number in the text (digits and point only, so "100000以上" reads 100000). */
	static double number(String s, double otherwise) {
		try {
			return Double.parseDouble(s.replaceAll("[^0-9.]", ""));
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Seed photo colour: green jade, white nephrite, red gems, grey others; lighter per index. */
	private static int colour(String material, int i) {
		int c = "翡翠".equals(material) ? 0x2E8B57 : "和田玉".equals(material) ? 0xE8E4D0 : "彩宝".equals(material) ? 0xC0203A : 0x808080;
		return c + Math.min(0x10, i * 0x08) * 0x010101 & 0xFFFFFF;
	}

	/** A tiny 8x8 solid-colour PNG, made by hand (no AWT). */
	static byte[] png(int rgb) {
		int w = 8, row = 1 + 3 * w;
		byte[] raw = new byte[w * row];
		for (int y = 0; y < w; y++)
			for (int x = 0; x < w; x++) {
				raw[y * row + 1 + 3 * x] = (byte) (rgb >> 16);
				raw[y * row + 2 + 3 * x] = (byte) (rgb >> 8);
				raw[y * row + 3 + 3 * x] = (byte) rgb;
			}
		Deflater z = new Deflater();
		z.setInput(raw);
		z.finish();
		byte[] buf = new byte[1024];
		int n = z.deflate(buf);
		z.end();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' }, 0, 8);
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).put(new byte[3]).array());
		chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(body);
		out.write(ByteBuffer.allocate(4).putInt(body.length).array(), 0, 4);
		out.write(t, 0, 4);
		out.write(body, 0, body.length);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
	}
}
