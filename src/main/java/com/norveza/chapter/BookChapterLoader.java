/*
 * Loads one chapter of a book for a user, either from a local XOR-encoded cache file or from the
 * network, and gathers the neighbouring chapters for paging. loadChapter checks the local catalog
 * and refreshes it over the network when the chapter is missing or flagged. It fills a ChapterInfo
 * with the previous, current and next entries, then calls fillChapterContent for the text.
 * fillChapterContent reads the cache for free or bought chapters, buys paid ones through
 * ChapterPurchase, downloads text that is missing and writes it back with writeChapterFile.
 * Following chapters not yet on disk are then handed to ChapterPrefetchManager, which fetches them
 * in the background through the same static methods.
 */
package com.norveza.chapter;

import android.content.Context;
import android.text.TextUtils;

import com.norveza.application.NorvezaApplication;
import com.norveza.book.data.BookChapterOssInfo;
import com.norveza.book.data.CatalogData;
import com.norveza.book.data.ChapterInfo;
import com.norveza.domain.HttpRequestTask;
import com.norveza.parser.book.ChapterContentParser;
import com.norveza.parser.book.ChapterListParser;
import com.norveza.parser.book.ChapterListParser2;
import com.norveza.common.StoragePaths;
import com.norveza.common.XorUtil;
import com.norveza.common.util.FileUtils;
import com.norveza.common.util.Logger;
import com.norveza.cont3.R;
import com.norveza.database.dao.BookCatalogDao;
import com.norveza.database.dao.BookInfoDao;
import com.norveza.database.model.BookCataLog;
import com.norveza.database.model.BookInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.List;

/**
 * 章节内容下载类
 */
public final class BookChapterLoader {

	static String TAG = "DownLoadBookManager";

	// ---------------------------------- 章节相关 --------------------------------------------------

	/**
	 * 根据指定章节id下载章节
	 * 
	 * 
	 * @param context
	 * @param sourceId
	 *            来源，网络来源为null/易搜来源为yiSouSrcId
	 * @param bookId
	 * @param chapterId
	 * @param freeChapterOnly
	 *            true 只下载免费章节/false 可以下载收费章节
	 * @param userId
	 * @param listener
	 */
	public final static ChapterInfo loadChapter(final Context context,
			final String sourceId, final String bookId,
			final String chapterId, final boolean freeChapterOnly,
			final String userId, final ChapterLoadListener listener) {

		// 参数1.基本参数是否合法
		if (context == null || TextUtils.isEmpty(bookId)
				|| TextUtils.isEmpty(chapterId)
				|| "0".equals(chapterId)) {
			// Returns null, not an error ChapterInfo, when the context or ids are unusable;
			// chapterId "0" is rejected like an empty one.
			return null;
		}

		// 参数2.用户id校验
		String uId = userId;
		// Every DAO lookup, cache path and XOR key below uses uId, so an empty userId falls back
		// to this constant id instead of failing.
		if (TextUtils.isEmpty(uId)) {
			uId = "8000000";
		}

		// preInit is what every later return hands back; error paths set its chapter type and
		// message rather than returning null.
		ChapterInfo preInit = new ChapterInfo();
		preInit.setBookId(bookId);
		preInit.setUid(uId);

		// 当前章节游标
		int oId = 0;

		// 1、通过章节id获取章节信息
		BookCataLog curBC = BookCatalogDao.getInstance().getChapter(uId, bookId, sourceId, chapterId);

		// A stored book whose updateCatalog is 1 forces the network branch even when the chapter
		// row already exists locally.
		boolean needUpdate = false;
		// 判断小说信息是否需要更新
		BookInfo bi = BookInfoDao.getInstance().queryBookInfo(sourceId, bookId, uId);
		if (bi != null && bi.getUpdateCatalog() == 1) {
			needUpdate = true;
		}

		// 2、如果本地没有章节或需要更新，网络获取
		if (curBC == null || needUpdate) {// 本地没有，网络获取章节信息
			// The single-chapter network fetch runs only when a listener is given; without one the
			// code goes straight to the catalog refresh below.
			if (listener != null) {
				BookCataLog bc = null;
				CatalogHolder catalogHolder = null;
				// A null sourceId uses ChapterCatalogRequest and ChapterListParser, and the parsed
				// CatalogData also carries the flags copied into catalogHolder, which decide the
				// error type when no entry comes back.
				if (sourceId == null) {// 非易搜
					ChapterCatalogRequest catalogRequest = new ChapterCatalogRequest(uId, bookId, chapterId);
					HttpRequestTask requestTask = new HttpRequestTask(NorvezaApplication.getContext(), 0, catalogRequest.getPath(), catalogRequest.getParams(), catalogRequest);
					ChapterListParser catalogParser = new ChapterListParser(bookId, "", uId);
					requestTask.setXmlHandler(catalogParser);
					requestTask.run();
					// The catalog is taken from the parser as soon as run() returns, so the
					// request must have finished on this thread by then.
					CatalogData catalog = catalogParser.getCatalog();
					if (catalog != null) {
						catalogHolder = new CatalogHolder();
						catalogHolder.chapterName = catalog.getHide();
						catalogHolder.position = catalog.getReadIsopen();
						List<BookCataLog> bcLogs = catalog.getInfos();
						if (bcLogs != null && bcLogs.size() > 0) {
							catalogHolder.catalog = bcLogs.get(0);
						}
					}
					if (catalogHolder != null && catalogHolder.catalog != null) {
						bc = catalogHolder.catalog;
					}
				} else {// 易搜
					// Other sources use ChapterDetailRequest and ChapterListParser2; this branch
					// leaves catalogHolder null, so a failed fetch always ends as -2 or -7.
					ChapterDetailRequest catalogRequest2 = new ChapterDetailRequest(uId, bookId, sourceId, chapterId);
					HttpRequestTask requestTask = new HttpRequestTask(NorvezaApplication.getContext(), 3, catalogRequest2.getPath(),
							catalogRequest2.getParams(), catalogRequest2);
					ChapterListParser2 catalogParser2 = new ChapterListParser2(bookId, sourceId, uId);
					requestTask.setXmlHandler(catalogParser2);
					requestTask.run();
					CatalogData catalog = catalogParser2.getCatalog();
					if (catalog != null) {
						List<BookCataLog> bcLogs = catalog.getInfos();
						if (bcLogs != null && bcLogs.size() > 0) {
							bc = bcLogs.get(0);
						}
					}
				}
				// Only the first returned entry is used, and the listener gets a separate
				// ChapterInfo built from it, and only when its content was obtained.
				if (bc != null) {
					ChapterInfo chapterInfo = new ChapterInfo();
					chapterInfo.setBookId(bookId);
					chapterInfo.setUid(uId);
					chapterInfo.setCurCid(bc.getChapterId());
					chapterInfo.setCurName(bc.getChapterName());
					chapterInfo.setVid(bc.getVolumeId());
					chapterInfo.setCurPaid(String.valueOf(bc.getPayState()));
					chapterInfo.setCurPayMode(String.valueOf(bc
							.getPayMode()));
					chapterInfo.setCurDiscountPrice(bc.getChapterPrice());
					chapterInfo.setCurWordCount(String.valueOf(bc.getChapterWordCount()));
					boolean contentResult = fillChapterContent(chapterInfo,
							bookId, sourceId, uId, chapterId, freeChapterOnly,
							bc.getChapterContentUrl());
					Logger.debug(TAG, "1.contentResult=" + contentResult);
					if (contentResult) {
						listener.onChapterLoaded(chapterInfo);
					}
				} else {// 获取失败
					// Types -5 and -6 end the call here with a resource message; -2 and -7 only
					// mark preInit, and the method still goes on to refresh the catalog, where
					// these marks can be replaced.
					if (FileUtils.isNetworkAvailable(context)) {
						if (catalogHolder != null) {
							if ("Y".equals(catalogHolder.chapterName)) {// 关闭
								preInit.setCurChapterType("-5");
								preInit.setMsg(context.getResources().getString(
										R.string.book_close));
								return preInit;
							} else if (catalogHolder.position == 0) {// 不可浏览
								preInit.setCurChapterType("-6");
								preInit.setMsg(context.getResources().getString(
										R.string.bookcontent_close));
								return preInit;
							} else {//目录为空
							    setErrorState(preInit, -2);
							}
						} else {//目录为空
							setErrorState(preInit, -2);
						}
					} else { 
						// 网络错误
						setErrorState(preInit, -7);
					}
				}
			}

			// 尝试预先抓取书籍章节信息
			if (sourceId == null) {
				// The catalog refresh runs after the network branch in every case, with type 9 for
				// a null source and 8 otherwise, and the chapter row is then looked up again.
				BookCatalogUpdater.updateCatalogByType(bookId, sourceId, uId, 9, null);
			} else {
				BookCatalogUpdater.updateCatalogByType(bookId, sourceId, uId, 8, null);
			}
			curBC = BookCatalogDao.getInstance().getChapter(uId, bookId, sourceId, chapterId);
			// If the refreshed catalog still lacks the chapter, the result is -2 when a network is
			// available and -7 when not.
			if (curBC == null) {
				// 目录不存在
				if (FileUtils.isNetworkAvailable(context)) {
					 setErrorState(preInit, -2);
				} else {
					setErrorState(preInit, -7);
				}
				return preInit;
			}
			oId = curBC.getOId();
		} else {// 章节信息已在本地
			oId = curBC.getOId();
		}

		// 章节游标为1(第一章)
		final int firstOId = 1;
		// 查询起始游标，从上一章开始
		int startOId = oId - 1;
		// 线程读取的规定数量
		int loadNum = 3;

		// 默认顺序下载
		boolean orderDown = true;

		// 章节页面预抓取
		// 如果是第一章，不存在之前的章节
		if (startOId <= 0) {
			// startOId points at the previous chapter. Example: oId 5 gives startOId 4, loadNum 3
			// and orderDown true; oId 1 (or 0) gives startOId 0 or below, clamped to 1 with
			// loadNum 2 and orderDown false, since no previous chapter exists.
			startOId = firstOId;
			loadNum = 2;
			orderDown = false;
		}

		// 书籍信息及目录存在时才加载
		BookInfo bookInfo = BookInfoDao.getInstance().queryBookInfo(sourceId, bookId, uId);
		// Four rows beyond loadNum are requested, so the page covers the paging window plus the
		// following chapters that are candidates for prefetch.
		List<BookCataLog> catalogs = BookCatalogDao.getInstance().queryCatalogPage(uId, bookId, sourceId, startOId, loadNum + 4);

		//书籍不可读
		boolean canLoad = true;
		// The closed (-5) and not-readable (-6) checks use the stored BookInfo; a missing book row
		// or empty page gives -2. When canLoad is false no content is read and nothing is
		// prefetched.
		if (bookInfo != null && catalogs != null && catalogs.size() > 0) {
			if ("Y".equals(bookInfo.getBookStatus())) {
				preInit.setCurChapterType("-5");
				preInit.setMsg(context.getResources().getString(R.string.book_close));
				canLoad = false;
			} else if (bookInfo.getReadHideState() == 0) {
				preInit.setCurChapterType("-6");
				preInit.setMsg(context.getResources().getString(
						R.string.bookcontent_close));
				canLoad = false;
			}
		} else {//目录为空
			setErrorState(preInit, -2);
			canLoad = false;
		}
		if (canLoad) {
		// 填充当前章节及相邻章节的信息
		for (int i = 0; i < catalogs.size() && i < loadNum; i++) {
			// Slots go by position in the page: the row whose oId equals the current one fills the
			// cur fields, another row at index 0 fills pre, and rows at index 1 or 2 fill next.
			// Example: oId 5 with rows 4, 5, 6 gives pre 4, cur 5, next 6; oId 1 with rows 1, 2
			// gives cur 1, next 2 and no pre.
			BookCataLog bc = catalogs.get(i);
			if (oId == bc.getOId()) {
				preInit.setCurCid(bc.getChapterId());
				preInit.setCurName(bc.getChapterName());
				preInit.setCurOid(oId);
				preInit.setVid(bc.getVolumeId());
				preInit.setCurPaid(String.valueOf(bc.getPayState()));
				preInit.setCurPayMode(String.valueOf(bc.getPayMode()));
				preInit.setCurDiscountPrice(bc.getChapterPrice());
				preInit.setCurWordCount(String.valueOf(bc.getChapterWordCount()));
			} else if (i == 0) {
				preInit.setPreCid(bc.getChapterId());
				preInit.setPreOid(bc.getOId());
				preInit.setPreName(bc.getChapterName());
				preInit.setPrePaid(String.valueOf(bc.getPayState()));
				preInit.setPrePayMode(String.valueOf(bc.getPayMode()));
				preInit.setPreDiscountPrice(bc.getChapterPrice());
				preInit.setPreWordCount(String.valueOf(bc.getChapterWordCount()));
			} else if (i == 1 || i == 2) {
				preInit.setNextCid(bc.getChapterId());
				preInit.setNextOid(bc.getOId());
				preInit.setNextName(bc.getChapterName());
				preInit.setNextPaid(String.valueOf(bc.getPayState()));
				preInit.setNextPayMode(String.valueOf(bc.getPayMode()));
				preInit.setNextDiscountPrice(bc.getChapterPrice());
				preInit.setNextWordCount(String.valueOf(bc.getChapterWordCount()));
			}
		}

		// A null url makes fillChapterContent use the local cache or the catalog row's content
		// url; on failure preInit already holds the error and no prefetch starts.
		boolean contentResult = fillChapterContent(preInit, bookId, sourceId,
				uId, chapterId, freeChapterOnly, null);
		// 章节内容是否获得
		if (!contentResult) {
			return preInit;
		}

		// 数组下标从零开始,消除偏移量
		int downOId = 0;
		// downOId skips the rows already used before the next chapter. With orderDown the scan
		// starts at index 2, otherwise at index 1. Example: oId 5 with rows 4 to 10 gives
		// candidates 6 to 10, and oId 1 with rows 1 to 6 gives 2 to 6.
		if (orderDown) {
			// 从下一章开始生效
			downOId = 1;
		}

		HashSet<String> chapterIds = new HashSet<String>();
		// 从preInit.getCurOid()下一章开始下载,判断是否已经下载，未下载的加入到预抓取章节列表中
		for (int i = downOId + 1; i < catalogs.size(); i++) {
			// A row is a candidate when its pay mode is 0, when the current chapter's pay mode is
			// "3", or when its pay state equals "1"; the HashSet drops repeated ids.
			if (catalogs.get(i).getPayMode() == 0 || "3".equals(preInit.getCurPayMode())
					|| "1".equals(catalogs.get(i).getPayState())) {
				chapterIds.add(catalogs.get(i).getChapterId());
			}
		}
		if (chapterIds.size() > 0) {
			// The DAO narrows the candidates to chapters not yet downloaded, and only a non-empty
			// result starts a prefetch, which replaces any one already running.
			HashSet<String> list = BookCatalogDao.getInstance().getUndownloadedChapterIds(
					uId, sourceId, bookId, chapterIds);
			if (list != null && list.size() > 0) {
				// 从preInit.getCurOid()下一章抓取下载
				ChapterPrefetchManager.getInstance().prefetch(sourceId,
						bookId, uId, list);
			}
		}
		}
		return preInit;

	}

	/**
	 * 下载付费章节的内容( 仅供网络来源使用)
	 * 
	 * 由于和章节加载分离，独自封装
	 * 
	 * @param context
	 * @param chapterUrl
	 *            付费章节内容的下载链接
	 * @return
	 */
	public final static List<String> loadPayChapterContent(Context context,
			String chapterUrl) {
		// 下载结果
		List<String> fileResults = null;
		// Null comes back for a missing context or empty url; otherwise the result is whatever
		// list the callback left in payChapter.contents, which may itself be null.
		if (context == null || TextUtils.isEmpty(chapterUrl)) {
			Logger.debug(TAG,
					"[loadPayChapterContent]context==null或 chapterUrl==null");
			return fileResults;
		}

		PayChapterHolder payChapter = new PayChapterHolder();
		PayChapterCallback requestCallback = new PayChapterCallback(payChapter);

		if (context == null || TextUtils.isEmpty(chapterUrl)) {
			Logger.debug(TAG, "[PayHttpRequest]context==null或 chapterUrl==null");
		} else {
			// PayChapterCallback writes into payChapter and ChapterContentParser parses the
			// response; contents is read as soon as run() returns.
			HttpRequestTask requestTask = new HttpRequestTask(context,
					chapterUrl, false, requestCallback);
			requestTask.setXmlHandler(new ChapterContentParser());
			requestTask.run();
			fileResults = payChapter.contents;
		}
		return fileResults;
	}

	/**
	 * 尝试下载易宿来源的章节内容( 仅供易宿来源使用)
	 * 
	 * 由于和章节加载分离，独自封装
	 * 
	 * @param context
	 * @param chapterUrl
	 *            易搜章节内容的下载链接
	 * @return
	 */
	public final static BookChapterOssInfo loadYiSouChapterContent(
			Context context, String chapterUrl) {
		// 下载结果
		BookChapterOssInfo fileResults = null;

		if (context == null || TextUtils.isEmpty(chapterUrl)) {
			Logger.debug(TAG, "[loadYiSouChapterContent]context==null或 chapterUrl==null");
			return fileResults;
		}
		// The callback fills ySChapter.content, which is read after run() returns; null means
		// nothing was loaded. Unlike the paid path, no XML handler is set.
		YiSouChapterHolder ySChapter = new YiSouChapterHolder();
		YiSouChapterCallback requestCallback = new YiSouChapterCallback(ySChapter);

		if (context == null || TextUtils.isEmpty(chapterUrl)) {
			Logger.debug(TAG, "[YiSouHttpRequest]context==null或 chapterUrl==null");
		} else {
			Logger.info(TAG, "【loadYiSouChapterContent】chapterUrl="+chapterUrl);
			HttpRequestTask requestTask = new HttpRequestTask(context,
					chapterUrl, true, requestCallback);
			requestTask.run();
			if (ySChapter.content != null) {
				Logger.debug(TAG, "bean.chaptersContent.size()"
						+ ySChapter.content.getChapterId());
				Logger.debug(TAG, "bean.chaptersContent"
						+ ySChapter.content.getText());
			}
			fileResults = ySChapter.content;
		}
		return fileResults;
	}

	
	/**
	 * Stores the code as the chapter type string and, for -2, -1, -4, -5 and -7, a preset message;
	 * any other code changes only the type and keeps any earlier message.
	 */
	private final static void setErrorState(ChapterInfo preInit, int type){
		preInit.setCurChapterType(String.valueOf(type));
		switch (type) {
		case -2: //目录错误
			preInit.setMsg("获取目录失败");
			break;
        case -1://下载收费错误
        	preInit.setMsg("下载失败");
			break;
        case -4: //需要购买
        	preInit.setMsg("需要购买");
			break;
        case -5: //书籍关闭
        	preInit.setMsg("关闭啦");
			break;
        case -7: //网络错误
        	preInit.setMsg("网络不给力,请重试！");
			break;
		default:
			break;
		}
	}
	
	/**
	 * 给ChapterInfo填充内容
	 * 
	 * @param preInit
	 */
	private final static boolean fillChapterContent(ChapterInfo preInit,
			String bookId, String sourceId, String uId, String cId,
			boolean disCharge, String url) {

		String text = null;
		boolean success = false;

		// Pay mode "0" or "3", or paid flag "1", lets the text come from the local cache; a cache
		// miss leaves text null and falls through to the download below.
		if (String.valueOf(0).equals(preInit.getCurPayMode())
				|| String.valueOf(3).equals(preInit.getCurPayMode())
				|| String.valueOf(1).equals(preInit.getCurPaid())) {// 免费章节或已购买章节
			text = readChapterFile(sourceId, bookId, uId, cId);
		} else {// 付费章节
			// disCharge carries loadChapter's freeChapterOnly, so a paid, unbought chapter ends
			// with -4 without any purchase attempt.
			if (disCharge) {// 只能读免费章节
				setErrorState(preInit, -4);
				success = false;
				return success;
			} else {
				// 1购买
				ChapterInfo bookInfo = ChapterPurchase.buyChapter(NorvezaApplication.getContext(), bookId, cId, uId, preInit.getCurDiscountPrice());
				// A null purchase result gives -1. Otherwise its chapter type is copied, and only
				// type "1" goes on to download; "9" and every other type end with a message and
				// false.
				if (bookInfo == null) {
					setErrorState(preInit, -1);
					success = false;
					return success;
				}
				preInit.setCurChapterType(bookInfo.getCurChapterType());
				if ("1".equals(preInit.getCurChapterType())) {
					text = null;
				} else {
					// 已下架
					if ("9".equals(preInit.getCurChapterType())) {
						preInit.setMsg("已下架，不可购买");
					} else {
						preInit.setMsg(bookInfo.getCurChapterInfo());
					}
					success = false;
					return success;
				}
			}
		}

		if (text == null) {
			// With no url given, the content url comes from the stored catalog row. The downloaded
			// text is cached to a file, the row is marked downloaded, and the book's
			// downloaded-chapter count is saved.
			if (TextUtils.isEmpty(url)) {
				Context context = NorvezaApplication.getContext();
				if (context == null || TextUtils.isEmpty(bookId)
						|| TextUtils.isEmpty(uId)) {
					// This exception is caught neither here nor in loadChapter, so a missing
					// application context or an empty bookId or uId reaches the caller.
					throw new IllegalArgumentException(
							"bookId is null or uid is illegal");
				}
				BookCataLog caLog = BookCatalogDao.getInstance().getChapter(uId, bookId, sourceId, cId);
				if (caLog != null) {
					if (sourceId == null) {
						// 非易搜
						List<String> items = loadPayChapterContent(context,
								caLog.getChapterContentUrl());
						if (items != null && items.size() > 0) {
							text = items.get(0);
						}
					} else {
						// 易搜
						if (!TextUtils.isEmpty(caLog.getChapterContentUrl())) {
							BookChapterOssInfo item = loadYiSouChapterContent(
									context, caLog.getChapterContentUrl());
							if (item != null) {
								text = item.getText();
							}
						}
					}
					if (text != null && !"".equals(text)) {
						writeChapterFile(sourceId, bookId, uId, cId, text);
						BookCatalogDao.getInstance().setChapterDownloaded(
								bookId, sourceId, uId, cId);
						int cnt = (int) BookCatalogDao.getInstance()
								.countDownloadedChapters(uId, bookId);
						// 加入书籍
						if (cnt > 0) {
							// A BookInfo holding only source, book, user and this count is saved
							// whenever the count is positive.
							BookInfo bi = new BookInfo();
							bi.setSourceId(sourceId);
							bi.setBookId(bookId);
							bi.setUserId(uId);
							bi.setBookDownCount(cnt);
							BookInfoDao.getInstance().saveBookInfo(bi);
						}
					}
				}
			} else {
				// With an explicit url, a non-empty sourceId selects the source-specific download;
				// here an empty sourceId is handled like null.
				if (!TextUtils.isEmpty(sourceId)) {
					BookChapterOssInfo item = loadYiSouChapterContent(
							NorvezaApplication.getContext(), url);
					if (item != null) {
						text = item.getText();
					}
				} else {
					List<String> items = loadPayChapterContent(
							NorvezaApplication.getContext(), url);
					if (items != null && items.size() > 0) {
						text = items.get(0);
					}
				}
			}
		}

		// Any non-null text counts as success and sets type "1", even an empty string read from an
		// empty cache file; null gives -1.
		if (text != null) {
			preInit.setCurChapterType("1");
			preInit.setCurChapterInfo(text);
			success = true;
		} else {
			setErrorState(preInit, -1);
		}
		return success;
	}

	/**
	 * 检查章节是否已下载(id与userId都是服务器端获取),source有可能为null(非易搜来源)
	 * 
	 * @param bookId
	 * @param source
	 * @param chapterId
	 * @param userId
	 * @return
	 */
	public final static boolean isChapterCached(String bookId, String source,
			String chapterId, String userId) {

		// Both the catalog row and the cache file must exist; the path must match the one built in
		// writeChapterFile and readChapterFile, with a source directory only for a non-null
		// source.
		BookCataLog bc = BookCatalogDao.getInstance().getChapter(userId, bookId,
				source, chapterId);
		if (bc == null) {
			return false;
		}
		File cFile;
		if (source == null) {
			cFile = new File(
					StoragePaths.chapterCacheDir + userId + "/" + bookId + "/" + chapterId + ".sqc");
		} else {
			cFile = new File(
					StoragePaths.yisouChapterCacheDir + userId + "/" + source + "/" + bookId + "/" + chapterId + ".sqc");
		}
		return cFile.exists();
	}

	/**
	 * 下载章节内容保存成文件,source有可能是null
	 * 
	 * @param source
	 * @param bookId
	 * @param userId
	 * @param chapterId
	 * @param text
	 * @return
	 */
	public final static boolean writeChapterFile(String source, String bookId,
			String userId, String chapterId, String text) {

		// 创建目录
		File cDir;
		// The layout is chapterCacheDir/userId/bookId/ for a null source and
		// yisouChapterCacheDir/userId/source/bookId/ otherwise; readChapterFile and
		// isChapterCached build the same paths.
		if (source != null) {
			// 易搜目录直接就有source
			cDir = new File(StoragePaths.yisouChapterCacheDir + userId+ "/" + source + "/" + bookId + "/");
		} else {
			// 非易搜
			cDir = new File(StoragePaths.chapterCacheDir + userId + "/" + bookId + "/");
		}
		if (!cDir.exists()) {
			cDir.mkdirs();
		}
		// 创建文件,非易搜类型，chapterId是唯一的
		File chapterFile = new File(cDir, chapterId + ".sqc");
		if (!chapterFile.exists()) {
			try {
				chapterFile.createNewFile();
			} catch (Exception ex) {
				Logger.debug(TAG, "writeChapterFile createNewFile err:"
						+ chapterFile.getAbsolutePath());
				return false;
			}
		}

		FileOutputStream outStream = null;
		BufferedOutputStream bos = null;
		try {
			// FileOutputStream truncates, so an existing cache file is overwritten with the new
			// text.
			outStream = new FileOutputStream(chapterFile);
			bos = new BufferedOutputStream(outStream);
			// 加密
			char c = userId.charAt(userId.length() - 1);
			final byte[] data = text.getBytes("UTF-8");
			XorUtil.xor(data, c);
			bos.write(data);
			bos.flush();
		} catch (Exception e) {
			return false;
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (Exception e) {
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
				}
			}
		}
		return true;
	}

	/**
	 * 根据所给参数形成本地目录，并读取文件内容
	 * 
	 * @param source
	 * @param bookId
	 * @param userId
	 * @param chapterId
	 * @return
	 */
	private final static String readChapterFile(String source, String bookId,
			String userId, String chapterId) {

		// 文件是否存在
		String text = null;
		File cFile;
		if (source != null) {
			cFile = new File(
					StoragePaths.yisouChapterCacheDir + userId + "/" + source + "/" + bookId + "/" + chapterId + ".sqc");
		} else {
			cFile = new File(
					StoragePaths.chapterCacheDir + userId + "/" + bookId + "/" + chapterId + ".sqc");
		}
		Logger.debug("chapter", "getAbsolutePath=" + cFile.getAbsolutePath());
		// A missing file returns null, which fillChapterContent treats as a cache miss and answers
		// with a download.
		if (!cFile.exists()) {
			return null;
		}

		FileInputStream fInputStream = null;
		BufferedInputStream bis = null;
		// 读取文本
		try {
			fInputStream = new FileInputStream(cFile);
			bis = new BufferedInputStream(fInputStream);
			byte[] data = FileUtils.readBytes(bis);
			// 解密
			char c = userId.charAt(userId.length() - 1);
			XorUtil.xor(data, c);
			text = new String(data, "UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (fInputStream != null) {
				try {
					fInputStream.close();
				} catch (Exception e) {
				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (Exception e) {
				}
			}
		}
		return text;
	}

	// ---------------------------------- 章节相关 --------------------------------------------------

}
