/*
 * Loads one chapter's content on a background thread, then decides whether the reader shows text,
 * a purchase prompt or an error toast. run asks the ResultProvider to fetch into the shared
 * PayChapterInfo. processChapterState then reads the mode and chapter type held there, may start
 * an automatic purchase whose answer comes back through BuyResultCallback, and sets the
 * presenter's read state. Each step is reported to the optional LoaderListener. setReadController
 * must be called before start, because run and processChapterState use the presenter without a
 * null check.
 */
package com.norveza.bookcontent;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norveza.activity.viewport.PageViewport;
import com.norveza.common.util.Logger;
import com.norveza.common.util.ReadProgressUtils;
import com.norveza.common.util.ToastUtil;
import com.norveza.cont3.R;
import com.norveza.account.BookContentPresenter;
import com.norveza.chapter.AccountManager;
import com.norveza.chapter.ChapterPurchase;
import com.norveza.book.data.PayChapterInfo;
import com.norveza.parser.ResultProvider;
import com.norveza.database.dao.BookInfoDao;
import com.norveza.database.model.BookInfo;
import com.norveza.database.model.UserInfo;
import com.umeng.analytics.MobclickAgent;

public final class BookContentLoader extends Thread {
    /**
     * The constructor sets this to true and nothing else here changes it, so run always passes a
     * completion callback to the provider.
     */
    private boolean autoRetry = false;
    BookContentPresenter readController;
    PayChapterInfo bookContentInfo;
    LoaderListener listener;
    final ResultProvider loader;
    private Context context;
    private UserInfo userInfo;

    /**
     * The current user is read once here. The purchase path below reads the user again from
     * AccountManager.
     */
    public BookContentLoader(Context context, PayChapterInfo chapterInfo, ResultProvider loader) {
        bookContentInfo = chapterInfo;
        this.context = context;
        this.loader = loader;
        autoRetry = true;
        userInfo = AccountManager.getCurrentUser(context);
    }

    /**
     * Runs after each fetch, both from run and from the completion callbacks. Error outcomes end
     * early with a 2 second pause, a toast and a failed result. Otherwise the method handles
     * purchases for modes 1 and 8, then sets the read state from the mode that results.
     */
    final void processChapterState() {
        bookContentInfo.fixModeByChapterType();

        int currentMode = bookContentInfo.getMode();
        // For modes other than 3, 5, 6 and 7 the chapter type decides. A type in the error table
        // ends the call here, and any other non-empty type falls through to the purchase and
        // display steps.
        if (currentMode != 3 && currentMode != 7 && currentMode != 5 && currentMode != 6) {
            Logger.log("BookContentLoaderThread", "[exceptionHandling]mBookContentInfo.getCurChapterType() is null="
                    + (bookContentInfo.getCurChapterType() == null ? "true" : bookContentInfo.getCurChapterType()));
            String curChapterType = bookContentInfo.getCurChapterType();
            // map the chapter type to an error message, -1 when the type is no error
            int errorMessageResId;
            if ("-5".equals(curChapterType)) {
                errorMessageResId = R.string.book_close;
            } else if ("-6".equals(curChapterType)) {
                errorMessageResId = R.string.bookcontent_close;
            } else if ("2".equals(curChapterType)) {
                errorMessageResId = R.string.bookcontent_bean_insufficient;
            } else if ("9".equals(curChapterType)) {
                errorMessageResId = R.string.bookcontent_sold_out;
            } else if ("-2".equals(curChapterType)) {
                errorMessageResId = R.string.bookcontent_no_net;
            } else if ("-7".equals(curChapterType)) {
                errorMessageResId = R.string.bookcontent_no_net;
            } else if (TextUtils.isEmpty(curChapterType)) {
                errorMessageResId = R.string.getchapter_fail;
            } else {
                errorMessageResId = -1;
            }
            if (-1 != errorMessageResId) {
                sleepBriefly();
                ToastUtil.show(context.getResources().getString(errorMessageResId));
                notifyResult(false);
                return;
            }
        } else if (bookContentInfo.getCurContent() == null) {
            sleepBriefly();
            String errMsg = bookContentInfo.getPageTitle();
            if (TextUtils.isEmpty(errMsg)) {
                notifyResult(true);
                return;
            }
            ToastUtil.show(errMsg);
            notifyResult(false);
            return;
        }
        PayChapterInfo chapterInfo;
        int bookAutoBuyState;
        // The book's auto-buy state is read from the local database for this user. A missing row,
        // or state 0 or 2, takes the manual path. State 1 buys automatically, and any other state
        // changes nothing here.
        if ((bookContentInfo.getMode() == 1) || (bookContentInfo.getMode() == 8)) {
            chapterInfo = bookContentInfo;
            BookInfo bookInfo = BookInfoDao.getInstance().queryBookInfo(null, chapterInfo.getBookId(), chapterInfo.getUid());
            bookAutoBuyState = 0;
            if (bookInfo != null)
                bookAutoBuyState = bookInfo.getBookAutoBuyState();
            if (bookInfo != null) {
                if ((bookAutoBuyState != 0) && (bookAutoBuyState != 2)) {
                    if (bookAutoBuyState == 1) {
                        // Type "1" is handled as in handleManualBuy: mode 1, read state 0 and the
                        // payment view hidden.
                        if ("1".equals(chapterInfo.getCurChapterType())) {
                            bookContentInfo.setMode(1);
                            readController.readState = 0;
                            notifyPaymentState(false);
                        } else {
                            if (listener != null)
                                listener.onPayButton();
                            Logger.e("purchase", "【自动购买】bid=" + bookContentInfo.getBookId() + ",cid="
                                    + bookContentInfo.getCurChapterId() + ",uid=" + bookContentInfo.getUid() + ",price="
                                    + bookContentInfo.getCurChapterPrice());
                            // The purchase runs asynchronously. BuyResultCallback applies its
                            // answer later, after the read state below has already been set from
                            // the current mode.
                            ChapterPurchase.buyChapterAsync(context, bookContentInfo.getBookId(),
                                    bookContentInfo.getCurChapterId(), AccountManager.getCurrentUser(context)
                                            .getUserId(), new BuyResultCallback(this), bookContentInfo
                                            .getCurChapterPrice());
                        }
                    }
                } else
                    handleManualBuy(chapterInfo);
            } else {
                handleManualBuy(chapterInfo);
            }
        }

        // The mode is read again because the purchase steps above may have changed it. For
        // example, handleManualBuy with type "10" sets mode 8, so the switch gives read state 1.
        bookContentInfo.setPageOffset(readController.getRenderer());
        int mode = bookContentInfo.getMode();
        BookContentPresenter readController = this.readController;
        bookContentInfo.isPaid();
        String curChapterType = bookContentInfo.getCurChapterType();
        String curChapterName = bookContentInfo.getCurChapterName();
        // Type "-1" shows the network error with the chapter name and leaves the read state as it
        // was.
        if ("-1".equals(curChapterType)) {
            readController.showNetworkError(curChapterName);
        } else {
            switch (mode) {
                case 1:
                    readController.readState = 0;
                    break;
                case 8:
                    readController.readState = 1;
                    break;
                case 2:
                    readController.readState = 0;
                    break;
                default:
                    readController.readState = 0;
                    break;
            }
        }
        ReadProgressUtils.alignToChapterStart(bookContentInfo);
        if (listener != null)
            listener.onPayTitle();
        if (listener != null)
            listener.onPayTip();
    }

    private void notifyViewport(PageViewport viewport) {
        if (listener != null)
            listener.onViewport(viewport);
    }

    /**
     * Handles types "1", "10" and "-4"; any other type is only logged. Type "-4" sets read state 1
     * only when the pay mode is "1" or "2", and only pay mode "1" sends the analytics event.
     */
    private void handleManualBuy(PayChapterInfo chapterInfo) {
        Logger.e(
                "purchase",
                "【手动购买】getCurChapterType：" + chapterInfo.getCurChapterType() + ",getCurChapterPayMode" + chapterInfo.getCurPayMode());
        if ("1".equals(chapterInfo.getCurChapterType())) {
            bookContentInfo.setMode(1);
            readController.readState = 0;
            notifyPaymentState(false);
        } else if ("10".equals(chapterInfo.getCurChapterType())) {
            notifyPaymentState(true);
            bookContentInfo.setMode(8);
            readController.showPurchaseTip(chapterInfo.getCurChapterName());
        } else if ("-4".equals(chapterInfo.getCurChapterType())) {
            notifyPaymentState(true);
            bookContentInfo.setMode(8);
            if ("1".equals(chapterInfo.getCurPayMode())) {
                readController.readState = 1;
                readController.setMessage(chapterInfo.getCurChapterName());
                MobclickAgent.onEvent(context, "158");
            } else if ("2".equals(chapterInfo.getCurPayMode())) {
                readController.readState = 1;
                readController.setMessage(chapterInfo.getCurChapterName());
                readController.resetTipType();
            }
        }
    }

    /**
     * A failed load reaches the listener as a null chapter info.
     */
    private void notifyResult(boolean success) {
        if (listener != null) {
            listener.onLoadResult(success ? bookContentInfo : null);
        }
    }

    final void notifyPaymentState(boolean showPayment) {
        if (listener != null)
            listener.onPaymentVisible(showPayment);
    }

    /**
     * Blocks this loader thread for 2 seconds before a result is reported. An interrupt ends the
     * wait early and is only printed.
     */
    private static void sleepBriefly() {
        try {
            Thread.sleep(2000L);
            return;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public final void setListener(LoaderListener listener) {
        this.listener = listener;
    }

    public final void setReadController(BookContentPresenter readController) {
        this.readController = readController;
    }

    @Override
    public final void run() {
        readController.release();
        Log.d("BookContentLoaderThread", "run mBookContentInfo : " + bookContentInfo);
        // Mode 3 gives the listener a ViewportCallback, through which the view can ask the
        // provider for its items. Every other mode clears the viewport with null.
        if (autoRetry && bookContentInfo.getMode() == 3) {
            ViewportCallback viewportCallback = new ViewportCallback(this);
            notifyViewport(viewportCallback);
            loader.fetch(context, bookContentInfo, true, autoRetry ? new LoadFinishCallback(this) : null);
            processChapterState();
            readController.release();
            return;
        }

        if (autoRetry) {
            notifyViewport(null);
        }
        // processChapterState runs right after fetch returns, and again through the callback if
        // the provider calls onComplete. The presenter is released both before and after.
        loader.fetch(context, bookContentInfo, true, autoRetry ? new LoadRetryCallback(this) : null);
        processChapterState();
        readController.release();
        return;
    }
}
