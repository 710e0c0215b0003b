/*
 * Catalog page of the Book pager: it shows a chapter or group list fetched from the catalog URL,
 * 60 entries per page. vid selects the parent node ("0" is the root) and page_index selects the
 * page. Each result is cached under "vid_page". loadPage shows the loading state; doTask fills
 * list, err, max_index and catalogName, which initPage then reads to build the footer, the list
 * and the error views. Clicking a group changes vid and reloads, while clicking a chapter opens
 * BookContent. dealBundle writes the navigation state to the instance Bundle and restores it.
 */
package com.norveza.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norveza.adapter.BookCatalogAdapter;
import com.norveza.app.BookCatalogApp;
import com.norveza.base.ActivityBase;
import com.norveza.base.FragmentBase;
import com.norveza.beans.BookCatalogInfo;
import com.norveza.beans.BookContentDisclaimerInfo;
import com.norveza.beans.BookContentInfo;
import com.norveza.beans.BookMarkInfo;
import com.norveza.beans.UserInfo;
import com.norveza.common.ErrorInfo;
import com.norveza.common.PVCount;
import com.norveza.common.UcTools;
import com.norveza.common.Urls;
import com.norveza.database.BookMarkHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;

public class BookCatalog extends FragmentBase implements View.OnClickListener, AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener {

	private Book book;

	private View layout;

	private String bookId;

	/** 当前父节点的种类ID */
	private String vid = "";

	/**
	 * Read from the Bundle and defaulting to vid; nothing in this class changes it afterwards.
	 */
	public String curVid;

	/** 当前目录名 */
	private CharSequence catalogName;

	/** 最大页数 */
	private int max_index;

	/** 当前页码 */
	private int page_index;

	/** 当前页面所保存的数据 */
	private List<BookCatalogInfo> list;

	private TextView tv_bottom;

	private SeekBar seekBar;

	/**
	 * Keyed by vid + "_" + page_index, so "0_1" is root page 1. Only non-empty results are stored.
	 * The map is recreated in onCreateView.
	 */
	private Map<String, List<BookCatalogInfo>> cache;

	private BookCatalogAdapter myAdapter;

	/** 书签数据 */
	private BookMarkInfo bmInfo;

	/**
	 * Message from the last failed fetch, shown by initPage.
	 */
	private String err;

	/**
	 * Makes onPageSelected trigger the automatic first load only once.
	 */
	private boolean isInited = false;

	/** 每页显示信息条数 */
	public static final int PAGESIZE = 60;

	private BookCatalogApp app = new BookCatalogApp();

	public static final int JUMP_FROM_BOOKCATALOG = 1;
	public static final int JUMP_FROM_BOOKCONTENT = 2;

	public Book getBook() {
		return book;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fragment with no container has no view to build.
		if (container == null) {
			return null;
		}

		LayoutInflater layoutInflater = inflater == null ? LayoutInflater
				.from(book) : inflater;
		// A saved state takes precedence over the arguments, so the restored node and page are
		// shown again after recreation.
		Bundle bundle = savedInstanceState == null ? getArguments()
				: savedInstanceState;

		cache = new HashMap<String, List<BookCatalogInfo>>();
		dealBundle(bundle, true);

		layout = layoutInflater.inflate(R.layout.layout_bookcatalog, container,
				false);

		// Stays visible until initPage finishes, or until loadPage is called again.
		layout.findViewById(R.id.include_loading).setVisibility(View.VISIBLE);

		findViews();
		bindListeners();

		return layout;
	}

	private void bindListeners() {
		layout.findViewById(R.id.bl_next_page).setOnClickListener(this);
		layout.findViewById(R.id.bl_pre_page).setOnClickListener(this);
		layout.findViewById(R.id.bookcatalog_contrl).setOnClickListener(this);
		layout.findViewById(R.id.bookcatalog_label).setOnClickListener(this);
	}

	private void findViews() {
		tv_bottom = (TextView) layout.findViewById(R.id.bl_sbText);
		seekBar = (SeekBar) layout.findViewById(R.id.bl_seekbar);
	}

	@Override
	public void onResume() {
		// Triggers the first load if this page is current. The bookmark is refreshed because
		// reading may have moved it. A visible error panel causes an automatic retry.
		onPageSelected();
		if (myAdapter != null) {
			bmInfo = BookMarkHelper.getBookMarkByArgs(book, bookId, "1",
					UserInfo.getInstance(book).getUid());
			myAdapter.setMark(bmInfo);
			myAdapter.notifyDataSetChanged();
		}

		if (layout.findViewById(R.id.include_error).getVisibility() == View.VISIBLE) {
			loadPage(book);
		}
		// The Integer.MIN_VALUE..MAX_VALUE range matches a label at any position, so the label
		// button appears if the book has any label.
		if (BookMarkHelper.hasLabel(book, null, bookId, null, Integer.MIN_VALUE,
				Integer.MAX_VALUE)) {
			layout.findViewById(R.id.bookcatalog_label).setVisibility(
					View.VISIBLE);
		} else {
			layout.findViewById(R.id.bookcatalog_label)
					.setVisibility(View.GONE);
		}
		super.onResume();
	}

	/**
	 * 显示加载状态并加载页面
	 * 
	 * @param act
	 */
	@Override
	public void loadPage(Activity act) {
		layout.findViewById(R.id.include_error).setVisibility(View.GONE);
		layout.findViewById(R.id.include_loading).setVisibility(View.VISIBLE);
		super.loadPage(act);
	}

	@Override
	public void doTask() {
		// A cache hit skips the network. On a miss, an empty result sets err and is not cached,
		// and IO or parse failures null the list.
		list = cache.get(vid + "_" + page_index);
		if (list == null) {
			try {
				list = app.getInfos(book, Urls.getBookCatalogUrl(bookId,
						String.valueOf(page_index), vid, null, true, true),
						app.getHandler());
				if (list == null || !(list.size() > 0))// 异常
				{
					err = getResources().getString(R.string.err_empty_bookcatalog);
				} else {
					cache.put(vid + "_" + page_index, list);
				}
			} catch (IOException e) {
				list = null;
				err = getResources().getString(R.string.err_ioexception);
			} catch (SAXException e) {
				list = null;
				err = ErrorInfo.getInstance(book).getError(604, e);
			}
		}

		// The first entry carries the server's page index and total count. With totalCount 130
		// there are (130+59)/60 = 3 pages, so a request for page 5 is clamped to 3 and fetched
		// again, bypassing the cache lookup. If parsing fails, both values stay 1 and nothing is
		// refetched.
		if (list != null && list.size() > 0 && list.get(0) != null) {
			int size = 1;
			int temp_index = 1;
			int temp_maxindex = 1;
			try {
				temp_index = Integer.parseInt(list.get(0).getPageIndex());
				size = Integer.parseInt(list.get(0).getTotalCount());
				temp_maxindex = (size + PAGESIZE - 1) / PAGESIZE;

			} catch (Exception e) {
				e.printStackTrace();
			}
			if (temp_index > temp_maxindex) {
				err = null;
				page_index = temp_maxindex;
				try {
					list = app.getInfos(book, Urls.getBookCatalogUrl(bookId,
							String.valueOf(page_index), vid, null, true, true),
							app.getHandler());
					if (list == null || !(list.size() > 0))// 异常
					{
						err = getResources().getString(R.string.err_empty_bookcatalog);
					} else {
						cache.put(vid + "_" + page_index, list);
					}
				} catch (IOException e) {
					list = null;
					err = getResources().getString(R.string.err_ioexception);
				} catch (SAXException e) {
					list = null;
					err = ErrorInfo.getInstance(book).getError(604, e);
				}
			}
		}

		try {
			// Computed only while max_index is still 1, which navigation resets when the node
			// changes. A malformed count falls back to one page.
			if (max_index == 1 && list != null && list.size() > 0
					&& list.get(0) != null) {
				max_index = (Integer.parseInt(list.get(0).getTotalCount())
						+ PAGESIZE - 1)
						/ PAGESIZE;
			}
		} catch (NumberFormatException e) {
			max_index = 1;
		}

		// Loaded once here; onResume refreshes it afterwards.
		if (bmInfo == null) {
			bmInfo = BookMarkHelper.getBookMarkByArgs(book, bookId, "1",
					UserInfo.getInstance(book).getUid());
		}

		// The group name comes from cached root page 1 by matching chapterId to vid. If that page
		// is not cached, for example after a restore straight into a group, the name stays empty.
		catalogName = "";
		if (!"0".equals(vid) && !TextUtils.isEmpty(vid)) {
			List<BookCatalogInfo> temp = cache.get("0" + "_" + 1);
			if (temp != null) {
				for (BookCatalogInfo info : temp) {
					if (info != null && vid.equals(info.getChapterId()))
						catalogName = info.getBookChapter();
				}
			}
		}

	}

	@Override
	public void initPage() {
		// The seek bar is 0-based: page 3 of 5 gives max 4, progress 2 and the text "3/5". The
		// footer is hidden for TYPE_UNCR or when there is a single page.
		if (book.getType() == Book.TYPE_UNCR) {
			layout.findViewById(R.id.bl_footer).setVisibility(View.GONE);
		} else if (max_index > 1) {
			layout.findViewById(R.id.bl_footer).setVisibility(View.VISIBLE);
			seekBar.setMax(max_index - 1);
			seekBar.setProgress(page_index - 1);
			seekBar.setOnSeekBarChangeListener(this);
			tv_bottom.setText(page_index + "/" + max_index);
		} else {
			layout.findViewById(R.id.bl_footer).setVisibility(View.GONE);
		}

		if (list != null && list.size() > 0 && list.get(0) != null) {
			// A hidden book, or one not open here, closes the whole Book activity, and the loading
			// view is left as it is.
			if ("Y".equals(list.get(0).getIsHide())) {
				book.showMsg(book.getString(R.string.c_bc_hide_tip));
				book.finish();
				return;
			}
			if ("0".equals(list.get(0).getIsOpen())) {
				UcTools.jumpToUc(book, Urls.getWebBook(bookId, "160", book),
						true);
				book.finish();
				return;
			}

			checkBackContrl();
			ListView listView = (ListView) layout.findViewById(R.id.listview);
			myAdapter = new BookCatalogAdapter(this, list, bmInfo);
			// 非在线阅读，无子节点，不响应任何点击
			if (book.getType() == Book.TYPE_UNCR && !hasChild(list.get(0))) {
				listView.setOnItemClickListener(null);
				myAdapter.setEnable(false);
			} else {
				listView.setOnItemClickListener(this);
				myAdapter.setEnable(true);
			}

			// 向下添加的footerView
			if (book.getType() == Book.TYPE_UNCR && list != null
					&& list.size() > 0 && !hasChild(list.get(0))) {
				addListFooter(true);
			} else {
				addListFooter(false);
			}
			
			listView.setAdapter(myAdapter);

		} else {
			if (!TextUtils.isEmpty(err)) {
				book.showMsg(err);
			}
			// The retry panel appears only for a null list whose error is not the empty-catalog
			// message. An empty catalog therefore gets only a toast, while IO or parse failures
			// also offer retry.
			if (list == null
					&& !getResources().getString(R.string.err_empty_bookcatalog)
							.equals(err)) {
				layout.findViewById(R.id.include_error).setVisibility(
						View.VISIBLE);
				layout.findViewById(R.id.retry).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								loadPage(book);
							}
						});
			}
		}
		layout.findViewById(R.id.include_loading).setVisibility(View.GONE);
	}

	private View listFooter;

	/**
	 * The footer is inflated once and reused. It is added only when the list has no footer yet,
	 * and hiding it sets it GONE instead of removing it.
	 */
	private void addListFooter(boolean isShow) {
		// 向下添加的footerView
		Log.e("dev.bookcatalog", "addListFooter() " + isShow);
		ListView listView = (ListView) layout.findViewById(R.id.listview);
		if (isShow) {
			if (listFooter == null) {
			listFooter = LayoutInflater.from(book).inflate(R.layout.item_bookcatalog_footer, null);
			}
			listFooter.setVisibility(View.VISIBLE);
			((TextView)listFooter.findViewById(R.id.item_bookcatalog_footer_tv)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					book.showMsg("点击了footerView.跳转");
				}
			});
			if (listView.getFooterViewsCount() == 0) {
				listView.addFooterView(listFooter);
			}
		} else {
			if (listFooter != null) {
				listFooter.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the back-to-root control is shown, Back returns to the root catalog instead of
		// leaving the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& layout.findViewById(R.id.bookcatalog_contrl).getVisibility() == View.VISIBLE) {
			layout.findViewById(R.id.bookcatalog_contrl).performClick();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 书签管理
		case R.id.bookcatalog_label:
			Intent intent = new Intent(book,BookLabel.class);
			intent.putExtra("bookId", bookId);
			intent.putExtra("bookName", book.getIntent().getStringExtra("bookName"));
			intent.putExtra("show", "all");
			ActivityBase.startActivity(intent,book);
			PVCount.setPV(book.getApplicationContext(), 195);
			break;

		// 回到全局
		case R.id.bookcatalog_contrl:
			// max_index is reset to 1 so that doTask recomputes it for the root.
			vid = "0";
			page_index = 1;
			max_index = 1;
			loadPage(book);
			PVCount.setPV(book.getApplicationContext(), 191);
			break;

		// 前一页
		case R.id.bl_pre_page:
			// Paging stays within 1..max_index. The page view is counted even when the boundary
			// message is shown instead.
			if (page_index > 1) {
				page_index--;
				loadPage(book);
			} else {
				book.showMsg("已是第一页");
			}
			PVCount.setPV(book.getApplicationContext(), 193);
			break;
		// 后一页
		case R.id.bl_next_page:
			if (page_index < max_index) {
				page_index++;
				loadPage(book);
			} else {
				book.showMsg("已是最后一页");
			}
			PVCount.setPV(book.getApplicationContext(), 194);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The size check ignores clicks on the footer, whose position equals the list size. The
		// first entry decides whether the list holds groups (drill into them) or chapters.
		if (list != null && position < list.size()) {
			if (hasChild(list.get(0))) {
				vid = list.get(position).getChapterId();
				page_index = 1;
				max_index = 1;
				loadPage(book);
			} else if ("0".equals(list.get(0).getIsOpenRead())) {
				UcTools.jumpToUc(book, Urls.getWebBook(bookId, "160", book),
						true);
			} else 
			{
				Intent intent = new Intent();

				String param1 = "0";
				String param2 = "1";

				// Reading starts at the default percents "0"/"1" unless the clicked chapter is the
				// bookmarked one, which resumes at the bookmark's values.
				if (bmInfo != null
						&& list.get(position).getChapterId()
								.equals(bmInfo.getChapterId())) {
					param1 = bmInfo.getParam1();
					param2 = bmInfo.getParam2();
				}
				BookContentInfo params = new BookContentInfo();
				params.setBookid(list.get(0).getBookId());
				params.setChapterid(list.get(position).getChapterId());
				params.setPercent1(param1);
				params.setPercent2(param2);
				params.setType("net");

				Bundle bundle = new Bundle();

				// The disclaimer is optional: a failure while building it still opens the chapter
				// without it.
				try {
					BookContentDisclaimerInfo disclaimer = new BookContentDisclaimerInfo();
					disclaimer.setBookName(list.get(0).getBookName());
					disclaimer.setAuthor(list.get(0).getAuthor());
					disclaimer.setImgUrl(list.get(0).getImgurl());
					disclaimer.setChapterSourceUrl(list.get(position)
							.getChapterSrcUrl());
					disclaimer.setMoreSourcesUrl(list.get(0)
							.getDisclaimeMoreSrc());
					disclaimer.setDisclaimerText(list.get(0)
							.getDisclaimeContent());
					bundle.putSerializable("disclaimer", disclaimer);
				} catch (Exception e) {
					e.printStackTrace();
				}

				bundle.putSerializable("params", params);

				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				intent.setClass(book, BookContent.class);
				startActivity(intent);

				PVCount.setPV(book.getApplicationContext(), 190);

			}

		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Shows the page under the thumb while dragging; loading waits for onStopTrackingTouch.
		tv_bottom.setText((progress + 1) + "/" + max_index);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Releasing on the current page does not reload.
		if (page_index != seekBar.getProgress() + 1) {
			page_index = seekBar.getProgress() + 1;
			loadPage(book);
			PVCount.setPV(book.getApplicationContext(), 192);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// pageIndex is written as a String because dealBundle's read path parses a String and
		// falls back to page 1.
		dealBundle(outState, false);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPageSelected() {
		// Loads lazily, the first time Book reports the catalog as its current page.
		if (!isInited && Book.ACT_CATALOG == book.getCurPosition()) {
			isInited = true;
			loadPage(book);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// Keeps the first attached activity, which must be a Book.
		if (book == null) {
			book = (Book) activity;
		}
		super.onAttach(activity);
	}

	private void dealBundle(Bundle bundle, boolean isRead) {
		if (bundle != null) {
			if (isRead) {
				bookId = bundle.getString("bookId");

				// A missing vid means the root node "0".
				vid = bundle.getString("vid") == null ? "0" : bundle
						.getString("vid");
				curVid = bundle.getString("curVid");
				if (curVid == null) {
					curVid = vid;
				}
				String pageIndex = bundle.getString("pageIndex");
				try {
					page_index = Integer.parseInt(pageIndex);
				} catch (Exception e) {
					page_index = 1;
				}
				max_index = bundle.getInt("max_index", 1);
			} else {
				bundle.putString("bookId", bookId);
				bundle.putString("vid", vid);
				bundle.putString("curVid", curVid);
				bundle.putString("pageIndex", String.valueOf(page_index));
				bundle.putInt("max_index", max_index);
			}
		}
	}

	/**
	 * The back-to-root control and group name appear only inside a non-root node whose first entry
	 * has a parent.
	 */
	private void checkBackContrl() {
		if (list != null && list.size() > 0) {
			if (TextUtils.isEmpty(vid) || "0".equals(vid)
					|| !hasFather(list.get(0))) {
				layout.findViewById(R.id.bookcatalog_contrl).setVisibility(
						View.GONE);
				((TextView) layout.findViewById(R.id.bookcatalog_prename))
						.setText("");
			} else {
				((TextView) layout.findViewById(R.id.bookcatalog_prename))
						.setText(catalogName);
				layout.findViewById(R.id.bookcatalog_contrl).setVisibility(
						View.VISIBLE);
			}
		}
	}

	/**
	 * With a gather id and vid "0", the entry is a group. For example, gatherId "g" with vid "0"
	 * gives hasChild true and hasFather false, vid "5" gives the reverse, and an empty gatherId
	 * makes both false.
	 */
	public boolean hasChild(BookCatalogInfo info) {
		return !(info == null || TextUtils.isEmpty(info.getGatherId()) || !"0"
				.equals(info.getVid()));
	}

	private boolean hasFather(BookCatalogInfo info) {
		return !(info == null || TextUtils.isEmpty(info.getGatherId()) || "0"
				.equals(info.getVid()));
	}

}
