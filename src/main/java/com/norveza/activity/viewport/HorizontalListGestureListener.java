/*
 * Turns gestures detected on a HorizontialListView into list actions. Down and fling go to the
 * list's own handlers, and scroll distance accumulates into nextX before a relayout. A confirmed
 * tap is hit-tested against the visible children to fire the item click and selection listeners.
 */
package com.norveza.activity.viewport;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
    水平列表的手势监听器
 */
final class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {

    final HorizontialListView listView;

    HorizontalListGestureListener(HorizontialListView horizontialListView) {
        listView = horizontialListView;
    }

    @Override
    public final boolean onDown(MotionEvent v) {
        return listView.handleDown();
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return listView.handleFling(velocityX);
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // nextX is changed under the list's lock, the same monitor HorizontalListViewObserver
        // holds while handling data changes; requestLayout then lets the list apply the new
        // offset.
        synchronized (listView) {
            listView.nextX += (int) distanceX;
        }
        listView.requestLayout();
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent v) {
        Rect itemRect = new Rect();
        int itemNum = 0;

        while (itemNum < listView.getChildCount()) {
            View item = listView.getChildAt(itemNum);
            int left = item.getLeft();
            int right = item.getRight();
            itemRect.set(left, item.getTop(), right, item.getBottom());
            if (itemRect.contains((int) v.getX(), (int) v.getY())) {
                if (listView.onItemClickListener != null) {
                    // The adapter position is leftViewIndex + 1 + the child index, so with
                    // leftViewIndex 4 the third child (index 2) reports position 7, and getItemId
                    // uses the same position.
                    listView.onItemClickListener.onItemClick(listView, item, listView.leftViewIndex + 1 + itemNum, listView.adapter.getItemId(listView.leftViewIndex + 1 + itemNum));
                }
                if (listView.onItemSelectedListener != null) {
                    listView.onItemSelectedListener.onItemSelected(listView, item, listView.leftViewIndex + 1 + itemNum, listView.adapter.getItemId(listView.leftViewIndex + 1 + itemNum));
                }
                break;
            }
            itemNum++;
        }

        return true;
    }

}
