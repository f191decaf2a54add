/*
 * Checks the login screens against the fake server: which home each account kind opens, refusals
 * of wrong or empty input, and logging in again through OutTimeLogin after the server forgets a
 * session. Sessions live in SERVER.state()'s sessions object, keyed by token with the account as
 * value. Clearing that object ends every session, and reading it afterwards shows which account a
 * new token belongs to.
 */
package com.quavelia.ysb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.quavelia.ysb.utlis.MoviePreferences;

import org.junit.Test;

public class LoginTest extends AppTestBase {

	@Test
	public void eachAccountKindOpensItsHome() {
		// Both account forms shown open ActivityMain; the 888800001 account opens ActivityCMine
		// instead.
		assertEquals(ActivityMain.class, login("100001", "111111").getClass());
		assertEquals(ActivityMain.class, login("100001001", "123456").getClass());
		assertEquals(ActivityCMine.class, login("888800001", "888888").getClass());
	}

	@Test
	public void wrongPasswordShowsTheAccountError() {
		ActivityLogin screen = open(ActivityLogin.class);
		type(screen, R.id.login_name, "100001");
		type(screen, R.id.login_password, "999999");
		tap(screen, R.id.tv_btn_login);
		String error = screen.getString(R.string.login_error_account);
		waitUntil(() -> error.equals(toast()));
		// A refused login clears the password field and starts no other screen.
		assertEquals("", ((EditText) screen.findViewById(R.id.login_password)).getText().toString());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void emptyNameOrPasswordIsRefusedBeforeAnyRequest() {
		ActivityLogin screen = open(ActivityLogin.class);
		tap(screen, R.id.tv_btn_login);
		assertEquals(screen.getString(R.string.check_username_noempty), toast());
		// The literal name "null" is refused with its own message, before the password check.
		type(screen, R.id.login_name, "null");
		tap(screen, R.id.tv_btn_login);
		assertEquals("请输入正确的用户名", toast());
		type(screen, R.id.login_name, "100001");
		tap(screen, R.id.tv_btn_login);
		assertEquals(screen.getString(R.string.check_password_noempty), toast());
		// No session exists afterwards, so none of these taps logged in.
		assertEquals(0, SERVER.state().getJSONObject("sessions").size());
	}

	@Test
	public void anEndedSessionOpensOutTimeLoginWhichLogsInAgain() {
		login("100001", "111111");
		// With the session gone, the records screen's first request is refused, and the app starts
		// OutTimeLogin.
		SERVER.state().getJSONObject("sessions").clear();
		Activity records = open(ActivityRecord.class);
		Intent again = nextStarted(records);
		assertEquals(OutTimeLogin.class.getName(), again.getComponent().getClassName());

		OutTimeLogin timeout = open(OutTimeLogin.class, again);
		EditText name = (EditText) timeout.findViewById(R.id.login_name);
		assertEquals("100001", name.getText().toString());
		// The account is filled in from the last login and cannot be focused, so only the password
		// is typed.
		assertFalse(name.isFocusable());
		type(timeout, R.id.login_password, "111111");
		tap(timeout, R.id.tv_btn_login);
		waitUntil(timeout::isFinishing);
		String token = MoviePreferences.getPreferences().loadLoginInfoToken();
		// The token saved on the phone after the new login must map to 100001 on the server.
		assertEquals("100001", SERVER.state().getJSONObject("sessions").getString(token));
	}
}
