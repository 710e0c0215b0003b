/*
 * Runnable that marks the presenter's current chapter id in its catalog layout.
 */
package com.norveza.account;

final class ProgressSaveTask implements Runnable {
    final BookContentPresenter reader;
    ProgressSaveTask(BookContentPresenter bookContentPresenter) {
        this.reader = bookContentPresenter;
    }
    @Override
    public final void run() {
        this.reader.catalogLayout.setCurrentChapter(this.reader.bookContentInfo.getCurChapterId());
    }
}
