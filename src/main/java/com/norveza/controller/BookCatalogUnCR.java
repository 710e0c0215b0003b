/*
 * Fetches a book's chapter catalog over the network and shows it as a list, with loading, error
 * and retry states. The first load is lazy: it starts only when the host Book reports position 1,
 * and isInited stops it from repeating. doTask fills list and err, and initPage reads them. A
 * hidden book closes the activity, and a book whose isOpen is "0" is sent to a web page instead.
 * The retry button, and onResume while the error view is showing, both load again.
 */
package com.norveza.controller;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norveza.adapter.BookCatalogUnCrAdapter;
import com.norveza.app.BookCatalogUnCrApp;
import com.norveza.base.FragmentBase;
import com.norveza.beans.BookCatalogUnCrInfo;
import com.norveza.beans.UserInfo;
import com.norveza.common.ErrorInfo;
import com.norveza.common.UcTools;
import com.norveza.common.Urls;

import java.io.IOException;
import java.util.List;

import org.xml.sax.SAXException;

public class BookCatalogUnCR extends FragmentBase implements View.OnClickListener  {
    public final static int PAGESIZE = 20;
    private String bookId;
    private View layout;
    private Book book;
    private List<BookCatalogUnCrInfo> list;
    private String err;
    /**
     * Set on the first lazy load, so switching back to this page does not refetch.
     */
    private boolean isInited = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        if(inflater==null)
            inflater = LayoutInflater.from(book);
        dealBundle(savedInstanceState == null?getArguments():savedInstanceState, true);
        layout = inflater.inflate(R.layout.layout_bookcatalog_uncr, container, false);
        // The loading view stays visible until initPage hides it.
        layout.findViewById(R.id.include_loading).setVisibility(View.VISIBLE);
        layout.findViewById(R.id.retry).setOnClickListener(this);
        return layout;
    }

    @Override
    public void onResume() {
        // loadPage hides the error view. So if onPageSelected just started the first load, the
        // error check below is false and no second load starts.
        onPageSelected();
        if (layout.findViewById(R.id.include_error).getVisibility() == View.VISIBLE)
            loadPage(book);
        super.onResume();
    }

    @Override
    public void onPageSelected() {
        if(!isInited && 1 == book.getCurPosition()){
            isInited = true;
            loadPage(book);
        }
    }
    /*
     * (non-Javadoc)
     * @see com.norveza.base.FragmentBase#loadPage(android.app.Activity)
     */
    @Override
    public void loadPage(Activity act) {
        // The error view is cleared and the loading view shown before every fetch, including
        // retries.
        layout.findViewById(R.id.include_error).setVisibility(View.GONE);
        layout.findViewById(R.id.include_loading).setVisibility(View.VISIBLE);
        super.loadPage(act);
    }
    /*
     * (non-Javadoc)
     * @see com.norveza.base.FragmentBase#doTask()
     */
    @Override
    public void doTask() {
        // err is cleared so that a message from an earlier failed load is not shown again.
        err = null;
        BookCatalogUnCrApp app = new BookCatalogUnCrApp();
        try {
            list = app.getInfos(book, Urls.getCatalogUnCr(bookId), app.getHandler());
            // A null or empty result is reported as an empty catalog. An empty list stays
            // non-null.
            if (list == null || list.size() <= 0)
                err = book.getResources().getString(R.string.err_empty_bookcatalog);
        } catch (IOException e) {
            list = null;
            err = book.getResources().getString(R.string.err_ioexception);
        } catch (SAXException e) {
            list = null;
            err = ErrorInfo.getInstance(book).getError(604, e);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.norveza.base.FragmentBase#initPage()
     */
    @Override
    public void initPage() {
        ListView listView = (ListView) layout.findViewById(R.id.listview);
        if (list != null && list.size() > 0) {
            // The hide and open flags are read only from the first entry.
            if ("Y".equals(list.get(0).getIsHide())) {
                book.showMsg(getString(R.string.c_bc_hide_tip));
                book.finish();
                return;
            } else if ("0".equals(list.get(0).getIsOpen())) {
                UcTools.jumpToUc(book, Urls.getWebBook(list.get(0).getBookId(), "160",book), true);
                book.finish();
                return;
            } else {
                BookCatalogUnCrAdapter myAdapter = new BookCatalogUnCrAdapter(book, list);
                View v = LayoutInflater.from(book).inflate(R.layout.item_bookcatalog_footer, null);
                v.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        UcTools.jumpToUc(book, Urls.getWebSearch(list.get(0).getBookName(),
                                UserInfo.getInstance(book).getSession()), true);
                    }
                });
                // The footer is added only once, so reloads after a retry do not stack footers.
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(v);
                }
                listView.setAdapter(myAdapter);
                listView.setVisibility(View.VISIBLE);
            }
        } else {
            if(!TextUtils.isEmpty(err))
                book.showMsg(err);
            // The retry view appears only when list is null and the error is not the empty-catalog
            // message. An IO or parse failure therefore offers retry, while a null result from
            // getInfos only shows the message.
            if (list == null)
                if (!book.getResources().getString(R.string.err_empty_bookcatalog).equals(err))
                    layout.findViewById(R.id.include_error).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.listview).setVisibility(View.GONE);
        }
        // Every branch that reaches this point hides the loading view. The branches that return
        // early finish the activity instead.
        layout.findViewById(R.id.include_loading).setVisibility(View.GONE);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        dealBundle(outState, false);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onAttach(Activity activity) {
        if(book == null)
            book = (Book)activity;
        super.onAttach(activity);
    }
    /**
     * 处理Bundle,isRead true为读取,false为存储
     */
    private void dealBundle(Bundle bundle, boolean isRead){
        if(bundle!=null){
            if(isRead){
                bookId = bundle.getString("bookId");
            }else{
                bundle.putString("bookId", bookId);
            }
        }
    }
    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry:
                // Retry runs the same path as a first load, resetting the error and loading views.
                loadPage(book);
                break;
            default:
                break;
            
        }
    }

}
