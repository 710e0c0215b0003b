/*
 * A ListView that turns vertical drags into open and close requests and tracks touch and scroll
 * state. A downward drag past touch slop, begun while the first item was visible, calls open(); an
 * upward drag past slop calls close(). Once either call returns true, no further call is made
 * until the next ACTION_DOWN. isShowHotCmt combines the touch and scroll flags with the first
 * visible position.
 */
package com.norveza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

public class MainListView extends ListView{
	/**
	 * Reference Y for the drag distance, reset on ACTION_DOWN and again after an accepted open or
	 * close.
	 */
	private float onTouchLastY;
	//	判断是否滑动的最小区间
	private final int mTouchSlop;	
	private boolean isTouch = false; // 是否正在滑动
	private boolean isScroll = false; // 是否滑动过
	private boolean isHotCmt = false; //是不是在热门评论的页面
	private boolean isFirstItemWhenOnTouch = false;		// 上下滑以前，第一个位置是不是在第一个位置
	/**
	 * Set once the listener accepts a request, so each gesture triggers at most one open or close.
	 */
	private boolean onlyOnce = false;
	public MainListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration configuration =  ViewConfiguration.get(context);
	    mTouchSlop = configuration.getScaledTouchSlop();
	}
	private OnCloseAndOpenListener listener;
	
	public void setOnCloseAndOpenListener(OnCloseAndOpenListener listener){
		this.listener = listener;
	}
	
	/**
	 * 即时控制标题的开关
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		// Records the down state here as well, because when a child item consumes ACTION_DOWN, the
		// list's onTouchEvent does not receive it. Interception itself is left to the superclass.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isTouch = true;
				onlyOnce = false;
				onTouchLastY = ev.getY();
				if(this.getFirstVisiblePosition() == 0){
					isFirstItemWhenOnTouch = true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				isTouch = false;
				isFirstItemWhenOnTouch = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// 上下滑动
				break;
		}
		
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(this.getFirstVisiblePosition() == 0){
				isFirstItemWhenOnTouch = true;
			}
			onlyOnce = false;
			isTouch = true;
			onTouchLastY = ev.getY();
			
			this.setFastScrollEnabled(true);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			isTouch = false;
			isFirstItemWhenOnTouch = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// 上下滑动
			float y = ev.getY() - onTouchLastY;
			if(!onlyOnce){// 没有触发
				if(y > mTouchSlop && isFirstItemWhenOnTouch ){
					if(listener != null){
						if(listener.open()){
							onTouchLastY = ev.getY();
							onlyOnce = true;
						}
					}
				}else if(y < -mTouchSlop){
					if(listener != null){
						if(listener.close()){
							onTouchLastY = ev.getY();
							onlyOnce = true;
						}
					}
				}
			}
			break;
		}	
		return super.onTouchEvent(ev);
	}

	
	/*
	 *这个要求触摸之后isScroll为true，每次点击和scroll的后isScroll为false
	 */
	@Override
	public void setOnScrollListener(final OnScrollListener l) {
		// Wraps the caller's listener so isScroll is true during touch scrolling and flings and
		// false when idle. The given listener is called unconditionally, so it must not be null.
		super.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				if (OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState
						|| OnScrollListener.SCROLL_STATE_FLING == scrollState) {
					isScroll = true;
				} else {
					isScroll = false;
				}

				l.onScrollStateChanged(view, scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				l.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});
	}

	public boolean isShowHotCmt() {
		// For example, while idle and untouched, a first visible position of 2 gives true and a
		// position of 3 gives false.
		if (isScroll || isTouch || this.getFirstVisiblePosition() >= 3) {
			return false;
		}
		return true;
	}
	public boolean isHotCmt() {
		return isHotCmt;
	}
	public void setHotCmt(boolean isHotCmt) {
		this.isHotCmt = isHotCmt;
	}
	public interface OnCloseAndOpenListener{
		public boolean open();
		public boolean close();
	}
}
