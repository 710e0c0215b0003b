/*
 * Before each draw, recomputes the content view's size while pageHeight is still 0. It always
 * returns true, so the draw goes ahead.
 */
package com.norveza.activity.viewport;

import android.view.ViewTreeObserver;

/**
 * 内容视图绘制前如果高度为零就更新大小
 */
final class ContentPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final BookContentView contentView;

    ContentPreDrawListener(BookContentView bookcontentview) {
        contentView = bookcontentview;
    }

    @Override
    public final boolean onPreDraw() {
        if (contentView.pageHeight == 0) {
            contentView.updateSize();
        }
        return true;
    }
}
