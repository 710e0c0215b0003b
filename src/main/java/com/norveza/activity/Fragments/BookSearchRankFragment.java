/*
 * Shows the main ranking list in pages of twenty, requesting fresh data from a
 * BookSearchController each time initViews runs and caching it under its own key. onResult resets
 * paging, tags the first three books, saves the list and posts message 2 to listener; failures
 * post message 1, and an empty cache posts message 3. allBooks holds every book, and pageBooks
 * holds the rows shown so far, extended one page per loadPage call. initViews assigns the views
 * that loadPage, addFooter, refresh and startLoading use, so it must run before them.
 */
package com.norveza.activity.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norveza.activity.BookSearchParentActivity;
import com.norveza.activity.adapter.BookSearchRankAdapter;
import com.norveza.activity.viewport.FooterView;
import com.norveza.activity.viewport.SearchListView;
import com.norveza.callback.OnResultListener;
import com.norveza.common.BookListStore;
import com.norveza.common.ListenerHandler;
import com.norveza.common.util.FileUtils;
import com.norveza.common.util.Logger;
import com.norveza.controller.BookSearchController;
import com.norveza.controller.MainManager;
import com.norveza.cont3.R;
import com.norveza.database.model.BookInfo;
import com.norveza.book.data.SearchRecommendInfo;
import com.norveza.domain.params.DomainTag;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BookSearchRankFragment extends FragmentBase implements
		android.view.View.OnClickListener, OnResultListener, DomainTag {
	private final String tag = "BookSearchRankFragment";
	private BookSearchController rankController;
	private View rootView;
	/** 列表控件 */
	private SearchListView listView;
	/** adapter **/
	private BookSearchRankAdapter adapter;
	/*** 加载提示图 */
	LinearLayout loadingView;
	/** 错误提示图 */
	View errorView;
	/** 没有搜索结果提示 */
	private LinearLayout emptyView;
	/** 底部提示 **/
	FooterView footerView;
	/** 接收消息 **/
	ListenerHandler listener = new BookSearchRankHandler(this, this);
	/** 全部的书 **/
	List<BookInfo> allBooks = new ArrayList<BookInfo>();
	/** 每页显示的书本 **/
	private final int pageSize = 20;
	/** 当前页码 **/
	int page = 0;
	/** 当前页要显示的数据 **/
	List<BookInfo> pageBooks = new ArrayList<BookInfo>();
	/** 所属activity **/
	BookSearchParentActivity parentActivity;

	/**
	 * 加载页面数据
	 */
	final void loadPage(int page) {

		// Appends indices page*20 up to just before (page+1)*20, capped at allBooks.size(); page 0
		// of 12 books adds indices 0 to 11. Earlier pages stay in pageBooks unless the caller
		// cleared it.
		for (int index = page * pageSize; index < (page + 1) * pageSize
				&& index < allBooks.size(); index++) {
			BookInfo book = allBooks.get(index);
			pageBooks.add(book);
		}
		// With the whole list shown, an attached footer switches to the all-loaded text on a
		// transparent background.
		if (pageBooks.size() >= allBooks.size()) {
			if (listView.getFooterViewsCount() > 0) {
				footerView.findViewById(R.id.footer_show_dialog).setVisibility(
						View.GONE);
				footerView.findViewById(R.id.footer_back).setVisibility(
						View.VISIBLE);
				footerView.findViewById(R.id.footer_back).setBackgroundColor(
						getResources().getColor(android.R.color.transparent));
				((TextView) footerView.findViewById(R.id.footer_content))
						.setText("已加载全部");
			}

		}
		// A null adapter is created and bound to the current list view; otherwise it gets
		// pageBooks again and the footer shows footer_back.
		if (adapter == null) {
			adapter = new BookSearchRankAdapter(parentActivity);
			adapter.setBooks(pageBooks);
			listView.setAdapter(adapter);
		} else {
			adapter.setBooks(pageBooks);
			footerView.findViewById(R.id.footer_back).setVisibility(
					View.VISIBLE);
			footerView.findViewById(R.id.footer_show_dialog).setVisibility(
					View.GONE);
		}
		// The empty view shows only when pageBooks is empty; loading and error are hidden in every
		// case.
		if (pageBooks == null || pageBooks.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);

	}

	/**
	 * 读取缓存的书单，没有缓存时通知加载
	 */
	static void loadCachedBooks(BookSearchRankFragment fragment) {
		BookListStore.getInstance();
		BookListStore.getInstance();
		// allBooks is replaced by the list cached under this fragment's key; if it has books, the
		// current page is shown after clearing pageBooks.
		fragment.allBooks = BookListStore
				.loadBooks("MBOOKSEARCHRANKLOCALDATANAME");
		if (fragment.allBooks != null && fragment.allBooks.size() != 0) {
			fragment.addFooter();
			fragment.pageBooks.clear();
			fragment.loadPage(fragment.page);
		} else {
			// An empty list replaces a null or empty cache result so later size checks work, then
			// message 3 is posted.
			fragment.allBooks = new ArrayList<BookInfo>();
			fragment.listener.sendEmptyMessage(3);
		}
	}

	final void addFooter() {
		// Adds the footer once, and only beyond one page: 21 books get it, 20 do not.
		if (listView.getFooterViewsCount() == 0 && allBooks.size() > pageSize) {
			listView.addFooterView(footerView);
		}
	}

	/**
	 * 开始加载排行榜数据
	 */
	private void startLoading() {
		// These views are used without null checks, so initViews must have assigned them; the
		// empty and error views are cleared before loading shows.
		emptyView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		// The result reaches onResult, because onCreateView set this fragment as the controller's
		// listener.
		rankController.dispatchMessage(0, "rank", "1");
	}

	@Override
	public final void onShow() {

		// Unlike loadCachedBooks and initViews, showing the fragment starts no request.
		super.onShow();
	}

	@Override
	public final void onResult(int taskId, Object objValue) {
		// Task id -1 carries a SearchRecommendInfo; any other id is logged and posts message 1.
		switch (taskId) {
		case -1:

			SearchRecommendInfo info = (SearchRecommendInfo) objValue;
			List<BookInfo> rg = info.getBooksList();
			// An empty or missing result keeps the previous list and cache, while message 2 is
			// still posted.
			if (rg != null && rg.size() > 0) {
				allBooks.clear();
				pageBooks.clear();
				// page returns to 0 so the new list is shown from its first page.
				page = 0;
				// Source ids "1", "2" and "3" go to the first three books and an empty id to the
				// rest.
				for (int i = 0; i < rg.size(); i++) {
					BookInfo bookInfo = rg.get(i);
					if (i == 0) {
						bookInfo.setSourceId("1");
					} else if (i == 1) {
						bookInfo.setSourceId("2");
					} else if (i == 2) {
						bookInfo.setSourceId("3");
					} else {
						bookInfo.setSourceId("");
					}
					allBooks.add(bookInfo);
				}
				// 缓存书单。
				BookListStore.getInstance();
				BookListStore.getInstance();
				// Stored under the key loadCachedBooks reads back.
				BookListStore.saveBooks(allBooks,
						"MBOOKSEARCHRANKLOCALDATANAME");
			}
			listener.sendEmptyMessage(2);
			break;

		default:
			Logger.e(tag, "加载失败。。。");
			listener.sendEmptyMessage(1);
			break;
		}
	}

	public final void initViews() {

		listView = (SearchListView) rootView
				.findViewById(R.id.search_rankinglist);
		// Clearing the adapter makes the next loadPage create one and bind it to this newly found
		// list view.
		adapter = null;
		footerView = new FooterView(parentActivity);
		errorView = rootView.findViewById(R.id.include_error);
		loadingView = (LinearLayout) rootView.findViewById(R.id.include_loading);
		errorView.findViewById(R.id.retry).setOnClickListener(this);
		emptyView = (LinearLayout) rootView.findViewById(R.id.nodata_layout);
		listView.setOnItemClickListener(new BookSearchRankItemClickListener(
				this, (byte) 0));
		listView.setOnScrollListener(new BookSearchRankScrollListener(this, (byte) 0));
		listView.setViewportListener(new BookSearchRankViewportListener(this));

		// Each initViews call starts a new request, after all views and listeners are in place.
		startLoading();
		MobclickAgent.onEvent(parentActivity, "189");
	}

	public final void refresh() {
		// Adds the footer if the list exceeds one page, then appends the current page.
		addFooter();
		loadPage(page);
	}

	@Override
	public void onAttach(Activity activity) {
		// Keeps the first attached activity; the host must be a BookSearchParentActivity for the
		// cast.
		if (parentActivity == null) {
			parentActivity = (BookSearchParentActivity) activity;
		}

		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {

		int e_id = v.getId();
		switch (e_id) {
		case R.id.retry:
			// Retry fetches only when FileUtils reports a network; otherwise nothing happens.
			if (FileUtils.isNetworkAvailable(parentActivity)) {
				startLoading();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MainManager.getInstance();
		// parentActivity is set by onAttach beforehand. The controller is wired even when the
		// missing container makes this return null.
		rankController = (BookSearchController) MainManager.create(
				5, parentActivity);

		rankController.setListener(this);
		if (container == null) {
			return null;
		}
		if (inflater == null) {
			inflater = LayoutInflater.from(parentActivity);
		}
		if (savedInstanceState == null) {
			savedInstanceState = getArguments();
		}
		rootView = inflater.inflate(R.layout.book_search_rank_content,
				container, false);
		// Message 0 is queued to listener only after rootView is assigned.
		listener.sendEmptyMessage(0);
		return rootView;
	}

	@Override
	public void onResume() {

		super.onResume();

	}

}
