/*
 * Lets a user drag a view around a FrameLayout by rewriting its bottom and right margins, while it
 * still works as a click target when it is only tapped. The margins live in static fields, so the
 * last dragged position is shared by every instance. A one-shot pre-draw listener reapplies that
 * position when an instance is first drawn. onTouchEvent marks a drag once movement passes the
 * touch slop. After a drag, the release detaches the click listener so no click fires. run(),
 * posted afterwards, restores the listener that setOnClickListener saved.
 */
package com.norveza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * note: 可拖拽浮动fab按钮
 */
public class DragView extends View implements Runnable{

	/**
	 * Saved copy of the click listener so run() can reattach it after a drag suppressed it.
	 */
	private OnClickListener onClick;
	private float startX;
	private float startY;
	private FrameLayout.LayoutParams params;
	private float curX;
	private float curY;
	/**
	 * Set once a MOVE passes the slop; tells ACTION_UP to swallow the click.
	 */
	private boolean move;
	
	/** fab相对parent控件的右下边距离 */
    private static int marginBottom = -1;
    /**
     * Both start at -1, so the pre-draw check sees a negative sum and keeps the layout's own
     * margins until a drag stores values.
     */
    private static int marginRight = -1;
    
	public DragView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				params = (FrameLayout.LayoutParams) getLayoutParams();
                if (marginBottom + marginRight >= 0 && params != null) {
                    params.bottomMargin = marginBottom;
                    params.rightMargin = marginRight;
                    setLayoutParams(params);
                }
                // Removing itself keeps this listener one-shot per instance.
                getViewTreeObserver().removeOnPreDrawListener(this);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean rtn = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			curX = 0f;
			curY = 0f;
			if(move){
				move = false;
				// Clearing the listener before super handles the UP means the click it would
				// trigger has no target; post(this) restores it after this event.
				super.setOnClickListener(null);
			    rtn = super.onTouchEvent(event);
				post(this);
			}else{
				rtn = super.onTouchEvent(event);
			}
			break;
		case MotionEvent.ACTION_DOWN:
			startX = event.getX();
			startY = event.getY();
			rtn = super.onTouchEvent(event);
			break;
		case MotionEvent.ACTION_MOVE:
			curX = event.getX();
			curY = event.getY();
			
			if( Math.abs(startX - curX) > ViewConfiguration.get(getContext()).getScaledTouchSlop() ||
			    Math.abs(startY - curY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()){
				params = (FrameLayout.LayoutParams) getLayoutParams();
				// Each margin shrinks by the pointer's position inside the view and is saved to
				// the static fields, e.g. bottomMargin 100 with curY 30 becomes 70.
				params.bottomMargin = marginBottom = (int) (params.bottomMargin - curY);
                params.rightMargin = marginRight = (int) (params.rightMargin - curX);
				move = true;
				setLayoutParams(params);
			}
			rtn = super.onTouchEvent(event);
			break;
		}
		return rtn;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		this.onClick = l;
		super.setOnClickListener(l);
	}

	@Override
	public void run() {
		super.setOnClickListener(onClick);
	}

}
