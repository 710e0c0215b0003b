/*
 * Runnable that sets the first seek bar of a BookContentMenuView to a progress ratio, then passes
 * the same value to updateMenuValue.
 */
package com.norveza.activity.viewport;

final class MenuFirstSeekTask implements Runnable {
    final BookContentMenuView menuView;

    private final float value;

    MenuFirstSeekTask(BookContentMenuView bookcontentmenuview, final float value) {
        menuView = bookcontentmenuview;
        this.value = value;
    }

    @Override
    public final void run() {
        menuView.firstSeekBar.setProgressRatio(value);
        BookContentMenuView.updateMenuValue(menuView, value);
    }
}
