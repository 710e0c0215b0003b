/*
 * Runnable that draws a page through drawPage onto the presenter's firstCanvas.
 */
package com.norveza.account;

final class ReaderInitTask implements Runnable {
    final BookContentPresenter reader;
    ReaderInitTask(BookContentPresenter bookContentPresenter) {
        this.reader = bookContentPresenter;
    }
    @Override
    public final void run() {
        this.reader.drawPage(this.reader.firstCanvas);
    }
}
