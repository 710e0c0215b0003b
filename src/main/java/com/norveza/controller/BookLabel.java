/*
 * Lists the bookmarks of one book, chosen by the bookId, bookName and show intent extras, and
 * opens the picked mark in the reader. activityLogicForward loads the marks through
 * BookMarkHelper, and activityInitData shows whatever was last loaded and puts their count in the
 * title; onResume calls loadPage each time the screen returns.
 */
package com.norveza.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norveza.adapter.BookLabelAdapter;
import com.norveza.base.ActivityBase;
import com.norveza.beans.BookMarkInfo;
import com.norveza.common.Config;
import com.norveza.common.Move2ContentTools;
import com.norveza.common.ScanLocalFolderTools;
import com.norveza.database.BookMarkHelper;
import com.norveza.view.NavTop;

import java.io.File;
import java.util.List;

public class BookLabel extends ActivityBase implements View.OnClickListener {
	private ListView listview;
	private String bookId;
	private String bookName;
	private String show;
	private BookLabelAdapter adapter;// 书签类型适配器
	private List<BookMarkInfo> bookLabelInfos=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bookId = getIntent().getStringExtra("bookId");
        bookName = getIntent().getStringExtra("bookName");
        show = getIntent().getStringExtra("show");
		setContentView(R.layout.layout_booklabel);
		listview = (ListView) findViewById(R.id.booklabel_lv);
	}
	@Override
	public void onResume() {
		loadPage();
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void activityLogicForward() {
		bookLabelInfos = BookMarkHelper.getLabels(this, bookId, show);
	}
	
	/**
	 * Title is the book name plus the mark count, 0 when nothing was loaded.
	 */
	public void refreshTitle(){
		((NavTop) findViewById(R.id.booklabel_navtop)).setTitle(bookName+"(标记"+(bookLabelInfos==null?0:bookLabelInfos.size())+")");
	}
	
	@Override
	public void activityInitData() {
		refreshTitle();
		// With no marks the adapter and click listener are left as they were.
		if (bookLabelInfos != null && bookLabelInfos.size() > 0) {
			if (adapter == null) {
				adapter = new BookLabelAdapter(this, bookLabelInfos);
				listview.setAdapter(adapter);
			} else {
				// Later loads reuse the adapter with the new list.
				adapter.setList(bookLabelInfos);
				adapter.notifyDataSetChanged();
			}
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Positions outside the current list are ignored.
					if(position<bookLabelInfos.size()){
						BookMarkInfo info = bookLabelInfos.get(position);
						// The mark's flag becomes its open type; a flag-3 mark is opened as type 1
						// when the SD card is unusable or its file under Config.BOOKBAG_PATH is
						// missing.
						info.setType(info.getFlag());
						if("3".equals(info.getFlag()) && (!ScanLocalFolderTools.isCanUseSdCard() || !new File(Config.BOOKBAG_PATH+"/"+info.getFileName()).exists())){info.setType("1");}
						Move2ContentTools.move2Content(BookLabel.this,info);
					}
				}
			});
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
