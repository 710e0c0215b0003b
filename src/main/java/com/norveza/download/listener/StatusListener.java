/*
 * Callback receiving a download status code and percent for one user's book.
 */
package com.norveza.download.listener;

public interface StatusListener {
	public void updateStatus(String userId, String bookId, int downStatus, float downPercent);
}
