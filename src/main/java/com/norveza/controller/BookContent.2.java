package com.norveza.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.norveza.app.BookContentBagApp;
import com.norveza.app.BookContentLocalApp_EPUB;
import com.norveza.app.BookContentLocalApp_TXT;
import com.norveza.app.BookContentLocalApp_UMD;
import com.norveza.app.BookContentNetApp;
import com.norveza.base.BookContentAppBase;
import com.norveza.base.FragmentActivityBase;
import com.norveza.beans.BookContentCatalogData;
import com.norveza.beans.BookContentInfo;
import com.norveza.beans.BookContentLineInfo;
import com.norveza.common.BookContentPageModel;
import com.norveza.common.BookContentPageSettings;
import com.norveza.common.CheckTxtCatalogTool;
import com.norveza.common.ErrorInfo;
import com.norveza.common.UcTools;
import com.norveza.common.Urls;
import com.norveza.download.MyDownloadFunc;
import com.norveza.errorlistener.ErrorListener;
import com.norveza.exception.ErrSAXException;
import com.norveza.view.BookContentDisclaimerController;
import com.norveza.view.BookContentMenuView;
import com.norveza.view.BookContentPageView;
import com.norveza.view.BookContentPanel;
import com.sq.sdk.download.DownloadUtil;
import com.sq.sdk.log.Log4an;

import java.io.IOException;
import java.util.List;
import java.util.Timer;

import org.xml.sax.SAXException;

/**
 * 内容页
 */
public class BookContent extends FragmentActivityBase implements ErrorListener, BookContentMenuView.OnMenuEventListener,
        BookContentPageView.OnViewEventListener, BookContentPanel.onTouchListener {

    public BookContentAppBase app;
    public int index;
    public int linesNum;
    public List<BookContentLineInfo> prevContent;
    public List<BookContentLineInfo> currContent;
    public List<BookContentLineInfo> nextContent;
    public BookContentInfo params;
    public BookContentCatalogData catalogData;
    public BookContentPageSettings settings;
    public BookContentPageModel model;
    private BookContentMenuView menuView;
    public BookContentPageView mView;
    // 解析失败 定时时间 int
    private int timeUpDuration = 30 * 1000;
    // 加载失败时的提示语id int
    private int hintIdOnFail;

    private Timer secondTimeUPTimer;

    private BookContentDisclaimerController disclaimerController;

    // 是否已经缓存了下一页
    private boolean isAlreadyCacheNextPage = false;

    /**
     * Builds the app for the book type, then loads and lays out the current chapter on a
     * background thread. UI work is posted back with runOnUiThread.
     */
    @Override
    public void loadPage() {
        // 加载内容页
        if (findViewById(R.id.bookcontent_progressbar).isShown()) {
            // A visible progress bar means a load is already running. This keeps two loader
            // threads from racing on the same fields.
            return;
        }

        findViewById(R.id.bookcontent_progressbar).setVisibility(View.VISIBLE);
        if (params != null) {
            if ("net".equals(params.getType())) {
                app = new BookContentNetApp(this, catalogData);
            } else if ("bag".equals(params.getType())) {
                app = new BookContentBagApp();
                // 初始化下载信息
                if (DownloadUtil.getDownloadInfos() == null) {
                    DownloadUtil.initDownload(new MyDownloadFunc(getApplicationContext()));
                } else {
                    DownloadUtil.checkInfos();
                }
            } else if ("txt".equals(params.getType())) {
                app = new BookContentLocalApp_TXT();
            } else if ("umd".equals(params.getType())) {
                app = new BookContentLocalApp_UMD();
            } else if ("epub".equals(params.getType())) {
                app = new BookContentLocalApp_EPUB();
            }
        }
        // Old pages are dropped so that nothing from the previous chapter is shown or cached
        // during the reload.
        prevContent = null;
        currContent = null;
        nextContent = null;

        new Thread() {
            public void run() {
                // 解析失败定时器
                Timer timer = null;
                try {
                    // If params is null, this throws and ends in the generic catch. That catch's
                    // params != null check then skips the dialog.
                    if ("net".equals(params.getType())) {
                        timer = new Timer();
                        // Net loads get a timeout of timeUpDuration (30 s) while getCurInfos runs.
                        timer.schedule(new TimerUpTask(true), timeUpDuration);
                    }

                    BookContentInfo info = app.getCurInfos(BookContent.this, params); // 获取参数事件

                    // 如果中间用户点击返回，则取消后续操作
                    if (isFinishing()) {
                        return;
                    }

                    if (info == null) {
                        // Routed to the generic catch so that a null result is reported like any
                        // other load failure.
                        throw new Exception();
                    }

                    if ("net".equals(params.getType())) {
                        // The timers are stopped as soon as content has arrived, before parsing,
                        // so a slow layout is not reported as a timeout.
                        timer.cancel();
                        if (secondTimeUPTimer != null) {
                            secondTimeUPTimer.cancel();
                        }
                    }

                    // MIN_VALUE stays in place when params is null or percent1 fails to parse. It
                    // is still <= 0, so the line search below lands on index 0.
                    int devision = Integer.MIN_VALUE;
                    // 章节内代表开始位置的扇区值
                    int start = 0;
                    // 章节内代表结束位置的扇区值
                    int end = 0;
                    try {
                        if (params != null) {
                            // A non-empty percent2 other than "0" and other than the chapter
                            // length minus one means percent1/percent2 is a start/end sector pair.
                            // Anything else sends percent1 down the devision path.
                            // onSaveInstanceState writes length minus one for non-TXT/UMD books so
                            // that they take the devision path.
                            if (params.getPercent2() != null && !"".equals(params.getPercent2()) &&
                                    !"0".equals(params.getPercent2()) &&
                                    !String.valueOf((app.getBookInfos().getChaptercontent().length() - 1)).equals(params.getPercent2())) {
                                start = Integer.valueOf(params.getPercent1()); // 开始
                                end = Integer.valueOf(params.getPercent2()); // 结束
                            } else {
                                devision = Integer.valueOf(params.getPercent1()); // 根据计算值计算
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    currContent = addChapterHeader(info.getChaptername());
                    currContent = model.resolve(currContent, info.getChaptercontent(), info.getStartIndex(), false, devision); // 适配事件
                    // The footer starts one past the last line's end index. An empty list throws
                    // here and lands in the generic catch.
                    addChapterFoot(currContent, info.getChapterSrcUrl(), currContent.get(currContent.size() - 1).getEndIndex() + 1);

                    if (start < end) { // 阅读历史使用扇区记录的情况
                        if (start <= 0) {
                            index = 0; // 如果行数小于等于0的，则直接为0
                        } else {
                            // Scales the saved ratio to the line count and adds 3. For example,
                            // 200 lines with start 50 and end 100 gives round(200 * 0.5) + 3 =
                            // 103. Results past the end are clamped below.
                            index = Math.round((currContent.size()) * 1.0f * start / end) + 3; // 使用比例乘以总行数，算出初始行
                        }
                    } else if (devision <= 0) { // 使用扇区值计算的情况
                        for (int i = 0; i < currContent.size(); i++) {
                            if (devision < currContent.get(i).getFirstIndex()) {
                                if (i == 0) {
                                    index = 0;
                                } else {
                                    index = i - 1;
                                }
                                break;
                            }
                        }
                    }

                    // Keeps index inside the list when the ratio or the saved position overshoots.
                    if (index >= currContent.size()) {
                        // 如果计算的索引比当前集合的大则用最后一个
                        index = currContent.size() - 1;
                    }
                    mView.setViewEnabled(true);
                    saveBookMark();
                    // 更新UI
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A hidden book is closed with a message instead of being shown.
                            if (app != null && app.getBookInfos() != null && app.getBookInfos().isHide()) {
                                showMsg(getString(R.string.c_bc_hide_tip));
                                finish();
                            } else
                            if (params != null && "net".equals(params.getType()) && app != null &&
                                    app.getBookInfos() != null && !app.getBookInfos().isOpen()) {
                                // 一旦发现没有开放，需要跳转到网页
                                try {
                                    // A net book that is not open is handed to the web page and
                                    // this screen closes. If the jump throws, the screen stays
                                    // open with the progress bar visible.
                                    UcTools.jumpToUc(BookContent.this, Urls.getWebBook(params.getBookid(), "160", BookContent.this), true);
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    findViewById(R.id.bookcontent_progressbar).setVisibility(View.GONE);
                                    if (menuView.isShown()) {
                                        menuView.initBooklableSate();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                notifyUpdateContentChanged();

                                firstCacheNextPage();

                                if (params != null && ("net".equals(params.getType()) || "bag".equals(params.getType()))) {
                                    if (info != null && disclaimerController != null) {
                                        disclaimerController.initInfo(info.getDisclaimerInfo(), true);
                                    } else if (disclaimerController != null) {
                                        disclaimerController.initInfo(null, true);
                                    }
                                } else if (params != null && "txt".equals(params.getType())) {
                                    // A TXT file with no entry under its name in "settings" gets
                                    // an automatic chapter check, unless one is already running
                                    // for it.
                                    SharedPreferences sp = getSharedPreferences("settings", Context.MODE_PRIVATE);
                                    if (!sp.contains(params.getFileName())) {
                                        CheckTxtCatalogTool catalogTool = CheckTxtCatalogTool.getInstance();
                                        if (!catalogTool.isChecking(params.getFileName())) {// 本书没有正在检测，则自动开启智能章节
                                            // 检测章节
                                            catalogTool.check(params.getFileName(), BookContent.this, null);
                                            Log4an.e("TxtTool", "阅读页：自动开启智能断章");
                                        } else {
                                            Log4an.e("TxtTool", "阅读页：此书正在智能断章...");
                                        }
                                    } else {
                                        Log4an.e("TxtTool", "阅读页：此书已完成智能断章...");
                                    }
                                }
                            }
                        }
                    });
                } catch (IOException ioe) {
                    // 加载失败
                    if (hintIdOnFail == 0 && params != null) {
                        try {
                            if ("net".equals(params.getType())) {
                                hintIdOnFail = R.string.err_ioexception;
                            } else {
                                hintIdOnFail = R.string.err_filenotfoundexception;
                            }
                            showMyDialog(101);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ioe.printStackTrace();
                } catch (SAXException saxe) {
                    // 解析xml出错
                    saxe.printStackTrace();
                    if (hintIdOnFail == 0 && params != null) {
                        try {
                            if ("net".equals(params.getType())) {
                                // When errorCache handles the error, the method returns without a
                                // dialog. The finally block still cancels the timers.
                                if (errorCache(saxe))
                                    return;
                                hintIdOnFail = R.string.err_saxexception_604;
                                ErrorInfo.getInstance(BookContent.this).getError(604,
                                        (ErrSAXException) saxe);
                            } else if ("bag".equals(params.getType())) {
                                hintIdOnFail = R.string.err_saxexception_605;
                                ErrorInfo.getInstance(BookContent.this).getError(605, saxe);
                            } else {
                                hintIdOnFail = R.string.err_filenotfoundexception;
                            }
                            showMyDialog(101);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    // 加载失败
                    e.printStackTrace();
                    if (hintIdOnFail == 0 && params != null) {
                        try {
                            if ("net".equals(params.getType())) {
                                SharedPreferences share = getSharedPreferences("info_fail", Context.MODE_PRIVATE);
                                // The stored cause is "&"-separated flags, and only positions 0, 1
                                // and 3 are checked, in that order. For example, "0&1&0&1" gives
                                // 609. An empty value falls through to err_empty.
                                String[] errorSend = share.getString("cause", "").split("&");
                                if (errorSend.length <= 0) {
                                    hintIdOnFail = R.string.err_empty;
                                } else {
                                    if (errorSend[0].equals("1")) {
                                        hintIdOnFail = R.string.err_saxexception_608;
                                    } else if (errorSend.length > 1 && errorSend[1].equals("1")) {
                                        hintIdOnFail = R.string.err_saxexception_609;
                                    } else if (errorSend.length > 3 && errorSend[3].equals("1")) {
                                        hintIdOnFail = R.string.err_saxexception_610;
                                    } else {
                                        hintIdOnFail = R.string.err_empty;
                                    }
                                }
                                // Resets all four flags so that a stale cause does not label the
                                // next failure.
                                share.edit().putString("cause", "0&0&0&0").commit();
                                sendErrorXmlInfo();
                            } else {
                                hintIdOnFail = R.string.err_filenotfoundexception;
                            }
                            showMyDialog(101);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    e.printStackTrace();
                } finally {
                    try {
                        // Runs on every exit, including the early returns, so the timeout cannot
                        // fire after this load has ended. Only net loads create timer.
                        if ("net".equals(params.getType()) && timer != null) {
                            timer.cancel();
                            if (secondTimeUPTimer != null) {
                                secondTimeUPTimer.cancel();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * 检查是否需要第一章翻页后，预读下一章
     */
    private void firstCacheNextPage() {
        // Once the flag is true, this check is never made again. A net first chapter (no previous
        // chapter id, no next chapter cached) is prefetched only once index reaches linesNum. A
        // net book that is not yet at linesNum and has no next chapter cached leaves the flag
        // false, so a later call retries.
        if (!isAlreadyCacheNextPage) {
            // 如果为网络书籍，且上一章id为空，app里面缓存的下一章也是空的情况
            if ("net".equals(params.getType()) && TextUtils.isEmpty(app.getCurrInfo(BookContent.this).getPrechapterid()) &&
                    app.getNextInfo(BookContent.this) == null && index >= linesNum) {
                ((BookContentNetApp) app).firstCacheNextPage(BookContent.this, app.getCurrInfo(BookContent.this));
                isAlreadyCacheNextPage = true;
                Log4an.i("yhw_bc_firstCacheNextPage", "第一章翻页后预读下一章：" + isAlreadyCacheNextPage);
            } else if (!"net".equals(params.getType()) || index >= linesNum || app.getNextInfo(BookContent.this) != null) {
                isAlreadyCacheNextPage = true;
                Log4an.i("yhw_bc_firstCacheNextPage", "不需要预读下一章：" + isAlreadyCacheNextPage);
            }
            Log4an.i("yhw_bc_firstCacheNextPage", "type:" + params.getType() + "、上一章章节id:" + app.getCurrInfo(BookContent.this).getPrechapterid() +
                    "、index:" + index + "、lineNum:" + linesNum);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            // TXT/UMD keep the current line's firstIndex in percent2. Other types put it in
            // percent1 and set percent2 to the chapter length minus one, which loadPage reads back
            // as the devision case.
            if (app instanceof BookContentLocalApp_TXT || app instanceof BookContentLocalApp_UMD) {
                params.setFileName(app.getBookInfos().getFileName());
                // A negative index is read as the first line.
                params.setPercent2(String.valueOf(currContent.get(index >= 0 ? (index) : 0).getFirstIndex()));
            } else {
                params.setPercent1(String.valueOf(currContent.get(index >= 0 ? index : 0).getFirstIndex()));
                params.setPercent2(String.valueOf(app.getBookInfos().getChaptercontent().length() - 1));
                params.setFileName(app.getBookInfos().getFileName());
                params.setChapterid(app.getBookInfos().getChapterid());
            }
            outState.putSerializable("params", params);
            outState.putInt("screenDirection", settings.getScreenDirection());
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onSaveInstanceState(outState);
    }

}
