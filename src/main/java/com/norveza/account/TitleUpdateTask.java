/*
 * Runnable that sets the renderer's title to the current chapter name, falling back to the book
 * URL when the chapter name is null.
 */
package com.norveza.account;

final class TitleUpdateTask implements Runnable {
    final BookContentPresenter reader;
    TitleUpdateTask(BookContentPresenter bookContentPresenter) {
        this.reader = bookContentPresenter;
    }
    @Override
    public final void run() {
        String title = this.reader.bookContentInfo.getCurChapterName() == null ? this.reader.bookContentInfo.getBookUrl() : this.reader.bookContentInfo.getCurChapterName();
        this.reader.contentRenderer.setTitle(title);
    }
}
