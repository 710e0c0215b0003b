/*
 * Animates horizontal movement of a BookContentView by stepping a Scroller on the view's message
 * queue. Each run adds the change since the previous step to the view's lastX and requests a
 * redraw. When the scroll ends, it forces the Scroller finished and resets the view's page
 * listener.
 */
package com.norveza.activity.viewport;

import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * 页内滚动
 */
final class ContentScroller implements Runnable {
    final BookContentView contentView;

    private Scroller scroller;

    private int lastX;

    public ContentScroller(BookContentView contentView) {
        this.contentView = contentView;
        this.scroller = new Scroller(this.contentView.getContext(),
                new DecelerateInterpolator());
    }

    private void startScroll(int offsetX) {
        if (offsetX != 0) {
            // Dropping any queued step first keeps an older scroll from running alongside the new
            // one.
            this.contentView.removeCallbacks(this);
            this.lastX = 0;
            // The duration scales with distance against page width, with a 200 ms floor. For
            // example, with pageWidth 1080, an offset of 540 gives 100, raised to 200, while 2160
            // gives 400 ms.
            this.scroller.startScroll(0, 0, -offsetX, 0,
                    Math.max(200, Math.abs(offsetX) * 200 / this.contentView.pageWidth));
            this.contentView.post(this);
        }
    }

    public final void scrollBy(int offsetX) {
        startScroll(offsetX);
    }

    public final boolean isFinished() {
        return this.scroller.isFinished();
    }

    public final void scrollTo(int offsetX) {
        startScroll(offsetX);
    }

    @Override
    public final void run() {
        boolean mayRunAgain = this.scroller.computeScrollOffset();
        int currX = this.scroller.getCurrX();
        // currX heads from 0 toward -offsetX, so for offset 300 the steps add up to +300 on the
        // view's lastX.
        int deltaX = this.lastX - currX;
        if (deltaX != 0) {
            this.contentView.lastX += deltaX;
            this.contentView.postInvalidate();
        }
        if (mayRunAgain) {
            this.lastX = currX;
            this.contentView.post(this);
        } else {
            this.scroller.forceFinished(true);
            if (this.contentView.pageListener != null) {
                this.contentView.pageListener.reset();
            }
        }
    }
}
