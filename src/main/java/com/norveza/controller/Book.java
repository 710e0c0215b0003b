/*
 * Hosts a book's pages in a ViewPager driven by a tab bar, configured from the Intent extras
 * "type", "bookId", "fileName", "bookName" and "action". onCreate makes sure the download
 * subsystem is ready, builds the pager and tabs, and selects the starting page. For TYPE_UNCR
 * there is no download page, so page indices after the catalog shift down by one. Fragments read
 * book data through the getters and report their page through setCurPosition, which
 * onSaveInstanceState stores so a recreated activity reopens on that page.
 */
package com.norveza.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norveza.base.FragmentActivityBase;
import com.norveza.common.PVCount;
import com.norveza.database.BookBagHelper;
import com.norveza.download.MyDownloadFunc;
import com.norveza.fragment.BookFragmentPagerAdapter;
import com.norveza.view.Groove2View;
import com.norveza.view.NavTop;
import com.sq.sdk.download.DownloadUtil;
import com.sq.sdk.log.Log4an;

public class Book extends FragmentActivityBase implements View.OnClickListener
{
	
	private NavTop navTop;

	private BookFragmentPagerAdapter adapter;
	private Groove2View grooveView;
	private boolean isBagRead = false;

	private int curPosition;

	private int type;

	private String bookId;

	private String fileName;

	public static final int TYPE_NET = 0;

	public static final int TYPE_BAG = 1;

	public static final int TYPE_UNCR = 2;// 非在线非书包

	// 0--封面页 1--目录页 2--缓存页 3--更多（书籍评论等）页
	public static final int ACT_COVER = 0;

	public static final int ACT_CATALOG = 1;

	public static final int ACT_DOWN = 2;

	public static final int ACT_COMMENT = 3;

	private String bookName;

	private ViewPager viewPager;
	public BookFragmentPagerAdapter getAdapter() {
		return adapter;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// A restored index of 0 is treated like no restored index, so the Intent's "action" extra
		// is used in both cases.
		int act = 0;
		// 监测 Bundle中是否存savedInstanceState
		if (savedInstanceState != null) 
		{
			act = savedInstanceState.getInt("curIndex", ACT_COVER);
			isBagRead = savedInstanceState.getBoolean("isBagRead", false);
		}

		// Null download infos means the downloader has not been set up in this process yet, so it
		// is initialised; otherwise the existing infos are only checked.
		if (DownloadUtil.getDownloadInfos() == null) {
			DownloadUtil.initDownload(new MyDownloadFunc(getApplicationContext()));
		} else {
			DownloadUtil.checkInfos();
		}

		setContentView(R.layout.layout_book);

		viewPager = (ViewPager) findViewById(R.id.book_viewpager);
		grooveView = (Groove2View) findViewById(R.id.book_groove);
		navTop = (NavTop) findViewById(R.id.book_navtop);
		// 获得 Intent中的参数
		Intent intent = getIntent();
		// 未从Bundle中取得位置时 才读取 Intent中的 动作参数
		act = (act == ACT_COVER ? intent.getIntExtra("action", ACT_COVER) : act);
		// 获得书籍类型
		type = intent.getIntExtra("type", TYPE_NET);
		// 获得BookId
		bookId = intent.getStringExtra("bookId");
		// 获得FileName
		fileName = intent.getStringExtra("fileName");
		// 获得书名
		bookName = intent.getStringExtra("bookName");

		setTitle(bookName == null ? "" : bookName);

		// Keeps up to three pages on each side of the current one instantiated, so switching tabs
		// does not recreate them.
		viewPager.setOffscreenPageLimit(3);
		adapter = new BookFragmentPagerAdapter(getSupportFragmentManager(),this);
		
		viewPager.setAdapter(adapter);
		grooveView.setViewPager(viewPager);

		// Without a download page, a requested download page falls back to the cover, and the
		// comment page (3) moves to index 2.
		if (type == TYPE_UNCR) {
			// 没有缓存页 位置需校正
			if (act == ACT_DOWN) {
				act = ACT_COVER;
			} else if (act == ACT_COMMENT) {
				act--;
			}
			grooveView.setTexts("封面_目录_书评");
			// Tab indices are 1-based: three tabs for TYPE_UNCR, four otherwise.
			for (int i = 1; i <= 3; i++) {
				grooveView.setOnClickListener(i, this);
			}
			
			PVCount.setPV(getApplicationContext(), 494);
			
		} else {
			grooveView.setTexts("封面_目录_缓存_书评");

			for (int i = 1; i <= 4; i++) {
				grooveView.setOnClickListener(i, this);
			}
			
			PVCount.setPV(getApplicationContext(), 161);
			
		}
		switchTo(act, false);
		Log4an.e("dev.book", "onCreate() type=" + type + ",bookid:" + bookId);
	}

	public boolean isNetBook() {
		return type == TYPE_NET;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.groove_tv1:
			switchTo(ACT_COVER, true);
			if(type == TYPE_NET)
			{
				PVCount.setPV(getApplicationContext(), 162);
			}
			else
			{
				PVCount.setPV(getApplicationContext(), 213);
			}
			

			break;
		case R.id.groove_tv2:
			switchTo(ACT_CATALOG, true);
			
			if(type == TYPE_NET)
			{
				PVCount.setPV(getApplicationContext(), 189);
			}
			else if(type == TYPE_UNCR)
			{
				PVCount.setPV(getApplicationContext(), 496);
			}
			else
			{
				PVCount.setPV(getApplicationContext(), 218);
			}

			break;
		case R.id.groove_tv3:
			// For TYPE_UNCR the third tab opens the comments; for the other types it opens the
			// download page.
			if (type == TYPE_UNCR) {
				switchTo(ACT_COMMENT, true);	
				PVCount.setPV(getApplicationContext(), 497);
			} else {
				switchTo(ACT_DOWN, true);
				PVCount.setPV(getApplicationContext(), 196);
			}
			break;
		case R.id.groove_tv4:
			// Only the other types have a fourth tab, so TYPE_UNCR ignores it.
			if (type != TYPE_UNCR) {
				switchTo(ACT_COMMENT, true);
				PVCount.setPV(getApplicationContext(), 207);
			}
			break;
		}
	}

	public void setTitle(String title) {

		// Bag books get a smaller title plus the bag name without its first character, so a bag
		// name "A12" gives "(书包12)". Any exception in the lookup or substring leaves the plain
		// title.
		if (type == TYPE_BAG) {
			int textSize = 16;
			navTop.setTitleTextSize(this, textSize);
			String temp = "";
			try {
				temp = BookBagHelper.getBagNameByFileName(this, fileName);
				temp = "(书包" + temp.substring(1, temp.length()) + ")";
			} catch (Exception e) {
				temp = "";
			}
			navTop.setTitle(title + temp);

		} else if (type == TYPE_NET || type == TYPE_UNCR) {

			navTop.setTitle(title);
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int request, int result, Intent i) {
		// Results are forwarded only once onCreate has built the adapter and pager, together with
		// the shown page index so the adapter can route them.
		if(adapter != null && viewPager != null)
		adapter.notifyActivityResult(request, result, i, viewPager.getCurrentItem());
		super.onActivityResult(request, result, i);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves curPosition as set by the fragments, not the pager's current item.
		outState.putInt("curIndex", getCurPosition());
		outState.putBoolean("isBagRead", isBagRead);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Only non-animated switches move the tab highlight, using the 1-based tab index (page 0 goes
	 * to tab 1).
	 */
	public void switchTo(int index, boolean isAnim) {
		viewPager.setCurrentItem(index, isAnim);
		if (!isAnim) {
			grooveView.setSite(index + 1);
		}
	}

	public boolean isBagRead() {
		return isBagRead;
	}

	public void setBagRead(boolean isBagRead) {
		this.isBagRead = isBagRead;
	}

	public String getBookId() {
		return bookId;
	}

	public String getFileName() {
		return fileName;
	}

	public String getBookName() {
		return bookName;
	}

	public int getType() {
		return type;
	}

	/**
	 * BookCatalog compares this with ACT_CATALOG to decide when to load lazily.
	 */
	public int getCurPosition() {
		return curPosition;
	}

	public void setCurPosition(int curPosition) {
		this.curPosition = curPosition;
	}
}
