/*
 * Supplies a four-page view pager in which positions 0 to 2 are MainFragment pages and position 3
 * is a HotCmtFragment, all fed from one shared MainViewPagerData. Every fragment that getItem or
 * instantiateItem hands out is cached by position in a SparseArray, so notifyDataSetChanged and
 * notifyHotCmtIsShow can reach the live pages. setData only swaps the stored reference, and later
 * getItem or instantiateItem calls pass it to the pages.
 */
package com.norveza.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.norveza.beans.MainViewPagerData;

public class MainFragmentAdapter extends FragmentPagerAdapter {
	private MainViewPagerData data;
	/**
	 * Position-keyed cache of the fragments in use; a position that has never been instantiated
	 * has no entry, so get returns null for it.
	 */
	private SparseArray<Fragment> map;
	
	
	
	public void setData(MainViewPagerData data) {
		this.data = data;
	}

	public MainFragmentAdapter(FragmentManager fm, MainViewPagerData data) {
		super(fm);
		this.data = data;
		map = new SparseArray<Fragment>();
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Refreshes each main page that exists and skips positions not yet created.
		for(int i=0; i<3; i++) {
			MainFragment main = (MainFragment) map.get(i);
			if(main != null) {
				main.notifyDataSetChanged();
			}
		}
		// The size reaches 4 only once every position from 0 to 3 holds an entry.
		if(map.size() == 4) {
			((HotCmtFragment) map.get(3)).notifyDataSetChanged();
		}
	}

	public void notifyHotCmtIsShow(boolean isShow) {
		HotCmtFragment hotCmt = (HotCmtFragment) map.get(3);
		if(hotCmt != null) {
			hotCmt.setShow(isShow);
		}
	}
	
	@Override
	public Fragment getItem(int position) {
		// Page p gets the one-based index p+1, so position 0 receives 1 and position 2 receives 3.
		if(position<3) {
			if(map.get(position) == null) {
				map.put(position,new MainFragment());
			}
			((MainFragment) map.get(position)).setInfo(position+1, data);
		} else if(position<4) {
			if(map.get(position) == null) {
				map.put(position,new HotCmtFragment());
			}
			((HotCmtFragment) map.get(position)).notifyDataSetChanged();
		}
		return map.get(position);
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = null;
		try {
			// The base class returns the fragment the FragmentManager already holds for this slot,
			// such as a restored one, or otherwise calls getItem; any exception leaves fragment
			// null, and a new page is built below.
			fragment = (Fragment)super.instantiateItem(container, position);
		} catch (Exception e) {
		}
		if(fragment == null) {
			if(position<3) {
				fragment = new MainFragment();
			} else if(position==3) {
				fragment = new HotCmtFragment();
			}
		}
		
		// Overwrites the cache so that notifications reach the fragment actually shown, which may
		// differ from the one getItem created.
		map.put(position, fragment);
		
		if(position<3) {
			((MainFragment) fragment).setInfo(position+1, data);
		} else if(position==3) {
			((HotCmtFragment) fragment).setInfo(data);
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
	
	
}
