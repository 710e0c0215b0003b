/*
 * Draws a translucent guide over the reading screen and hides itself on any click. Divider lines
 * split the view into a previous-page area, a central menu box and a next-page area, each with a
 * centered label. The layout uses fixed width and height fractions picked by orientation and
 * mirrored by isLeftMode; both are set through setters and read only in onDraw. getViewHeight
 * shrinks the drawing band in non-portrait mode, and onDraw centers that band. setVisibility can
 * also add or clear the host window's fullscreen flag.
 */
package com.norveza.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

/**
 * 
 * @Description 阅读导航页
 * 
 */
public class BookContentHelpView extends View {

	/**
	 * Compared only against ORIENTATION_PORTRAIT; landscape or any other value takes the default
	 * drawing branch and the shrinking rule in getViewHeight.
	 */
	private int orientation = Configuration.ORIENTATION_PORTRAIT;// 1 竖屏，2
																	// 横屏

	private float verticalMinX = 2 / 7F;// 竖屏 垂直分割线X坐标
	/**
	 * With verticalMinX, these are fractions of the width and of the drawing height for portrait:
	 * a 700x800 area puts the dividers at x 200 and 500 and at y 300 and 500.
	 */
	private float verticalMaxX = 5 / 7F;// 竖屏 垂直分割线X坐标
	private float verticalMinY = 3 / 8F;// 竖屏 水平分割线Y坐标
	private float verticalMaxY = 5 / 8F;// 竖屏 水平分割线Y坐标

	/**
	 * Landscape dividers cut width and drawing height into equal thirds.
	 */
	private float horizontalMinX = 1 / 3F;// 横屏 垂直分割线X坐标
	private float horizontalMaxX = 2 / 3F;// 横屏 垂直分割线X坐标
	private float horizontalMinY = 1 / 3F;// 横屏 水平分割线Y坐标
	private float horizontalMaxY = 2 / 3F;// 横屏 水平分割线Y坐标
	/**
	 * Swaps which side the previous-page and next-page areas take; false by default.
	 */
	private boolean isLeftMode;
	private Paint paint;
	/**
	 * Set by setFullScreenOnVisible and reset the first time the view becomes non-visible.
	 */
	private boolean isSetFullScreen;

	public BookContentHelpView(Context context) {
		this(context, null);
	}

	public BookContentHelpView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The one Paint is reused by every onDraw, which changes its color, style, size and boldness
	 * step by step; stroke width 0 draws hairlines.
	 */
	public BookContentHelpView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Align.CENTER);
		paint.setStrokeWidth(0);
		setBackgroundColor(0xe5110f08);
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes through the overridden setVisibility, so a pending fullscreen flag is
				// cleared when the guide is dismissed.
				setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 获取实际width
	 */
	public int getViewWidth() {
		return getWidth();
	}

	/**
	 * 获取实际height，非竖屏且高大于宽时按宽高比缩小
	 */
	public int getViewHeight() {
		// Portrait uses the full height. Otherwise a view taller than wide gets width*width/height
		// in integer math: width 600 and height 1000 give 360000/1000 = 360. A wider view keeps
		// its height.
		return orientation == Configuration.ORIENTATION_PORTRAIT ? getHeight()
				: getHeight() > getWidth() ? getWidth() * getWidth()
						/ getHeight() : getHeight();
	}

	/**
	 * 
	 * @param isLeftMode
	 *            true为左手模式，反之右
	 */
	public void setLeftMode(boolean isLeftMode) {
		// Does not invalidate, so the change shows only on the next draw.
		this.isLeftMode = isLeftMode;
	}

	/**
	 * 
	 * @param orientation
	 *            1 portrait,2 landscape
	 */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
		postInvalidate();
	}

	public int getOrientation() {
		return orientation;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Resources are needed only to turn sp sizes into pixels; the system resources are used
		// when there is no context.
		Context c = getContext();
		Resources r;
		if (c == null) {
			r = Resources.getSystem();
		} else {
			r = c.getResources();
		}

		// For a shrunk band, e.g. height 1000 and band 360, the canvas shifts down 320 and a black
		// frame marks the band. The style is then set back to FILL because the Paint keeps it
		// across draws.
		if (getViewHeight() < getHeight()) {
			canvas.translate(0, (getHeight() - getViewHeight()) / 2);
			paint.setColor(0xff000000);
			paint.setStyle(Style.STROKE);
			canvas.drawRect(0, 0, getWidth(), getViewHeight(), paint);
			paint.setStyle(Style.FILL);
			// Labels are 14sp inside a shrunk band and 28sp otherwise.
			paint.setTextSize(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_SP, 14, r.getDisplayMetrics()));
		} else {
			paint.setTextSize(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_SP, 28, r.getDisplayMetrics()));
		}

		switch (orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			// Left-handed portrait lines leave three areas: a reverse L at the top right for
			// previous page, the center box for menu, and an L made of the left strip plus the
			// bottom band for next page.
			if (isLeftMode) {
				paint.setFakeBoldText(false);
				paint.setColor(0xff636363);
				// Each divider is drawn twice, first in a darker gray moved 1 pixel down or right,
				// then in a lighter gray at the exact spot, so every line here has a twin in the
				// next group.
				canvas.drawLine(verticalMinX * getWidth(), verticalMinY
						* getViewHeight() + 1, verticalMaxX * getWidth(),
						verticalMinY * getViewHeight() + 1, paint);
				canvas.drawLine(verticalMinX * getWidth(), verticalMaxY
						* getViewHeight() + 1, getWidth(), verticalMaxY
						* getViewHeight() + 1, paint);
				canvas.drawLine(verticalMinX * getWidth() + 1, 0,
						verticalMinX * getWidth() + 1, verticalMaxY
								* getViewHeight(), paint);
				canvas.drawLine(verticalMaxX * getWidth() + 1, verticalMinY
						* getViewHeight(), verticalMaxX * getWidth() + 1,
						verticalMaxY * getViewHeight(), paint);

				paint.setColor(0xff747373);
				canvas.drawLine(verticalMinX * getWidth(), verticalMinY
						* getViewHeight(), verticalMaxX * getWidth(),
						verticalMinY * getViewHeight(), paint);
				canvas.drawLine(verticalMinX * getWidth(), verticalMaxY
						* getViewHeight(), getWidth(), verticalMaxY
						* getViewHeight(), paint);
				canvas.drawLine(verticalMinX * getWidth(), 0, verticalMinX
						* getWidth(), verticalMaxY * getViewHeight(), paint);
				canvas.drawLine(verticalMaxX * getWidth(), verticalMinY
						* getViewHeight(), verticalMaxX * getWidth(),
						verticalMaxY * getViewHeight(), paint);

				paint.setColor(0xaadddbdc);
				paint.setFakeBoldText(true);
				// drawText puts the baseline at y, so adding a third of the text size roughly
				// centers the label on its point. With 700x800, previous page lands at x
				// (700-200)/2+200 = 450 and y 150.
				canvas.drawText("上一页",
						(getWidth() - verticalMinX * getWidth()) / 2f + verticalMinX
								* getWidth(), verticalMinY * getViewHeight()
								/ 2f + paint.getTextSize() / 3f, paint);
				canvas.drawText("菜单", getWidth() / 2, getViewHeight() / 2
						+ paint.getTextSize() / 3f, paint);
				// Centered on the 0..maxX span and halfway through the band below maxY.
				canvas.drawText(
						"下一页",
						verticalMaxX * getWidth() / 2f,
						(getViewHeight() - verticalMaxY * getViewHeight()) / 2f + verticalMaxY
								* getViewHeight() + paint.getTextSize() / 3f,
						paint);
			} else {
				// Right-handed portrait mirrors the left layout: the bottom line runs from the
				// left edge to maxX and the maxX vertical reaches the top. Previous page then
				// takes the top-left L and next page the bottom-right L.
				paint.setFakeBoldText(false);
				paint.setColor(0xff636363);
				canvas.drawLine(verticalMinX * getWidth(), verticalMinY
						* getViewHeight() + 1, verticalMaxX * getWidth(),
						verticalMinY * getViewHeight() + 1, paint);
				canvas.drawLine(0, verticalMaxY * getViewHeight() + 1,
						verticalMaxX * getWidth(), verticalMaxY
								* getViewHeight() + 1, paint);
				canvas.drawLine(verticalMinX * getWidth() + 1,
						verticalMinY * getViewHeight(), verticalMinX
								* getWidth() + 1,
						verticalMaxY * getViewHeight(), paint);
				canvas.drawLine(verticalMaxX * getWidth() + 1, 0,
						verticalMaxX * getWidth() + 1, verticalMaxY
								* getViewHeight(), paint);
				paint.setColor(0xff747373);
				canvas.drawLine(verticalMinX * getWidth(), verticalMinY
						* getViewHeight(), verticalMaxX * getWidth(),
						verticalMinY * getViewHeight(), paint);
				canvas.drawLine(0, verticalMaxY * getViewHeight(),
						verticalMaxX * getWidth(), verticalMaxY
								* getViewHeight(), paint);
				canvas.drawLine(verticalMinX * getWidth(), verticalMinY
						* getViewHeight(), verticalMinX * getWidth(),
						verticalMaxY * getViewHeight(), paint);
				canvas.drawLine(verticalMaxX * getWidth(), 0, verticalMaxX
						* getWidth(), verticalMaxY * getViewHeight(), paint);

				paint.setColor(0xaadddbdc);
				paint.setFakeBoldText(true);
				canvas.drawText(
						"上一页",
						verticalMaxX * getWidth() / 2f,
						verticalMinY * getViewHeight() / 2f + paint.getTextSize()
								/ 3f, paint);
				canvas.drawText("菜单", getWidth() / 2, getViewHeight() / 2
						+ paint.getTextSize() / 3f, paint);
				canvas.drawText(
						"下一页",
						(getWidth() - verticalMinX * getWidth()) / 2f + verticalMinX
								* getWidth(),
						(getViewHeight() - verticalMaxY * getViewHeight()) / 2f + verticalMaxY
								* getViewHeight() + paint.getTextSize() / 3f,
						paint);
			}
			break;

		default:
			// Landscape keeps the same line shapes on the thirds grid but puts the side labels at
			// mid height. In left-handed mode, next page sits in the left third and previous page
			// in the right third, e.g. x 150 and 750 for width 900.
			if (isLeftMode) {
				paint.setFakeBoldText(false);
				paint.setColor(0xff636363);
				canvas.drawLine(horizontalMinX * getWidth(), horizontalMinY
						* getViewHeight() + 1, horizontalMaxX * getWidth(),
						horizontalMinY * getViewHeight() + 1, paint);
				canvas.drawLine(horizontalMinX * getWidth(), horizontalMaxY
						* getViewHeight() + 1, getWidth(), horizontalMaxY
						* getViewHeight() + 1, paint);
				canvas.drawLine(horizontalMinX * getWidth() + 1, 0,
						horizontalMinX * getWidth() + 1, horizontalMaxY
								* getViewHeight(), paint);
				canvas.drawLine(horizontalMaxX * getWidth() + 1, horizontalMinY
						* getViewHeight(), horizontalMaxX * getWidth() + 1,
						horizontalMaxY * getViewHeight(), paint);

				paint.setColor(0xff747373);
				canvas.drawLine(horizontalMinX * getWidth(), horizontalMinY
						* getViewHeight(), horizontalMaxX * getWidth(),
						horizontalMinY * getViewHeight(), paint);
				canvas.drawLine(horizontalMinX * getWidth(), horizontalMaxY
						* getViewHeight(), getWidth(), horizontalMaxY
						* getViewHeight(), paint);
				canvas.drawLine(horizontalMinX * getWidth(), 0,
						horizontalMinX * getWidth(),
						horizontalMaxY * getViewHeight(), paint);
				canvas.drawLine(horizontalMaxX * getWidth(), horizontalMinY
						* getViewHeight(), horizontalMaxX * getWidth(),
						horizontalMaxY * getViewHeight(), paint);

				paint.setColor(0xaadddbdc);
				paint.setFakeBoldText(true);
				canvas.drawText("下一页", horizontalMinX * getWidth() / 2f,
						getViewHeight() / 2 + paint.getTextSize() / 3f, paint);
				canvas.drawText("菜单", getWidth() / 2, getViewHeight() / 2
						+ paint.getTextSize() / 3f, paint);
				canvas.drawText(
						"上一页",
						(getWidth() - horizontalMaxX * getWidth()) / 2f + horizontalMaxX
								* getWidth(), getViewHeight() / 2
								+ paint.getTextSize() / 3f, paint);
			} else {
				// Right-handed landscape puts previous page in the left third and next page in the
				// right third.
				paint.setFakeBoldText(false);
				paint.setColor(0xff636363);
				canvas.drawLine(horizontalMinX * getWidth(), horizontalMinY
						* getViewHeight() + 1, horizontalMaxX * getWidth(),
						horizontalMinY * getViewHeight() + 1, paint);
				canvas.drawLine(0, horizontalMaxY * getViewHeight() + 1,
						horizontalMaxX * getWidth(), horizontalMaxY
								* getViewHeight() + 1, paint);
				canvas.drawLine(horizontalMinX * getWidth() + 1,
						horizontalMinY * getViewHeight(), horizontalMinX
								* getWidth() + 1,
						horizontalMaxY * getViewHeight(), paint);
				canvas.drawLine(horizontalMaxX * getWidth() + 1, 0,
						horizontalMaxX * getWidth() + 1, horizontalMaxY
								* getViewHeight(), paint);
				paint.setColor(0xff747373);
				canvas.drawLine(horizontalMinX * getWidth(), horizontalMinY
						* getViewHeight(), horizontalMaxX * getWidth(),
						horizontalMinY * getViewHeight(), paint);
				canvas.drawLine(0, horizontalMaxY * getViewHeight(),
						horizontalMaxX * getWidth(), horizontalMaxY
								* getViewHeight(), paint);
				canvas.drawLine(horizontalMinX * getWidth(), horizontalMinY
						* getViewHeight(), horizontalMinX * getWidth(),
						horizontalMaxY * getViewHeight(), paint);
				canvas.drawLine(horizontalMaxX * getWidth(), 0, horizontalMaxX
						* getWidth(), horizontalMaxY * getViewHeight(), paint);

				paint.setColor(0xaadddbdc);
				paint.setFakeBoldText(true);
				canvas.drawText("上一页", horizontalMinX * getWidth() / 2f,
						getViewHeight() / 2 + paint.getTextSize() / 3f, paint);
				canvas.drawText("菜单", getWidth() / 2, getViewHeight() / 2
						+ paint.getTextSize() / 3f, paint);
				canvas.drawText(
						"下一页",
						(getWidth() - horizontalMaxX * getWidth()) / 2f + horizontalMaxX
								* getWidth(), getViewHeight() / 2
								+ paint.getTextSize() / 3f, paint);
			}
			break;
		}

	}

	/**
	 * Arms the toggle: the next visible state adds FLAG_FULLSCREEN to the host window, and the
	 * next non-visible state clears it and disarms.
	 */
	public void setFullScreenOnVisible() {
		isSetFullScreen = true;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (isSetFullScreen) {
			if (visibility == View.VISIBLE) {
				((Activity) getContext()).getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				((Activity) getContext()).getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				isSetFullScreen = false;
			}
		}
	}
}
