/*
 * Finishes a page change on the presenter. It completes either a next-page turn or a chapter load,
 * and notifies a chapter change in some modes. It then runs the post-load hook, reloads the page
 * and resets the turn direction to NONE.
 */
package com.norveza.account;

final class PageChangeTask implements Runnable {
    final BookContentPresenter reader;
    private final boolean refresh;
    PageChangeTask(BookContentPresenter bookContentPresenter, boolean z) {
        this.reader = bookContentPresenter;
        this.refresh = z;
    }
    @Override
    public final void run() {
        boolean flag;
        // The mode is read before the load step runs, but the chapter type is read after it; only
        // modes 1 and 8 with chapter type "1" call notifyChapterChanged.
        if (1 == this.reader.bookContentInfo.getMode() || 8 == this.reader.bookContentInfo.getMode()) {
            flag = true;
        } else {
            flag = false;
        }
        if (this.refresh) {
            this.reader.finishNextPage();
        } else {
            this.reader.applyChapterLoad();
        }
        if (flag && "1".equals(this.reader.bookContentInfo.getCurChapterType())) {
            this.reader.notifyChapterChanged();
        }
        BookContentPresenter.afterPageLoaded(this.reader);
        this.reader.reloadPage();
        // The direction is cleared last, so the next turn starts from NONE.
        BookContentPresenter.setPageDirection(this.reader, PageDirection.NONE);
    }
}
