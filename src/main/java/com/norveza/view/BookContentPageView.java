/*
 * Replays three recorded Pictures and turns touches into page events for OnViewEventListener. A
 * horizontal turn draws cachePicture1 and cachePicture2 side by side, shifted by turnOffset; the
 * finger drives it first through dragTo, then the Scroller takes over through startTurnAnimation
 * and computeScroll. Scroll mode draws cachePicture1 and feeds vertical deltas to onViewScroll,
 * and an idle page draws defaultPagePicture. touchState is set on ACTION_DOWN and advanced on each
 * move to decide what a gesture means, while animType tells computeScroll which animation owns the
 * Scroller. Without a listener, touches and page calls do nothing.
 */
package com.norveza.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * 阅读页视图：画出BookContentPageModel录好的页面，处理点击、拖动翻页、滚屏模式和长按复制。
 * 翻页模式3为滚屏，其余模式左右滑动翻页。
 */
public class BookContentPageView extends View {

	/**
	 * Refreshed from the display metrics in onSizeChanged, so they follow rotation.
	 */
	public int screenWidth;
	public int screenHeight;
	/** 屏幕宽度中本视图占不到的部分 */
	public int sideWidth;

	/**
	 * Created lazily by the getters; this view never records into them and only replays them in
	 * onDraw.
	 */
	private Picture defaultPagePicture;
	private Picture cachePicture1;		//翻页时的前一页，滚屏模式下的画面
	private Picture cachePicture2;		//翻页时的后一页

	private OnViewEventListener onViewEventListener;
	private boolean isViewEnabled = true;
	private boolean isBlockTouch;
	private boolean isClickEventEnabled = true;
	private int pageTurnMode;

	/**
	 * TOUCH_IGNORE swallows the rest of a gesture until UP or CANCEL resets it to TOUCH_NONE.
	 * TOUCH_COPYOUTSIDE is a down outside the copy controls, which ends copy mode on UP.
	 */
	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_DOWN = 1;
	private static final int TOUCH_DRAG = 2;
	private static final int TOUCH_SCROLL = 3;
	private static final int TOUCH_LONGCLICK = 4;
	private static final int TOUCH_HANDLE = 5;
	private static final int TOUCH_COPYMENU = 6;
	private static final int TOUCH_COPYOUTSIDE = 7;
	private static final int TOUCH_IGNORE = 8;
	private int touchState = TOUCH_NONE;
	/**
	 * lastDx keeps the last non-zero horizontal step, so endDrag knows which way the finger was
	 * last moving.
	 */
	private float downX, downY, lastX, lastY, lastDx;
	private int touchSlop;
	private int minFlingVelocity;
	private VelocityTracker velocityTracker;

	/** 3 翻向下一页，4 翻向上一页 */
	private int scrollDirection;
	/** 翻页时两页的位置：0 显示cachePicture1，宽度值显示cachePicture2 */
	private float turnOffset;
	private boolean isTurning;

	private static final int ANIM_NONE = 0;
	private static final int ANIM_TURN = 1;
	private static final int ANIM_SCROLL = 2;
	/**
	 * Tells computeScroll whether the shared Scroller is moving turnOffset (x) or producing scroll
	 * deltas (y).
	 */
	private int animType = ANIM_NONE;
	/**
	 * Previous Scroller y, so only the change since the last frame is passed on; it is reset to 0
	 * whenever an animation starts at y 0.
	 */
	private int lastScrollY;
	private Scroller scroller;

	// 复制控制器
	private static final String[] COPY_MENU = { "复制", "分享", "报错" };
	private boolean isCopyControllerShown;
	private boolean isErrorBtnShown;
	private PointF copyStart = new PointF();
	private PointF copyEnd = new PointF();
	private int whichHandle;
	/**
	 * Offset from the finger to the grabbed handle point, kept so the handle doesn't jump under
	 * the finger.
	 */
	private float handleOffsetX, handleOffsetY;
	/**
	 * Button pressed on DOWN; it only fires if UP lands on the same one.
	 */
	private int copyMenuIndex;
	private RectF copyMenuRect = new RectF();
	private Paint copyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float density;

	/**
	 * Posted on every plain DOWN and removed on a move past slop, on UP, on CANCEL or when the
	 * view is disabled. The TOUCH_DOWN check stops it once the gesture has become something else.
	 */
	private Runnable longClickRunnable = new Runnable() {
		@Override
		public void run() {
			if (touchState == TOUCH_DOWN && onViewEventListener != null) {
				touchState = TOUCH_LONGCLICK;
				onViewEventListener.onViewLongClick(downX, downY);
			}
		}
	};

	public BookContentPageView(Context context) {
		this(context, null);
	}

	public BookContentPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		density = dm.density;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	public void setOnViewEventListener(OnViewEventListener listener) {
		onViewEventListener = listener;
	}

	public Picture getDefaultPagePicture() {
		if (defaultPagePicture == null) {
			defaultPagePicture = new Picture();
		}
		return defaultPagePicture;
	}

	public Picture getCachePicture1() {
		if (cachePicture1 == null) {
			cachePicture1 = new Picture();
		}
		return cachePicture1;
	}

	public Picture getCachePicture2() {
		if (cachePicture2 == null) {
			cachePicture2 = new Picture();
		}
		return cachePicture2;
	}

	public void setViewEnabled(boolean isEnabled) {
		isViewEnabled = isEnabled;
		if (!isEnabled) {
			// 菜单或对话框打开时放弃正在进行的手势
			removeCallbacks(longClickRunnable);
			touchState = TOUCH_NONE;
			// With no animation running, isTurning means a drag was in progress, so it is dropped
			// and the plain page drawn again. A running turn animation is left to finish.
			if (animType == ANIM_NONE && isTurning) {
				isTurning = false;
				invalidate();
			}
		}
	}

	public boolean getViewEnabled() {
		return isViewEnabled;
	}

	/**
	 * 自动翻屏时屏蔽触摸，按下时只回调onViewBlockTouch
	 */
	public void setBlockTouch(boolean isBlock) {
		isBlockTouch = isBlock;
	}

	public void setClickEventEnabled(boolean isEnabled) {
		isClickEventEnabled = isEnabled;
	}

	public void setPageTurnMode(int mode) {
		// Stops any turn or scroll first, so a half-finished turn doesn't carry into the new mode.
		abortAnimation();
		pageTurnMode = mode;
		invalidate();
	}

	public int getPageTurnMode() {
		return pageTurnMode;
	}

	/**
	 * 状态栏高度
	 */
	public int getBarHeight() {
		int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0) {
			return getResources().getDimensionPixelSize(id);
		}
		// If the platform dimension is absent, 25dp is used, e.g. 75 px at density 3.
		return Math.round(25 * density);
	}

	public void abortAnimation() {
		if (animType != ANIM_NONE) {
			scroller.abortAnimation();
			animType = ANIM_NONE;
		}
		if (isTurning) {
			isTurning = false;
			// A drag cut off mid-gesture becomes ignored, so further moves of the same touch don't
			// resume it.
			if (touchState == TOUCH_DRAG) {
				touchState = TOUCH_IGNORE;
			}
			invalidate();
		}
	}

	public void doTurnPrevPage(boolean isInner) {
		if (!isViewEnabled || onViewEventListener == null) {
			return;
		}
		abortAnimation();
		// Scroll mode moves one screen instead of turning; previous scrolls by a positive
		// distance, next by the negative.
		if (pageTurnMode == 3) {
			startScrollAnimation(onViewEventListener.onViewDistanceInScrollMode());
		} else if (!onViewEventListener.onDoTurnPrevPage(isInner)) {
			// The listener returned false, so the page did turn: the view slides from width
			// (cachePicture2) back to 0 (cachePicture1).
			turnOffset = getWidth();
			startTurnAnimation(0);
		}
	}

	public void doTurnNextPage() {
		if (!isViewEnabled || onViewEventListener == null) {
			return;
		}
		abortAnimation();
		if (pageTurnMode == 3) {
			startScrollAnimation(-onViewEventListener.onViewDistanceInScrollMode());
		} else if (!onViewEventListener.onDoTurnNextPage()) {
			// Slides from 0 to width, bringing cachePicture2 in.
			turnOffset = 0;
			startTurnAnimation(getWidth());
		}
	}

	/**
	 * 显示或更新复制控制器：两个选择柄和复制、分享、报错按钮（报错只对在线书显示）
	 */
	public void showOrUpdateCopyController(PointF startPoint, PointF endPoint, boolean isShowErrorBtn) {
		// A null point keeps the previous end, so one handle can be moved alone.
		if (startPoint != null) {
			copyStart.set(startPoint);
		}
		if (endPoint != null) {
			copyEnd.set(endPoint);
		}
		isErrorBtnShown = isShowErrorBtn;
		isCopyControllerShown = true;
		postInvalidate();
	}

	public void dismissCopyController() {
		isCopyControllerShown = false;
		// A gesture already on the controller is ignored from here on, so its UP can't press a
		// button that is gone.
		if (touchState == TOUCH_HANDLE || touchState == TOUCH_COPYMENU || touchState == TOUCH_LONGCLICK) {
			touchState = TOUCH_IGNORE;
		}
		postInvalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// E.g. screen 1080 and view 1020 give 60; it is never negative.
		sideWidth = Math.max(0, screenWidth - w);
		// turnOffset is measured in the old width, so a running turn is stopped before the new
		// size takes effect.
		abortAnimation();
		if (onViewEventListener != null && w > 0 && h > 0) {
			onViewEventListener.onViewSizeChanged();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (isTurning) {
			canvas.save();
			// E.g. width 1080 and turnOffset 300: cachePicture1 spans -300..780, and cachePicture2
			// starts at 780.
			canvas.translate(-turnOffset, 0);
			canvas.drawPicture(getCachePicture1());
			canvas.restore();
			canvas.save();
			canvas.translate(getWidth() - turnOffset, 0);
			canvas.drawPicture(getCachePicture2());
			canvas.restore();
		} else if (pageTurnMode == 3) {
			canvas.drawPicture(getCachePicture1());
		} else {
			canvas.drawPicture(getDefaultPagePicture());
		}
		if (isCopyControllerShown) {
			drawCopyController(canvas);
		}
	}

	@Override
	public void computeScroll() {
		if (animType != ANIM_NONE && scroller.computeScrollOffset()) {
			if (animType == ANIM_TURN) {
				turnOffset = scroller.getCurrX();
			} else if (onViewEventListener != null) {
				int y = scroller.getCurrY();
				// Only the delta since the last frame is sent, so the listener adds up the
				// movement itself.
				onViewEventListener.onViewScroll(y - lastScrollY);
				lastScrollY = y;
			}
			if (scroller.isFinished()) {
				animType = ANIM_NONE;
				// Ending the turn makes onDraw return to defaultPagePicture, or cachePicture1 in
				// scroll mode.
				isTurning = false;
			}
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		float x = event.getX();
		float y = event.getY();
		// Always true, so this view keeps getting the whole gesture even when it ignores it.
		if (!isViewEnabled || onViewEventListener == null) {
			return true;
		}
		if (isBlockTouch) {
			if (action == MotionEvent.ACTION_DOWN) {
				onViewEventListener.onViewBlockTouch();
			}
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			lastDx = 0;
			// While the copy controller is shown, a down only hit-tests it and no long press is
			// scheduled.
			if (isCopyControllerShown) {
				touchState = getCopyControllerTouch(x, y);
				break;
			}
			// A touch stops a running fling, but a turn animation keeps going.
			if (animType == ANIM_SCROLL) {
				scroller.forceFinished(true);
				animType = ANIM_NONE;
			}
			touchState = TOUCH_DOWN;
			postDelayed(longClickRunnable, ViewConfiguration.getLongPressTimeout());
			break;
		case MotionEvent.ACTION_MOVE:
			switch (touchState) {
			case TOUCH_DOWN:
				// E.g. slop 16: a move of 10 px right and 20 px down leaves the slop, vertical
				// wins, and in paged mode the gesture is ignored.
				if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
					removeCallbacks(longClickRunnable);
					if (pageTurnMode == 3) {
						touchState = TOUCH_SCROLL;
						onViewEventListener.onViewScroll(y - lastY);
					} else if (Math.abs(x - downX) >= Math.abs(y - downY)) {
						lastX = x;
						// A finger moving left asks for the next page (3); moving right asks for
						// the previous one (4).
						startDrag(x < downX ? 3 : 4);
					} else {
						touchState = TOUCH_IGNORE;
					}
				}
				break;
			case TOUCH_DRAG:
				dragTo(x);
				break;
			case TOUCH_SCROLL:
				onViewEventListener.onViewScroll(y - lastY);
				break;
			case TOUCH_LONGCLICK:
				if (isCopyControllerShown) {
					onViewEventListener.onViewInLongClickTouching(downX, downY, x, y, 0);
				}
				break;
			case TOUCH_HANDLE:
				// whichHandle 1 moves the start and keeps the end, 2 the reverse; the grab offset
				// keeps the handle where it was relative to the finger.
				if (whichHandle == 1) {
					onViewEventListener.onViewInLongClickTouching(x + handleOffsetX, y + handleOffsetY, copyEnd.x, copyEnd.y, 1);
				} else {
					onViewEventListener.onViewInLongClickTouching(copyStart.x, copyStart.y, x + handleOffsetX, y + handleOffsetY, 2);
				}
				break;
			}
			// Equal x is skipped, so a final motionless event doesn't wipe out the direction
			// endDrag needs.
			if (x != lastX) {
				lastDx = x - lastX;
			}
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
			removeCallbacks(longClickRunnable);
			switch (touchState) {
			case TOUCH_DOWN:
				doClick(x, y);
				break;
			case TOUCH_DRAG:
				endDrag(false);
				break;
			case TOUCH_SCROLL:
				// 1000 gives pixels per second, the same unit as minFlingVelocity.
				velocityTracker.computeCurrentVelocity(1000);
				int velocityY = (int) velocityTracker.getYVelocity();
				if (Math.abs(velocityY) > minFlingVelocity) {
					animType = ANIM_SCROLL;
					lastScrollY = 0;
					// The fling starts at y 0 with near-unbounded limits; only deltas are passed
					// on, so real bounds are up to the listener.
					scroller.fling(0, 0, 0, velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
					postInvalidate();
				}
				break;
			case TOUCH_COPYMENU:
				// E.g. a press that goes down on the first button and lifts on the second does
				// nothing.
				if (copyMenuRect.contains(x, y) && getCopyMenuIndex(x) == copyMenuIndex) {
					onViewEventListener.onViewCopyModeClicked(copyMenuIndex);
					onViewEventListener.onViewCopyModeCompleted();
				}
				break;
			case TOUCH_COPYOUTSIDE:
				onViewEventListener.onViewCopyModeCompleted();
				break;
			}
			touchState = TOUCH_NONE;
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(longClickRunnable);
			// A cancelled drag always returns to the page it started from.
			if (touchState == TOUCH_DRAG) {
				endDrag(true);
			}
			touchState = TOUCH_NONE;
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}

	/**
	 * 屏幕按3x3分区，从左上起逐行编号0-8，4为中间
	 */
	private void doClick(float x, float y) {
		// E.g. width 1080 and x 900: 900*3/1080 = 2.5, so column 2. The clamps keep a touch on the
		// very edge in range.
		int col = Math.min(2, Math.max(0, (int) (x * 3 / getWidth())));
		int row = Math.min(2, Math.max(0, (int) (y * 3 / getHeight())));
		int where = row * 3 + col;
		if (!isClickEventEnabled && where != 4) {
			return;
		}
		abortAnimation();
		int result = onViewEventListener.onViewClick(where);
		// Only a result of 3 or 4, meaning the tap turned the page, starts a turn animation.
		if (pageTurnMode != 3) {
			if (result == 3) {
				turnOffset = 0;
				startTurnAnimation(getWidth());
			} else if (result == 4) {
				turnOffset = getWidth();
				startTurnAnimation(0);
			}
		}
	}

	private void startDrag(int direction) {
		abortAnimation();
		// 回调已翻页时返回false，未能翻页（到头）时返回true
		if (onViewEventListener.onViewTouchStart(direction)) {
			touchState = TOUCH_IGNORE;
			return;
		}
		touchState = TOUCH_DRAG;
		scrollDirection = direction;
		isTurning = true;
		// Draws the first frame at once from the move that crossed the slop.
		dragTo(lastX);
	}

	private void dragTo(float x) {
		float distance = x - downX;
		int width = getWidth();
		// Direction 3: dragging left by 300 gives 300, clamped to 0..width. Direction 4: dragging
		// right by 300 at width 1080 gives 780, moving from width toward 0.
		if (scrollDirection == 3) {
			turnOffset = Math.min(width, Math.max(0, -distance));
		} else {
			turnOffset = width - Math.min(width, Math.max(0, distance));
		}
		invalidate();
	}

	/**
	 * 手指离开：最后一次移动与翻页方向相反时退回原页
	 */
	private void endDrag(boolean isCancel) {
		// E.g. direction 3 with a last step of +5 (finger now moving right) goes back.
		boolean isBack = isCancel || (scrollDirection == 3 ? lastDx > 0 : lastDx < 0);
		onViewEventListener.onViewTouchEnd(scrollDirection, isBack);
		// Next ends at width (cachePicture2) and previous at 0 (cachePicture1); going back picks
		// the other end. The listener is told before the animation starts.
		startTurnAnimation((scrollDirection == 3) != isBack ? getWidth() : 0);
	}

	private void startTurnAnimation(int target) {
		int width = Math.max(1, getWidth());
		int distance = target - Math.round(turnOffset);
		isTurning = true;
		animType = ANIM_TURN;
		// A full width takes 400 ms and the time scales with distance, e.g. 780 of 1080 px takes
		// 288 ms. The width floor of 1 and the duration floor of 1 ms cover a view not yet laid
		// out.
		scroller.startScroll(Math.round(turnOffset), 0, distance, 0, Math.max(1, 400 * Math.abs(distance) / width));
		postInvalidate();
	}

	private void startScrollAnimation(int distance) {
		animType = ANIM_SCROLL;
		lastScrollY = 0;
		// A fixed 400 ms whatever the distance; the deltas reach the listener through
		// computeScroll.
		scroller.startScroll(0, 0, 0, distance, 400);
		postInvalidate();
	}

	private int getCopyControllerTouch(float x, float y) {
		layoutCopyMenu();
		if (copyMenuRect.contains(x, y)) {
			copyMenuIndex = getCopyMenuIndex(x);
			return TOUCH_COPYMENU;
		}
		// E.g. at density 2, handles have radius 16 px and sit 16 px above the start and below the
		// end, with a touch radius of 48 px. The start handle is tested first, so it wins where
		// the two overlap.
		float r = 8 * density;
		float touchRadius = 24 * density;
		if (Math.hypot(x - copyStart.x, y - (copyStart.y - r)) < touchRadius) {
			whichHandle = 1;
			handleOffsetX = copyStart.x - x;
			handleOffsetY = copyStart.y - y;
			return TOUCH_HANDLE;
		}
		if (Math.hypot(x - copyEnd.x, y - (copyEnd.y + r)) < touchRadius) {
			whichHandle = 2;
			handleOffsetX = copyEnd.x - x;
			handleOffsetY = copyEnd.y - y;
			return TOUCH_HANDLE;
		}
		return TOUCH_COPYOUTSIDE;
	}

	private int getCopyMenuCount() {
		return isErrorBtnShown ? 3 : 2;
	}

	private int getCopyMenuIndex(float x) {
		// E.g. 3 buttons, left 100, width 384: x 250 gives 150*3/384 = 1, the second button. Edge
		// x values are clamped.
		int index = (int) ((x - copyMenuRect.left) * getCopyMenuCount() / copyMenuRect.width());
		return Math.min(getCopyMenuCount() - 1, Math.max(0, index));
	}

	/**
	 * 按钮条放在选区上方，放不下时放在下方，再放不下时居中
	 */
	private void layoutCopyMenu() {
		float buttonWidth = 64 * density;
		float buttonHeight = 40 * density;
		float gap = 24 * density;
		float width = buttonWidth * getCopyMenuCount();
		// Centred on the midpoint of the two ends, then kept inside the view; a bar wider than the
		// view starts at 0.
		float left = Math.max(0, Math.min(getWidth() - width, (copyStart.x + copyEnd.x - width) / 2));
		float top = copyStart.y - gap - buttonHeight;
		if (top < 0) {
			top = copyEnd.y + gap;
			if (top + buttonHeight > getHeight()) {
				top = (getHeight() - buttonHeight) / 2;
			}
		}
		copyMenuRect.set(left, top, left + width, top + buttonHeight);
	}

	private void drawCopyController(Canvas canvas) {
		float r = 8 * density;
		copyPaint.setColor(0xff3366ff);
		canvas.drawCircle(copyStart.x, copyStart.y - r, r, copyPaint);
		canvas.drawCircle(copyEnd.x, copyEnd.y + r, r, copyPaint);

		layoutCopyMenu();
		copyPaint.setColor(0xe0333333);
		canvas.drawRoundRect(copyMenuRect, 4 * density, 4 * density, copyPaint);
		copyPaint.setColor(0xffffffff);
		copyPaint.setTextSize(16 * density);
		copyPaint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = copyPaint.getFontMetrics();
		// ascent is negative, so subtracting half of ascent plus descent centres the text
		// vertically in the bar.
		float baseline = copyMenuRect.centerY() - (fm.ascent + fm.descent) / 2;
		float buttonWidth = copyMenuRect.width() / getCopyMenuCount();
		for (int i = 0; i < getCopyMenuCount(); i++) {
			if (i > 0) {
				canvas.drawLine(copyMenuRect.left + buttonWidth * i, copyMenuRect.top + r, copyMenuRect.left + buttonWidth * i,
						copyMenuRect.bottom - r, copyPaint);
			}
			canvas.drawText(COPY_MENU[i], copyMenuRect.left + buttonWidth * i + buttonWidth / 2, baseline, copyPaint);
		}
	}

	/**
	 * Every callback is made on the view's thread, from touch handling, computeScroll or the
	 * long-press runnable.
	 */
	public interface OnViewEventListener {
		/**
		 * @param where 点击区域0-8（3x3，逐行），4为中间
		 * @return 3 已翻到下一页，4 已翻到上一页
		 */
		public int onViewClick(int where);

		/**
		 * 开始拖动翻页
		 * @param scrollDirection 3 下一页，4 上一页
		 * @return 未能翻页时为true
		 */
		public boolean onViewTouchStart(int scrollDirection);

		public void onViewTouchEnd(int scrollDirection, boolean isback);

		/** 滚屏模式下一屏的滚动距离 */
		public int onViewDistanceInScrollMode();

		/** 滚屏模式下的移动距离，向下为正 */
		public void onViewScroll(float distance);

		public void onViewBlockTouch();

		public void onViewCopyModeCompleted();

		/** @return 未能翻页时为true */
		public boolean onDoTurnPrevPage(boolean isInner);

		/** @return 未能翻页时为true */
		public boolean onDoTurnNextPage();

		public void onViewLongClick(float x, float y);

		/**
		 * @param whichSelectHandle 0 长按后拖动，1 起点选择柄，2 终点选择柄
		 */
		public void onViewInLongClickTouching(float startX, float startY, float endX, float endY, int whichSelectHandle);

		/** @param witch 0 复制，1 分享，2 报错 */
		public void onViewCopyModeClicked(int witch);

		public void onViewSizeChanged();
	}
}
