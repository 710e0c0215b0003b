/*
 * Callback for download byte counts, which DownloadTask adds to its running total.
 */
package com.norveza.download.listener;

public interface ProgressListener {
	public void onProgress(int _downLength);
}
