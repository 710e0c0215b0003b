/*
 * Thread that slides the search bar by stepping its top margin through 31 steps and posting each
 * one to the UI thread. After the last step and a pause, it flips searchBarVisible and notifies
 * the activity.
 */
package com.norveza.activity;

import android.widget.RelativeLayout;

/**
 * 搜索框滑动的线程实现
 */
final class SearchSlideThread extends Thread {

    /**
     * 关联的activity
     */
    final BookSearchParentActivity activity;

    /**
     * 搜索框的布局
     */
    private final RelativeLayout.LayoutParams params;

    /**
     * 滑动的距离
     */
    private final int slideDistance;

    /**
     * 构造函数
     * @param act BookSearchParentActivity
     * @param param 布局参数
     * @param distance 距离
     */
    SearchSlideThread(BookSearchParentActivity act, RelativeLayout.LayoutParams param, int distance) {
        this.activity = act;
        this.params = param;
        this.slideDistance = distance;
    }

    /**
     * 移动搜索框
     */
    @Override
    public final void run() {
        int count = 0;
        while (count <= 30) {
            if (activity.searchBarVisible) {
                // While the bar is visible, the margin moves from 0 to -slideDistance. For
                // example, distance 90 at count 10 gives -30.
                params.topMargin = ((-1) * count * slideDistance)
                        / 30;
            } else {
                // Otherwise the margin runs back from -slideDistance toward 0. For example,
                // distance 90 at count 10 gives -60.
                params.topMargin = ((-1) * (30 - count) * slideDistance)
                        / 30;
            }
            activity.runOnUiThread(new SearchSlideRunnable(this, params));
            count++;
            try {
                // The 6 ms gap between steps makes the slide last about 186 ms, plus scheduling
                // delays.
                sleep(6);
            } catch (Exception e) {
            }
        }

        try {
            // A 300 ms pause comes before the flag flips, and any interruption of either sleep is
            // swallowed.
            sleep(300);
        } catch (Exception e) {
        }
        // The flag flips only after every step has been posted.
        activity.searchBarVisible = !activity.searchBarVisible ? true
                : false;
        activity.onSlideFinished();
    }
}
