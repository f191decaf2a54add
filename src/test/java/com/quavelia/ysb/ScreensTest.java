/*
 * Opens every screen class and dialog with the extras its callers pass, and checks that a layout
 * filled the content frame. The tabs are tapped first, and each must move the pager to its own
 * page. The detail screens get beans that fastjson converts from the test server's goods and shop
 * records, the same shape the app receives from the server.
 */
package com.quavelia.ysb;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.quavelia.ysb.bean.Goodslist;
import com.quavelia.ysb.bean.ShopInfo;
import com.quavelia.ysb.view.DlgEditHeadPhoto;
import com.quavelia.ysb.view.DlgSettingUpdate;
import com.quavelia.ysb.view.DlgUpdateVersion;
import com.quavelia.ysb.view.DlgVersionForce;

import org.junit.Test;

/** Every screen and dialog opens with the extras its callers give it, its layout inflated. */
public class ScreensTest extends AppTestBase {

	private static void shows(Activity screen) {
		// A child in android.R.id.content means setContentView ran.
		assertTrue(((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount() > 0);
	}

	private static void shows(Dialog dialog) {
		// The dialog builds its content when shown, so show comes before the lookup. dismiss then
		// closes it before the next check.
		dialog.show();
		assertTrue(((ViewGroup) dialog.findViewById(android.R.id.content)).getChildCount() > 0);
		dialog.dismiss();
	}

	@Test
	public void everyScreenOpens() {
		ActivityMain main = (ActivityMain) login("100001", "111111");
		int[] tabs = { R.id.item1, R.id.item2, R.id.item3, R.id.item4 };
		for (int i = 0; i < tabs.length; i++) {
			tap(main, tabs[i]);
			// Tab i must select pager page i.
			assertTrue(((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem() == i);
		}
		Goodslist goods = JSON.toJavaObject(SERVER.state().getJSONArray("goods").getJSONObject(0), Goodslist.class);
		ShopInfo shop = JSON.toJavaObject(SERVER.state().getJSONObject("shops").getJSONObject("100002"), ShopInfo.class);
		shows(open(ActivityDetailGoods.class, new Intent().putExtra("goodslist", goods).putExtra("type", "1")
				.putExtra("launch", "self_shop")));
		shows(open(ActivityDetailShop.class, new Intent().putExtra("shopInfo", shop)));
		shows(open(ActivityLeagueAdd.class, new Intent().putExtra("friendsCount", "1")));
		shows(open(ActivityLeagueGoods.class, new Intent().putExtra("shopInfo", shop).putExtra("from", "friendlist")));
		shows(open(ActivityLeagueGoods.class, new Intent().putExtra("from", "news")));
		shows(open(GoodsShopList.class, new Intent().putExtra("filteStr", "").putExtra("material", "翡翠")
				.putExtra("style", "手镯")));
		// These screens open with no extras at all.
		Class<?>[] plain = { ActivityFirst.class, ActivityShow.class, ActivityCMine.class, ActivityDetailSetting.class,
				ActivityCollectGoods.class, ActivityIntegral.class, ActivityRecord.class, ActivityChangePassword.class,
				ActivityChangePhone.class, OutTimeLogin.class, GoodsShop.class, ActivityAbout.class, ActivityJoin.class };
		for (Class<?> screen : plain) {
			// asSubclass is needed because the array holds Class<?>, while open takes an Activity
			// class.
			shows(open(screen.asSubclass(Activity.class)));
		}
		// The listener does nothing, since the check only inflates the dialog.
		shows(new DlgEditHeadPhoto(main, R.style.MyDialog, (View v) -> { }));
		shows(new DlgSettingUpdate(main, R.style.MyDialog, "1.0", "说明"));
		shows(new DlgUpdateVersion(main, R.style.MyDialog, "ysb.apk", "ysb.apk", "2.0", "说明"));
		shows(new DlgVersionForce(main, R.style.MyDialog, "ysb.apk", "ysb.apk", true, "2.0", "说明"));
	}
}
