/*
 * Runnable that moves the reader to a progress position and then refreshes the menu's progress
 * views.
 */
package com.norveza.activity.viewport;

final class MenuProgressTask implements Runnable {
    final BookContentMenuView menuView;

    private final float progress;

    MenuProgressTask(BookContentMenuView bookcontentmenuview,
            final float progress) {
        menuView = bookcontentmenuview;
        this.progress = progress;
    }

    @Override
    public final void run() {
        float f = progress;
        // Negative values are clamped to 0, so -0.2 jumps to 0; larger values pass through
        // unchanged.
        if (progress < 0F)
            f = 0.0F;
        menuView.readController.jumpToProgress(f);
        menuView.updateProgressViews();
    }
}
