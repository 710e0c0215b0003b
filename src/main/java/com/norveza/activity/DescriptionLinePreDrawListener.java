/*
 * One-shot pre-draw listener that runs after the description text is laid out. It decides whether
 * to cap the text at three lines and show the "more" indicator, then unregisters itself so the
 * check runs only once.
 */
package com.norveza.activity;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.norveza.cont3.R;

/**
 * 预渲染书籍描述的监听器
 */
final class DescriptionLinePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    /**
     * 关联的activity
     */
    final BookCoverActivity activity;

    /**
     * 描述文字
     */
    private final TextView descView;

    /**
     * 构造执行渲染监听器
     * @param act BookCoverActivity
     * @param tw 描述控件
     */
    DescriptionLinePreDrawListener(BookCoverActivity act, TextView tw) {
        this.activity = act;
        this.descView = tw;
    }

    /**
     * 监听项目绘制
     * @return 总是返回true
     */
    @Override
    public final boolean onPreDraw() {
        // 描述不超过3行时隐藏“更多”，否则限制为3行并显示“更多”
        if (descView.getLineCount() <= 3
                && descView.getLineCount() != 0) {
            activity.findViewById(R.id.bookcover_tv_des_more).setVisibility(
                    View.GONE);
        } else {
            // A count of 0 also reaches this branch, along with counts above 3. For example, 5
            // lines are cut to 3 with the indicator shown, and 2 lines would have hidden it.
            descView.setMaxLines(3);
            activity.findViewById(R.id.bookcover_tv_des_more).setVisibility(
                    View.VISIBLE);
        }
        // 移除预绘制监听
        try {
            // Removing the listener inside its own callback stops later draws from capping the
            // text again after it has been expanded. Any exception from the observer is swallowed.
            descView.getViewTreeObserver().removeOnPreDrawListener(
                    this);
        } catch (Exception e) {

        }
        // Returning true lets the current frame go ahead and draw.
        return true;
    }
}
