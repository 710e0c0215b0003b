/*
 * Runnable that reloads the presenter's current chapter: it reads the display mode, the chapter
 * info and the book info from the given presenter and passes them to
 * BookContentPresenter.loadChapter.
 */
package com.norveza.account;

import com.norveza.book.data.PayChapterInfo;
import com.norveza.database.model.BookInfo;

final class ChapterSwitchTask implements Runnable {
    final BookContentPresenter reader;
    private final boolean refresh;
    ChapterSwitchTask(BookContentPresenter bookContentPresenter, boolean z) {
        this.reader = bookContentPresenter;
        this.refresh = z;
    }
    @Override
    public final void run() {
        boolean refresh = this.refresh;
        int mode = this.reader.bookContentInfo.getMode();
        PayChapterInfo info = this.reader.bookContentInfo;
        BookInfo bookInfo = this.reader.bookInfo;
        this.reader.bookContentInfo.getCurLines();
        this.reader.bookContentInfo.getPageIndex();
        this.reader.bookContentInfo.getPageOffset();
        // loadChapter is static, so the presenter itself is passed as its first argument.
        BookContentPresenter.loadChapter(this.reader, mode, info, bookInfo);
    }
}
