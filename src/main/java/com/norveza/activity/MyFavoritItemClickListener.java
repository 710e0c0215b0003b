/*
 * Bound to one favorite row, with its book and position. A click records the stat click and then
 * asks the adapter to remove that book at that position.
 */
package com.norveza.activity;

import android.view.View;

import com.norveza.common.util.BookStatHelper;
import com.norveza.book.data.BookSummaryInfo;

final class MyFavoritItemClickListener implements View.OnClickListener {
    final MyFavoritActivity activity;
    private final BookSummaryInfo bookItem;
    private final int position;

    MyFavoritItemClickListener(MyFavoritActivity myFavoritActivity, BookSummaryInfo bookSummaryInfo, int i) {
        this.activity = myFavoritActivity;
        this.bookItem = bookSummaryInfo;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        BookStatHelper.recordClick(this.activity.statView);
        this.activity.adapter.removeItem(this.bookItem, this.position);
    }
}
