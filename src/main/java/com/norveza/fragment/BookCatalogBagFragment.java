/*
 * Shows the chapter list of a locally stored book package and opens the chosen chapter in the
 * hosting BookContent activity. The file name, book id and book name come from saved state or the
 * fragment arguments, and are written back on save. doTask decodes the package, reads its
 * chapterinfo.xml entry into list and loads the bookmark; initPage turns those fields into the
 * list view or a failure message. Tapping a row builds a BookContentInfo and passes it to
 * BookContent.reLoad.
 */
package com.norveza.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norveza.app.BookCatalogLocalApp;
import com.norveza.base.FragmentBase;
import com.norveza.beans.BookCatalogLocalInfo;
import com.norveza.beans.BookContentInfo;
import com.norveza.beans.BookMarkInfo;
import com.norveza.beans.UserInfo;
import com.norveza.common.BookBagUtil;
import com.norveza.common.Config;
import com.norveza.common.PVCount;
import com.norveza.cont3.R;
import com.norveza.controller.BookContent;
import com.norveza.database.BookMarkHelper;
import com.sq.sdk.version.ConfigVersion;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class BookCatalogBagFragment extends FragmentBase implements
		AdapterView.OnItemClickListener {
	private View layout;
	private BookMarkInfo bmInfo;
	private String bookId;
	private String bookName;
	private String fileName;
	private BookContent bookContent;
	private BookCatalogBagFragmentAdapter myAdapter;
	private List<BookCatalogLocalInfo> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View result = null;
		// Without a container there is nothing to attach to, so no view is created.
		if (container == null) {
			return null;
		}
		if (inflater == null) {
			// bookContent is set in onAttach, so it serves as the inflater's context.
			inflater = LayoutInflater.from(bookContent);
		}
		// Saved state wins over arguments, so a recreated fragment reopens the same book.
		dealBundle(savedInstanceState != null ? savedInstanceState
				: getArguments(), true);
		layout = inflater.inflate(R.layout.layout_bookcatalogbagfragment,
			 	container, false);
		// Loading needs both the package file and the book id; without them only the empty layout
		// is shown.
		if (fileName != null && bookId != null) {
			loadPage(bookContent);
		}
		result = layout;
		return result;
	}

	@Override
	public void onResume() {
		// The bookmark can change while reading, so it is reloaded on each resume once the list
		// exists; type "3" matches the one doTask uses.
		if (myAdapter != null) {
			bmInfo = BookMarkHelper.getBookMarkByArgs(bookContent, bookId, "3",
					UserInfo.getInstance(bookContent).getUid());
			myAdapter.setMark(bmInfo);
			myAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	public void doTask() {
		InputStream is = null;
		try {
			is = BookBagUtil.unzip2(BookBagUtil.decode2Zip3(Config.BOOKBAG_PATH
					+ "/" + fileName, ConfigVersion.SN), "chapterinfo.xml");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (is != null) {
			BookCatalogLocalApp app = new BookCatalogLocalApp(is);
			list = app.getInfos(null);
			bmInfo = BookMarkHelper.getBookMarkByArgs(bookContent, bookId, "3",
					UserInfo.getInstance(bookContent).getUid());
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void initPage() {
		// An empty or missing list, including a package that failed to decode, ends in the
		// file-damaged-or-deleted message.
		if (list != null && list.size() > 0) {
			ListView lv = (ListView) layout.findViewById(R.id.listview);
			myAdapter = new BookCatalogBagFragmentAdapter(bookContent, list,
					bmInfo);
			lv.setAdapter(myAdapter);
			lv.setOnItemClickListener(this);
		} else {
			bookContent.showMsg("获取资源失败，可能文件损坏或被删除！");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index,
			long row) {
		if (list != null) {
			// Out-of-range positions and a missing list are ignored.
			if (index < 0 || index >= list.size()) {
				return;
			}
		} else {
			return;
		}
		String percent1 = "0";
		String percent2 = "1";
		// Reading resumes at the bookmark position only when the bookmark's mark content equals
		// this row's chapter name; otherwise percent1 "0" and percent2 "1" are the default
		// position.
		if (bmInfo != null
				&& list.get(index).getChaptername()
						.equals(bmInfo.getMarkContent())) {
			percent1 = bmInfo.getParam1();
			percent2 = bmInfo.getParam2();
		}
		BookContentInfo info = new BookContentInfo();
		info.setFileName(fileName);
		// For packaged books the chapter id is the entry's file name inside the package, and type
		// "bag" marks the local source.
		info.setChapterid(list.get(index).getFileName());
		info.setPercent1(percent1);
		info.setPercent2(percent2);
		info.setBookid(bookId);
		info.setBookname(bookName);
		info.setType("bag");
		bookContent.reLoad(info);
		PVCount.setPV(bookContent.getApplicationContext(), 259);
	}

	/**
	 * Reads new book fields from the bundle and reloads; a null bundle keeps the current book.
	 */
	public void refresh(Bundle savedInstanceState, BookContent bookContent) {
		dealBundle(savedInstanceState, true);
		loadPage(bookContent);
	}

	/**
	 * isGet true copies the three keys into the fields, false writes the fields into the bundle; a
	 * null bundle is ignored.
	 */
	private void dealBundle(Bundle bundle, boolean isGet) {
		if (bundle != null) {
			if (isGet) {
				fileName = bundle.getString("fileName");
				bookId = bundle.getString("bookId");
				bookName = bundle.getString("bookName");
			} else {
				bundle.putString("fileName", fileName);
				bundle.putString("bookId", bookId);
				bundle.putString("bookName", bookName);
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
		// Only the first attached activity is kept, and it must be a BookContent or the cast
		// fails.
		if (bookContent == null) {
			bookContent = (BookContent) activity;
		}
		super.onAttach(activity);
	}

}
