/*
 * Runnable that makes the presenter load its current page again through loadCurrentPage.
 */
package com.norveza.account;

final class RefreshTask2 implements Runnable {
    final BookContentPresenter reader;
    RefreshTask2(BookContentPresenter bookContentPresenter) {
        this.reader = bookContentPresenter;
    }
    @Override
    public final void run() {
        this.reader.loadCurrentPage();
    }
}
