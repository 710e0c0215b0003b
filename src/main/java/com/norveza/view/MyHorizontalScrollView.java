/*
 * A HorizontalScrollView that claims a gesture from its parents only once the finger has moved
 * horizontally past the touch slop. From then on it handles the event itself and asks the parent
 * chain to stop intercepting, so an enclosing list no longer takes the gesture over.
 */
package com.norveza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

/**
 * 解决listView和HorizontalScrollView的滑动冲突
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
	// 按下的x坐标
	private float downX;
	//	判断是否滑动的最小区间
	private float mTouchSlop;	
	
	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		ViewConfiguration configuration =  ViewConfiguration.get(context);
	    // Scaled slop from ViewConfiguration, in pixels for this display.
	    mTouchSlop = configuration.getScaledTouchSlop();

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// With slop 16, a touch down at x=100 that moves to x=80 gives 20 > 16, so the gesture
			// is claimed. Smaller moves, and vertical movement of any size, fall through to the
			// plain superclass call.
			if(mTouchSlop > 0 && Math.abs(downX - ev.getX()) > mTouchSlop){
				super.onTouchEvent(ev);
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}
}
