/*
 * Shows a network book's catalog one page of PAGESIZE entries at a time, with nested sub-catalogs,
 * a seek bar for paging and a control that returns to the book's own catalog. Position lives in
 * bid, cid, vid, page_index and max_index; doTask fetches a page through BookContentCatalogData
 * and loads the bookmark and parent catalog name, then initPage builds the footer and list from
 * those fields. Paging buttons, the seek bar, row taps and refresh only change these fields and
 * call loadPage again. The adapter reads and writes vid and curVid to mark where reading stands.
 */
package com.norveza.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norveza.base.FragmentBase;
import com.norveza.beans.BookCatalogInfo;
import com.norveza.beans.BookContentCatalogData;
import com.norveza.beans.BookContentInfo;
import com.norveza.beans.BookMarkInfo;
import com.norveza.beans.UserInfo;
import com.norveza.common.ErrorInfo;
import com.norveza.common.PVCount;
import com.norveza.cont3.R;
import com.norveza.controller.BookContent;
import com.norveza.database.BookMarkHelper;
import com.norveza.exception.EmptyException;

import java.io.IOException;
import java.util.List;

import org.xml.sax.SAXException;

public class BookCatalogFragment extends FragmentBase implements
		View.OnClickListener, AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener {
	/**
	 * Id of the catalog level shown; "0" or empty means the book's own top level. Public because
	 * the adapter reads it.
	 */
	public String vid = "";
	/**
	 * Sub-catalog id holding the current reading position; the adapter compares top-level rows
	 * against it and may overwrite it.
	 */
	public String curVid; 
	public static final int JUMP_FROM_BOOKCATALOG = 0x01;// 从目录过去的
	public static final int JUMP_FROM_BOOKCONTENT = 0x02;// 从书籍阅读过去的
	private String err;
	private BookContentCatalogData catalogData;
	private View layout;
	private BookMarkInfo bmInfo;
	private TextView tv_bottom;
	private SeekBar seekBar;
	private String bid;
	private String cid;
	private List<BookCatalogInfo> list;
	private BookCatalogFragmentAdapter myAdapter;
	private BookContent bookContent;
	/**
	 * Page count at this level; 1 means not yet known, which makes doTask compute it.
	 */
	private int max_index;
	private CharSequence catalogName;
	/** 自定义每一页有多少行 */
	public static final int PAGESIZE = 60;
	/** 当前页面的页数 */
	public int page_index;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View result = null;
		if (container == null)
			return null;
		if (inflater == null) {
			inflater = LayoutInflater.from(bookContent);
		}
		dealBundle(savedInstanceState != null ? savedInstanceState
				: getArguments(), true);
		layout = inflater.inflate(R.layout.layout_bookcatalogfragment,
			 	container, false);
		findViews();
		bindListeners();
		loadPage(bookContent);
		result = layout;
		return result;
	}

	private void dealBundle(Bundle bundle, boolean isGet) {
		if(bundle!=null){
			if (isGet) {
				bid = bundle.getString("bid");
				cid = bundle.getString("cid");
				curVid = bundle.getString("curVid");
				vid = bundle.getString("vid");
				// -1 tells doTask to locate the page by cid rather than by page number.
				page_index = -1;
				max_index = bundle.getInt("max_index", 1);
				catalogData = BookContentCatalogData.getInstance(bookContent);
			} else {
				bundle.putString("bid", bid);
				bundle.putString("cid", cid);
				bundle.putString("curVid", curVid);
				bundle.putString("vid", vid);
				bundle.putInt("max_index", max_index);
			}
		}
			
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		dealBundle(outState, false);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAttach(Activity activity) {
		if (bookContent == null) {
			bookContent = (BookContent) activity;
		}
		super.onAttach(activity);
	}

	private void bindListeners() {
		layout.findViewById(R.id.bl_next_page).setOnClickListener(this);
		layout.findViewById(R.id.bl_pre_page).setOnClickListener(this);
		layout.findViewById(R.id.bookcatalog_contrl).setOnClickListener(this);
	}

	private void findViews() {
		tv_bottom = (TextView) layout.findViewById(R.id.bl_sbText);
		seekBar = (SeekBar) layout.findViewById(R.id.bl_seekbar);
	}
 
	public void refresh(String vid, int page, String cid) {
		this.vid = vid;
		max_index = 1;
		page_index = page;
		this.cid = cid;
		// A chapter id means the page holding that chapter must be found, so paging restarts from
		// the -1 locate state.
		if (!TextUtils.isEmpty(cid)) {
			page_index = -1;
		}
		loadPage(bookContent);
		// Refreshes the bookmark for an adapter built earlier; type "1" is the same bookmark type
		// doTask loads.
		if (myAdapter != null) {
			bmInfo = BookMarkHelper.getBookMarkByArgs(bookContent, bid, "1",
					UserInfo.getInstance(bookContent).getUid());
			myAdapter.setMark(bmInfo);
			myAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void loadPage(Activity activity) {
		// Hides the error panel and shows the loading panel before the inherited loading starts,
		// so a retry begins from a clean screen.
		layout.findViewById(R.id.include_error).setVisibility(View.GONE);
		layout.findViewById(R.id.include_loading).setVisibility(View.VISIBLE);
		super.loadPage(bookContent);
	}

	@Override
	public void doTask() {
		try {
			// page_index of -1 or 0 fetches by chapter id cid; a positive index fetches that page
			// of level vid.
			if (page_index <= 0) {
				list = catalogData.readyCatalog(bid,
						cid, this);
			} else {
				list = catalogData.readyCatalog(bid,
						page_index, vid, this);
			} 
		} catch (IOException e) {
			// Each failure clears list and leaves a message in err for initPage; EmptyException
			// gets its own message, which initPage shows without the retry panel.
			list = null;
			err = bookContent.getResources().getString(R.string.err_ioexception);
			return;
		} catch (SAXException e) {
			list = null;
			ErrorInfo errinfo = ErrorInfo.getInstance(bookContent);
			err = errinfo.getError(604, e);
			return;
		} catch (EmptyException e) {
			list = null;
			err = bookContent.getResources().getString(R.string.err_empty_bookcatalog);
			return;
		} catch (Exception e) {
			list = null;
			err = bookContent.getResources().getString(R.string.err_other);
			e.printStackTrace();
			return;
		}
		// After a cid lookup the first entry carries the page and level it was found on; an
		// unparsable page index leaves page_index at -1.
		if (page_index == -1) {
			try {
				page_index = Integer.parseInt(list.get(0).getPageIndex());
			} catch (Exception e) {
			}
			vid = list.get(0).getVid();
			curVid = vid;
		}
		try {
			// Ceiling division of the total entry count: 130 entries give (130 + 59) / 60 = 3
			// pages, 120 give 179 / 60 = 2. Only recomputed while max_index is 1; a non-numeric
			// count keeps 1.
			if (max_index == 1 && list != null && list.size() > 0
					&& list.get(0) != null) {
				max_index = (Integer.parseInt(list.get(0).getTotalCount())
						+ PAGESIZE - 1)
						/ PAGESIZE;
			}
		} catch (NumberFormatException e) {
			max_index = 1;
		}
		// The bookmark is loaded once and reused for later pages.
		if (bmInfo == null) {
			bmInfo = BookMarkHelper.getBookMarkByArgs(bookContent, bid, "1",
					UserInfo.getInstance(bookContent).getUid());
		}
		catalogName = "";
		// Inside a sub-catalog its title is looked up in the cached top-level catalog by matching
		// chapter id against vid; with several matches the last wins.
		if (!"0".equals(vid) && !TextUtils.isEmpty(vid)) {
			List<BookCatalogInfo> temp = catalogData.getCatalogListFromCache("0",
					"1");
			if (temp != null) {
				for (BookCatalogInfo info : temp) {
					if (info != null && vid.equals(info.getChapterId())) {
						catalogName = info.getBookChapter();
					}
				}
			}
		}
	}

	@Override
	public void initPage() {
		// The footer only appears for more than one page; the bar runs 0 to max_index - 1, so page
		// 2 of 3 gives progress 1 and the label "2/3".
		if (max_index > 1) {
			layout.findViewById(R.id.bl_footer).setVisibility(View.VISIBLE);
			seekBar.setMax(max_index - 1);
			seekBar.setProgress(page_index - 1);
			seekBar.setOnSeekBarChangeListener(this);
			tv_bottom.setText(page_index + "/" + max_index);
		} else {
			layout.findViewById(R.id.bl_footer).setVisibility(View.GONE);
		}
		if (list != null && list.size() > 0 && list.get(0) != null) {
			// An isOpenRead of "0" on the first entry means the catalog is closed: a message is
			// shown and no list is built.
			if ("0".equals(list.get(0).getIsOpenRead())) {
				bookContent.showMsg("抱歉!目录暂未开放..");
				layout.findViewById(R.id.include_loading).setVisibility(View.GONE);
				return;
			}
			checkBackContrl();
			ListView lv = (ListView) layout.findViewById(R.id.listview);
			myAdapter = new BookCatalogFragmentAdapter(bookContent, list,
					bmInfo, this);
			lv.setAdapter(myAdapter);
			lv.setOnItemClickListener(this);
		} else {
			// The retry panel appears only when list is null for a reason other than an empty
			// catalog, which just shows its message.
			if(!TextUtils.isEmpty(err))
			bookContent.showMsg(err);
			if (list == null && !bookContent.getResources().getString(R.string.err_empty_bookcatalog).equals(err)) {
				layout.findViewById(R.id.include_error).setVisibility(View.VISIBLE);
				layout.findViewById(R.id.retry).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								loadPage(bookContent);
							}
						});
			}
		}
		layout.findViewById(R.id.include_loading).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bl_next_page:
			// Next and previous stay within 1 to max_index; past either end a last-page or
			// first-page message appears instead.
			if (page_index < max_index) {
				page_index++;
				loadPage(bookContent);
			} else {
				bookContent.showMsg("已是最后一页");
			}
			break;
		case R.id.bl_pre_page:
			if (page_index > 1) {
				page_index--;
				loadPage(bookContent);
			} else {
				bookContent.showMsg("已是第一页");
			}
			break;
		case R.id.bookcatalog_contrl:
			// Returns to the book's own catalog at page 1; resetting max_index to 1 lets doTask
			// recount the pages.
			vid = "0";// 本身书籍
			page_index = 1;
			max_index = 1;
			loadPage(bookContent);
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index,
			long row) {
		if (list != null) {
			if (index >= list.size())
				return; 
		} else {
			return;
		}
		// The first entry decides for the whole page: with a gather id and vid "0" the rows are
		// sub-catalogs, so a tap opens that level at page 1.
		if (hasChild(list.get(0))) {// 表示有子目录
			vid = list.get(index).getChapterId();
			page_index = 1;
			max_index = 1;
			loadPage(bookContent);
		} else {
			String percent1 = "0";
			String percent2 = "1";
			// Same bookmark resume rule as the local list but matched by chapter id; otherwise the
			// default position "0" to "1" is used.
			if (bmInfo != null
					&& list.get(index).getChapterId()
							.equals(bmInfo.getChapterId())) {
				percent1 = bmInfo.getParam1();
				percent2 = bmInfo.getParam2();
			}
			BookContentInfo info = new BookContentInfo();
			info.setBookid(list.get(0).getBookId());
			info.setChapterid(list.get(index).getChapterId());
			info.setPercent1(percent1);
			info.setPercent2(percent2);
			info.setType("net");
			bookContent.reLoad(info);
			// Records the tapped entry's level and the current page in the activity's catalog
			// data.
			bookContent.catalogData.clickCatalog(list.get(index).getVid(),
					page_index);
			PVCount.setPV(bookContent.getApplicationContext(),
					259);// 目录点击量
		}
	}

	/**
	 * Only updates the label while dragging; the page loads when tracking stops.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		tv_bottom.setText((progress + 1) + "/" + max_index);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Progress is zero-based, so progress 4 is page 5; releasing on the current page loads
		// nothing.
		if (page_index == seekBar.getProgress() + 1)
			return;
		page_index = seekBar.getProgress() + 1;
		loadPage(bookContent);
	}

	private void checkBackContrl() {
		if (list != null && list.size() > 0) {
			// At top level there is no parent to go back to, so the back control and parent name
			// are hidden.
			if (TextUtils.isEmpty(vid) || "0".equals(vid)) {// 本身目录，
				layout.findViewById(R.id.bookcatalog_contrl).setVisibility(
						View.GONE);
				((TextView)layout.findViewById(R.id.bookcatalog_prename)).setText("");
			} else {
				// A sub-catalog page shows the parent's title from catalogName and the control
				// that returns to the top.
				if (hasFather(list.get(0))) {
					((TextView)layout.findViewById(R.id.bookcatalog_prename)).setText(
							catalogName);
					layout.findViewById(R.id.bookcatalog_contrl).setVisibility(
							View.VISIBLE);
				} else {
					layout.findViewById(R.id.bookcatalog_contrl).setVisibility(
							View.GONE);
					((TextView)layout.findViewById(R.id.bookcatalog_prename)).setText("");
				}
			}
		}

	}

	/** 判断是不是有子目录 */
	private boolean hasChild(BookCatalogInfo info) {
		// hasChild and hasFather both need a gather id and differ only in whether the entry's vid
		// is "0".
		return info != null && !TextUtils.isEmpty(info.getGatherId())
				&& "0".equals(info.getVid());
	}

	private boolean hasFather(BookCatalogInfo info) {
		return info != null && !TextUtils.isEmpty(info.getGatherId())
				&& !"0".equals(info.getVid());
	}
}
