/*
 * Click listener for the project details list. It opens a book's details only when the book is not
 * hidden and its cover is open; otherwise it shows the matching error.
 */
package com.norveza.activity;

import android.view.View;
import android.widget.AdapterView;

import com.norveza.cont3.R;
import com.norveza.database.model.BookInfo;

/**
 * ListView子项点击事件
 */
final class ProjectDetailsItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * 强引用 ProjectDetailsActivity实例
	 */
	final ProjectDetailsActivity activity;

	private ProjectDetailsItemClickListener(ProjectDetailsActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte parameter is ignored; this overload only calls the private constructor.
	 */
	ProjectDetailsItemClickListener(ProjectDetailsActivity activity, byte defaultValue) {
		this(activity);
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long idParams) {
		// Position 0 is skipped and position n maps to books[n - 1], so the first row is never a
		// book. For example, position 3 opens books[2].
		if (position != 0) {
			// 跳转书籍详情界面
			BookInfo bookInfo = (BookInfo) activity.books.get(position - 1);
			if ("N".equals(bookInfo.getBookHideState())) {
				if (1 == bookInfo.getCoverHideState()) {
					BookDetailsActivity.open(activity, bookInfo.getBookId());
				} else {
					activity.showMsg(activity.getString(R.string.error_bookswitch_coverisclose));
				}
			} else {
				activity.showMsg(activity.getString(R.string.error_bookswitch_ishide));
			}
		}
	}
}
