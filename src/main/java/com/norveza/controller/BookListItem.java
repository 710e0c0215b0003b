/*
 * Shows the books of one book list. loadPage shows the loading view, and activityLogicForward
 * fetches the items for booklistId while keeping the previous result in list_pre. activityInitData
 * removes the first item as the list's header info (description, author and up to five tag
 * buttons) and shows the remaining items in the list view. A failed or empty fetch restores the
 * previous list and, if there was none, shows an error page with a retry. Item clicks open Book,
 * the comment button opens BookListComment, and tapping the description toggles between three
 * lines and full length.
 */
package com.norveza.controller;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.adapter.BookListItemAdapter;
import com.norveza.app.BookListItemApp;
import com.norveza.base.ActivityBase;
import com.norveza.beans.BookListItemInfo;
import com.norveza.common.ErrorInfo;
import com.norveza.common.PVCount;
import com.norveza.common.Urls;
import com.norveza.database.OtherDatabaseHelper;
import com.norveza.view.MarqueeTextView;
import com.sq.sdk.log.Log4an;

import java.io.IOException;
import java.util.List;

import org.xml.sax.SAXException;

public class BookListItem extends ActivityBase implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private String booklistId;

	private List<BookListItemInfo> list;
	/**
	 * The result of the previous fetch, kept so that a failed reload can fall back to it.
	 */
	private List<BookListItemInfo> list_pre;

	private BookListItemAdapter bmAdapter;
	private String bookName;

	/**
	 * The first fetched item, which holds the list's description, author and tags rather than a
	 * book; while it is set, list view positions are one ahead of list indices.
	 */
	private BookListItemInfo headerInfo;

	private ListView lv;
	private TextView headerTextView;
	private String err;
	private LinearLayout headerLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booklistitem);
		booklistId = getIntent().getExtras().getString("booklistId");
		bookName = getIntent().getExtras().getString("bookName");
		findViewById(R.id.btn_booklists_back).setOnClickListener(this);
		findViewById(R.id.booklistitem_comment).setOnClickListener(this);
		loadPage();
		PVCount.setPV(getApplicationContext(), 182);
	}

	@Override
	public void loadPage() {
		findViewById(R.id.include_loading).setVisibility(View.VISIBLE);
		super.loadPage();
	}

	@Override
	public void activityLogicForward() {
		list_pre = list;
		BookListItemApp app = new BookListItemApp();
		try {
			list = app.getInfos(this,
					Urls.getBookMapItemURL(new String[] { booklistId }), app.getHandler());
			// An empty result only sets err; activityInitData then handles it the same way as a
			// failure.
			if (list == null || list.size() <= 0) {
				err = getResources().getString(R.string.err_empty_booklistitem);
			}
		} catch (IOException e) {
			// list is set to null so that activityInitData takes the failure branch.
			list = null;
			err = getResources().getString(R.string.err_ioexception);
		} catch (SAXException e) {
			list = null;
			err = ErrorInfo.getInstance(this)
					.getError(604, e);
		}
	}

	@Override
	public void activityInitData() {
		try {
			if (list != null && list.size() > 0) {
				// After this removal, list holds only books, which is what the adapter and
				// onItemClick expect.
				headerInfo = list.remove(0);
				TextView tv = (TextView) findViewById(R.id.bmi_bookName);
				tv.setText(bookName);
				lv = (ListView) findViewById(R.id.bmi_listView);
				bmAdapter = new BookListItemAdapter(this, list);
				if (headerInfo != null) {// 有第一条简介
					// The header view is inflated only when the list view has none yet, so a later
					// load does not add a second header.
					if (lv.getHeaderViewsCount() == 0) {
						View layout = LayoutInflater.from(this).inflate(
								R.layout.headerlayout_booklistitem, null);
						headerTextView = (TextView) layout
								.findViewById(R.id.header_tv);
						// The author row is hidden when no author is given; otherwise tapping it
						// opens Zone for the author id.
						if (TextUtils.isEmpty(headerInfo.getSCBLAuthor())) {
							layout.findViewById(R.id.booklistitem_ll_author)
									.setVisibility(View.GONE);
						} else {
							((TextView) layout
									.findViewById(R.id.booklistitem_tv_author))
									.setText(headerInfo.getSCBLAuthor());
							layout.findViewById(R.id.booklistitem_ll_author)
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(
													BookListItem.this, 
													Zone.class);
											intent.putExtra("ownerId",
													headerInfo.getSCBLAuthorId());
											startActivity(intent,
													BookListItem.this);
											Log4an.i("bookcomment.app",
													"to Zone uid= "
															+ headerInfo
																	.getSCBLAuthorId());
										}
									});
						}

						headerLayout = (LinearLayout) layout
								.findViewById(R.id.btn_layout);

						headerTextView.setOnClickListener(this);
						headerTextView.setText(headerInfo.getBlDescirbe());

						// Tags and tag ids are parallel underscore-separated strings matched by
						// index; for example, tags "x_y" with ids "3_8" give button x for tag 3
						// and button y for tag 8.
						if (headerInfo.getBlTags() != null) {
							String[] ss = (headerInfo.getBlTags())
									.split("_");

							String[] ids = (headerInfo.getBlTagIds())
									.split("_");
							if (ss != null && ids != null) {
								final DisplayMetrics dm = new DisplayMetrics();
								getWindowManager().getDefaultDisplay()
										.getMetrics(dm);
								for (int i = 0; i < ss.length; i++) {
									MarqueeTextView btn = new MarqueeTextView(
											this);
									btn.setBackgroundResource(R.drawable.btnbg10_selector);
									btn.setGravity(Gravity.CENTER);
									btn.setText(ss[i]);
									btn.setTextColor(Color.WHITE);
									// Sizes are given in dp and multiplied by the screen density;
									// at density 2.0 a tag button is 80 × 50 px with 12 px side
									// padding.
									btn.setPadding((int) (6 * dm.density), 0,
											(int) (6 * dm.density),
											(int) (2 * dm.density));
									btn.setTextSize(12);
									btn.setSingleLine(true);
									btn.setEllipsize(TextUtils.TruncateAt.MARQUEE);
									final String id = ids[i];
									final String s = ss[i];
									btn.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent = new Intent(
													BookListItem.this,
													BookListsFromTid.class);
											intent.putExtra("tagId", id);
											intent.putExtra("tagName", s);
											startActivity(intent,
													BookListItem.this);
											PVCount.setPV(
													getApplicationContext(),
													184);

										}
									});
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
											(int) (40 * dm.density),
											(int) (25 * dm.density));
									params.setMargins((int) (3 * dm.density), 0,
											(int) (3 * dm.density), 0);
									headerLayout.addView(btn, params);
									// The loop stops once headerLayout holds five children, which
									// caps the number of tag buttons.
									if (headerLayout.getChildCount() == 5) {
										break;
									}
								}
							}
						}
						lv.addHeaderView(layout);
					}
				}
				lv.setAdapter(bmAdapter);
				lv.setOnItemClickListener(this);
				findViewById(R.id.booklistitem_comment).setVisibility(
						View.VISIBLE);
			} else {
				// The previous list is restored so that the list view still has the data it was
				// showing.
				list = list_pre;
				showMsg(err);
				// The error page and retry appear only when nothing was loaded before; otherwise
				// the old list stays visible and only the message is shown.
				if (list_pre == null) {
					findViewById(R.id.include_error).setVisibility(View.VISIBLE);
					findViewById(R.id.booklistitem_comment).setVisibility(View.GONE);
					findViewById(R.id.retry).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									findViewById(R.id.include_error)
											.setVisibility(View.GONE);
									loadPage();
								}
							});
				}

			}
			findViewById(R.id.include_loading).setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position 0 is the header when one is shown
		if (headerInfo != null && position == 0) {
			return;
		}

		// The book index is the position minus one while a header is shown; for example, tapping
		// row 3 under a header opens list.get(2).
		Intent intent = new Intent(this, Book.class);
		intent.putExtra("action", Book.ACT_COVER);
		intent.putExtra("bookId",
				list.get(headerInfo == null ? position : position - 1).getId());
		intent.putExtra("bookName",
				list.get(headerInfo == null ? position : position - 1)
						.getBookName());
		if ("0".equals(
				list.get(headerInfo == null ? position : position - 1)
						.getCopyright())) {
			intent.putExtra("type", Book.TYPE_UNCR);
		} else if ("1".equals(
				list.get(headerInfo == null ? position : position - 1)
						.getCopyright())) {
			intent.putExtra("type", Book.TYPE_NET);
		}

		// The book id is passed to insertClickCache before the Book screen is opened.
		OtherDatabaseHelper.insertClickCache(this,
				list.get(headerInfo == null ? position : position - 1).getId());
		startActivity(intent, this);
		PVCount.setPV(getApplicationContext(), 188);
	}

	@Override
	protected void onResume() {
		// Redraws the rows when returning from another screen, for example after a book was
		// opened.
		if (bmAdapter != null) {
			bmAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	/**
	 * Whether the description header is expanded; it is toggled by tapping header_tv.
	 */
	private boolean isOpen = false;
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_booklists_back:
			finish();
			break;
		case R.id.booklistitem_comment:
			// Opening comments waits until a load has produced header info, so the button does
			// nothing before the first successful load.
			if (headerInfo != null) {
				Intent intent = new Intent(this, BookListComment.class);
				intent.putExtra("listId", booklistId);
				intent.putExtra("listName", bookName);
				startActivity(intent, this);
				PVCount.setPV(getApplicationContext(), 186);
			}
			break;
	
		case R.id.header_tv:
			if (headerTextView != null) {
				if (isOpen) {// 点击缩小
					isOpen = false;
					headerTextView.setMaxLines(3);
				} else {// 点击放大
					isOpen = true;
					headerTextView.setMaxLines(Integer.MAX_VALUE);
				}
			}
			break;
		default:
			break;
		}
	}
}
