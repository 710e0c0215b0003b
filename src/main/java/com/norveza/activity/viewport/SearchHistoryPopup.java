/*
 * Drop-down shown under a search field that lists saved search history when the keyword is empty
 * and results when it is not. For results, search starts SearchFilterTask on a background thread,
 * which stores the list in resultList and posts SearchPopupShowTask to the UI thread, which calls
 * showSearchResults. lastKeyword, resultList and listReady are shared with those tasks. Showing
 * and dismissing report to the host activity, which must be a BookSearchParentActivity or a
 * BookSearchResultActivity because of the casts.
 */
package com.norveza.activity.viewport;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norveza.activity.BookSearchParentActivity;
import com.norveza.activity.BookSearchResultActivity;
import com.norveza.activity.adapter.SearchPopupAdapter;
import com.norveza.book.data.NameValueInfo;
import com.norveza.common.util.Logger;
import com.norveza.cont3.R;
import com.norveza.database.dao.SearchHistoryManager;

import java.util.ArrayList;
import java.util.List;

public final class SearchHistoryPopup implements View.OnClickListener, PopupWindow.OnDismissListener {
    Activity activity;
    private PopupWindow popupWindow;
    private View contentView;
    private List<NameValueInfo> historyList;
    private ListView listView;
    private SearchPopupAdapter adapter;
    /**
     * Written by SearchFilterTask and read by showSearchResults.
     */
    List<NameValueInfo> resultList = null;
    /**
     * Keyword of the latest search started, compared with each new keyword to skip repeat work.
     */
    String lastKeyword = null;
    /**
     * Keyword last passed to showSearchPopup; results are shown only while it is non-empty.
     */
    private String keyword = null;
    boolean listReady = true;
    private boolean isPending = false;

    public SearchHistoryPopup(Activity activity) {
    	this.activity=activity;
        contentView = LayoutInflater.from(this.activity).inflate(R.layout.item_search_popupwindow, null);
        // Not focusable, so the search field keeps focus and keeps receiving typing while the
        // popup is open.
        popupWindow = new PopupWindow(
            contentView, 
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, 
            false
        );
        popupWindow.setOnDismissListener(this);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Outside touches dismiss a PopupWindow only when it has a background, so an empty
        // drawable is set.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        listView = (ListView)contentView.findViewById(R.id.search_pw_lv);
        contentView.findViewById(R.id.search_pw_clear).setOnClickListener(this);

    }
    
    final void showSearchResults(View view) {
        // With no results or an empty keyword the popup is dismissed instead.
        if (null != resultList && resultList.size() > 0 && !TextUtils.isEmpty(keyword)) {
            adapter = new SearchPopupAdapter(activity, resultList, true);
            listView.setAdapter(adapter);
            int totalHeight = 0;
            // Each item is measured unconstrained, and at most 5 rows are summed so the list stays
            // short.
            for (int i = 0; i < adapter.getCount() && i < 5; i++) {
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight = totalHeight + listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // 这里是设置listview的高度的
            params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
            listView.setLayoutParams(params);

            // Hides the history header with its clear button, which only history mode shows.
            if (contentView.findViewById(R.id.search_pw_ll2).getVisibility() == View.VISIBLE) {
                contentView.findViewById(R.id.search_pw_ll2).setVisibility(View.GONE);
            }
            showPopupAt(view);
        } else {
            dismissPopup();
        }
    }
    
    private void showPopupAt(View view) {
        // Showing is skipped while already visible or while the anchor is not on screen.
        if (null != activity && null != popupWindow && !popupWindow.isShowing() && view.isShown()) { 
            try {
                // The popup's width matches the anchor's, and it opens directly below it.
                popupWindow.setWidth(view.getWidth());
                popupWindow.showAsDropDown(view, 0, 0);
                
                // Any host that is not a BookSearchParentActivity is cast to
                // BookSearchResultActivity.
                if (activity instanceof BookSearchParentActivity) {
                    ((BookSearchParentActivity)activity).setPopupShowing(true);
                } else {
                    ((BookSearchResultActivity)activity).setPopupShowing(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void dismissPopup() {
        if (null != popupWindow && popupWindow.isShowing()) {
            try {
                // Dismissing also calls onDismiss, which clears the host's popup flag.
                popupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public final void showSearchPopup(Activity activity, String keyword, View view, List<NameValueInfo> list) {
        this.keyword = keyword;
        if (TextUtils.isEmpty(keyword)) {
            // For an empty keyword, each saved history string becomes the name of a NameValueInfo
            // row; the list argument is not used here.
            List<String> totalList = SearchHistoryManager.getInstance().getHistory();
            Logger.e("mine","传递过来的搜索词："+keyword+";历史记录："+totalList.toString());
            historyList = new ArrayList<NameValueInfo>();
            for (int i = 0; i < totalList.size(); i++) {
                String tempId = totalList.get(i);
                NameValueInfo tempInfo = new NameValueInfo();
                tempInfo.setName(tempId);
                historyList.add(tempInfo);
            }
            if (historyList != null && historyList.size() > 0) {
                contentView.findViewById(R.id.search_pw_clear).setOnClickListener(this);
                contentView.findViewById(R.id.search_pw_ll2).setVisibility(View.VISIBLE);
                adapter = new SearchPopupAdapter(activity, historyList, false);
                listView.setAdapter(adapter);
                int totalHeight = 0;
                // History mode sums at most 4 rows, then adds dividers as showSearchResults does.
                for (int i = 0; i < adapter.getCount() && i < 4; i++) {
                    View listItem = adapter.getView(i, null, listView);
                    listItem.measure(0, 0);
                    totalHeight = totalHeight + listItem.getMeasuredHeight();
                }

                ViewGroup.LayoutParams params = listView.getLayoutParams();
                // 这里是设置listview的高度的
                params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
                listView.setLayoutParams(params);
                showPopupAt(view);
            } else {
                dismissPopup();
            }
        } else {
            search(keyword, view, list);
        }
    }
    public final void search(String searchTxt, View searchView, List<NameValueInfo> list) {
        // Calls made while a result list is being stored are dropped.
        if (listReady) {
            // Repeating the last non-empty keyword shows the stored results again without starting
            // a thread.
            if (!TextUtils.isEmpty(lastKeyword) && lastKeyword.equals(searchTxt)) {
                showSearchResults(searchView);
            } else {
                // lastKeyword is set before the thread starts, so the task can tell whether a
                // newer keyword arrived meanwhile.
                lastKeyword = searchTxt;
                new Thread(new SearchFilterTask(
                    this, 
                    list, 
                    searchTxt, 
                    searchView
                )).start();
            }
        } 
    }
    
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        // 历史记录下 清空按钮的点击事件
        case R.id.search_pw_clear:
            // Clears the saved history and closes the popup; the popup is not rebuilt here.
            SearchHistoryManager.getInstance().clear();
            dismissPopup();
            break;
        default:
            break;
        }
    }

    @Override
    public final void onDismiss() {
        // Reports the popup as hidden to the host, using the same host cast as showPopupAt.
        if (null != activity && null != popupWindow && !popupWindow.isShowing()) { 
            if (activity instanceof BookSearchParentActivity) {
                ((BookSearchParentActivity)activity).setPopupShowing(false);
            } else {
                ((BookSearchResultActivity)activity).setPopupShowing(false);
            }
        }
    }
}
