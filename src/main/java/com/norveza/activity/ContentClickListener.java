/*
 * Forwards each click on its view to the BookContentActivity it was built with, via
 * onContentClick.
 */
package com.norveza.activity;

import android.view.View;

final class ContentClickListener implements View.OnClickListener {
	ContentClickListener(BookContentActivity activity) {
		this.activity = activity;
	}

	final BookContentActivity activity;

	@Override
	public void onClick(View v) {
		activity.onContentClick();
	}
}
