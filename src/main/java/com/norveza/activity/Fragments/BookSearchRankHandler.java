/*
 * Routes messages onto the fragment's UI methods by code. Code 0 binds views, 1 hides the loading
 * view and shows data, 2 refreshes, and 3 shows the error view; other codes are ignored.
 */
package com.norveza.activity.Fragments;

import android.os.Message;
import android.view.View;

import com.norveza.common.ListenerHandler;
import com.norveza.domain.params.DomainTag;

final class BookSearchRankHandler extends ListenerHandler{
	
	final BookSearchRankFragment fragment;

	BookSearchRankHandler(BookSearchRankFragment fragment,
			DomainTag domeinTag) {
		super(domeinTag);
		this.fragment = fragment;
	}
	
	@Override
	public final void handleMessage(Message msg) {

        switch (msg.what) {

            case 0:
				fragment.bindViews();
                break;
				
			case 1:
				
				// The loading view is hidden before showData runs.
				fragment.loadingView.setVisibility(View.GONE);
				fragment.showData();
				break;
				
			case 2:
				fragment.refresh();
				break;
				
			case 3:
				fragment.errorView.setVisibility(View.VISIBLE);
				break;

			default:
				break;
        }
    }

}
