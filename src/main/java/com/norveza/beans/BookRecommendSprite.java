/*
 * Models one book tile drawn by BookRecommendView: its screen rectangle, book id and name, cover
 * drawable, and counters for a fade-in and a loading animation. A cover is requested from the
 * view's asyncImageLoader. Once a drawable is present, a background thread raises fading_int by 10
 * every 20 ms up to 255, calling postInvalidate so the view repaints. Entering STATE_LOADING
 * starts a second thread that swings loading_increase_int between 0 and 5 every 100 ms. Both loops
 * poll isVisible and the activity's isFinishing, so setVisible(false), which also clears the
 * drawable and state, ends them at their next check.
 */
package com.norveza.beans;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.norveza.common.AsyncImageLoader;
import com.norveza.view.BookRecommendView;
import com.sq.sdk.log.Log4an;

public class BookRecommendSprite {
    public final static int STATE_IDLE = 0;//空闲状态
    public final static int STATE_LOADING = 1;//加载状态
    public final static int STATE_DONE = 2;//完成状态
    public static final int standardHeight = 79;
    public static final int standardWidth = 63;

    /**
     * width and height are static, so one value applies to every sprite; they must be set before
     * setPostion, setLeft or setTop, otherwise right equals left and bottom equals top.
     */
    public static int width;//书风景图片宽度
    public static int height;//书风景图片高度

    private int left;//left位置
    private int right;//right位置
    private int top;//top位置
    private int bottom;//bottom位置

    private int loading_increase_int = 0;//loading字符才增加的个数
    private String bookid;//书名Id
    private String bookname;//书名
    private BookRecommendView mView;
    private Drawable drawable;//背景图片
    /**
     * state starts at STATE_IDLE; only a change into STATE_LOADING through setState launches the
     * loading thread.
     */
    private int state = STATE_IDLE;//判断状态（默认是空闲）
    private boolean isVisible = true;//判断是否可视（默认是true）
    private Rect rect;//方框范围
    /**
     * fading_int runs from 0 to 255 and is written by the fade threads, so its value can change
     * between reads on another thread.
     */
    private int fading_int;//渐变百分比
    private Rect rectAnimation;//渐变方框
    private BookRecommendSprite sourceSprite;//原来的精灵对象

    private String imgurl;//书风景图片URL地址

    private String dimension;//维度
    private String dimensionname;//维度名称
    private String copyright;//版权id

    private String preBookid;//前一个书名Id
    private boolean isAnimationDoing = false;//是否正在加载动画（默认为false  false为没有加载 true为正在加载）
    private boolean isFirstTapAnimation = false;//是不是第一次点击

    /**
     * This constructor leaves mView null; setImgurl, setVisible and the thread-starting paths can
     * dereference mView, so those need the other constructor.
     */
    public BookRecommendSprite() {
        rect = new Rect();
        rectAnimation = new Rect();
    }

    /**
     * BookRecommendSprite 构造方法
     * @param view BookRecommendView
     * @param left left位置
     * @param top top 位置
     */
    public BookRecommendSprite(View view, int left, int top) {
        // The View must be a BookRecommendView; the cast throws ClassCastException for any other
        // type.
        this.mView = (BookRecommendView) view;
        rect = new Rect();
        rectAnimation = new Rect();
        setPostion(left, top);
    }

    /**
     * 设置位置
     * @param left left
     * @param top  top
     */
    public void setPostion(int left, int top) {
        // right and bottom come from the static size: with width 63 and height 79, setPostion(10,
        // 20) yields the rect (10, 20, 73, 99).
        this.left = left;
        this.top = top;
        this.right = width + left;
        this.bottom = height + top;
        rect.set(left, top, right, bottom);
    }

    /**
     * 设置图片URL
     * @param imgurl  图片URL
     */
    public void setImgurl(String imgurl) {
        // Uses component 1; setVisible(true) also reloads through this overload, so a cover first
        // loaded with another component is requested again as component 1.
        setImgurl(imgurl, 1);
    }

    /**
     * 设置图片URL
     * @param imgurl 图片URL
     * @param component 图片类型
     */
    public void setImgurl(String imgurl, int component) {
        this.imgurl = imgurl;
        // A request is made only while the sprite is visible, has no drawable yet and has a
        // non-empty URL; once a drawable exists, setting a new URL just stores the string and
        // keeps the old image.
        if (isVisible && drawable == null && !TextUtils.isEmpty(imgurl)) {
            // The return value is used immediately: a non-null drawable starts the fade below at
            // once, while the callback assigns the drawable and starts the same fade when it
            // fires.
            drawable = mView.asyncImageLoader.loadDrawable(imgurl,
                    new AsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable result, String imageUrl) {
                            // A result arriving after the sprite was hidden is dropped, so a late
                            // load does not undo setVisible(false).
                            if (!isVisible) {
                                return;
                            }
                            drawable = result;
                            new Thread() {
                                @Override
                                public void run() {
                                    // Starting from 0, the value goes 10, 20, ... 250, then 260 is
                                    // capped to 255 on the 26th tick, about 520 ms; the loop also
                                    // stops if the activity is finishing.
                                    while (fading_int < 255
                                            && !mView.mContext.isFinishing()) {
                                        try {
                                            Thread.sleep(20);
                                            fading_int = fading_int + 10;
                                            if (fading_int >= 255) {
                                                fading_int = 255;
                                            }
                                            if (isVisible) {
                                                mView.postInvalidate();
                                            } else {
                                                // Hiding the sprite mid-fade resets the value to 0
                                                // and leaves the loop, so the next load fades in
                                                // from the start.
                                                fading_int = 0;
                                                break;
                                            }
                                        } catch (Exception e) {
                                            // Any exception, including an interrupted sleep, is
                                            // printed and the loop goes on to the next check of
                                            // its condition.
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }.start();
                        }
                    }, component, mView.getContext());
            if (drawable != null) {
                new Thread() {
                    @Override
                    public void run() {
                        while (fading_int < 255
                                && !mView.mContext.isFinishing()) {
                            try {
                                Thread.sleep(20);
                                fading_int = fading_int + 10;
                                if (fading_int >= 255) {
                                    fading_int = 255;
                                }
                                if (isVisible) {
                                    mView.postInvalidate();
                                } else {
                                    fading_int = 0;
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * 设置是否可视
     * @param isVisible  是否可视
     */
    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
        // Becoming visible with no drawable re-requests the stored URL. Becoming invisible
        // releases the drawable, returns to STATE_IDLE and zeroes the fade, which ends both
        // background loops at their next isVisible check.
        if (isVisible && drawable == null) {
            setImgurl(imgurl);
        } else if (!isVisible) {
            drawable = null;
            state = STATE_IDLE;
            fading_int = 0;
            // The view's scroller animation is aborted on every setVisible(false) call, not only
            // when this sprite was being scrolled.
            mView.mScroller.abortAnimation();
            Log4an.e("###############", "abort");
        }
    }

    /**
     * 是否可视
     * @return 是否可视
     */
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * 获取Rect方框
     * @return Rect方框
     */
    public Rect getRect() {
        return rect;
    }

    /**
     * 获取状态
     * @return 状态
     */
    public int getState() {
        return state;
    }

    /**
     * 设置是否第一次点击
     * @param isFirstTapAnimation 是否第一次点击
     */
    public void setFirstTapAnimation(boolean isFirstTapAnimation) {
        this.isFirstTapAnimation = isFirstTapAnimation;
        // Only true triggers loadingAnimationStart; the loop there still runs only while state is
        // STATE_LOADING, so without that state the thread exits at once.
        if (isFirstTapAnimation) {
            loadingAnimationStart();
        }
    }

    /**
     * 加载开启动画
     */
    public void loadingAnimationStart() {
        Log4an.e("----1----", "" + isAnimationDoing);
        // isAnimationDoing keeps a second call from starting a parallel thread while one is
        // running; the thread clears it after its loop ends.
        if (!isAnimationDoing) {
            isAnimationDoing = true;
            new Thread() {
                @Override
                public void run() {
                    try {
                        Log4an.e("----2----", "" + isAnimationDoing);
                        // The counter starts at 0 and rises by 1 on each 100 ms tick. When it
                        // reaches 5 or falls back to 0 the direction flips.
                        loading_increase_int = 0;
                        boolean isAdd = true;
                        // The state test reduces to state == STATE_LOADING, since the right side
                        // of the && is already true whenever the left side is; isFirstTapAnimation
                        // does not change the outcome.
                        while (isVisible
                                && (state == STATE_LOADING && (isFirstTapAnimation || state == STATE_LOADING))
                                && !mView.mContext.isFinishing()) {
                            Log4an.e("----3----", "" + isAnimationDoing);
                            if (isAdd) {
                                loading_increase_int = loading_increase_int + 1;
                            } else {
                                loading_increase_int = loading_increase_int - 1;
                            }
                            // The sequence is 1, 2, 3, 4, 5, 4, 3, 2, 1, 0, 1, and so on, one step
                            // per 100 ms, with each postInvalidate asking the view to redraw.
                            if (loading_increase_int >= 5 || loading_increase_int <= 0) {
                                isAdd = isAdd ? false : true;
                            }
                            mView.postInvalidate();
                            Thread.sleep(100);
                        }
                        isAnimationDoing = false;
                        Log4an.e("----4----", "" + isAnimationDoing);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }.start();
        }
    }

    /**
     *设置状态
     * @param state 状态
     */
    public void setState(int state) {
        // The thread starts only on a transition into STATE_LOADING; calling
        // setState(STATE_LOADING) again while already loading does not start another.
        if (this.state != STATE_LOADING && state == STATE_LOADING) {
            loadingAnimationStart();
        }
        this.state = state;
        Log4an.e("------------","@"+state);
    }

    /**
     * 获取top位置
     * @return top位置
     */
    public float getTop() {
        return top;
    }

    /**
     * 设置top位置
     * @param top top位置
     */
    public void setTop(int top) {
        // setTop and setLeft recompute the opposite edge from the static size and update rect
        // field by field, keeping the same Rect object.
        this.top = top;
        this.bottom = height + top;
        rect.top = top;
        rect.bottom = this.bottom;
    }

    /**
     * 获取left位置
     * @return left位置
     */
    public float getLeft() {
        return left;
    }

    /**
     * 设置left位置
     * @param left  left位置
     */
    public void setLeft(int left) {
        this.left = left;
        this.right = width + left;
        rect.left = left;
        rect.right = this.right;
    }

    /**
     * 获取right位置
     * @return right位置
     */
    public float getRight() {
        return right;
    }

    /**
     * 设置right位置
     * @param right  right位置
     */
    public void setRight(int right) {
        // Unlike setLeft, this sets right directly without reference to width, so the rect's width
        // can differ from the static width afterwards; setBottom behaves the same way for height.
        this.right = right;
        rect.right = right;
    }

    /**
     * 获取bottom位置
     * @return bottom位置
     */
    public float getBottom() {
        return bottom;
    }

    /**
     * 设置bottom位置
     * @param bottom  bottom位置
     */
    public void setBottom(int bottom) {
        this.bottom = bottom;
        rect.bottom = bottom;
    }

    /**
     * 获取书籍id
     * @return 书籍id
     */
    public String getBookid() {
        return bookid;
    }

    /**
     * 设置书籍id
     * @param bookid 书籍id
     */
    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    /**
     * 获取书籍图片URL地址
     * @return 书籍图片URL地址
     */
    public String getImgurl() {
        return imgurl;
    }

    /**
     * 获取书籍名
     * @return 书籍名
     */
    public String getBookname() {
        return bookname;
    }

    /**
     * 设置书籍名
     * @param bookname 书籍名
     */
    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    /**
     * 获取drawable
     * @return drawable
     */
    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * 获取正在加载状态动画loading字符长度
     * @return loading字符长度
     */
    public int getLoading_increase_int() {
        return loading_increase_int;
    }

    /**
     * 设置正在加载状态动态的loading字符长度
     * @param loading_increase_int loading字符长度
     */
    public void setLoading_increase_int(int loading_increase_int) {
        // loadingAnimationStart resets this counter to 0 when its thread begins, so a value set
        // here is overwritten at the next start.
        this.loading_increase_int = loading_increase_int;
    }

    /**
     * 获取BookRecommendSprite
     * @return BookRecommendSprite
     */
    public BookRecommendSprite getSourceSprite() {
        return sourceSprite;
    }

    /**
     * 设置BookRecommendSprite
     * @param sourceSprite BookRecommendSprite
     */
    public void setSourceSprite(BookRecommendSprite sourceSprite) {
        this.sourceSprite = sourceSprite;
    }

    /**
     * 显示或隐藏的百分比
     * @return 显示或隐藏的百分比
     */
    public int getFading_int() {
        return fading_int;
    }

    /**
     * 设显示或隐藏的百分比
     * @param fading_int  显示或隐藏的百分比
     */
    public void setFading_int(int fading_int) {
        // The fade loops run only while the value is below 255, so setting 255 or more makes a
        // newly started fade loop exit at once.
        this.fading_int = fading_int;
    }

    /**
     * 获取动画的Rect
     * @return 动画的Rect
     */
    public Rect getRectAnimation() {
        return rectAnimation;
    }

    /**
     * 设置动画Rect
     * @param rectAnimation 动画Rect
     */
    public void setRectAnimation(Rect rectAnimation) {
        // Replaces the Rect allocated by the constructor; after this the sprite and the caller
        // share the given object.
        this.rectAnimation = rectAnimation;
    }

    /**
     * 获取前一个书籍Id
     * @return 前一个书籍Id
     */
    public String getPreBookid() {
        return preBookid;
    }

    /**
     * 设置书籍Id
     * @param preBookid 前一个书籍Id
     */
    public void setPreBookid(String preBookid) {
        this.preBookid = preBookid;
    }

    /**
     * 是否第一次加载动画
     * @return 是否第一次加载动画
     */
    public boolean isFirstTapAnimation() {
        return isFirstTapAnimation;
    }

    /**
     * 获取维度
     * @return 维度
     */
    public String getDimension() {
        return dimension;
    }

    /**
     * 设置维度
     * @param dimension 维度
     */
    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    /**
     * 获取维度名
     * @return 维度名
     */
    public String getDimensionname() {
        return dimensionname;
    }

    /**
     * 设置维度名
     * @param dimensionname  维度名
     */
    public void setDimensionname(String dimensionname) {
        this.dimensionname = dimensionname;
    }

    /**
     * 获取版权id
     * @return 版权id
     */
    public String getCopyright() {
        return copyright;
    }

    /**
     * 设置板权id
     * @param copyright  板权id
     */
    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

}
