/*
 * Loads and refreshes a book's chapter catalog, combining rows from BookCatalogDao with metadata
 * from BookInfoDao. buildBookInfo reads the local catalog. When that is empty, it issues a
 * blocking network request through updateCatalogByType before assembling CatalogData, and
 * saveCatalogData writes in the reverse direction. Each network path builds a request-params
 * object holding the caller's CatalogCallback2 and a matching parser. Both go into an
 * HttpRequestTask, which then runs on the calling thread or is handed to TaskExecutor.
 */
package com.norveza.chapter;

import com.norveza.application.NorvezaApplication;
import com.norveza.common.TaskExecutor;
import com.norveza.common.util.Logger;
import com.norveza.book.data.CatalogData;
import com.norveza.domain.HttpRequestTask;
import com.norveza.domain.params.RequestParams;
import com.norveza.parser.book.ChapterListParser;
import com.norveza.parser.book.ChapterListParser2;
import com.norveza.database.dao.BookCatalogDao;
import com.norveza.database.dao.BookInfoDao;
import com.norveza.database.model.BookCataLog;
import com.norveza.database.model.BookInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 书籍目录数据管理类
 */
public final class BookCatalogUpdater
{
    
    /**
     * 
     * 将本地书籍已有基本信息与目录信息装配在一起, 方便书籍阅读时的调用.
     * 
     * @param bookId 书籍id
     * @param sourceId 源id
     * @param userId 用户id
     */
    public static CatalogData buildBookInfo(String bookId, String sourceId, String userId)
    {
        CatalogData catalogData = null;
        List<BookCataLog> catalogs = new ArrayList<BookCataLog>();
        // 如果本地有目录，调用本地书籍信息
        List<BookCataLog> cataLogs =
            BookCatalogDao.getInstance().queryCatalog(userId, bookId, sourceId);
        // A null result and an empty result both leave catalogs empty.
        if (cataLogs != null && cataLogs.size() > 0)
        {
            catalogs.addAll(cataLogs);
        }
        // Type 9 makes updateCatalogByType run the request on this thread, so this call blocks.
        // The same catalogs list is handed to CatalogLoadCallback, and its size is tested again
        // once the request returns.
        if (catalogs.size() <= 0)
        {
            //  联网获取数据
            updateCatalogByType(bookId, sourceId, userId, 9,
                    new CatalogLoadCallback(userId, bookId, sourceId, catalogs));
        }
        // CatalogData is built only when catalogs is non-empty and a BookInfo row exists.
        // Otherwise null is returned, for example when the request leaves the list empty.
        if (catalogs.size() > 0)
        {
            BookInfo bookInfo =
                BookInfoDao.getInstance().queryBookInfo(sourceId, bookId, userId);
            if (bookInfo != null)
            {
                catalogData = new CatalogData();
                catalogData.setAuthor(bookInfo.getBookAuthorName());
                catalogData.setBookId(bookId);
                catalogData.setSourceId(sourceId);
                catalogData.setBookName(bookInfo.getBookName());
                catalogData.setCoverUrl(bookInfo.getBookCoverImgUrl());
                catalogData.setHide(bookInfo.getBookHideState());
                catalogData.setCoverIsopen(bookInfo.getCoverHideState());
                catalogData.setReadIsopen(bookInfo.getReadHideState());
                catalogData.setOidMax(bookInfo.getBookMaxOid());
                catalogData.setWordCount(bookInfo.getBookWordCount());
                catalogData.setInfos(catalogs);
            }
        }
        return catalogData;
    }
    
    /**
     * 
     * 保存书籍基本信息与目录信息
     * 
     * @param catalogData 书籍目录数据
     * @param userId 用户id
     */
    static void saveCatalogData(CatalogData catalogData, String userId)
    {
        // Copies the metadata into a new BookInfo with updateCatalog 0 and the given user id,
        // saves it, then saves the catalog entries under the same user, book and source ids.
        // catalogData must be non-null.
        BookInfo bookInfo = new BookInfo();
        bookInfo.setBookId(catalogData.getBookId());
        bookInfo.setSourceId(catalogData.getSourceId());
        bookInfo.setBookName(catalogData.getBookName());
        bookInfo.setBookAuthorName(catalogData.getAuthor());
        bookInfo.setBookCoverImgUrl(catalogData.getCoverUrl());
        bookInfo.setBookMaxOid(catalogData.getOidMax());
        bookInfo.setBookWordCount(catalogData.getWordCount());
        bookInfo.setBookHideState(catalogData.getHide());
        bookInfo.setCoverHideState(catalogData.getCoverIsopen());
        bookInfo.setReadHideState(catalogData.getReadIsopen());
        bookInfo.setUpdateCatalog(0);
        bookInfo.setBookPayMode(catalogData.getPayMode());
        bookInfo.setUserId(userId);
        Logger.info("updatacatalog", "saveOrUpdateBookData num = "
                + BookInfoDao.getInstance().saveOrUpdateBookInfo(bookInfo));
        BookCatalogDao.getInstance().saveCatalog(userId,
                catalogData.getBookId(), catalogData.getSourceId(),
                catalogData.getInfos());
    }
    
    /**
     * 
     * 更新书旗目录
     * 
     * @param bookId
     * @param userId
     */
    public static void updateCatalog(String bookId, String userId)
    {
        // Uses a null source id and a background run. CatalogUpdateLogger receives the result.
        CatalogCallback2 callback =
            new CatalogUpdateLogger();
        Logger.info("yjd", "开始更新书旗目录");
        startCatalogTask(bookId, null, userId, callback, false);
    }
    
    /**
     * 
     * 以空源id更新书籍目录
     * 
     * @param bookId
     * @param userId
     * @param callback
     */
    public static void updateCatalogWithCallback(String bookId,
            String userId, CatalogCallback2 callback)
    {
        // Same background path as updateCatalog, but with an empty-string source id instead of
        // null.
        startCatalogTask(bookId, "", userId, callback, false);
    }
    
    /**
     * 
     * 获取某类型书籍的目录.
     * 
     * @param bookId 书籍id
     * @param sourceId 源id
     * @param userId
     * @param bookType 书籍类型
     * @param callback
     */
    public static void updateCatalogByType(final String bookId,
            String sourceId, final String userId, int bookType,
            final CatalogCallback2 callback)
    {
        // Types 1 and 9 use ChapterListRequest with ChapterListParser, and type 8 uses
        // ChapterSourceRequest with ChapterListParser2. Every one of them runs on the calling
        // thread. Any other type issues no request, and callback is never called.
        switch (bookType)
        {
            case 1:
            case 9:
                startCatalogTask(bookId, sourceId, userId, callback, true);
                break;
            case 8:
                RequestParams prams = new ChapterSourceRequest(userId, sourceId, bookId,
                        callback);
                HttpRequestTask taskReq = new HttpRequestTask(NorvezaApplication.getContext(),
                        3, prams.getPath(), prams.getParams(),
                        prams);
                ChapterListParser2 parser2 =
                    new ChapterListParser2(bookId, sourceId, userId);
                taskReq.setXmlHandler(parser2);
                taskReq.run();
                break;
        }
        
    }
    
    /**
     * 
     * 开始目录更新任务
     * 
     * @param bookId
     * @param sourceId
     * @param userId
     * @param callback
     * @param isBlock
     */
    private static void startCatalogTask(String bookId, String sourceId,
            String userId, CatalogCallback2 callback, boolean isBlock)
    {
        // When isBlock is true the request runs on the caller's thread; when false it is queued
        // through TaskExecutor.
        RequestParams prams = new ChapterListRequest(userId, sourceId, bookId,
                callback);
        HttpRequestTask req = new HttpRequestTask(NorvezaApplication.getContext(),
                0, prams.getPath(), prams.getParams(),
                prams);
        ChapterListParser parser =
            new ChapterListParser(bookId, sourceId, userId);
        req.setXmlHandler(parser);
        if (isBlock)
        {
            req.run();
        }
        else
        {
            TaskExecutor.execute(req, true);
        }
    }
}
