/*
 * Drives the 发现 tab's goods screens against the test server: it logs in as shop 100001, opens 查货台,
 * 上市新品 or the category search, and checks what the grids show after filters, sorting, pull to
 * refresh and paging. names reads a grid's adapter in order. touch, pull and scrollToEnd send
 * finger drags, so the lists' own refresh and load-more code runs. Several tests first change
 * SERVER.state(); AppTestBase resets the server before each test, so goods added here are seen
 * only by that test.
 */
package com.quavelia.ysb;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quavelia.ysb.bean.Goodslist;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DiscoverTest extends AppTestBase {

	/**
	 * Returns the names in adapter order, which is the order the grid shows; each item must be a
	 * Goodslist or the cast fails.
	 */
	static List<String> names(GridView grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getCount(); i++)
			names.add(((Goodslist) grid.getAdapter().getItem(i)).getName());
		return names;
	}

	/**
	 * Each event uses t as both its down time and its event time; x stays at the view's horizontal
	 * centre and y is in view coordinates.
	 */
	private static void touch(View v, long t, int action, int y) {
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, v.getWidth() / 2, y, 0));
	}

	/** Pulls the list down by most of its height (pull to refresh). */
	static void pull(Activity screen, int id) {
		View v = screen.findViewById(id);
		long t = SystemClock.uptimeMillis();
		// The finger goes from the first row to the bottom edge, with each step a second apart.
		touch(v, t, MotionEvent.ACTION_DOWN, 1);
		touch(v, t + 1000, MotionEvent.ACTION_MOVE, v.getHeight() - 1);
		touch(v, t + 2000, MotionEvent.ACTION_UP, v.getHeight() - 1);
	}

	/** Drags the grid up slowly until its last item shows; the list stops there (load more). */
	static void scrollToEnd(GridView grid) {
		// Makes at most ten drags; if the last item never shows, the method returns without
		// failing, and the test's later count check fails instead.
		for (int i = 0; i < 10; i++) {
			long t = SystemClock.uptimeMillis();
			touch(grid, t, MotionEvent.ACTION_DOWN, grid.getHeight() - 1);
			touch(grid, t + 1000, MotionEvent.ACTION_MOVE, grid.getHeight() / 2);
			touch(grid, t + 2000, MotionEvent.ACTION_MOVE, 1);
			touch(grid, t + 3000, MotionEvent.ACTION_UP, 1);
			shadowOf(Looper.getMainLooper()).idle();
			// The end is reached when the last visible position equals getCount() - 1, e.g.
			// position 14 of 15 rows.
			if (grid.getLastVisiblePosition() == grid.getCount() - 1)
				return;
		}
	}

	/** Logs in as shop 100001, opens 发现 and taps one of its entries. */
	private static Activity discover(int entry) {
		// Every test here starts from this shop's home screen; item3 opens 发现, where the entry is
		// tapped.
		Activity main = login("100001", "111111");
		tap(main, R.id.item3);
		tap(main, entry);
		return main;
	}

	@Test
	public void sharedGoodsOpenWithTheFilterPanelNewestFirst() {
		Activity main = discover(R.id.cht_goods);
		ActivityLeagueGoods screen = open(ActivityLeagueGoods.class, nextStarted(main));
		assertEquals("查货台", text(screen, R.id.tv_title));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.downpullline).getVisibility());
		GridView grid = (GridView) screen.findViewById(R.id.list_home);
		// Six shared goods are expected before any filter, listed newest first.
		waitUntil(() -> grid.getCount() == 6);
		assertEquals(asList("玛瑙手串", "祖母绿项坠", "蓝宝石裸石", "翡翠花卉挂件", "和田玉金莲雕件", "和田玉复古手镯"), names(grid));
		((RadioButton) screen.findViewById(R.id.tv_2_3)).setChecked(true);
		answered(screen, R.id.submit);
		assertEquals(asList("祖母绿项坠", "蓝宝石裸石"), names(grid));
		// date flips the order, and price then sorts the same two goods by price.
		answered(screen, R.id.date);
		assertEquals(asList("蓝宝石裸石", "祖母绿项坠"), names(grid));
		answered(screen, R.id.price);
		assertEquals(asList("祖母绿项坠", "蓝宝石裸石"), names(grid));

		// Position 1 after the price sort is 蓝宝石裸石, so its id goes into the detail intent together
		// with the screen it came from.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent detail = nextStarted(screen);
		assertEquals("100002000003", ((Goodslist) detail.getSerializableExtra("goodslist")).getId());
		assertEquals("cht_goods", detail.getStringExtra("from"));
		assertEquals("2", detail.getStringExtra("type"));
	}

	/** Searches the shared goods for 手镯 of the ring number. */
	private static void ring(ActivityLeagueGoods screen, String number) {
		tap(screen, R.id.tv_3_3);
		type(screen, R.id.et_ring, number);
		answered(screen, R.id.submit);
	}

	@Test
	public void aRingNumberGoesWithItsBoxAndIsNotKeptForTheNextVisit() {
		// The intent is kept so a second screen can be opened from it later.
		Intent chtGoods = nextStarted(discover(R.id.cht_goods));
		ActivityLeagueGoods screen = open(ActivityLeagueGoods.class, chtGoods);
		GridView grid = (GridView) screen.findViewById(R.id.list_home);
		waitUntil(() -> grid.getCount() == 6);
		// Ring 58 matches only 和田玉复古手镯.
		ring(screen, "58");
		assertEquals(asList("和田玉复古手镯"), names(grid));
		tap(screen, R.id.line_all3); // another style empties the ring box
		// After another style has emptied the ring box, a new request returns all six again.
		answered(screen, R.id.date);
		assertEquals(6, grid.getCount());

		ring(screen, "58");
		// A fresh screen from the same intent shows all six, so the ring number lives only in the
		// screen that took it.
		GridView again = (GridView) open(ActivityLeagueGoods.class, chtGoods).findViewById(R.id.list_home);
		waitUntil(() -> again.getCount() == 6);
	}

	@Test
	public void newGoodsListNewestFirst() {
		// The clone keeps goods entry 7's other fields, so the copy shows up as a seventh shared
		// goods.
		JSONObject g = (JSONObject) SERVER.state().getJSONArray("goods").getJSONObject(7).clone();
		g.put("id", "100002000009");
		g.put("name", "新到和田玉手镯");
		// Its stock date is the newest, so newest first puts it at the top.
		g.put("stockDate", "2025-01-01 09:00:00");
		g.put("labelPrice", 40000);
		SERVER.state().getJSONArray("goods").add(g);
		Activity main = discover(R.id.news);
		ActivityLeagueGoods screen = open(ActivityLeagueGoods.class, nextStarted(main));
		assertEquals("上市新品", text(screen, R.id.tv_title));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.downpullline).getVisibility());
		GridView grid = (GridView) screen.findViewById(R.id.list_home);
		waitUntil(() -> grid.getCount() == 7);
		assertEquals("新到和田玉手镯", names(grid).get(0));
	}

	@Test
	public void categorySearchListsSortsRefreshesAndLoadsMore() {
		JSONArray goods = SERVER.state().getJSONArray("goods");
		// Adds sixteen copies of entry 13, 挂件10 to 挂件25, each priced 1000 × i, e.g. 挂件25 at 25000.
		for (int i = 10; i < 26; i++) {
			JSONObject g = (JSONObject) goods.getJSONObject(13).clone();
			g.put("id", "1000030000" + i);
			g.put("name", "挂件" + i);
			g.put("labelPrice", 1000 * i);
			goods.add(g);
		}
		Activity main = discover(R.id.fenlei);
		GoodsShop shop = open(GoodsShop.class, nextStarted(main));
		tap(shop, R.id.hty);
		assertEquals(View.VISIBLE, shop.findViewById(R.id.hty_).getVisibility());
		tap(shop, R.id.ll_shouzhuo);
		Intent byStyle = nextStarted(shop);
		assertEquals("和田玉", byStyle.getStringExtra("material"));
		GoodsShopList list = open(GoodsShopList.class, byStyle);
		GridView grid = (GridView) list.findViewById(R.id.shop_list_gridview);
		// Style and material together match a single bangle.
		waitUntil(() -> names(grid).equals(asList("和田玉复古手镯")));

		// The search box is on the category screen, so the typing and the tap go to shop, not to
		// the list.
		type(shop, R.id.shop_filter_text, "挂件");
		tap(shop, R.id.shop_filter);
		list = open(GoodsShopList.class, nextStarted(shop));
		GridView found = (GridView) list.findViewById(R.id.shop_list_gridview);
		waitUntil(() -> found.getCount() == 15);
		// results is an effectively final copy for the lambda, because list is reassigned.
		GoodsShopList results = list;
		// While the answers are held back, the scroll asks for the second page and the date tap
		// comes while that page is pending.
		whileServerBusy(() -> {
			scrollToEnd(found);
			tap(results, R.id.date); // dropped: the next page is on its way
		});
		// Once released, the page arrives: 17 matches in all.
		waitUntil(() -> found.getCount() == 17);
		// The first price tap puts 翡翠花卉挂件 above 挂件25 at 25000; the second reverses the order, so
		// 挂件10 at 10000 comes first.
		answered(list, R.id.price);
		assertEquals("翡翠花卉挂件", names(found).get(0));
		assertEquals("挂件25", names(found).get(1));
		answered(list, R.id.price);
		assertEquals("挂件10", names(found).get(0));
		// Entry 13 is removed on the server, so after the pull only a reload of the first page can
		// drop it: 15 goods remain and 翡翠花卉挂件 is gone.
		goods.remove(13);
		pull(list, R.id.shop_list_swipeLayout);
		waitUntil(() -> found.getCount() == 15 && !names(found).contains("翡翠花卉挂件"));

		// jingpin and tejia each give the tips_jingqingqidai toast; the toasts are reset between
		// the taps so the second check cannot pass on the first toast.
		tap(main, R.id.jingpin);
		assertEquals(main.getString(R.string.tips_jingqingqidai), toast());
		ShadowToast.reset();
		tap(main, R.id.tejia);
		assertEquals(main.getString(R.string.tips_jingqingqidai), toast());
	}
}
