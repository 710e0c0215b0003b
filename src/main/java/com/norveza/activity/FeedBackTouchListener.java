package com.norveza.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.norveza.cont3.R;

/**
 * Lets the feedback edit box scroll inside its parent.
 */
final class FeedBackTouchListener implements OnTouchListener {
	
	/** The activity. */
	final FeedBackActivity activity;

	/**
	 * Instantiates a new feed back touch listener.
	 *
	 * @param feedBackActivity the feed back activity
	 */
	FeedBackTouchListener(final FeedBackActivity feedBackActivity) {
		this.activity = feedBackActivity;
	}

	
	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		  switch( v.getId( ) ) {
	         case R.id.feedback_content_edit://反馈内容
	             // While the feedback box is touched, its parent may not intercept, so the box can
	             // scroll its own text.
	             v.getParent( ).requestDisallowInterceptTouchEvent( true );
	             switch ( event.getAction( )&MotionEvent.ACTION_MASK) {
	                case MotionEvent.ACTION_UP:
	                    // Lifting the finger hands interception back to the parent. Returning
	                    // false still lets the box handle the touch.
	                    v.getParent( ).requestDisallowInterceptTouchEvent( false );
	                    break;
	             }
	             break;
	      }
		return false;
	}

}
