package com.norveza.activity;

/**
 * Moves the scan result into the shown file list.
 */
final class FileManageRefreshTask implements Runnable {
	
	/** The task. */
	final FileManageLoadThread task;

	/**
	 * Instantiates a new file manage refresh task.
	 *
	 * @param fileManageLoadThread the file manage load thread
	 */
	FileManageRefreshTask(final FileManageLoadThread fileManageLoadThread) {
		this.task = fileManageLoadThread;
	}

	@Override
	public final void run() {
		// Runs on the UI thread. The scan result is copied into fileList and then emptied, so the
		// next scan starts from an empty list; the lock keeps a newer scan from filling it meanwhile.
		synchronized (task.activity.scanResultList) {
			task.activity.fileList.clear();
			task.activity.fileList.addAll(task.activity.scanResultList);
			task.activity.scanResultList.clear();
		}
		if (task.activity.canRefreshList())
		{
			task.activity.fileAdapter.notifyDataSetChanged();
			task.activity.listView.setSelection(0);
		}
		task.activity.showScanResult(task.activity.scanType);

		// A failure in updateViews is only printed and does not stop this task.
		try
		{
			task.activity.updateViews();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
