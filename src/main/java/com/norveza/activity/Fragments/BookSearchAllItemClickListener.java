/*
 * Opens a keyword search for the tapped book. The book's name becomes the "keyword" extra of an
 * intent for the search result activity and is added to search history. The activity is then
 * started through the navigator, hosted by the parent activity's parent.
 */
package com.norveza.activity.Fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norveza.activity.ActivityNavigator;
import com.norveza.activity.BookSearchResultActivity;
import com.norveza.database.dao.SearchHistoryManager;
import com.norveza.database.model.BookInfo;

final class BookSearchAllItemClickListener implements AdapterView.OnItemClickListener {

    final BookSearchAllFragment fragment;

    BookSearchAllItemClickListener(BookSearchAllFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The click position indexes allBooks directly, and each item is cast to BookInfo.
        BookInfo bookInfo = (BookInfo) fragment.allBooks.get(pos);
        Intent intent = new Intent(fragment.parentActivity, BookSearchResultActivity.class);
        intent.putExtra("keyword", bookInfo.getBookName());
        SearchHistoryManager.getInstance().addHistory(bookInfo.getBookName());
        ActivityNavigator.getInstance().startActivityWithAnim(intent, fragment.parentActivity.getParent());
    }

}
