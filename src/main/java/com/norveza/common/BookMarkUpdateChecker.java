/*
 * Runs one chapter-update check over the current user's bookmarks and reports a single result code
 * to the caller. checkUpdate gates on the static isChecking flag, turns guests away, and builds a
 * callback chain. checkNorvezaBookMarks sends the type 100 list through NorvezaUpdateRequest,
 * whose setParam calls NorvezaBookMarkCallback. That callback starts checkShenmaBookMarks for type
 * 200, and ShenmaUpdateRequest hands its reply to ShenmaBookMarkCallback, which reports 3 or 2
 * from the shared hasUpdate flag. Updates that are found are written to the database by
 * onCheckUpdateSuccess before the stage's callback runs.
 */
package com.norveza.common;

import android.content.Context;
import android.text.TextUtils;

import com.norveza.common.util.Logger;
import com.norveza.database.dao.BookInfoDao;
import com.norveza.database.dao.BookMarkDao;
import com.norveza.database.model.BookInfo;
import com.norveza.database.model.BookMarkInfo;
import com.norveza.database.model.UserInfo;
import com.norveza.book.data.CheckBookUpdateInfo;
import com.norveza.chapter.AccountManager;
import com.norveza.domain.HttpRequestTask;
import com.norveza.domain.params.RequestParams;
import com.norveza.parser.book.BookListParser;
import com.norveza.parser.book.BookUpdateListParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks bookmarks for chapter updates in two stages: type 100 bookmarks first, then type 200. The
 * stages are chained through NorvezaBookMarkCallback and ShenmaBookMarkCallback, and only the second
 * stage reports to the caller.
 */
public class BookMarkUpdateChecker {
    /**
     * Set by checkUpdate and cleared with the final result (by ShenmaBookMarkCallback, or by
     * checkUpdate for a guest). While it is set, new calls get result 4.
     */
    static boolean isChecking = false;
    /**
     * Set to true by either stage's callback when that stage got result 3 with a non-empty list.
     * It is cleared by checkUpdate at the start and by ShenmaBookMarkCallback after reporting, so
     * the final result reflects both stages.
     */
    static boolean hasUpdate = false;

    /**
     * Result 4 is returned without touching either flag when a check is running or context is
     * null. callback has onResult called on every path without a null check, here and later in
     * ShenmaBookMarkCallback, so it must not be null.
     */
    public static void checkUpdate(Context context, UpdateCallback callback) {
        if (isChecking || context == null) {
            callback.onResult(4, null);
            return;
        }
        isChecking = true;
        // Cleared before the first stage so each run starts from no update.
        hasUpdate = false;
        UserInfo user = AccountManager.getCurrentUser(context);
        // The log line is skipped for a null user; whether a null user counts as a guest is
        // decided by AccountManager.isGuest.
        if (user != null) {
            Logger.info("CheckBookMarkUpdate", "检查更新，用户ID：" + user.getUserId());
        }
        if (!AccountManager.isGuest(user)) {
            String userId = user.getUserId();
            
            // The chain is built back to front. The Shenma callback wraps the caller's callback,
            // and the Norveza callback holds it together with context and userId so it can start
            // the second stage once the first has finished.
            ShenmaBookMarkCallback shenma = new ShenmaBookMarkCallback(callback);
            NorvezaBookMarkCallback norveza = new NorvezaBookMarkCallback(context, userId, shenma);

            // Returns once the request is queued; isChecking stays true until
            // ShenmaBookMarkCallback runs at the end of the chain.
            checkNorvezaBookMarks(context, userId, norveza);
        } else {
            Logger.info("CheckBookMarkUpdate", "游客身份，不检查更新");
            // A guest gets 2 and the flag is freed at once, because no stage callback will run to
            // clear it.
            isChecking = false;
            callback.onResult(2, null);
        }
    }

    /**
     * Only reads bookmarks and queues the request; the result arrives later through
     * NorvezaUpdateRequest.setParam. Holds the same class lock as checkShenmaBookMarks.
     */
    private static void checkNorvezaBookMarks(Context context, String userId, UpdateCallback callback) {
        // When no request is built, callback runs inside this lock and starts
        // checkShenmaBookMarks, which takes the same class monitor on the same thread; Java
        // monitors are re-entrant, so this does not block.
        synchronized (BookMarkUpdateChecker.class) {
            BookMarkDao dao = BookMarkDao.getInstance();
            // Type 100 selects this stage's bookmarks; the second stage reads type 200.
            List<BookMarkInfo> bookMarkList = dao.getBookMarksByType(userId, 100);
            // Maps book ID to its pay mode as text. Books with no online BookInfo are left out and
            // are later sent as -1.
            Map<String, String> bookmarkPaymodeMap = new HashMap<String, String>();

            if (null != bookMarkList && bookMarkList.size() > 0) {
                List<String> bookIdsList = new ArrayList<String>();

                for (int i = 0; i < bookMarkList.size(); i++) {
                    bookIdsList.add(bookMarkList.get(i).getBookId());
                }
                BookInfoDao bookinfodao = BookInfoDao.getInstance();
                // The stored online BookInfo rows for these IDs are read only to get each book's
                // pay mode.
                List<BookInfo> onLineBookInfos = bookinfodao.queryOnlineBooks(userId, bookIdsList);

                if (null != onLineBookInfos && onLineBookInfos.size() > 0) {
                    for (BookInfo bookInfo : onLineBookInfos) {
                        bookmarkPaymodeMap.put(bookInfo.getBookId(), bookInfo.getBookPayMode() + "");
                    }
                }

            }

            // A null or empty list reports 0 without any request.
            if (bookMarkList != null && bookMarkList.size() > 0) {
                Logger.debug("CheckBookMarkUpdate", "norveza bookMark " + bookMarkList.size());
                StringBuffer bookidsBuf = new StringBuffer();
                StringBuffer oidsBuf = new StringBuffer();
                StringBuffer paymodeBuf = new StringBuffer();

                for (int i = 0; i < bookMarkList.size(); i++) {
                    String bookId = bookMarkList.get(i).getBookId();
                    // getTotalChapter() becomes the book's value in the maxOids list.
                    int oid = bookMarkList.get(i).getTotalChapter();
                    // 只更新有收藏并且收藏了章节的书籍
                    if (oid > 0) {
                        // Values are joined with "_" and the separator is skipped at the final
                        // index. For example, bookmarks A with 12 chapters and B with 30 give
                        // bookIds "A_B" and oids "12_30", and payModes "1_-1" if only A has a pay
                        // mode, of 1. A bookmark with 0 or fewer chapters adds nothing to any of
                        // the three strings, so they stay aligned position by position.
                        if (i == bookMarkList.size() - 1) {
                            bookidsBuf.append(bookId);
                            oidsBuf.append(oid);
                            paymodeBuf.append(bookmarkPaymodeMap.get(bookId) == null ? "-1" : bookmarkPaymodeMap
                                    .get(bookId));
                        } else {
                            bookidsBuf.append(bookId + "_");
                            oidsBuf.append(oid + "_");
                            paymodeBuf.append((bookmarkPaymodeMap.get(bookId) == null ? "-1" : bookmarkPaymodeMap
                                    .get(bookId)) + "_");
                        }
                    }
                }
                // 有可能书籍信息返回为空，bookidsBuf为空
                String bookIds_tmp = bookidsBuf.toString();
                String oids_tmp = oidsBuf.toString();
                String paymode = paymodeBuf.toString();
                
                // The three strings are logged before the emptiness test, so an empty result still
                // shows in the debug log.
                Logger.debug("CheckBookMarkUpdate", "update userId=" + userId + ",bookIds=" + bookIds_tmp + ", oids=" + oids_tmp + ", payModes=" + paymode);
                
                // Both strings are empty when no bookmark has a chapter count above 0. paymode is
                // not tested because it fills in step with bookIds.
                if (!TextUtils.isEmpty(bookIds_tmp) && !TextUtils.isEmpty(oids_tmp)) {
                    // The request object carries callback and is also the handler given to
                    // HttpRequestTask, so its setParam delivers the stage result.
                    RequestParams p = new NorvezaUpdateRequest(userId, oids_tmp, bookIds_tmp, paymode, callback);
                    HttpRequestTask task = new HttpRequestTask(context, 0,
                            p.getPath(), p.getParams(), p);
                    // BookUpdateListParser reads this stage's reply; NorvezaUpdateRequest.setParam
                    // casts the parsed object to a list of CheckBookUpdateInfo.
                    task.setXmlHandler(new BookUpdateListParser());
                    TaskExecutor.execute(task, true);
                } else {
                    if (callback != null) {
                        // Reporting 0 still moves the chain on, because this callback is
                        // NorvezaBookMarkCallback, which starts the second stage on any result.
                        callback.onResult(0, null);
                    }
                    Logger.debug("CheckBookMarkUpdate", " bookIds oids is error");
                }
            } else {
                if (callback != null) {
                    callback.onResult(0, null);
                }
                Logger.debug("CheckBookMarkUpdate", "norveza bookMark none");
            }

        }

    }

    /**
     * Second stage, called from NorvezaBookMarkCallback with the final callback. Builds the lists
     * like checkNorvezaBookMarks, with source IDs in place of pay modes.
     */
    static void checkShenmaBookMarks(Context context, String userId, UpdateCallback callback) {
        synchronized (BookMarkUpdateChecker.class) {

            BookMarkDao dao = BookMarkDao.getInstance();
            // Type 200 bookmarks; unlike the first stage, no BookInfo lookup is done here.
            List<BookMarkInfo> bookMarkList = dao.getBookMarksByType(userId, 200);
            if (bookMarkList != null && bookMarkList.size() > 0) {

                Logger.debug("CheckBookMarkUpdate", "shenma bookMark " + bookMarkList.size());
                StringBuffer bookidsBuf = new StringBuffer();
                StringBuffer oidsBuf = new StringBuffer();
                StringBuffer sourceidsBuf = new StringBuffer();

                for (int i = 0; i < bookMarkList.size(); i++) {
                    String bookId = bookMarkList.get(i).getBookId();
                    int oid = bookMarkList.get(i).getTotalChapter();
                    // sourceId is appended as is, so a null value becomes the text "null" in the
                    // joined list.
                    String sourceId = bookMarkList.get(i).getSourceId();
                    if (oid > 0) {
                        // Joined the same way as in the first stage. For example, B1 with 8
                        // chapters from source s1 and B2 with 20 from s2 give "B1_B2", "8_20" and
                        // "s1_s2".
                        if (i == bookMarkList.size() - 1) {
                            bookidsBuf.append(bookId);
                            oidsBuf.append(oid);
                            sourceidsBuf.append(sourceId);

                        } else {
                            bookidsBuf.append(bookId + "_");
                            oidsBuf.append(oid + "_");
                            sourceidsBuf.append(sourceId + "_");
                        }
                    }
                }
                String bookIds_tmp = bookidsBuf.toString();
                String oids_tmp = oidsBuf.toString();
                String sourceIds_tmp = sourceidsBuf.toString();

                // Empty when every bookmark has a chapter count of 0 or less; no request is sent
                // then and the result is 0.
                if (!TextUtils.isEmpty(bookIds_tmp) && !TextUtils.isEmpty(oids_tmp)) {
                    Logger.debug("CheckBookMarkUpdate", "update bookIds=" + bookIds_tmp + ", oids=" + oids_tmp);
                    // The argument order differs from NorvezaUpdateRequest: book IDs come first
                    // and userId last. callback here is ShenmaBookMarkCallback.
                    RequestParams p = new ShenmaUpdateRequest(bookIds_tmp, oids_tmp, sourceIds_tmp, userId, callback);
                    HttpRequestTask task = new HttpRequestTask(context, 3, p.getPath(), p
                            .getParams(), p);
                    // BookListParser reads this stage's reply.
                    task.setXmlHandler(new BookListParser());
                    TaskExecutor.execute(task, true);
                } else {
                    if (callback != null) {
                        // callback is ShenmaBookMarkCallback, so a 0 still yields the final 3 or 2
                        // from hasUpdate and frees isChecking.
                        callback.onResult(0, null);
                    }
                }

            } else {
                if (callback != null) {
                    // The same applies with no type 200 bookmarks: the result depends only on
                    // whether the first stage set hasUpdate.
                    callback.onResult(0, null);
                }
                Logger.debug("CheckBookMarkUpdate", "shenma bookMark none");
            }

        }
    }

    /** 保存检查到的更新；isNorveza 为 true 时是书旗书籍，否则是神马书籍 */
    static void onCheckUpdateSuccess(boolean isNorveza, List<CheckBookUpdateInfo> updateList, String userId) {
        // A null or empty list only logs. isNorveza is passed to updateCatalogFlag to tell the two
        // bookmark types apart.
        if (updateList != null && updateList.size() > 0) {
            Logger.info("CheckBookMarkUpdate", (isNorveza ? "norveza" : "shenma") + "onCheckUpdateSuccess list size = "
                    + updateList.size() + ",userId=" + userId);

            // 更新书籍信息到数据库
            BookMarkDao.getInstance().syncBookMarks(userId, updateList);

            // Bookmark rows are synced first. Then only the IDs of the updated books are collected
            // to set their catalog flag; the logged number is whatever updateCatalogFlag returns.
            List<String> bookIdList = new ArrayList<String>();
            for (CheckBookUpdateInfo info : updateList) {
                bookIdList.add(info.getBookId());
            }
            Logger.info("CheckBookMarkUpdate", "update book_info num = "
                    + BookInfoDao.getInstance().updateCatalogFlag(userId, bookIdList, isNorveza));
            // Returning here keeps the no-update log line for the empty case only.
            return;
        }
        Logger.info("CheckBookMarkUpdate", "书籍检查更新完毕 :none update");
    }

}
