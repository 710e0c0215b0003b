/*
 * Shows a frame animation as its background and runs it only while its window is visible.
 */
package com.norveza.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.norveza.cont3.R;

/**
 * 
 * @Description 缓冲等待view
 *
 */ 
public class BookContentWaitingView extends View{

	private AnimationDrawable frameAnimation;
	
	public BookContentWaitingView(Context context) {
		this(context, null);
	}

	public BookContentWaitingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	@SuppressWarnings("deprecation")
    public BookContentWaitingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setBackgroundResource(R.anim.frame_waiting);
	    // The background set from the frame resource is cast to AnimationDrawable, so that
	    // resource must be an animation list.
	    frameAnimation = (AnimationDrawable) getBackground();
    }

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// Follows window visibility, not this view's own, so hiding only this view does not stop
		// the animation.
		if(frameAnimation != null){
			if(visibility == View.VISIBLE){
				frameAnimation.start();
			}else{
				frameAnimation.stop();
			}
		}
		super.onWindowVisibilityChanged(visibility);
	}
	
	
	
}
