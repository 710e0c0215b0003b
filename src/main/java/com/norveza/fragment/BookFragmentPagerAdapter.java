/*
 * Supplies the pages of the book activity's pager: three when book.getType() is 2, four otherwise.
 * Type 2 gets cover, BookCatalogUnCR and BookComment. Other types get cover, BookCatalog (type 0)
 * or BookCatalogBag, then BookDown and BookComment. Every page receives bookId as an argument.
 * Fragments are cached by position so that page-selection and activity-result notifications reach
 * them.
 */
package com.norveza.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.norveza.base.FragmentBase;
import com.norveza.common.Util;
import com.norveza.controller.Book;
import com.norveza.controller.BookCatalog;
import com.norveza.controller.BookCatalogBag;
import com.norveza.controller.BookCatalogUnCR;
import com.norveza.controller.BookComment;
import com.norveza.controller.BookCover;
import com.norveza.controller.BookDown;
import com.sq.sdk.log.Log4an;

public class BookFragmentPagerAdapter extends FragmentPagerAdapter {

	private Book book;
	private SparseArray<Fragment> map;

	public BookFragmentPagerAdapter(FragmentManager fm, Book book) {
		super(fm);
		this.book = book;
		map = new SparseArray<Fragment>();
	}

	/**
	 * Creates a fragment once per position and caches it.
	 */
	@Override
	public Fragment getItem(int position) {
		if (map.get(position) == null) {
			map.put(position, createItem(position));
		}
		return map.get(position);
	}

	/**
	 * The superclass may return a fragment the FragmentManager restored. That instance replaces
	 * the cache entry, so notifications reach the fragment actually shown. If it throws or returns
	 * null, a new fragment is built.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = null;
		try {
			fragment = (Fragment) super.instantiateItem(container, position);
		} catch (Exception e) {
		}
		if (fragment == null) {
			fragment = createItem(position);
		}

		map.put(position, fragment);
		return fragment;
	}

	private Fragment createItem(int position) {
		Log4an.e("type", "createItem() position=" + position);
		Fragment fragment = null;
		Bundle bundle = new Bundle();
		bundle.putString("bookId", book.getBookId());
		switch (position) {
		case 0:
			fragment = new BookCover();
			bundle.putInt("type", book.getType());
			bundle.putString("fileName", book.getFileName());
			break;
		case 1:
			if (book.getType() == 2) {
				fragment = new BookCatalogUnCR();
			} else if (book.getType() == 0) {
				fragment = new BookCatalog();
			}
			else {
				fragment = new BookCatalogBag();
				bundle.putString("fileName", book.getFileName());
				bundle.putString("bookName", book.getBookName());
			}
			break;
		case 2:
			Log4an.e("type", "getType:" + book.getType());
			if (book.getType() == 2) {
				fragment = new BookComment();
			} else {
				fragment = new BookDown();
			}
			break;
		// Type 2 books have no fourth page. getCount stops at 3 for them, so only other types
		// reach this case.
		case 3:
			if (book.getType() != 2)
				fragment = new BookComment();
			break;
		}
		// Positions outside the cases yield null without arguments.
		if (fragment != null) {
			fragment.setArguments(bundle);
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return book.getType() == 2 ? 3 : 4;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return null;
	}

	/**
	 * Records the position on the book and hides the keyboard before notifying the page. Pages
	 * that were never cached are skipped, and each cached page must be a FragmentBase.
	 */
	public void notifyOnPageSelected(int position) {
		book.setCurPosition(position);
		Fragment fragment = map.get(position);
		if (fragment != null) {
			Util.inputMethodControl(book, false);
			((FragmentBase) fragment).onPageSelected();
		}
	}

	/**
	 * Only the cover page at position 0 receives forwarded activity results.
	 */
	public void notifyActivityResult(int requestCode, int resultCode, Intent data, int position) {
		Fragment fragment = map.get(position);
		if (fragment == null) {
			Log4an.e("zyc.BookFragmentPagerAdapter", "notifyActivityResult fragment is null");
		} else {
			switch (position) {
			case 0:
				((BookCover) fragment).onActivityResult(requestCode, resultCode, data);
				break;
			}
		}
	}

}
