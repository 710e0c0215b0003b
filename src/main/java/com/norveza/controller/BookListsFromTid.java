/*
 * Shows the book lists filed under one tag, named by the tagId and tagName extras, and grows the
 * list page by page from the footer. loadPage restarts at page one. activityLogicForward fetches
 * that page into list or records err, with a separate message for an empty result.
 * activityInitData runs after it and builds the title, adapter and footer, or reports the problem.
 * addList loads the following page on a background thread and appends it on the UI thread, sharing
 * list, myAdapter and currentPageIndex with the reload path.
 */
package com.norveza.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.adapter.BookListAdapter;
import com.norveza.app.BookListsFromTidApp;
import com.norveza.base.ActivityBase;
import com.norveza.beans.BookListInfo;
import com.norveza.common.ErrorInfo;
import com.norveza.common.PVCount;
import com.norveza.common.Urls;
import com.norveza.view.MyFooter;
import com.norveza.view.MyFooter.MyFooterListener;

import java.io.IOException;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * 通过标签id查询书单列表
 *
 */
public class BookListsFromTid extends ActivityBase implements OnClickListener,
		OnItemClickListener {

	/**
	 * Simple class name of the launching screen, taken from the fromClassName extra. It is only
	 * compared against Search in onItemClick.
	 */
	private String fromClass;

	private List<BookListInfo> list;
	private List<BookListInfo> list_pre;
	private ListView lv;
	private String err;
	private MyFooter footView;
	private int currentPageIndex;
	// 书单总数量
	private int totalCount = 0;

	private String tagId;
	private String tagName;

	private BookListAdapter myAdapter;
	private BookListsFromTidApp app;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_booklists);
		tagId = getIntent().getStringExtra("tagId");
		tagName = getIntent().getStringExtra("tagName");
		fromClass = getIntent().getStringExtra("fromClassName");
		app = new BookListsFromTidApp();
		setListView();
		findViewById(R.id.btn_booklists_back).setOnClickListener(this);
		loadPage();
	}

	private void setListView() {
		lv = (ListView) findViewById(R.id.lv_booklists);
		footView = new MyFooter(lv);
		footView.setMyFooterListener(new MyFooterListener() {
			public void reload() {
				loadPage();
			}
			public void loadNext() {
				addList();
			}
			public boolean hasNext() {
				// True while the reported total exceeds the rows held by the adapter. For example,
				// totalCount 45 with 20 rows loaded keeps the footer offering more.
				return totalCount > myAdapter.getCount();
			}
		});
		footView.setBackground((byte) 3);
		lv.addFooterView(footView);

	}

	@Override
	public void loadPage() {
		currentPageIndex = 1;
		findViewById(R.id.include_loading).setVisibility(View.VISIBLE);
		super.loadPage();
	}

	@Override
	public void activityLogicForward() {
		list_pre = list;
		try {
			// Only the tag and the page number are sent, and no page size is passed.
			list = app.getInfos(this, Urls.getBookMapTagItemUrl(
					new String[] { tagId, String.valueOf(currentPageIndex) }),
					app.getHandler());
			// A successful but empty response gets the empty-list message, so activityInitData can
			// tell it apart from a network or parse failure.
			if (!(list != null && list.size() > 0)) {
				err = getResources().getString(R.string.err_empty_booklisttid);
			}
		} catch (IOException e) {
			list = null;
			err = getResources().getString(R.string.err_ioexception);
		} catch (SAXException e) {
			list = null;
			err = ErrorInfo.getInstance(this).getError(604, e);
		}
	}

	@Override
	public void activityInitData() {
		if (list != null && list.size() > 0) {
			// The total is parsed from the first row. A non-numeric value makes parseInt throw
			// NumberFormatException.
			totalCount = Integer.parseInt(list.get(0).getTotalCount());
			((TextView) findViewById(R.id.txt_booklists_title))
					.setText(tagName + "(书单 " + totalCount + ")");
			// The footer may already be attached from setListView, and this check keeps a reload
			// from adding a second one.
			if (lv.getFooterViewsCount() == 0) {
				lv.addFooterView(footView);
			}
			myAdapter = new BookListAdapter(this, list);
			lv.setAdapter(myAdapter);
			lv.setOnItemClickListener(this);

			footView.setType(2);
		} else {
			((TextView) findViewById(R.id.txt_booklists_title))
					.setText(tagName + "(书单0)");
			// Restores the list the current adapter was built from, so onItemClick and addList
			// keep working on the rows still on screen.
			list = list_pre;
			showMsg(err);
			// The retry panel appears only when nothing was loaded before and the cause is not an
			// empty result. An empty tag just gets the message.
			if (list_pre == null && !getResources().getString(

			R.string.err_empty_booklisttid).equals(err)) {
				findViewById(R.id.include_error).setVisibility(View.VISIBLE);
				findViewById(R.id.retry).setOnClickListener(
						new OnClickListener() {
							public void onClick(View v) {
								findViewById(R.id.include_error).setVisibility(
										View.GONE);
								loadPage();
							}
						});
			}
		}
		findViewById(R.id.include_loading).setVisibility(View.GONE);

	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent_bl = new Intent(this, BookListItem.class);
		intent_bl.putExtra("booklistId", list.get(position).getId());
		intent_bl.putExtra("bookName", list.get(position).getBookName());
		startActivity(intent_bl, this);

		// The click is counted only when the screen was opened from Search. A missing extra counts
		// nothing.
		if (!TextUtils.isEmpty(fromClass)
				&& fromClass.equals(Search.class.getSimpleName())) {
			// 从搜索进入时统计点击数
			PVCount.setPV(getApplicationContext(), 89);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_booklists_back:
			finish();
			break;
		}
	}

	/**
	 * Fetches page currentPageIndex + 1 and advances the index only once the rows are appended, so
	 * a failed fetch is retried with the same page number.
	 */
	private void addList() {
		footView.setType(1);
		footView.setLoading(true);
		new Thread() {
			@Override
			public void run() {
				List<BookListInfo> list_add_temp = null;
				try {
					list_add_temp = app.getInfos(BookListsFromTid.this,
							Urls.getBookMapTagItemUrl(new String[] { tagId,
									String.valueOf(currentPageIndex + 1) }), app
									.getHandler());
				} catch (final Exception e) {
					// Reports the failure on the UI thread unless the activity is finishing.
					// Unexpected exception types fall back to code 611.
					runOnUiThread(new Runnable() {

						public void run() {
							if (!isFinishing()) {
								String err;
								if (e instanceof SAXException) {
									err = ErrorInfo.getInstance(
											BookListsFromTid.this).getError(604,
											(SAXException) e);
								} else if (e instanceof IOException) {
									err = getResources().getString(
											R.string.err_ioexception);
								} else {
									err = ErrorInfo.getInstance(
											BookListsFromTid.this).getError(611,
											null);
								}
								showMsg(err);
							}
						}
					});
				}
				final List<BookListInfo> list_add = list_add_temp;
				// Runs after any error message and always takes the footer out of its loading
				// state. Nothing is appended when either list is null.
				runOnUiThread(new Runnable() {

					public void run() {
						if (list != null && list_add != null) {
							list.addAll(list_add);
							myAdapter.notifyDataSetChanged();
							currentPageIndex++;
						}
						footView.setLoading(false);
						footView.setType(2);
					}
				});
			}
		}.start();
	}
}
