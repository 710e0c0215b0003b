/*
 * Runs a book reading screen. It keeps the reader's place in a PayChapterInfo and picks a
 * ResultProvider parser from the book's mode. It turns taps, swipes, catalog picks and
 * progress-bar seeks into changes of chapter or page index, then reloads lines through
 * PageRenderer. UI work is posted to a weakly held ReaderCallback. readState, message, tipText and
 * tipType decide whether drawPage paints text lines or a tip screen. The volatile loading flag,
 * set through setBusy, stops a second move from starting while one runs. setBookContentInfo must
 * come before any navigation, and setReaderCallback before UI updates, or those updates are
 * silently skipped.
 */
package com.norveza.account;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.norveza.chapter.AccountManager;
import com.norveza.chapter.SoftConfigManager;
import com.norveza.book.data.ChapterInfo;
import com.norveza.book.data.PayChapterInfo;
import com.norveza.book.data.TextLine;
import com.norveza.domain.UrlManager;
import com.norveza.parser.ResultProvider;
import com.norveza.parser.book.ChapterLoader;
import com.norveza.parser.book.EpubParser;
import com.norveza.parser.book.LocalTxtParser;
import com.norveza.parser.book.NetworkParser;
import com.norveza.parser.book.UmdLocalParser;
import com.norveza.activity.BookContentActivity;
import com.norveza.activity.WebKitActivity;
import com.norveza.activity.viewport.BookContentBottomView;
import com.norveza.activity.viewport.BookContentMenuView;
import com.norveza.activity.viewport.BookContentView;
import com.norveza.activity.viewport.CataLogLayout;
import com.norveza.activity.viewport.ClickZone;
import com.norveza.activity.viewport.PageViewport;
import com.norveza.activity.viewport.ToggleListener;
import com.norveza.activity.viewport.ViewportController;
import com.norveza.application.NorvezaApplication;
import com.norveza.bookcontent.BookContentLoader;
import com.norveza.bookcontent.LoaderListener;
import com.norveza.bookcontent.PageRenderer;
import com.norveza.common.ThemeResources;
import com.norveza.common.ThemeUtils;
import com.norveza.common.util.AppSettings;
import com.norveza.common.util.FileUtils;
import com.norveza.common.util.Logger;
import com.norveza.common.util.PageDataSource;
import com.norveza.common.util.ReadProgressUtils;
import com.norveza.cont3.R;
import com.norveza.database.dao.BookCatalogDao;
import com.norveza.database.dao.BookInfoDao;
import com.norveza.database.model.BookCataLog;
import com.norveza.database.model.BookInfo;
import com.norveza.database.model.UserInfo;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Serves as catalog click listener, toggle listener, viewport controller, loader listener and page
 * data source at once, so the catalog, the page view and the background loader all call back into
 * this one instance.
 */
public final class BookContentPresenter
        implements AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener,
        ToggleListener, ViewportController, LoaderListener, PageDataSource {
    /**
     * Page bitmaps are held statically through soft references. A later presenter can reuse them,
     * and the VM may reclaim them under memory pressure; loadCurrentPage re-creates any that were
     * cleared or recycled.
     */
    private static SoftReference<Bitmap> cachedBitmap = null;
    private static SoftReference<Bitmap> cachedBitmap2 = null;
    /**
     * Built once from the reader settings and used both to split chapter text into lines
     * (loadCurLines, repaginate) and to paint pages and tips.
     */
    final PageRenderer contentRenderer;
    public BookContentBottomView bottomView;
    public BookContentView contentView;
    public PayChapterInfo bookContentInfo;
    CataLogLayout catalogLayout;
    Canvas firstCanvas;
    Canvas secondCanvas;
    /**
     * 0 makes drawPage paint text lines; 1 and 2 make it paint a tip built from message, tipText
     * and tipType. Other values paint nothing.
     */
    public int readState;
    BookInfo bookInfo;
    private String message;
    private String tipText;
    private int tipType;
    /**
     * Busy flag read without locking by the move methods; it is written only through setBusy,
     * which also hides the loading indicator when cleared.
     */
    private volatile boolean loading;
    /**
     * Checked by isOperable, which shows a disabled toast when false; it starts true and no method
     * in this class reassigns it.
     */
    private volatile boolean enabled;
    private BookContentActivity activity;
    private ReaderSettings contentCallback;
    /**
     * Weak so the presenter does not keep the screen alive; every use goes through isViewAttached
     * or runOnUi, so calls made before setReaderCallback or after collection are dropped.
     */
    private WeakReference<ReaderCallback> activityRef;
    private ResultProvider contentParser;
    private UserInfo userInfo;
    private BookContentMenuView menuView;
    /**
     * Despite its name, holds a text offset (the start index of the first line on the current
     * page), kept across repagination; -1 means restoreReadPosition must capture it again.
     */
    private int lastChapterId;
    /**
     * Direction of a chapter move whose content was not yet on hand; loadPendingChapter later
     * replays it on a background thread.
     */
    private volatile PageDirection pendingState;
    /**
     * Points at this instance, so drawPage reads page data through the PageDataSource interface.
     */
    private PageDataSource callbackSelf;
    /**
     * Makes the bitmap and canvas setup in loadCurrentPage run only once per presenter.
     */
    private boolean initialized;

    /**
     * Leaves bookContentInfo and contentParser unset; setBookContentInfo must be called before any
     * navigation or drawing.
     */
    public BookContentPresenter(BookContentActivity bookContentActivity,
                                ReaderSettings readerSettingsModelImpl, BookContentView bookContentView) {
        readState = 0;
        message = "";
        tipText = "本书内容需要购买后才能阅读";
        tipType = 0;
        loading = false;
        enabled = true;
        lastChapterId = -1;
        pendingState = PageDirection.NONE;
        initialized = false;
        activity = bookContentActivity;
        contentCallback = readerSettingsModelImpl;
        contentView = bookContentView;
        // Read once here; loadBookInfo later needs it for the user id, so a null current user
        // would fail there.
        userInfo = AccountManager.getCurrentUser(NorvezaApplication.getContext());
        contentRenderer = new PageRenderer(contentCallback);
        callbackSelf = this;
    }

    private void refreshViews() {
        runOnUi(new RefreshTask(this));
    }

    private void refreshMenu() {
        runOnUi(new ReaderInitTask(this));
    }

    /**
     * Order matters: posts a title update, a view refresh and a page-change task (next buffer) to
     * the UI thread, then asks the view to redraw.
     */
    final void reloadPage() {
        updateViewState();
        refreshViews();
        refreshAsync(true);
        contentView.requestRedraw();
    }

    private void clearBookContent() {
        // Calls PayChapterInfo's static init; destroy and startDownload both use this before the
        // current content is dropped.
        PayChapterInfo.init();
    }

    private void updateViewState() {
        runOnUi(new TitleUpdateTask(this));
    }

    private void refreshLayout() {
        refreshViews();
        contentView.requestRedraw();
        if (menuView != null && menuView.isShown()) {
            menuView.updateMenu();
        }
    }

    /**
     * Turns the page into a purchase prompt: shows the pay view, switches the mode to 8 and sets
     * readState 1, so drawPage shows the tip titled with the chapter name.
     */
    private void showNeedBuyState() {
        onPaymentVisible(true);
        MobclickAgent.onEvent(NorvezaApplication.getContext(), "151");
        bookContentInfo.setMode(8);
        readState = 1;
        message = bookContentInfo.getCurChapterName();
        tipText = "本书内容需要购买后才能阅读";
        tipType = 0;
    }

    /**
     * True only when a stored book record exists and its auto-buy state is 0 or 2; no record gives
     * false.
     */
    private boolean isAutoBuy() {
        final BookInfo bookInfo = BookInfoDao.getInstance()
                .queryBookInfo(null, bookContentInfo.getBookId(), bookContentInfo.getUid());
        if (bookInfo != null && (bookInfo.getBookAutoBuyState() == 0
                || bookInfo.getBookAutoBuyState() == 2)) {
            return true;
        }
        return false;
    }

    /**
     * Returns 5 when the move is refused (disabled, busy, blocked or no next chapter) and 3 after
     * a forward move. The busy flag is held for the whole step and cleared at the end.
     */
    private int goNextPage() {
        if (!isOperable()) {
            return 5;
        }
        if (loading) {
            return 5;
        }
        setBusy(true);
        lastChapterId = -1;
        refreshMenu();
        int nextState = 3;
        // Blocked when the parser reports the next content needs paying, or when the current
        // chapter is of type "-1" and no next chapter id exists.
        final boolean blocked = bookContentInfo.needPayNext(contentParser)
                || ("-1".equals(bookContentInfo.getCurChapterType())
                && TextUtils.isEmpty(bookContentInfo.getNextChapterId()));
        if (blocked) {
            showNextChapterUnavailable();
            nextState = 5;
        } else if (!isAutoType()) {
            moveForwardPage();
            reloadPage();
        } else if (bookContentInfo.getNextChapterId() != null) {
            bookContentInfo.setMode(1);
            bookContentInfo.setPaid(isAutoBuy());
            if ("1".equals(bookContentInfo.getCurChapterType())) {
                moveForwardPage();
            } else {
                goToNextChapter();
            }
            reloadPage();
        } else {
            nextState = 5;
        }
        setBusy(false);
        return nextState;
    }

    /**
     * Only shown while the callback is attached. Mode 7 hands the book name to onNoNextChapter;
     * other modes show a toast.
     */
    private void showNextChapterUnavailable() {
        if (isViewAttached()) {
            if (bookContentInfo.getMode() == 7) {
                final ReaderCallback callback = activityRef.get();
                bookContentInfo.getBookId();
                callback.onNoNextChapter(bookContentInfo.getBookName());
            } else {
                activityRef.get().showToast(R.string.unfind_next_chapter);
            }
        }
    }

    /**
     * Mirror of goNextPage: returns 4 after a backward move and 5 when refused. In non-auto modes
     * the parser's needPayPrev check blocks the move with a toast.
     */
    private int goPrevPage() {
        if (!isOperable()) {
            return 5;
        }
        if (loading) {
            return 5;
        }
        setBusy(true);
        lastChapterId = -1;
        refreshMenu();
        int state = 0;
        if (!isAutoType()) {
            if (bookContentInfo.needPayPrev(contentParser)) {
                if (isViewAttached()) {
                    activityRef.get().showToast(R.string.unfind_pre_chapter);
                }
                state = 5;
            } else {
                state = 4;
                movePreviousPage();
                reloadPage();
            }
        } else if (bookContentInfo.getPreChapterId() != null) {
            bookContentInfo.setMode(1);
            bookContentInfo.setPaid(isAutoBuy());
            state = 4;
            if ("1".equals(bookContentInfo.getCurChapterType())) {
                movePreviousPage();
            } else {
                loadPrevChapter();
            }
            reloadPage();
        } else {
            state = 5;
        }
        setBusy(false);
        return state;
    }

    /**
     * Crosses to the next chapter when the chapter is not loaded or the next page would start past
     * the last line. With 23 lines, 10 per page and index 20: 20+10=30 >= 23, so the chapter
     * changes.
     */
    private void moveForwardPage() {
        if (!bookContentInfo.getCurChapter().isLoaded() || bookContentInfo.getPageIndex() + bookContentInfo
                .getPageOffset() >= bookContentInfo.getCurLines().size()) {
            goToNextChapter();
        } else {
            bookContentInfo.advancePageIndex(bookContentInfo.getPageOffset());
        }
    }

    private void movePreviousPage() {
        if (!bookContentInfo.getCurChapter().isLoaded() || bookContentInfo.getPageIndex() - bookContentInfo
                .getPageOffset() < 0) {
            loadPrevChapter();
        } else {
            bookContentInfo.advancePageIndex(-bookContentInfo.getPageOffset());
        }
    }

    /**
     * The position is moved back first. If the content is neither in the parser nor already
     * loaded, PREV is recorded for loadPendingChapter and nothing is rendered yet.
     */
    private void loadPrevChapter() {
        bookContentInfo.moveToPreChapter();
        if (!contentParser.isChapterAvailable(bookContentInfo.getBookId(), bookContentInfo.getSourceId(),
                bookContentInfo.getCurChapterId(), bookContentInfo.getUid())
                && !ReadProgressUtils.checkChapterLoaded(bookContentInfo, null, null)) {
            setDisplayState(PageDirection.PREV);
            return;
        }
        applyChapterLoad();
    }

    /**
     * Loads the current chapter and places the reader on its last page, which is used when
     * arriving from the following chapter.
     */
    final void applyChapterLoad() {
        // The false flag differs from finishNextPage and reloadBookContent, which pass true; what
        // it selects is up to the parser.
        contentParser.loadContent(NorvezaApplication.getContext(), bookContentInfo, false);
        bookContentInfo.fixModeByChapterType();
        if (isPagedType()) {
            // An empty type is filled from the mode (1 gives "1", 8 gives "-4") before the type
            // decides between text, network error and purchase prompt.
            if (TextUtils.isEmpty(bookContentInfo.getCurChapterType())) {
                fixChapterType();
            }
            if ("1".equals(bookContentInfo.getCurChapterType())) {
                resetReadState();
                bookContentInfo.loadCurLines(contentRenderer);
                if (bookContentInfo.getCurChapter().isLoaded()) {
                    // Start of the last page. 23 lines, 10 per page: mod 3, so index 20. 20 lines:
                    // mod 0, so index 10. 0 lines: index -10, clamped to 0 by Math.max.
                    final int mod = bookContentInfo.getCurLines().size() %
                            bookContentInfo.getPageOffset();
                    final int val = bookContentInfo.getCurLines().size() -
                            ((mod == 0) ? bookContentInfo.getPageOffset() : mod);
                    bookContentInfo.setPageIndex(Math.max(val, 0));
                } else {
                    bookContentInfo.setPageIndex(0);
                }
            } else if ("-1".equals(bookContentInfo.getCurChapterType())) {
                // Type "-1" becomes the network-error tip; any other non-"1" type becomes the
                // purchase prompt.
                showNetworkError(bookContentInfo.getCurChapterName());
            } else {
                showNeedBuyState();
            }
        } else {
            // Modes outside 1, 2 and 8 have no chapter-type checks and go straight to the last
            // page.
            bookContentInfo.loadCurLines(contentRenderer);
            if (bookContentInfo.getCurChapter().isLoaded()) {
                final int mod = bookContentInfo.getCurLines().size() %
                        bookContentInfo.getPageOffset();
                final int val = bookContentInfo.getCurLines().size() - (
                        (mod == 0) ? bookContentInfo
                                .getPageOffset() : mod);
                bookContentInfo.setPageIndex(Math.max(val, 0));
            } else {
                bookContentInfo.setPageIndex(0);
            }
        }
    }

    /**
     * Posts a ProgressSaveTask to the UI thread; nothing happens if the callback is detached.
     */
    final void notifyChapterChanged() {
        runOnUi(new ProgressSaveTask(this));
    }

    /**
     * A null entry (for example no catalog row for a seek) is ignored. Otherwise a loading
     * indicator may be shown, the catalog entry is applied, the chapter is loaded, and the page
     * reloads.
     */
    private void jumpToCatalog(final BookCataLog bookCataLog) {
        if (bookCataLog != null) {
            loadChapterIfNeeded(bookContentInfo.getBookId(), bookContentInfo.getSourceId(),
                    bookCataLog.getChapterId(), bookContentInfo.getUid(),
                    String.valueOf(bookCataLog.getPayMode()));
            bookContentInfo.applyCataLog(bookCataLog);
            refreshAfterChapterLoad();
            reloadPage();
        }
    }

    // Shows the reading percentage in the bottom bar; online books use the catalog position.
    static void showPercent(final BookContentPresenter presenter, final int type,
                            final PayChapterInfo chapter, final BookInfo info) {
        int maxOid = 0;
        Log.d("BookContentModel", "showPercent type : " + type);
        // Modes 1, 8 and 2 measure progress by catalog position; mode 7 uses getReadProgress;
        // every other mode uses the content info's own progress.
        if (type != 1 && type != 8 && type != 2) {
            if (type == 7) {
                final float percent = presenter.getReadProgress();
                presenter.bookContentInfo.setReadPercent(String.valueOf(percent));
                presenter.bottomView.setProgress(percent);
            } else {
                final float percent = presenter.bookContentInfo.getProgress();
                presenter.bookContentInfo.setReadPercent(String.valueOf(percent));
                presenter.bottomView.setProgress(percent);
            }
        } else {
            Logger.info("showNetPercent", "curChapter is null=" + (chapter == null));
            // No chapter means progress 0 in both the bar and the stored percent string.
            if (chapter == null) {
                presenter.bottomView.setProgress(0.0f);
                presenter.bookContentInfo.setReadPercent(String.valueOf(0));
            } else {
                final BookCataLog catalog = BookCatalogDao.getInstance().queryByChapterId(
                        presenter.bookContentInfo.getUid(), presenter.bookContentInfo.getBookId(),
                        presenter.bookContentInfo.getSourceId(), chapter.getCurChapterId());
                // A missing catalog row counts as position 0.
                final int oid = catalog != null ? catalog.getOId() : 0;
                if (info != null) {
                    maxOid = info.getBookMaxOid();
                } else {
                    // Falls back to reloading book info from the database when the caller passes
                    // none.
                    presenter.loadBookInfo();
                    if (presenter.bookInfo != null) {
                        maxOid = presenter.bookInfo.getBookMaxOid();
                    }
                }
                // Skipped when maxOid is 0, so nothing is divided by zero. Example: oid 30 of 120
                // gives 0.25 on the bar and "25.0" as the stored percent; larger ratios are capped
                // at 1.0.
                if (maxOid > 0) {
                    float percent = (float) oid / maxOid;
                    if (percent > 1.0f) {
                        percent = 1.0f;
                    }
                    Logger.info("showNetPercent", "per=" + percent);
                    presenter.bottomView.setProgress(percent);
                    presenter.bookContentInfo.setReadPercent(String.valueOf(percent * 100.0f));
                }
            }
        }
    }

    /**
     * Synchronized because the pending direction is written from move paths and read by
     * loadPendingChapter, which may run on other threads.
     */
    private synchronized void setDisplayState(final PageDirection displayState) {
        pendingState = displayState;
    }

    /**
     * Drops the task when no callback is attached, so UI updates are lost rather than queued.
     */
    private void runOnUi(final Runnable runnable) {
        if (isViewAttached()) {
            activityRef.get().post(runnable);
        }
    }

    /**
     * Does not load anything itself: it only shows the loading indicator when the parser lacks the
     * chapter and checkChapterLoaded also fails.
     */
    private void loadChapterIfNeeded(final String bookId, final String sourceId, final String chapterId, final String userId, final String payType) {
        if (!contentParser.isChapterAvailable(bookId, sourceId, chapterId, userId)) {
            if (!ReadProgressUtils.checkChapterLoaded(bookContentInfo, chapterId, payType) && isViewAttached()) {
                activityRef.get().setLoadingVisible(true);
            }
        }
    }

    private void goToNextChapter() {
        bookContentInfo.moveToNextChapter();
        navigateToChapterAfterMove();
    }

    /**
     * Shared by forward moves and catalog jumps. Content not on hand records NEXT and returns;
     * loadPendingChapter in refreshAfterChapterLoad then picks it up.
     */
    private void navigateToChapterAfterMove() {
        if (!contentParser.isChapterAvailable(bookContentInfo.getBookId(), bookContentInfo.getSourceId(),
                bookContentInfo.getCurChapterId(), bookContentInfo.getUid())
                && !ReadProgressUtils.checkChapterLoaded(bookContentInfo, null, null)) {
            setDisplayState(PageDirection.NEXT);
            return;
        }
        finishNextPage();
    }

    /**
     * Modes other than 1 and 8 leave the type empty.
     */
    private void fixChapterType() {
        if (bookContentInfo.getMode() == 1) {
            bookContentInfo.setCurChapterType("1");
        } else if (bookContentInfo.getMode() == 8) {
            bookContentInfo.setCurChapterType("-4");
        }
    }

    /**
     * Loads the chapter just moved into and opens it at page 0. In modes 1, 2 and 8 a type other
     * than "1" shows the network-error tip (type "-1") or the purchase prompt and returns before
     * the text is laid out.
     */
    final void finishNextPage() {
        contentParser.loadContent(NorvezaApplication.getContext(), bookContentInfo, true);
        bookContentInfo.fixModeByChapterType();
        if (isPagedType()) {
            if (TextUtils.isEmpty(bookContentInfo.getCurChapterType())) {
                fixChapterType();
            }
            if (!"1".equals(bookContentInfo.getCurChapterType())) {
                if ("-1".equals(bookContentInfo.getCurChapterType())) {
                    showNetworkError(bookContentInfo.getCurChapterName());
                    return;
                }
                showNeedBuyState();
                return;
            }
        }
        resetReadState();
        bookContentInfo.loadCurLines(contentRenderer);
        bookContentInfo.setPageIndex(0);
    }

    /**
     * Modes 1, 2 and 8 are the ones whose chapters carry a type that can block reading.
     */
    private boolean isPagedType() {
        return 1 == bookContentInfo.getMode() || 2 == bookContentInfo.getMode() || 8 == bookContentInfo.getMode();
    }

    /**
     * Updates the cached bookInfo and copies its name, max oid and the record into the content
     * info; a missing record leaves the content info untouched and returns null.
     */
    final BookInfo loadBookInfo() {
        final BookInfo previous = bookInfo;
        bookInfo = BookInfoDao.getInstance().queryBookInfo(bookContentInfo.getSourceId(), bookContentInfo
                .getBookId(), userInfo.getUserId());
        if (bookInfo != null) {
            bookContentInfo.setBookName(bookInfo.getBookName());
            bookContentInfo.setTotalWords(bookInfo.getBookMaxOid());
            bookContentInfo.setBookInfo(bookInfo);
        }
        return bookInfo;
    }

    /**
     * Reloads from the current start position at page 0, clears busy and disables touch before
     * reloadPage posts the refresh tasks.
     */
    private void reloadBookContent() {
        contentParser.loadContent(NorvezaApplication.getContext(), bookContentInfo, true);
        bookContentInfo.loadCurLines(contentRenderer);
        bookContentInfo.setPageIndex(0);
        setBusy(false);
        setViewEnabled(false);
        reloadPage();
    }

    /**
     * Back to text drawing. Mode 8 drops to 1, so a purchased or auto-bought chapter reads as
     * ordinary text, and the pay view is hidden.
     */
    private void resetReadState() {
        readState = 0;
        if (8 == bookContentInfo.getMode()) {
            bookContentInfo.setMode(1);
        }
        if (isViewAttached()) {
            activityRef.get().setPayViewVisible(false);
        }
    }

    /**
     * First call builds the page buffers and wires the view. Every call then clears busy, enables
     * touch, refreshes the pages and hides the loading indicator.
     */
    final void loadCurrentPage() {
        if (!initialized) {
            initialized = true;
            // Buffers are full-screen ARGB_8888 at 4 bytes per pixel, so a 1080x1920 screen needs
            // 1080*1920*4 = 8,294,400 bytes for each of the two.
            final int pageWidth = FileUtils.getScreenWidth();
            final int width = pageWidth;
            final int pageHeight = FileUtils.getScreenHeight();
            final int height = pageHeight;
            Bitmap firstBuffer = null;
            Bitmap secondBuffer = null;
            // A cached buffer is reused unless it was reclaimed or recycled; then a new one is
            // made and cached.
            if (cachedBitmap != null) {
                firstBuffer = cachedBitmap.get();
                if (firstBuffer == null || firstBuffer.isRecycled()) {
                    firstBuffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    cachedBitmap = new SoftReference<>(firstBuffer);
                }
            } else {
                firstBuffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                cachedBitmap = new SoftReference<>(firstBuffer);
            }
            if (cachedBitmap2 != null) {
                secondBuffer = cachedBitmap2.get();
                if (secondBuffer == null || secondBuffer.isRecycled()) {
                    secondBuffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    cachedBitmap2 = new SoftReference<>(secondBuffer);
                }
            } else {
                secondBuffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                cachedBitmap2 = new SoftReference<>(secondBuffer);
            }
            contentRenderer.clearBackground();
            setRenderMode(ThemeUtils.getPageTheme());
            // Falls back to an unbacked Canvas if a buffer is missing.
            firstCanvas = (firstBuffer == null) ? new Canvas() : new Canvas(firstBuffer);
            secondCanvas = (secondBuffer == null) ? new Canvas() : new Canvas(secondBuffer);
            contentView.setPageBitmaps(firstBuffer, secondBuffer);
            contentView.setPageBackground(ThemeResources.bgColors[ThemeUtils.getPageTheme()]);
            contentView.setViewEnabled(true);
            contentView.setPageListener(this);
            applyBrightness();
        }
        Log.d("BookContentModel", "loadCurPage mReadState : " + readState);
        setBusy(false);
        setViewEnabled(true);
        refreshAsync(false);
        updateViewState();
        refreshLayout();
        if (isViewAttached()) {
            activityRef.get().setLoadingVisible(false);
        }
        Logger.error("PageLoad", "load page uiThread out");
    }

    /**
     * Shows the disabled toast only when a callback is attached, but returns the flag either way.
     */
    private boolean isOperable() {
        if (!enabled && activityRef != null && activityRef.get() != null) {
            activityRef.get().showToast(R.string.bookContentMenuOptionDisable);
        }
        return enabled;
    }

    private boolean isViewAttached() {
        return activityRef != null && activityRef.get() != null;
    }

    private void setRenderMode(final int pageTheme) {
        contentRenderer.setTheme(pageTheme);
    }

    /**
     * Synchronized with setDisplayState. Clearing the flag also hides the loading indicator;
     * setting it does not show one.
     */
    final synchronized void setBusy(final boolean enableSwitch) {
        loading = enableSwitch;
        if (!enableSwitch && isViewAttached()) {
            activityRef.get().setLoadingVisible(false);
        }
    }

    /**
     * Turns the catalog's click and focus handling on or off together, so it cannot take touches
     * while the page view owns them.
     */
    private void setCatalogEnabled(final boolean upCatalogNorvezaScroller) {
        catalogLayout.setClickable(upCatalogNorvezaScroller);
        catalogLayout.setFocusable(upCatalogNorvezaScroller);
        catalogLayout.setFocusableInTouchMode(upCatalogNorvezaScroller);
    }

    /**
     * Whole-chapter jump for chapter-based modes. Missing neighbour ids give a toast, and a failed
     * canLoadChapter check gives the no-next-chapter message. The chapter-type checks then choose
     * between text, network-error tip and purchase prompt.
     */
    private void navigateChapter(final boolean nextChapter) {
        // Captured before the move, because loading the neighbour chapter can change the mode.
        final boolean pagedType = 1 == bookContentInfo.getMode() || 8 == bookContentInfo.getMode();
        if (nextChapter) {
            if (TextUtils.isEmpty(bookContentInfo.getNextChapterId())) {
                if (isViewAttached()) {
                    activityRef.get().showToast(R.string.unfind_next_chapter);
                }
                return;
            }
            if (!contentParser.canLoadChapter(-1)) {
                showNextChapterUnavailable();
                return;
            }
            loadChapterIfNeeded(bookContentInfo.getBookId(), bookContentInfo.getSourceId(),
                    bookContentInfo.getNextChapterId(), bookContentInfo.getUid(), bookContentInfo.getNextPayMode());
            bookContentInfo.loadNextChapter(contentParser, contentRenderer);
        } else {
            if (TextUtils.isEmpty(bookContentInfo.getPreChapterId())) {
                if (isViewAttached()) {
                    activityRef.get().showToast(R.string.unfind_pre_chapter);
                }
                return;
            }
            loadChapterIfNeeded(bookContentInfo.getBookId(), bookContentInfo.getSourceId(),
                    bookContentInfo.getPreChapterId(), bookContentInfo.getUid(), bookContentInfo.getPrePayMode());
            bookContentInfo.loadPreChapter(contentParser, contentRenderer);
        }
        // Progress is saved only when the book started in mode 1 or 8 and the new chapter is
        // readable.
        if (pagedType && "1".equals(bookContentInfo.getCurChapterType())) {
            notifyChapterChanged();
        }
        if (isPagedType()) {
            if (TextUtils.isEmpty(bookContentInfo.getCurChapterType())) {
                fixChapterType();
            }
            Log.d("BookContentModel", "mBookContentInfo.getCurChapterType() :　" + bookContentInfo.getCurChapterType());
            if ("1".equals(bookContentInfo.getCurChapterType())) {
                resetReadState();
            } else if ("-1".equals(bookContentInfo.getCurChapterType())) {
                showNetworkError(bookContentInfo.getCurChapterName());
            } else {
                showNeedBuyState();
            }
        }
        setBusy(false);
        reloadPage();
    }

    private void refreshAsync(final boolean nextBuffer) {
        runOnUi(new PageChangeTask(this, nextBuffer));
    }

    /**
     * Modes 3 and 5 have no chapter ids, so the previous catalog part is found by comparing text
     * offsets. Other modes jump a whole chapter through navigateChapter.
     */
    public final void goToPrevCatalog() {
        if (!isOperable() || loading) {
            return;
        }
        setBusy(true);
        lastChapterId = -1;
        if (bookContentInfo.getMode() == 3 || bookContentInfo.getMode() == 5) {
            if (!bookContentInfo.getCurChapter().isLoaded()) {
                setBusy(false);
                return;
            }
            final List<PayChapterInfo> listParts = catalogLayout.getCatalogParts();
            final TextLine it = bookContentInfo.getCurLines().get(bookContentInfo.getPageIndex());
            if (listParts == null || listParts.size() == 0) {
                if (isViewAttached()) {
                    activityRef.get().showToast(R.string.unfind_chapter);
                }
                setBusy(false);
                return;
            }
            // With parts starting at [0, 500, 1200], a page starting before 500 lies in the first
            // part and has no previous one.
            if (listParts.size() < 2 || it.getStartIndex() < listParts.get(1).getStart()) {
                if (isViewAttached()) {
                    activityRef.get().showToast(R.string.unfind_pre_chapter);
                }
                setBusy(false);
                return;
            }
            final PayChapterInfo info = bookContentInfo;
            it.getStartIndex();
            // Finds the part holding the page and moves to the one before it. At offset 600 with
            // starts [0, 500, 1200], i=1 matches and the start becomes 0.
            for (int i = 1; i < listParts.size(); ++i) {
                if ((i == listParts.size() - 1 && it.getStartIndex() >= listParts.get(i).getStart()) || (
                        it.getStartIndex() >= listParts.get(i).getStart() && it.getStartIndex() < listParts
                                .get(i + 1).getStart())) {
                    final int start = listParts.get(i - 1).getStart();
                    // Keeps the start below the end of the text: a start at or past totalLength-1
                    // becomes totalLength-2.
                    info.setStart(start >= info.getTotalLength() - 1 ? info.getTotalLength() - 2 : start);
                    break;
                }
            }
            reloadBookContent();
        } else {
            navigateChapter(false);
        }
        MobclickAgent.onEvent(NorvezaApplication.getContext(), "121");
        setBusy(false);
    }

    /**
     * Offset-based forward jump for modes 3 and 5; other modes go through navigateChapter(true).
     */
    public final void goToNextCatalog() {
        if (!isOperable() || loading) {
            return;
        }
        setBusy(true);
        lastChapterId = -1;
        if (bookContentInfo.getMode() == 3 || bookContentInfo.getMode() == 5) {
            if (!bookContentInfo.getCurChapter().isLoaded()) {
                setBusy(false);
                return;
            }
            final List<PayChapterInfo> listParts = catalogLayout.getCatalogParts();
            final TextLine it = bookContentInfo.getCurLines().get(bookContentInfo.getPageIndex());
            if (listParts == null || listParts.size() == 0) {
                if (isViewAttached()) {
                    activityRef.get().showToast(R.string.unfind_chapter);
                }
                setBusy(false);
                return;
            }
            // A page at or past the last part's start has no next part.
            if (it.getStartIndex() >= listParts.get(listParts.size() - 1).getStart()) {
                if (isViewAttached()) {
                    activityRef.get().showToast(R.string.unfind_next_chapter);
                }
                setBusy(false);
                return;
            }
            PayChapterInfo info = bookContentInfo;
            int chapterId = it.getStartIndex();
            // With starts [0, 500, 1200] and offset 600, i=1 matches and the start becomes 1200.
            // It is clamped to totalLength-2 when it reaches totalLength-1.
            if (chapterId < 0) {
                chapterId = 0;
            }
            int i = 0;
            while (i < listParts.size() - 1) {
                if ((chapterId == 0 || chapterId >= listParts.get(i).getStart()) && chapterId < listParts
                        .get(i + 1).getStart()) {
                    chapterId = listParts.get(i + 1).getStart();
                    if (chapterId >= info.getTotalLength() - 1) {
                        chapterId = info.getTotalLength() - 2;
                    }
                    break;
                }
                ++i;
            }
            info.setStart(chapterId);
            reloadBookContent();
        } else {
            navigateChapter(true);
        }
        MobclickAgent.onEvent(NorvezaApplication.getContext(), "122");
        setBusy(false);
    }

    /**
     * Mode 2 opens the catalog as a web page; every other mode shows the in-app catalog over the
     * page.
     */
    public final void navigateToCatalog() {
        Logger.info("CatalogNav", "【doNavigateToCatalog】getBookType()=" + bookContentInfo.getMode());
        if (bookContentInfo.getMode() == 2) {
            final String bookId = bookContentInfo.getBookId();
            final String sourceId = bookContentInfo.getSourceId();
            String s = null;
            final String url = SoftConfigManager.getWebUrl(activity, 11);
            if (TextUtils.isEmpty(url)) {
                s = "books.example/i.php?ct=book&ac=list";
            } else {
                s = url;
            }
            // The base comes from the configured web URL, or a built-in default when that is
            // empty. A demo-server check swaps in its own base, and the book id and source id are
            // appended as query parameters.
            final String s2 =
                    "http://" + (UrlManager.isDemoServer(activity) ? "demo.books" +
                            ".example/i.php?ct=book&ac=list" : s) + "&bid=" +
                            bookId + "&sourceid=" + sourceId;
            WebKitActivity.openUrl(activity, s2);
        } else {
            // Page touch is disabled first; the catalog is made clickable only if the view
            // confirms it is disabled.
            setViewEnabled(false);
            Logger.info("CatalogNav", "mBookContentView.getViewEnabled()=" + contentView.getViewEnabled());
            if (!contentView.getViewEnabled()) {
                setCatalogEnabled(true);
            }
            // Locks on the class object, so catalog display is serialized across presenter
            // instances.
            synchronized (getClass()) {
                final int mode = bookContentInfo.getMode();
                final String bookName = bookContentInfo.getBookName();
                bookContentInfo.getTotalLength();
                catalogLayout.showCatalog(mode, bookName, bookContentInfo
                        .getCurLines(), bookContentInfo.getPageIndex(), bookContentInfo.getCurChapterId(),
                        contentParser.getChapterList());
            }
        }
    }

    /**
     * Mode 7 turns the current chapter's index into a fraction through ReadProgressUtils, capped
     * at 1.0; other modes use the content info's progress. No content info gives 0.
     */
    public final float getReadProgress() {
        if (bookContentInfo == null) {
            return 0.0f;
        }
        if (bookContentInfo.getMode() == 7) {
            final float percent = ReadProgressUtils
                    .calcPercent(contentParser.indexOfChapter(bookContentInfo.getCurChapterId()),
                            bookContentInfo.getTotalLength());
            if (percent > 1.0f) {
                return 1.0f;
            }
            return percent;
        } else {
            return bookContentInfo.getProgress();
        }
    }

    /**
     * Runs after a chapter is applied or bought: finishes the move (or records it as pending),
     * clears busy, starts any pending load, then refreshes the page.
     */
    public final void refreshAfterChapterLoad() {
        navigateToChapterAfterMove();
        setBusy(false);
        loadPendingChapter();
        reloadPage();
    }

    /**
     * Visibility 0 and 8 are Android's VISIBLE and GONE. Hiding the menu gives touch back to the
     * page; showing it opens panel 0 and takes touch away.
     */
    public final void toggleMenu() {
        if (menuView.getVisibility() == 0) {
            menuView.setMenuVisibility(8, true, menuView.currentPanel);
            setViewEnabled(true);
            menuView.setMenuShowing(false);
        } else {
            // Fills a zero total from the stored book record for modes 1 and 8, so the menu's
            // progress has a denominator.
            if ((bookContentInfo.getMode() == 1 || bookContentInfo.getMode() == 8) && bookContentInfo.getTotalLength() == 0 && bookInfo != null) {
                bookContentInfo.setTotalWords(bookInfo.getBookMaxOid());
            }
            menuView.currentPanel = 0;
            menuView.setMenuVisibility(0, true, menuView.currentPanel);
            setViewEnabled(false);
            menuView.setMenuShowing(true);
        }
    }

    /**
     * True when a catalog was closed or the menu was hidden; false tells the caller nothing was
     * dismissed. The analytics event fires only when the catalog was not open.
     */
    public final boolean dismissMenuIfShown() {
        if (!catalogLayout.closeCatalog()) {
            MobclickAgent.onEvent(NorvezaApplication.getContext(), "115");
            if (menuView.getVisibility() == 0) {
                menuView.setMenuShowing(false);
                setViewEnabled(true);
                menuView.setMenuVisibility(8, true, menuView.currentPanel);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike showPurchaseTip, this also refreshes the layout so the tip appears at once.
     */
    public final void showLoginRequired() {
        final String curChapterName = bookContentInfo.getCurChapterName();
        readState = 1;
        message = curChapterName;
        tipText = "未登录，请登录后购买！";
        tipType = 0;
        refreshLayout();
    }

    public final synchronized void release() {
    }

    /**
     * Gives the file path only in mode 3; every other mode gives null.
     */
    public final String getTypeName() {
        return (bookContentInfo.getMode() == 3) ? bookContentInfo.getFilePath() : null;
    }

    @Override
    public final int hitTest(final ClickZone clickZone) {
        switch (clickZone) {
            case MENU: {
                if (bookContentInfo.getMode() == 2) {
                    if (isViewAttached()) {
                        activityRef.get().showCatalogInfo(catalogLayout
                                .buildCatalogInfo(bookContentInfo.getUid(), bookContentInfo.getSourceId(), bookContentInfo
                                        .getBookId(), bookContentInfo.getCurChapterId()));
                    }
                }
                menuView.currentPanel = 0;
                menuView.setMenuShowing(true);
                menuView.setMenuVisibility(0, true, menuView.currentPanel);
                setViewEnabled(false);
                MobclickAgent.onEvent(NorvezaApplication.getContext(), "118");
                return 5;
            }
            case PREV_PAGE: {
                MobclickAgent.onEvent(NorvezaApplication.getContext(), "116");
                return goPrevPage();
            }
            case NEXT_PAGE: {
                MobclickAgent.onEvent(NorvezaApplication.getContext(), "117");
                return goNextPage();
            }
            default: {
                return 0;
            }
        }
    }

    /**
     * Marks the chapter just bought as readable: mode 1, type "1", pay mode "0", with the paid
     * flag from isAutoBuy. It then reloads, saves progress and tells the activity. Returns 5 in
     * every case.
     */
    public final int applyChapterInfo(ChapterInfo chapterInfo, boolean result) {
        bookContentInfo.setCurChapterName(bookContentInfo.getCurChapterName());
        bookContentInfo.setTotalWords(chapterInfo.getBookMaxOid());
        bookContentInfo.setCurChapterId(chapterInfo.getChapterId());
        bookContentInfo.setCurPayMode("0");
        bookContentInfo.setPaid(isAutoBuy());
        bookContentInfo.setMode(1);
        bookContentInfo.setCurChapterType("1");
        refreshAfterChapterLoad();
        notifyChapterChanged();
        if (isViewAttached()) {
            activity.onPurchaseComplete();
            activityRef.get().onChapterBought(result);
        }
        return 5;
    }

    @Override
    public final void loadPendingChapter() {
        if (pendingState != PageDirection.NONE) {
            final boolean state = pendingState == PageDirection.NEXT;
            setBusy(true);
            if (isViewAttached()) {
                activityRef.get().setLoadingVisible(true);
            }
            new Thread(new ChapterSwitchTask(this, state)).start();
        } else {
            setDisplayState(PageDirection.NONE);
        }
    }

    @Override
    public final void jumpToProgress(final float max) {
        if (isOperable() && !loading) {
            setBusy(true);
            lastChapterId = -1;
            Logger.info("CatalogNav",
                    "[doJumpSeeked]mBookContentInfo.getType()=" + bookContentInfo.getMode());
            if (bookContentInfo.getMode() == 3) {
                // Offset seek. Total 100000 and max 1.0 give 100000, capped at 99988 (total-12)
                // and rounded down to an even number. The end is set 20480 past the start.
                int seekIndex = (int) (bookContentInfo.getTotalLength() * max);
                Logger.debug("CatalogNav", "1.seekIndex=" + seekIndex);
                Logger.debug("CatalogNav", "(mBookContentInfo.getTotalLength() - 12)=" + (bookContentInfo
                        .getTotalLength() - 12));
                seekIndex = Math.min(bookContentInfo.getTotalLength() - 12, seekIndex);
                Logger.debug("CatalogNav", "2.seekIndex=" + seekIndex);
                seekIndex = seekIndex / 2 * 2;
                Logger.debug("CatalogNav", "3.seekIndex=" + seekIndex);
                bookContentInfo.setStart(seekIndex);
                bookContentInfo.setEnd(seekIndex + 20480);
                Logger.debug("CatalogNav",
                        "【doJumpSeeked】start=" + bookContentInfo.getStart() + ",end=" + bookContentInfo
                                .getEnd());
                setViewEnabled(false);
                reloadBookContent();
                setBusy(false);
            } else if (bookContentInfo.getMode() == 5) {
                final int seekIndex = (int) (bookContentInfo.getTotalLength() * max);
                // Same cap and rounding as mode 3, but the end is left unchanged.
                final int n = Math.min(bookContentInfo.getTotalLength() - 12, seekIndex) / 2 * 2;
                bookContentInfo.setStart(n);
                setViewEnabled(false);
                reloadBookContent();
                setBusy(false);
            } else if (bookContentInfo.getMode() == 6) {
                // Chapter index from the fraction. Total 10 and max 0.55 round to 6, so the
                // chapter id is "5"; a 0 result stays at "0".
                final int a = Math.round(bookContentInfo.getTotalLength() * max);
                Log.d("BookContentModel", "doJumpSeeked progress : " + max + " curChapterId : " + a);
                bookContentInfo.setCurChapterId(String.valueOf(Math.max(0, a - 1)));
                contentParser.loadContent(activity, bookContentInfo, true);
                bookContentInfo.loadCurLines(contentRenderer);
                bookContentInfo.setPageIndex(0);
                loadCurrentPage();
                setBusy(false);
            } else if (bookContentInfo.getMode() == 7) {
                final int a = Math.round(bookContentInfo.getTotalLength() * max);
                // The rounded index is turned into a chapter id by the parser.
                bookContentInfo.setCurChapterId(String.valueOf(contentParser.getChapterIdAt(a)));
                contentParser.loadContent(activity, bookContentInfo, true);
                bookContentInfo.loadCurLines(contentRenderer);
                bookContentInfo.setPageIndex(0);
                loadCurrentPage();
                setBusy(false);
            } else if (bookInfo != null) {
                // Other modes pick a catalog row by oid; it is at least 1, so a seek to 0 finds
                // the first row.
                final int n2 = Math.max((int) (bookInfo.getBookMaxOid() * max), 1);
                final BookCataLog a2 = BookCatalogDao.getInstance()
                        .queryByOid(bookContentInfo.getUid(), bookContentInfo.getBookId(),
                                bookContentInfo.getSourceId(), n2);
                Log.d("BookContentModel", "mCatalogInfo is null=" + (a2 == null));
                jumpToCatalog(a2);
                // A missing row leaves jumpToCatalog doing nothing, so busy has to be cleared
                // here.
                if (a2 == null) {
                    setBusy(false);
                }
            } else {
                setBusy(false);
            }
        }
    }

    @Override
    public final void onPageAction(final int action, final boolean confirmed) {
        if (confirmed) {
            setDisplayState(PageDirection.NONE);
            switch (action) {
                case 3: {
                    goPrevPage();
                    break;
                }
                case 4: {
                    goNextPage();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Text mode paints the current chapter's lines from the page index. Tip modes use message as
     * the title, falling back to the chapter name or an empty string.
     */
    public final void drawPage(final Canvas canvas) {
        switch (readState) {
            case 0: {
                final PageRenderer renderer = contentRenderer;
                final int pageCount = callbackSelf.getPageCount();
                final int index = callbackSelf.getCurrentIndex();
                final List<TextLine> lines = callbackSelf.getCurrentPages();
                callbackSelf.getNextPages();
                callbackSelf.getPreviousPages();
                renderer.drawPage(canvas, pageCount, index, lines);
                break;
            }
            case 1: {
                final String title = message != null && !"".equals(message) ? message
                        : bookContentInfo.getCurChapterName() == null ? "" : bookContentInfo.getCurChapterName();
                contentRenderer.drawTip(canvas, title, tipText, tipType);
                break;
            }
            case 2: {
                final String title = message != null && !"".equals(message) ? message
                        : bookContentInfo.getCurChapterName() == null ? "" : bookContentInfo.getCurChapterName();
                contentRenderer.drawTip(canvas, title, tipText, tipType);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Registers the bottom bar's receivers; destroy unregisters them, so each registration needs a
     * later destroy.
     */
    public final void setBottomView(final BookContentBottomView bottomView) {
        this.bottomView = bottomView;
        this.bottomView.registerReceivers();
    }

    public final void setMenuView(final BookContentMenuView menuView) {
        this.menuView = menuView;
    }

    /**
     * Makes this presenter handle the catalog's toggles and item clicks.
     */
    public final void setCatalogLayout(final CataLogLayout catalogLayout) {
        this.catalogLayout = catalogLayout;
        this.catalogLayout.setToggleListener(this);
        this.catalogLayout.setOnCatalogItemClickListener(this);
    }

    @Override
    public final void onViewport(final PageViewport pageViewport) {
        final int mode = bookContentInfo.getMode();
        final String filePath = bookContentInfo.getFilePath();
        final String bookId = bookContentInfo.getBookId();
        userInfo.getUserId();
        catalogLayout.loadCatalog(mode, filePath, bookId, bookContentInfo.getCurChapterId(),
                bookContentInfo.getUid(), bookContentInfo.getSourceId(), pageViewport);
    }

    @Override
    public final void onLoadResult(PayChapterInfo byteBufferInfo) {
        if (isViewAttached()) {
            activityRef.get().onContentLoaded(byteBufferInfo);
        }
    }

    /**
     * Wraps the callback weakly; until this is called, every UI update in this class is skipped.
     */
    public final void setReaderCallback(final ReaderCallback activityRef) {
        this.activityRef = new WeakReference<ReaderCallback>(activityRef);
    }

    public final void setMessage(final String message) {
        this.message = message;
    }

    @Override
    public final void onToggle(boolean hidden) {
        if (hidden) {
            setViewEnabled(false);
        } else {
            setViewEnabled(true);
        }
        if (contentView.getViewEnabled()) {
            setCatalogEnabled(false);
        }
    }

    @Override
    public final boolean isPageReady(final int action) {
        boolean handled = true;
        switch (action) {
            case 3: {
                MobclickAgent.onEvent(NorvezaApplication.getContext(), "117");
                if (5 != goNextPage()) {
                    handled = false;
                }
                break;
            }
            case 4: {
                MobclickAgent.onEvent(NorvezaApplication.getContext(), "116");
                if (5 != goPrevPage()) {
                    handled = false;
                }
                break;
            }
            default: {
                handled = false;
                break;
            }
        }
        return handled;
    }

    @Override
    public final void onContentReady() {
        runOnUi(new ContentReadyTask(this));
    }

    /**
     * The background and shade colors come from the stored page theme, while the renderer takes
     * the renderMode argument.
     */
    public final void applyTheme(final int renderMode) {
        contentView.setPageBackground(ThemeResources.bgColors[ThemeUtils.getPageTheme()]);
        contentView.setShadeColors(ThemeResources.gradientColors[ThemeUtils.getPageTheme()]);
        contentRenderer.clearBackground();
        setRenderMode(renderMode);
        refreshViews();
        contentView.requestRedraw();
    }

    /**
     * Applies the page configuration and chooses the parser from the mode: 5, 6 and 3 use local
     * parsers, 1, 2 and 8 use the network parser, and 7 uses ChapterLoader. Any other mode throws
     * IllegalArgumentException.
     */
    public final void setBookContentInfo(final PayChapterInfo bookContentInfo) {
        this.bookContentInfo = bookContentInfo;
        this.bookContentInfo.setPageConfig(contentCallback.getPageConfig());
        final int type1 = this.bookContentInfo.getMode();
        final int type2 = type1;
        switch (type2) {
            case 5: {
                contentParser = new UmdLocalParser();
                break;
            }
            case 6: {
                contentParser = new EpubParser();
                break;
            }
            case 3: {
                contentParser = new LocalTxtParser();
                break;
            }
            case 2:
            case 8: {
                contentParser = new NetworkParser();
                break;
            }
            case 1: {
                contentParser = new NetworkParser();
                break;
            }
            case 7: {
                contentParser = new ChapterLoader();
                break;
            }
            default: {
                throw new IllegalArgumentException(
                        "Error book content parser type" + "(Type = " + type2 + ")!");
            }
        }
    }

    /**
     * Shows the pay view and a tip of type 2 titled with the given message. The current lines are
     * laid out again from page 0 so the view has content under the tip.
     */
    public final void showNetworkError(final String message) {
        onPaymentVisible(true);
        readState = 1;
        this.message = message;
        tipText = "联网失败，请检查您的网络";
        tipType = 2;
        bookContentInfo.loadCurLines(contentRenderer);
        bookContentInfo.setPageIndex(0);
    }

    @Override
    public final void onPaymentVisible(boolean visible) {
        if (visible) {
            setViewEnabled(!menuView.isMenuShowing());
            if (isViewAttached()) {
                activityRef.get().setPayViewVisible(true);
                if (!menuView.isMenuShowing()) {
                    activityRef.get().setLoadingVisible(false);
                }
            }
        } else if (isViewAttached()) {
            activityRef.get().setPayViewVisible(false);
        }
    }

    @Override
    public final void onLoadFailed() {
        if (isViewAttached()) {
            activityRef.get().onLoadFinished(false);
        }
    }

    /**
     * Sets tip type 3 but does not refresh the layout; the caller must redraw.
     */
    public final void showPurchaseTip(final String message) {
        readState = 1;
        this.message = message;
        tipText = "未登录，请登录后购买！";
        tipType = 3;
    }

    public final void setViewEnabled(boolean viewEnabled) {
        contentView.setViewEnabled(viewEnabled);
    }

    @Override
    public final void onLoadSucceeded() {
        setViewEnabled(true);
        if (isViewAttached()) {
            activityRef.get().setPayViewVisible(false);
            activityRef.get().setLoadingVisible(false);
            activityRef.get().onLoadFinished(true);
        }
    }

    @Override
    public final void refreshBookInfo() {
        loadBookInfo();
    }

    @Override
    public final List<TextLine> getPreviousPages() {
        return bookContentInfo.getPreChapter().getLines();
    }

    @Override
    public final List<TextLine> getCurrentPages() {
        return bookContentInfo.getCurChapter().getLines();
    }

    @Override
    public final List<TextLine> getNextPages() {
        return bookContentInfo.getNextChapter().getLines();
    }

    @Override
    public final int getCurrentIndex() {
        return bookContentInfo.getPageIndex();
    }

    @Override
    public final int getPageCount() {
        // The page count is the number of lines per page (pageOffset), which the page turns above
        // also use as their step.
        return bookContentInfo.getPageOffset();
    }

    public final PayChapterInfo getBookContentInfoValue() {
        return bookContentInfo;
    }

    /**
     * Undoes setBottomView's registration and releases the catalog before clearing the content.
     */
    public final void destroy() {
        bottomView.unregisterReceivers();
        catalogLayout.release();
        clearBookContent();
    }

    public final void resetTipType() {
        tipType = 0;
    }

    public final int getTipType() {
        return tipType;
    }

    public final PageRenderer getRenderer() {
        return contentRenderer;
    }

    @Override
    public final boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i2,
                                      long l) {
        return false;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if ((bookContentInfo.getMode() == 1) || (bookContentInfo.getMode() == 8)) {
            if (loading) {
                return;
            }
            setBusy(true);
            setViewEnabled(false);
            catalogLayout.closeCatalog();
            jumpToCatalog(catalogLayout.getCatalogItem(i));
            if (contentView.getViewEnabled()) {
                setCatalogEnabled(false);
            }
            MobclickAgent.onEvent(NorvezaApplication.getContext(), "144");
        } else {
            if (bookContentInfo.getMode() == 3) {
                bookContentInfo.setMode(3);
                bookContentInfo.setFilePath(bookContentInfo.getFilePath());
                bookContentInfo.setStart(catalogLayout.getStartAt(i));
                bookContentInfo.setEnd(catalogLayout.getEndAt(i));
                Logger.info("CatalogNav", "传入start=" + bookContentInfo.getStart() + ",end=" + bookContentInfo
                        .getEnd());
            } else {
                if (bookContentInfo.getMode() == 5) {
                    bookContentInfo.setMode(5);
                    bookContentInfo.setFilePath(catalogLayout.getFilePathAt(i));
                    bookContentInfo.setStart(catalogLayout.getStartAt(i));
                } else if (bookContentInfo.getMode() == 6) {
                    // Uses the row index itself as the chapter id.
                    bookContentInfo.setCurChapterId(String.valueOf(i));
                } else if (bookContentInfo.getMode() == 7) {
                    bookContentInfo.setCurChapterId(catalogLayout.getChapterIdAt(i));
                }
            }
            lastChapterId = -1;
            reloadBookContent();
            catalogLayout.closeCatalog();
            if (contentView.getViewEnabled()) {
                setCatalogEnabled(false);
            }
            MobclickAgent.onEvent(NorvezaApplication.getContext(), "144");
        }
    }

    public final void resumeContentView() {
        contentView.resume();
    }

    public final void pauseContentView() {
        contentView.pause();
    }

    /**
     * Passes the stored system-brightness setting to the page view.
     */
    public final void applyBrightness() {
        AppSettings.getInstance();
        final boolean n = AppSettings.isSystemBrightness();
        contentView.setSystemBrightness(n);
    }

    public final void showBottomBar() {
        bottomView.show();
    }

    /**
     * Only mode 8 counts as auto here, which sends goNextPage and goPrevPage down their
     * chapter-type branches.
     */
    public final boolean isAutoType() {
        return bookContentInfo.getMode() == 8;
    }

    public final boolean isLoading() {
        return loading;
    }

    /**
     * Keeps the reader on the same text after a layout change by remembering the current offset,
     * repaginating, then finding the line that holds it.
     */
    public final void restoreReadPosition() {
        if (bookContentInfo.getCurChapter().getLines() != null) {
            if (lastChapterId < 0 && bookContentInfo.getCurLines().size() > bookContentInfo
                    .getPageIndex()) {
                lastChapterId = bookContentInfo.getCurLines().get(bookContentInfo.getPageIndex())
                        .getStartIndex();
            }
            bookContentInfo.setPageConfig(contentCallback.getPageConfig());
            bookContentInfo.repaginate(contentRenderer);
            final PayChapterInfo info = bookContentInfo;
            final int position = lastChapterId;
            if (info.getCurChapter().isLoaded() && position >= 0) {
                final List<TextLine> lines = info.getCurLines();
                final int size = lines.size();
                for (int i = 0; i < size; i++) {
                    final TextLine line = lines.get(i);
                    if (line.getStartIndex() <= position && line.getEndIndex() >= position) {
                        info.setPageIndex(i / info.getPageOffset() * info.getPageOffset());
                        break;
                    }
                }
            }
            refreshLayout();
        }
    }

    /**
     * Shows a tip of type 1, titled with the chapter name, over the pay view and refreshes at
     * once. Returns 5 in every case.
     */
    public final int showBuyDownloadTip() {
        setViewEnabled(true);
        if (isViewAttached()) {
            activityRef.get().setPayViewVisible(true);
            activityRef.get().setLoadingVisible(false);
        }
        final String curChapterName = bookContentInfo.getCurChapterName();
        readState = 1;
        message = curChapterName;
        tipText = "本书内容已购买,需下载后阅读";
        tipType = 1;
        setViewEnabled(true);
        refreshLayout();
        return 5;
    }

    /**
     * Ignored without content info or while busy. Otherwise it clears the content, shows loading
     * and starts a BookContentLoader that reports back through this presenter's callback and
     * listener.
     */
    public final void startDownload() {
        if (bookContentInfo != null && !loading) {
            setBusy(true);
            lastChapterId = -1;
            setViewEnabled(false);
            clearBookContent();
            if (isViewAttached()) {
                activityRef.get().setLoadingVisible(true);
            }
            final BookContentLoader bookContentLoader = new BookContentLoader(NorvezaApplication.getContext(),
                    bookContentInfo, contentParser);
            bookContentLoader.setCallback(this);
            bookContentLoader.setLoadListener(this);
            bookContentLoader.start();
        }
    }

    /**
     * Updates the read position before saving, so the bookmark stores the current page.
     */
    public final void saveProgress() {
        this.bookContentInfo.updateReadPosition();
        ReadProgressUtils.saveBookMark(this.bookContentInfo);
    }

    public final int getBookType() {
        return this.bookContentInfo.getMode();
    }
}
