/*
 * Handles the two buttons of the search dialog built by ShowSearchDialogTask: cancel only
 * dismisses it, while confirm dismisses it and starts a search for the stored book name.
 */
package com.norveza.activity;

import android.view.View;

import com.norveza.cont3.R;

final class SearchDialogClickListener implements View.OnClickListener {
	private final String bookName;

	SearchDialogClickListener(ShowSearchDialogTask task, String bookName) {
		this.task = task;
		this.bookName = bookName;
	}

	final ShowSearchDialogTask task;
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.dialog_common_cancel) {
			task.activity.searchDialog.dismiss();
		} else if (id == R.id.dialog_common_confirm) {
			task.activity.searchDialog.dismiss();
			BookSearchResultActivity.startSearch(task.activity, bookName);
		}
	}
}
