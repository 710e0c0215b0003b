/*
 * Draws a full background ring and, over it, a progress arc from the top whose sweep is
 * mainProgress percent of a circle, e.g. 25 gives 90 degrees.
 */
package com.norveza.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条，进度0~100
 */
public class CircleProgress extends View {
	private int mainProgress;
	private Paint bgPaint;
	private Paint progressPaint;
	private RectF oval = new RectF();

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		float stroke = 3 * context.getResources().getDisplayMetrics().density;
		bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bgPaint.setStyle(Paint.Style.STROKE);
		bgPaint.setStrokeWidth(stroke);
		bgPaint.setColor(0xffd8d8d8);
		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(stroke);
		progressPaint.setColor(0xff2c9f0e);
	}

	public void setMainProgress(int progress) {
		// Stored as given, without clamping; each change redraws.
		mainProgress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Strokes are centred on the oval, so insetting by half the 3dp stroke keeps the ring
		// inside the padding instead of clipped at the edges.
		float half = progressPaint.getStrokeWidth() / 2;
		oval.set(getPaddingLeft() + half, getPaddingTop() + half,
				getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
		canvas.drawArc(oval, 0, 360, false, bgPaint);
		// 从12点方向顺时针画
		canvas.drawArc(oval, -90, 360f * mainProgress / 100, false, progressPaint);
	}
}
