/*
 * Hosts a BookRecommendView, counts a page view on creation, and holds back the back key while the
 * view reports its guide as shown. onKeyDown records in flag that it swallowed a back press, and
 * onKeyUp uses that flag to swallow the matching release as well.
 */
package com.norveza.controller;

import android.os.Bundle;
import android.view.KeyEvent;

import com.norveza.base.ActivityBase;
import com.norveza.common.PVCount;
import com.norveza.view.BookRecommendView;

/**
 * 书籍推荐
 * 
 */
public class BookRecommend extends ActivityBase {

	private BookRecommendView view;
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bookrecommend);
		view = (BookRecommendView) findViewById(R.id.view);

		// 进入页面计数
		PVCount.setPV(getApplicationContext(), 177);
	}

	/*
	 * 引导显示时拦截返回键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning true without calling super consumes the press, and flag ties it to the
			// release handled in onKeyUp.
			if (view != null && view.isGuilderShown()) {
				flag = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Clearing flag here lets the next back press, once the guide is gone, reach the base
			// class normally.
			if (flag) {
				flag = false;
			} else {
				result = super.onKeyUp(keyCode, event);
			}
			break;

		default:
			result = super.onKeyUp(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	public void activityLogicForward() {

	}

	@Override
	public void activityInitData() {

	}
}
