/*
 * Click handler for a purchase row's details button. It forwards that row's book id and chapter
 * total to the adapter's DetailsClickListener, reading the record when clicked rather than when
 * bound.
 */
package com.norveza.activity.adapter;

import android.view.View;

final class PurchaseHistoryClickListener implements View.OnClickListener {
	private final int position;
	final PurchaseHistoryAdapter adapter;

	PurchaseHistoryClickListener(final PurchaseHistoryAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.clickListener.onDetailsClick(adapter.items.get(position).getBookId(), adapter.items.get(position).getChapterTotal());
	}
}
