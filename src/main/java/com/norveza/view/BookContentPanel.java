/*
 * Holds reading content at a width taken from its AutoScrollView parent. While either of two
 * status bits is set, it takes every touch and asks the host activity to close the attached
 * content. The setters toggle the bits and the is-methods read them.
 */
package com.norveza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class BookContentPanel extends RelativeLayout {
	
	private static final int STATUS_SHOWATTACHCONTENT = 1 ;
	private static final int STATUS_ANIMATION = 2;
	
	/**
	 * Bit field of both flags; 0 lets touches through. Example: 3 followed by
	 * setShowAttachContent(false) gives 3 & ~1 = 2, which still intercepts.
	 */
	private int status = 0 ;
	
	/**
     * 是否显示附加页
     * @param isShow
     */
    public void setShowAttachContent(boolean isShow) {
        if (isShow) {
            status = status | STATUS_SHOWATTACHCONTENT ;
        }else {
            status = status & (~STATUS_SHOWATTACHCONTENT) ;
        }
    }
    
    public void setShowAnimation(boolean isShow) {
        if (isShow) {
            status = status | STATUS_ANIMATION ;
        }else {
            status = status & (~STATUS_ANIMATION) ;
        }
    }
	
	public BookContentPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent must be an AutoScrollView. The incoming width spec is replaced by an exact
		// width from getChildWidth(1), and the height spec is kept.
		super.onMeasure(MeasureSpec.makeMeasureSpec(((AutoScrollView)getParent()).getChildWidth(1), MeasureSpec.EXACTLY), heightMeasureSpec);
	}

	/**
     * 是否显示附加页
     * @return
     */
    public boolean isShowAttachContent() {
        return (status & STATUS_SHOWATTACHCONTENT) != 0 ;
    }
    
    public boolean isShowAnimation() {
        return (status & STATUS_ANIMATION) != 0 ;
    }
    
    /**
     * 是否拦截
     * @return
     */
    public boolean isIntercept() {
        return status != 0 ;
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return isIntercept() ;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every intercepted event (down, move or up) calls closeAttachContent, so one gesture can
		// call it several times. The context must implement onTouchListener for the cast.
		if (isIntercept()) {
			onTouchListener listener = (onTouchListener) getContext() ;
			if (listener != null) {
				listener.closeAttachContent();
			}
			return true ;
		}
		return super.onTouchEvent(event);
	}


	public interface onTouchListener {
		public void closeAttachContent() ;
	}
	
	
}
