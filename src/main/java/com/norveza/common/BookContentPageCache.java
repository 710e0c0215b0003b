/*
 * Keeps a small in-memory window of loaded book chapters around the one being read, so that paging
 * forward or back can usually be answered without a network round trip. getCurPage loads the
 * opening chapter and resets the window to it. getPage serves neighbours from the window, loadPage
 * fetches a neighbour that is missing, and setCurrentPage moves the cursor once the reader has
 * turned the page. Each fetch first tries the chapter's CDN content URL from the catalog and falls
 * back to parsing the server response through handler. When a chapter lands at the end of the
 * window, a background PageFetchThread prefetches what follows; loadPage, getCurPage and that
 * thread change the list while holding the infoList lock.
 */
package com.norveza.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.norveza.app.BookContentNetCdnHandler;
import com.norveza.app.BookContentNetHandler;
import com.norveza.base.HandlerBase;
import com.norveza.beans.BookContentCatalogData;
import com.norveza.beans.BookContentInfo;
import com.norveza.beans.UserInfo;
import com.sq.sdk.log.Log4an;
import com.sq.sdk.version.ConfigVersion;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * 阅读 缓存 控制
 */
public class BookContentPageCache {
    /**
     * Window size above which getPage and loadPage drop one entry from the far end. When the
     * current chapter sits in the middle, nothing is dropped, so the list can stay above this
     * size.
     */
    private final int CACHE_MAX = 5;
    private final int CACHE_COUNT = 2;
    /**
     * Loaded chapters in reading order: next chapters are appended and previous chapters are
     * inserted at index 0. The list is also the lock object shared by loadPage, getCurPage and
     * PageFetchThread.
     */
    private List<BookContentInfo> infoList = new ArrayList<BookContentInfo>();
    /**
     * Parses the server's chapter response into BookContentInfo. Every fetch shares it, so its
     * parsed data must be read before another parse starts.
     */
    private HandlerBase<BookContentInfo> handler = null;
    /**
     * Each parse call receives both the CDN content URL and the server URL; the first parsed
     * string becomes the chapter text.
     */
    private HandlerBase<String> cdnHandler = null;
    /**
     * Chapter the reader is on, located in infoList with indexOf; if it is not in the list,
     * getPage and setCurrentPage find no neighbours.
     */
    private BookContentInfo curInfo;
    /**
     * Book and chapter ids from the last successful getCurPage. setCurrentPage keeps its chapter
     * id in step with curInfo, and getPage and loadPage do nothing until both ids are set.
     */
    private BookContentInfo mParams;
    /**
     * Stamp of the latest navigation or prefetch start. A PageFetchThread adds its result only if
     * this still equals the stamp it was created with, so prefetches overtaken by later activity
     * are discarded.
     */
    private long operateTime;
    /**
     * Starts true and is set to false the first time a catalog lookup yields no CDN content URL;
     * after that, this instance fetches everything through handler.
     */
    private boolean isUseCdnHandler = true;
    /**
     * Static, so all instances share the value read from the "config" preferences by the most
     * recent constructor. CDN fetching needs this flag, isUseCdnHandler and no standby server
     * switch.
     */
    private static boolean cdnHandlerSwitch;

    /**
     * Per-direction guards: a second loadPage in the same direction returns at once while one is
     * running, and loadPage clears its flag before it ends, including when it rethrows.
     */
    private boolean isLoadingNext;
    private boolean isLoadingPrev;

    public BookContentPageCache(Context context) {
        handler = new BookContentNetHandler(context);
        cdnHandler = new BookContentNetCdnHandler(context);
        cdnHandlerSwitch = context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("cdncontrol", false);
        Log4an.i("yhw_BCpageCache", "ANSITEID = " + ConfigVersion.ANSITEID + "____SpGet_cdnHandlerSwitch: " + cdnHandlerSwitch + "__isChangedStandbyServer: " + Config.isChangedStandbyServer);
    }

    /**
     * Builds the chapter request URL with the current user session from book id, chapter id and a
     * third value. Callers pass "1" for that value, except the prefetch, which passes 1 or 2.
     */
    public String getUrl(Context context, String[] params, boolean isShowDisclaime) {
        return Urls.getBookContentUrl(params, UserInfo.getInstance(context).getSession(), isShowDisclaime);
    }

    /**
     * Moves curInfo one step within the window after a page turn and copies its chapter id into
     * mParams. If the neighbour is outside the list, get throws, the exception is printed and
     * nothing changes; if curInfo is not cached, nothing happens.
     */
    public void setCurrentPage(boolean isMoveNext) {
        try {
            int curIndex = infoList.indexOf(curInfo);
            if (curIndex >= 0) {
                BookContentInfo info;
                if (isMoveNext) {
                    info = infoList.get(curIndex + 1);
                } else {
                    info = infoList.get(curIndex - 1);
                }
                mParams.setChapterid(info.getChapterid());
                curInfo = info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context is not used; this returns the same object as getBookInfos.
     */
    public BookContentInfo getCurrInfo(Context context) {
        return curInfo;
    }

    /**
     * Returns the cached neighbour of curInfo without moving to it and without network access. It
     * returns null when the window is empty, no chapter has been opened, or there is no neighbour
     * in that direction. It may first trim the window, and it starts a prefetch when the returned
     * next chapter is the last cached one.
     */
    public BookContentInfo getPage(Context context, boolean isNext, BookContentCatalogData catalogData) {
        BookContentInfo info = null;
        if (infoList.size() == 0 || mParams == null
                || mParams.getBookid() == null || mParams.getChapterid() == null) {
            return info;
        }
        try {
            int curIndex = infoList.indexOf(curInfo);

            // Trim example: with six entries and current at index 4, 4 >= 6 - 3 holds, so index 0
            // is dropped and current becomes index 3. With current at index 0 the last entry goes
            // instead; with current at 1 or 2 nothing is dropped.
            if (infoList.size() > CACHE_MAX) {
                if (curIndex == 0) {
                    infoList.remove(infoList.size() - 1);
                } else if (curIndex >= (infoList.size() - 3)) {
                    infoList.remove(0);
                }

                // Recomputed because removing from the front shifts curInfo down by one.
                curIndex = infoList.indexOf(curInfo);
            }

            if (isNext) {
                if (curIndex >= 0 && curIndex < infoList.size() - 1) {
                    info = infoList.get(curIndex + 1);
                    operateTime = System.currentTimeMillis();

                    // Example: with three entries and current at 1, returning index 2 reaches the
                    // end, so the chapter after it is fetched in the background.
                    if ((curIndex + 1) == infoList.size() - 1) {
                        cacheNextPageThread(context, info, catalogData);
                    }
                }
            } else {
                if (curIndex > 0) {
                    info = infoList.get(curIndex - 1);
                    operateTime = System.currentTimeMillis();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Makes the neighbour in the given direction available, fetching it from the network when it
     * is not cached, and hands the result (possibly null) to onAfterLoadPage through
     * runOnUiThread. curInfo is not changed here; the caller moves with setCurrentPage.
     */
    public void loadPage(Activity context, boolean isNext, OnAfterLoadPage onAfterLoadPage, BookContentCatalogData catalogData)
            throws IOException, SAXException {

        // Flags are checked and set outside the lock, so they only stop repeats in one direction;
        // a next load and a previous load can both wait on the lock.
        if (isNext) {
            if (isLoadingNext) {
                return;
            }
            isLoadingNext = true;
        } else {
            if (isLoadingPrev) {
                return;
            }
            isLoadingPrev = true;
        }

        // Held across the network fetch, so getCurPage and prefetch threads cannot use the shared
        // handlers or change the window meanwhile.
        synchronized (infoList) {
            BookContentInfo info = null;

            if (infoList.size() != 0 && mParams != null
                    && mParams.getBookid() != null
                    && mParams.getChapterid() != null) {
                try {
                    int curIndex = infoList.indexOf(curInfo);

                    // Marks this navigation, so prefetch threads created before now that have not
                    // yet reached their stamp check will drop their results.
                    operateTime = System.currentTimeMillis();

                    if (infoList.size() > CACHE_MAX) {
                        if (curIndex == 0) {
                            infoList.remove(infoList.size() - 1);
                        } else if (curIndex >= (infoList.size() - 3)) {
                            infoList.remove(0);
                        }

                        curIndex = infoList.indexOf(curInfo);
                    }

                    // Cache hit: getPage returns the neighbour and may start a prefetch itself.
                    // The network path below runs only on a miss.
                    info = getPage(context, isNext, catalogData);
                    // 读取未在缓存内的章节
                    if (isNext) {
                        if (info == null) {
                            Log4an.i("yhw_BCpageCache", "cdnSwitch: " + cdnHandlerSwitch + "__isUseCDN: " + isUseCdnHandler + "__isChangedServer: " + Config.isChangedStandbyServer + "__Chapterid= " + curInfo.getNextchapterid());
                            // The server URL is built even on the CDN path, because cdnHandler
                            // also receives it and the fallback uses it.
                            String url = getUrl(context, new String[]{mParams.getBookid(),
                                    curInfo.getNextchapterid(), "1"}, false);
                            if (cdnHandlerSwitch && isUseCdnHandler && !Config.isChangedStandbyServer) {
                                try {
                                    // The catalog entry supplies the CDN content URL and the
                                    // chapter metadata; any lookup failure counts as a miss.
                                    info = catalogData.getInfoById(curInfo.getBookid(), curInfo.getNextchapterid());
                                } catch (Exception e) {
                                    info = null;
                                    e.printStackTrace();
                                }
                                // No CDN URL: fetch from the server instead and stop using the CDN
                                // for the rest of this instance's life.
                                if (info == null || TextUtils.isEmpty(info.getChapterContentUrl())) {
                                    XMLHelper.doParse(context, handler, url);
                                    // Only the first parsed chapter is used. An empty result
                                    // throws into the generic catch below, and the callback then
                                    // receives null.
                                    info = handler.getParsedData().get(0);
                                    isUseCdnHandler = false;
                                } else {
                                    List<String> result = new ArrayList<String>();
                                    XMLHelper.doParse(context, cdnHandler, null,
                                            new String[]{info.getChapterContentUrl(),
                                                    url});
                                    result = cdnHandler.getParsedData();
                                    if (result != null && result.size() > 0) {
                                        // Only the chapter text comes from the CDN; the name and
                                        // neighbour ids stay as the catalog entry gave them.
                                        info.setChaptercontent(result.get(0));
                                    }
                                    SharedPreferences record = context.getSharedPreferences("info_fail", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = record.edit();
                                    // Records which fields are missing as four 0/1 flags for
                                    // content, name, previous id and next id. For example, missing
                                    // content alone gives "1&0&0&0". Each CDN fetch overwrites the
                                    // previous record.
                                    String sp_cause = (info.getChaptercontent() == null ? "1" : "0") + "&" + (info.getChaptername() == null ? "1" : "0") + "&" + (info.getPrechapterid() == null ? "1" : "0") + "&" + (info.getNextchapterid() == null ? "1" : "0");
                                    editor.putString("cause", sp_cause);
                                    editor.commit();
                                    // A page without text or name is rejected, so the callback
                                    // receives null.
                                    if (info.getChaptercontent() == null || TextUtils.isEmpty(info.getChaptername())) {
                                        info = null;
                                    }
                                }
                            } else {
                                XMLHelper.doParse(context, handler, url);
                                info = handler.getParsedData().get(0);
                            }
                            // Duplicates are detected by chapter id. The newly appended chapter is
                            // now the last cached one, so a prefetch beyond it starts at once.
                            if (info != null && !contains(infoList, info)) {
                                infoList.add(info);

                                cacheNextPageThread(context, info, catalogData);
                            }
                        }

                        if (info != null) {
                            Log4an.d("jin.loadNext:" + info.getChaptername(), operateTime + "");
                        }
                    } else {
                        // Mirrors the next branch using the previous chapter id, except that the
                        // result is inserted at the front and no prefetch is started.
                        if (info == null) {
                            Log4an.i("yhw_BCpageCache", "cdnSwitch: " + cdnHandlerSwitch + "__isUseCDN: " + isUseCdnHandler + "__isChangedServer: " + Config.isChangedStandbyServer + "__Chapterid= " + curInfo.getPrechapterid());
                            String url = getUrl(context, new String[]{mParams.getBookid(),
                                    curInfo.getPrechapterid(), "1"}, false);
                            if (cdnHandlerSwitch && isUseCdnHandler && !Config.isChangedStandbyServer) {
                                try {
                                    info = catalogData.getInfoById(curInfo.getBookid(), curInfo.getPrechapterid());
                                } catch (Exception e) {
                                    info = null;
                                    e.printStackTrace();
                                }
                                if (info == null || TextUtils.isEmpty(info.getChapterContentUrl())) {
                                    XMLHelper.doParse(context, handler, url);
                                    info = handler.getParsedData().get(0);
                                    isUseCdnHandler = false;
                                } else {
                                    List<String> result = new ArrayList<String>();
                                    XMLHelper.doParse(context, cdnHandler, null,
                                            new String[]{info.getChapterContentUrl(),
                                                    url});
                                    result = cdnHandler.getParsedData();
                                    if (result != null && result.size() > 0) {
                                        info.setChaptercontent(result.get(0));
                                    }
                                    SharedPreferences record = context.getSharedPreferences("info_fail", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = record.edit();
                                    String sp_cause = (info.getChaptercontent() == null ? "1" : "0") + "&" + (info.getChaptername() == null ? "1" : "0") + "&" + (info.getPrechapterid() == null ? "1" : "0") + "&" + (info.getNextchapterid() == null ? "1" : "0");
                                    editor.putString("cause", sp_cause);
                                    editor.commit();
                                    if (info.getChaptercontent() == null || TextUtils.isEmpty(info.getChaptername())) {
                                        info = null;
                                    }
                                }
                            } else {
                                XMLHelper.doParse(context, handler, url);
                                info = handler.getParsedData().get(0);
                            }

                            if (info != null && !contains(infoList, info)) {
                                infoList.add(0, info);
                            }
                        }
                        if (info != null) {
                            Log4an.d("jin.loadPrev:" + info.getChaptername(), operateTime + "");
                        }
                    }
                } catch (IOException e) {
                    // I/O and parse errors clear this direction's flag and propagate without
                    // calling onAfterLoadPage.
                    if (isNext) {
                        isLoadingNext = false;
                    } else {
                        isLoadingPrev = false;
                    }
                    throw e;
                } catch (SAXException e) {
                    if (isNext) {
                        isLoadingNext = false;
                    } else {
                        isLoadingPrev = false;
                    }
                    throw e;
                } catch (Exception e) {
                    // Other errors are only printed. The flag is cleared and the callback still
                    // runs with whatever info held at that point.
                    if (isNext) {
                        isLoadingNext = false;
                    } else {
                        isLoadingPrev = false;
                    }
                    e.printStackTrace();
                }
            }

            // Runs even when nothing was fetched or the preconditions failed, so the listener
            // hears back unless an I/O or parse error was thrown.
            final BookContentInfo info2 = info;
            context.runOnUiThread(new Runnable() {
                public void run() {
                    onAfterLoadPage.runOnUiThread(info2);
                }
            });
        }

        if (isNext) {
            isLoadingNext = false;
        } else {
            isLoadingPrev = false;
        }
    }

    /**
     * Makes the first non-CDN prefetch of this instance ask for one chapter and every later one
     * ask for two.
     */
    private boolean hasCacheFirst;

    /**
     * Loads the chapter named by params from the network and, on success, replaces the whole
     * window with it and makes it current. It returns null without touching the cache for missing
     * ids, a rejected page or an unexpected error; I/O and parse errors propagate. Only this
     * request passes true for isShowDisclaime.
     */
    public BookContentInfo getCurPage(Context context, BookContentInfo params, BookContentCatalogData catalogData) throws IOException, SAXException {
        BookContentInfo info = null;
        if (params == null || params.getBookid() == null || params.getChapterid() == null) {
            if (params == null) {
                Log4an.e("yhw_BCpageCache", "getCurPage error: params null");
            } else {
                Log4an.e("yhw_BCpageCache", "getCurPage error: params.bid= " + params.getBookid() + "_cid= " + params.getChapterid());
            }
            return info;
        }
        // The fetch uses the shared handlers and the cache is replaced under the same lock as
        // PageFetchThread, so the prefetch started below runs only after the new entry is in place.
        synchronized (infoList) {
            try {
                Log4an.i("yhw_BCpageCache", "第一次连网获取当前章：cdnSwitch: " + cdnHandlerSwitch + "__isUseCDN: " + isUseCdnHandler + "__isChangedServer: " + Config.isChangedStandbyServer + "__Chapterid= " + params.getChapterid());
                String url = getUrl(context, new String[]{params.getBookid(),
                        params.getChapterid(), "1"}, true);
                if (cdnHandlerSwitch && isUseCdnHandler && !Config.isChangedStandbyServer) {
                    try {
                        info = catalogData.getInfoById(params.getBookid(), params.getChapterid());
                    } catch (Exception e) {
                        info = null;
                        e.printStackTrace();
                    }
                    if (info == null || TextUtils.isEmpty(info.getChapterContentUrl())) {
                        Log4an.e("bookcontentCache_yhw", "getCurPage . cdn error to php");
                        XMLHelper.doParse(context, handler, url);
                        info = handler.getParsedData().get(0);
                        // Copies the book's image, name, author and source URL onto the disclaimer
                        // object.
                        if (info != null && info.getDisclaimerInfo() != null) {//免责信息
                            info.getDisclaimerInfo().setImgUrl(info.getImageUrl());
                            info.getDisclaimerInfo().setBookName(info.getBookname());
                            info.getDisclaimerInfo().setAuthor(info.getAuthor());
                            info.getDisclaimerInfo().setChapterSourceUrl(info.getChapterSrcUrl());
                        }
                        isUseCdnHandler = false;
                    } else {
                        // Unlike the server path, CDN pages get no disclaimer fields copied.
                        XMLHelper.doParse(context, cdnHandler, null,
                                new String[]{info.getChapterContentUrl(),
                                        url});
                        List<String> result = cdnHandler.getParsedData();
                        if (result != null && result.size() > 0) {
                            info.setChaptercontent(result.get(0));
                        }
                        SharedPreferences record = context.getSharedPreferences("info_fail", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = record.edit();
                        String sp_cause = (info.getChaptercontent() == null ? "1" : "0") + "&" + (info.getChaptername() == null ? "1" : "0") + "&" + (info.getPrechapterid() == null ? "1" : "0") + "&" + (info.getNextchapterid() == null ? "1" : "0");
                        editor.putString("cause", sp_cause);
                        editor.commit();
                        if (info.getChaptercontent() == null || TextUtils.isEmpty(info.getChaptername())) {
                            info = null;
                        }
                    }
                } else {
                    XMLHelper.doParse(context, handler, url);
                    info = handler.getParsedData().get(0);
                    if (info != null && info.getDisclaimerInfo() != null) {//免责信息
                        info.getDisclaimerInfo().setImgUrl(info.getImageUrl());
                        info.getDisclaimerInfo().setBookName(info.getBookname());
                        info.getDisclaimerInfo().setAuthor(info.getAuthor());
                        info.getDisclaimerInfo().setChapterSourceUrl(info.getChapterSrcUrl());
                    }
                }
                // A prefetch is started only when the loaded chapter has a non-empty previous
                // chapter id.
                if (info != null && !TextUtils.isEmpty(info.getPrechapterid())) {
                    cacheNextPageThread(context, info, catalogData);
                }
            } catch (IOException e) {
                throw e;
            } catch (SAXException e) {
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // A rejected or missing chapter (for example CDN content without text or name) leaves
            // the cache as it was.
            if (info == null) {
                return null;
            }
            // A freshly opened chapter drops every previously cached one; mParams is set only
            // here.
            infoList.clear();
            infoList.add(info);
            curInfo = info;
            mParams = params;
        }

        return info;
    }

    /**
     * Each call takes a new stamp, so any earlier prefetch that has not yet reached its check
     * discards its result, and only the newest can add chapters.
     */
    public void cacheNextPageThread(Context context, BookContentInfo info, BookContentCatalogData catalogData) {
        operateTime = System.currentTimeMillis();
        PageFetchThread cacheNewThread = new PageFetchThread(context, info, operateTime, catalogData);
        cacheNewThread.start();
    }

    /**
     * Background fetch of the chapter after prepared_page, appended to infoList under its lock
     * unless a newer stamp has been taken meanwhile.
     */
    class PageFetchThread extends Thread {
        private BookContentInfo prepared_page;
        private long mOperateTime;
        private Context context;
        private BookContentCatalogData catalogData;

        public PageFetchThread(Context context, BookContentInfo prepared_page,
                               long operateTime, BookContentCatalogData catalogData) {
            this.context = context;
            this.prepared_page = prepared_page;
            mOperateTime = operateTime;
            this.catalogData = catalogData;
        }

        public void run() {
            try {
                synchronized (infoList) {
                    int next_c = 0;
                    try {
                        // The next id must parse as a non-zero int; a null, "0" or non-numeric id
                        // leaves next_c at 0, and nothing is fetched.
                        next_c = Integer.parseInt(prepared_page.getNextchapterid());
                    } catch (Exception e) {

                    }
                    Log4an.i("yhw_BCpageCache", "cache：cid= " + next_c + "__cdnSwitch: " + cdnHandlerSwitch + "__isUseCDN: " + isUseCdnHandler + "__isChangedServer: " + Config.isChangedStandbyServer);

                    if (next_c != 0) {
                        if (cdnHandlerSwitch && isUseCdnHandler && !Config.isChangedStandbyServer) {
                            BookContentInfo info = null;
                            try {
                                info = catalogData.getInfoById(prepared_page.getBookid(), String.valueOf(next_c));
                            } catch (Exception e) {
                                info = null;
                                e.printStackTrace();
                            }
                            String url = getUrl(context, new String[]{prepared_page.getBookid(),
                                    String.valueOf(next_c), "1"}, false);
                            if (info == null || TextUtils.isEmpty(info.getChapterContentUrl())) {
                                XMLHelper.doParse(context, handler, url);
                                info = handler.getParsedData().get(0);
                                // Same fallback as the foreground paths: a missing CDN URL
                                // switches this instance to the server for good.
                                isUseCdnHandler = false;
                            } else {
                                List<String> result = new ArrayList<String>();
                                XMLHelper.doParse(context, cdnHandler, null,
                                        new String[]{info.getChapterContentUrl(),
                                                url});
                                result = cdnHandler.getParsedData();
                                if (result != null && result.size() > 0) {
                                    // Here, empty CDN text or a missing chapter name drops the
                                    // entry.
                                    if (!TextUtils.isEmpty(result.get(0)) && !TextUtils.isEmpty(info.getChaptername())) {
                                        info.setChaptercontent(result.get(0));
                                    } else {
                                        info = null;
                                    }
                                }
                            }
                            // Stamp check: if a navigation or a newer prefetch has happened since
                            // this thread was created, the fetched chapter is discarded.
                            if (info != null && mOperateTime == operateTime
                                    && !contains(infoList, info)) {
                                infoList.add(info);
                                Log4an.d("yhw.cache-suc " + info.getChaptername(),
                                        mOperateTime + ":" + operateTime);
                            } else {
                                Log4an.d("yhw.cache-fail:" + next_c, mOperateTime + ":"
                                        + operateTime);
                            }
                        } else {
                            // Example: the first server prefetch requests 1 chapter starting at
                            // next_c, and every later one in this instance requests 2.
                            int cacheCount = 1;
                            if (hasCacheFirst) {
                                cacheCount = 2;
                            } else {
                                hasCacheFirst = true;
                            }

                            Log4an.i("yhw_BCpageCache", "hasCacheFirst= " + hasCacheFirst + "_____hasCacheFirst= " + hasCacheFirst + "___cacheCount= " + cacheCount);
                            String url = getUrl(
                                    context,
                                    new String[]{prepared_page.getBookid(),
                                            String.valueOf(next_c),
                                            String.valueOf(cacheCount)}, false);
                            XMLHelper.doParse(context, handler, url);
                            List<BookContentInfo> list = handler.getParsedData();
                            // Chapters from the response are appended in order, skipping those
                            // already cached; a null entry ends the loop.
                            if (list != null && list.size() > 0
                                    && mOperateTime == operateTime) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i) != null
                                            && !contains(infoList, list.get(i))) {
                                        infoList.add(list.get(i));
                                        Log4an.d("jin.cache-suc " + (i + 1) + "/" + list.size() + ":" + list.get(i).getChaptername(), mOperateTime + ":"
                                                + operateTime);
                                    }

                                    if (list.get(i) == null) {
                                        break;
                                    }
                                }
                            } else {
                                Log4an.d("jin.cache-fail:" + next_c,
                                        mOperateTime + ":" + operateTime);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /********************************************************************************
     *  判断下一章或前一章是否存在
     ********************************************************************************/
    public boolean hasPrevChapter() {

        // True when a chapter is cached before the current one, or else when curInfo names a
        // previous id other than empty or "0". False when no chapter is open.
        boolean result = false;

        try {
            if (curInfo != null) {
                int curIndex = infoList.indexOf(curInfo);
                if (curIndex > 0) {
                    result = true;
                } else {
                    String cid = curInfo.getPrechapterid();
                    if (cid != null && !"".equals(cid) && !"0".equals(cid)) {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * True when a chapter is cached after the current one; when the current chapter is the last
     * entry, the next id decides, as in hasPrevChapter. An empty window also reaches the next-id
     * check, because -1 equals size - 1; a current chapter missing from a non-empty window gives
     * false.
     */
    public boolean hasNextChapter() {

        boolean result = false;

        try {
            if (curInfo != null) {
                int curIndex = infoList.indexOf(curInfo);
                if (curIndex < infoList.size() - 1 && curIndex >= 0) {
                    result = true;
                } else if (curIndex == infoList.size() - 1) {
                    String cid = curInfo.getNextchapterid();
                    if (cid != null && !"".equals(cid) && !"0".equals(cid)) {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Matches by chapter id, not by object; an info without a chapter id is never reported as
     * present.
     */
    private boolean contains(List<BookContentInfo> list, BookContentInfo info) {
        boolean c = false;
        if (list != null && info != null && info.getChapterid() != null) {
            for (int i = 0; i < list.size(); i++) {
                if (info.getChapterid().equals(list.get(i).getChapterid())) {
                    return true;
                }
            }
        }

        return c;
    }

    public BookContentInfo getBookInfos() {
        return curInfo;
    }

    /**
     * Receives the page loaded by loadPage, or null, on the UI thread.
     */
    public interface OnAfterLoadPage {
        public void runOnUiThread(BookContentInfo page);
    }

}
