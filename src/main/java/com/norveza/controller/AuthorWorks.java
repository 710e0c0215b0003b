/*
 * Shows a paged list of one author's works, the author chosen by the authorId intent extra.
 * activityLogicForward fetches page 1 into the shared list field. activityInitData then fills in
 * the title, page count, adapter and click handling, or shows an error screen. Later pages come
 * from addList on a worker thread, triggered by the footer: each is appended to the same list, and
 * currentPageIndex advances only when the fetch succeeds. hasNext compares that index with
 * totalPage. Tapping a work opens Book or a web page, chosen by the work's flags, and records the
 * click.
 */
package com.norveza.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norveza.adapter.AuthorWorksAdapter;
import com.norveza.app.AuthorWorksApp;
import com.norveza.base.ActivityBase;
import com.norveza.beans.MainInfo;
import com.norveza.common.ErrorInfo;
import com.norveza.common.PVCount;
import com.norveza.common.UcTools;
import com.norveza.common.Urls;
import com.norveza.database.OtherDatabaseHelper;
import com.norveza.view.MyFooter;
import com.norveza.view.NavTop;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * 作者作品列表
 */
public class AuthorWorks extends ActivityBase {
	//当前页
	private int currentPageIndex;
	//listview分页控件
	private MyFooter footView;
	//基本已准备好的数据源
	private List<MainInfo> list = new ArrayList<MainInfo>();
	//listview
	private ListView lv;
	//作品列表总页数
	private int totalPage = 0;
	//错误描述
	private String err;
	
	/**
	 * Author identifier from the launching intent; it is sent with every page request.
	 */
	private String authorId;
	/**
	 * Simple class name of the launching screen, possibly null; it is used only to choose which
	 * page-view counter a click records.
	 */
	private String fromClass;
	private AuthorWorksAdapter myAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authorworks);
		authorId = getIntent().getStringExtra("authorId");
		fromClass = getIntent().getStringExtra("fromClassName");		
		setListView();
		loadPage();
	}
	
	/**
	 * 设置listview分页控件
	 */
	private void setListView(){
		lv=(ListView)findViewById(R.id.aw_lv);
		footView = new MyFooter(lv);
		footView.setMyFooterListener(new  MyFooter.MyFooterListener() {
			
			@Override
			public void reload() {
				loadPage();
			}
			
			@Override
			public void loadNext() {
				addList();
			}
			
			@Override
			public boolean hasNext() {
				// More pages are offered while fewer have been loaded than the server reported.
				// For example, totalPage 3 and currentPageIndex 2 allows one more load. totalPage
				// stays 0 until the first page arrives, so nothing more is offered before then.
				return totalPage>currentPageIndex;
			}
		});
		footView.setBackground((byte) 3);
		lv.addFooterView(footView);
	}	
	
	/**
	 * 获取作品列表数据
	 */
	@Override
	public void activityLogicForward() {
		// Starting again at page 1 means a reload or retry replaces list instead of appending to
		// it.
		currentPageIndex = 1;
		// The loading view is changed through runOnUiThread so that the change runs on the UI
		// thread whichever thread calls this method.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				findViewById(R.id.include_loading).setVisibility(View.VISIBLE);
				
			}
		});
		AuthorWorksApp app = new AuthorWorksApp();
		try {
			// The request arguments are page number, author id and "30", in that order. The result
			// replaces list entirely.
			list = app.getInfos(this, Urls.getSearchIntoUrl(new String[]{currentPageIndex + "", authorId,"30"},"works"), app.getHandler());
			// An empty result stores the exact message that activityInitData compares against when
			// deciding to close the screen instead of offering a retry.
			if(list == null || list.size() ==0 ){
				err = getResources().getString(R.string.err_empty_authorworks);
			}
		} catch (IOException e) {
			// Setting list to null sends activityInitData into its error branch with the message
			// set below.
			list = null;
			err = getResources().getString(R.string.err_ioexception);
		} catch (SAXException e) {
			list = null;
			err = ErrorInfo.getInstance(this).getError(604, e);
		}

		
		
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void activityInitData() {
		try{

			if(list != null && list.size() >0 ){				
				((NavTop)findViewById(R.id.navtop_authorworks)).setTitle(list.get(0).getAuthor() + "(作品 " + list.get(0).getImgUrl() + ")");
				// The page count is read from the first item. A non-numeric value throws
				// NumberFormatException, which is caught below, so the adapter setup and the
				// hiding of the loading view are both skipped.
				totalPage = Integer.valueOf(list.get(0).getPageCount());
				myAdapter = new AuthorWorksAdapter(this,list);
				lv.setAdapter(myAdapter);
				lv.setOnItemClickListener(new  AdapterView.OnItemClickListener() {
			
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// Positions past the data, such as the footer row that ListView also
						// reports to this listener, fall through this check and do nothing.
						if( list != null && list.size() > position ){
							MainInfo maininfo = list.get(position);
							Intent intent = new Intent(AuthorWorks.this, Book.class);
							if ("1".equals(maininfo.getCopyright())){
								intent.putExtra("type", Book.TYPE_NET);
								intent.putExtra("action",Book.ACT_COVER);
								intent.putExtra("bookId", maininfo.getId());
								intent.putExtra("bookName", maininfo.getName());
								startActivity(intent,AuthorWorks.this);
								PVCount.setPV(getApplicationContext(), 93);
							}else if ("0".equals(maininfo.getIsOpenSOcover())){
								UcTools.jumpToUc(AuthorWorks.this,Urls.getWebBook(maininfo.getId(), "160", AuthorWorks.this));
							}else{
								intent.putExtra("type", Book.TYPE_UNCR);
								intent.putExtra("action",Book.ACT_COVER);
								intent.putExtra("bookId", maininfo.getId());
								intent.putExtra("bookName", maininfo.getName());
								startActivity(intent,AuthorWorks.this);
							}
							// Every handled click is cached by book id, whichever branch handled
							// it.
							OtherDatabaseHelper.insertClickCache(AuthorWorks.this, maininfo.getId());
							if (!TextUtils.isEmpty(fromClass)) {

								if (fromClass.equals(BookCover.class.getSimpleName())) {
									PVCount.setPV(getApplicationContext(), 167);
								} else if (fromClass.equals(Search.class.getSimpleName())
										||fromClass.equals(SearchInto.class.getSimpleName())){
									PVCount.setPV(getApplicationContext(), 85);
								}								
							}		
							
							
						}	
					}
				});
				footView.setType(2);
			}else {
				showMsg(err);
				// Only the empty-result message closes the screen. I/O and parse errors keep it
				// open with a retry button, which restores the list view and reloads from page 1.
				if(getResources().getString(R.string.err_empty_authorworks).equals(err)){
					finish();
				}else {
					lv.setVisibility(View.GONE);
					findViewById(R.id.include_error).setVisibility(View.VISIBLE);
					findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							lv.setVisibility(View.VISIBLE);
							findViewById(R.id.include_error).setVisibility(View.GONE);
							loadPage();
						}
					});
				}
			} 
			findViewById(R.id.include_loading).setVisibility(View.GONE);
		}
		catch(NumberFormatException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	
	}
	
	/**
	 * listview加载新的分页数据
	 */
	private void addList(){
		// The footer shows loading while a worker thread fetches page currentPageIndex+1.
		footView.setType(1);
		footView.setLoading(true);
		new Thread(){
			public void run() {
				AuthorWorksApp app = new AuthorWorksApp();
				List<MainInfo> list_add = null;
				try {
					// Any exception leaves list_add null, so nothing is appended and the index
					// stays put; the next loadNext requests the same page again.
					list_add = app.getInfos(AuthorWorks.this, 
				    		    Urls.getSearchIntoUrl(new String[]{(currentPageIndex+1) + "", authorId,"30"},"works"), app.getHandler());
				}  catch (Exception e) {
				}
				// A final copy is needed so the UI-thread Runnable can capture the result.
				final List<MainInfo>  list_add_t = list_add;
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The merge runs on the UI thread because the adapter reads list.
						// currentPageIndex moves on only after a page has actually been appended.
						if(list != null  && list_add_t !=null ){
							list.addAll(list_add_t);
							myAdapter.notifyDataSetChanged();
							currentPageIndex++;
						}
						
						footView.setLoading(false);
						footView.setType(2);
					}
				});
			};
		}.start();
		
	}
	
	@Override
	protected void onResume() {
		
		// Redraws the rows when the screen returns to the foreground; myAdapter stays null until
		// the first page has loaded.
		if( myAdapter != null ){
			myAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}
}
