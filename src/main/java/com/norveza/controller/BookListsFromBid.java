/*
 * Shows the book lists that contain one book, named by the bookId and bookName extras, thirty rows
 * per page, and adds more pages when the list footer asks for them. loadPage restarts at page one
 * and shows the loading panel. activityLogicForward fetches that page into list or sets err, and
 * activityInitData must run after it to turn those fields into the title, adapter and footer
 * state, or into an error. addList fetches the next page on its own thread and appends it on the
 * UI thread, so list, myAdapter and currentPageIndex are shared by both paths.
 */
package com.norveza.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.adapter.BookListAdapter;
import com.norveza.app.BookListsFromBidApp;
import com.norveza.base.ActivityBase;
import com.norveza.beans.BookListInfo;
import com.norveza.common.ErrorInfo;
import com.norveza.common.Urls;
import com.norveza.view.MyFooter;
import com.norveza.view.MyFooter.MyFooterListener;

import java.io.IOException;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * 根据书籍id查询书单列表
 */
public class BookListsFromBid extends ActivityBase implements OnClickListener,
		OnItemClickListener {

	private List<BookListInfo> list;
	/**
	 * Holds the list from before the latest fetch, so a failed reload can put the earlier rows
	 * back.
	 */
	private List<BookListInfo> list_pre;
	private ListView lv;
	private String err;
	private MyFooter footView;
	private int currentPageIndex;
	// 书单总数量
	private int totalCount = 0;

	private String bookId;
	private String bookName;

	private BookListAdapter myAdapter;
	private BookListsFromBidApp app;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_booklists);

		bookId = getIntent().getStringExtra("bookId");
		bookName = getIntent().getStringExtra("bookName");

		app = new BookListsFromBidApp();

		setListView();

		findViewById(R.id.btn_booklists_back).setOnClickListener(this);

		loadPage();
	}

	/**
	 * 设置列表参数及控件
	 */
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

			// More pages exist while the server's total exceeds the rows held by the adapter. With
			// totalCount 75 and two pages of 30 loaded, 75 > 60, so a third page is offered.
			public boolean hasNext() {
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

	public void activityLogicForward() {
		list_pre = list;
		try {

			// Requests page currentPageIndex with 30 rows. An IOException or SAXException leaves
			// list null and puts the matching message in err.
			list = app.getInfos(
					this,
					Urls.getBookMapListURL(new String[] { bookId,
							String.valueOf(currentPageIndex), "30" }), app
							.getHandler());
			err = null;
		} catch (IOException e) {
			list = null;
			err = getResources().getString(R.string.err_ioexception);
		} catch (SAXException e) {
			list = null;
			err = ErrorInfo.getInstance(this).getError(604, e);
		}
	}

	public void activityInitData() {
		if (list != null) {
			if (list.size() > 0) {
				// The total is read from the first row's text field, so each page is expected to
				// carry it. A non-numeric value makes parseInt throw NumberFormatException.
				totalCount = Integer.parseInt(list.get(0).getTotalCount());
				((TextView) findViewById(R.id.txt_booklists_title))
						.setText(bookName + "(书单 " + totalCount
								+ ")");

				// The footer was attached in setListView, and adding it only when none is present
				// keeps a reload from stacking a second one.
				if (lv.getFooterViewsCount() == 0) {
					lv.addFooterView(footView);
				}

				myAdapter = new BookListAdapter(this, list);
				lv.setAdapter(myAdapter);
				lv.setOnItemClickListener(this);

				footView.setType(2);
			} else {
				// A book with no lists closes this screen instead of showing an empty one.
				showMsg(bookName + "相关书单0个");
				finish();
			}
		} else {
			// On failure list goes back to the data the current adapter was built from, which
			// onItemClick indexes and addList extends. The error panel with its retry button
			// appears only when nothing had been loaded before.
			list = list_pre;
			showMsg(err);
			if (list_pre == null) {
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
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_booklists_back:
			finish();
			break;
		}
	}

	/**
	 * Requests currentPageIndex + 1 but increments the index only after the rows were appended on
	 * the UI thread. A failed request therefore leaves the index unchanged, and the same page is
	 * asked for next time.
	 */
	private void addList() {
		footView.setType(1);
		footView.setLoading(true);
		new Thread() {
			@Override
			public void run() {
				List<BookListInfo> list_add_temp = null;
				try {

					list_add_temp = app.getInfos(BookListsFromBid.this, Urls
							.getBookMapListURL(new String[] { bookId,

									String.valueOf(currentPageIndex + 1), "30" }), app
							.getHandler());
				} catch (final Exception e) {
					// The message is built on the UI thread and skipped if the activity is
					// finishing. Exceptions other than SAX or IO map to code 611.
					runOnUiThread(new Runnable() {
						public void run() {
							if (!isFinishing()) {
								String err;
								if (e instanceof SAXException) {
									err = ErrorInfo.getInstance(
											BookListsFromBid.this)
											.getError(604, (SAXException) e);
								} else if (e instanceof IOException) {
									err = getResources().getString(
											R.string.err_ioexception);
								} else {
									err = ErrorInfo.getInstance(
											BookListsFromBid.this).getError(611,
											null);
								}
								showMsg(err);
							}
						}
					});
				}
				final List<BookListInfo> list_add = list_add_temp;
				// Posted after any error message, so the footer always leaves its loading state.
				// Rows are added only when both the current list and the new page exist.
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
