package com.norveza.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.norveza.book.data.UpdateInfo;
import com.norveza.service.UpdateService;

/**
 * Starts the update service and closes the update dialog.
 */
final class BookShelfUpdateClickListener implements OnClickListener {
	
	/** The activity. */
	final BookShelfActivity activity;
	
	/** The item. */
	private final UpdateInfo item;

	/**
	 * Instantiates a new book shelf update click listener.
	 *
	 * @param bookShelfActivity the book shelf activity
	 * @param updateInfo the update info
	 */
	BookShelfUpdateClickListener(final BookShelfActivity bookShelfActivity, final UpdateInfo updateInfo) {
		this.activity = bookShelfActivity;
		this.item = updateInfo;
	}

	@Override
	public final void onClick(final View v) {
		Intent service = new Intent(activity, UpdateService.class);
		// The update service reads the download address from the "url" extra.
		service.putExtra("url", item.getUrl());
		activity.startService(service);
		// cancel() rather than dismiss() also notifies any cancel listener set on the update
		// dialog.
		activity.updateDialog.cancel();
		
	}
}
