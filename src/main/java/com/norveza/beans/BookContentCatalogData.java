/*
 * A per-reader cache of a book's catalog pages that tracks two cursors: the chapter being read
 * (vid, curPage, curIndex) and the page the catalog screen shows (catalogVid, catalogCurPage).
 * Pages are fetched through BookCatalogApp and stored under the key vid_page. readyCatalog first
 * searches the loaded pages for a chapter and fetches only when it is missing. getInfoById moves
 * the reading cursor this way, then reads it back through getCurInfo, which copies the chosen row
 * into a BookContentInfo. There is one instance per BookContent, held in a weak map, so an
 * instance is dropped once its BookContent is no longer referenced elsewhere.
 */
package com.norveza.beans;

import android.content.Context;
import android.text.TextUtils;

import com.norveza.app.BookCatalogApp;
import com.norveza.common.Urls;
import com.norveza.controller.BookContent;
import com.norveza.exception.EmptyException;
import com.norveza.fragment.BookCatalogFragment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class BookContentCatalogData {
	private String vid = "0";
	private int curPage = -1;
	private int curIndex = -1;
	private String catalogVid = "0";
	private int catalogCurPage = -1;
	/**
	 * Maps "vid_page" to the rows of that page, for example "5_2". findAndResetCursor splits keys
	 * on "_", so a vid must not contain "_".
	 */
	private Map<String,List<BookCatalogInfo>> cache = new HashMap<String, List<BookCatalogInfo>>();
	private BookCatalogApp app;// 获取目录App
	private Context context;
	private static WeakHashMap<BookContent, BookContentCatalogData> dataCache;
	
	private BookContentCatalogData(Context context){
		this.context = context;
	}
	
	/**
	 * Moves only the vid and page of the reading cursor; curIndex keeps its previous value.
	 */
	public void clickCatalog(String vid,int page){
		this.vid = vid;
		this.curPage = page;
	}
	
	public String getVid() {
		return vid;
	}

	public int getCurPage() {
		return curPage;
	}

	/**
	 * Synchronized on the class, so callers passing the same BookContent share one instance; the
	 * map is created on first use. The instance keeps the application context, not the
	 * BookContent, so a value does not hold its own weak key reachable.
	 */
	public static synchronized BookContentCatalogData getInstance(BookContent content){
		if(dataCache == null){
			dataCache = new WeakHashMap<BookContent, BookContentCatalogData>();
		}
		BookContentCatalogData bookContentCatalogData = dataCache.get(content);
		if(bookContentCatalogData == null){
			bookContentCatalogData = new BookContentCatalogData(content.getApplicationContext());
			dataCache.put(content, bookContentCatalogData);
		}
		return bookContentCatalogData;
	}
	
	/**
	 * Returns null when that page has not been loaded. page must match the integer text used in
	 * keys, so "3" works and "03" does not.
	 */
	public List<BookCatalogInfo> getCatalogListFromCache(String vid,String page){
		return cache.get(vid+"_"+page);
	}
	
	/**
	 * Returns null when either id is empty, or when the row has neither a previous nor a next
	 * chapter id. It also returns null when the cursor lands on a different chapter, which can
	 * happen when the fetched page lacks chapterId and loadCatalog keeps or falls back to another
	 * row.
	 */
	public synchronized BookContentInfo getInfoById(String bookId, String chapterId)
			throws Exception {
		BookContentInfo bookContentInfo = null;
		if (!TextUtils.isEmpty(chapterId) && !TextUtils.isEmpty(bookId)) {
			readyCatalog(bookId, chapterId, null);
			bookContentInfo = getCurInfo();
			if (!chapterId.equals(bookContentInfo.getChapterid()) 
					|| (TextUtils.isEmpty(bookContentInfo.getPrechapterid())
							&& TextUtils.isEmpty(bookContentInfo.getNextchapterid()))) {
				bookContentInfo = null;
			} 
		} 
		return bookContentInfo;
	}
	
	
	public synchronized  List<BookCatalogInfo> readyCatalog(String bookId,String chapterId, BookCatalogFragment catalogFragment) throws Exception{
		// Without a fragment only the reading cursor moves; with one only the catalog cursor
		// moves, so opening the catalog leaves the chapter being read unchanged.
		if(!findAndResetCursor(chapterId,catalogFragment == null)){
			loadCatalog(bookId, -1, null, chapterId, catalogFragment != null?false:true);
		}
		if(catalogFragment != null){
			// The fragment is updated from the catalog cursor on both the cache-hit and the fetch
			// path, so it shows the page that is returned.
			catalogFragment.vid = catalogVid;
			catalogFragment.page_index = catalogCurPage;
		}
		return cache.get(catalogVid+"_"+catalogCurPage);
	}
	
	/**
	 * Fetches only when the requested page is not cached. Without a fragment, the fetched page
	 * becomes the reading cursor, yet the return value still reads the catalog cursor, which is
	 * unchanged in that case.
	 */
	public synchronized  List<BookCatalogInfo> readyCatalog(String bookId,int gather_curid,String gather_vid, BookCatalogFragment catalogFragment) throws Exception{
		if(cache.get(gather_vid+"_"+gather_curid) == null){
			loadCatalog(bookId, gather_curid, gather_vid, null, catalogFragment==null);
		}
		if(catalogFragment != null){
			// The catalog cursor takes the requested vid and page, so the lookup below finds a
			// freshly fetched page only if its first row reports that same vid and pageIndex.
			catalogVid = gather_vid;
			catalogFragment.vid = gather_vid;
			catalogCurPage = gather_curid;
			catalogFragment.page_index = gather_curid;
		}
		return cache.get(catalogVid+"_"+catalogCurPage);
	}
	
	private void loadCatalog(String bookId,int gather_curid,String gather_vid,String chapterId,boolean isSeave) throws Exception{
		if (app == null) {
			app = new BookCatalogApp();
		}
		// A negative gather_curid is sent as an empty page argument; readyCatalog by chapter
		// always passes -1 here together with the chapter id.
		List<BookCatalogInfo> ret = app.getInfos(
				context,
				Urls.getBookCatalogUrl(bookId,
						gather_curid < 0 ? "" : gather_curid + "",
						gather_vid, chapterId, true,true),
				app.getHandler());
		if(ret != null && ret.size() > 0){
			// The whole page is keyed by its first row: if that row has vid "5" and pageIndex "2",
			// the list is stored under "5_2". A non-numeric pageIndex throws NumberFormatException
			// here, before anything is cached.
			int pageId = Integer.parseInt(ret.get(0).getPageIndex());
			cache.put(ret.get(0).getVid()+"_"+pageId, ret);
			if(isSeave){
				vid = ret.get(0).getVid();
				curPage = pageId;
				// The loop has no break, so if chapterId appears twice the last match wins. With
				// no match, curIndex keeps its earlier value, and the check below resets it to 0
				// only if that value is out of range for this page.
				for (int i = 0; i < ret.size(); i++) {
					if(chapterId != null && chapterId.equals(ret.get(i).getChapterId())){
						curIndex = i;
					}
				}
				if(curIndex >= ret.size() || curIndex<0){
					curIndex = 0;
				}
			}else{
				catalogCurPage = pageId;
				catalogVid = ret.get(0).getVid();
			}
		}
		else{
			// A null or empty result throws EmptyException carrying the request arguments and
			// leaves both cursors as they were.
			throw new EmptyException("加载目录为空"+bookId+"_"+chapterId+"_"+gather_curid+"_"+gather_vid);
		}
	}
	
	private boolean findAndResetCursor(String chapterId,boolean isSeave){
		// Scans cached pages in map iteration order and stops at the first row whose chapter id
		// equals chapterId; chapterId must be non-null whenever a cached page has rows.
		if(!cache.isEmpty()){
			Iterator<Map.Entry<String,List<BookCatalogInfo>>> entrys = cache.entrySet().iterator();
			while (entrys.hasNext()) {
				Map.Entry<String,List<BookCatalogInfo>> entry = entrys.next();
				List<BookCatalogInfo> values = entry.getValue();
				for (int i = 0; i < values.size(); i++) {
					if(chapterId.equals(values.get(i).getChapterId())){
						// Rebuilds the cursor from the key, so "5_2" gives vid "5" and page 2,
						// with i as the row index.
						String[] key = entry.getKey().split("_");
						if(isSeave){
							vid = key[0];
							curPage = Integer.parseInt(key[1]);
							curIndex = i;							
						}else{
							catalogCurPage = Integer.parseInt(key[1]);
							catalogVid = key[0];
						}
						return true;
					}
				}
			}
			// A miss on a non-empty cache resets the chosen cursor (the reading side keeps its
			// vid), so loadCatalog's range check starts from -1. When the cache is empty, nothing
			// is reset.
			if(isSeave){
				curPage = -1;
				curIndex = -1;		
			}else{
				catalogCurPage = -1;
				catalogVid = "0";
			}
		}
		return false;
	}
	
	/**
	 * 获得当前的书内容信息
	 */
	public BookContentInfo getCurInfo(){
		// Reads the row at the reading cursor. It returns null if the page is not cached or
		// curIndex lies outside it, as in the initial state of vid "0", page -1, index -1.
		List<BookCatalogInfo> l = cache.get(vid+"_"+curPage);
		BookContentInfo ret = null;
		if(l != null && curIndex >= 0 && curIndex < l.size()){
			BookCatalogInfo binfo = l.get(curIndex);
			ret = new BookContentInfo();
			ret.setBookid(binfo.getBookId());
			ret.setChapterid(binfo.getChapterId());
			ret.setAuthor(binfo.getAuthor());
			ret.setBookname(binfo.getBookName());
			ret.setPrechapterid(binfo.getPrecid());
			ret.setNextchapterid(binfo.getNextcid());
			ret.setNumchapter(binfo.getNumchapter());
			ret.setPrecent(binfo.getPercent());
			ret.setChaptername(binfo.getBookChapter());
			ret.setChapterContentUrl(binfo.getContentUrl());
			ret.setChapterSrcUrl(binfo.getChapterSrcUrl());
			// String flags become booleans: isOpenRead and isOpen count as true only for "1", and
			// isHide only for "Y"; anything else, including null, gives false.
			ret.setOpen("1".equals(binfo.getIsOpenRead()));
			ret.setOpenCover("1".equals(binfo.getIsOpen()));
			ret.setHide("Y".equals(binfo.getIsHide()));
			ret.setImageUrl(binfo.getImgurl());
			// A new disclaimer object is built from the same row on every call, so repeated calls
			// never share one.
			BookContentDisclaimerInfo dcInfo= new  BookContentDisclaimerInfo();
			dcInfo.setAuthor(binfo.getAuthor());
			dcInfo.setBookName(binfo.getBookName());
			dcInfo.setChapterSourceUrl(binfo.getChapterSrcUrl());
			dcInfo.setMoreSourcesUrl(binfo.getDisclaimeMoreSrc());
			dcInfo.setDisclaimerText(binfo.getDisclaimeContent());
			dcInfo.setImgUrl(binfo.getImgurl());
			ret.setDisclaimerInfo(dcInfo);
		}
		return ret;
	}
}
