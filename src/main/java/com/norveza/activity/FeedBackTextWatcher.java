package com.norveza.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many characters are left in the feedback box.
 */
final class FeedBackTextWatcher implements TextWatcher {
	
	/** The activity. */
	final FeedBackActivity activity;

	/**
	 * Instantiates a new feed back text watcher.
	 *
	 * @param feedBackActivity the feed back activity
	 */
	FeedBackTextWatcher(final FeedBackActivity feedBackActivity) {
		this.activity = feedBackActivity;
	}

	@Override
	public final void afterTextChanged(final Editable arg0) {
		// Called after onTextChanged, so it shows the count just computed.
		activity.remainTextView.setText("剩余" + activity.remainCount + "字");
	}

	@Override
	public final void beforeTextChanged(final CharSequence arg0, final int arg1, final int arg2, final int arg3) {
		activity.remainTextView.setText("剩余" + activity.remainCount + "字");
	}

	@Override
	public final void onTextChanged(final CharSequence arg0, final int arg1, final int arg2, final int arg3) {
		if ((activity.remainCount >= 0)) {
			// Updated only while remainCount is not negative: for example, 240 characters give 250
			// - 240 = 10.
			activity.remainCount = (250 - (activity.contentEdit
					.getText().length()));
		}
		
	}
}
