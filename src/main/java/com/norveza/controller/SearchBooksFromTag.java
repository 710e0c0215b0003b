/*
 * Lists the books for the keyword passed as keywordName, 30 per server page, and opens a tapped
 * book. loadPage shows the loading view and hands off to the base class. activityLogicForward
 * fetches the first page into list and sets the paging counters, and activityInitData binds list
 * to the adapter or shows the error view. The footer checks hasNext and calls addList, which
 * fetches later pages on a new thread and appends them on the UI thread. list, pageIndex and
 * totalCount are shared by all these steps.
 */
package com.norveza.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.norveza.adapter.SearchBooksFromTagAdapter;
import com.norveza.app.SearchIntoTagApp;
import com.norveza.base.ActivityBase;
import com.norveza.beans.SearchIntoBookInfo;
import com.norveza.common.ErrorInfo;
import com.norveza.common.UcTools;
import com.norveza.common.Urls;
import com.norveza.database.OtherDatabaseHelper;
import com.norveza.view.MyFooter;
import com.norveza.view.MyFooter.MyFooterListener;
import com.norveza.view.NavTop;

import java.io.IOException;
import java.util.List;

import org.xml.sax.SAXException;

public class SearchBooksFromTag extends ActivityBase implements OnItemClickListener, OnClickListener{

	private List<SearchIntoBookInfo> list;
	private ListView lv;
	/**
	 * totalCount is not a server count. It is Integer.MAX_VALUE while full pages keep arriving,
	 * and becomes the list size once a short page ends paging. pageIndex is the number of pages
	 * loaded.
	 */
	private int totalCount,pageIndex;
	private SearchBooksFromTagAdapter myAdapter;
	private MyFooter footView;
	private String keywordName ;
	private String err;
	
	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.layout_booksfromkeyword);
		keywordName = getIntent().getStringExtra("keywordName");
		setView();
		loadPage();
	}
	
	public void loadPage(){
		runOnUiThread(new Runnable() {
			public void run() {
				findViewById(R.id.include_loading).setVisibility(View.VISIBLE);
				findViewById(R.id.include_error).setVisibility(View.GONE);	
			}
		});
		super.loadPage();
	}

	
	private void setView(){
		findViewById(R.id.include_error).setOnClickListener(this);
		lv = (ListView) findViewById(R.id.lv_booksfkw);
		footView = new MyFooter(lv);
		footView.setMyFooterListener(new MyFooterListener(){
			public void reload() {
				loadPage();
			}
			public void loadNext() {
					addList();
			}
			public boolean hasNext(){
				// More pages are offered only while the list is non-empty and shorter than
				// totalCount.
				return list != null && list.size()>0&& list.size()<totalCount;
			}
		});
		footView.setBackground((byte)3);
		lv.addFooterView(footView);
	}
	
	@Override
	public void activityLogicForward()
	{
		// Resets paging so that a reload starts again from page 1.
		totalCount = 0;
		pageIndex = 0;	
		
		SearchIntoTagApp searchIntoApp = new SearchIntoTagApp();
		try{
			list = searchIntoApp.getInfos(this, Urls.getSearchIntoUrl(new String[]
         	        {(pageIndex+1)+"",keywordName,"30"}, "booktag"), searchIntoApp.getHandler());
			if(list != null && list.size()>0) {
				pageIndex++;
				// A full first page of 30 leaves paging open with Integer.MAX_VALUE. A page of,
				// say, 12 sets totalCount to 12, so hasNext is false.
				totalCount = list.size() < 30 ? list.size() : Integer.MAX_VALUE;
			}
			else err = getResources().getString(R.string.err_empty_bookskeyword);
		}catch(IOException ioe){
			list = null;
			err = getResources().getString(R.string.err_ioexception);
		}catch(SAXException se){
			list = null;
			err = ErrorInfo.getInstance(this).getError(604, se);
		}
	}
	
	@Override
	public void activityInitData() {
		((NavTop) findViewById(R.id.navtop_booksfkw)).setTitle(keywordName);

		if(list != null && list.size()>0){
			// Puts the footer back if it was removed, before the adapter is set.
			if(lv.getFooterViewsCount() == 0) lv.addFooterView(footView);
			getSharedPreferences("setting", MODE_PRIVATE);
				myAdapter = new SearchBooksFromTagAdapter(this, list);
			lv.setAdapter(myAdapter);
			lv.setOnItemClickListener(this);
			footView.setType(2);
		}else{
			findViewById(R.id.include_error).setVisibility(View.VISIBLE);
			showMsg(err);
		}
			findViewById(R.id.include_loading).setVisibility(View.GONE);
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent it = new Intent(this, Book.class);
		it.putExtra("action", Book.ACT_COVER);
		if("1".equals(list.get(position).getCopyright())){
			it.putExtra("type", Book.TYPE_NET);
			it.putExtra("bookId", list.get(position).getBookId());
			it.putExtra("bookName", list.get(position).getBookName());
			startActivity(it, this);
		}else if("0".equals(list.get(position).getIsOpenSOcover())){
			UcTools.jumpToUc(this, Urls.getWebBook(list.get(position).getBookId(),"160",this));
		}else{
			it.putExtra("type", Book.TYPE_UNCR);
			it.putExtra("bookId", list.get(position).getBookId());
			it.putExtra("bookName", list.get(position).getBookName());
			startActivity(it, this);
		}
		OtherDatabaseHelper.insertClickCache(this, list.get(position).getBookId());
	}
	
	private void addList(){
		footView.setType(1);
		footView.setLoading(true);
		new Thread(){
			public void run(){
				// Any failure is only printed; addList stays null, so the UI step just ends the
				// footer's loading state.
				List<SearchIntoBookInfo> addList = null;
				SearchIntoTagApp searchIntoApp = new SearchIntoTagApp();
				try{
					addList = searchIntoApp.getInfos(SearchBooksFromTag.this, Urls.getSearchIntoUrl(new String[]
   	        		    {(pageIndex+1)+"",keywordName,"30"}, "booktag"), searchIntoApp.getHandler());
				}catch(Exception e){
					e.printStackTrace();
				}
				final List<SearchIntoBookInfo> addList2 = addList;
				runOnUiThread(new Runnable(){
					public void run() {
						// pageIndex advances only when rows arrived. A page shorter than 30,
						// including an empty one, sets totalCount to the list size: with 30 loaded
						// and 12 more, it becomes 42 and hasNext turns false.
						if(list != null && addList2 != null && addList2.size()>0) {
							list.addAll(addList2);
							myAdapter.notifyDataSetChanged();
							pageIndex++;
						}
						if(list != null && addList2 != null && addList2.size() < 30) totalCount = list.size();
						footView.setLoading(false);
						footView.setType(2);
					}
				});
			}
		}.start();

	}


	protected void onResume() {
		// Redraws existing rows when the activity comes back to the front.
		if(myAdapter!=null) myAdapter.notifyDataSetChanged();//更新信息
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.include_error:
				loadPage();
				break;
		}
	}

}
