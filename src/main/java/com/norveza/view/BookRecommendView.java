/*
 * Draws a zoomable, draggable graph of book covers: a horizontal chain of chosen books
 * (spriteHorList) and a column of recommendations (spriteVerList) fanned out to the right of the
 * chain's last member. A tap is acted on only after the double-tap timeout, through the handler.
 * Tapping a column item starts a background fetch through BookRecommendApp; its result is posted
 * back to the UI thread as the next column, and the tapped item joins the chain. Tapping a chain
 * item rolls the graph back to that level, reusing columns stored in allSpriteVerList. One Matrix,
 * shared by onDraw, onTouchEvent and computeScroll, maps sprite coordinates to the screen, and the
 * Scroller drives both the pan toward the newest column and the fly-out of column sprites from
 * their source. Layout waits for the first pre-draw because the view height is needed to centre
 * the first sprite, and the matrix is taken from the first canvas in onDraw, so touches are
 * ignored until the view has drawn once.
 */
package com.norveza.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

import com.norveza.app.BookRecommendApp;
import com.norveza.base.ActivityBase;
import com.norveza.beans.BookRecommendInfo;
import com.norveza.beans.BookRecommendSprite;
import com.norveza.common.AsyncImageLoader;
import com.norveza.common.PVCount;
import com.norveza.common.Urls;
import com.norveza.cont3.R;
import com.norveza.controller.Book;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BookRecommendView extends View {
	private int mHeight;
	public ActivityBase mContext;
	
	public AsyncImageLoader asyncImageLoader;
	
	/**
	 * init multiplies both spacings by the display density; the compound assignment truncates to
	 * int, so at density 1.5 the horizontal spacing becomes 97 (from 97.5).
	 */
	private int SIZE_IN_HORIZONTAL_SPRITES = 65;// 精灵间水平位移尺寸
	private int SIZE_IN_VERTICAL_SPRITES = 20;// 精灵间垂直位移尺寸
	
	/**
	 * Entries are still removed from the end of this list when an earlier chain item is tapped in
	 * performSpriteClick.
	 */
	private List<BookRecommendSprite> spriteHorList;// 横向的精灵集合，不会被清空
	private List<BookRecommendSprite> spriteVerList;// 纵向的精灵集合
	/**
	 * Index k holds the column opened from spriteHorList.get(k): the first fetch stores column 0
	 * for the first sprite, and each later success appends the tapped sprite to the chain and its
	 * column here. performSpriteClick relies on this pairing when it calls
	 * allSpriteVerList.get(which).
	 */
	private List<List<BookRecommendSprite>> allSpriteVerList;// 所有点击展示过的纵向的精灵集合
	private String firstBookId;
	private BookRecommendApp app;// 负责下载数据

	/**
	 * The union of all chain sprites and the visible column sprites, in unmapped sprite
	 * coordinates; computeDragRect rebuilds it, and ACTION_MOVE maps it through the matrices to
	 * clamp dragging.
	 */
	private RectF dragRect;// 配合绘图模板，精灵可展示的矩形范围
	private PointF dragPoint;// 避免图片被拖出屏幕范围明细处理边界，保存拖至边界时的矩阵移动距离
	private RectF rectF;
	/**
	 * In ACTION_MOVE this first holds dragRect mapped by the matrix saved at ACTION_DOWN; on
	 * ACTION_UP it holds each sprite's on-screen rect for hit testing.
	 */
	private RectF containRectF;// 精灵映射到屏幕后的矩形
	private RectF sourceRectF;
	/**
	 * Holds dragRect mapped by the live matrix; during clamping it is remapped from savedMatrix,
	 * so the clamp offsets are measured from the gesture's start position.
	 */
	private RectF containRectF1;// 精灵移动预测范围模板
	

	public Scroller mScroller;
	private Matrix matrix;
	/**
	 * Also the fixed base of the scroll animation: computeScroll rebuilds matrix from it on every
	 * frame, so it is resaved before each startScroll.
	 */
	private Matrix savedMatrix;// 进入ACTION_DOWN时获得的镜像
	private PointF downPoint = new PointF();// 手指按下时的位置
	private PointF lastTouchPoint = new PointF();// 辅助触屏事件触发优化
	/**
	 * MODE_VOID until the finger passes the touch slop (MODE_DRAG) or a second pointer appears
	 * (MODE_SIZE); only a gesture that stays in MODE_VOID counts as a tap on ACTION_UP.
	 */
	private int touch_mode;// 移动、放大模式
	private int MODE_VOID = 0;
	private int MODE_DRAG = 1;
	private int MODE_SIZE = 2;
	/**
	 * Running product of the applied zoom factors, kept between MIN_SIZE and MAX_SIZE by the pinch
	 * code; the double-tap reset and the offset correction in onDraw divide by it.
	 */
	private float scaleSize = 1.0f;
	private final float MIN_SIZE = 0.5f;
	private final float MAX_SIZE = 2.0f;// 最大大小是原始大小的倍率
	private PointF touchCenterPoint;// 辅助放大、缩小时的计算，标记两指按下时的中心点，处理时的不变点
	private float oldDistance;// 手指落下第二个点时，保存两指距离大小
	private float oldScaleSize;

	private Drawable defaultDrawable;
	private Drawable loadAnimationDrawable;// 点击的书加载小说信息过程中的闪动动画效果
	private Drawable guiderDrawable;// 首次进入屏幕时的说明指南
	private boolean isCancelTouchEvent;// 指南点击drawable之前，不接收其他事件
	private float DISTANCE_DRAG = 30;// 边缘活动时，保留在可视范围的长度或宽度(屏幕像素，需要根据屏幕分辨率做修正)
	private float TEXT_TOP_SPACE = 12;// 书名显示的位置相对于详图书图片底边的高度(屏幕像素，需要根据屏幕分辨率做修正)
	private int textsize = 8;// 书名字体大小(屏幕像素，需要根据屏幕分辨率做修正)

	private Random random;
	private boolean isTouching;
	private long lastUpTime;

	/**
	 * Non-null while a delayed single-tap message is pending; a second tap on the same sprite in
	 * that window opens the book instead, and the handler clears it once either message is
	 * handled.
	 */
	private BookRecommendSprite lastClickSprite;// 上一次点击的精灵
	/**
	 * Set only when a chain rollback drops the column that was opened from a sprite of the column
	 * now shown; addSprites reuses it if that same sprite is tapped again, and clears it
	 * otherwise.
	 */
	private List<BookRecommendSprite> lastRemoveSprites;// 被隐藏的下一层纵向精灵集合，再次点击同一源精灵时直接复用
	private Handler handler;
	private Path path;
	private Paint paint;

	/**
	 * -1 means not yet measured; onDraw measures it on the first draw and afterwards only checks
	 * it for a positive value.
	 */
	public float fixBugOffset = -1;// 部分机型画面下移的修正值
	
	private static final int COLOR_OF_LINE = 0xff999999;
	private static final int COLOR_OF_RELATEXT = 0xff71a831;


	public BookRecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast fails with a ClassCastException unless the view is inflated in an ActivityBase,
		// whose window manager, intent and showMsg are used later.
		mContext = (ActivityBase) context;
		init();
	}
	
	private void init(){
        try {
        	// 通过反射设置为软件绘制层
                Method method = View.class.getDeclaredMethod(
                        "setLayerType", int.class, Paint.class);
                // setLayerType is looked up by reflection, and any exception from the lookup or
                // the call is ignored, so the view keeps its default layer where the call is not
                // available.
                method.invoke(this, 1, null);
		} catch (Exception e) {
		}
		mScroller = new Scroller(mContext, new AccelerateDecelerateInterpolator());
		spriteHorList = new ArrayList<BookRecommendSprite>();
		allSpriteVerList = new ArrayList<List<BookRecommendSprite>>();
		asyncImageLoader = new AsyncImageLoader();
		app = new BookRecommendApp();
		rectF = new RectF();
		dragRect = new RectF();
		containRectF = new RectF();
		containRectF1 = new RectF();
		dragPoint = new PointF();
		savedMatrix = new Matrix();
		random = new Random();
		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// These values are given for density 1 and scaled to pixels here, before any sprite is
		// built.
		SIZE_IN_HORIZONTAL_SPRITES *= dm.density;
		SIZE_IN_VERTICAL_SPRITES *= dm.density;
		DISTANCE_DRAG *= dm.density;
		TEXT_TOP_SPACE *= dm.density;
		textsize *= dm.density;
		// The sprite size is static, so every BookRecommendSprite shares it; the column layout and
		// the fly-out rects in onDraw read these same values.
		BookRecommendSprite.width = (int) (63.0f * dm.density);
		BookRecommendSprite.height = (int) (79.0f * dm.density);
		defaultDrawable = mContext.getResources().getDrawable(R.drawable.default_img);
		loadAnimationDrawable = mContext.getResources().getDrawable(R.drawable.bg_bookrecommend_item);
		path = new Path();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);
		paint.setTextAlign(Align.CENTER);
		paint.setTextSize(textsize);
		
		// 检测用户是否第一次进入此界面
		SharedPreferences sp = getContext().getSharedPreferences("bookrecommend", Context.MODE_PRIVATE);
		// 根据用户是否第一次进入显示加载drawable
		if (!sp.getBoolean("isguidershown", false)) {
			// The flag is written as soon as the guide is loaded, so the guide appears only on the
			// first construction, whether or not the user dismisses it.
			guiderDrawable = getResources().getDrawable(R.drawable.img_bookrecommend_guider);
			Editor editor = sp.edit();
			editor.putBoolean("isguidershown", true);
			editor.commit();
		}
		// Message 0 is the delayed single tap sent from ACTION_UP after the double-tap timeout;
		// message 1 is the double tap, which opens the book's cover page.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0: {
					boolean isSimpleSprite = msg.getData().getBoolean("isSimpleSprite");
					int which = msg.getData().getInt("which");
					// The index was recorded when the tap happened, so performSpriteClick checks
					// it against the column's current size before use.
					performSpriteClick(isSimpleSprite, which);
					if (lastClickSprite != null) {
						lastClickSprite.setFirstTapAnimation(false);
					}
					// Clearing it ends the double-tap window, so the next tap on any sprite starts
					// a new one.
					lastClickSprite = null;
				}
					break;
				case 1: {
					if (lastClickSprite != null) {
						lastClickSprite.setFirstTapAnimation(false);
					}
					Intent intent = new Intent(mContext, Book.class);
					intent.putExtra("action", Book.ACT_COVER);
					intent.putExtra("bookId", msg.getData().getString("bookid"));
					intent.putExtra("bookName", msg.getData().getString("bookname"));
					if ("0".equals(msg.getData().getString("copyright")))
						intent.putExtra("type", Book.TYPE_UNCR);
					else if ("1".equals(msg.getData().getString("copyright")))
						intent.putExtra("type", Book.TYPE_NET);
					ActivityBase.startActivity(intent, mContext);
					lastClickSprite = null;
					invalidate();
					PVCount.setPV(mContext.getApplicationContext(), 181);
				}
					break;
				}
			};
		};
		// The height is 0 until layout, so the first sprite is placed in the first pre-draw
		// callback rather than in the constructor.
		getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					public boolean onPreDraw() {
						if (mHeight == 0) {
							delayInit();
						}
						// The listener removes itself, so delayInit runs at most once for the
						// view.
						getViewTreeObserver().removeOnPreDrawListener(this);
						return true;
					}
				});
	}
	
	/**
	 * VIEW初始化完成后执行的初始化方法
	 */
	private void delayInit(){
		// Worked example: a view height of 800 and a sprite height of 158 (density 2) give a top
		// of (800 - 158) / 2 = 321, centring the first cover vertically at x = 30.
		mHeight = getHeight();
		// 处理第一个精灵，先设置好左上角Y坐标
		BookRecommendSprite sprite = new BookRecommendSprite(this, 30, (mHeight - BookRecommendSprite.height) / 2);
		// 获取要查询推荐信息的图书id
		firstBookId = mContext.getIntent().getStringExtra("bookid");
				String bookname = mContext.getIntent().getStringExtra("bookname");
				String imgurl = mContext.getIntent().getStringExtra("imgurl");
				sprite.setBookid(firstBookId);
				sprite.setBookname(bookname);
				sprite.setImgurl(imgurl,1);
				spriteHorList.add(sprite);
				invalidate();
				// spriteVerList is still null here, so this goes straight to addSprites and
				// fetches the first column for the book passed in the intent.
				performSpriteClick(true, 0);
				// Until the fetch returns, the drag area is only the first cover; addSprites and
				// its callback call computeDragRect again.
				dragRect.set(sprite.getRect());
	}
	
	/**
	 * 由于纵向的精灵个数会变化，所以由它们组成的可移动范围也一起变化
	 */
	private void computeDragRect() {
		// With an empty chain dragRect keeps its previous value. Chain sprites are counted whether
		// visible or not, column sprites only when visible.
		if (spriteHorList == null || spriteHorList.isEmpty()) {
			return;
		}
		dragRect.set(spriteHorList.get(0).getRect());
		for (int i = 0; i < spriteHorList.size(); i++) {
			float left = spriteHorList.get(i).getLeft();
			float top = spriteHorList.get(i).getTop();
			float right = spriteHorList.get(i).getRight();
			float bottom = spriteHorList.get(i).getBottom();
			if (left < dragRect.left) {
				dragRect.left = left;
			}
			if (top < dragRect.top) {
				dragRect.top = top;
			}
			if (right > dragRect.right) {
				dragRect.right = right;
			}
			if (bottom > dragRect.bottom) {
				dragRect.bottom = bottom;
			}
		}
		if (spriteVerList == null || spriteVerList.isEmpty()) {
			return;
		}
		for (int i = 0; i < spriteVerList.size(); i++) {
			if (!spriteVerList.get(i).isVisible()) {
				continue;
			}
			float left = spriteVerList.get(i).getLeft();
			float top = spriteVerList.get(i).getTop();
			float right = spriteVerList.get(i).getRight();
			float bottom = spriteVerList.get(i).getBottom();
			if (left < dragRect.left) {
				dragRect.left = left;
			}
			if (top < dragRect.top) {
				dragRect.top = top;
			}
			if (right > dragRect.right) {
				dragRect.right = right;
			}
			if (bottom > dragRect.bottom) {
				dragRect.bottom = bottom;
			}
		}
	}

	/**
	 * 响应精灵的单击
	 * 
	 * @param isSimpleSprite
	 *            是否为横向的精灵
	 * @param which
	 *            被击中实体对象的索引
	 */
	private void performSpriteClick(boolean isSimpleSprite, int which) {
		if (isSimpleSprite) {
			// State 1 is set by addSprites while a fetch for this sprite is running, so tapping it
			// again does nothing.
			if (spriteHorList.get(which).getState() == 1) {
				return;
			}
			// No column yet means the first fetch failed or returned nothing, so tapping the chain
			// starts a new fetch for the tapped sprite.
			if (spriteVerList == null || spriteVerList.size() == 0) {
				addSprites(true, spriteHorList.get(which));
				
			} else {
				// Tapping the last chain item only redraws; tapping an earlier one rolls back.
				// Example: with chain items 0 to 3 and four columns, tapping item 1 drops items 3
				// and 2, shows column 1, caches column 2 as lastRemoveSprites and trims
				// allSpriteVerList to two columns.
				if (which < spriteHorList.size() - 1) {
					//隐藏后面
					int size = spriteHorList.size() - which - 1;
					for (int i = 0; i < size; i++) {
						BookRecommendSprite tmp = spriteHorList.remove(spriteHorList
								.size() - 1);
						tmp.setVisible(false);
					}
					for (int i = 0; i < spriteVerList.size(); i++) {
						spriteVerList.get(i).setVisible(false);
					}
					//显示需要显示的
					spriteVerList = allSpriteVerList.get(which);
					for (int i = 0; i < spriteVerList.size(); i++) {
						spriteVerList.get(i).setVisible(true);
					}
					//在下次点击出现纵向精灵时判断是否相同，相同则不刷新
					//如果是相同的隐藏，后面的就保留，如果不同则后面就必然不保留
					if (which + 1 <= allSpriteVerList.size() - 1){
						// Taken before the trim below removes it from allSpriteVerList, so
						// addSprites can still reuse it.
						lastRemoveSprites = allSpriteVerList.get(which + 1);
						for (int i = 0; i < lastRemoveSprites.size(); i++) {
							lastRemoveSprites.get(i).setVisible(false);
						}
					}
					//清理后面保存的纵向精灵集合
					for (int i = 0, e = allSpriteVerList.size() - which - 1; i < e; i++) {
						allSpriteVerList.remove(allSpriteVerList.size() - 1);
					}
					if (matrix != null) {
						savedMatrix.set(matrix);
					}
					// The scroller runs x and y from 0 to 100 over 500 ms; computeScroll and
					// onDraw read them as percentages of the pan and the fly-out.
					mScroller.startScroll(0, 0, 100, 100, 500);
					invalidate();
				}else {
					invalidate();
				}
				computeDragRect();
			}
		} else {
			// The column may have been replaced during the tap delay, so a stale index is dropped.
			if (which >= spriteVerList.size()) {
				return;
			}
			if (spriteVerList.get(which).getState() != 1) {
				addSprites(false, spriteVerList.get(which));
			}
		}
	}

	/**
	 * 负责精灵组合调用以及显示调整
	 */
	private void addSprites(boolean isSimpleSprite,
			final BookRecommendSprite sourceSprite) {
		// 点击纵向精灵且与上次隐藏的精灵组的源精灵相同时，不重新加载，直接展示缓存内的
		if (!isSimpleSprite
				&& sourceSprite != null
				&& sourceSprite.getBookid() != null	
				&& lastRemoveSprites != null
				&& lastRemoveSprites.size() > 0
				&& sourceSprite.equals(lastRemoveSprites.get(0)
						.getSourceSprite())) {
			spriteHorList.add(sourceSprite);
			for (int i = 0; i < spriteVerList.size(); i++) {
				if (sourceSprite != spriteVerList.get(i)) {
					spriteVerList.get(i).setVisible(false);
				}
			}
			spriteVerList = lastRemoveSprites;
			if (lastRemoveSprites.size() > 0) {
				allSpriteVerList.add(spriteVerList);
			}
			for (int i = 0; i < spriteVerList.size(); i++) {
				spriteVerList.get(i).setVisible(true);
			}
			lastRemoveSprites = null;
			if (matrix != null) {
				savedMatrix.set(matrix);
			}
			mScroller.startScroll(0, 0, 100, 100, 500);
			invalidate();
			computeDragRect();
			return;
		}		
		// Any fresh fetch discards the cached column, so it can be reused only straight after the
		// rollback that cached it.
		lastRemoveSprites = null;
		// State 1 blocks repeated taps, makes onDraw draw the loading glow, and is checked by the
		// UI callback to tell whether this fetch is still wanted.
		sourceSprite.setState(1);

		final String sourceDimension = sourceSprite.getDimension();
		// Builds the ids of every book already shown, joined with "|", e.g. "A|B|C|D" for the
		// starting book and three column entries, and sends them with the request.
		final StringBuilder temp = new StringBuilder(firstBookId);

		// 拼接已展示过的所有图书id
		if (allSpriteVerList.size() > 0) {
			for (int i = 0; i < allSpriteVerList.size(); i++) {
				List<BookRecommendSprite> list = allSpriteVerList.get(i);
				for (int j = 0; j < list.size(); j++) {
					temp.append("|" + list.get(j).getBookid());
				}
			}
		}

		// 重置同层其他精灵的状态
		if (spriteVerList != null) {
			for (int i = 0; i < spriteVerList.size(); i++) {
				if (sourceSprite != spriteVerList.get(i)) {
					spriteVerList.get(i).setState(0);
				}
			}
		}
		final String allBookIds = temp.toString();

		// The request runs off the UI thread; changes to the sprite lists are posted back with
		// post, so the lists are touched on the UI thread on success.
		new Thread() {
			public void run() {
				List<BookRecommendInfo> list;
				try {
					list = app.getInfos(getContext(), Urls.getBookRecomment(new String[] {
							sourceSprite.getBookid(), sourceDimension,
							allBookIds }), app.getHandler());//此处可能会抛出网络异常
					if(list != null && list.size() > 0)	{							
						post(new Runnable() {
									public void run() {
										try {
											// A single item whose result text is not empty is
											// treated as an error reply: its text is shown and the
											// sprite is reset to allow another try.
											if (sourceSprite.isVisible()
													&& sourceSprite.getState() == 1
													&& list.size() == 1
													&& !TextUtils
															.isEmpty(list.get(0)
																	.getResult())) {// 当查询出错时显示出错信息
												mContext.showMsg(list.get(0)
														.getResult());
												sourceSprite.setState(0);
												invalidate();
												PVCount.setPV(mContext.getApplicationContext(), 180);
												return;
											}
											// Still visible and still in state 1 means no rollback
											// or other tap has replaced this request while it ran.
											if (sourceSprite.isVisible()
													&& sourceSprite.getState() == 1) {
												// On the first fetch spriteVerList is null and the
												// source sprite is already chain item 0, so it is
												// not added twice.
												if (spriteVerList != null) {// 源精灵移入横向精灵组，隐藏同层其他精灵
													spriteHorList
															.add(sourceSprite);
													for (int i = 0; i < spriteVerList
															.size(); i++) {
														if (sourceSprite != spriteVerList
																.get(i)) {
															spriteVerList.get(i)
																	.setVisible(
																			false);
														}
													}
												}
												spriteVerList = new ArrayList<BookRecommendSprite>();
												// 初始化纵向精灵
												float left = spriteHorList
														.get(spriteHorList
																.size() - 1)
														.getRight();
												float top = spriteHorList.get(
														spriteHorList.size() - 1)
														.getTop();
												for (int i = 0; i < list.size(); i++) {
													// Each new sprite sits one spacing plus a random 0
													// to spacing - 1 pixels right of the last chain
													// sprite, and the column is centred on the chain
													// sprite's top. With pitch p = spacing + height: for
													// 3 items the offsets are -p, 0, p; for 4 items they
													// are -1.5p, -0.5p, 0.5p, 1.5p.
													BookRecommendSprite sprite = new BookRecommendSprite(
															BookRecommendView.this,
															(int) (left
																	+ SIZE_IN_HORIZONTAL_SPRITES
																	+ (float) random
																			.nextInt(SIZE_IN_HORIZONTAL_SPRITES)),
															(int) (top
																	+ (SIZE_IN_VERTICAL_SPRITES + BookRecommendSprite.height)
																	* (i + 1 - list
																			.size() / 2) + (list
																			.size() % 2 == 0 ? -0.5f
																			: -1.0f)
																	* (SIZE_IN_VERTICAL_SPRITES + BookRecommendSprite.height)));
													sprite.setBookid(list.get(i)
															.getBookid());
													sprite.setBookname(list.get(i)
															.getBookname());
													sprite.setCopyright(list.get(i).getCopyright());
													sprite.setImgurl(list.get(i).getImgurl());
													// The dimension path grows by one "|"-separated
													// entry per level, and is sent as the second request
													// parameter when this sprite is tapped.
													sprite.setDimension(TextUtils
															.isEmpty(sourceDimension) ? list
															.get(i)
															.getDimension()
															: sourceDimension
																	+ "|"
																	+ list
																			.get(i)
																			.getDimension());
													sprite.setDimensionname(list
															.get(i)
															.getDimensionname());
													sprite.setSourceSprite(sourceSprite);
													spriteVerList.add(sprite);
												}
												if (matrix != null) {
													savedMatrix.set(matrix);
												}
												// Starts the fly-out from the source sprite and the
												// pan that centres the new column.
												mScroller.startScroll(0, 0,
														100, 100, 500);
												allSpriteVerList
														.add(spriteVerList);
												// State 2 marks a sprite whose column has been
												// loaded; it is no longer in state 1, so a later tap
												// on it fetches again.
												sourceSprite.setState(2);
												invalidate();
											} else {
												sourceSprite.setState(0);
											}
											computeDragRect();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
					}else {
						// A null or empty reply only resets the sprite, so it can be tapped again.
						if (sourceSprite.isVisible()) {
							sourceSprite.setState(0);
							postInvalidate();
						}
					}
				} 
				catch (final Exception e) {
					// Only an IOException produces a message to the user; every failure resets the
					// sprite's state.
					if(e instanceof IOException)
					{
						post(new Runnable() {
							@Override
							public void run() {
								if(mContext != null)
									mContext.showMsg(getResources().getString(R.string.err_ioexception));
							}
						});
					}
					sourceSprite.setState(0);
					//查询失败时刷新横向精灵组，以便从新执行动画
					if(spriteHorList.size() > 1) {
						post(new Runnable() {
							public void run() {
								performSpriteClick(true, spriteHorList.size() - 2);
							}
						});
					}
					else {
						postInvalidate();
					}
					computeDragRect();
					e.printStackTrace();
				}
			};
		}.start();
		// Runs at once after the fetch starts, before any reply, so the drag area reflects the
		// sibling states set above.
		computeDragRect();
	}
	
	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// While the user is touching, the pan is skipped so the finger keeps control, but the
			// redraw still continues so the fly-out runs.
			if (!isTouching && (spriteHorList != null && !spriteHorList.isEmpty() && matrix != null)) {
				// The target is 1.5 spacings right of the last chain sprite's centre, the middle
				// of the new column's connecting lines.
				int x = spriteHorList.get(spriteHorList.size() - 1).getRect().centerX() + SIZE_IN_HORIZONTAL_SPRITES * 3 / 2;
				int y = spriteHorList.get(spriteHorList.size() - 1).getRect().centerY();
				// 以上代码确定了最后一条横向精灵线的右侧未端中间位置点
				float []dstPoint = new float[]{x, y};
				savedMatrix.mapPoints(dstPoint);
				matrix.set(savedMatrix);
				// Moves the view from savedMatrix by a fraction of the way to the centre. Example:
				// the target maps to (700, 400) in a 480 x 800 view, so the full shift is (-460,
				// 0), and at 50 it is (-230, 0).
				matrix.postTranslate((getWidth() / 2 - dstPoint[0]) * mScroller.getCurrX() / 100, 
						                (getHeight() / 2 - dstPoint[1]) * mScroller.getCurrY() / 100);
			}		
			invalidate();
		} 
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		try {
			if(matrix == null) {
				// The matrix is taken from the first canvas and kept from then on; onTouchEvent
				// ignores events until this has happened.
				matrix = canvas.getMatrix();
				//由于某些机型上出现向下偏移了一小段距离，此处为偏移量修正
				if(fixBugOffset == -1) {
					// Measures how far the canvas matrix moves the first sprite's centre
					// vertically; a non-zero value moves that sprite up and is added back as a
					// canvas translation on every draw.
					float []dstPoint = new float[]{0, spriteHorList.get(0).getRect().centerY()};
					matrix.mapPoints(dstPoint);
					fixBugOffset = Math.abs(spriteHorList.get(0).getRect().centerY() - dstPoint[1]);
					if(fixBugOffset > 0) {
						spriteHorList.get(0).setTop(Math.round(spriteHorList.get(0).getTop() - fixBugOffset));
					}
				}
			}
			canvas.setMatrix(matrix);
			if(fixBugOffset > 0) {
				// The translation comes after setMatrix, so it is scaled by the zoom; dividing by
				// scaleSize keeps the shift about fixBugOffset screen pixels.
				canvas.translate(0, fixBugOffset/scaleSize);
			}
			paint.setStyle(Style.FILL);
			// Lines and labels come first so the covers drawn later sit on top; each chain link
			// carries the dimension name of its later sprite, drawn 7 pixels above the line.
			for (int i = 1; i < spriteHorList.size(); i++) {
				paint.setColor(COLOR_OF_LINE);
				paint.setStrokeWidth(1);
				canvas.drawLine(spriteHorList.get(i - 1).getRect().centerX(),
						spriteHorList.get(i - 1).getRect().centerY(),
						spriteHorList.get(i).getRect().centerX(),
						spriteHorList.get(i).getRect().centerY(), paint);
				int x1 = spriteHorList.get(i-1).getRect().centerX();
				int y1 = spriteHorList.get(i-1).getRect().centerY();
				int x2 = spriteHorList.get(i).getRect().centerX();
				int y2 = spriteHorList.get(i).getRect().centerY();
				// A zero-length path gives no direction for the text, so the label is skipped.
				if (x1 != x2 || y1 != y2) {
					paint.setColor(COLOR_OF_RELATEXT);
					paint.setStrokeWidth(0);
					path.reset();
					path.moveTo(x1, y1);
					path.lineTo(x2, y2);
					if (spriteHorList.get(i).getDimensionname() != null) {
						canvas.drawTextOnPath(spriteHorList.get(i).getDimensionname(),
								path, 0, -7, paint);
					}
				}
			}
			float sourceCenterX = spriteHorList.get(spriteHorList.size() - 1).getRect().centerX();
			float sourceCenterY = spriteHorList.get(spriteHorList.size() - 1).getRect().centerY();
			for (int i = 0; spriteVerList != null && i < spriteVerList.size(); i++) {
				if (!spriteVerList.get(i).isVisible()) {
					continue;
				}
				paint.setColor(COLOR_OF_LINE);
				paint.setStrokeWidth(1);
				Rect rect;
				// While the scroller runs, each column sprite slides from its source sprite's
				// position to its own by the current percentage. Example: source left 100, target
				// left 300, 50 percent gives 200; the rect from getRectAnimation is used so the
				// sprite's real rect is not changed.
				if (mScroller.computeScrollOffset()
						&& spriteVerList.get(i).isVisible()) {
					rect = spriteVerList.get(i).getRectAnimation();
					int left = spriteVerList.get(i).getSourceSprite().getRect().left
							+ (spriteVerList.get(i).getRect().left - spriteVerList
									.get(i).getSourceSprite().getRect().left)
							* mScroller.getCurrX() / 100;
					int top = spriteVerList.get(i).getSourceSprite().getRect().top
							+ (spriteVerList.get(i).getRect().top - spriteVerList
									.get(i).getSourceSprite().getRect().top)
							* mScroller.getCurrY() / 100;
					rect.set(left, top, left
							+ BookRecommendSprite.width, top
							+ BookRecommendSprite.height);
				} else {
					rect = spriteVerList.get(i).getRect();
				}
				canvas.drawLine(sourceCenterX, sourceCenterY, rect.centerX(),
						rect.centerY(), paint);
				if (sourceCenterX != rect.centerX()
						|| sourceCenterY != rect.centerY()) {
					paint.setColor(COLOR_OF_RELATEXT);
					paint.setStrokeWidth(0);
					path.reset();
					path.moveTo(sourceCenterX,sourceCenterY);
							
					path.lineTo(rect.centerX(), rect.centerY());
					if (spriteVerList.get(i).getDimensionname() != null) {
						canvas.drawTextOnPath(spriteVerList.get(i)
								.getDimensionname(), path, 0, -7, paint);
					}
				}
			}
			// Second pass over the column: glow, cover or default image, title and white frame,
			// drawn with the same interpolated rects as the lines.
			paint.setStyle(Style.STROKE);
			for (int i = 0; spriteVerList != null && i < spriteVerList.size(); i++) {
				if (!spriteVerList.get(i).isVisible()) {
					continue;
				}
				if (spriteVerList.get(i).isFirstTapAnimation()
						|| spriteVerList.get(i).getState() == 1) {
					loadAnimationDrawable.setBounds(
							(int) spriteVerList.get(i).getLeft() - 15,
							(int) spriteVerList.get(i).getTop() - 15,
							(int) spriteVerList.get(i).getRight() + 15,
							(int) spriteVerList.get(i).getBottom() + 15);
					// The glow's alpha grows with the sprite's loading counter: 5 gives 255 and 3
					// gives 153.
					loadAnimationDrawable.setAlpha(spriteVerList.get(i)
							.getLoading_increase_int() * 255 / 5);
					loadAnimationDrawable.draw(canvas);
				}
				Rect rect;
				if (mScroller.computeScrollOffset() && spriteVerList.get(i).isVisible()) {
					rect = spriteVerList.get(i).getRectAnimation();
					int left = spriteVerList.get(i).getSourceSprite().getRect().left
							+ (spriteVerList.get(i).getRect().left - spriteVerList
									.get(i).getSourceSprite().getRect().left)
							* mScroller.getCurrX() / 100;
					int top = spriteVerList.get(i).getSourceSprite().getRect().top
							+ (spriteVerList.get(i).getRect().top - spriteVerList
									.get(i).getSourceSprite().getRect().top)
							* mScroller.getCurrY() / 100;
					rect.set(left, top, left + BookRecommendSprite.width, 
								top + BookRecommendSprite.height);
				} else {
					rect = spriteVerList.get(i).getRect();
				}
				if (spriteVerList.get(i).getDrawable() != null) {
					spriteVerList.get(i).getDrawable().setAlpha(spriteVerList.get(i).getFading_int());
					spriteVerList.get(i).getDrawable().setBounds(rect);
					spriteVerList.get(i).getDrawable().draw(canvas);

				} else {
					defaultDrawable.setBounds(rect);
					defaultDrawable.draw(canvas);
				}
				if (spriteVerList.get(i).getBookname() != null) {
					paint.setColor(Color.BLACK);
					paint.setStrokeWidth(0);
					canvas.drawText(spriteVerList.get(i).getBookname(), rect.centerX(), rect.bottom + TEXT_TOP_SPACE, paint);
				}
				// 绘制白边边框
				paint.setColor(Color.WHITE);
				paint.setStrokeWidth(2);
				rectF.set(rect.left - 1, rect.top - 1,
						rect.right + 1, rect.bottom + 1);
				canvas.drawRoundRect(rectF, 5, 5, paint);
			}
			// Chain sprites are drawn last, above the column, and never animate.
			for (int i = 0; i < spriteHorList.size(); i++) {
				if (spriteHorList.get(i).isFirstTapAnimation()
						|| spriteHorList.get(i).getState() == 1) {
					loadAnimationDrawable.setBounds(
							(int) spriteHorList.get(i).getLeft() - 15,
							(int) spriteHorList.get(i).getTop() - 15,
							(int) spriteHorList.get(i).getRight() + 15,
							(int) spriteHorList.get(i).getBottom() + 15);
					loadAnimationDrawable.setAlpha(spriteHorList.get(i)
							.getLoading_increase_int() * 255 / 5);
					loadAnimationDrawable.draw(canvas);
				}
				if (spriteHorList.get(i).getDrawable() != null) {
					spriteHorList.get(i).getDrawable().setAlpha(spriteHorList.get(i).getFading_int());
					spriteHorList.get(i).getDrawable().setBounds(spriteHorList.get(i).getRect());
					spriteHorList.get(i).getDrawable().draw(canvas);
				} else {
					defaultDrawable.setBounds(spriteHorList.get(i).getRect());
					defaultDrawable.draw(canvas);
				}
				if (spriteHorList.get(i).getBookname() != null) {
					paint.setColor(Color.BLACK);
					paint.setStrokeWidth(0);
					canvas.drawText(spriteHorList.get(i).getBookname(), spriteHorList
							.get(i).getRect().centerX(), spriteHorList.get(i)
							.getRect().bottom + TEXT_TOP_SPACE, paint);
				}
				// 绘制白边边框
				paint.setColor(Color.WHITE);
				paint.setStrokeWidth(2);
				rectF.set(spriteHorList.get(i).getRect().left - 1, spriteHorList.get(i).getRect().top - 1,
						spriteHorList.get(i).getRect().right + 1, spriteHorList.get(i).getRect().bottom + 1);
				canvas.drawRoundRect(rectF, 5, 5, paint);
			}
			// The canvas is restored before the guide is drawn, so the guide ignores the zoom and
			// pan and covers the whole view.
			canvas.restore();
			// 说明导航drawable，在重画后进行绘制，需要显示在最前面
			if(guiderDrawable != null) {
				guiderDrawable.setBounds(getLeft(), getTop(), getRight(), getBottom());
				guiderDrawable.draw(canvas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 当说明指南图消失时返回true
	 * @return
	 */
	public boolean isGuilderShown() {
		// Returns true only on the call that removes the guide; later calls return false.
		if (guiderDrawable != null) {
			guiderDrawable = null;
			invalidate();
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 当说明指南Drawable显示时，接收点击事件（当点击到停止按钮时）
		if(guiderDrawable != null) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				isCancelTouchEvent = true;// 停止接收其他事件
				break;
			case MotionEvent.ACTION_CANCEL:
				isCancelTouchEvent = false;
				break;
			case MotionEvent.ACTION_UP: 
				rectF.set(getRight() - getWidth() / 4, getBottom() - getHeight()
						/ 8, getRight(), getBottom());
				if (rectF.contains(event.getX(), event.getY())) {
					isGuilderShown();
				}
				isCancelTouchEvent = false;// 恢复接收其他事件
				break;
			}
		} else {
			// 未显示说明指南图时，定义点击、拖拽时的行为
			if (matrix != null && ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN || !isCancelTouchEvent)) {
				// A second pointer puts the gesture in zoom mode until the next ACTION_DOWN, so it
				// can no longer end as a tap.
				if (event.getPointerCount() > 1) {
					touch_mode = MODE_SIZE;
				}
				touchSwitch:
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					isTouching = true;
					isCancelTouchEvent = false;
					touch_mode = MODE_VOID;
					downPoint.set(event.getX(), event.getY());
					lastTouchPoint.set(event.getX(), event.getY());
					dragPoint.set(0, 0);
					// Drag and zoom are applied to this snapshot on every move, so the totals are
					// measured from the down point rather than summed per event.
					savedMatrix.set(matrix);
					break;
				case MotionEvent.ACTION_UP:
					isTouching = false;
					if (touch_mode == MODE_VOID) {
						if (spriteHorList.size() > 0) {
							for (int i = 0; i < spriteHorList.size(); i++) {
								if (containRectF == null) {
									containRectF = new RectF();
								}
								if (sourceRectF == null) {
									sourceRectF = new RectF(spriteHorList.get(i).getRect());
								} else {
									sourceRectF.set(spriteHorList.get(i).getRect());
								}
								// Sprite rects are in graph coordinates, so they are mapped
								// through the current matrix before testing them against the touch
								// point.
								matrix.mapRect(containRectF, sourceRectF);
								if (spriteHorList.get(i).isVisible() && containRectF.contains((int) event.getX(), (int) event.getY())) {
									// 当在双击事件间隔内，点击同一元素，则进入详细信息界面
									if (lastClickSprite != null && lastClickSprite == spriteHorList.get(i)) {
										handler.removeMessages(0);// 去掉单击事件的延时响应
										Message msg = new Message();
										msg.what = 1;
										Bundle bundle = new Bundle();
										bundle.putString("bookid",spriteHorList.get(i).getBookid());
										bundle.putString("bookname",spriteHorList.get(i).getBookname());
										bundle.putString("copyright", spriteHorList.get(i).getCopyright());
										msg.setData(bundle);
										handler.sendMessage(msg);
										spriteHorList.get(i).setFirstTapAnimation(false);
									}
									// 当在双击事件间隔内，已有其他元素等待单击响应，则忽略此次点击
									else if (lastClickSprite != null) {
										break touchSwitch;
									}
									// 记录此次点击的元素，作为双击比较标准
									else {
										lastClickSprite = spriteHorList.get(i);
										Message msg = new Message();
										msg.what = 0;
										Bundle bundle = new Bundle();
										bundle.putBoolean("isSimpleSprite", true);
										bundle.putInt("which", i);
										msg.setData(bundle);
										// The single tap is delayed by the double-tap timeout so
										// that a second tap can replace it with message 1.
										handler.sendMessageDelayed(msg,ViewConfiguration.getDoubleTapTimeout());// 延时执行
										spriteHorList.get(i).setFirstTapAnimation(true);
									}
									break touchSwitch;
								}
							}
						}
						if (spriteVerList != null && spriteVerList.size() > 0) {
							for (int i = 0; i < spriteVerList.size(); i++) {
								if (sourceRectF == null) {
									sourceRectF = new RectF(spriteVerList.get(i).getRect());
								} else {
									sourceRectF.set(spriteVerList.get(i).getRect());
								}
								matrix.mapRect(containRectF, sourceRectF);
								if (spriteVerList.get(i).isVisible() && containRectF.contains((int) event.getX(), (int) event.getY())) {
									// 当在双击事件间隔内，点击同一元素，则进入详细信息界面
									if (lastClickSprite != null && lastClickSprite == spriteVerList.get(i)) {
										handler.removeMessages(0);// 去掉单击事件的延时响应
										Message msg = new Message();
										msg.what = 1;
										Bundle bundle = new Bundle();
										bundle.putString("bookid", spriteVerList.get(i).getBookid());
										bundle.putString("bookname",spriteVerList.get(i).getBookname());
										bundle.putString("copyright", spriteVerList.get(i).getCopyright());
										msg.setData(bundle);
										handler.sendMessage(msg);
										spriteVerList.get(i).setFirstTapAnimation(false);
									}
									// 当在双击事件间隔内，已有其他元素等待单击响应，则忽略此次点击
									else if (lastClickSprite != null) {
										break touchSwitch;
									}
									// 记录此次点击的元素，作为双击比较标准
									else {
										lastClickSprite = spriteVerList.get(i);
										Message msg = new Message();
										msg.what = 0;
										Bundle bundle = new Bundle();
										bundle.putBoolean("isSimpleSprite", false);
										bundle.putInt("which", i);
										msg.setData(bundle);
										handler.sendMessageDelayed(msg,ViewConfiguration.getDoubleTapTimeout());
										spriteVerList.get(i).setFirstTapAnimation(true);
										if (spriteHorList != null && spriteHorList.size() == 3) {
											PVCount.setPV(mContext.getApplicationContext(), 178);
										} else if (spriteHorList != null && spriteHorList.size() == 6) {
											PVCount.setPV(mContext.getApplicationContext(), 179);
										}
									}
									break touchSwitch;
								}
							}
						}
						// 双击恢复原始大小
						if (System.currentTimeMillis() - lastUpTime <= ViewConfiguration.getDoubleTapTimeout()) {
							float scale = 1 / scaleSize;
							scaleSize *= scale;
							matrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
							invalidate();
						} else {
							lastUpTime = System.currentTimeMillis();
						}
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					isTouching = false;
					break;
				case MotionEvent.ACTION_MOVE:
					// 移动模式的判定
					if (touch_mode == MODE_VOID) {
						// Only horizontal movement beyond the touch slop starts a drag; vertical
						// motion alone leaves the gesture as a tap.
						if (Math.abs(downPoint.x - event.getX()) >= ViewConfiguration
								.get(mContext).getScaledTouchSlop())// 当水平移动超过一定距离才算开始移动
						{															
							touch_mode = MODE_DRAG;
						}
					}
					// 拖动时的移动处理
					if (!lastTouchPoint.equals(event.getX(), event.getY()) && touch_mode == MODE_DRAG) {
						// 当需要处理的矩阵可活动范围已全部进入屏幕范围内，则不再接收本次后续的触屏事件
						savedMatrix.mapRect(containRectF, dragRect);
						rectF.set(getLeft(), getTop(), getRight(), getBottom());
						matrix.mapRect(containRectF1, dragRect);
						// If the whole graph already fits on screen under the live matrix, the
						// rest of this gesture is ignored, so a graph that fits cannot be dragged.
						if (rectF.contains(containRectF1)) {
							isCancelTouchEvent = true;
							break;
						// 当矩阵可活动范围有一部分处于屏幕范围外时，进行边界自动处理
						} else if (!rectF.contains(containRectF)) {
							matrix.set(savedMatrix);
							matrix.mapRect(containRectF1, dragRect);
							matrix.postTranslate(event.getX() - downPoint.x, event.getY() - downPoint.y);
							matrix.mapRect(containRectF, dragRect);
							boolean isMoveX = true;
							boolean isMoveY = true;
							//判定当前活动范围是否大于屏幕范围
							if (containRectF.width() > getWidth()) {// 活动范围左侧保留DISTANCE_DRAG像素
								// Example: with a margin of 60 and the gesture-start left edge at
								// -200, dragging right far enough pins the x shift at 260, so the
								// left edge stops 60 pixels inside the view.
								if (Math.round(containRectF.left) >= DISTANCE_DRAG && event.getX() > downPoint.x) {
									isMoveX = false;
									dragPoint.x = DISTANCE_DRAG - containRectF1.left;
								} else if (Math.round(containRectF.right) <= getRight() - DISTANCE_DRAG && event.getX() < downPoint.x) {// 活动范围右侧保留DISTANCE_DRAG像素
									isMoveX = false;
									dragPoint.x = getRight() - DISTANCE_DRAG - containRectF1.right;
								}
							} else if (containRectF1.left >= 0 && containRectF1.right <= getRight()) {
								isMoveX = false;
								dragPoint.x = 0;
							}
							if (containRectF.height() > getHeight()) {
								if (Math.round(containRectF.top) >= getTop() + DISTANCE_DRAG && event.getY() > downPoint.y) {
									isMoveY = false;
									dragPoint.y = getTop() + DISTANCE_DRAG - containRectF1.top;
								} else if (Math.round(containRectF.bottom) <= getBottom() - DISTANCE_DRAG && event.getY() < downPoint.y) {// 活动范围底部保留DISTANCE_DRAG像素
									isMoveY = false;
									dragPoint.y = getBottom() - DISTANCE_DRAG - containRectF1.bottom;
								}
							} else if (containRectF1.top >= 0 && containRectF1.bottom <= getBottom()) {
								isMoveY = false;
								dragPoint.y = 0;
							}
							matrix.set(savedMatrix);
							matrix.postTranslate(isMoveX ? event.getX() - downPoint.x : dragPoint.x, isMoveY ? event.getY() - downPoint.y : dragPoint.y);
						}
						invalidate();
					}
					lastTouchPoint.set(event.getX(), event.getY());
					if (touch_mode == MODE_SIZE && event.getPointerCount() >= 2) {
						float newDist = (float) Math.sqrt((event.getX(0) - event.getX(1)) * (event.getX(0) - event.getX(1)) + (event.getY(0) - event.getY(1)) * (event.getY(0) - event.getY(1)));
						// Distances of 10 pixels or less are ignored, which avoids huge or
						// unstable ratios when the fingers nearly touch.
						if (newDist > 10f && oldDistance > 10f) {
							float scale = newDist / oldDistance;
							if (oldScaleSize * scale >= MIN_SIZE && oldScaleSize * scale <= MAX_SIZE) {
								scaleSize = oldScaleSize * scale;
								matrix.set(savedMatrix);
								matrix.postScale(scale, scale, touchCenterPoint.x,touchCenterPoint.y);
								invalidate();
							} else {
								// Out of range, the event is replayed as a second-pointer-down,
								// which rebases the distance, scale and saved matrix. Example: at
								// a scale of 1.5, spreading from 200 to 300 pixels would give
								// 2.25, above 2.0, so the zoom stops at its current value.
								event.setAction(MotionEvent.ACTION_POINTER_DOWN);
								onTouchEvent(event);
							}
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_UP:
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// Distance between the first two pointers, the base for the pinch ratio in
					// ACTION_MOVE.
					oldDistance = (float) Math.sqrt((event.getX(0) - event.getX(1))
							* (event.getX(0) - event.getX(1))
							+ (event.getY(0) - event.getY(1))
							* (event.getY(0) - event.getY(1)));
					oldScaleSize = scaleSize;
					if (event.getPointerCount() == 2) {
						if (touchCenterPoint == null) {
							// Midpoint of the two fingers, kept as the fixed pivot for every scale
							// in this pinch.
							touchCenterPoint = new PointF((event.getX(0) + event.getX(1)) / 2,
									(event.getY(0) + event.getY(1)) / 2);
						} else {
							touchCenterPoint.set((event.getX(0) + event.getX(1)) / 2,
									(event.getY(0) + event.getY(1)) / 2);
						}
						savedMatrix.set(matrix);
					}
					break;
				}
			}
		}
		// Every event is consumed so the view keeps receiving the rest of the gesture, including
		// while the guide is showing.
		return true;
	}
}
