/*
 * Supplies four shelf pages by position: a ShelfBookMark, a ShelfBookBag, a ShelfScanNew and a
 * ShelfCollection. Pages are built by createItem and cached in a SparseArray keyed by position, so
 * notifyOnPageSelected can reach the live fragment. The host activity is kept only for the
 * application context used to record page views.
 */
package com.norveza.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.norveza.base.FragmentActivityBase;
import com.norveza.common.PVCount;

public class Shelf2FragmentPagerAdapter extends FragmentPagerAdapter{
	private SparseArray<Fragment> map;
	private FragmentActivityBase context;
	
	public Shelf2FragmentPagerAdapter(FragmentManager fm,FragmentActivityBase context) {
		super(fm);
		this.context = context;
		map = new SparseArray<Fragment>();
	}
	@Override
	public Fragment getItem(int position) {
		// Builds a page only when the cache misses, so repeated calls return the same instance.
		if(map.get(position)==null){
			map.put(position, createItem(position));
		}
		return map.get(position);
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = null;
		try {
			fragment = (Fragment)super.instantiateItem(container, position);
		} catch (Exception e) {
		}
		// Falls back to a fresh page when the FragmentManager has none or the base call threw.
		if(fragment == null) {
			fragment = createItem(position);
		}
		map.put(position, fragment);
		return fragment;
	}
	private Fragment createItem(int position){
		Fragment fragment = null;
		// A position outside 0 to 3 matches no case, so null is returned.
		switch(position){
			case 0:
				fragment = new ShelfBookMark();
				break;
			case 1:
				fragment = new ShelfBookBag();
				break;
			case 2:
				fragment = new ShelfScanNew();
				break;
			case 3:
				fragment = new ShelfCollection();
				break;
		}
		return fragment;
	}
	@Override
	public int getCount() {
		return 4;
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return null;
	}
	public void notifyOnPageSelected(int position){
		switch(position){
			case 0:
				// Only page 0 reacts, and only when its cached fragment is a ShelfBookMark.
				Fragment fragment = map.get(position);
				if(fragment != null){
					if(fragment instanceof ShelfBookMark){
						((ShelfBookMark)fragment).onPageSelected();
					}
				}
				break;
			case 2:
				// Selecting page 2 records a page view through PVCount with code 512.
				PVCount.setPV(context.getApplicationContext(),512);
				break;
			default:
				break;
		}
	}
}
