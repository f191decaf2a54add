/*
 * Drives the 联盟 tab of the home screen against the fake server in SERVER, covering a friend shop's
 * goods pages, deleting friend shops, adding them (free and paid) and the shop-number checks. The
 * helpers log in and switch tab, read the shop numbers the list holds, and look up a shop's record
 * in SERVER.state(). Server records are live JSON, so changes a test makes before a request are
 * what the app receives, and the app's changes show up in the asserts. league returns the
 * controller so a test can pause and resume the home screen, which makes the list load again.
 */
package com.quavelia.ysb;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quavelia.ysb.bean.ShopInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LeagueTest extends AppTestBase {

	/** Logs in keeping the home screen's controller (to leave and come back) and shows 联盟. */
	private static ActivityController<ActivityMain> league(String user, String password) {
		// setup() runs the screen to resumed; the controller is kept because pause().resume() on
		// it is how the tests reload the list after an add.
		ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class, loggedIn(user, password)).setup();
		homeLoaded();
		tap(main.get(), R.id.item2);
		return main;
	}

	private static List<String> shops(Activity main) {
		ListView list = (ListView) main.findViewById(R.id.listView);
		List<String> numbers = new ArrayList<String>();
		// The adapter is checked on every pass, so a list with no adapter yet gives an empty
		// result instead of failing, which waitUntil needs when it polls before the first answer.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			numbers.add(((ShopInfo) list.getAdapter().getItem(i)).getNumber());
		return numbers;
	}

	private static JSONObject shop(String number) {
		return SERVER.state().getJSONObject("shops").getJSONObject(number);
	}

	/** Opens the add screen from the 联盟 tab's top button. */
	private static ActivityLeagueAdd addScreen(Activity main) {
		tap(main, R.id.iv_filter_or_addfriend);
		// nextStarted takes the intent the tap started, and open builds the add screen from it.
		return open(ActivityLeagueAdd.class, nextStarted(main));
	}

	/** Types a shop number and taps 添加; returns the toast it gives at once, or null. */
	static String add(ActivityLeagueAdd screen, String number) {
		// Clearing the toasts first makes toast() return null when the tap shows nothing at once,
		// instead of an earlier message.
		ShadowToast.reset();
		type(screen, R.id.et_friend_shopnum, number);
		tap(screen, R.id.tv_btn_login);
		return toast();
	}

	@Test
	public void friendShopOpensItsGoodsPagesRefreshesAndShowsContacts() {
		JSONArray goods = SERVER.state().getJSONArray("goods");
		// Adds seventeen copies of goods 9 with ids "1000020000" + i, i from 10 to 26 (for example
		// "100002000010"), so the friend shop has more goods than one page holds.
		for (int i = 10; i < 27; i++) {
			// Cloning keeps the new id on the copy; putting it on goods 9 itself would rename the
			// original.
			JSONObject g = (JSONObject) goods.getJSONObject(9).clone();
			g.put("id", "1000020000" + i);
			goods.add(g);
		}
		ActivityMain main = league("100001", "111111").get();
		waitUntil(() -> shops(main).equals(asList("100002")));
		ListView list = (ListView) main.findViewById(R.id.listView);
		list.performItemClick(list.getChildAt(0), 0, 0);
		ActivityLeagueGoods screen = open(ActivityLeagueGoods.class, nextStarted(main));
		assertEquals("和玉堂", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
		GridView grid = (GridView) screen.findViewById(R.id.list_home);
		// The first page stops at 15 even though more goods exist.
		waitUntil(() -> grid.getCount() == 15);
		String unshared = goods.getJSONObject(8).getString("name");
		// Marking goods 8 unshared on the server means the refreshed first page leaves it out and
		// still fills 15 rows with the next goods.
		goods.getJSONObject(8).put("isShare", "0");
		DiscoverTest.pull(screen, R.id.swipeLayout1);
		waitUntil(() -> grid.getCount() == 15 && !DiscoverTest.names(grid).contains(unshared));
		// Both steps run while the server holds its answers, so the tap arrives while the next
		// page is still on its way.
		whileServerBusy(() -> {
			DiscoverTest.scrollToEnd(grid);
			tap(screen, R.id.date); // dropped: the next page is on its way
		});
		// 19 shows the second page was added below the first 15.
		waitUntil(() -> grid.getCount() == 19);

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		ActivityDetailGoods detail = open(ActivityDetailGoods.class, nextStarted(screen));
		// The detail screen of a friend shop's goods shows that shop's company name and shopkeeper
		// phone.
		assertEquals("和玉堂珠宝行", ((TextView) detail.findViewById(R.id.tv_companyname_value)).getText().toString());
		assertEquals("13800000002", ((TextView) detail.findViewById(R.id.tv_shopkeeperphone_value)).getText().toString());
	}

	@Test
	public void leavingTheHomeScreenBeforeItsListsAnswerEndsQuietly() throws InterruptedException {
		Intent home = loggedIn("100001", "111111");
		// The home screen is created and torn down while the server is busy, so its list requests
		// only answer after it is destroyed.
		whileServerBusy(() -> Robolectric.buildActivity(ActivityMain.class, home).setup().pause().stop().destroy());
		requestsDone();
		// The test passes if those late answers throw nothing; a toast starting with 更新了 shows an
		// answer still reached the app.
		waitUntil(() -> toast() != null && toast().startsWith("更新了"));
	}

	@Test
	public void longPressDeletesFriendShopsHereAndOnTheServer() {
		// Shop 100001's friends become 100002, 100003 and 200001, so deleting rows 0 and 2 must
		// leave only 100003.
		shop("100001").getJSONArray("friends").addAll(asList("100003", "200001"));
		ActivityMain main = league("100001", "111111").get();
		waitUntil(() -> shops(main).size() == 3);
		ListView list = (ListView) main.findViewById(R.id.listView);
		whileServerBusy(() -> { // the first and the last row, both before either answers
			for (int row : new int[] { 0, 2 }) {
				// The long-press menu appears as an AlertDialog whose first item is the delete
				// entry.
				list.showContextMenuForChild(list.getChildAt(row));
				AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
				assertEquals("删除该联盟", ((MenuItem) menu.getListView().getAdapter().getItem(0)).getTitle().toString());
				shadowOf(menu).clickOnItem(0);
			}
		});
		waitUntil(() -> shops(main).size() == 1);
		assertEquals("删除成功", toast());
		assertEquals(asList("100003"), shops(main));
		// The server's list must match the screen, so each delete removed its own shop even though
		// both were sent before either answer.
		assertEquals(asList("100003"), shop("100001").getJSONArray("friends"));
	}

	@Test
	public void addingShopsIsFreeUpToFiveFriendsThenCostsTwentyPoints() {
		ActivityController<ActivityMain> home = league("100003", "333333");
		ActivityMain main = home.get();
		// Shop 100003 starts with no friend shops, so the empty-list prompt shows.
		waitUntil(() -> ((TextView) main.findViewById(R.id.not_net_text)).getText().toString().startsWith("您还没有添加联盟店铺"));
		ActivityLeagueAdd screen = addScreen(main);
		// An empty number and a number in the 100001 to 100100 test range are refused at once with
		// a toast.
		assertEquals(main.getString(R.string.check_friend_shopnum_noempty), add(screen, ""));
		assertEquals("该联盟店铺号为开发测试内部使用账号，不能添加", add(screen, "100002"));
		add(screen, "200001");
		waitUntil(() -> "成功".equals(toast()));
		// A successful add closes the add screen.
		assertTrue(screen.isFinishing());
		home.pause().resume();
		waitUntil(() -> shops(main).equals(asList("200001")));
		assertEquals(10, shop("100003").getIntValue("points"));

		JSONArray friends = shop("100001").getJSONArray("friends");
		// Together with 100002 this gives shop 100001 five friends (1 + 4), the number after which
		// an add costs points. Each new number gets a clone of shop 100003's record.
		for (String n : new String[] { "100003", "300001", "300002", "300003" }) {
			JSONObject s = (JSONObject) shop("100003").clone();
			s.put("number", n);
			SERVER.state().getJSONObject("shops").put(n, s);
			friends.add(n);
		}
		// A fresh login as 100001 so the list loads the five friends.
		home = league("100001", "111111");
		ActivityMain main2 = home.get();
		waitUntil(() -> shops(main2).size() == 5);
		screen = addScreen(main2);
		add(screen, "200001");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(confirm).getMessage().toString().contains("需要扣除积分：20分"));
		// Confirming the charge sends the add; the list then grows from 5 to 6.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "成功".equals(toast()));
		home.pause().resume();
		waitUntil(() -> shops(main2).size() == 6);
		// Checks shop 100001's points after the 20-point charge.
		assertEquals(100, shop("100001").getIntValue("points"));
	}

	@Test
	public void shopNumbersOutsideTheRangeTheTestRangeAndTheOwnShopAreRefusedBeforeAnyRequest() {
		ActivityMain main = league("200001", "444444").get();
		waitUntil(() -> "0".equals(ActivityMain.friendCount)); // not an earlier test's count, which may cost points
		ActivityLeagueAdd screen = addScreen(main);
		String test = "该联盟店铺号为开发测试内部使用账号，不能添加", none = "输入的店铺号不存在，请重新输入";
		// 100001 and 100100 are both ends of the test range, so both give the test-range refusal.
		assertEquals(test, add(screen, "100001"));
		assertEquals(test, add(screen, "100100"));
		// 100000 is below the range, and 1000000 has seven digits; both count as nonexistent.
		assertEquals(none, add(screen, "100000"));
		assertEquals(none, add(screen, "1000000"));
		assertEquals("不能添加自己店铺为联盟", add(screen, "200001"));
		// None of the refused numbers reached the server, which shows no friend for 200001.
		assertTrue(shop("200001").getJSONArray("friends").isEmpty());
		// 100101 and 999999 are the smallest and largest numbers that pass the local checks; they
		// reach the server, which has no such shops and answers 店铺不存在.
		for (String valid : new String[] { "100101", "999999" }) {
			add(screen, valid);
			waitUntil(() -> "店铺不存在".equals(toast()));
		}
		assertFalse(screen.isFinishing());
	}
}
