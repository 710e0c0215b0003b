/*
 * Forwards a remove-button click to MyFavoritAdapter.removeBook with the book and row position
 * captured when the row was bound.
 */
package com.norveza.activity.adapter;

import android.view.View;

import com.norveza.book.data.BookSummaryInfo;

final class MyFavoritRemoveListener implements View.OnClickListener
{
    private final BookSummaryInfo book;
    private final int position;
    final MyFavoritAdapter adapter;
    
    MyFavoritRemoveListener(final MyFavoritAdapter adapter, final BookSummaryInfo book, final int position ) 
    {
        this.adapter = adapter;
        this.book = book;
        this.position = position;
    }

    public void onClick(final View v) 
    {
        adapter.removeBook( this.book , this.position );
    }
}
