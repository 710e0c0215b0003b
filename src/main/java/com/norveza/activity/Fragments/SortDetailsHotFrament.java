/*
 * Shows one category's book list with paging, loaded from the network through a controller.
 * Controller results arrive in onResult, which stores the data and posts numbered messages (named
 * by the msg fields) to the handler instead of touching views in the callback. showData appends
 * each non-empty page to bookList and advances page, so the next request, from the load-more
 * footer or the retry button, asks for the following page. Item taps open book details only for
 * books that are neither hidden nor cover-closed.
 */
package com.norveza.activity.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norveza.activity.BookDetailsActivity;
import com.norveza.activity.SortDetailsActivity;
import com.norveza.activity.adapter.BookListAdapter;
import com.norveza.activity.viewport.LoadMoreFooterView;
import com.norveza.application.NorvezaApplication;
import com.norveza.book.data.SortDetailsInfo;
import com.norveza.callback.OnResultListener;
import com.norveza.common.util.FileUtils;
import com.norveza.common.util.Logger;
import com.norveza.cont3.R;
import com.norveza.controller.BookmarkController;
import com.norveza.controller.MainManager;
import com.norveza.database.model.BookInfo;

import java.util.List;

public class SortDetailsHotFrament extends FragmentBase implements View.OnClickListener, AdapterView.OnItemClickListener, OnResultListener {
    private final int msgInit = 0;
    private final int msgLoaded = 1;
    private final int msgFailed = 2;
    private final int msgFailedWithData = 3;
    /**
     * Created once in onCreateView and set to report to this fragment each time the view is built.
     */
    BookmarkController controller;
    /**
     * Category id read from the "FragMentCid" bundle entry; it stays empty if neither bundle holds
     * one.
     */
    String cid = "";
    /**
     * Next page to request, starting at 1; only showData advances it, and only after a non-empty
     * page.
     */
    int page = 1;
    View rootView;
    LinearLayout loadingView;
    LinearLayout errorView;
    ListView listView;
    private SortDetailsActivity activity;
    private BookListAdapter adapter;
    private Handler handler = new SortDetailsHotHandler(this);
    private SortDetailsInfo result;

    /**
     * Every book loaded so far. It stays null until the first non-empty page, and onResult uses
     * that to choose between the failed and failed-with-data messages.
     */
    List<BookInfo> bookList;
    LoadMoreFooterView footerView;
    /**
     * Parsed from the result's total count; a blank or non-numeric value keeps the previous
     * number.
     */
    int totalCount;

    /** Sets up the retry button, the load-more footer and item clicks, then requests the first page. */
    static void initList(SortDetailsHotFrament fragment) {
        fragment.rootView.findViewById(R.id.retry).setOnClickListener(fragment);
        SortDetailsHotLoadMoreListener listener = new SortDetailsHotLoadMoreListener(fragment);
        fragment.footerView = new LoadMoreFooterView(NorvezaApplication.getAppContext(), listener);
        fragment.listView.addFooterView(fragment.footerView);
        fragment.listView.setOnItemClickListener(fragment);
        // loadingView is null-checked because initList does not set it; initViews does.
        fragment.controller.requestData(0, fragment.cid, Integer.valueOf(fragment.page));
        if (fragment.loadingView != null) {
            fragment.loadingView.setVisibility(0);
        }
        fragment.footerView.showLoading();
    }

    /**
     * Requests the page held in page. Because showData advances page only after a non-empty
     * result, calling this before a result arrives repeats the same page.
     */
    static void loadNextPage(SortDetailsHotFrament fragment) {
        fragment.controller.requestData(0, fragment.cid, Integer.valueOf(fragment.page));
    }

    /**
     * Hides the status views, then merges the stored result. The first non-empty list is adopted
     * as bookList itself and later ones are appended to it, with the adapter built on first use
     * and refreshed afterwards. Example: pages of 20 and 15 books leave bookList at 35 and page at
     * 3.
     */
    public final void showData() {
        this.errorView.setVisibility(8);
        this.loadingView.setVisibility(8);
        if (this.result != null) {
            try {
                if (!TextUtils.isEmpty(this.result.getTotalCount())) {
                    this.totalCount = Integer.parseInt(this.result.getTotalCount());
                }
            } catch (Exception e) {
                Logger.error("SortDetailsHotFrament", "fragmentInitData:" + e.toString());
            }
            // An empty or missing book list leaves bookList and page unchanged, but the footer is
            // still told to update its end state.
            if (this.result.getBookInfo() != null && this.result.getBookInfo().size() > 0) {
                List<BookInfo> books = this.result.getBookInfo();
                if (this.bookList == null) {
                    this.bookList = books;
                } else {
                    this.bookList.addAll(books);
                }
                if (this.adapter == null) {
                    this.adapter = new BookListAdapter(this.activity);
                    this.adapter.setBooks(this.bookList);
                    this.listView.setAdapter(this.adapter);
                } else {
                    this.adapter.setBooks(this.bookList);
                    this.adapter.notifyDataSetChanged();
                }
                this.page++;
            }
            this.footerView.updateEndState();
        }
    }

    public final void initViews() {
        this.listView = (ListView) this.rootView.findViewById(R.id.sortdetails_list);
        this.loadingView = (LinearLayout) this.rootView.findViewById(R.id.include_loading);
        this.errorView = (LinearLayout) this.rootView.findViewById(R.id.include_error);
    }

    @Override
    public void onAttach(Activity activity2) {
        // Only the first attached activity is kept, and the cast requires the host to be a
        // SortDetailsActivity.
        if (this.activity == null) {
            this.activity = (SortDetailsActivity) activity2;
        }
        super.onAttach(activity2);
    }

    @Override
    public final void onResult(int code, Object value) {
        switch (code) {
            case -1:
                // The result sits in a field until message 1 is handled; a newer result arriving
                // first replaces it.
                this.result = (SortDetailsInfo) value;
                this.handler.sendEmptyMessage(1);
                return;
            default:
                if (this.bookList == null) {
                    this.handler.sendEmptyMessage(2);
                    return;
                } else {
                    this.handler.sendEmptyMessage(3);
                    return;
                }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry:
                // Retry re-requests the current page only when a network is available; otherwise
                // the tap does nothing.
                if (FileUtils.isNetworkAvailable(this.activity)) {
                    this.controller.requestData(0, this.cid, Integer.valueOf(this.page));
                    this.loadingView.setVisibility(0);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The controller is created only once per fragment instance, but the listener is reset on
        // every view creation.
        if (this.controller == null) {
            this.controller = (BookmarkController) MainManager.getInstance().create(20, this.activity);
        }
        this.controller.setListener(this);
        // With no container there is nothing to build, so null is returned, with the controller
        // already wired.
        if (container == null) {
            return null;
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(this.activity);
        }
        // Saved state wins over the arguments for the cid when it holds one; without a
        // "FragMentCid" entry in either, cid stays empty.
        Bundle args = getArguments();
        if (savedInstanceState == null || (args != null && !savedInstanceState.containsKey("FragMentCid"))) {
            savedInstanceState = args;
        }
        CharSequence s = savedInstanceState.getCharSequence("FragMentCid");
        if (s != null) {
            this.cid = s.toString();
        }
        // Message 0 is posted after inflation so that, when it is handled, rootView already holds
        // the list, loading and error views.
        this.rootView = inflater.inflate(R.layout.fra_sortdetails, container, false);
        this.handler.sendEmptyMessage(0);
        return this.rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions at or past the list size, such as the load-more footer row, are ignored.
        if (this.bookList != null && this.bookList.size() > position) {
            BookInfo book = (BookInfo) this.bookList.get(position);
            // A book opens only when its hide state is "N" and its cover state is 1; otherwise a
            // toast names which check failed.
            if ("N".equals(book.getBookHideState())) {
                if (1 == book.getCoverHideState()) {
                    BookDetailsActivity.open(this.activity, book.getBookId());
                } else {
                    this.activity.showToast(getString(R.string.error_bookswitch_coverisclose));
                }
            } else {
                this.activity.showToast(getString(R.string.error_bookswitch_ishide));
            }
        }
    }
}
