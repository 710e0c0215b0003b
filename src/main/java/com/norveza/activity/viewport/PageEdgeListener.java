/*
 * Callback invoked by PagerGestureListener on a forward fling from the last page.
 */
package com.norveza.activity.viewport;

public interface PageEdgeListener {
    /**
     * 进入下一页
     */
    public void onNextPage();
}
