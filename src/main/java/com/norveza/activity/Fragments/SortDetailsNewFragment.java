/*
 * Shows one category's newest-books list with paging, like the hot list but loaded lazily: nothing
 * is requested until the page is first selected. Controller results come to onResult, which stores
 * them and posts numbered messages to the handler. showData appends each non-empty page to
 * bookList and advances page. The load-more footer and the retry button both request whatever page
 * currently holds.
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
import com.norveza.activity.adapter.SortDetailsHotAdapter;
import com.norveza.activity.viewport.LoadMoreFooterView;
import com.norveza.application.NorvezaApplication;
import com.norveza.book.data.SortDetailsInfo;
import com.norveza.callback.OnResultListener;
import com.norveza.common.util.FileUtils;
import com.norveza.common.util.Logger;
import com.norveza.cont3.R;
import com.norveza.controller.MainManager;
import com.norveza.controller.SortDetailsController;
import com.norveza.database.model.BookInfo;

import java.util.List;

public class SortDetailsNewFragment extends FragmentBase implements View.OnClickListener, AdapterView.OnItemClickListener, OnResultListener {
    private final int msgInit = 0;
    private final int msgLoaded = 1;
    private final int msgFailed = 2;
    private final int msgFailedWithData = 3;
    /**
     * Created once in onCreateView; its listener is reset to this fragment on each view creation.
     */
    SortDetailsController controller;
    /**
     * Category id from the "FragMentCid" bundle entry; empty when absent.
     */
    String cid = "";
    /**
     * Next page to request; showData advances it only after a non-empty page.
     */
    int page = 1;
    View rootView;
    LinearLayout loadingView;
    LinearLayout errorView;
    ListView listView;
    private SortDetailsActivity activity;
    private SortDetailsHotAdapter adapter;
    private Handler handler = new SortDetailsNewHandler(this);
    /**
     * Cleared after the first request so later page selections do not reload.
     */
    private boolean firstLoad = true;
    private SortDetailsInfo result;

    /**
     * Null until the first non-empty page; onResult checks it to pick message 2 or 3.
     */
    List<BookInfo> bookList;
    LoadMoreFooterView footerView;
    /**
     * Last parsed total count, kept when the result's value is blank or not a number.
     */
    int totalCount;

    /** Sets up the retry button, the load-more footer and item clicks. */
    static void initList(SortDetailsNewFragment fragment) {
        // Unlike the hot list, no request is sent here; the first load waits for onPageSelected.
        fragment.rootView.findViewById(R.id.retry).setOnClickListener(fragment);
        SortDetailsNewLoadMoreListener listener = new SortDetailsNewLoadMoreListener(fragment);
        fragment.footerView = new LoadMoreFooterView(NorvezaApplication.getAppContext(), listener);
        fragment.listView.addFooterView(fragment.footerView);
        fragment.listView.setOnItemClickListener(fragment);
    }

    /**
     * Requests the current page. page moves on only in showData after non-empty data, so an early
     * call repeats the same page.
     */
    static void loadNextPage(SortDetailsNewFragment fragment) {
        fragment.controller.requestData(0, fragment.cid, Integer.valueOf(fragment.page));
    }

    /** Requests the first page only the first time the page is shown. */
    @Override
    public final void onPageSelected() {
        // loadingView and footerView are null until initViews and initList have run, so each is
        // checked before use. The request is sent either way, and firstLoad is then cleared.
        if (this.firstLoad) {
            this.controller.requestData(0, this.cid, Integer.valueOf(this.page));
            if (this.loadingView != null) {
                this.loadingView.setVisibility(0);
            }
            if (this.footerView != null) {
                this.footerView.showLoading();
            }
            this.firstLoad = false;
        }
    }

    public final void initViews() {
        this.loadingView = (LinearLayout) this.rootView.findViewById(R.id.include_loading);
        this.listView = (ListView) this.rootView.findViewById(R.id.sortdetails_list);
        this.errorView = (LinearLayout) this.rootView.findViewById(R.id.include_error);
    }

    /**
     * Hides the status views and merges the stored result: the first non-empty list becomes
     * bookList itself, and later ones are appended. Unlike the hot list, the footer end state is
     * updated only when the result carries a book list, even an empty one. Example: pages of 20
     * then 0 books leave bookList at 20 and page at 2.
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
                Logger.error("SortDetailsNewFragment", "fragmentInitData:" + e.toString());
            }
            if (this.result.getBookInfo() != null) {
                if (this.result.getBookInfo().size() > 0) {
                    List<BookInfo> books = this.result.getBookInfo();
                    if (this.bookList == null) {
                        this.bookList = books;
                    } else {
                        this.bookList.addAll(books);
                    }
                    if (this.adapter == null) {
                        this.adapter = new SortDetailsHotAdapter(this.activity);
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
    }

    @Override
    public void onAttach(Activity activity2) {
        // Keeps the first attached activity, cast to SortDetailsActivity.
        if (this.activity == null) {
            this.activity = (SortDetailsActivity) activity2;
        }
        super.onAttach(activity2);
    }

    @Override
    public final void onResult(int code, Object value) {
        // Code -1 is success and posts message 1 for showData. Other codes post 2 while nothing is
        // loaded and 3 once bookList exists.
        switch (code) {
            case -1:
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
                // Retry resends the current page request only when a network is available; without
                // one the tap is ignored.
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
        // The controller is built once; setListener runs on every view creation so results reach
        // this fragment.
        if (this.controller == null) {
            this.controller = (SortDetailsController) MainManager.getInstance().create(35, this.activity);
        }
        this.controller.setListener(this);
        // No container means no view, so null is returned, with the controller already wired.
        if (container == null) {
            return null;
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(this.activity);
        }
        // Saved state wins over the arguments for the cid when it holds a "FragMentCid" entry;
        // otherwise the arguments are used.
        if (savedInstanceState == null || !savedInstanceState.containsKey("FragMentCid")) {
            savedInstanceState = getArguments();
        }
        CharSequence s = savedInstanceState.getCharSequence("FragMentCid");
        if (s != null) {
            this.cid = s.toString();
        }
        // listView is set before message 0 is posted; initViews sets it again along with the
        // loading and error views.
        this.rootView = inflater.inflate(R.layout.fra_sortdetails, container, false);
        this.listView = (ListView) this.rootView.findViewById(R.id.sortdetails_list);
        // Message 0 goes out after inflation so that handling it can find the views in rootView.
        this.handler.sendEmptyMessage(0);
        return this.rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions past the loaded books, such as the footer row, are ignored.
        if (this.bookList != null && this.bookList.size() > position) {
            BookInfo book = (BookInfo) this.bookList.get(position);
            // Details open only for hide state "N" with cover state 1; otherwise a toast says
            // which check failed.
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
