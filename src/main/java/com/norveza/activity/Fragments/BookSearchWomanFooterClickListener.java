/*
 * Handles a tap on the list footer. It swaps the footer's back view for its loading-dialog view,
 * then moves the fragment to the next page and loads it.
 */
package com.norveza.activity.Fragments;

import android.view.View;

import com.norveza.cont3.R;

final class BookSearchWomanFooterClickListener implements View.OnClickListener{

    final BookSearchWomanScrollListener scrollListener;

    BookSearchWomanFooterClickListener(BookSearchWomanScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onClick(View v) {
        scrollListener.fragment.footerView.findViewById(R.id.footer_back).setVisibility(View.GONE);
        scrollListener.fragment.footerView.findViewById(R.id.footer_show_dialog).setVisibility(View.VISIBLE);
        // The page is incremented first, so on page 1 the call loads page 2.
        scrollListener.fragment.page++;//页数增加1
        scrollListener.fragment.loadPage(scrollListener.fragment.page);
    }
}
