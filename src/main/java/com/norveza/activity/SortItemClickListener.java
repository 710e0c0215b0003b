/*
 * Resolves a tap in the first sort list to the SortInfo at that position in the first group of
 * sortTypes, and hands it to SortActivity.access$2700.
 */
package com.norveza.activity;

import android.view.View;
import android.widget.AdapterView;

import com.norveza.book.data.SortInfo;
import com.norveza.book.data.SortTypeInfo;

final class SortItemClickListener implements AdapterView.OnItemClickListener {

	final SortActivity activity;

	SortItemClickListener(SortActivity sortActivity) {
		this.activity = sortActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parentAdapterView, View view,
			int position, long id) {
		// Skips a null or empty first group before indexing; sortTypes itself must hold at least
		// one element, or get(0) throws.
		if ((this.activity.sortTypes.get(0) != null)
				&& (((SortTypeInfo) this.activity.sortTypes.get(0)).getSortList()
						.size() > 0)) {
			
			SortInfo sortInfo = (SortInfo) ((SortTypeInfo) this.activity.sortTypes
					.get(0)).getSortList().get(position);
			SortActivity.access$2700(this.activity, sortInfo);
		}
	}

}
