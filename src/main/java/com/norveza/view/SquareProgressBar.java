/*
 * A ProgressBar that draws a base drawable under the normal progress and slides a marker drawable
 * along with the current progress. Both drawables come from the "square" styleable. Their bounds
 * are set in onLayout and used in onDraw, so nothing extra is drawn unless both were supplied.
 */
package com.norveza.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.norveza.controller.R;

public class SquareProgressBar extends ProgressBar {
	
	/**
	 * 此处定义布局中的topDrawable 和 bottomDrawable
	 * topDrawable：游标
	 * bottomDrawable：进度条底部
	 */
	private Drawable topDrawable, bottomDrawable;
	//游标宽高比例
	private float topDrawableScale = 8.538462f;
	//游标相对进度位置的偏移比例
	private float topDrawableOffset = 0.7297297f;

	public SquareProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 0 is the marker (top) and index 1 the base (bottom) drawable.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.square, 0, 0);
		topDrawable = a.getDrawable(0);
		bottomDrawable = a.getDrawable(1);
        a.recycle();
	}
	/**
	 * This constructor reads no attributes, so both drawables stay null and the view draws as a
	 * plain ProgressBar.
	 */
	public SquareProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (topDrawable != null && bottomDrawable != null) {
			final int availableHeight = bottom - top;
			// The marker width is its height times the ratio; a 26 px tall view gives a 222 px
			// wide marker.
			topDrawable.setBounds(0, 0, (int) (topDrawableScale * availableHeight), availableHeight);
			bottomDrawable.setBounds(0, 0, right - left, availableHeight - getPaddingTop() - getPaddingBottom());
		}
		super.onLayout(changed, left, top, right, bottom);
	}
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		final int mWidth = getWidth();
		//keep progress mask out of padding
		if (mWidth > 0 && bottomDrawable != null) {
			canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop());
			bottomDrawable.draw(canvas);
			canvas.restore();
		}
		super.onDraw(canvas);
		if (mWidth > 0 && topDrawable != null) {
			final float scale = 1.0f * getProgress() / getMax();
			// For example, width 400 at progress 50 of 100 with a 222 px marker gives 200 −
			// 0.7297297·222 = 38.
			final int curLeft = (int)(mWidth * scale - topDrawableOffset * topDrawable.getBounds().right);
			canvas.save();
			canvas.translate(curLeft, 0);
			topDrawable.draw(canvas);
			canvas.restore();

		}
	}

	@Override
	public void invalidateDrawable(Drawable dr) {
		// Any drawable change redraws the whole view, whichever drawable it comes from.
		invalidate();
	}
}
