/*
 * Deletes everything stored for one book: its type-3 bookmark, the bag catalog, the bag table rows
 * and the cached bag files, logging each result. It then drops the book from the activity's list
 * and sends 3 to refresh the adapter. It also sends 5 to stop loading once the list is empty.
 */
package com.norveza.activity;

import com.norveza.bookbag.BookBagDao;
import com.norveza.common.util.BagFileUtils;
import com.norveza.common.util.Logger;
import com.norveza.database.dao.BookBagCatalogDao;
import com.norveza.database.dao.BookMarkDao;
import com.norveza.database.model.BookMarkInfo;

import java.util.List;

final class MyBookBagRemoveRunnable implements Runnable {
    final MyBookBagActivity activity;
    private final String bookId;

    MyBookBagRemoveRunnable(MyBookBagActivity myBookBagActivity, String str) {
        this.activity = myBookBagActivity;
        this.bookId = str;
    }

    @Override
    public final void run() {
        BookMarkInfo bookMarkInfo = new BookMarkInfo();
        bookMarkInfo.setBookType(3);
        bookMarkInfo.setBookId(this.bookId);
        Logger.error("", "删除书签：" + BookMarkDao.getInstance().removeBookMark(bookMarkInfo));
        List catalogs = BookBagCatalogDao.getInstance().getCatalogs(this.bookId);
        Logger.error("", "目录条数：" + (catalogs == null ? 0 : catalogs.size()) + ",删除目录：" + BookBagCatalogDao.getInstance().deleteCatalogs(this.bookId));
        BookBagDao.getInstance();
        Logger.error("", "删除书包表：" + BookBagDao.deleteByBookId(this.bookId));
        BagFileUtils.deleteCacheFiles(this.bookId);
        // Drop the removed book from the shown list
        int i = 0;
        // Only the first match is removed; the loader builds the list from a map keyed by bookId,
        // so each id appears at most once.
        while (this.activity.bookList != null && i < this.activity.bookList.size()) {
            if (this.bookId.equals(((MyBook) this.activity.bookList.get(i)).getBookId())) {
                this.activity.bookList.remove(i);
                break;
            }
            i++;
        }
        this.activity.handler.sendEmptyMessage(3);
        List shownList = this.activity.bookList;
        // A null list sends no 5; an empty list, including one just emptied here, does.
        if (shownList != null && shownList.size() <= 0) {
            this.activity.handler.sendEmptyMessage(5);
        }
    }
}
