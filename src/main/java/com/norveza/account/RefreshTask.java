/*
 * Runnable that redraws a page by calling the owner's drawPage with the owner's secondCanvas.
 */
package com.norveza.account;

/**
 * 刷新内容
 * 
 *
 */
final class RefreshTask implements Runnable {
    final BookContentPresenter owner;

    RefreshTask(final BookContentPresenter owner) {
        this.owner = owner;
    }

    @Override
	public void run() {
        owner.drawPage(owner.secondCanvas);
    }
}
