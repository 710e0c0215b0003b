/*
 * Delete handler in the downloaded books list. It closes the dialog, removes the download entry
 * from the activity, and then asks BookMarkManager to delete bookmarks that match the download's
 * file.
 */
package com.norveza.activity;

import android.view.View;

import com.norveza.database.model.BookMarkInfo;
import com.norveza.database.model.TxtDownload;
import com.norveza.chapter.BookMarkManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载的书本管理中的删除事件
 */
final class DownloadBookmarkClickListener implements View.OnClickListener {
    /**
     * 关联BookDownloadActivity
     */
    final BookDownloadActivity activity;

    /**
     * 将被删除的下载信息
     */
    private final TxtDownload download;

    /**
     * 构造删除监听器
     * @param act BookDownloadActivity
     * @param down TxtDownload
     */
    DownloadBookmarkClickListener(BookDownloadActivity act, TxtDownload down) {
        this.activity = act;
        this.download = down;
    }

    /**
     * 点击后删除它
     */
    @Override
    public final void onClick(View v) {
        activity.closeDialog();

        activity.removeDownload(download);
        List<BookMarkInfo> deleteBookInfoList = new ArrayList<BookMarkInfo>();
        BookMarkInfo bookMarkInfo = new BookMarkInfo();
        // Only the book type 4 and the file path are filled in, and the rest of this BookMarkInfo
        // keeps its defaults for the delete request.
        bookMarkInfo.setBookType(4);
        // The path is the download folder plus "/" plus the file name. For example, folder
        // "/sdcard/books" and name "a.txt" give "/sdcard/books/a.txt".
        bookMarkInfo.setFilePath(download.getFilePath() + "/"
                + download.getFileName());
        deleteBookInfoList.add(bookMarkInfo);
        // A one-element list is built because deleteBookMarks takes a list of bookmarks.
        BookMarkManager.getInstance().deleteBookMarks(
                deleteBookInfoList, false);
    }
}
