/*
 * Places its two children side by side and shows one of them by scrolling: scrollX 0 shows the
 * function bar, and scrollX equal to the bar's width shows the panel. The panel's
 * showAttachContent flag holds the open state, and its showAnimation flag marks a running slide.
 * smoothScrollTo sets them, computeScroll clears them when the Scroller finishes, and resetScroLLX
 * or closeFunc settle them at once.
 */
package com.norveza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 阅读页的横向容器：子视图0为侧边功能栏（BookContentFuncs），子视图1为阅读面板（BookContentPanel）。
 * 打开时滑到功能栏，面板露出右侧一条；关闭时只显示面板。
 */
public class AutoScrollView extends ViewGroup {

	private Scroller scroller;
	private int viewWidth;
	/** 打开功能栏时面板露出的宽度 */
	private int sideMargin;
	private boolean isOpening;

	public AutoScrollView(Context context) {
		this(context, null);
	}

	public AutoScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		sideMargin = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * @param index 0 功能栏，1 阅读面板
	 */
	public int getChildWidth(int index) {
		// Before the first measure viewWidth is 0, so the screen width stands in. E.g. width 1080
		// at density 3 gives sideMargin 180, a bar 900 wide and a panel 1080 wide.
		int width = viewWidth > 0 ? viewWidth : getResources().getDisplayMetrics().widthPixels;
		return index == 0 ? width - sideMargin : width;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getChildWidth(i), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(viewWidth, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, 0, left + child.getMeasuredWidth(), b - t);
			left += child.getMeasuredWidth();
		}
		// Snaps to the stored state after each layout, such as after rotation, unless a slide is
		// still running.
		if (scroller.isFinished()) {
			resetScroLLX();
		}
	}

	private BookContentPanel getPanel() {
		return (BookContentPanel) getChildAt(1);
	}

	private BookContentFuncs getFuncs() {
		return (BookContentFuncs) getChildAt(0);
	}

	/**
	 * 按当前状态摆正滚动位置（如屏幕方向改变后）
	 */
	public void resetScroLLX() {
		// A slide cut short is settled as if it had reached its target, isOpening.
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
			getPanel().setShowAttachContent(isOpening);
			getPanel().setShowAnimation(false);
		}
		scrollTo(getPanel().isShowAttachContent() ? 0 : getChildWidth(0), 0);
	}

	/**
	 * 滑动打开或关闭功能栏；滑动期间面板拦截触摸
	 */
	public void smoothScrollTo(boolean isOpen) {
		BookContentPanel panel = getPanel();
		// A second call during a slide is dropped rather than reversing it.
		if (panel.isShowAnimation()) {
			return;
		}
		if (isOpen) {
			getFuncs().beforeOpen();
		} else {
			getFuncs().beforeClose();
		}
		isOpening = isOpen;
		panel.setShowAnimation(true);
		int target = isOpen ? 0 : getChildWidth(0);
		scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 300);
		postInvalidate();
	}

	/**
	 * 立即关闭功能栏
	 */
	public void closeFunc() {
		scroller.abortAnimation();
		getFuncs().beforeClose();
		getPanel().setShowAttachContent(false);
		getPanel().setShowAnimation(false);
		scrollTo(getChildWidth(0), 0);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			if (scroller.isFinished()) {
				getPanel().setShowAttachContent(isOpening);
				getPanel().setShowAnimation(false);
			}
			postInvalidate();
		}
	}
}
