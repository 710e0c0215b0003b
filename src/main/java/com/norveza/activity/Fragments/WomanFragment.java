/*
 * Shows the women's book square tab as one flat list built from columns of books, with a local
 * cache so rows can appear before the network answers. initViews loads the cached rows from
 * BookListStore, and onPageSelected sends the first request. onResult flattens each column into a
 * title row, its books and a closing more-books row, saves them to the store and posts message 1,
 * after which showData displays cachedBooks. Item taps send title and more-books rows to the
 * more-recommend screen and book rows to book details.
 */
package com.norveza.activity.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norveza.activity.ActivityNavigator;
import com.norveza.activity.BookDetailsActivity;
import com.norveza.activity.BookSquareActivity;
import com.norveza.activity.MoreRecommengActivity;
import com.norveza.activity.adapter.WomanBookAdapter;
import com.norveza.book.data.BooksInfo;
import com.norveza.book.data.RecommendInfo;
import com.norveza.callback.OnResultListener;
import com.norveza.common.BookListStore;
import com.norveza.common.util.FileUtils;
import com.norveza.common.util.Logger;
import com.norveza.cont3.R;
import com.norveza.controller.BookSquareTabController;
import com.norveza.controller.MainManager;
import com.norveza.database.model.BookInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WomanFragment extends FragmentBase implements View.OnClickListener, AdapterView.OnItemClickListener, OnResultListener {
    private final int msgInit = 0;
    private final int msgLoaded = 1;
    private final int msgFailed = 2;
    private final int msgFailedWithData = 3;
    private BookSquareActivity activity;
    private WomanBookAdapter adapter;
    LinearLayout loadingView;
    /**
     * Counts page selections rather than pages; the request is sent only while it is 1.
     */
    private int page = 1;
    LinearLayout errorView;
    private View rootView;
    private Handler handler = new WomanHandler(this);
    private ListView listView;
    /**
     * Flat rows currently shown. It starts empty and is replaced by the cache or by onResult.
     */
    private List<BookInfo> cachedBooks = new ArrayList();
    private BookSquareTabController controller;
    /**
     * Set from the last successful result, or to an empty RecommendInfo when cached rows are
     * shown.
     */
    private RecommendInfo result;
    /**
     * Rows read from the local cache in initViews.
     */
    List<BookInfo> bookList;

    /** Finds the views and shows the locally cached list, if any. */
    public final void initViews() {
        this.rootView.findViewById(R.id.retry).setOnClickListener(this);
        this.errorView = (LinearLayout) this.rootView.findViewById(R.id.include_error);
        this.loadingView = (LinearLayout) this.rootView.findViewById(R.id.include_loading);
        this.listView = (ListView) this.rootView.findViewById(R.id.act_recommend_list);
        this.adapter = new WomanBookAdapter(this.activity);
        // Rows are read under the same fixed store key that onResult writes, so a later start
        // shows the last saved list.
        BookListStore.getInstance();
        BookListStore.getInstance();
        this.bookList = BookListStore.loadBooksWithStatus("MWOMANFRAGMENTBOOKINFOLOCALDATANAME");
        // With no cached rows the adapter is not attached yet; showData attaches it once a result
        // with rows arrives.
        if (this.bookList != null && this.bookList.size() > 0) {
            this.result = new RecommendInfo();
            if (this.bookList != null && this.bookList.size() > 0) {
                this.adapter.setBooks(this.bookList);
                this.adapter.notifyDataSetChanged();
                // cachedBooks takes the adapter's list so that item clicks index the same rows the
                // list shows.
                this.cachedBooks = this.adapter.getBooks();
            }
            this.listView.setAdapter(this.adapter);
            this.listView.setOnItemClickListener(this);
        }
    }

    /**
     * Shows cachedBooks if it is non-empty. When a result has no rows, the list keeps what it
     * showed before, while the loading and error views are hidden either way.
     */
    public final void showData() {
        this.errorView.setVisibility(8);
        this.loadingView.setVisibility(8);
        if (this.cachedBooks != null && this.cachedBooks.size() > 0) {
            this.adapter.setBooks(this.cachedBooks);
            this.listView.setAdapter(this.adapter);
            this.listView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onAttach(Activity activity2) {
        if (this.activity == null) {
            this.activity = (BookSquareActivity) activity2;
        }
        super.onAttach(activity2);
    }

    /** Requests the data the first time the page is shown. */
    @Override
    public final void onPageSelected() {
        // The first selection requests data and shows the loading view. page then grows on every
        // selection, so later selections only log analytics event "16".
        if (this.page == 1) {
            this.controller.requestData(0, new Object[0]);
            if (this.loadingView != null) {
                this.loadingView.setVisibility(0);
            }
        }
        this.page++;
        MobclickAgent.onEvent(this.activity, "16");
        super.onPageSelected();
    }

    @Override
    public final void onResult(int code, Object value) {
        // On success with a non-null value, the columns are flattened and cached, then message 1
        // is posted; a null value posts nothing. Any other code posts message 2.
        switch (code) {
            case -1:
                if (value != null) {
                    this.result = (RecommendInfo) value;
                    if (this.result != null) {
                        List<BooksInfo> newReleases = this.result.getBooksList();
                        // Only a non-empty column list replaces cachedBooks and the stored rows;
                        // an empty one leaves the previous rows for showData.
                        if (newReleases != null && newReleases.size() > 0) {
                            ArrayList<BookInfo> allNewReleases = new ArrayList<>();
                            if (newReleases != null) {
                                for (int i = 0; i < newReleases.size(); i++) {
                                    // Column title row
                                    BookInfo info = new BookInfo();
                                    // A title row carries the column title as its name, the
                                    // description as its status and the column id in the author
                                    // field, with an empty book id marking it as generated.
                                    info.setBookName(((BooksInfo) newReleases.get(i)).getTitle());
                                    info.setBookStatus(((BooksInfo) newReleases.get(i)).getDescription());
                                    info.setBookAuthorName(((BooksInfo) newReleases.get(i)).getColumnId());
                                    info.setBookId("");
                                    info.setBookCoverImgUrl("");
                                    info.setBookType("");
                                    info.setBookIntro("");
                                    info.setBookHideState("");
                                    info.setDiscount("");
                                    allNewReleases.add(info);
                                    if (((BooksInfo) newReleases.get(i)).getBookInfos() != null) {
                                        // Each book takes its column's description as its status,
                                        // so all rows of one column share it.
                                        for (int j = 0; j < ((BooksInfo) newReleases.get(i)).getBookInfos().size(); j++) {
                                            ((BookInfo) ((BooksInfo) newReleases.get(i)).getBookInfos().get(j)).setBookStatus(((BooksInfo) newReleases.get(i)).getDescription());
                                            allNewReleases.add((BookInfo) ((BooksInfo) newReleases.get(i)).getBookInfos().get(j));
                                        }
                                    }
                                    // "Show more" row closing the column
                                    BookInfo moreInfo = new BookInfo();
                                    // The more-books row keeps the column id in the author field
                                    // and the title in the discount field, which onItemClick reads
                                    // back. Its non-empty discount sets it apart from a title row.
                                    moreInfo.setBookName("查看更多书籍");
                                    moreInfo.setBookAuthorName(((BooksInfo) newReleases.get(i)).getColumnId());
                                    moreInfo.setDiscount(((BooksInfo) newReleases.get(i)).getTitle());
                                    moreInfo.setBookStatus(((BooksInfo) newReleases.get(i)).getDescription());
                                    moreInfo.setBookId("");
                                    moreInfo.setBookCoverImgUrl("");
                                    moreInfo.setBookType("");
                                    moreInfo.setBookIntro("");
                                    moreInfo.setBookHideState("");
                                    allNewReleases.add(moreInfo);
                                }
                            }
                            // Example: two columns of four books give rows 0 title, 1-4 books, 5
                            // more, 6 title, 7-10 books and 11 more; these match the position
                            // groups onItemClick logs.
                            this.cachedBooks = allNewReleases;
                            BookListStore.getInstance();
                            List<BookInfo> list = this.cachedBooks;
                            BookListStore.getInstance();
                            // Saved under the key that initViews reads.
                            BookListStore.saveBooksWithStatus(list, "MWOMANFRAGMENTBOOKINFOLOCALDATANAME");
                        }
                    }
                    this.handler.sendEmptyMessage(1);
                    return;
                }
                return;
            default:
                this.handler.sendEmptyMessage(2);
                return;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry:
                if (FileUtils.isNetworkAvailable(this.activity)) {
                    this.controller.requestData(0, new Object[0]);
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
        if (this.controller == null) {
            this.controller = (BookSquareTabController) MainManager.getInstance().create(101, this.activity);
        }
        // The listener is reset each time the view is created so results come back here; with no
        // container nothing is inflated.
        this.controller.setListener(this);
        if (container == null) {
            return null;
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(this.activity);
        }
        if (savedInstanceState == null) {
            getArguments();
        }
        // Message 0 is posted after inflation so initViews can find the views.
        this.rootView = inflater.inflate(R.layout.act_recommend, container, false);
        this.handler.sendEmptyMessage(0);
        return this.rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Logger.debug("demouser", "position:" + position);
        // Each case group logs one analytics event. The groups line up with book rows when every
        // column holds four books, as in the example in onResult. Other positions log nothing.
        switch (position) {
            case 1:
            case 2:
            case 3:
            case 4:
                Logger.debug("demouser", "women_1");
                MobclickAgent.onEvent(this.activity, "248");
                break;
            case 7:
            case 8:
            case 9:
            case 10:
                Logger.debug("demouser", "women_2");
                MobclickAgent.onEvent(this.activity, "249");
                break;
            case 13:
            case 14:
            case 15:
            case 16:
                Logger.debug("demouser", "women_3");
                MobclickAgent.onEvent(this.activity, "250");
                break;
            case 19:
            case 20:
            case 21:
            case 22:
                Logger.debug("demouser", "women_4");
                MobclickAgent.onEvent(this.activity, "251");
                break;
        }
        if (this.cachedBooks != null) {
            BookInfo book = (BookInfo) this.cachedBooks.get(position);
            // An empty book id marks a generated row. The more-books row is found by its fixed
            // name and a title row by its empty discount. Both open the more-recommend screen with
            // the column id, the title and the column's status as the color.
            if (TextUtils.isEmpty(book.getBookId())) {
                if (book.getBookName().equals("查看更多书籍")) {
                    Intent intent = new Intent(this.activity, MoreRecommengActivity.class);
                    intent.putExtra("columnId", book.getBookAuthorName());
                    intent.putExtra("title", book.getDiscount());
                    intent.putExtra("color", book.getBookStatus());
                    ActivityNavigator.getInstance().startActivityWithAnim(intent, this.activity.getParent());
                } else if (TextUtils.isEmpty(book.getDiscount())) {
                    Intent intent2 = new Intent(this.activity, MoreRecommengActivity.class);
                    intent2.putExtra("columnId", book.getBookAuthorName());
                    intent2.putExtra("title", book.getBookName());
                    intent2.putExtra("color", book.getBookStatus());
                    ActivityNavigator.getInstance().startActivityWithAnim(intent2, this.activity.getParent());
                }
            } else if ("N".equals(book.getBookHideState())) {
                if (1 == book.getCoverHideState()) {
                    BookDetailsActivity.openInTab(this.activity.getParent(), book.getBookId());
                } else {
                    this.activity.showToast(getString(R.string.error_bookswitch_coverisclose));
                }
            } else {
                this.activity.showToast(getString(R.string.error_bookswitch_ishide));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
