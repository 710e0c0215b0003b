/*
 * Resolves a tap in the second sort list to the SortInfo at that position in the second group of
 * sortTypes. It passes it to SortActivity.access$2700, the same call the first list uses.
 */
package com.norveza.activity;

import android.view.View;
import android.widget.AdapterView;

import com.norveza.book.data.SortInfo;
import com.norveza.book.data.SortTypeInfo;

final class SortSecondItemClickListener implements AdapterView.OnItemClickListener {

	final SortActivity activity;

	SortSecondItemClickListener(SortActivity sortActivity) {
		this.activity = sortActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parentAdapterView, View view,
			int position, long id) {
		if ((this.activity.sortTypes.get(0) != null)
				&& (((SortTypeInfo) this.activity.sortTypes.get(0)).getSortList()
						.size() > 0)) {
			// The tapped position indexes the second group's list directly, so adapter positions
			// must line up with that list.
			SortInfo sortInfo = (SortInfo) ((SortTypeInfo) this.activity.sortTypes
					.get(1)).getSortList().get(position);
			SortActivity.access$2700(this.activity, sortInfo);
		}
	}

}
