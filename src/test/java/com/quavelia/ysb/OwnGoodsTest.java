/*
 * Drives the shop's own goods grid on the logged-in main screen against the test server's JSON
 * state. serials reads the grid's adapter, and drag feeds finger moves to trigger pull-to-refresh
 * and load-more. The tests change SERVER.state() goods before or between requests, so the next
 * list the app fetches reflects the change. The @After method resets static filter fields on
 * ActivityMain and FragmentHomeGoods, which would otherwise carry one test's filter into the next.
 */
package com.quavelia.ysb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quavelia.ysb.bean.Goodslist;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The own goods list of tab 本店 and the "+2" heart on its items. */
public class OwnGoodsTest extends AppTestBase {

	/** Goods serials (the id past the shop number) in list order. */
	static String serials(GridView grid) {
		// Each id loses its first nine characters: "100001000007" gives "007", and an id from
		// tenMoreInStock, "100001000010", gives "010".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			sb.append(' ').append(((Goodslist) grid.getAdapter().getItem(i)).getId().substring(9));
		// trim drops the leading space, and an empty grid gives "", which the filter assertions
		// compare against.
		return sb.toString().trim();
	}

	/** A finger drag over the view, by dy pixels (negative: towards the top). */
	static void drag(View v, float dy) {
		// Idling first runs pending layout, so getWidth and getHeight are real sizes rather than
		// zero.
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// An upward drag starts 10 px above the bottom and a downward one 10 px below the top,
		// both at the horizontal centre, so the finger stays within the view for the whole move.
		float x = v.getWidth() / 2f, y = dy < 0 ? v.getHeight() - 10 : 10;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten MOVE events 50 ms apart, each a tenth of dy further on: dy = -400 moves 40 px per
		// step and reaches y - 400 at 500 ms, before the UP at 600 ms.
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, y + dy, 0));
		// Idling again runs the handlers the scroll listeners posted, such as the page request.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void clearFilterStatics() {
		ActivityMain.str_ring = "";
		ActivityMain.str_content = "";
		FragmentHomeGoods.label_share_bool = true;
	}

	/** Ten more goods in stock: 16, two pages of 15. */
	private static JSONArray tenMoreInStock() {
		// The server's own goods array is changed in place, so the added goods are served to the
		// app from then on.
		JSONArray goods = SERVER.state().getJSONArray("goods");
		for (int i = 10; i < 20; i++) {
			// Goods index 5 is the template. The copies get ids "100001000010" to "100001000019"
			// (serials 010 to 019) and a sortWeight of 0.
			JSONObject g = (JSONObject) goods.getJSONObject(5).clone();
			g.put("id", "1000010000" + i);
			g.put("sortWeight", 0);
			goods.add(g);
		}
		return goods;
	}

	@Test
	public void ownListFiltersSortsRefreshesLoadsMoreAndOpensDetail() {
		JSONArray goods = tenMoreInStock();
		Activity main = login("100001", "111111");
		GridView grid = (GridView) main.findViewById(R.id.list_home);
		// The first page holds 15 goods.
		waitUntil(() -> grid.getAdapter().getCount() == 15);
		assertTrue(serials(grid).startsWith("002 005 001 004 003 006"));
		// A single drag may not reach the grid's end, so it drags up to five times, stopping as
		// soon as the second page arrives.
		for (int i = 0; i < 5 && grid.getAdapter().getCount() == 15; i++)
			drag(grid, -400);
		waitUntil(() -> grid.getAdapter().getCount() == 16);
		// Clears earlier toasts, so toast() sees only the one from the drag past the last goods.
		ShadowToast.reset();
		drag(grid, -400);
		assertEquals("没有更多数据了", toast());

		// With goods index 2 out of stock, the refreshed list is expected to leave out serial 003.
		goods.getJSONObject(2).put("avialiableCount", 0);
		// The grid must be at its top, or the downward drag would scroll the grid instead of
		// pulling the refresh layout.
		grid.setSelection(0);
		drag(main.findViewById(R.id.swipeLayout1), 400);
		// A refresh loads only the first page again, so the count drops back to 15.
		waitUntil(() -> grid.getAdapter().getCount() == 15);
		assertTrue(!serials(grid).contains("003"));

		tap(main, R.id.iv_filter_or_addfriend);
		assertEquals(View.VISIBLE, main.findViewById(R.id.downpullline).getVisibility());
		tap(main, R.id.tv_2_3); // 彩宝 戒指 对戒 EX VS, ring 17
		tap(main, R.id.tv_3_4);
		tap(main, R.id.tv_4_14);
		tap(main, R.id.tv_5_1);
		tap(main, R.id.tv_6_4);
		type(main, R.id.et_ring, "17");
		answered(main, R.id.submit);
		assertEquals("004", serials(grid));
		type(main, R.id.et_ring, "18");
		answered(main, R.id.submit);
		// Ring size 18 matches none of the goods, so the grid is empty.
		assertEquals("", serials(grid));

		tap(main, R.id.line2); // 已售 翡翠
		tap(main, R.id.tv_2_1);
		answered(main, R.id.submit);
		assertEquals("001 007", serials(grid));
		assertEquals("1件", ((TextView) grid.getChildAt(0).findViewById(R.id.goods_count)).getText().toString());
		// Tapping price twice flips the order each time. The date button also flips it on each
		// tap.
		answered(main, R.id.sort);
		assertEquals("007 001", serials(grid));
		answered(main, R.id.price);
		assertEquals("001 007", serials(grid));
		answered(main, R.id.price);
		assertEquals("007 001", serials(grid));
		answered(main, R.id.date);
		assertEquals("007 001", serials(grid));
		answered(main, R.id.date);
		assertEquals("001 007", serials(grid));
		tap(main, R.id.tv_7_3); // 5K-1W: the share price 9800 of 001, no label price
		answered(main, R.id.submit);
		assertEquals("", serials(grid));
		// After this tap the price filter uses the share price, so the same 5K-1W range now takes
		// in 001.
		tap(main, R.id.label_share);
		assertEquals("共享价", ((TextView) main.findViewById(R.id.label_share)).getText().toString());
		answered(main, R.id.submit);
		assertEquals("001", serials(grid));
		tap(main, R.id.line_all7);
		type(main, R.id.et_content, "水滴");
		answered(main, R.id.submit);
		assertEquals("007", serials(grid));

		// Clicking the shown item (007) starts the detail screen, with the goods as a serializable
		// extra and launch "self_shop".
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityDetailGoods.class.getName(), detail.getComponent().getClassName());
		assertEquals("100001000007", ((Goodslist) detail.getSerializableExtra("goodslist")).getId());
		assertEquals("self_shop", detail.getStringExtra("launch"));
	}

	@Test
	public void aSortTappedWhileTheNextPageLoadsLeavesBothPagesShown() {
		tenMoreInStock();
		Activity main = login("100001", "111111");
		GridView grid = (GridView) main.findViewById(R.id.list_home);
		waitUntil(() -> grid.getAdapter().getCount() == 15);
		// The end-of-grid scroll starts the second page's request, and the date sort is tapped
		// while that request is still unanswered. The test expects all 16 goods in the end, not
		// one page replacing the other.
		whileServerBusy(() -> {
			DiscoverTest.scrollToEnd(grid);
			tap(main, R.id.date);
		});
		waitUntil(() -> grid.getAdapter().getCount() == 16);
	}

	@Test
	public void priceLabelsNameTheirRanges() {
		Activity main = login("100001", "111111");
		RadioGroup row = (RadioGroup) main.findViewById(R.id.linel7);
		// Index 0, "", is the all-prices button. Each click stores its range string in
		// FragmentHomeGoods.requestInfo[6].
		String[] ranges = { "", "0-1000", "1000-5000", "5000-10000", "10000-50000", "50000-100000", "100000-999999999" };
		assertEquals(ranges.length, row.getChildCount());
		for (int i = ranges.length - 1; i >= 0; i--) {
			((RadioButton) row.getChildAt(i)).performClick();
			assertEquals(ranges[i], FragmentHomeGoods.requestInfo[6]);
		}
	}

	@Test
	public void heartAddsTwoToTheSortThenCoolsDown() {
		Activity main = login("100001", "111111");
		GridView grid = (GridView) main.findViewById(R.id.list_home);
		waitUntil(() -> grid.getAdapter().getCount() > 0);
		// Characters 4 to 7 are the second serial: in "002 005 ..." that is "005", so child 1's
		// heart belongs to goods 005.
		assertEquals("005", serials(grid).substring(4, 7));
		ShadowToast.reset();
		grid.getChildAt(1).findViewById(R.id.xin).performClick();
		waitUntil(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("+2", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tosat_text)).getText());
		JSONArray goods = SERVER.state().getJSONArray("goods");
		// The "+2" lands in goods index 4's sortWeight on the server, which is expected to read
		// 10.
		assertEquals(10, goods.getJSONObject(4).getIntValue("sortWeight"));
		long start = System.currentTimeMillis();
		View heart = grid.getChildAt(2).findViewById(R.id.xin); // 001, tapped until the cool-down ends
		// Taps during the cool-down show no toast, so the heart is tapped on every poll until a
		// second toast appears.
		waitUntil(() -> {
			heart.performClick();
			return ShadowToast.shownToastCount() == 2;
		});
		// More than two seconds passed before the second "+2" was accepted.
		assertTrue(System.currentTimeMillis() - start > 2000);
		assertEquals(8, goods.getJSONObject(0).getIntValue("sortWeight"));
	}
}
