/*
 * Runnable that builds a book's CatalogData through BookCatalogUpdater.buildBookInfo, using the
 * owner's stored user id, on whichever thread runs it, and then passes the result to the owner's
 * listeners with action -1.
 */
package com.norveza.account;

import com.norveza.chapter.BookCatalogUpdater;
import com.norveza.book.data.CatalogData;

/**
 * 目录信息另起线程读取
 * 
 */
final class CatalogLoadTask implements Runnable {
  
	private final String bookId;
    final BookCatalogLoader owner;

    CatalogLoadTask(BookCatalogLoader owner, String bookId) {
        this.owner = owner;
        this.bookId = bookId;
    }

    @Override
	public void run() {
		CatalogData mCatalogData = BookCatalogUpdater.buildBookInfo(bookId, "", owner.userInfo.getUserId());
		// 回调
    	owner.notifyListener(-1, mCatalogData);
	}

}
