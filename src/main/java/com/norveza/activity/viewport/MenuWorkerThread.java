/*
 * Background thread that moves the reader one step forward when expanding is true and backward
 * otherwise. It then refreshes the menu's progress views and reports completion.
 */
package com.norveza.activity.viewport;

public final class MenuWorkerThread extends Thread {
    final BookContentMenuView menuView;

    /**
     * Set true at construction and false only after run() ends, so isRunning() is true even before
     * start().
     */
    boolean running;

    boolean expanding;

    MenuWorkerThread(BookContentMenuView bookcontentmenuview, boolean expanding) {
        menuView = bookcontentmenuview;
        running = true;
        this.expanding = false;
        this.expanding = expanding;
    }

    public final boolean isRunning() {
        return running;
    }

    @Override
    public final void run() {
        super.run();
        running = true;
        if (expanding) {
            menuView.readController.moveForward();
        } else {
            menuView.readController.moveBackward();
        }
        menuView.updateProgressViews();
        BookContentMenuView.onWorkerFinished(menuView);
        running = false;
    }
}
