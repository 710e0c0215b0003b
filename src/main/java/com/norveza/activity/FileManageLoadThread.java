package com.norveza.activity;

import com.norveza.common.util.FileScanner;

/**
 * Scans for files in the background and shows the result.
 */
final class FileManageLoadThread extends Thread {
	
	/** The activity. */
	final BookShelfFileMangementAcitvity activity;

	/**
	 * Instantiates a new file manage load thread.
	 *
	 * @param bookShelfFileMangementAcitvity the book shelf file mangement acitvity
	 */
	FileManageLoadThread(final BookShelfFileMangementAcitvity bookShelfFileMangementAcitvity) {
		this.activity = bookShelfFileMangementAcitvity;
	}

	@Override
	public final void run() {
		FileManageRefreshTask task = new FileManageRefreshTask(this);
		// The id is taken before scanning, so a cancel or newer scan started meanwhile changes the
		// current id.
		int requestID = FileScanner.nextRequestId();
		// scanResultList is filled while its lock is held by this thread.
		synchronized (activity.scanResultList) {
			FileScanner.scan(activity.scanPath,
					activity.scanKeyword,
					activity.scanExtension,
					activity.scanType,
					activity.scanResultList);
		}

		// 如果request id相同，执行更新界面的操作，
		// 否则丢弃本次结果
		if (requestID == FileScanner.currentRequestId()) {
			// 更新最新的数据
			activity.runOnUiThread(task);
		}

	}

}
