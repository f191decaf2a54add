/*
 * Stores login and session data for the app in the private SharedPreferences file "YSBInfo". That
 * data covers the token, user name, phone number and login time, plus a serialized UserInfo, flags
 * and the photo value. Callers go through the lazily created instance from getPreferences and must
 * call init with a Context before any other method, since every method reads the preferences
 * handle that init assigns. Each write uses commit(), which saves to disk synchronously before
 * returning.
 */
package com.quavelia.ysb.utlis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.quavelia.ysb.bean.LoginInfo;
import com.quavelia.ysb.bean.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("CommitPrefEdits")
public class MoviePreferences {
	private static final String PERFERENCE_INFO = "YSBInfo";

	private SharedPreferences moviePreferences;
	private Context mContext;
	private static MoviePreferences movieInstance;

	private static final String KEY_QQ_ID = "qqid";
	private static final String KEY_QQ_ACCESS_TOKEN = "access_token";
	/**
	 * KEY_QQ_ACCESS_TOKEN and KEY_SINA_ACCESS_TOKEN are both "access_token". They name one stored
	 * entry, so cleanSinaToken also blanks the value read through the QQ key.
	 */
	private static final String KEY_SINA_UID = "uid";
	private static final String KEY_SINA_ACCESS_TOKEN = "access_token";

	/**
	 * Creates the instance on the first call only and reuses it afterwards. The instance has no
	 * preferences handle until init is called.
	 */
	public static MoviePreferences getPreferences() {
		if (movieInstance == null) {
			synchronized (MoviePreferences.class) {
				movieInstance = new MoviePreferences();
			}
		}
		return movieInstance;
	}

	/**
	 * Each call replaces the stored Context and reopens the same preferences file.
	 */
	public void init(Context context) {
		this.mContext = context;
		moviePreferences = mContext.getSharedPreferences(PERFERENCE_INFO,
				Context.MODE_PRIVATE);
	}

	public void setFirstLogin(boolean b) {
		moviePreferences.edit().putBoolean("firstlogin1", b).commit();
	}

	public boolean getFirstLogin() {
		// Defaults to true when the flag was never written, so a fresh install reports a first
		// login.
		return moviePreferences.getBoolean("firstlogin1", true);
	}

	/**
	 * 清除新浪token
	 */

	public void cleanSinaToken() {
		SharedPreferences.Editor editor = moviePreferences.edit();
		editor.putString(KEY_SINA_UID, "");
		editor.putString(KEY_SINA_ACCESS_TOKEN, "");

		editor.commit();
	}

	/**
	 * Serializes the UserInfo with Java object serialization, Base64-encodes the bytes and stores
	 * the text under "userbean". UserInfo must be Serializable. Otherwise writeObject throws an
	 * IOException, the stack trace is printed and nothing is stored.
	 */
	public void writeUserBean(UserInfo userBean) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos;
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(userBean);
			String personBase64 = new String(Base64.encode(baos.toByteArray(),
					Base64.DEFAULT));
			SharedPreferences.Editor editor = moviePreferences.edit();
			editor.putString("userbean", personBase64);

			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public UserInfo readUserBean() {

		// If nothing is stored, or the value was blanked by cleanUserBean, the string is "" and
		// decodes to an empty byte array. Opening an ObjectInputStream on that array throws an
		// IOException, which is swallowed, so the method returns null. Corrupt data and a class
		// mismatch also end in null.
		String personBase64 = moviePreferences.getString("userbean", "");
		UserInfo userBean = null;
		byte[] base64Bytes = Base64.decode(personBase64.getBytes(),
				Base64.DEFAULT);
		ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
		ObjectInputStream ois;
		try {
			ois = new ObjectInputStream(bais);
			userBean = (UserInfo) ois.readObject();

		} catch (StreamCorruptedException e1) {

		} catch (IOException e1) {

		} catch (ClassNotFoundException e1) {

		}
		return userBean;
	}

	/**
	 * Writes an empty string instead of removing the key, which makes readUserBean return null.
	 */
	public void cleanUserBean() {

		SharedPreferences.Editor editor = moviePreferences.edit();
		editor.putString("userbean", "");
		editor.commit();
	}

	public boolean isLastLogin() {
		// Defaults to false when no login status was ever saved.
		return moviePreferences.getBoolean("lastLoginStatus", false);
	}

	public void setLastLogin(boolean ll) {
		SharedPreferences.Editor editor = moviePreferences.edit();
		editor.putBoolean("lastLoginStatus", ll);
		editor.commit();
	}

	public String getUserPhoto() {
		getPreferences().loadLoginInfoUserName();

		// The photo value is kept under the "userNumber" key and reads as "" when none was saved.
		return moviePreferences.getString("userNumber", "");
	}

	// 保存用户头像
	public void saveUserPhoto(String photo) {
		getPreferences().loadLoginInfoUserName();

		SharedPreferences.Editor editor = moviePreferences.edit();
		editor.putString("userNumber", photo);
		editor.commit();
	}

	/**
	 * Writes the token, user name and phone number in one commit, together with the current local
	 * time formatted as "yyyy-MM-dd HH:mm:ss". The time can later be read with loadLoginInfoTime.
	 */
	public void saveLoginInfo(LoginInfo loginInfo, String username) {

		SharedPreferences.Editor editor = moviePreferences.edit();
		editor.putString("token", loginInfo.getToken());
		editor.putString("username", username);
		editor.putString("phonenumber", loginInfo.getPhoneNumber());
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String date = sDateFormat.format(new Date());
		editor.putString("logintime", date);
		editor.commit();

	}

	/**
	 * This and the following login getters return "" when nothing was saved, never null.
	 */
	public String loadLoginInfoUserName() {
		return moviePreferences.getString("username", "");
	}

	public String loadLoginInfoToken() {
		return moviePreferences.getString("token", "");
	}

	public String loadLoginInfoTime() {
		return moviePreferences.getString("logintime", "");
	}

	public String loadLoginInfoPhoneNumber() {
		return moviePreferences.getString("phonenumber", "");
	}

	/**
	 * Updates only the phone number; the token, user name and login time are left unchanged.
	 */
	public void saveLoginInfoPhoneNumber(String phonenumber) {

		SharedPreferences.Editor editor = moviePreferences.edit();
		editor.putString("phonenumber", phonenumber);
		editor.commit();
	}

	public String loadLoginInfoPwd() {
		return null;
	}

	/**
	 * 保存WiFi设置状态,及其他状态
	 * 
	 * @param key
	 * @param type
	 */
	public void saveWiFiState(String key, boolean type) {
		// The key is chosen by the caller and shares this file with fixed keys such as
		// "firstlogin1" and "lastLoginStatus". Reusing one of those names overwrites that value.
		SharedPreferences.Editor editor = moviePreferences.edit();
		editor.putBoolean(key, type);
		editor.commit();

	}

	/**
	 * 获得WiFi设置状态
	 * 
	 * @param key
	 * @return
	 */
	public boolean getWiFiState(String key) {
		// Returns true for any key that was never saved.
		return moviePreferences.getBoolean(key, true);
	}

}
