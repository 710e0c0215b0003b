/*
 * A horizontal pager. Each child is measured to the container's full size and laid out side by
 * side, and the page shown is chosen by the scroll x, with page i starting at i times the width.
 * Drags scroll the content directly in onTouchEvent, clamped between the first and last page. On
 * release, a fast fling moves one page and a slow release snaps to the nearest page through the
 * Scroller, which computeScroll advances frame by frame. currentView is updated as soon as a
 * target is chosen, before the animation ends, and each change is reported to the listener.
 */
package com.norveza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页的容器：每个子View占满一屏，左右滑动切换
 */
public class WorkSpace extends ViewGroup {

	public interface OnCurrentViewChangedListener {
		public void onCurrentViewChanged(View v, int currentview);
	}

	/** 快速滑动时直接翻页的速度 */
	private static final int SNAP_VELOCITY = 600;

	/**
	 * Drives the snap animations. setCurrentView and a new touch abort it.
	 */
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	/**
	 * Horizontal distance a move must cover before onInterceptTouchEvent takes the gesture from a
	 * child.
	 */
	private int touchSlop;
	private float lastMotionX;
	private boolean isBeingDragged;
	/**
	 * Index of the page shown or being scrolled to. onLayout uses it to keep that page in place
	 * when the size changes.
	 */
	private int currentView;
	private OnCurrentViewChangedListener listener;

	public WorkSpace(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnCurrentViewChangedListener(OnCurrentViewChangedListener listener) {
		this.listener = listener;
	}

	public int getCurrentView() {
		return currentView;
	}

	/**
	 * 不带动画直接切换到第index页
	 */
	public void setCurrentView(int index) {
		// Clamps into 0..childCount-1. With no children the upper bound is -1, and Math.max turns
		// the result into 0.
		index = Math.max(0, Math.min(index, getChildCount() - 1));
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		// getWidth() is 0 before the first layout, so an early call scrolls to 0. The changed
		// layout pass later scrolls to the stored page.
		scrollTo(index * getWidth(), 0);
		changeCurrentView(index);
	}

	/**
	 * 滑动到第whichScreen页
	 */
	public void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// Example: width 480, scroll x 300 and target page 1 give a delta of 180 and a 360 ms
		// animation, two milliseconds per pixel.
		int delta = whichScreen * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
		// The listener is told when the animation starts, not when it ends.
		changeCurrentView(whichScreen);
	}

	private void changeCurrentView(int index) {
		currentView = index;
		// The child count check keeps getChildAt from running with no pages; both callers have
		// already clamped index.
		if (listener != null && getChildCount() > 0) {
			listener.onCurrentViewChanged(getChildAt(index), index);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Every child gets exactly the container's size, whatever its own layout params ask
			// for.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int childWidth = child.getMeasuredWidth();
				// Gone children take no horizontal slot; the others follow each other with no
				// gaps.
				child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
		// 宽度确定后保持在当前页
		if (changed && scroller.isFinished()) {
			// Runs only when the size changed and no snap is running. A new width then lands on
			// currentView without cutting an animation short.
			scrollTo(currentView * (r - l), 0);
		}
	}

	@Override
	public void computeScroll() {
		// Returns true while the animation runs. Each frame scrolls and asks for another frame
		// until it finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = ev.getX();
			// A touch that lands during a snap animation is taken at once, so the user can catch a
			// moving page.
			isBeingDragged = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only x is checked, so only a horizontal move past the slop takes the gesture;
			// shorter moves stay with the child.
			if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
				isBeingDragged = true;
				lastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isBeingDragged = false;
			break;
		}
		return isBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Created lazily on the first event and recycled on up or cancel, so each gesture measures
		// its own velocity.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves left, which scrolls toward later pages.
			int deltaX = (int) (lastMotionX - x);
			lastMotionX = x;
			int maxScroll = (getChildCount() - 1) * getWidth();
			// Example: three pages of 480 give a maximum of 960, so a scroll of 950 plus a delta
			// of 30 is held at 960.
			int newX = Math.max(0, Math.min(getScrollX() + deltaX, maxScroll));
			scrollTo(newX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Units of 1000 give pixels per second. A positive velocity is a rightward fling,
			// which goes to the previous page.
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			// A slow release rounds to the nearest page: width 480 and scroll x 250 give
			// (250+240)/480 = 1. Math.max keeps a zero width from dividing by zero.
			if (velocityX > SNAP_VELOCITY && currentView > 0) {
				snapToScreen(currentView - 1);
			} else if (velocityX < -SNAP_VELOCITY && currentView < getChildCount() - 1) {
				snapToScreen(currentView + 1);
			} else {
				// 滑过半屏即翻页
				snapToScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
			}
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		// Always claims the event, so once a gesture reaches this view it receives all of that
		// gesture's later events.
		return true;
	}
}
