/*
 * Lists the books for one keyword, given by the keywordId and keywordName extras, and opens a
 * book's cover page when a row is tapped. loadPage shows the loading panel and hides the error
 * panel. activityLogicForward restarts at page one and fetches it into list or sets err.
 * activityInitData relies on those fields to set the title and build the adapter, or to show the
 * error panel, which reloads when clicked. addList fetches the next page on a background thread
 * and appends it on the UI thread, so both paths share list, myAdapter and currentPageIndex.
 */
package com.norveza.controller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.norveza.adapter.MainAdapter;
import com.norveza.app.BooksFromKeyWrodApp;
import com.norveza.base.ActivityBase;
import com.norveza.beans.MainInfo;
import com.norveza.common.ErrorInfo;
import com.norveza.common.PVCount;
import com.norveza.common.Urls;
import com.norveza.database.OtherDatabaseHelper;
import com.norveza.view.MyFooter;
import com.norveza.view.MyFooter.MyFooterListener;
import com.norveza.view.NavTop;

import java.io.IOException;
import java.util.List;

import org.xml.sax.SAXException;

public class BooksFromKeyWord extends ActivityBase implements OnClickListener,
		OnItemClickListener {

	private String keywordName;
	private String keywordId;

	/**
	 * Number of pages the server reports for this keyword, read from the first row. It stays 0
	 * until the first successful load.
	 */
	private int pageCount = 0;
	private List<MainInfo> list;
	private int currentPageIndex;
	private ListView lv;
	private MyFooter footView;
	private MainAdapter myAdapter;

	private String err;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_booksfromkeyword);
		keywordId = getIntent().getStringExtra("keywordId");
		keywordName = getIntent().getStringExtra("keywordName");

		setView();

		loadPage();
	}

	@Override
	public void loadPage() {
		// runOnUiThread runs the block at once on the UI thread and posts it from any other
		// thread, so loadPage can be called from either.
		runOnUiThread(new Runnable() {
			public void run() {
				findViewById(R.id.include_loading).setVisibility(View.VISIBLE);
				findViewById(R.id.include_error).setVisibility(View.GONE);
			}
		});
		super.loadPage();
	}

	private void setView() {
		findViewById(R.id.include_error).setOnClickListener(this);

		lv = (ListView) findViewById(R.id.lv_booksfkw);

		// init footView
		footView = new MyFooter(lv);
		footView.setMyFooterListener(new MyFooterListener() {

			public void reload() {
				loadPage();
			}

			public void loadNext() {
				addList();
			}

			public boolean hasNext() {
				// Compares page counts, not rows. With pageCount 3, one more page is offered after
				// page 1 and after page 2, and none after page 3.
				return pageCount > currentPageIndex;
			}
		});
		footView.setBackground((byte) 3);
		lv.addFooterView(footView);

	}

	@Override
	public void activityLogicForward() {
		// The page is reset here rather than in loadPage, so every fetch through this method
		// starts from page one.
		currentPageIndex = 1;
		BooksFromKeyWrodApp booksFKW = new BooksFromKeyWrodApp();
		try {
			list = booksFKW.getInfos(this, Urls.getBooksFromKeyWordURL(
					keywordId, currentPageIndex), booksFKW.getHandler());
			if (!(list != null && list.size() > 0)) {
				err = getResources().getString(R.string.err_empty_bookskeyword);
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

		((NavTop) findViewById(R.id.navtop_booksfkw)).setTitle(keywordName);

		if (list != null && list.size() > 0) {
			// The page count is parsed from the first row's text. A non-numeric value makes
			// parseInt throw NumberFormatException.
			pageCount = Integer.parseInt(list.get(0).getPageCount());

			if (lv.getFooterViewsCount() == 0) {
				lv.addFooterView(footView);
			}

			// Whether the adapter shows images comes from the isshowlistimgs setting, which is
			// false when it was never stored.
			SharedPreferences setSp = getSharedPreferences("setting", MODE_PRIVATE);
			myAdapter = new MainAdapter(this, list, setSp.getBoolean(
					"isshowlistimgs", false));

			lv.setAdapter(myAdapter);
			lv.setOnItemClickListener(this);
			footView.setType(2);
		} else {
			// No earlier list is restored here. After a failure list is null or empty, so addList
			// appends nothing until a reload succeeds.
			findViewById(R.id.include_error).setVisibility(View.VISIBLE);
			showMsg(err);
		}
		findViewById(R.id.include_loading).setVisibility(View.GONE);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent_book = new Intent(BooksFromKeyWord.this, Book.class);
		intent_book.putExtra("action", Book.ACT_COVER);

		if ("1".equals(list.get(position).getCopyright())) {
			intent_book.putExtra("type", Book.TYPE_NET);
		} else {
			intent_book.putExtra("type", Book.TYPE_UNCR);
		}

		intent_book.putExtra("bookId", list.get(position).getId());
		intent_book.putExtra("bookName", list.get(position).getName());
		
		// 记录点击的书籍id
		OtherDatabaseHelper.insertClickCache(this, list.get(position).getId());
		
		startActivity(intent_book, this);

		PVCount.setPV(getApplicationContext(), 81);
	}

	// 加载下一页的小说
	private void addList() {
		footView.setType(1);
		footView.setLoading(true);
		new Thread() {
			public void run() {
				BooksFromKeyWrodApp app = new BooksFromKeyWrodApp();
				List<MainInfo> list_add_t = null;
				try {
					// Asks for currentPageIndex + 1. The index moves only after the rows are
					// appended, so a failed page is requested again next time.
					list_add_t = app.getInfos(BooksFromKeyWord.this, Urls
							.getBooksFromKeyWordURL(keywordId,
									currentPageIndex + 1), app.getHandler());
				} catch (final Exception e) {
					// Builds the message on the UI thread and drops it if the activity is
					// finishing. Exception types other than SAX or IO map to code 611.
					runOnUiThread(new Runnable() {
						public void run() {
							if (!isFinishing()) {
								String err;
								if (e instanceof SAXException) {
									err = ErrorInfo.getInstance(
											BooksFromKeyWord.this).getError(604,
											(SAXException) e);
								} else if (e instanceof IOException) {
									err = BooksFromKeyWord.this.getResources()
											.getString(R.string.err_ioexception);
								} else {
									err = ErrorInfo.getInstance(
											BooksFromKeyWord.this).getError(611,
											null);
								}
								showMsg(err);
							}
						}
					});
				}
				final List<MainInfo> list_add = list_add_t;
				// Runs after any error message and always returns the footer from its loading
				// state. Rows are appended only when both lists exist.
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

	protected void onResume() {
		// Redraws the rows each time the screen returns to the foreground once an adapter exists.
		// Before the first successful load there is nothing to refresh.
		if (myAdapter != null) {
			myAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_error:
			loadPage();
			break;// 刷新
		}
	}

}
