package com.norveza.activity;

import com.norveza.cont3.R;

/**
 * Shows the result of a download and passes it to the shelf adapter.
 */
final class BookShelfDownloadResultTask implements Runnable {
	
	/** The activity. */
	final BookShelfActivity activity;
	
	/** The result code. */
	private final int resultCode;
	
	/** The message. */
	private final String message;
	
	/** The progress. */
	private final float progress;
	
	/**
	 * Instantiates a new book shelf download result task.
	 *
	 * @param bookShelfActivity the book shelf activity
	 * @param resultCode the result code
	 * @param message the message
	 * @param progress the progress
	 */
	BookShelfDownloadResultTask(final BookShelfActivity bookShelfActivity,
			final int resultCode,
			final String message,
			final float progress) {
		this.activity = bookShelfActivity;
		this.resultCode = resultCode;
		this.message = message;
		this.progress = progress;
	}

	@Override
	public final void run() {
		switch (resultCode) {
		// Codes -2 and -1 both show the network error text.
		case -2:
		case -1: {
			activity.showToast(activity.getResources().getString(R.string.net_error_text));
		}
			break;
		case 2: {
			// Code 2 shows a message only when downloadType is 2. It picks the network error text
			// when offline and the retry text otherwise.
			if (activity.downloadType == 2) {
				if (!activity.isNetworkAvailable()) {
					activity.showToast(activity.getResources().getString(R.string.net_error_text));
				} else {
					activity.showToast("下载异常，请重试");
				}
			}
		}
			break;
		case 4: {
			activity.showToast("解压失败");
		}
			break;
		case 5: {
			activity.showToast("下载成功");
		}
			break;
		default:
			break;
		}
		// The adapter is updated for every code, including those without a toast; message goes
		// where the progress task passes the book id.
		activity.shelfAdapter.updateDownloadState(message, resultCode,
				progress);
	}
}
