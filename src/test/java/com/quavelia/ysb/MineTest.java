/*
 * Exercises the rows of the 我 tab for shop 100001: the head picture, shop details, favourites,
 * points and operation records, each opened through row() and checked against SERVER.state(). Most
 * lists are paged. scrollToEnd plays the end of a fling to the bottom, which asks for the next
 * page, and DiscoverTest.pull plays a pull-to-refresh. Several tests first change server data,
 * such as marking every goods a favourite or cloning records, so that more than one page exists.
 * They then wait with waitUntil for the answers to reach the screen.
 */
package com.quavelia.ysb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quavelia.ysb.bean.Goodslist;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MineTest extends MeTestBase {

	/**
	 * Reads a TextView under any view, such as a row an adapter builds, not only under a screen.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static Bitmap shown(ImageView v) {
		// Assumes the view shows a BitmapDrawable; the returned object is also compared by
		// identity in the login check.
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	/** Whether the view shows the red picture chosen as the head (JPEG keeps it within a few steps). */
	private static boolean red(ImageView v) {
		// The mask keeps the top four bits of red, green and blue and drops alpha; pure red
		// 0xFFFF0000 gives 0xF00000, and a JPEG-shifted 0xFFFA0305 still gives 0xF00000.
		return (shown(v).getPixel(0, 0) & 0xF0F0F0) == 0xF00000;
	}

	/** Scrolls the list to its last row and lets it settle, as a fling to the bottom ends. */
	private static void scrollToEnd(ListView list) {
		// Selecting the last row moves the list to the bottom.
		list.setSelection(list.getCount() - 1);
		// The cast below works only because the list class implements OnScrollListener itself;
		// reporting SCROLL_STATE_IDLE plays the end of the scroll.
		list.layout(0, 0, 480, 800); // a screen's layout pass, which reports the rows on screen
		((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void changingTheHeadUploadsItAndShowsItHereAndAtTheNextLogin() throws Exception {
		Activity main = mine();
		assertEquals("100001", text(main, R.id.tv_shopnumber));
		tap(main, R.id.editphoto);
		// Tapping the head opens a dialog whose gallery entry starts a GET_CONTENT request for a
		// result.
		ShadowDialog.getLatestDialog().findViewById(R.id.edit_gallery).performClick();
		Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());

		// A 300 by 200 all-red PNG in a temp file is returned as the picked picture's URI.
		Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		File file = File.createTempFile("pick", ".png");
		file.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		waitUntil(() -> "头像修改成功".equals(toast()));
		assertTrue(red((ImageView) main.findViewById(R.id.editphoto)));
		// the login screen, with the account typed, swaps the phone's copy for the head the picture host serves
		ActivityLogin login = open(ActivityLogin.class);
		ImageView head = (ImageView) login.findViewById(R.id.iv_head);
		// The current bitmap is kept so the wait below needs a different object, not the phone's
		// red copy shown before the account is typed.
		Bitmap local = shown(head);
		type(login, R.id.login_name, "100001");
		waitUntil(() -> shown(head) != local && red(head));
	}

	@Test
	public void shopRowShowsTheShopsDetailsFromTheServerAndVolumeSeriesIsComingSoon() {
		Activity main = mine();
		tap(main, R.id.volumeseries);
		// Volume series only shows a toast.
		assertEquals("敬请期待", toast());
		ActivityDetailShop shop = row(main, R.id.userinfo, ActivityDetailShop.class).get();
		// Each field comes from the server's record for shop 100001.
		assertEquals("100001", text(shop, R.id.tv_dianpu_message_number_value));
		assertEquals("翠玉轩", text(shop, R.id.tv_dianpu_message_name_value));
		assertEquals("13800000001", text(shop, R.id.tv_dianpu_message_dianzhangphone_value));
		assertEquals("示例市东城区玉器市场一楼A01", text(shop, R.id.tv_dianpu_message_shopaddr_value));
		assertEquals("2023-05-01", text(shop, R.id.tv_dianpu_message_regdate_value));
	}

	/** Makes every goods one of shop 100001's favourites: 15, two pages of 10. */
	private static void collectAll() {
		JSONArray all = new JSONArray();
		for (Object g : SERVER.state().getJSONArray("goods"))
			all.add(((JSONObject) g).getString("id"));
		// Replaces 100001's favourites with every goods id, in the server's goods order.
		SERVER.state().getJSONObject("collections").put("100001", all);
	}

	@Test
	public void favouritesListLoadMoreDeleteOpenAndReloadAfterATrade() {
		collectAll();
		ActivityController<ActivityCollectGoods> screen = row(mine(), R.id.collect, ActivityCollectGoods.class);
		ActivityCollectGoods collect = screen.get();
		ListView list = (ListView) collect.findViewById(R.id.list_home);
		// The first page holds 10, the second adds the other 5, and a third scroll finds nothing
		// and shows 没有更多数据了.
		waitUntil(() -> list.getCount() == 10);
		scrollToEnd(list);
		waitUntil(() -> list.getCount() == 15);
		scrollToEnd(list);
		assertEquals("没有更多数据了", toast());

		// getView builds a fresh row for position 1, the second goods (id 100001000002), whose
		// delete button acts on that item.
		list.getAdapter().getView(1, null, list).findViewById(R.id.img_collect_delete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "删除成功".equals(toast()));
		// 15 − 1 leaves 14 rows, and the server list no longer holds that goods.
		assertEquals(14, list.getCount());
		assertFalse(SERVER.state().getJSONObject("collections").getJSONArray("100001").contains("100001000002"));

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent detail = nextStarted(collect);
		ActivityDetailGoods goods = open(ActivityDetailGoods.class, detail);
		// Selling one piece at 12000 from row 0's detail changes that goods' stock.
		tap(goods, R.id.sale);
		View dlg = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((TextView) dlg.findViewById(R.id.et_price)).setText("12000");
		((TextView) dlg.findViewById(R.id.et_count)).setText("1");
		dlg.findViewById(R.id.btnOk).performClick();
		waitUntil(() -> "成功".equals(toast()));
		goods.finish();
		// Resuming reloads from the first page, so 10 rows show again, with row 0's new stock of
		// 库2.
		screen.pause().resume();
		waitUntil(() -> list.getCount() == 10);
		assertEquals("库2", text(list.getAdapter().getView(0, null, list), R.id.tv_collect_count));
	}

	@Test
	public void aRefreshWhileMoreLoadsKeepsBothPagesAndTwoQuickDeletesRemoveTheirOwnRows() {
		collectAll();
		ActivityCollectGoods collect = row(mine(), R.id.collect, ActivityCollectGoods.class).get();
		ListView list = (ListView) collect.findViewById(R.id.list_home);
		waitUntil(() -> list.getCount() == 10);
		// All steps run while the server holds its answers, so the pull arrives while page two is
		// still on its way.
		whileServerBusy(() -> {
			scrollToEnd(list);
			list.setSelection(0); // back at the top and pulled down: dropped, the next page is on its way
			// Lets main-looper tasks due within one second run before the pull.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			DiscoverTest.pull(collect, R.id.swipeLayout1);
		});
		// 15 means page two was added and not thrown away by the refresh.
		waitUntil(() -> list.getCount() == 15);

		// Item 2 must become the first row once rows 0 and 1 are deleted.
		String third = ((Goodslist) list.getAdapter().getItem(2)).getId();
		whileServerBusy(() -> { // rows 0 and 1 deleted before either answer comes
			for (int row = 0; row < 2; row++) {
				// Each pass builds the row at its position before any delete has answered, so the
				// second pass still hits the original second goods.
				list.getAdapter().getView(row, null, list).findViewById(R.id.img_collect_delete).performClick();
				ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				shadowOf(Looper.getMainLooper()).idle();
			}
		});
		// 15 − 2 = 13 both on the server and in the list.
		waitUntil(() -> SERVER.state().getJSONObject("collections").getJSONArray("100001").size() == 13 && list.getCount() == 13);
		assertEquals(third, ((Goodslist) list.getAdapter().getItem(0)).getId());
	}

	@Test
	public void pointsShowTheRecordsBalanceAndTotals() {
		ActivityIntegral points = row(mine(), R.id.integral, ActivityIntegral.class).get();
		ListView list = (ListView) points.findViewById(R.id.data_list);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(4, list.getCount());
		assertEquals("120", text(points, R.id.remaining_cpntent));
		assertEquals("150", text(points, R.id.gift_cpntent));
		assertEquals("20", text(points, R.id.cost_cpntent));
		assertEquals("10", text(points, R.id.see_cost_cpntent));
	}

	@Test
	public void recordsSearchRefreshAndMore() {
		JSONArray records = SERVER.state().getJSONArray("operationRecords");
		// Adds twenty copies of record 0 with distinct operationDate values (i from 10 to 29), so
		// the records fill a first page of 20 and leave 4 of 24 for the second.
		for (int i = 10; i < 30; i++) {
			JSONObject r = (JSONObject) records.getJSONObject(0).clone();
			r.put("operationDate", "2023-01-" + i + " 10:00:00");
			records.add(r);
		}
		ActivityRecord record = row(mine(), R.id.history, ActivityRecord.class).get();
		ListView list = (ListView) record.findViewById(R.id.record_list);
		waitUntil(() -> list.getCount() == 20);
		SERVER.state().getJSONObject("sessions").clear(); // the next page is refused: log in again, then it comes
		scrollToEnd(list);
		// The refused page request starts OutTimeLogin, which only needs the password.
		OutTimeLogin again = open(OutTimeLogin.class, nextStarted(record));
		type(again, R.id.login_password, "111111");
		tap(again, R.id.tv_btn_login);
		waitUntil(again::isFinishing);
		// Scrolls again so the page refused before the new login is asked for once more.
		scrollToEnd(list);
		waitUntil(() -> list.getCount() == 24);

		type(record, R.id.iv_filter_text, "孙女士");
		tap(record, R.id.iv_filter);
		// The search keeps only the record that matches 孙女士; its row shows number 000007 and the
		// 出售 type.
		waitUntil(() -> list.getCount() == 1);
		assertEquals("000007", text(list.getAdapter().getView(0, null, list), R.id.item_prompt_2));
		assertEquals("出售", text(list.getAdapter().getView(0, null, list), R.id.item_prompt_4));

		// Duplicates record 3; the refresh keeps the search text, so the matches go from 1 to 2
		// rather than the whole list coming back.
		records.add(records.getJSONObject(3).clone());
		DiscoverTest.pull(record, R.id.swipeLayout1);
		waitUntil(() -> list.getCount() == 2);
	}
}
