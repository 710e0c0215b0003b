/*
 * A horizontal AdapterView that lays adapter views out left to right and scrolls them by drag and
 * fling. Gesture hooks such as handleDown and handleFling move nextX or the Scroller and request
 * layout. onLayout then clamps nextX to 0..maxX and queues children that left the screen for
 * reuse. It fills new children on both sides from that queue and positions them all from
 * displayOffset. currentX holds the scroll already applied, so currentX minus nextX is the shift
 * for one pass. Layout, reset and the fling start all run under the object lock.
 */
package com.norveza.activity.viewport;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 水平列表：按adapter从左到右排列子视图，拖动和快速滑动时回收移出屏幕的视图
 */
public class HorizontialListView extends AdapterView<ListAdapter> {

    ListAdapter adapter;
    /** 屏幕左侧第一个不可见项的位置 */
    int leftViewIndex = -1;
    /**
     * Adapter position of the next item to append on the right; items from here on are not
     * attached.
     */
    private int rightViewIndex = 0;
    /**
     * Scroll position already applied to the children at the last layout.
     */
    private int currentX;
    /**
     * Target scroll position; onLayout clamps it to 0..maxX and applies it.
     */
    int nextX;
    /**
     * Stays Integer.MAX_VALUE until the last adapter item has been added, so scrolling right is
     * unbounded before that.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * Left coordinate of the first attached child; negative while that child is partly scrolled
     * off.
     */
    private int displayOffset = 0;
    /**
     * Position to centre on the next layout, -1 when none is pending.
     */
    private int selection = -1;
    private boolean dataChanged = false;
    private Scroller scroller;
    private GestureDetector gestureDetector;
    /**
     * Views removed from either side wait here and are handed back to adapter.getView as
     * convertView.
     */
    private Queue<View> removedViewQueue = new LinkedList<View>();
    AdapterView.OnItemSelectedListener onItemSelectedListener;
    AdapterView.OnItemClickListener onItemClickListener;
    private DataSetObserver dataObserver = new HorizontalListViewObserver(this);

    public HorizontialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Resets scroll state and builds a fresh Scroller and GestureDetector but leaves children
     * attached, so callers pair it with removeAllViewsInLayout.
     */
    private synchronized void initView() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), new HorizontalListGestureListener(this));
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        // The new adapter must be non-null; reset then rebuilds the list from position 0.
        this.adapter.registerDataSetObserver(dataObserver);
        reset();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * 滚动到使该项可见（在下一次布局时生效）
     */
    @Override
    public void setSelection(int position) {
        selection = position;
        requestLayout();
    }

    /** 数据改变，下次布局时保持当前位置重新填充 */
    void handleDataChanged() {
        dataChanged = true;
    }

    synchronized void reset() {
        initView();
        removeAllViewsInLayout();
        requestLayout();
    }

    boolean handleDown() {
        // Stops a running fling so the list halts under the finger.
        scroller.forceFinished(true);
        return true;
    }

    boolean handleFling(float velocityX) {
        synchronized (this) {
            // Velocity is negated because a leftward swipe (negative velocityX) must raise the
            // scroll offset; the fling is bounded to 0..maxX.
            scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        }
        requestLayout();
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // Children see the event first and the gesture detector sees every event too; either
        // consuming it marks it handled.
        handled |= gestureDetector.onTouchEvent(ev);
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 高度不固定时取第一项的高度
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            // Uses the attached first child, or else builds position 0 without attaching it, and
            // measures it unconstrained to get its natural height.
            View child = getChildCount() > 0 ? getChildAt(0) : adapter.getView(0, null, this);
            if (child.getLayoutParams() == null) {
                child.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                // e.g. a 120px item with 10px top and bottom padding in an AT_MOST 100 spec gives
                // min(140, 100) = 100.
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    private void addAndMeasureChild(View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // Index -1 appends on the right and 0 prepends on the left; children are measured with at
        // most this view's size.
        addViewInLayout(child, viewPos, params, true);
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            // Keeps the scroll position across a data change: after initView currentX is 0 and
            // nextX the old value, so this pass refills from item 0 far enough to reach it.
            int oldCurrentX = currentX;
            initView();
            removeAllViewsInLayout();
            nextX = oldCurrentX;
            dataChanged = false;
        }
        // While a fling runs the scroller supplies the position; hitting either bound stops it.
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }

        // e.g. currentX 300 and nextX 340 give dx -40, so every child shifts 40px left.
        int dx = currentX - nextX;
        // Removal and filling test edges already shifted by dx, and only afterwards does
        // positionItems apply the shift to displayOffset.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = nextX;

        if (selection >= 0 && getChildCount() > 0) {
            // 各项等宽，把选中项滚到中间
            int itemWidth = getChildAt(0).getMeasuredWidth();
            // e.g. item width 100, view width 500, selection 7: nextX = 700 - 200 = 500, which
            // puts item 7 at 200..300.
            nextX = Math.max(0, selection * itemWidth - (getWidth() - itemWidth) / 2);
            selection = -1;
            // A posted pass applies the new nextX; while the scroller runs, each pass posts the
            // next to animate it.
            post(new LayoutRequestRunnable(this));
        } else if (!scroller.isFinished()) {
            post(new LayoutRequestRunnable(this));
        }
    }

    private void fillList(int dx) {
        int edge = 0;
        // With no children getChildAt returns null, so both edges start at 0.
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);

        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = adapter.getView(rightViewIndex, removedViewQueue.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (rightViewIndex == adapter.getCount() - 1) {
                // e.g. currentX 0, right edge 1300, width 480 gives maxX 820, the scroll at which
                // the last item's right edge meets the view's right edge.
                maxX = Math.max(0, currentX + rightEdge - getWidth());
            }
            rightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        // -1 means item 0 is already attached, which ends the fill.
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = adapter.getView(leftViewIndex, removedViewQueue.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            // Each prepended width moves displayOffset left so positioning starts from the new
            // first child.
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // A child whose shifted right edge is at or left of 0 is fully hidden; adding its width to
        // displayOffset makes the next child the first.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            removedViewQueue.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }

        child = getChildAt(getChildCount() - 1);
        // rightViewIndex steps back for each removed right child so it can be refilled when
        // scrolled back.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            removedViewQueue.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            // The shift is applied once here; children are then placed end to end at their
            // measured sizes with top 0.
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }
}
