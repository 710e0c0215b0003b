/*
 * Loads a book's detail data over HTTP. loadData stores the book id and a raw parameter string,
 * then builds a request task whose URL comes from getPath and whose form pairs come from
 * getParams. It attaches a book-detail XML handler and hands the task to the executor. The task
 * reports back through setParam, which logs the action and forwards it to the registered
 * listeners, and cancelLoad aborts the pending task.
 */
package com.norveza.account;

import android.content.Context;

import com.norveza.domain.HttpRequestTask;
import com.norveza.domain.params.RequestParams;
import com.norveza.parser.book.BookDetailHandler;
import com.norveza.chapter.AccountManager;
import com.norveza.common.ApiUrls;
import com.norveza.common.TaskExecutor;
import com.norveza.common.util.Logger;
import com.norveza.common.util.ParamUtils;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class BookCoverModel extends BaseRequestModel implements
        RequestParams {
    private HttpRequestTask loader;
    private Context context;
    private String bookId;
    private String params;
    private final String tag = "BookCoverModel";

    public BookCoverModel(Context context) {
        this.context = context;
    }

    @Override
    public final List<BasicNameValuePair> getParams() {
        return ParamUtils.toNameValuePairs(params);
    }

    @Override
    public final void setParam(int action, Object resource) {
        Logger.e(tag, "action:" + action);
        notifyListener(action, resource);
    }

    public final void loadData(Object... objArr) {
        Logger.e(tag, "loadData");
        // objArr must hold at least two Strings, the book id and then the parameter string. Both
        // are stored first because getPath and getParams are evaluated as arguments when the task
        // is built.
        bookId = (String) objArr[0];
        params = (String) objArr[1];
        loader = new HttpRequestTask(context, 0, getPath(), getParams(), this);
        loader.setXmlHandler(new BookDetailHandler());
        TaskExecutor.execute(loader, true);
    }

    @Override
    public final String getPath() {
        // The URL combines the book id with the current user's id, so the account manager must
        // have a current user for this context.
        return ApiUrls.getBookCoverUrl(bookId, AccountManager
                .getCurrentUser(context).getUserId());
    }

    public final void cancelLoad() {
        // Does nothing if loadData has not yet created a task.
        if (loader != null) {
            loader.abort();
        }
    }
}
