/*
 * Tests the version check against the server's "version" record. serverVersion sets the version
 * code and the forced-update flag, and awaitDialog polls Robolectric's latest dialog until one of
 * the wanted kind shows. The tests cover a forced dialog at login, an optional update downloaded
 * and handed to the installer, an up-to-date message only when checked from settings, and a failed
 * check that reports a network error instead.
 */
package com.quavelia.ysb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.quavelia.ysb.view.DlgSettingUpdate;
import com.quavelia.ysb.view.DlgUpdateProgress;
import com.quavelia.ysb.view.DlgUpdateVersion;
import com.quavelia.ysb.view.DlgVersionForce;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class VersionTest extends AppTestBase {

	private static void serverVersion(String code, boolean forced) {
		JSONObject version = SERVER.state().getJSONObject("version");
		version.put("version", code);
		// The flag is stored as the string "true" or "false", not as a JSON boolean.
		version.put("isneedforceupdate", String.valueOf(forced));
	}

	private static Dialog awaitDialog(Class<? extends Dialog> kind) {
		// Another dialog may be the latest one at first, so it polls until the wanted kind is.
		waitUntil(() -> kind.isInstance(ShadowDialog.getLatestDialog()));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void aForcedNewerVersionShowsTheForcedDialogAtLogin() {
		serverVersion("2", true);
		open(ActivityLogin.class);
		assertTrue(awaitDialog(DlgVersionForce.class).isShowing());
	}

	@Test
	public void anOptionalUpdateDownloadsAndHandsTheFileToTheInstaller() {
		serverVersion("2", false);
		ActivityLogin login = open(ActivityLogin.class);
		Dialog offer = awaitDialog(DlgUpdateVersion.class);
		offer.findViewById(R.id.updatepok).performClick();
		Dialog progress = awaitDialog(DlgUpdateProgress.class);
		// When the progress dialog closes, the download has ended and the install intent should
		// have been started.
		waitUntil(() -> !progress.isShowing());
		Intent install = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void theSameVersionSaysUpToDateFromSettingsOnly() {
		// The counter starts at 0. The login's check is done when it reaches 3, and by then no
		// up-to-date dialog may have shown.
		YsbApplication.setUpdateNumber(0);
		open(ActivityLogin.class);
		waitUntil(() -> YsbApplication.getUpdateNumber() == 3);
		assertFalse(ShadowDialog.getLatestDialog() instanceof DlgSettingUpdate);
		ActivityDetailSetting settings = open(ActivityDetailSetting.class);
		tap(settings, R.id.rl_version);
		assertTrue(awaitDialog(DlgSettingUpdate.class).isShowing());
	}

	@Test
	public void aCheckThatFailsSaysSoInsteadOfUpToDate() {
		serverVersion("", false); // a version file that names no version
		ActivityDetailSetting settings = open(ActivityDetailSetting.class);
		// Resets the dialog record, so getLatestDialog stays null unless the tap shows a dialog.
		ShadowDialog.reset();
		tap(settings, R.id.rl_version);
		waitUntil(() -> toast() != null);
		assertEquals(settings.getString(R.string.network_error_request), toast());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
