/*
 * Runnable that shows the activity's search dialog, building it on the first run from the common
 * dialog layout with its own title, tip and confirm text, wrapped in a BottomMenuDialog stored on
 * the activity.
 */
package com.norveza.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norveza.activity.viewport.BottomMenuDialog;
import com.norveza.cont3.R;

final class ShowSearchDialogTask implements Runnable {
	private final String bookName;

	ShowSearchDialogTask(BookContentActivity activity, String bookName) {
		this.activity = activity;
		this.bookName = bookName;
	}

	final BookContentActivity activity;

	@Override
	public void run() {
		// When activity.searchDialog is already set, no new dialog or listener is made, so confirm
		// still searches for the book name of the task that built it.
		if (activity.searchDialog == null) {
			View dialog = View.inflate(activity,
					R.layout.view_dialog_common, null);
			((TextView) dialog.findViewById(R.id.dialog_common_title))
					.setText("阅读提示");
			((TextView) dialog.findViewById(R.id.dialog_common_tips))
					.setText("本地书包已读完，你可以去搜索缓存全本。");
			((Button) dialog.findViewById(R.id.dialog_common_confirm))
					.setText("搜索全本");
			activity.searchDialog = new BottomMenuDialog(activity,
					dialog);
			
			SearchDialogClickListener listener = new SearchDialogClickListener(this, bookName);
			dialog.findViewById(R.id.dialog_common_cancel).setOnClickListener(
					listener);
			dialog.findViewById(R.id.dialog_common_confirm).setOnClickListener(
					listener);
		}
		activity.searchDialog.show();
	}
}
