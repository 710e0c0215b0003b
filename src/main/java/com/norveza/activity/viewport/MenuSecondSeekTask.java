/*
 * Runnable that sets the second seek bar of a BookContentMenuView to a progress ratio, then passes
 * the same value to updateMenuValue.
 */
package com.norveza.activity.viewport;

final class MenuSecondSeekTask implements Runnable {
    final BookContentMenuView menuView;

    private final float value;

    MenuSecondSeekTask(BookContentMenuView bookcontentmenuview,
            final float value) {
        menuView = bookcontentmenuview;
        this.value = value;
    }

    @Override
    public final void run() {
        menuView.secondSeekBar.setProgressRatio(value);
        BookContentMenuView.updateMenuValue(menuView, value);
    }
}
