/*
 * Slides the web activity's header off or onto the screen on its own thread by stepping its top
 * margin. When the slide is done it flips isHeaderShown and calls access$7200.
 */
package com.norveza.activity;

import android.widget.RelativeLayout;

final class WebKitSlideThread extends Thread {
    final WebKitActivity activity;
    private final RelativeLayout.LayoutParams params;
    private final int offset;

    WebKitSlideThread(WebKitActivity webKitActivity, RelativeLayout.LayoutParams layoutParams, int i) {
        this.activity = webKitActivity;
        this.params = layoutParams;
        this.offset = i;
    }

    @Override
    public final void run() {
        boolean z = false;

        // slide the header in 30 steps, hiding it when shown and showing it when hidden
        for (int i = 0; i <= 30; i++) {
            if (this.activity.isHeaderShown) {
                // With offset 120, for example, hiding steps through 0, -4, -8 and so on down to
                // -120, because 120 / 30 is 4 per step. For offsets not divisible by 30, integer
                // division truncates toward zero.
                this.params.topMargin = (i * -1 * this.offset) / 30;
            } else {
                // Showing runs the same values in reverse, from -offset at i = 0 up to 0 at i =
                // 30.
                this.params.topMargin = (((30 - i) * -1) * this.offset) / 30;
            }

            // Each of the 31 steps is posted to the UI thread and followed by a 6 ms pause, about
            // 186 ms of motion in all.
            this.activity.runOnUiThread(new SlideLayoutRunnable(this, this.params));

            try {
                sleep(6);
            } catch (Exception e) {

            }
        }
        try {
            // The flag is flipped only after a further 300 ms pause, so until then it still reads
            // as the old state.
            sleep(300);
        } catch (Exception e) {
        }
        WebKitActivity webKitActivity = this.activity;
        if (!this.activity.isHeaderShown) {
            z = true;
        }
        webKitActivity.isHeaderShown = z;

        WebKitActivity.access$7200(this.activity);
    }

}
