/*
 * Tests the settings screen and its forms, as reached from the member's own page. submit fills a
 * form's fields, taps its button and returns the toast. The phone and password forms are checked
 * for each validation message in turn, and then for a change on the server and in local storage.
 * Other tests cover the cache size label and its clearing, switching account, and the rule that
 * clears a large cache at start-up on a new day. cache builds the cache from a single sparse file
 * of an exact size.
 */
package com.quavelia.ysb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.quavelia.ysb.title.DataCleanManager;
import com.quavelia.ysb.utlis.MoviePreferences;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends MeTestBase {

	private static ActivityDetailSetting settings() {
		return row(mine(), R.id.setting, ActivityDetailSetting.class).get();
	}

	/** Fills the form's fields in order, taps the button and returns the toast it shows. */
	private static String submit(Activity screen, int button, int[] fields, String... values) {
		// values are paired with fields by index, so values needs at least fields.length entries.
		for (int i = 0; i < fields.length; i++)
			type(screen, fields[i], values[i]);
		tap(screen, button);
		// Validation toasts show at once, so this return is current for them. The toast from a
		// server answer comes later, which is why each successful submit waits for its toast
		// instead.
		return toast();
	}

	@Test
	public void changePhoneChecksThenStoresTheNumber() {
		ActivityChangePhone phone = row(settings(), R.id.rl_change_tel, ActivityChangePhone.class).get();
		assertEquals("13800000001", text(phone, R.id.tv_old_phonenumber));
		int[] form = { R.id.ed_new_phonenumber, R.id.ed_password };
		assertEquals("新手机号码不能为空", submit(phone, R.id.btn_gotochange, form, "", "111111"));
		assertEquals("密码输入错误", submit(phone, R.id.btn_gotochange, form, "13912345678", "111112"));
		// "12912345678" fails as a number, while "13912345678" with the right password goes
		// through.
		assertEquals("新手机号码输入有误", submit(phone, R.id.btn_gotochange, form, "12912345678", "111111"));
		submit(phone, R.id.btn_gotochange, form, "13912345678", "111111");
		// Success must reach both the server's account record and the phone number saved on the
		// device.
		waitUntil(() -> "手机号修改成功".equals(toast()));
		assertTrue(phone.isFinishing());
		assertEquals("13912345678", SERVER.state().getJSONObject("accounts").getJSONObject("100001").getString("phone"));
		assertEquals("13912345678", MoviePreferences.getPreferences().loadLoginInfoPhoneNumber());
	}

	@Test
	public void changePasswordChecksThenTheNextLoginNeedsTheNewOne() {
		ActivityChangePassword password = row(settings(), R.id.rl_change_psw, ActivityChangePassword.class).get();
		int[] form = { R.id.ed_old_password, R.id.ed_new_password, R.id.ed_new_password2 };
		assertEquals("原密码输入错误", submit(password, R.id.btn_change, form, "111112", "abc123", "abc123"));
		assertEquals("新密码不能为空", submit(password, R.id.btn_change, form, "111111", "", "abc123"));
		// Twenty-one characters trip the length message even with the confirm field empty, so the
		// length check comes before the confirm check.
		assertEquals("密码长度请控制在20个字符以内", submit(password, R.id.btn_change, form, "111111", "123456789012345678901", ""));
		assertEquals("请输入确认密码", submit(password, R.id.btn_change, form, "111111", "abc123", ""));
		assertEquals("请核对新密码后，重新输入", submit(password, R.id.btn_change, form, "111111", "abc123", "abc124"));
		assertEquals("新旧密码不能相同", submit(password, R.id.btn_change, form, "111111", "111111", "111111"));
		submit(password, R.id.btn_change, form, "111111", "abc123", "abc123");
		waitUntil(() -> "密码修改成功".equals(toast()));
		assertTrue(password.isFinishing());
		assertEquals("abc123", SERVER.state().getJSONObject("accounts").getJSONObject("100001").getString("password"));

		ActivityLogin again = open(ActivityLogin.class);
		// The old password must now fail, and the new one must land on ActivityMain.
		submit(again, R.id.tv_btn_login, new int[] { R.id.login_name, R.id.login_password }, "100001", "111111");
		waitUntil(() -> "账号或密码错误".equals(toast()));
		assertEquals(ActivityMain.class, login("100001", "abc123").getClass());
	}

	/** Makes the app's cache hold one (sparse) file of the given size. */
	private static File cache(long bytes) throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img");
		// The whole cache is cleared first, so only this file counts toward the size.
		new DataCleanManager().clearAllCache(RuntimeEnvironment.getApplication());
		dir.mkdirs();
		File file = new File(dir, "a.jpg");
		try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
			// setLength makes a sparse file of the full size without writing data: 3 << 20 =
			// 3145728 bytes, shown as "3.0MB".
			f.setLength(bytes);
		}
		return file;
	}

	@Test
	public void aboutJoinAndClearCache() throws Exception {
		cache(3 << 20);
		ActivityDetailSetting settings = settings();
		assertEquals("3.0MB", text(settings, R.id.tv_data_manager));
		tap(settings, R.id.rl_data_manager);
		assertEquals("0K", text(settings, R.id.tv_data_manager));
		assertEquals("缓存已清空", toast());

		assertEquals("版本：1.0", text(row(settings, R.id.rl_about, ActivityAbout.class).get(), R.id.about_version_code));
		row(settings, R.id.rl_join, ActivityJoin.class);
	}

	@Test
	public void switchAccountConfirmsAndOpensTheLoginWithoutTheDaysSavedLogin() {
		Activity main = mine();
		ActivityDetailSetting settings = row(main, R.id.setting, ActivityDetailSetting.class).get();
		ActivityLogin refilled = open(ActivityLogin.class);
		// The login screen refills the password, although no value in that preferences file equals
		// it.
		assertEquals("111111", text(refilled, R.id.login_password));
		assertFalse(refilled.getSharedPreferences("SharedPreferences_userName_password", Context.MODE_PRIVATE).getAll().containsValue("111111"));
		// Finished, so that this extra login screen is gone before the switch.
		refilled.finish();

		tap(settings, R.id.change);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming finishes both the settings screen and the screen under it, then starts the
		// login screen.
		waitUntil(() -> settings.isFinishing() && main.isFinishing());
		Intent login = shadowOf(settings).getNextStartedActivity();
		assertEquals(ActivityLogin.class.getName(), login.getComponent().getClassName());
		ActivityLogin fresh = open(ActivityLogin.class, login);
		assertEquals("100001", text(fresh, R.id.login_name));
		// The account name stays filled in, while the password is left empty.
		assertEquals("", text(fresh, R.id.login_password));
	}

	/** Opens the welcome screen with a cache of the given size, the last login on the given day. */
	private static boolean startKeeps(long cacheBytes, String loginDay) throws Exception {
		File file = cache(cacheBytes);
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("SharedPreferences_userName_password", Context.MODE_PRIVATE).edit().putString("loginTime", loginDay).commit();
		PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit(); // a first run: the guide, no timer
		open(ActivityFirst.class);
		// true means start-up kept the cache file.
		return file.exists();
	}

	@Test
	public void startClearsACacheOf100MBOrMoreOnANewDayOnly() throws Exception {
		// The same yyyy-MM-dd form as the stored loginTime, so "today" counts as the same day.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// 99 << 20 = 103809024 bytes is under 100 MB and kept, while 100 << 20 = 104857600 bytes
		// is cleared on an older day. A 500 MB cache is kept when the day is today or no login day
		// is set.
		assertTrue(startKeeps(99 << 20, "2024-01-01"));
		assertFalse(startKeeps(100 << 20, "2024-01-01"));
		assertFalse(startKeeps(1L << 30, "2024-01-01"));
		assertTrue(startKeeps(500 << 20, today));
		assertTrue(startKeeps(500 << 20, ""));
	}
}
