/*
 * Lays out a sequence of tag views supplied one at a time by a TagCtrolInterface, placing them
 * left to right and wrapping into rows. It can also pin one extra view, fetched with position -1,
 * at the right end of the last row. onMeasure sizes every child at its natural size. onLayout then
 * asks the interface for views by increasing position until it returns null or the space runs out.
 * Row spacing is stretched at layout time so that whole rows spread over the height, and the
 * result is kept in MROW_SPACE.
 */
package com.norveza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norveza.common.Util;
import com.sq.sdk.log.Log4an;

public class SearchTagViewGroup extends ViewGroup {
	private final int MLEFT_SPACE;
	private final int MRIGHT_SPACE;
	private final int MTOP_SPACE;
	private final int MROW_SPACE_MIN;
	/**
	 * The only spacing value that can change: it starts at the minimum and is recomputed on every
	 * layout that gets past the early returns.
	 */
	private int MROW_SPACE;
	private final int MCOLS_SPACE;

	private TagCtrolInterface ctrolInterface;


	public SearchTagViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		MLEFT_SPACE = Util.dip2px(context, 10);
		MRIGHT_SPACE = Util.dip2px(context, 10);
		MTOP_SPACE = Util.dip2px(context, 8);
		MROW_SPACE_MIN = Util.dip2px(context, 10);
		MROW_SPACE = MROW_SPACE_MIN;
		MCOLS_SPACE = Util.dip2px(context, 10);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// A measure spec of 0 is UNSPECIFIED with size 0, so each child reports its natural,
			// unconstrained size.
			child.measure(0, 0);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * <b>功能：</b>重新排列进入的控件<br>
	 */
	@Override
	protected void onLayout(boolean arg0, int left, int top, int right,
			int bottom) {

		if (ctrolInterface != null) {
			int count = getChildCount();
			// Layout only proceeds while the group holds no children; the views from the interface
			// are positioned with layout() calls and are never added here.
			if (count > 0) {
				return;
			}
			int lengthX = 0;
			int lengthY = 0;

			int row = 0;

			int hight = getHeight();
			int width = getWidth();

			View randomBT = ctrolInterface.onGetView(-1);
			if (randomBT != null) {
				Log4an.i("SearchTagViewGroup", "onLayout  arg0 = " + arg0
						+ "__left = " + left + "__top = " + top + "__right = "
						+ right + "__bottom = " + bottom + " || width="
						+ width + ",,hight=" + hight);
				randomBT.measure(0, 0);
				int btHeight = randomBT.getMeasuredHeight();
				int btWidth = randomBT.getMeasuredWidth();

				// rowCount holds the leftover pixels, not a count. For example, a height of 300,
				// top space 8, min 10 and btHeight 40 give 292 % 50 = 42, and 292 / 50 = 5 rows,
				// so 42 / 5 = 8 and MROW_SPACE = 18.
				int rowCount = (bottom - top - MTOP_SPACE)
						% (MROW_SPACE_MIN + btHeight);
				try {
					// When less than one row fits, the inner division is by zero; the
					// ArithmeticException is caught and the minimum spacing is kept.
					MROW_SPACE = MROW_SPACE_MIN
							+ rowCount
							/ ((bottom - top - MTOP_SPACE) / (MROW_SPACE_MIN + btHeight));
				} catch (Exception e) {
					MROW_SPACE = MROW_SPACE_MIN;
				}

				Log4an.i("SearchTagViewGroup", "onLayout  textSize"
						+ ((TextView) randomBT).getTextSize() + "  btHeight = "
						+ btHeight + "  btWidth = " + btWidth + "  count= "
						+ count);

				// lengthX tracks the right edge of the last placed tag and lengthY the bottom of
				// its row; both start at 0 so the loop runs at least once.
				for (int i = 0; lengthY <= hight && lengthX <= width; i++) {
					View child = ctrolInterface.onGetView(i);
					if(child == null)
					{
						Log4an.e("SearchTagViewGroup", "child = null return");
						break;
					}
					child.measure(0, 0);
					int cWidth = child.getMeasuredWidth();
					int cHeight = child.getMeasuredHeight();

					// The extra view goes in when another row would overflow the height, it fits
					// before the right margin, and this tag plus it would not both fit. Its bottom
					// is aligned with the current row at lengthY, and no further tags are placed.
					if (lengthY + MROW_SPACE + btHeight > hight
							&& lengthX + MCOLS_SPACE + btWidth + MRIGHT_SPACE < width
							&&(lengthX + cWidth + btWidth + MCOLS_SPACE * 2 + MRIGHT_SPACE >= width)) {
						randomBT.layout(width-MRIGHT_SPACE-btWidth, lengthY -  btHeight,
								width-MRIGHT_SPACE, lengthY);
						break;
					} else {
						// Only the very first tag uses the left margin; later tags use the
						// column gap.
						if (i == 0) {
							lengthX += cWidth + MLEFT_SPACE;
						} else {
							lengthX += cWidth + MCOLS_SPACE;
						}

						// The row bottom is computed from the current tag's height, so every row
						// is assumed to be as tall as this tag.
						lengthY = row * (MROW_SPACE + cHeight) + MTOP_SPACE
								+ cHeight;

						// On overflow the tag starts a new row at the left margin instead of the
						// column gap.
						if (lengthX > right - left - MRIGHT_SPACE) {
							lengthX = cWidth + MLEFT_SPACE;
							row++;
							
							lengthY = row * (MROW_SPACE + cHeight)
									+ MTOP_SPACE + cHeight;
						}
						// The check runs before layout(), so a tag that would end past the bounds
						// is never positioned.
						if (lengthY > hight || lengthX > width) {
							Log4an.e("out of size --> break", "cWidth="+ cWidth 
									+ "::::start_x = " + (lengthX - cWidth)
									+ ", start_y = " + (lengthY - cHeight)
									+ ", end_x = " + lengthX + ", end_y = "
									+ lengthY);
							break;
						}

						child.layout(lengthX - cWidth, lengthY - cHeight,
								lengthX, lengthY);
					}

				}
			}
		}

	}

	public void setTagInterface(TagCtrolInterface tagInterface) {
		this.ctrolInterface = tagInterface;
	}

	public interface TagCtrolInterface {
		public View onGetView(int postion);
	}

}
