/*
 * Checks the goods detail screen against the test server from two sides. The owner, shop 100001,
 * trades, edits attributes and manages photos; other accounts buy contact details with points,
 * apply, collect and share. own and shared reach a goods list, detail taps one entry and waits for
 * its photos, and trade and confirm drive the dialogs and return the toast that answers.
 * Assertions read both the screen and SERVER.state(); the server changes its JSON objects in
 * place, so a reference taken before a request shows the result after it.
 */
package com.quavelia.ysb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quavelia.ysb.bean.Goodslist;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The goods detail for its owner and for another shop or a member. */
public class GoodsDetailTest extends AppTestBase {

	/**
	 * Kept so a test can pause and resume the home screen, or open a second goods from its list
	 * after the first detail is finished.
	 */
	private ActivityController<ActivityMain> home;

	/** Logs the shop 100001 in and opens its goods id from the 本店 list. */
	private ActivityDetailGoods own(String id) {
		// The login's intent is built into ActivityMain directly rather than through login, so
		// that its controller can be kept.
		home = Robolectric.buildActivity(ActivityMain.class, loggedIn("100001", "111111")).setup();
		return detail(home.get(), id);
	}

	/** Logs in and opens the other shops' goods of 发现 → 查货台. */
	private static Activity shared(String user, String password) {
		Activity home = login(user, password);
		// Page 2 of the home pager holds cht_goods; on other home screens the button is tapped as
		// it is.
		if (home instanceof ActivityMain)
			((ViewPager) home.findViewById(R.id.main_viewpager)).setCurrentItem(2);
		tap(home, R.id.cht_goods);
		return open(ActivityLeagueGoods.class, nextStarted(home));
	}

	/** Taps the goods in the list and waits for its detail screen to load its photos. */
	private static ActivityDetailGoods detail(Activity list, String id) {
		GridView grid = (GridView) list.findViewById(R.id.list_home);
		// at is an array so the lambda can write the position it finds; -1 means the goods is not
		// listed yet.
		int[] at = { -1 };
		waitUntil(() -> {
			// The adapter may still be null while the list loads, so each pass checks it.
			for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++)
				if (((Goodslist) grid.getAdapter().getItem(i)).getId().equals(id))
					at[0] = i;
			return at[0] >= 0;
		});
		grid.performItemClick(grid.getChildAt(at[0]), at[0], at[0]);
		ActivityDetailGoods d = open(ActivityDetailGoods.class, nextStarted(list));
		// An adapter on the photo pager marks the photos as loaded; before that the photo buttons
		// refuse to act, as the storage test shows.
		waitUntil(() -> pager(d).getAdapter() != null);
		return d;
	}

	private static ViewPager pager(Activity d) {
		return (ViewPager) d.findViewById(R.id.guidePages);
	}

	private static String counts(Activity d) {
		// E.g. "3件1件0件" means 3 in stock, 1 sold and 0 lent.
		return text(d, R.id.tv_avialiable_content) + text(d, R.id.tv_sale_content) + text(d, R.id.tv_lend_content);
	}

	private static JSONObject goods(int index) {
		return SERVER.state().getJSONArray("goods").getJSONObject(index);
	}

	/** Fills the trade dialog of the button; the toast, after "sent " when the dialog went. */
	private static String trade(Activity d, int button, String price, String count, String name) {
		tap(d, button);
		Dialog dlg = ShadowDialog.getLatestDialog();
		((TextView) dlg.findViewById(R.id.et_price)).setText(price);
		((TextView) dlg.findViewById(R.id.et_count)).setText(count);
		((TextView) dlg.findViewById(R.id.et_name)).setText(name);
		// Resetting first makes the wait below see only the toast that answers this OK press.
		ShadowToast.reset();
		dlg.findViewById(R.id.btnOk).performClick();
		waitUntil(() -> toast() != null);
		// A refused input leaves the dialog open and a sent trade closes it, so the "sent " prefix
		// tells the two apart.
		return (dlg.isShowing() ? "" : "sent ") + toast();
	}

	/** Taps, confirms the alert that opens and waits for the answer's toast. */
	private static String confirm(Activity d, int id) {
		tap(d, id);
		// Resetting after the tap ignores any toast the tap itself shows; only the answer to the
		// confirmed request counts.
		ShadowToast.reset();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> toast() != null);
		return toast();
	}

	private static File picture(File f, int colour) throws Exception {
		// A 40×30 picture of one colour, written as PNG; the parent folders are made first,
		// because a camera output path may not exist yet.
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	@Test
	public void saleIsCheckedThenMovesTheCountsButtonsServerAndList() {
		ActivityDetailGoods d = own("100001000001");
		assertEquals("3件1件0件", counts(d));
		// With 0 lent, lend_return has nothing to take back.
		assertFalse(d.findViewById(R.id.lend_return).isClickable());
		// An empty or zero price or count is refused, and so is selling 4 when 3 are in stock.
		assertEquals("请输入价格", trade(d, R.id.sale, "", "1", ""));
		assertEquals("请输入价格", trade(d, R.id.sale, "0", "1", ""));
		assertEquals("请输入数量", trade(d, R.id.sale, "100", "", ""));
		assertEquals("请输入数量", trade(d, R.id.sale, "100", "0", ""));
		assertEquals("出售数量不能大于库存数量", trade(d, R.id.sale, "100", "4", ""));
		JSONArray records = SERVER.state().getJSONArray("operationRecords");
		// There are still five operation records after the refusals, so none of them reached the
		// server.
		assertEquals(5, records.size());
		// Selling 2 moves them from stock to sold: 3/1/0 becomes 1/3/0, on the screen and on the
		// server.
		assertEquals("sent 成功", trade(d, R.id.sale, "12000", "2", "王女士"));
		assertEquals("1件3件0件", counts(d));
		assertEquals(1, goods(0).getIntValue("avialiableCount"));
		assertEquals(3, goods(0).getIntValue("saleCount"));
		// The new record at index 5 holds type 1, the buyer, the price and the count.
		JSONObject r = records.getJSONObject(5);
		assertEquals("1 王女士 12000 2", r.getString("operationType") + " " + r.getString("operationObject") + " "
				+ r.getString("operationParam1") + " " + r.getString("operationParam2"));
		// Lending the last one leaves 0 in stock, so sale and lend become unclickable while
		// lend_return becomes usable.
		assertEquals("sent 成功", trade(d, R.id.lend, "12800", "1", "赵老板"));
		assertEquals("0件3件1件", counts(d));
		assertFalse(d.findViewById(R.id.sale).isClickable());
		assertFalse(d.findViewById(R.id.lend).isClickable());
		assertTrue(d.findViewById(R.id.lend_return).isClickable());

		d.finish();
		GridView grid = (GridView) home.get().findViewById(R.id.list_home);
		ShadowToast.reset();
		// Resuming the home screen makes it reload its list; the test waits for that toast, and
		// the list then has five goods with 100001000005 second.
		home.pause().resume();
		waitUntil(() -> toast() != null);
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals("100001000005", ((Goodslist) grid.getAdapter().getItem(1)).getId());
	}

	@Test
	public void eachTradeTypeRefusesMoreThanThereIsAndLendsNeedAName() {
		ActivityDetailGoods d = own("100001000001");
		// Each trade type checks its own limit: a return against sold (1), a lend against stock
		// (3), a lend return against lent (0). A lend or lend return also needs a name, and a
		// blank name counts as none.
		assertEquals("退货数量不能大于出售数量", trade(d, R.id.sale_return, "100", "2", ""));
		assertEquals("请输入姓名", trade(d, R.id.lend, "100", "1", ""));
		assertEquals("借出数量不能大于库存数量", trade(d, R.id.lend, "100", "4", "赵老板"));
		assertEquals("请输入姓名", trade(d, R.id.lend_return, "100", "1", " "));
		assertEquals("归还数量不能大于借出数量", trade(d, R.id.lend_return, "100", "1", "赵老板"));
		assertEquals(5, SERVER.state().getJSONArray("operationRecords").size());
		// A sale return needs no name; returning the one sold gives 4/0/0, and with nothing sold
		// its button becomes unclickable. Its record has type 7.
		assertEquals("sent 成功", trade(d, R.id.sale_return, "12000", "1", ""));
		assertEquals("4件0件0件", counts(d));
		assertFalse(d.findViewById(R.id.sale_return).isClickable());
		assertEquals("7", SERVER.state().getJSONArray("operationRecords").getJSONObject(5).getString("operationType"));
	}

	@Test
	public void ownerEditsTheAttributesAndSeesTheSharePrice() {
		ActivityDetailGoods d = own("100001000004");
		assertEquals("EX 主:0.8g 副:0.2g 金:4.6g 18K金镶嵌", text(d, R.id.tv_describe_content));
		tap(d, R.id.updateAttribute);
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, dlg.findViewById(R.id.caibao).getVisibility());
		((TextView) dlg.findViewById(R.id.et_description)).setText("一二三四五六七八九十一二三四五六七八九十一");
		dlg.findViewById(R.id.btnOk).performClick();
		assertEquals("商品描述字数请控制在20个字以内", toast());
		((TextView) dlg.findViewById(R.id.et_description)).setText("新描述");
		((TextView) dlg.findViewById(R.id.et_length)).setText("");
		dlg.findViewById(R.id.btnOk).performClick();
		assertEquals("请输入长度", toast());
		((TextView) dlg.findViewById(R.id.et_length)).setText("20");
		((TextView) dlg.findViewById(R.id.et_main)).setText(" ");
		dlg.findViewById(R.id.btnOk).performClick();
		assertEquals("请输入主石重", toast());
		((TextView) dlg.findViewById(R.id.et_main)).setText("1.1");
		// Resetting lets the wait tell the server's 成功 apart from the earlier refusal toasts.
		ShadowToast.reset();
		dlg.findViewById(R.id.btnOk).performClick();
		waitUntil(() -> "成功".equals(toast()));
		// Only the edited parts change: main weight 1.1g and the new description, with the length
		// shown in mm.
		assertEquals("EX 主:1.1g 副:0.2g 金:4.6g 新描述", text(d, R.id.tv_describe_content));
		assertEquals("20mm", text(d, R.id.tv_name_long_content));
		assertEquals("20 1.1 新描述", goods(3).getString("length") + " " + goods(3).getString("gemMainWeight") + " "
				+ goods(3).getString("description"));

		View share = d.findViewById(R.id.tv_share_price_content);
		// The price title toggles the share price: one tap hides it and the next shows it again.
		tap(d, R.id.tv_price_title);
		assertEquals(View.GONE, share.getVisibility());
		tap(d, R.id.tv_price_title);
		assertEquals(View.VISIBLE, share.getVisibility());
		// The owner sees the share price of 21000, the price the contact test charges 5 points
		// for.
		assertEquals("￥21000", text(d, R.id.tv_share_price_content));
	}

	@Test
	public void photosAreAddedFromGalleryAndCameraDeletedAndMadeTheThumbnail() throws Exception {
		ActivityDetailGoods d = own("100001000002");
		// photos is the server's live array, so its size follows each upload and delete.
		JSONArray photos = goods(1).getJSONArray("photos");
		// The key of the second photo, which must be gone after the delete.
		String second = photos.getJSONObject(1).getString("key");
		assertEquals(3, pager(d).getAdapter().getCount());

		tap(d, R.id.btn_upload_image);
		ShadowDialog.getLatestDialog().findViewById(R.id.edit_gallery).performClick();
		Intent pick = shadowOf(d).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File blue = picture(new File(d.getCacheDir(), "blue.png"), 0xFF3366CC);
		ShadowToast.reset();
		// The file uri answers the ACTION_GET_CONTENT pick; the upload replies 添加成功！ and the pager
		// grows to 4.
		shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(blue)));
		waitUntil(() -> pager(d).getAdapter().getCount() == 4);
		assertEquals("添加成功！", toast());
		assertEquals(4, photos.size());

		tap(d, R.id.btn_upload_image);
		ShadowDialog.getLatestDialog().findViewById(R.id.edit_camera).performClick();
		Intent camera = shadowOf(d).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera receives an output uri. The test writes the picture at that path and returns
		// a null data intent, so the screen has to read the photo from the path.
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 0xFFCC3366);
		shadowOf(d).receiveResult(camera, Activity.RESULT_OK, null);
		waitUntil(() -> pager(d).getAdapter().getCount() == 5);
		assertEquals(5, photos.size());
		// The camera shot is last in the server's list, at index 4.
		String shot = photos.getJSONObject(4).getString("key");

		// Page 1 is the second photo, whose key was noted above.
		pager(d).setCurrentItem(1);
		assertEquals("删除成功", confirm(d, R.id.btn_delete_image));
		waitUntil(() -> pager(d).getAdapter().getCount() == 4);
		assertEquals(4, photos.size());
		assertFalse(photos.toJSONString().contains(second));

		// After the delete the pager is on page 3, the last of four, which holds the camera shot;
		// making it the thumbnail moves its key to the front of the server's list.
		assertEquals(3, pager(d).getCurrentItem());
		assertEquals("商品缩略图设置成功", confirm(d, R.id.btn_home_image));
		assertEquals(shot, photos.getJSONObject(0).getString("key"));
	}

	@Test
	public void photoAddStopsAtTenAndDeleteKeepsTheLast() {
		JSONArray photos = goods(4).getJSONArray("photos");
		// Pads the server's photos to ten by repeating the first, before the detail loads them.
		while (photos.size() < 10)
			photos.add(photos.getJSONObject(0));
		ActivityDetailGoods full = own("100001000005");
		// Clearing the dialogs lets assertNull show that the refused tap opened none.
		ShadowDialog.reset();
		tap(full, R.id.btn_upload_image);
		assertEquals("商品照片数量请控制在10张以内", toast());
		assertNull(ShadowDialog.getLatestDialog());

		full.finish();
		// 100001000003 has a single photo, so deleting it is refused without an alert and the
		// server still keeps one.
		ActivityDetailGoods one = detail(home.get(), "100001000003");
		ShadowAlertDialog.reset();
		tap(one, R.id.btn_delete_image);
		assertEquals("商品照片不允许全部删除，请至少保留一张", toast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, goods(2).getJSONArray("photos").size());
	}

	@Test
	public void photoButtonsWaitForThePhotosAndStorageTroubleEndsInAMessage() throws Exception {
		// The first goods of the home list, used as the object a scan passes in.
		Goodslist bangle = (Goodslist) ((GridView) login("100001", "111111").findViewById(R.id.list_home)).getAdapter().getItem(0);
		assertEquals("100001000002", bangle.getId());
		ActivityDetailGoods[] d = new ActivityDetailGoods[1];
		whileServerBusy(() -> { // the detail opened as a scan opens it, its photos on their way
			d[0] = open(ActivityDetailGoods.class, new Intent().putExtra("goodslist", bangle));
			// Before the photos arrive, each photo button gives the download failure toast and
			// opens no dialog; the dialogs are reset before each tap so every button is checked on
			// its own.
			for (int button : new int[] { R.id.btn_upload_image, R.id.btn_delete_image, R.id.btn_home_image }) {
				ShadowDialog.reset();
				tap(d[0], button);
				assertEquals("商品图片下载失败，请重试", toast());
				assertNull(ShadowDialog.getLatestDialog());
			}
		});
		// Leaving the block releases the server, and the photos then load.
		waitUntil(() -> pager(d[0]).getAdapter() != null);

		// Even with no storage volume listed, adding a photo from the gallery still succeeds.
		shadowOf(d[0].getSystemService(StorageManager.class)).resetStorageVolumeList(); // no volume listed
		tap(d[0], R.id.btn_upload_image);
		ShadowDialog.getLatestDialog().findViewById(R.id.edit_gallery).performClick();
		Intent pick = shadowOf(d[0]).getNextStartedActivityForResult().intent;
		File blue = picture(new File(d[0].getCacheDir(), "blue.png"), 0xFF3366CC);
		ShadowToast.reset();
		shadowOf(d[0]).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(blue)));
		waitUntil(() -> "添加成功！".equals(toast()));

		File images = new File(Environment.getExternalStorageDirectory(), "Ysb/Image");
		images.getParentFile().mkdirs();
		// A plain file named Ysb/Image takes the place of the thumbnail's folder, so setting the
		// thumbnail fails with the network_error_request text.
		assertTrue(images.createNewFile()); // a file where the thumbnail's folder goes: it can't be written
		assertEquals(d[0].getString(R.string.network_error_request), confirm(d[0], R.id.btn_home_image));
		// Removes the blocking file so that the folder can be made again.
		images.delete();
	}

	@Test
	public void contactDetailsAreFreeOrCostPointsAfterConfirmAndMembersSeeTheFixedOnes() {
		// The shop's live JSON, so its points can be read after each request.
		JSONObject shop = SERVER.state().getJSONObject("shops").getJSONObject("100003");
		Activity list = shared("100003", "333333");
		ActivityDetailGoods free = detail(list, "100002000003"); // share price 8200
		View phone = free.findViewById(R.id.rl_shopkeeperphone);
		// The phone row stays hidden until the contact details are fetched.
		assertEquals(View.GONE, phone.getVisibility());
		ShadowAlertDialog.reset();
		tap(free, R.id.img_getphone);
		waitUntil(() -> phone.getVisibility() == View.VISIBLE);
		// This goods costs nothing: no confirmation alert appears, the phone shows and the points
		// stay at 10.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("13800000002", text(free, R.id.tv_shopkeeperphone_value));
		assertEquals(10, shop.getIntValue("points"));
		tap(free, R.id.btn_call);
		Intent call = shadowOf(free).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:13800000002", call.getAction() + " " + call.getData());
		tap(free, R.id.btn_volume_series);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming the apply request brings a second alert titled 串货提示, after the server has
		// recorded the application for this goods.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
		assertEquals("串货提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals("100002000003", SERVER.state().getJSONArray("applications").getJSONObject(0).getString("goodsId"));

		ActivityDetailGoods dear = detail(list, "100001000005"); // 150000: 10 points
		tap(dear, R.id.img_getphone);
		// This goods costs 10 points, asked for in the alert; confirming spends all of them.
		assertEquals("需要扣除积分：10分", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> dear.findViewById(R.id.rl_shopkeeperphone).getVisibility() == View.VISIBLE);
		assertEquals("13800000001", text(dear, R.id.tv_shopkeeperphone_value));
		assertEquals(0, shop.getIntValue("points"));

		ActivityDetailGoods more = detail(list, "100001000004"); // 21000: 5 points
		// Five points are needed and none are left, so the request is refused and the phone stays
		// hidden.
		assertEquals("积分不足，当前积分0分", confirm(more, R.id.img_getphone));
		assertEquals(View.GONE, more.findViewById(R.id.rl_shopkeeperphone).getVisibility());

		// Records are counted before the member's lookup to show that it costs no points.
		int records = SERVER.state().getJSONArray("scoreRecords").size();
		ActivityDetailGoods member = detail(shared("888800001", "888888"), "100001000005");
		// The member sees the phone right after the tap, with no alert and no wait, and no score
		// record is added.
		tap(member, R.id.img_getphone);
		assertEquals(View.VISIBLE, member.findViewById(R.id.rl_shopkeeperphone).getVisibility());
		assertEquals("13800000000", text(member, R.id.tv_shopkeeperphone_value));
		assertEquals(records, SERVER.state().getJSONArray("scoreRecords").size());
	}

	@Test
	public void ownerAndMemberAddToFavourites() {
		ActivityDetailGoods d = own("100001000004");
		answered(d, R.id.img_addtofavorite);
		assertEquals("收藏成功", toast());
		// A second add of the same goods is refused.
		answered(d, R.id.img_addtofavorite);
		assertEquals("该商品已在收藏中", toast());
		ActivityDetailGoods m = detail(shared("888800001", "888888"), "100002000001");
		answered(m, R.id.img_addtofavorite);
		assertEquals("收藏成功", toast());
		// Collections are kept per account id: the shop's list starts with its goods, and the
		// member's holds only the other shop's goods.
		JSONObject all = SERVER.state().getJSONObject("collections");
		assertEquals("100001000004", all.getJSONArray("100001").getString(0));
		assertEquals("[\"100002000001\"]", all.getJSONArray("888800001").toJSONString());
	}

	@Test
	public void shareCarriesTheServersUrlAndTheLabelPicture() throws Exception {
		ActivityDetailGoods d = own("100001000004");
		// the tap on the list row saved the goods' label picture, from the picture host, for the share
		byte[] label;
		// The label picture is fetched straight from its url so its bytes can be compared with the
		// saved copy.
		try (InputStream in = new URL(((Goodslist) d.getIntent().getSerializableExtra("goodslist")).getLabelImageUrl()).openStream()) {
			label = in.readAllBytes();
		}
		File saved = new File(Environment.getExternalStorageDirectory(), "Ysb/Image/productImage.jpg");
		// The copy is written in the background, so the test waits until the whole file matches,
		// treating a missing file as not written yet.
		waitUntil(() -> {
			try {
				return Arrays.equals(label, Files.readAllBytes(saved.toPath()));
			} catch (IOException e) {
				return false;
			}
		});
		// Sharing opens a chooser that wraps an ACTION_SEND intent.
		tap(d, R.id.img_share);
		Intent chooser = nextStarted(d);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("玉商宝分享：" + text(d, R.id.tv_name_goods), send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text is the server's share link ending in 24 uppercase hex digits, and the stream is
		// the saved label picture.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).matches("http://www\\.shop\\.example/s\\.aspx\\?i=[0-9A-F]{24}"));
		assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
