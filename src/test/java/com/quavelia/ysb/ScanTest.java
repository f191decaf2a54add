/*
 * Tests the scan button on several screens. camera encodes a text as a QR PNG and names the file
 * through a system property that MipcaActivityCapture reads as its camera image. scan taps the
 * button, opens the scanner that was started and hands its result intent back to the screen.
 * shareUrl asks the server for a goods' share URL, which is the text of its code. The tests check
 * that goods codes open the detail screen as owner or as member, that other text goes to the
 * browser, and that a home screen recreated during the scan still handles the result.
 */
package com.quavelia.ysb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quavelia.ysb.bean.Goodslist;
import com.quavelia.ysb.utlis.HttpGetFromXutils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import zxing.qr_codescan_example.MipcaActivityCapture;

public class ScanTest extends AppTestBase {

	/** Puts a QR code of the text in front of the camera: a PNG file named by ysb.camera. */
	private static void camera(String text) throws Exception {
		// The code is 240 by 240 modules and UTF-8 encoded, so Chinese text such as "翡翠手镯"
		// survives the round trip.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
		// Copies the matrix into the bitmap one pixel at a time, set modules black and the rest
		// white.
		for (int x = 0; x < m.getWidth(); x++)
			for (int y = 0; y < m.getHeight(); y++)
				b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
		File f = File.createTempFile("ysb-qr", ".png");
		f.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The property keeps this path, so every scanner opened later reads this image until
		// camera is called again.
		System.setProperty(MipcaActivityCapture.CAMERA_PROPERTY, f.getPath());
	}

	/** Taps the screen's scan button, runs the scanner it starts on the code and hands back its result. */
	private static void scan(Activity screen, String code) throws Exception {
		camera(code);
		tap(screen, R.id.iv_saoyisao);
		// Robolectric records a started-for-result activity both in the for-result list and in the
		// plain started list. Comparing the two also takes the intent off the plain list, so a
		// later nextStarted sees only what the result itself starts.
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(QrCodeScan.SCANNIN_GREQUEST_CODE, started.requestCode);
		assertEquals(started.intent, shadowOf(screen).getNextStartedActivity());
		Activity scanner = open(MipcaActivityCapture.class, started.intent);
		shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
	}

	/** The share URL the server gives for a goods (the text of its QR code). */
	private static String shareUrl(Activity screen, String goodsId) {
		// A one-element array lets the callback store the URL. If Failure is called, the value
		// stays null and waitUntil never sees it set.
		String[] url = new String[1];
		new CSInterfaceLayer(screen).testGoodsIdEncrypt(goodsId, new HttpGetFromXutils.RequestComplete() {
			public void Success(String get) {
				url[0] = CSInterfaceLayer.parseGoodsShareURLRespone(get);
			}

			public void Failure(String msg) {
			}
		});
		waitUntil(() -> url[0] != null);
		return url[0];
	}

	@Test
	public void aGoodsCodeOpensThatGoodsForItsOwnerOrAsAMember() throws Exception {
		Activity main = login("100001", "111111");
		scan(main, shareUrl(main, "100001000001"));
		Intent own = nextStarted(main);
		assertEquals("100001000001", ((Goodslist) own.getSerializableExtra("goodslist")).getId());
		// Type "1" marks the logged-in shop's own goods, and its detail screen shows
		// updateAttribute.
		assertEquals("1", own.getStringExtra("type"));
		ActivityDetailGoods detail = open(ActivityDetailGoods.class, own);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.updateAttribute).getVisibility());

		Activity member = login("888800001", "888888");
		assertEquals(ActivityCMine.class, member.getClass());
		// The member scans a goods of shop 100002, which opens with type "2" and a visible
		// img_getphone.
		scan(member, shareUrl(member, "100002000002"));
		Intent other = nextStarted(member);
		assertEquals("和田玉金莲雕件", ((Goodslist) other.getSerializableExtra("goodslist")).getName());
		assertEquals("2", other.getStringExtra("type"));
		detail = open(ActivityDetailGoods.class, other);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.img_getphone).getVisibility());
	}

	@Test
	public void anotherCodeWarnsAndOpensTheBrowser() throws Exception {
		login("100001", "111111");
		ActivityLeagueGoods screen = open(ActivityLeagueGoods.class, new Intent().putExtra("from", "cht_goods"));
		// Waits until the toast the screen shows on opening has appeared, so it cannot replace the
		// scan's warning toast afterwards.
		waitUntil(() -> toast() != null);
		scan(screen, "http://www.example.org/jade");
		assertEquals("非玉商宝商品二维码，如有错误请联系示例通客服", toast());
		// A URL that is not a goods code is opened with ACTION_VIEW, for http and https alike.
		Intent web = nextStarted(screen);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.example.org/jade", web.getDataString());
		scan(screen, "https://www.example.org/jade");
		assertEquals("https://www.example.org/jade", nextStarted(screen).getDataString());

		scan(screen, "翡翠手镯");
		// Plain text becomes a Baidu search, with the scanned text as the wd query parameter.
		Uri search = Uri.parse(nextStarted(screen).getDataString());
		assertEquals("www.baidu.com 翡翠手镯", search.getHost() + " " + search.getQueryParameter("wd"));
	}

	@Test
	public void aResultReachingTheHomeScreenMadeAnewStillOpensTheGoods() throws Exception {
		// An ActivityController is used here, since recreate() needs one.
		ActivityController<ActivityMain> home = Robolectric.buildActivity(ActivityMain.class, loggedIn("100001", "111111")).setup();
		camera(shareUrl(home.get(), "100001000001"));
		tap(home.get(), R.id.iv_saoyisao);
		Intent scanning = shadowOf(home.get()).getNextStartedActivity();
		Activity scanner = open(MipcaActivityCapture.class, scanning);
		home.recreate(); // the phone was turned while the scanner was open
		// The recreated instance did not start the scanner itself, so the result is delivered by
		// request code rather than matched to a started intent.
		shadowOf(home.get()).callOnActivityResult(QrCodeScan.SCANNIN_GREQUEST_CODE, Activity.RESULT_OK,
				shadowOf(scanner).getResultIntent());
		Intent own = nextStarted(home.get());
		assertEquals("100001000001", ((Goodslist) own.getSerializableExtra("goodslist")).getId());
	}
}
