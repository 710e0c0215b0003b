/*
 * Touch listener on the search page that hides the soft keyboard through FileUtils when a finger
 * goes down.
 */
package com.norveza.activity;

import android.view.MotionEvent;
import android.view.View;

import com.norveza.common.util.FileUtils;

/**
 * 搜索页的触摸监听器
 */
final class SearchTouchListener implements View.OnTouchListener {
    /**
     * 关联的activity
     */
    final BookSearchParentActivity activity;

    /**
     * 构造搜索的触摸监听
     * @param act BookSearchParentActivity
     */
    SearchTouchListener(BookSearchParentActivity act) {
        this.activity = act;
    }

    /**
     * 触摸事件
     * @param v 控件
     * @param event 事件
     * @return 总是返回false，不消费事件
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN does anything, and move and up events fall through with no effect.
        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_UP:
            break;
        case MotionEvent.ACTION_DOWN:
            FileUtils.hideSoftInput(activity);
            break;
        }
        // Returning false leaves the event unconsumed, so the touched view still handles its own
        // scrolling and clicks.
        return false;
    }
}
