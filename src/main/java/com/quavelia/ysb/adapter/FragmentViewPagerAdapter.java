/*
 * ViewPager adapter for the four main tabs, whose fragments are created once along with the
 * adapter, and getItem always returns those same instances. When the pager drops a page,
 * destroyItem hides its fragment instead of removing it. instantiateItem lets the base class
 * attach or reuse the fragment and then shows it. Each tab therefore keeps its state while the
 * user swipes between tabs.
 */
package com.quavelia.ysb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.quavelia.ysb.FragmentDiscover;
import com.quavelia.ysb.FragmentHomeGoods;
import com.quavelia.ysb.FragmentLeague;
import com.quavelia.ysb.FragmentMine;

public class FragmentViewPagerAdapter extends FragmentPagerAdapter{
	
	private FragmentManager fm;
	public static final int TAB_COUNT = 4;
	
	private FragmentHomeGoods item1 = new FragmentHomeGoods();
	private FragmentLeague item2 = new FragmentLeague();
	private FragmentDiscover item3 = new FragmentDiscover();
	private FragmentMine item4 = new FragmentMine();
	
	/**
	 * Array order matches the positions in getItem and is indexed directly by destroyItem.
	 */
	Fragment[] list = { item1,  item2, item3, item4};
	public FragmentViewPagerAdapter(FragmentManager fm) {
		super(fm);
		this.fm = fm;
		
	}
	
	public FragmentHomeGoods getItem1() {
		return item1;
	}

	public FragmentLeague getItem2() {
		return item2;
	}
	@Override
	public Fragment getItem(int position) {
		Fragment item = null;
		
		switch (position) {
		case 0:
			item = item1;
			break;
			
		case 1:
			item = item2;
			break;
		case 2:
			item = item3;
			break;
		case 3:
			item = item4;
			break;

		// Positions outside 0 to 3 return null; getCount keeps the pager within that range.
		default:
			break;
		}
		return item;
	}

	@Override
	public int getCount() {
		return TAB_COUNT;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The super method is not called, so the fragment stays added to the FragmentManager in a
		// hidden state.
		Fragment fragment = list[position];
	      // 只隐藏，不销毁fragment
	      fm.beginTransaction().hide(fragment).commit();
	}
	@Override
	public Fragment instantiateItem(ViewGroup container, int position) {
		// The base class reuses a fragment already added under this page's tag, or calls getItem
		// and adds it.
		Fragment f=(Fragment) super.instantiateItem(container, position);
		
		  // Showing here undoes the hide from destroyItem when the page comes back.
		  fm.beginTransaction().show(f).commit();
		  
		return f;
	}
}
