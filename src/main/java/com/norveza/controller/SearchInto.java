/*
 * Shows keyword search results as two switchable tabs, books and authors, each with its own
 * ListView, adapter, footer, cached result list and page index, while type names the active tab. A
 * search from the bar, the editor action, retry or reSearch sets keyword and calls loadPage. Each
 * load is split into two callbacks: activityLogicForward fetches page 1 for the active tab and
 * records either an empty result or an error, and activityInitData builds the adapter or shows the
 * nothing or error page. When the footer asks for more, addList fetches the next page on a worker
 * thread and appends it on the UI thread. A suggestion popup follows the search bar text and
 * closes on scroll, touch, back and pause.
 */
package com.norveza.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.adapter.SearchIntoAuthorAdapter;
import com.norveza.adapter.SearchIntoBookAdapter;
import com.norveza.app.SearchIntoAuthorApp;
import com.norveza.app.SearchIntoBookApp;
import com.norveza.base.ActivityBase;
import com.norveza.beans.SearchIntoAuthorInfo;
import com.norveza.beans.SearchIntoBookInfo;
import com.norveza.common.ErrorInfo;
import com.norveza.common.PVCount;
import com.norveza.common.UcTools;
import com.norveza.common.Urls;
import com.norveza.common.Util;
import com.norveza.database.OtherDatabaseHelper;
import com.norveza.view.MyFooter;
import com.norveza.view.SearchPopupWindow;

import java.io.IOException;
import java.util.List;

import org.xml.sax.SAXException;

public class SearchInto extends ActivityBase implements View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {

	public static final int TYPE_BOOK = 1;
	public static final int TYPE_AUTHOR = 2;

	/**
	 * Results requested per page; hasNext compares the total count against the current page index
	 * times this value.
	 */
	private final int pagesize = 30;

	private MyFooter footer1;
	private MyFooter footer2;

	private ListView listView1;
	private ListView listView2;
	private SearchIntoBookAdapter bookAdapter;
	private SearchIntoAuthorAdapter authorAdapter;

	/**
	 * One-based count of pages loaded per tab; reset to 1 on every fresh search and raised only
	 * after an appended page arrives.
	 */
	private int currentPageIndex1;
	private int currentPageIndex2;
	private List<SearchIntoBookInfo> list_books;
	private List<SearchIntoAuthorInfo> list_authors;
	/**
	 * type holds "s_book" or "s_author" and picks the tab every branch works on; err keeps the
	 * last message set by activityLogicForward.
	 */
	private String keyword, type, err;
	/**
	 * Keyword the cached lists belong to; when activityInitData sees keyword differ from it, it
	 * drops the other tab's list so a later tab switch fetches anew.
	 */
	private String preKeyword;
	private float[] downXY = new float[2];

	private SearchPopupWindow searchPopupWindow;
	/**
	 * True while reSearch writes into the search bar, so the TextWatcher does not reopen the
	 * suggestion popup for text set by code.
	 */
	private boolean isSetEditTextString = false;

	/**
	 * Set true before each fetch and false when it throws, so an empty list shows the nothing page
	 * while a failure shows the error page.
	 */
	private boolean isNothing = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchinto);
		// getKeywordAndType fills keyword, type and the search bar before anything reads them, and
		// setFooters creates the lists and footers that activityInitData later fills.
		getKeywordAndType();
		bindleListener();
		setFooters();

		// A type other than these two strings leaves both lists and tab backgrounds as the layout
		// sets them.
		if ("s_book".equals(type)) {
			findViewById(R.id.search_into_lv1).setVisibility(View.VISIBLE);
			findViewById(R.id.search_into_lv2).setVisibility(View.GONE);
			setSelect(true);
			PVCount.setPV(getApplicationContext(), 91);
		} else if ("s_author".equals(type)) {
			findViewById(R.id.search_into_lv1).setVisibility(View.GONE);
			findViewById(R.id.search_into_lv2).setVisibility(View.VISIBLE);
			setSelect(false);
			PVCount.setPV(getApplicationContext(), 94);
		}

		searchPopupWindow = new SearchPopupWindow(this);

		EditText edit_searchbar = (EditText) findViewById(R.id.edit_searchbar);
		edit_searchbar.setOnClickListener(this);
		edit_searchbar.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s)) {
					findViewById(R.id.bt_clear_searchbar).setVisibility(View.GONE);
				} else {
					findViewById(R.id.bt_clear_searchbar).setVisibility(View.VISIBLE);
				}
				if (!isSetEditTextString) {
					searchPopupWindow.showJudgePW(s.toString(), findViewById(R.id.edit_searchbar));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		edit_searchbar.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int i, KeyEvent keyEvent) {

				boolean _bReturn = false;

				// IME actions arrive with a null event while a hardware Enter sends a down and an
				// up event; acting only on null or down runs one search per press.
				if (null == keyEvent || KeyEvent.ACTION_DOWN == keyEvent.getAction()) {
					findViewById(R.id.btn_searchbar).performClick();
					_bReturn = true;
				}
				return _bReturn;
			}
		});

		loadPage();
		PVCount.setPV(getApplicationContext(), 90);
	}

	@Override
	public void activityLogicForward() {
		// The progress dialog is posted to the UI thread so this method can run off it;
		// activityInitData dismisses the same dialog id 0.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					showDialog(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		try {
			err = null;
			isNothing = true;
			// A fresh search always restarts the active tab at page 1; a null or empty result
			// leaves isNothing true and sets the empty-keyword message.
			if ("s_book".equals(type)) {
				currentPageIndex1 = 1;
				SearchIntoBookApp app_book = new SearchIntoBookApp();
				list_books = app_book.getInfos(this, Urls.getSearchIntoUrl(new String[] {
						currentPageIndex1 + "", keyword, pagesize + "" }, "bookname"), app_book.getHandler());
				if (null == list_books || list_books.size() <= 0) {
					err = getResources().getString(R.string.err_empty_bookskeyword);
				}
			} else if ("s_author".equals(type)) {
				currentPageIndex2 = 1;
				SearchIntoAuthorApp app_author = new SearchIntoAuthorApp();
				list_authors = app_author.getInfos(this, Urls.getSearchIntoUrl(new String[] {
						currentPageIndex2 + "", keyword, pagesize + "" }, "author"), app_author.getHandler());
				if (null == list_authors || list_authors.size() <= 0) {
					err = getResources().getString(R.string.err_empty_bookskeyword);
				}
			}

		} catch (Exception e) {
			// Any failure clears the active tab's list so activityInitData takes its error branch,
			// and IOException, SAXException (through ErrorInfo with code 604) and other exceptions
			// map to separate messages.
			isNothing = false;
			if ("s_book".equals(type)) {
				list_books = null;
			} else if ("s_author".equals(type)) {
				list_authors = null;
			}
			if (e instanceof IOException) {
				err = getResources().getString(R.string.err_ioexception);
			} else if (e instanceof SAXException) {
				err = ErrorInfo.getInstance(this).getError(604, (SAXException) e);
			} else {
				err = getResources().getString(R.string.err_other);
			}
			showMsg(err);

		}
	}

	@Override
	public void activityInitData() {

		try {

			if ("s_book".equals(type)) {
				// Results count only when the first element is non-null; the adapter is rebuilt on
				// every fresh search and the footer set to type 2, the same state addList restores
				// after loading a page.
				if ((null != list_books) && (list_books.size() > 0) && (null != list_books.get(0))) {
					bookAdapter = new SearchIntoBookAdapter(this, list_books);
					listView1.setAdapter(bookAdapter);
					listView1.setOnItemClickListener(this);
					listView1.setOnScrollListener(this);
					currentPageIndex1 = 1;
					footer1.setType(2);
				} else {
					if (isNothing) {
						showNothing(true);
						showErrorPage(false);
					} else {
						showErrorPage(true);
						showNothing(false);
					}
				}
				setBooksAuthsNum(true);
				// Clearing the other tab's list on a new keyword makes a later tab switch call
				// loadPage instead of showing results for the old keyword.
				if (!keyword.equals(preKeyword)) {
					list_authors = null;
					preKeyword = keyword;
				}

			} else if ("s_author".equals(type)) {
				if ((null != list_authors) && (list_authors.size() > 0) && (null != list_authors.get(0))) {
					authorAdapter = new SearchIntoAuthorAdapter(this, list_authors);
					listView2.setAdapter(authorAdapter);
					listView2.setOnItemClickListener(this);
					listView2.setOnScrollListener(this);
					currentPageIndex2 = 1;
					footer2.setType(2);
				} else {

					if (isNothing) {
						showNothing(true);
						showErrorPage(false);
					} else {
						showErrorPage(true);
						showNothing(false);
					}
				}
				setBooksAuthsNum(false);
				if (!keyword.equals(preKeyword)) {
					list_books = null;
					preKeyword = keyword;
				}
			}
			// Hides the soft keyboard once results or the empty page are in place.
			Util.inputMethodControl(SearchInto.this, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Dismissal runs even when building the list threw, so the dialog shown by
		// activityLogicForward does not stay open.
		try {
			dismissDialog(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Toggles the no-results background and, when showing it, resets the active tab's label to its
	 * plain text without a count.
	 */
	private void showNothing(boolean isShow) {
		if (isShow) {
			findViewById(R.id.bg_searchinto_nothing).setVisibility(View.VISIBLE);
			if ("s_book".equals(type)) {
				((TextView) findViewById(R.id.bt_searchinto_book)).setText("书籍");
			} else if ("s_author".equals(type)) {
				((TextView) findViewById(R.id.bt_searchinto_author)).setText("作者");
			}
		} else {
			findViewById(R.id.bg_searchinto_nothing).setVisibility(View.GONE);
		}
	}

	/**
	 * Runs through runOnUiThread, so it can be called from any thread.
	 */
	private void showErrorPage(final boolean isShow) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (isShow) {
					findViewById(R.id.include_error).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.include_error).setVisibility(View.GONE);
				}
			}
		});

	}

	/**
	 * Appends the next page of the active tab: the footer shows loading, a worker thread requests
	 * page currentPageIndex + 1 and the result is merged on the UI thread. Example: after page 1
	 * of 30 results, the request asks for page 2 and on success the index becomes 2. A failed
	 * request is swallowed, leaves the index unchanged and only resets the footer, so the next
	 * loadNext asks for the same page.
	 */
	private boolean addList() {

		if ("s_book".equals(type)) {
			footer1.setType(1);
			footer1.setLoading(true);
			// Reference taken before the request starts, for the comparison made once the page
			// returns.
			final List<SearchIntoBookInfo> list_books_f = list_books;
			new Thread() {
				public void run() {
					SearchIntoBookApp app_book = new SearchIntoBookApp();

					String[] params = { String.valueOf(currentPageIndex1 + 1), keyword, pagesize + "" };
					List<SearchIntoBookInfo> list_add = null;
					try {
						list_add = app_book.getInfos(SearchInto.this, Urls.getSearchIntoUrl(params, "bookname"),
								app_book.getHandler());
					} catch (Exception e) {
					}

					final List<SearchIntoBookInfo> list_add_f = list_add;
					runOnUiThread(new Runnable() {
						public void run() {
							// A null or replaced list here means a new search or keyword change
							// happened while this request ran, so the late page is discarded.
							if ((null != list_add_f) && (null != list_books) && (list_books == list_books_f)) {
								list_books.addAll(list_add_f);
								bookAdapter.setList(list_books);
								bookAdapter.notifyDataSetChanged();
								// The index advances only after the page is appended, so hasNext
								// and the next request stay in step with what the list holds.
								currentPageIndex1++;
							}
							footer1.setLoading(false);
							footer1.setType(2);
						}
					});
				};
			}.start();
		} else if ("s_author".equals(type)) {
			footer2.setType(1);
			footer2.setLoading(true);
			final List<SearchIntoAuthorInfo> list_authors_f = list_authors;
			new Thread() {
				public void run() {
					SearchIntoAuthorApp app_author = new SearchIntoAuthorApp();
					String[] params = { String.valueOf(currentPageIndex2 + 1), keyword, pagesize + "" };
					List<SearchIntoAuthorInfo> list_add = null;
					try {
						list_add = app_author.getInfos(SearchInto.this, Urls.getSearchIntoUrl(params, "author"),
								app_author.getHandler());
					} catch (Exception e) {
					}
					final List<SearchIntoAuthorInfo> list_add_f = list_add;
					runOnUiThread(new Runnable() {
						public void run() {
							// Same check as the book branch: the page is appended only to the list
							// that was current when the request began.
							if ((null != list_add_f) && (null != list_authors) && (list_authors == list_authors_f)) {
								list_authors.addAll(list_add_f);
								authorAdapter.setList(list_authors);
								authorAdapter.notifyDataSetChanged();
								currentPageIndex2++;
							}
							footer2.setLoading(false);
							footer2.setType(2);
						}
					});
				};
			}.start();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.retry:
			// Retry and the search button share this path: an empty bar only shows a prompt,
			// otherwise the bar text becomes keyword, the active tab reloads and the keyword is
			// stored in the search cache.
			case R.id.btn_searchbar: {
				String search_content = ((EditText) findViewById(R.id.edit_searchbar)).getText().toString();
				if (null == search_content || "".equals(search_content)) {
					showMsg("请填搜索词..");
				} else {
					keyword = ((EditText) findViewById(R.id.edit_searchbar)).getText().toString();
					loadPage();
					if (!TextUtils.isEmpty(keyword)) {
						OtherDatabaseHelper.insertSearchCache(this, keyword);
					}
				}
				// The keyboard and suggestion popup close whether or not a search started.
				Util.inputMethodControl(this, false);
				if (null != searchPopupWindow) {
					searchPopupWindow.closePW();
				}
				PVCount.setPV(getApplicationContext(), 67);
			}
				break;
			case R.id.edit_searchbar:
				searchPopupWindow.showJudgePW(((EditText) findViewById(R.id.edit_searchbar)).getText().toString(),
						findViewById(R.id.edit_searchbar));
				PVCount.setPV(getApplicationContext(), 69);
				break;

			// Emptying the text makes the TextWatcher hide the clear button again.
			case R.id.bt_clear_searchbar:
				((EditText) findViewById(R.id.edit_searchbar)).setText("");
				break;
			// Labels update first; only when the tab actually changes is type switched, and a
			// cached list with items is reused while an empty or cleared one triggers loadPage for
			// the current keyword.
			case R.id.bt_searchinto_book: {
				setBooksAuthsNum(true);
				if (!"s_book".equals(type)) {
					setSelect(true);
					findViewById(R.id.search_into_lv1).setVisibility(View.VISIBLE);
					findViewById(R.id.search_into_lv2).setVisibility(View.GONE);
					type = "s_book";
					if ((null != list_books) && (list_books.size() > 0)) {
						bookAdapter.setList(list_books);
						bookAdapter.notifyDataSetChanged();
					} else {
						loadPage();
					}
					PVCount.setPV(getApplicationContext(), 91);
				}
			}
				break;
			case R.id.bt_searchinto_author: {
				setBooksAuthsNum(false);
				if (!"s_author".equals(type)) {
					setSelect(false);
					findViewById(R.id.search_into_lv1).setVisibility(View.GONE);
					findViewById(R.id.search_into_lv2).setVisibility(View.VISIBLE);
					type = "s_author";
					if ((null != list_authors) && (list_authors.size() > 0)) {
						authorAdapter.setList(list_authors);
						authorAdapter.notifyDataSetChanged();
					} else {
						loadPage();
					}
					PVCount.setPV(getApplicationContext(), 94);
				}
			}

				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs a search for text supplied by the caller instead of the bar, then writes that text into
	 * the bar with isSetEditTextString raised so the resulting text change does not reopen the
	 * popup.
	 */
	public void reSearch(String search_content, String type) {
		isSetEditTextString = true;
		if (null == search_content || "".equals(search_content)) {
			showMsg("请填搜索词..");
		} else {
			keyword = search_content;
			loadPage();
			if (!TextUtils.isEmpty(keyword)) {
				OtherDatabaseHelper.insertSearchCache(this, search_content);
			}
		}
		Util.inputMethodControl(this, false);
		((EditText) findViewById(R.id.edit_searchbar)).setText(search_content);
		if (null != searchPopupWindow) {
			searchPopupWindow.closePW();
		}
		isSetEditTextString = false;
	}

	/**
	 * Swaps the on and off backgrounds so one tab looks selected and the other not.
	 */
	private void setSelect(boolean isBook) {
		if (isBook) {
			findViewById(R.id.bt_searchinto_book).setBackgroundResource(R.drawable.btnbg_searchinto_type_on);
			findViewById(R.id.bt_searchinto_author).setBackgroundResource(R.drawable.btnbg_searchinto_type_off);
		} else {
			findViewById(R.id.bt_searchinto_book).setBackgroundResource(R.drawable.btnbg_searchinto_type_off);
			findViewById(R.id.bt_searchinto_author).setBackgroundResource(R.drawable.btnbg_searchinto_type_on);
		}
	}

	/**
	 * Puts the result count from the first item on the active tab and the plain label on the
	 * other. With isBook true but no books, both tabs show their plain labels. A count
	 * over 3 characters shows as "1000+": "1234" becomes 1000+, "999" stays as is.
	 */
	private void setBooksAuthsNum(boolean isBook) {
		if (isBook && (null != list_books) && (list_books.size() > 0)) {
			((TextView) findViewById(R.id.bt_searchinto_author)).setText("作者");
			if (list_books.get(0).getBooksNum().trim().length() > 3) {
				((TextView) findViewById(R.id.bt_searchinto_book)).setText("书籍(1000+)");
			} else {
				((TextView) findViewById(R.id.bt_searchinto_book)).setText("书籍(" + list_books.get(0).getBooksNum()
						+ ")");
			}
			// A non-empty result hides both the nothing page and the error page.
			showNothing(false);
			showErrorPage(false);

		} else if (!isBook && (null != list_authors) && (list_authors.size() > 0)) {
			((TextView) findViewById(R.id.bt_searchinto_book)).setText("书籍");
			if (list_authors.get(0).getAuthorsNum().trim().length() > 3) {
				((TextView) findViewById(R.id.bt_searchinto_author)).setText("作者(1000+)");
			} else {
				((TextView) findViewById(R.id.bt_searchinto_author)).setText("作者("
						+ list_authors.get(0).getAuthorsNum() + ")");
			}
			showNothing(false);
			showErrorPage(false);

		} else {
			((TextView) findViewById(R.id.bt_searchinto_book)).setText("书籍");
			((TextView) findViewById(R.id.bt_searchinto_author)).setText("作者");
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int index, long l) {
		// When headers or footers are added, ListView wraps the adapter and gives those rows id
		// -1, so l >= 0 skips them; the id then serves as the index into the cached list.
		if (l >= 0) {
			index = (int) l;
			if ("s_book".equals(type)) {
				if ((null != list_books) && (index < list_books.size())) {
					SearchIntoBookInfo bean = list_books.get(index);
					Intent intent_bi = new Intent(this, Book.class);
					intent_bi.putExtra("action", Book.ACT_COVER);
					if ("1".equals(bean.getCopyright())) {
						intent_bi.putExtra("type", Book.TYPE_NET);
						intent_bi.putExtra("bookId", bean.getBookId());
						intent_bi.putExtra("bookName", bean.getBookName());
						intent_bi.putExtra("src", bean.getSrc());
						startActivity(intent_bi, this);
					} else {
						if ("0".equals(bean.getIsOpenSOcover())) {

							UcTools.jumpToUc(this, Urls.getWebBook(bean.getBookId(), "160", this));

						} else {

							intent_bi.putExtra("type", Book.TYPE_UNCR);
							intent_bi.putExtra("bookId", bean.getBookId());
							intent_bi.putExtra("bookName", bean.getBookName());
							intent_bi.putExtra("src", bean.getSrc());
							startActivity(intent_bi, this);
						}
					}
					PVCount.setPV(getApplicationContext(), 93);
					OtherDatabaseHelper.insertClickCache(this, list_books.get(index).getBookId());
				}
			} else if ("s_author".equals(type)) {
				if ((null != list_authors) && (index < list_authors.size())) {
					Intent intent_authorworks = new Intent(this, AuthorWorks.class);
					intent_authorworks.putExtra("authorId", list_authors.get(index).getAuthorId());
					intent_authorworks.putExtra("fromClassName", SearchInto.class.getSimpleName());

					startActivity(intent_authorworks, this);

					PVCount.setPV(getApplicationContext(), 96);
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any scroll state change closes the suggestion popup.
		if (null != searchPopupWindow) {
			searchPopupWindow.closePW();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private void getKeywordAndType() {
		// Reads both extras from the launching intent; a missing type defaults to books and a null
		// keyword becomes empty. preKeyword starts equal to keyword so the first load is not
		// treated as a keyword change.
		type = getIntent().getExtras().getString("type");
		keyword = getIntent().getExtras().getString("keyword");
		preKeyword = keyword;
		if (null == type) {
			type = "s_book";
		}

		if (TextUtils.isEmpty(keyword)) {
			keyword = "";
		} else {
			findViewById(R.id.bt_clear_searchbar).setVisibility(View.VISIBLE);
		}
		((EditText) findViewById(R.id.edit_searchbar)).setText(keyword);
	}

	private void bindleListener() {
		findViewById(R.id.btn_searchbar).setOnClickListener(this);
		findViewById(R.id.bt_searchinto_book).setOnClickListener(this);
		findViewById(R.id.bt_searchinto_author).setOnClickListener(this);
		findViewById(R.id.bt_clear_searchbar).setOnClickListener(this);
		findViewById(R.id.retry).setOnClickListener(this);
	}

	private void setFooters() {
		listView1 = (ListView) findViewById(R.id.search_into_lv1);
		listView2 = (ListView) findViewById(R.id.search_into_lv2);

		footer1 = new MyFooter(listView1);
		footer2 = new MyFooter(listView2);

		footer1.setMyFooterListener(new MyFooter.MyFooterListener() {
			@Override
			public void reload() {
			}

			@Override
			public void loadNext() {
				addList();
				PVCount.setPV(getApplicationContext(), 92);
			}

			@Override
			public boolean hasNext() {
				boolean has_next = false;
				try {
					// The first item carries the total count: with 75 books, page 1 gives 75 > 30
					// and a next page, page 3 gives 75 > 90 and none. A null list or a count
					// parseInt rejects ends in the catch and reports no next page.
					if (Integer.parseInt(list_books.get(0).getBooksNum()) > currentPageIndex1 * pagesize) {
						has_next = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return has_next;
			}
		});

		footer2.setMyFooterListener(new MyFooter.MyFooterListener() {

			@Override
			public void reload() {
			}

			@Override
			public void loadNext() {
				addList();
				PVCount.setPV(getApplicationContext(), 95);
			}

			@Override
			public boolean hasNext() {
				boolean has_next = false;
				try {
					// Same rule for authors, using the total from the first author item and the
					// author page index.
					if (Integer.parseInt(list_authors.get(0).getAuthorsNum()) > currentPageIndex2 * pagesize) {
						has_next = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return has_next;
			}
		});

		footer1.setBackground((byte) 5);
		footer2.setBackground((byte) 5);
		listView1.addFooterView(footer1);
		listView2.addFooterView(footer2);

		// Each list gets one header row, which shifts row positions by one; onItemClick therefore
		// reads the row id instead of the position.
		View header1 = View.inflate(this, R.layout.item_searchinto_header, null);
		View header2 = View.inflate(this, R.layout.item_searchinto_header, null);
		listView1.addHeaderView(header1);
		listView2.addHeaderView(header2);
	}

	@Override
	protected void onResume() {
		// Refreshes the book rows on return, only when the book tab is active and its adapter
		// exists.
		if ((null != bookAdapter) && "s_book".equals(type)) {
			bookAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Closes the popup and the keyboard so neither stays over the next screen.
		if (searchPopupWindow != null && searchPopupWindow.isShowPW()) {
			searchPopupWindow.closePW();
		}
		Util.inputMethodControl(SearchInto.this, false);
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back closes the suggestion popup first, otherwise the activity
		if (keyCode == KeyEvent.KEYCODE_BACK && searchPopupWindow != null && searchPopupWindow.isShowPW()) {

			searchPopupWindow.closePW();
			result = true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
		}

		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity record where a press starts and close the popup when it
		// ends; returning true consumes every such event.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downXY[0] = event.getX();
			downXY[1] = event.getY();

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (null != searchPopupWindow) {
				searchPopupWindow.closePW();
			}
		}
		return true;
	}

}
