/*
 * Page-turning view that draws a current and a next page bitmap, slides one of them by the
 * finger's horizontal drag with a gradient shadow on its edge, and maps taps on a 3 by 3 grid to
 * ClickZone values. Touch handling runs through the ViewportController set by setPageListener. A
 * true answer from its isPageReady cancels a turn, hitTest turns a tap into a state, and
 * setCurrentPage is told the direction before the remaining distance goes to ContentScroller.
 * turnState 0 means idle, while 3 and 4 choose which bitmap moves and which way.
 */
package com.norveza.activity.viewport;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.norveza.cont3.R;
import com.norveza.common.ThemeResources;
import com.norveza.common.ThemeUtils;
import com.norveza.common.util.FileUtils;

import java.lang.reflect.Method;

public class BookContentView extends View {
	private float lastY;

	public int screenHeight;

	public int screenWidth;

	private Activity activity;

	ViewportController pageListener;

	private PointF mTouch = new PointF();
	private static final float mMinDist = 0.01f;
	private Bitmap currentPage, nextPage;
	/**
	 * 0 when idle; 3 slides the current page left over the next, and 4 slides the next page in
	 * from the left over the current.
	 */
	private int turnState = 0;
	private float lastOffset = 0.0f;

	int pageWidth;
	int pageHeight;

	/**
	 * 状态栏高度
	 */
	private int statusBarHeight;

	private boolean touchActive;

	private float touchDownY;
	private float touchDownX;

	float startX;
	float startY;

	private int widthOffset = 10;

	private boolean clickOnly;

	/**
	 * Distance in pixels on each axis that separates a tap from a drag; it is used both to start a
	 * drag turn and to recognise a tap on release.
	 */
	private final int clickThreshold = 25;

	private boolean forceRedraw = false;

	private ContentScroller scroller = new ContentScroller(this);

	private boolean tapToNextOnly;

	private GradientDrawable shadowDrawable;

	private int shadowWidth;

	private int backgroundColor;

	private int[] shadeColors;

	boolean moved = false;
	int touchSlop;

	/**
	 * Direction of the latest drag step once a turn has begun; on release it is compared with
	 * turnState to detect a reversal.
	 */
	private volatile int pendingDirection;

	float lastX;

	/**
	 * Set when the release direction differs from the started turn; it swaps the offset formulas
	 * in both draw methods.
	 */
	private volatile boolean directionChanged;

	public BookContentView(Context context) {
		this(context, null, 0);
	}

	public BookContentView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public BookContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.activity = (Activity) context;
		getViewTreeObserver()
				.addOnPreDrawListener(new ContentPreDrawListener(this));

		final ViewConfiguration conf = ViewConfiguration.get(activity);
		// This is double the system slop, and it only decides when moved latches and redraws start
		// during a drag.
		touchSlop = conf.getScaledTouchSlop() * 2;

		widthOffset = 0;

		screenWidth = FileUtils.getScreenWidth();
		screenHeight = FileUtils.getScreenHeight();
		pageWidth = screenWidth - widthOffset;
		pageHeight = screenHeight;

		applyShadeColors(ThemeResources.gradientColors[ThemeUtils
				.getPageTheme(activity)]);

		shadowWidth = getResources().getDimensionPixelSize(
				R.dimen.page_animation_slide_shandow_width);

		// 通过反射设置软件渲染层（LAYER_TYPE_SOFTWARE）
		try {
			// Looks up setLayerType by reflection and calls it with 1, the software layer type; if
			// the platform lacks the method, the exception is swallowed and the default layer
			// stays.
			Method method = View.class.getDeclaredMethod("setLayerType",
					new Class[] { int.class, Paint.class });

			if (method != null) {
				method.invoke(this, 1, null);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Splits the page into a 3 by 3 grid numbered left to right, then top to bottom. Top-left,
	 * top-middle and middle-left map to PREV_PAGE, the centre to MENU, and the other five cells to
	 * NEXT_PAGE.
	 */
	private ClickZone getTapRegion(int x, int y) {
		final int n = 3;
		// Clamping to n - 1 keeps the last pixels inside the grid; for example, on a 1080 by 1920
		// page, x 500 and y 900 give column 1, row 1, cell 4, which is MENU.
		int column = Math.min(x / (pageWidth / n), n - 1);
		int row = Math.min(y / (pageHeight / n), n - 1);
		int region = column + row * n;

		ClickZone zone;

		switch (region) {
		case 0:
		case 1:
		case 3:
			zone = ClickZone.PREV_PAGE;
			break;
		case 2:
		case 5:
		case 6:
		case 7:
		case 8:
			zone = ClickZone.NEXT_PAGE;
			break;
		default:
			zone = ClickZone.MENU;
			break;
		}

		return zone;
	}

	/**
	 * Draws only while a turn runs or after requestRedraw. In state 3 the page moves left by the
	 * drag, so a press at 800 with the finger at 500 gives -300, and min stops it moving right.
	 * After a reversal the offset is the drag minus pageWidth.
	 */
	private void drawCurrentPage(Canvas canvas) {
		if (currentPage != null && (turnState != 0 || forceRedraw)) {
			float dragOffset;
			if (turnState == 3) {
				if (directionChanged) {
					dragOffset = lastX - touchDownX - pageWidth;
				} else {
					dragOffset = Math.min(lastX - touchDownX, 0.0F);
				}
			} else {
				dragOffset = 0.0F;
			}
			canvas.drawBitmap(currentPage, dragOffset, 0f, null);
			drawShadow(canvas, dragOffset);
			this.lastOffset = dragOffset;
		}
	}

	/**
	 * The shadow is drawn only while the moving page is partly on screen, starting one pixel left
	 * of its right edge; offset -300 on a 1080 page puts it at x 779.
	 */
	private void drawShadow(Canvas canvas, float dragOffset) {
		if (Math.round(dragOffset) < 0 && !(Math.floor(dragOffset) <= -pageWidth)) {

			int offset = pageWidth + (int) dragOffset - 1;

			shadowDrawable.setBounds(offset, 0, offset + shadowWidth, pageHeight);
			shadowDrawable.draw(canvas);
		}
	}

	private void scrollBy(int distance) {
		scroller.scrollBy(distance);
	}

	/**
	 * Draws the next bitmap whenever one is set. In state 4 it starts a full page to the left and
	 * follows the drag: a press at 200 with the finger at 500 gives 300 - 1080 = -780.
	 */
	private void drawNextPage(Canvas canvas) {
		if (nextPage != null) {
			float dragOffset;
			if (turnState == 4) {
				if (directionChanged) {
					dragOffset = Math.min(lastX - touchDownX, 0.0F);
				} else {
					dragOffset = lastX - touchDownX - pageWidth;
				}
				drawShadow(canvas, dragOffset);
			} else {
				dragOffset = 0.0F;
			}
			canvas.drawBitmap(nextPage, dragOffset, 0f, null);
		}
	}

	private void applyShadeColors(int[] colors) {
		shadeColors = colors;
		shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				shadeColors);
		shadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		shadowDrawable.setDither(true);
	}

	/**
	 * Reads the status bar height from the window's visible frame top only while the stored value
	 * is 0, then sizes the page to the view's current width and height.
	 */
	final void updateSize() {
		if (statusBarHeight == 0) {
			Rect rect = new Rect();
			activity.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(rect);
			statusBarHeight = rect.top;
		}

		pageWidth = getWidth() - widthOffset;
		pageHeight = getHeight();
	}

	/**
	 * forceRedraw lets an idle view draw the current bitmap too, and posting the redraw allows
	 * calls from other threads.
	 */
	public final void requestRedraw() {
		forceRedraw = true;
		postInvalidate();
	}

	public final void setPageBackgroundColor(int color) {
		backgroundColor = color;
	}

	public final void setPageBitmaps(Bitmap current, Bitmap next) {
		currentPage = current;
		nextPage = next;
	}

	public final void setPageListener(ViewportController pageController) {
		this.pageListener = pageController;
	}

	public final void setTapToNextOnly(boolean enable) {
		this.tapToNextOnly = enable;
	}

	public final void setShadeColors(int[] shadeColors) {
		applyShadeColors(shadeColors);
	}

	/**
	 * Starts a turn in state 4 from a zero origin and scrolls a full page width; it does nothing
	 * while a scroll runs or when isPageReady(4) is true.
	 */
	public final void animateNext() {
		if (!scroller.isFinished()) {
			return;
		}

		if (pageListener != null && pageListener.isPageReady(4)) {
			return;
		}

		turnState = 4;
		touchDownX = 0;
		lastX = 0;
		directionChanged = false;

		scrollBy(pageWidth);
	}

	public final void setClickOnly(boolean enable) {
		this.clickOnly = enable;
	}

	/**
	 * Mirrors animateNext with state 3 and a scroll of minus one page width, skipped under the
	 * same conditions.
	 */
	public final void animatePrev() {
		if (!scroller.isFinished()) {
			return;
		}

		if (pageListener != null && pageListener.isPageReady(3)) {
			return;
		}

		turnState = 3;
		touchDownX = 0;
		lastX = 0;
		directionChanged = false;

		scrollBy(-pageWidth);
	}

	public final boolean isClickOnly() {
		return clickOnly;
	}

	public final int getStatusBarHeight() {
		return statusBarHeight;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The bitmap drawn second lies on top, so in state 3 the current page covers the next, and
		// in state 4 and idle the next covers the current.
		canvas.drawColor(backgroundColor);

		switch (turnState) {
		case 3:
			drawNextPage(canvas);
			drawCurrentPage(canvas);
			break;
		case 4:
			drawCurrentPage(canvas);
			drawNextPage(canvas);
			break;
		default:
			drawCurrentPage(canvas);
			drawNextPage(canvas);
		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldW, int oldH) {
		updateSize();

		if (pageListener != null) {
			ViewportController pController = pageListener;
		}

		super.onSizeChanged(w, h, oldW, oldH);
	}

	/**
	 * 处理触摸事件
	 */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (pageListener == null)
        {
            return true;
        }

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
            	// With clickOnly off, only the press point is kept, so the release can detect a
            	// tap on the centre menu cell.
            	if(!clickOnly){
            		touchDownX = event.getX();
            		touchDownY = event.getY();
            	}
                if (clickOnly)
                {
                    // A press while the scroller runs does not set touchActive, so the moves and
                    // release of this gesture are ignored.
                    if (scroller.isFinished())
                    {
                        touchActive = true;
                        turnState = 0;
                        pendingDirection = 0;
                        directionChanged = false;
                        forceRedraw = false;
                        
                        touchDownX = event.getX();
                        touchDownY = event.getY();

                        lastX = event.getX();
                        lastY = event.getY();
                        startX = event.getX();
                        startY = event.getY();
                    }
                }
            }
                break;

            case MotionEvent.ACTION_MOVE:
            {
                if (clickOnly && touchActive)
                {
                    if (!moved)
                    {
                        float disX = event.getX() - startX;
                        float disY = event.getY() - startY;

                        disX = Math.abs(disX);
                        disY = Math.abs(disY);

                        // moved latches once the finger passes the doubled slop on either axis,
                        // and it resets only on release or cancel.
                        moved = (disX > touchSlop || disY > touchSlop)
                                ? true : false;
                    }

                    // A zero lastX or lastY, or an unchanged point, skips the turn logic; only
                    // lastX and lastY are updated below.
                    if (lastX == 0 || lastY == 0 || (lastX == event.getX() && lastY == event.getY()))
                    {

                    }
                    else
                    {
                        if (turnState == 0)
                        {
                            if (Math.abs(event.getX() - touchDownX) >= clickThreshold
                                    || Math.abs(event.getY() - touchDownY) >= clickThreshold)
                            {
                                // The direction comes from this single step, not the whole drag: a
                                // step right gives 4, otherwise 3. The origin then moves here, so
                                // draw offsets start from 0.
                                turnState = (lastX < event.getX()) ? 4 : 3;
                                pendingDirection = turnState;

                                touchDownX = event.getX();
                                touchDownY = event.getY();

                                lastX = event.getX();
                                lastY = event.getY();

                                if (pageListener != null)
                                {
                                    // A true answer ends the gesture, and break leaves the switch
                                    // before lastX and lastY are updated.
                                    if (pageListener.isPageReady(turnState))
                                    {
                                        touchActive = false;
                                        break;
                                    }
                                }

                            }
                        }
                        mTouch.x = event.getX();
                        mTouch.y = event.getY();
                        
                        if(mTouch.x >=  pageWidth){
                        	mTouch.x = pageWidth - 1;
                        }else if(mTouch.x <= 0){
                        	mTouch.x = mMinDist;
                        }

                        if (moved)
                        { // 不要敏感滑动
                            postInvalidate();
                        }

                        float x = event.getX();
                        if (x != lastX)
                        {
                            int direction = (x > lastX) ? 4
                                    : 3;
                            
                            // Reversals are tracked only once a turn is under way, and
                            // pendingDirection then follows the latest step.
                            if (pendingDirection != 0 && pendingDirection != direction)
                            {
                                pendingDirection = direction;
                            }

                        }
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                }
            }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            {
            	moved = false;
                if (!clickOnly)
                {
                    // Outside clickOnly, a release within 25 px of the press on both axes counts
                    // as a tap, and only the centre MENU cell is passed to hitTest.
                    if (Math.abs(event.getX() - touchDownX) <= clickThreshold
                            && Math.abs(event.getY() - touchDownY) <= clickThreshold)
                    {
                        if (pageListener != null)
                        {
                            ClickZone zone = getTapRegion((int) touchDownX, (int) touchDownY);

                            if(zone == ClickZone.MENU){
                            	turnState = pageListener.hitTest(ClickZone.MENU);
                            }

                        }
                    }
                }
                else if (touchActive)
                {
                    mTouch.x = event.getX();
                    mTouch.y = event.getY();
                    boolean isTouch = (turnState == 0) ? true : false;
                    Log.d("BookContentView", "isTouch : " + isTouch);
                    if (isTouch)
                    {
                        // When the page is at least as wide as it is tall, taps use the grid zones
                        // directly and tapToNextOnly is ignored.
                        if (pageWidth >= pageHeight)
                        { // 横屏的话
                            turnState = pageListener
                                    .hitTest(getTapRegion((int) touchDownX, (int) touchDownY));

                        }
                        else
                        {
                            if (tapToNextOnly)
                            {
                                if (getTapRegion((int) touchDownX, (int) touchDownY) == ClickZone.MENU)
                                {
                                    turnState = pageListener
                                            .hitTest(ClickZone.MENU);
                                }
                                else
                                {
                                    turnState = pageListener
                                            .hitTest(ClickZone.NEXT_PAGE);
                                }
                            }
                            else
                            {
                                ClickZone zone = getTapRegion((int) touchDownX, (int) touchDownY);
                                turnState = pageListener.hitTest(zone);
                            }
                        }

                        // A hit result of 0 or 5 ends the gesture without scrolling; any other
                        // result becomes the expected direction, so no reversal is seen.
                        if (turnState == 0 // 如果没点到
                                || turnState == 5)
                        {
                            touchActive = false;
                            break;
                        }
                        else
                        {
                            pendingDirection = turnState;
                        }

                    }

                    if (turnState == 3 || turnState == 4)
                    {

                        if (pageListener != null)
                        {
                            pageListener.setCurrentPage(turnState,
                                    pendingDirection != turnState);
                        }
                        
                        int scrollDistance = 0;
                        
                        // On a reversal the distance is the drag so far with its sign flipped; a
                        // press at 200 with the finger at 500 gives -300.
                        if (pendingDirection != turnState)
                        {
                            directionChanged = true;
                            if (pendingDirection == 3)
                            {
                                turnState = 3;
                                scrollDistance = (int) -(lastX - touchDownX);
                            }
                            else
                            {
                                turnState = 4;
                                scrollDistance = (int) (touchDownX - lastX);
                            }
                        }
                        else
                        {
                            // Otherwise the distance completes a full page: in state 3, a press at
                            // 800 and finger at 500 give 300 - 1080 = -780; in state 4, a press at
                            // 200 and finger at 500 give 1080 - 300 = 780.
                            if (turnState == 3)
                            {
                                scrollDistance = (int) (touchDownX - lastX) - pageWidth;
                            }
                            else
                            {
                                scrollDistance = (int) (pageWidth - lastX + touchDownX);
                            }
                        }

                        // Taps pass the distance to scrollTo, while drags pass it to scrollBy.
                        if (isTouch)
                        {
                            scroller.scrollTo(scrollDistance);
                        }
                        else
                        {
                            scroller.scrollBy(scrollDistance);
                        }
                    }

                    postInvalidate();

                    touchActive = false;
                }
            }
                break;
            default:
                break;
        }
        return true;
    }
}
