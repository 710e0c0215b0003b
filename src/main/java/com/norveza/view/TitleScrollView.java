/*
 * A ScrollView that keeps a snapshot of a section title pinned at its top while that title is
 * scrolled past. Titles are looked up once from the ids given to setTitleIds. On each
 * computeScroll, every title's window position is compared with the scroll view's top edge. The
 * snapshot is drawn by MyView inside a PopupWindow placed over the top of the view. When the next
 * title approaches, it is drawn under the pinned one and both slide up together.
 */
package com.norveza.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ScrollView;

public class TitleScrollView extends ScrollView{

	
	public TitleScrollView(Context context) {
		super(context);
	}
	
	public TitleScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TitleScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private int[] titleId;
	private PopupWindow pw;
	private MyView showView;
	private View[] titleView;
	private int[] svLocation;
	
	public void setTitleIds(int[] titles){
		this.titleId = titles;
	}
	
	@Override
	public void computeScroll() {
		super.computeScroll();
		if(titleId == null || titleId.length == 0) return;
		// Views are looked up only on the first scroll after ids are set, and each one's drawing
		// cache is enabled for snapshots.
		if(titleView == null){
			titleView = new View[titleId.length];
			for (int i = 0; i < titleId.length; i++) {
				titleView[i] = findViewById(titleId[i]);
				titleView[i].setDrawingCacheEnabled(true);
			}
		}
		if(titleView != null && titleView.length > 0){
			// The scroll view's window position is captured once and reused afterwards.
			if(svLocation == null){
				svLocation = new int[2];
				getLocationInWindow(svLocation);
			}
			for (int i = 0; i < titleView.length; i++) {
				int [] location = new int[2];
				titleView[i].getLocationInWindow(location);
				if(pw == null){
					showView = new MyView(getContext());
					pw = new PopupWindow(showView, getWidth(), getHeight());
					pw.setAnimationStyle(0);
				}
				// A title whose top has reached the top padding edge, and that still ends below
				// the window top, becomes the pinned header. With several titles past the edge,
				// the last one in the array wins.
				if(location[1] <= getPaddingTop()+0+svLocation[1] && location[1]+titleView[i].getHeight()>0){
					showView.setPaddingTop(0);
					Bitmap bmp = titleView[i].getDrawingCache();
					if(bmp.isRecycled()){
						titleView[i].destroyDrawingCache();
						titleView[i].buildDrawingCache();
						bmp = titleView[i].getDrawingCache();
					}
					// The cached bitmap is cleared and redrawn so it reflects the title's current
					// state.
					bmp.eraseColor(Color.TRANSPARENT);
					Canvas canvas = new Canvas(bmp);
					titleView[i].draw(canvas);
					showView.setBitmap(bmp, location[0]);
					pw.setWidth(getWidth());
					// The popup is twice the title height, leaving room to draw the next title
					// beneath the pinned one.
					pw.setHeight(titleView[i].getHeight() * 2);
					// A drop-down normally sits below its anchor; shifting it up by the view
					// height minus padding places it at the view's top.
					pw.showAsDropDown(TitleScrollView.this, svLocation[0], -getHeight()+getPaddingTop());
				}else if(i == 0 && location[1] > getPaddingTop()+svLocation[1] && showView.isShowing()){
					showView.setBitmap(null, 0);
				}else if(i > 0 && showView.isShowing() && location[1] > 0 && location[1] < showView.getHeight()/2 + getPaddingTop()+svLocation[1]){
					// Half the popup height equals one title height. With 40 px titles and the
					// next title 30 px below the edge, top = 30 − 40 = −10, pushing the pinned
					// header up by 10 px.
					int top = location[1] - (getPaddingTop()+svLocation[1]) - showView.getHeight()/2;
					showView.setBottomBitmap(titleView[i].getDrawingCache(), location[0]);
					showView.setPaddingTop(top);
				}
			}
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		// On reattach the popup is shown again if a header was pinned.
		if(pw != null && showView != null && showView.isShowing()){
			pw.showAsDropDown(TitleScrollView.this, svLocation[0], -getHeight()+getPaddingTop());
		}
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		if(pw != null)pw.dismiss();
		super.onDetachedFromWindow();
	}
	
	private class MyView extends View{
		private Bitmap bitmap;
		private Bitmap bottomBitmap;
		private Paint paint;
		private int left;
		private int bottomLeft;
		private int top;
		
		public MyView(Context context) {
			super(context);
			paint = new Paint();
		}
		
		public void setBitmap(Bitmap bitmap , int left){
			this.bitmap = bitmap;
			this.left = left;
			invalidate();
		}
		
		/**
		 * This does not invalidate; the setPaddingTop call that follows triggers the redraw.
		 */
		public void setBottomBitmap(Bitmap bitmap , int left){
			this.bottomBitmap = bitmap;
			this.bottomLeft = left;
		}
		
		/**
		 * Reports whether a header bitmap is set, not whether the popup window itself is showing.
		 */
		public boolean isShowing(){
			return bitmap != null;
		}
		
		public void setPaddingTop(int top){
			this.top = top;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			try {
				if(bitmap != null && paint != null){
					canvas.drawBitmap(bitmap, left, top, paint);
					// The next title is drawn directly under the pinned one only while it is being
					// pushed (top is nonzero).
					if(top != 0 && bottomBitmap != null){
						canvas.drawBitmap(bottomBitmap, bottomLeft, top + bitmap.getHeight(), paint);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
