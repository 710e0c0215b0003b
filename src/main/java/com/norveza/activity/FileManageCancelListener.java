package com.norveza.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.norveza.common.util.FileScanner;

/**
 * Cancels the running file scan.
 */
final class FileManageCancelListener implements OnCancelListener {
	
	/** The activity. */
	final BookShelfFileMangementAcitvity activity;

	/**
	 * Instantiates a new file manage cancel listener.
	 *
	 * @param bookShelfFileMangementAcitvity the book shelf file mangement acitvity
	 */
	FileManageCancelListener(final BookShelfFileMangementAcitvity bookShelfFileMangementAcitvity) {
		this.activity = bookShelfFileMangementAcitvity;
	}

	

	
	@Override
	public final void onCancel(final DialogInterface dialog) {
		// onScanCanceled runs before the id changes, so a scan finishing in between can still post
		// its result.
		activity.onScanCanceled();
		// a new request id makes the running scan's result be dropped
        FileScanner.nextRequestId();
	}

}
