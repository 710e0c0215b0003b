/*
 * Runs the reading screen: it picks a content source by the params type ("net", "bag", "txt",
 * "umd" or "epub"), fetches the current chapter on a worker thread and has BookContentPageModel
 * split it into display lines. The reading state is three line lists, prevContent, currContent and
 * nextContent, plus index, the first visible line of currContent. Page turns, scroll drags,
 * chapter jumps and seek-bar moves shift index, rotate the lists when it leaves the chapter, fetch
 * neighbours through app and redraw. The position is saved as auto-bookmarks and in saved state,
 * in the percent1/percent2 form that loadPage reads. Failures set hintIdOnFail and show dialogs
 * 101–103.
 */
package com.norveza.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.norveza.app.BookContentBagApp;
import com.norveza.app.BookContentLocalApp_EPUB;
import com.norveza.app.BookContentLocalApp_TXT;
import com.norveza.app.BookContentLocalApp_UMD;
import com.norveza.app.BookContentNetApp;
import com.norveza.base.BookContentAppBase;
import com.norveza.base.FragmentActivityBase;
import com.norveza.beans.BookBagInfo;
import com.norveza.beans.BookContentCatalogData;
import com.norveza.beans.BookContentDisclaimerInfo;
import com.norveza.beans.BookContentInfo;
import com.norveza.beans.BookContentLineInfo;
import com.norveza.beans.BookMarkInfo;
import com.norveza.beans.UserInfo;
import com.norveza.common.BookContentCheckOpenTask;
import com.norveza.common.BookContentCommentTask;
import com.norveza.common.BookContentPageCache;
import com.norveza.common.BookContentPageModel;
import com.norveza.common.BookContentPageSettings;
import com.norveza.common.CheckTxtCatalogTool;
import com.norveza.common.Config;
import com.norveza.common.ErrorInfo;
import com.norveza.common.NetErrorHandle;
import com.norveza.common.PVCount;
import com.norveza.common.ScanLocalFolderTools;
import com.norveza.common.UcTools;
import com.norveza.common.Urls;
import com.norveza.common.Util;
import com.norveza.database.BookBagHelper;
import com.norveza.database.BookMarkHelper;
import com.norveza.download.MyDownloadFunc;
import com.norveza.errorlistener.ErrorListener;
import com.norveza.exception.ErrSAXException;
import com.norveza.view.AutoScrollView;
import com.norveza.view.BookContentDisclaimerController;
import com.norveza.view.BookContentFuncs;
import com.norveza.view.BookContentHelpView;
import com.norveza.view.BookContentMenuView;
import com.norveza.view.BookContentPageView;
import com.norveza.view.BookContentPanel;
import com.norveza.view.ChapterErrorDialog;
import com.sq.sdk.download.DownloadUtil;
import com.sq.sdk.log.Log4an;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xml.sax.SAXException;

/**
 * Listens to the page view, the menu, the content panel and parser errors, so taps, drags, menu
 * actions and parse failures reported through those interfaces arrive here and act on the shared
 * fields. index may leave currContent. A negative value means the page starts above the chapter's
 * first line, either in the previous chapter or in empty space while it loads. A value at or past
 * currContent.size() means the page lies beyond the last line. Page turns, redraws and the label
 * methods test these two cases before reading a line, and isBookContentEnabled is true only when
 * the page overlaps the chapter.
 */
@SuppressWarnings("deprecation")
public class BookContent extends FragmentActivityBase implements ErrorListener, BookContentMenuView.OnMenuEventListener,
		BookContentPageView.OnViewEventListener, BookContentPanel.onTouchListener {
	
	/**
	 * Describes what to open: the type selects the source, and the rest holds book id, chapter id,
	 * file name and position. For chapter-based books percent1 is a character offset and percent2
	 * is the chapter length minus one. For TXT/UMD, percent2 holds an offset in the whole file,
	 * set by onSaveInstanceState and by the seek and jump methods. It is taken from saved state
	 * before the intent and is rewritten by onSaveInstanceState, saveBookMark and chapter jumps.
	 */
	public BookContentInfo params;
	
	private BookContentPanel contentViews;			 //内容的视图 
	/**
	 * Page view that draws the model's pictures and reports taps, drags and long presses back
	 * through OnViewEventListener.
	 */
	public BookContentPageView mView;
	private BookContentMenuView menuView;			//菜单栏
	private AutoScrollView scrollView;
	private BookContentDisclaimerController disclaimerController;
	
	/**
	 * Content source built by loadPage from the params type. It keeps its earlier value, null on
	 * the first load, if the type matches none of the five. It supplies the current, previous and
	 * next chapters, the catalog lists, and whether neighbours exist.
	 */
	public BookContentAppBase app;
	public BookContentCatalogData catalogData;		//目录类，用来目录的存储等，是一个单例对象
	public BookContentPageModel model;				//内容的生成
	public BookContentPageSettings settings;		//内容的设置
	
	private Timer timeUpdateTimer;
	/**
	 * Display lines of the previous, current and next chapter. The neighbour lists are null until
	 * fetched. Crossing a chapter boundary shifts the lists one place and nulls the vacated slot
	 * before it is refilled from the cache.
	 */
	public List<BookContentLineInfo> prevContent, currContent, nextContent;//记录内容
	/**
	 * Whole lines that fit on one screen. It is recomputed from settings whenever the view size or
	 * the settings change; the formula is worked through in init.
	 */
	public int linesNum;
	/**
	 * First visible line in currContent. Negative values and values of currContent.size() or more
	 * are legal. saveBookMark and the label methods clamp it into the list before reading a line.
	 */
	public int index;		//上面控制器的全局变量
	
	/**
	 * Registered in onResume and unregistered in onPause. It turns the battery level into a
	 * percentage stored in model.battery.
	 */
	private BroadcastReceiver mBatteryInfoReceiver;		//广播接收者
	
	/**
	 * One custom toast and one centered toast. Each is created once and then reused, so a new
	 * message replaces the text of the toast that is already showing.
	 */
	private Toast toast,middleToast;
	/**
	 * String resource id of the pending error title; 0 means none is pending. The load and fetch
	 * error handlers show a dialog only while it is 0, so a burst of errors produces a single
	 * dialog. onPrepareDialog and the dialog buttons put it back to 0.
	 */
	private int hintIdOnFail;
	
	/**
	 * True makes dialog -1 and move2download act on the next chapter, with the bag start moved by
	 * +30. False makes them act on the previous chapter, with the start moved by −30.
	 */
	private boolean isJumpNextChapterOnLine;		//在线阅读中，是否跳转到下一章
	private TimerTask timeUpdateTask;
	
	/**
	 * Delay before TimerUpTask reports a timeout for a network load: 30 × 1000 = 30000 ms.
	 */
	private int timeUpDuration = 30 * 1000;
	/**
	 * Second timeout, armed by the Wait button of dialog 102 while nothing has loaded yet.
	 * Finished loads cancel it together with the first timer.
	 */
	private Timer secondTimeUPTimer;
	/**
	 * Auto-scroll ticker. A cancelled Timer cannot be reused, so each start or resume builds a new
	 * Timer and a new TimerTask. autoScrollRunnable is built once and reused.
	 */
	private Timer autoScrollTimer;
	private TimerTask autoScrollTask;	
	private Runnable autoScrollRunnable;
	/**
	 * Oldest book bag, chosen for deletion when the bag limit is reached. It is shown in dialog 2
	 * and removed by move2download(2).
	 */
	private BookBagInfo deleteInfo = null;
	/**
	 * Once true, firstCacheNextPage does nothing more; it stays false only while that method has
	 * not yet decided.
	 */
	private boolean isAlreadyCacheNextPage = false;
	/**
	 * Formats TXT/UMD bookmark percentages with at most two decimals, e.g. 12.3456 → "12.35" and
	 * 50.0 → "50".
	 */
	private DecimalFormat formater = new DecimalFormat("#0.##");
	/**
	 * Last non-zero model.scrollOffset seen before a forward tap resets it. It is passed to
	 * loadNextPage for the end-of-chapter check in mode 3.
	 */
	private float tempScrollOffset = 0;
	
	/**
	 * While true, the auto-scroll runnable skips its ticks. It is set when a touch opens the speed
	 * menu and cleared when that menu hides.
	 */
	private boolean isStopAutoScrollDialogShowing;
	
	private final int LABLE_TITLE_MAX_NUM = 60;
	private final int LABLE_TITLE_SAVE_NUM = 30;
	/**
	 * Dialog id handled in onCreateDialog and onPrepareDialog; dialog 2 asks whether to delete the
	 * oldest bag.
	 */
	private static final int BOOKBAG_FULL_DIALOG = 2;
	private static final int BOOKBAG_DOWNLOAD_HAVESURE_DIALOG = 4;//点击下载图标，确定下载对话框。
	private static final String TAG = "zyc_BookContentBag1";

	/**
	 * Restores params from saved state first, so a recreated screen reopens at the position
	 * onSaveInstanceState wrote; otherwise it uses the launching intent. The layout must be set
	 * before showDisclaimer and init look up views. init must run before loadPage, which uses
	 * model, catalogData and the progress bar. Page-view counter 221 is recorded once per
	 * creation.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(savedInstanceState != null){
			params = (BookContentInfo) savedInstanceState.getSerializable("params");
		}else{
			params = (BookContentInfo) getIntent().getSerializableExtra("params");
		}
		
		setContentView(R.layout.layout_bookcontent);
		showDisclaimer();
		
		init(savedInstanceState);
		loadPage();
		PVCount.setPV(getApplicationContext(), 221);
	}

	/**
	 * 错误回调  格式错误
	 */
	@Override
	public void formatError(final SAXException e) {
		// Posted through runOnUiThread so the callback works from whichever thread reports it.
		// Dialog 101 is queued with the format-error title, and code 606 is then recorded with
		// ErrorInfo.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hintIdOnFail = R.string.err_saxexception_606;
				showMyDialog(101);
				ErrorInfo.getInstance(BookContent.this).getError(606,e);
			}
		});
	}

	/**
	 * 错误回调  请求数据为空
	 */
	@Override
	public void nullError(final SAXException e) {
		// Follows the same pattern as formatError, using the empty-data title and code 608.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hintIdOnFail = R.string.err_saxexception_608;
				showMyDialog(101);
				ErrorInfo.getInstance(BookContent.this).getError(608,e);
			}
		});
	}

	/**
	 * 错误回调   解析失败
	 */
	@Override
	public void parserError(final SAXException e) {
		// Follows the same pattern as formatError, using the parse-failure title and code 607.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hintIdOnFail = R.string.err_saxexception_607;
				showMyDialog(101);
				ErrorInfo.getInstance(BookContent.this).getError(607,e);
			}
		});
	}
	
	/**
	 * Tries to give a failed network load a more specific error. It returns true when it has
	 * already queued dialog 101, and false when the caller should pick its own title. URL checks
	 * run first; the "servertime" check is a fallback. Callers stop handling the error when it
	 * returns true.
	 */
	public boolean errorCache(Exception e){
		Log.e("exception", "errorCache --> ");
		if(e instanceof ErrSAXException){
			String url = ((ErrSAXException)e).getErrUrl();
			Log.e("exception", "ErrSAXException__url= "+url);
			if(!TextUtils.isEmpty(url)){
				// A failing URL without ".php" gives code 603. A ".php" URL for which
				// Util.isUse80Port returns false gives code 601. An empty or missing URL skips
				// both checks.
				if(!url.contains(".php")){
					hintIdOnFail = R.string.err_saxexception_603;
					showMyDialog(101);
					ErrorInfo.getInstance(BookContent.this).getError(603,(ErrSAXException)e);
					Log.e("exception", "CDN error return true");
					return true;
				}else if(!Util.isUse80Port(url)){
					hintIdOnFail = R.string.err_saxexception_601;
					showMyDialog(101);
					ErrorInfo.getInstance(BookContent.this).getError(601,(ErrSAXException)e);
					Log.e("exception", "port error return true");
					return true;
				}
			}
		}
		// Reached when the URL checks do not apply. A non-empty "servertime" value in the "config"
		// preferences makes the failure report code 602 instead of leaving it to the caller.
		SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
		if(sp!=null){
			String servicetime = sp.getString("servertime", "");
			if(servicetime != null && !"".equals(servicetime)){
				hintIdOnFail = R.string.err_saxexception_602;
				showMyDialog(101);
				ErrorInfo.getInstance(BookContent.this).getError(602,(ErrSAXException)e);
				return true;
			}
		}
		Log.e("exception", "no CDN or port error return false");
		return false;
	}
	
	/**
	 * Only net and bag books get a disclaimer controller, built from the "disclaimer" intent
	 * extra; loadPage later fills it with the chapter's disclaimer info. Local books leave
	 * disclaimerController null, and the key handlers then skip their disclaimer branches.
	 * Exceptions are only logged.
	 */
	public void showDisclaimer(){
		try {
			if(params != null && ("net".equals(params.getType()) || "bag".equals(params.getType()))){
				BookContentDisclaimerInfo mInfo = (BookContentDisclaimerInfo) getIntent().getSerializableExtra("disclaimer");
				disclaimerController = new BookContentDisclaimerController(this, mInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Switches to new params in place. It hides the attached content without animation, closes the
	 * scroll view's function area and reloads. loadPage ignores the call while the progress bar is
	 * already showing.
	 */
	public void reLoad(BookContentInfo params){
		contentViews.setShowAttachContent(false);
		contentViews.setShowAnimation(false);
		scrollView.closeFunc();
		this.params = params;
		
		loadPage();
	}
	
	/**
	 * 初始化
	 * @param savedInstanceState
	 */
	private void init(Bundle savedInstanceState) {
		// Order matters. model needs mView, and settings takes the saved screen direction before
		// model and menuView receive it. linesNum needs both model and settings.
		mView = (BookContentPageView) findViewById(R.id.bookcontent_pageview);
		contentViews = (BookContentPanel) findViewById(R.id.bookcontent_contentviews);
		scrollView = ((AutoScrollView) findViewById(R.id.bookcontent_scroll));
		catalogData = BookContentCatalogData.getInstance(BookContent.this);		//把自己作为一个参数传递进入
		model = new BookContentPageModel(BookContent.this, mView);	
		settings = new BookContentPageSettings(BookContent.this);
		if(savedInstanceState != null){
			settings.setScreenDirection(savedInstanceState.getInt("screenDirection"));
		}
		model.setPageSettings(settings);

		menuView = (BookContentMenuView) findViewById(R.id.bookcontent_view_menu);
		menuView.setPageSettings(settings);		  //控制器上面的文字的属性
		menuView.setOnMenuEventListener(this);	//监听
		mView.setOnViewEventListener(this);
		
		/**
		 * 计算每页行数
		 * viewHeight - topSpace - bottomSpace - infoHeight + lineSpace = (textSize + lineSpace) * n
		 */
		linesNum = (model.getViewHeight() - settings.getTopSpace()- settings.getBottomSpace() - settings.getInfoHeight() + settings.getLineSpace()) / (settings.getTextSize() + settings.getLineSpace());
		
		// Redraws the page once a minute on the UI thread. When the menu is open and its settings
		// panel is not, it also refreshes the menu's bookmark-label state.
		timeUpdateTimer = new Timer();
		timeUpdateTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						notifyUpdateContentChanged();
						if(menuView.isShown()&&!menuView.setingIsShowing){
							menuView.initBooklableSate();
						}
					}
				});
			}
		};
		// 等到下一个整分钟开始后，每分钟刷新一次；界面结束时取消计时器
		new Thread() {
			public void run() {
				// Minute count (milliseconds / 1000 / 60 since the epoch) seen on the first poll;
				// 0 means not yet sampled. Example: the first poll reads minute 28,000,000. The
				// thread then checks every second until the count reads 28,000,001, and the task
				// is scheduled at that moment.
				long showMinuteTime = 0;
				// The outer loop restarts polling if anything other than a cancelled timer throws,
				// such as an interrupted sleep. showMinuteTime keeps its value across restarts.
				while (true) {
					try {
						while (!isFinishing()) {
							long temp = System.currentTimeMillis() / 1000 / 60;
							if (showMinuteTime == 0) {
								showMinuteTime = temp;
							} else if (showMinuteTime != temp) {
								timeUpdateTimer.schedule(timeUpdateTask, 0, 60 * 1000);
								return;
							}
							sleep(1000);
						}
						// Reached when the screen finishes before the minute changes, so the timer
						// stops without ever having been scheduled.
						timeUpdateTimer.cancel();
						return;
					} catch (IllegalStateException e) {
						// The timer was cancelled when the screen was destroyed.
						return;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		}.start();
		// The percentage is level × 100 / scale; for example, level 45 on scale 50 gives 90.
		// Missing extras default to 0 and 100, which gives 0%. The page is redrawn after each
		// update.
		mBatteryInfoReceiver = new BroadcastReceiver() {  
			@Override  
			public void onReceive(Context context, Intent intent) {  
				String action = intent.getAction();
				if (Intent.ACTION_BATTERY_CHANGED.equals(action)) { 
					int level = intent.getIntExtra("level", 0);//获取当前电量 
					int scale = intent.getIntExtra("scale", 100);//获取手机满电量 
					model.battery = level * 100 / scale;
					notifyUpdateContentChanged();
				}   
			}  
		};
	}
	

    /**
     * Loads the chapter described by params. The visible progress bar doubles as a busy flag, so a
     * second call during a load returns at once. After choosing app and dropping all three line
     * lists, a worker thread fetches the chapter, turns the stored position into index and saves a
     * bookmark, then posts the UI work. Failures are mapped to hintIdOnFail titles and dialog 101.
     */
    @Override
    public void loadPage() {
        // 加载内容页
        if (findViewById(R.id.bookcontent_progressbar).isShown()) {
            return;
        }

        findViewById(R.id.bookcontent_progressbar).setVisibility(View.VISIBLE);
        // The "bag" source uses the download subsystem. It is initialized on first use and only
        // re-checked on later loads.
        if (params != null) {
            if ("net".equals(params.getType())) {
                app = new BookContentNetApp(this, catalogData);
            } else if ("bag".equals(params.getType())) {
                app = new BookContentBagApp();
                // 初始化下载信息
                if (DownloadUtil.getDownloadInfos() == null) {
                    DownloadUtil.initDownload(new MyDownloadFunc(getApplicationContext()));
                } else {
                    DownloadUtil.checkInfos();
                }
            } else if ("txt".equals(params.getType())) {
                app = new BookContentLocalApp_TXT();
            } else if ("umd".equals(params.getType())) {
                app = new BookContentLocalApp_UMD();
            } else if ("epub".equals(params.getType())) {
                app = new BookContentLocalApp_EPUB();
            }
        }
        // Cleared so that lines from the previously open chapter cannot be rotated into the new
        // one.
        prevContent = null;
        currContent = null;
        nextContent = null;

        new Thread() {
            public void run() {
                // 解析失败定时器
                Timer timer = null;
                // Network loads arm a 30 s TimerUpTask(true). If getCurInfos is still blocking by
                // then, dialog 102 offers to wait or go back.
                try {
                    if ("net".equals(params.getType())) {
                        timer = new Timer();
                        timer.schedule(new TimerUpTask(true), timeUpDuration);
                    }

                    // Blocking fetch of the chapter that params points to. It may throw
                    // IOException or SAXException, which are handled below.
                    BookContentInfo info = app.getCurInfos(BookContent.this, params); // 获取参数事件

                    // 如果中间用户点击返回，则取消后续操作
                    if (isFinishing()) {
                        return;
                    }

                    // A null chapter is turned into a generic exception, so the catch-all branch
                    // picks the error title.
                    if (info == null) {
                        throw new Exception();
                    }

                    // Both timeouts are cancelled on success, so no late timeout dialog appears
                    // over the loaded page.
                    if ("net".equals(params.getType())) {
                        timer.cancel();
                        if (secondTimeUPTimer != null) {
                            secondTimeUPTimer.cancel();
                        }
                    }

                    // devision is a character offset inside the chapter; Integer.MIN_VALUE means
                    // the top. start/end are the ratio form. A non-empty percent2 other than "0"
                    // and other than chapter length − 1 selects the ratio form; otherwise percent1
                    // is the offset. Example for a 2000-character chapter: percent1 "120" with
                    // percent2 "1999" gives devision 120, while percent1 "3" with percent2 "10"
                    // gives start 3 and end 10. Unparsable values keep the defaults.
                    int devision = Integer.MIN_VALUE;
                    // 章节内代表开始位置的扇区值
                    int start = 0;
                    // 章节内代表结束位置的扇区值
                    int end = 0;
                    try {
                        if (params != null) {
                            if (params.getPercent2() != null && !"".equals(params.getPercent2()) &&
                                    !"0".equals(params.getPercent2()) &&
                                    !String.valueOf((app.getBookInfos().getChaptercontent().length() - 1)).equals(params.getPercent2())) {
                                start = Integer.valueOf(params.getPercent1()); // 开始
                                end = Integer.valueOf(params.getPercent2()); // 结束
                            } else {
                                devision = Integer.valueOf(params.getPercent1()); // 根据计算值计算
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Header lines carry negative offsets (see addChapterHeader). The body starts
                    // at its start index, and the footer is numbered from the last line's end
                    // index + 1.
                    currContent = addChapterHeader(info.getChaptername());
                    currContent = model.resolve(currContent, info.getChaptercontent(), info.getStartIndex(), false, devision); // 适配事件
                    addChapterFoot(currContent, info.getChapterSrcUrl(), currContent.get(currContent.size() - 1).getEndIndex() + 1);

                    // Ratio form: index = round(lines × start / end) + 3. Example: 200 lines,
                    // start 3 and end 10 give round(60) + 3 = 63. A start of 0 or less opens at
                    // the top.
                    if (start < end) { // 阅读历史使用扇区记录的情况
                        if (start <= 0) {
                            index = 0; // 如果行数小于等于0的，则直接为0
                        } else {
                            index = Math.round((currContent.size()) * 1.0f * start / end) + 3; // 使用比例乘以总行数，算出初始行
                        }
                    } else if (devision <= 0) { // 使用扇区值计算的情况
                        for (int i = 0; i < currContent.size(); i++) {
                            if (devision < currContent.get(i).getFirstIndex()) {
                                if (i == 0) {
                                    index = 0;
                                } else {
                                    index = i - 1;
                                }
                                break;
                            }
                        }
                    }

                    // Clamped so that the restored page starts on an existing line.
                    if (index >= currContent.size()) {
                        // 如果计算的索引比当前集合的大则用最后一个
                        index = currContent.size() - 1;
                    }
                    mView.setViewEnabled(true);
                    // Records the opened position right away, before the UI update runs.
                    saveBookMark();
                    // 更新UI
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A hidden book closes the screen with a message. A net book that is
                            // not open is handed to UcTools.jumpToUc with its web book URL instead
                            // of being shown, and the screen closes.
                            if (app != null && app.getBookInfos() != null && app.getBookInfos().isHide()) {
                                showMsg(getString(R.string.c_bc_hide_tip));
                                finish();
                            } else
                            if (params != null && "net".equals(params.getType()) && app != null &&
                                    app.getBookInfos() != null && !app.getBookInfos().isOpen()) {
                                // 一旦发现没有开放，需要跳转到网页
                                try {
                                    UcTools.jumpToUc(BookContent.this, Urls.getWebBook(params.getBookid(), "160", BookContent.this), true);
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    findViewById(R.id.bookcontent_progressbar).setVisibility(View.GONE);
                                    if (menuView.isShown()) {
                                        menuView.initBooklableSate();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Draws the first page, then checks whether the next chapter
                                // should be prefetched.
                                notifyUpdateContentChanged();

                                firstCacheNextPage();

                                if (params != null && ("net".equals(params.getType()) || "bag".equals(params.getType()))) {
                                    if (info != null && disclaimerController != null) {
                                        disclaimerController.initInfo(info.getDisclaimerInfo(), true);
                                    } else if (disclaimerController != null) {
                                        disclaimerController.initInfo(null, true);
                                    }
                                } else if (params != null && "txt".equals(params.getType())) {
                                    // For TXT files, the file name stored as a key in the
                                    // "settings" preferences marks that chapter detection is done.
                                    // Without that key, CheckTxtCatalogTool is started unless it
                                    // is already checking this file.
                                    SharedPreferences sp = getSharedPreferences("settings", Context.MODE_PRIVATE);
                                    if (!sp.contains(params.getFileName())) {
                                        CheckTxtCatalogTool catalogTool = CheckTxtCatalogTool.getInstance();
                                        if (!catalogTool.isChecking(params.getFileName())) {// 本书没有正在检测，则自动开启智能章节
                                            // 检测章节
                                            catalogTool.check(params.getFileName(), BookContent.this, null);
                                            Log4an.e("TxtTool", "阅读页：自动开启智能断章");
                                        } else {
                                            Log4an.e("TxtTool", "阅读页：此书正在智能断章...");
                                        }
                                    } else {
                                        Log4an.e("TxtTool", "阅读页：此书已完成智能断章...");
                                    }
                                }
                            }
                        }
                    });
                } catch (IOException ioe) {
                    // 加载失败
                    if (hintIdOnFail == 0 && params != null) {
                        try {
                            if ("net".equals(params.getType())) {
                                hintIdOnFail = R.string.err_ioexception;
                            } else {
                                hintIdOnFail = R.string.err_filenotfoundexception;
                            }
                            showMyDialog(101);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ioe.printStackTrace();
                } catch (SAXException saxe) {
                    // 解析xml出错
                    saxe.printStackTrace();
                    if (hintIdOnFail == 0 && params != null) {
                        try {
                            if ("net".equals(params.getType())) {
                                // errorCache may already have shown a more specific dialog; in
                                // that case nothing more is done here.
                                if (errorCache(saxe))
                                    return;
                                hintIdOnFail = R.string.err_saxexception_604;
                                ErrorInfo.getInstance(BookContent.this).getError(604,
                                        (ErrSAXException) saxe);
                            } else if ("bag".equals(params.getType())) {
                                hintIdOnFail = R.string.err_saxexception_605;
                                ErrorInfo.getInstance(BookContent.this).getError(605, saxe);
                            } else {
                                hintIdOnFail = R.string.err_filenotfoundexception;
                            }
                            showMyDialog(101);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    // 加载失败
                    e.printStackTrace();
                    if (hintIdOnFail == 0 && params != null) {
                        try {
                            // The "info_fail" preference "cause" holds '&'-separated flags.
                            // Example: "0&1&0&0" has field 0 not equal to "1" and field 1 equal to
                            // "1", which gives err_saxexception_609; showMyDialog turns that title
                            // into the return-to-cover dialog. The flags are reset to "0&0&0&0"
                            // afterwards, and the stored error XML is sent.
                            if ("net".equals(params.getType())) {
                                SharedPreferences share = getSharedPreferences("info_fail", Context.MODE_PRIVATE);
                                String[] errorSend = share.getString("cause", "").split("&");
                                if (errorSend.length <= 0) {
                                    hintIdOnFail = R.string.err_empty;
                                } else {
                                    if (errorSend[0].equals("1")) {
                                        hintIdOnFail = R.string.err_saxexception_608;
                                    } else if (errorSend.length > 1 && errorSend[1].equals("1")) {
                                        hintIdOnFail = R.string.err_saxexception_609;
                                    } else if (errorSend.length > 3 && errorSend[3].equals("1")) {
                                        hintIdOnFail = R.string.err_saxexception_610;
                                    } else {
                                        hintIdOnFail = R.string.err_empty;
                                    }
                                }
                                share.edit().putString("cause", "0&0&0&0").commit();
                                sendErrorXmlInfo();
                            } else {
                                hintIdOnFail = R.string.err_filenotfoundexception;
                            }
                            showMyDialog(101);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    e.printStackTrace();
                } finally {
                    try {
                        // Cancels the timeouts on success and on failure alike, so TimerUpTask
                        // cannot fire after the error dialog.
                        if ("net".equals(params.getType()) && timer != null) {
                            timer.cancel();
                            if (secondTimeUPTimer != null) {
                                secondTimeUPTimer.cancel();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * 检查是否需要第一章翻页后，预读下一章
     */
    private void firstCacheNextPage() {
        // One-shot prefetch decision. A net chapter with no previous chapter id and no cached next
        // chapter gets BookContentNetApp.firstCacheNextPage once the reader is at least one screen
        // in (index ≥ linesNum). Non-net books, positions past the first screen and an already
        // cached next chapter simply mark the decision as made. A net book still on its first
        // screen with nothing cached leaves the flag false, so later turns, scrolls and seeks ask
        // again.
        if (!isAlreadyCacheNextPage) {
            // 如果为网络书籍，且上一章id为空，app里面缓存的下一章也是空的情况
            if ("net".equals(params.getType()) && TextUtils.isEmpty(app.getCurrInfo(BookContent.this).getPrechapterid()) &&
                    app.getNextInfo(BookContent.this) == null && index >= linesNum) {
                ((BookContentNetApp) app).firstCacheNextPage(BookContent.this, app.getCurrInfo(BookContent.this));
                isAlreadyCacheNextPage = true;
                Log4an.i("yhw_bc_firstCacheNextPage", "第一章翻页后预读下一章：" + isAlreadyCacheNextPage);
            } else if (!"net".equals(params.getType()) || index >= linesNum || app.getNextInfo(BookContent.this) != null) {
                isAlreadyCacheNextPage = true;
                Log4an.i("yhw_bc_firstCacheNextPage", "不需要预读下一章：" + isAlreadyCacheNextPage);
            }
            Log4an.i("yhw_bc_firstCacheNextPage", "type:" + params.getType() + "、上一章章节id:" + app.getCurrInfo(BookContent.this).getPrechapterid() +
                    "、index:" + index + "、lineNum:" + linesNum);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            if (app instanceof BookContentLocalApp_TXT || app instanceof BookContentLocalApp_UMD) {
                params.setFileName(app.getBookInfos().getFileName());
                params.setPercent2(String.valueOf(currContent.get(index >= 0 ? (index) : 0).getFirstIndex()));
            } else {
                params.setPercent1(String.valueOf(currContent.get(index >= 0 ? index : 0).getFirstIndex()));
                params.setPercent2(String.valueOf(app.getBookInfos().getChaptercontent().length() - 1));
                params.setFileName(app.getBookInfos().getFileName());
                params.setChapterid(app.getBookInfos().getChapterid());
            }
            outState.putSerializable("params", params);
            outState.putInt("screenDirection", settings.getScreenDirection());
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onSaveInstanceState(outState);
    }
	
	/**
	 * The local variable named params here is a layout-params object, not the field. In full
	 * screen both top margins go back to 0, undoing the negative margin doOnOpenMenu applies while
	 * the menu is open. An open menu is closed without animation and the page is re-enabled.
	 */
	@Override
	protected void onResume() {
		Util.setButtonBrightness(this, false);
		try {
			registerReceiver(mBatteryInfoReceiver, new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED));
			if (menuView != null && menuView.getVisibility() == View.VISIBLE) {
				menuView.setVisibility(View.GONE, false);
				mView.setViewEnabled(true);
			}
			if (settings != null) {
				settings.reFresh();
				if (settings.isFullScreen()) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView
							.getLayoutParams();
					params.topMargin = 0;
					mView.setLayoutParams(params);
					params = (android.widget.RelativeLayout.LayoutParams) ((View) findViewById(
							R.id.bookcontent_progressbar).getParent())
							.getLayoutParams();
					params.topMargin = 0;
					((View) findViewById(R.id.bookcontent_progressbar)
							.getParent()).setLayoutParams(params);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	/**
	 * Stops auto-scroll as a normal stop and saves the bookmark through runOnUiThread. Because
	 * onPause runs on the UI thread, the save happens before the method returns.
	 */
	@Override
	public void onPause() {
		try {
			unregisterReceiver(mBatteryInfoReceiver);
			stopAutoScroll(true);
			saveBookMark(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Stops the minute refresh. The polling thread in init ends by itself once isFinishing() is
	 * true.
	 */
	@Override
	protected void onDestroy() {
		if (timeUpdateTimer != null) {
			timeUpdateTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 开始自动翻屏
	 */
	private void startAutoScroll() {
		// Does nothing while the view is disabled, nothing is loaded, or scrolling already runs.
		// At the last page with no next chapter, it shows the end message and the comment menu
		// instead. Otherwise each tick posts autoScrollRunnable, which raises
		// model.autoScrollOffset by 1 and turns the page once the offset passes the view height.
		// Example: view height 800 and interval 20 ms give 801 ticks, about 16 s per screen.
		if (!mView.getViewEnabled() || currContent == null
				|| settings.isAutoScroll()) {
			return;
		}
		if (index + linesNum - 1 >= currContent.size() - 1
				&& !app.hasNextChapter()) {
			showMsg(getString(R.string.c_bc_nextd_tip));
			showCommentMenu();
		} else {
			autoScrollTimer = new Timer();
			if (autoScrollRunnable == null) {
				autoScrollRunnable = new Runnable() {

					@Override
					public void run() {
						// Ticks are skipped while a chapter loads or the speed menu is open, so
						// the offset pauses instead of running ahead.
						if (findViewById(R.id.bookcontent_progressbar)
								.isShown()
								|| isStopAutoScrollDialogShowing) {
							return;
						}
						model.autoScrollOffset++;
						if (model.autoScrollOffset > model.getViewHeight()) {
							// At the end of the book the run stops as an abnormal stop, which
							// shows the end message and the comment menu.
							if (index + linesNum - 1 >= currContent.size() - 1
									&& !app.hasNextChapter()) {
								stopAutoScroll(false);
								return;
							}
							// 需要翻页
							model.autoScrollOffset = 0;
							model.preparePicture(6, 0);
							loadNextPage(true, false, false);
						}
						model.preparePicture(0, 0);
					}
				};
			}
			// Prepares the pictures, flags the scroll, blocks touches and turns one page
			// immediately, before the timer's first tick.
			model.preparePicture(0, 0);
			model.preparePicture(6, 0);
			model.autoScrollOffset = 0;
			settings.setAutoScroll(true);
			mView.setBlockTouch(true);
			loadNextPage(true, false, false);
			// Page-turn mode 3 is replaced with mode 0 for the duration of the run.
			if (settings.getPageTurnMode() == 3) {
				settings.setPageTurnMode(0, false);
			}
			// Keeps the screen on during the run unless the screen-on setting already does.
			// stopAutoScroll clears the flag under the same condition.
			if (!settings.isScreenOn()) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				showMsg(getString(R.string.c_bc_nextds_tip));
			} else {
				showMsg(getString(R.string.c_bc_nextdsa_tip));
			}
			autoScrollTask = new TimerTask() {

				@Override
				public void run() {
					runOnUiThread(autoScrollRunnable);
				}
			};
			autoScrollTimer.schedule(autoScrollTask,
					settings.getAutoScrollInterval(),
					settings.getAutoScrollInterval());
		}
	}

	/**
	 * 停止自动翻屏
	 * 
	 * @param isNormalStop
	 *            是否正常停止
	 */
	private void stopAutoScroll(boolean isNormalStop) {
		// Does nothing if auto-scroll was never started, if the views are gone, or if it is not
		// running. With isNormalStop true it shows the stop message; with false it shows the
		// end-of-book message and opens the comment menu. onHideAutoScrollMenu(false) closes the
		// speed menu and unblocks touches.
		if (autoScrollTask == null || autoScrollTimer == null || mView == null
				|| settings == null) {
			return;
		}
		if (settings.isAutoScroll()) {
			autoScrollTask.cancel();
			autoScrollTimer.cancel();
			settings.setAutoScroll(false);
			mView.setBlockTouch(false);
			if (settings.getPageTurnMode() == 3) {
				settings.setPageTurnMode(3, false);
			}
			if (!settings.isScreenOn()) {
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
			notifyUpdateContentChanged();
			onHideAutoScrollMenu(false);
			if (isNormalStop) {
				showMsg(getString(R.string.c_bc_stop_tip));
			} else {
				showMsg(getString(R.string.c_bc_end_tip));
				showCommentMenu();
			}
		}
	}

	/**
	 * 保存当前章的书签
	 */
	private void saveBookMark() {
		// For net books, the current chapter's source URL is set as the "contentsite" result for
		// the calling screen. The bookmark is then saved on a new thread.
		if (app != null && params != null) {
			if ("net".equals(params.getType())) {
				Intent resultIntent = new Intent();
				resultIntent.putExtra("contentsite", getCurrentChapterSrcUrl());
				setResult(Activity.RESULT_OK, resultIntent);
			}
		}
		saveBookMark(false);
	}
	
	/**
	 * Fills extras with the identifiers another screen needs for this book. For net: the chapter
	 * id (from the loaded chapter, else params), the book id, and the catalog vid under both
	 * "curVid" and "vid". For bag: file name, book id and name. For local types: type, file name
	 * and book name, preferring non-empty loaded info over params. Returns the same bundle, left
	 * untouched when params or app is null.
	 */
	public Bundle getBundle(Bundle extras) {
		if (params != null && app != null) {
			BookContentInfo bcInfo = app.getBookInfos();
			if ("net".equals(params.getType())) {
				if (bcInfo != null) {
					extras.putString("cid", bcInfo.getChapterid());
				} else {
					extras.putString("cid", params.getChapterid());
				}
				extras.putString("bid", params.getBookid());
				extras.putString("curVid", BookContentCatalogData.getInstance(this).getVid());
				extras.putString("vid", BookContentCatalogData.getInstance(this).getVid());
			} else if ("bag".equals(params.getType())) {
				if (bcInfo != null && !TextUtils.isEmpty(bcInfo.getFileName())) {
					extras.putString("fileName", bcInfo.getFileName());
				} else {
					extras.putString("fileName", params.getFileName());
				}
				extras.putString("bookId", params.getBookid());
				extras.putString("bookName", params.getBookname());
			} else {
				extras.putString("type", params.getType());
				if (bcInfo != null && !TextUtils.isEmpty(bcInfo.getFileName())) {
					extras.putString("fileName", bcInfo.getFileName());
				} else {
					extras.putString("fileName", params.getFileName());
				}
				if (bcInfo != null && !TextUtils.isEmpty(bcInfo.getBookname())) {
					extras.putString("bookName", bcInfo.getBookname());
				} else {
					extras.putString("bookName", params.getBookname());
				}
			}
		}
		return extras;
	}

	/**
	 * 保存当前章的书签
	 */
	private void saveBookMark(final boolean isOnUIThread) {
		// Builds a type-specific auto-bookmark for the first visible line, clamped into
		// currContent, and passes it to BookMarkHelper.autoSaveMark. Mark type "1" is net, "3" is
		// bag and "4" is any local format. With isOnUIThread it runs through runOnUiThread,
		// otherwise on a new thread. Failures are only logged.
		Runnable saveThread = new Runnable() {

			@Override
			public void run() {
				try {
					if (params != null && currContent != null
							&& currContent.size() > 0) {
						int i = index;
						if (i < 0) {
							i = 0;
						}
						if (i >= currContent.size()) {
							i = currContent.size() - 1;
						}
						// Net books are marked only once the book is open. percent1 and percent2
						// get the line offset and the chapter length − 1, the offset form loadPage
						// restores, and are also written back into params.
						if ("net".equals(params.getType())
								&& app.getBookInfos().isOpen()) {
							BookContentInfo bcInfo = app.getBookInfos();
							BookMarkInfo autoMark = new BookMarkInfo();
							params.setPercent1(String.valueOf(currContent.get(i).getFirstIndex()));
							params.setPercent2(String.valueOf(app
									.getBookInfos().getChaptercontent().length() - 1));
							autoMark.setParam1(params.getPercent1());
							autoMark.setParam2(params.getPercent2());
							if (bcInfo != null) {
								Log4an.d("jin.saveMark",params.getPercent1()+":"+params.getPercent2());
								autoMark.setBookId(params.getBookid());
								autoMark.setChapterId(bcInfo.getChapterid());
								autoMark.setMarkTitle(bcInfo.getBookname());
								if (TextUtils.isEmpty(bcInfo.getChaptername())) {
									autoMark.setMarkContent("");
								} else {
									autoMark.setMarkContent(bcInfo.getChaptername());
								}
								autoMark.setNumchapter(bcInfo.getNumchapter());
								autoMark.setPercent(bcInfo.getPrecent());
								autoMark.setType("1");
								autoMark.setImgurl(bcInfo.getImageUrl());
								BookMarkHelper.autoSaveMark(BookContent.this, autoMark);
							}
						} else if ("bag".equals(params.getType())) {
							BookMarkInfo autoMark = new BookMarkInfo();
							autoMark.setFileName(app.getBookInfos().getFileName());
							autoMark.setChapterFileName(app.getBookInfos()
									.getChapterid());
							autoMark.setParam1(String.valueOf(currContent.get(i).getFirstIndex()));
							autoMark.setParam2(String.valueOf(app.getBookInfos()
									.getChaptercontent().length() - 1));
							Log4an.d("jin.saveMark",autoMark.getParam1()+":"+autoMark.getParam2());
							autoMark.setBookId(params.getBookid());
							autoMark.setMarkTitle(params.getBookname().replaceAll(
									"《", "").replaceAll("》", ""));
							autoMark.setMarkContent(app.getBookInfos()
									.getChaptername());
							autoMark.setNumchapter(params.getNumchapter() == null ? "0"
									: params.getNumchapter());
							autoMark.setType("3");
							BookMarkHelper.autoSaveMark(BookContent.this, autoMark);
						} else if ("txt".equals(params.getType())) {
							BookMarkInfo autoMark = new BookMarkInfo();
							autoMark.setFileName(app.getBookInfos().getFileName());
							autoMark.setMarkTitle(app.getBookInfos().getBookname());
							String markContent = "本地书签";
							try {
								List<BookContentInfo> bookCatalogData = app
										.getBookCatalogList();
								if (bookCatalogData != null
										&& bookCatalogData.size() > 0
										&& currContent.get(i)
												.getFirstIndex() >= bookCatalogData
												.get(0).getStartIndex()) {
									for (int a = 0; a < bookCatalogData.size(); a++) {
										if (currContent.get(i)
												.getFirstIndex() >= bookCatalogData
												.get(a).getStartIndex()) {
											markContent = bookCatalogData.get(
													a).getChaptername();
										} else {
											break;
										}
									}
								}
								autoMark.setMarkContent(markContent);
							} catch (Exception e) {
								autoMark.setMarkContent(markContent);
								e.printStackTrace();
							}
							autoMark.setParam2(String.valueOf(currContent
									.get(i).getFirstIndex()));
							Log4an.d("jin.saveMark",autoMark.getParam1()+":"+autoMark.getParam2());
							String percent = "0";
							try {
								percent = formater
										.format(currContent.get(i).getFirstIndex() * 100.f / app
												.getBookInfos()
												.getTotalNumber())
										+ "";
							} catch (Exception e) {
								percent = "0";
								e.printStackTrace();
							}
							autoMark.setPercent(percent);
							autoMark.setType("4");
							BookMarkHelper.autoSaveMark(BookContent.this, autoMark);
						} else if ("umd".equals(params.getType())) {
							BookMarkInfo autoMark = new BookMarkInfo();
							autoMark.setFileName(app.getBookInfos().getFileName());
							autoMark.setMarkTitle(app.getBookInfos().getBookname());
							String markContent = "本地书签";
							try {
								List<BookContentInfo> bookCatalogData = app
										.getBookCatalogList();
								if (bookCatalogData != null
										&& bookCatalogData.size() > 0
										&& currContent.get(i)
												.getFirstIndex() >= bookCatalogData
												.get(0).getStartIndex()) {
									for (int a = 0; a < bookCatalogData.size(); a++) {
										if (currContent.get(i)
												.getFirstIndex() >= bookCatalogData
												.get(a).getStartIndex()) {
											markContent = bookCatalogData.get(
													a).getChaptername();
										} else {
											break;
										}
									}
								}
								autoMark.setMarkContent(markContent);
							} catch (Exception e) {
								autoMark.setMarkContent(markContent);
								e.printStackTrace();
							}
							autoMark.setParam2(String.valueOf(currContent
									.get(i).getFirstIndex()));
							Log4an.d("jin.saveMark",autoMark.getParam1()+":"+autoMark.getParam2());
							String percent = "0";
							try {
								percent = formater
										.format(currContent.get(i).getFirstIndex() * 100.f / app
												.getBookInfos()
												.getTotalNumber())
										+ "";
							} catch (Exception e) {
								percent = "0";
								e.printStackTrace();
							}
							autoMark.setPercent(percent);
							autoMark.setType("4");
							BookMarkHelper.autoSaveMark(BookContent.this, autoMark);
						} else if ("epub".equals(params.getType())) {
							BookMarkInfo autoMark = new BookMarkInfo();
							autoMark.setChapterId(app.getBookInfos().getChapterid());
							autoMark.setFileName(params.getFileName());
							autoMark.setMarkTitle(app.getBookInfos().getBookname());
							String markContent = app.getBookInfos()
									.getChaptername();
							autoMark.setMarkContent(markContent);
							autoMark.setPercent(app.getBookInfos().getPrecent());
							autoMark.setParam1(String.valueOf(currContent.get(i).getFirstIndex()));//起始点
							autoMark.setParam2(String.valueOf(app.getBookInfos().getChaptercontent().length()-1));//结束点
							Log4an.d("jin.saveMark",autoMark.getParam1()+":"+autoMark.getParam2());
							autoMark.setType("4");
							BookMarkHelper.autoSaveMark(BookContent.this, autoMark);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		if (isOnUIThread) {
			runOnUiThread(saveThread);
		} else {
			new Thread(saveThread).start();
		}
	}

	/**
	 * 处理打开、关闭菜单
	 * 
	 * @param onOpen
	 */
	public void doOnOpenMenu(boolean onOpen) {
		// Acts only in full-screen mode. Opening the menu clears the full-screen and no-limits
		// flags and moves the page view and the progress bar's parent up by mView.getBarHeight()
		// with a negative top margin. Closing restores both flags and sets both margins back to 0.
		if (settings.isFullScreen()) {
			if (onOpen) {
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView.getLayoutParams();
				params.topMargin = -mView.getBarHeight();
				mView.setLayoutParams(params);
				params = (android.widget.RelativeLayout.LayoutParams) ((View) findViewById(
						R.id.bookcontent_progressbar).getParent())
						.getLayoutParams();
				params.topMargin = -mView.getBarHeight();
				((View) findViewById(R.id.bookcontent_progressbar).getParent())
						.setLayoutParams(params);
			} else {
				getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView.getLayoutParams();
				params.topMargin = 0;
				mView.setLayoutParams(params);
				params = (android.widget.RelativeLayout.LayoutParams) ((View) findViewById(
						R.id.bookcontent_progressbar).getParent())
						.getLayoutParams();
				params.topMargin = 0;
				((View) findViewById(R.id.bookcontent_progressbar).getParent())
						.setLayoutParams(params);
			}
		}
	}

	/**
	 * 重建当前的画面，适用于改变滚动方式，改变画面大小类、上下章内容改变
	 */
	public void notifyUpdateContentChanged() {
		// Redraws the current position after a change. It skips the redraw when nothing is loaded,
		// when the page lies wholly before the chapter with no previous chapter, or when it lies
		// past the end with no next chapter. linesNum is recomputed first because the text size or
		// view height may have changed.
		try {
			if (currContent != null && currContent.size() != 0
					&& (prevContent != null || index + linesNum - 1 > 0)
					&& (nextContent != null || index < currContent.size())) {
				int viewHeight = model.getViewHeight();
				// 重新计算一屏行数
				linesNum = (viewHeight - settings.getTopSpace()
						- settings.getBottomSpace()
						- settings.getInfoHeight() + settings.getLineSpace())
						/ (settings.getTextSize() + settings.getLineSpace());
				// In mode 3 the position is clamped. Above the start with no previous chapter,
				// index becomes 0. Near the end with no next chapter, if the remaining lines plus
				// scrollOffset do not fill the space below topSpace and info, the last screen is
				// pinned to the bottom. Example: height 800, topSpace 20, info 40 and a 40 px line
				// give (800 − 40 + 39) / 40 = 19 lines, so index = size − 19 and scrollOffset =
				// 800 − 20 − 40 − 19 × 40 = −20.
				if (mView.getPageTurnMode() == 3) {
					if (prevContent == null && index < 0) { // 当前页
						index = 0;
					} else if (nextContent == null
							&& (currContent.size() - index)
									* (settings.getTextSize() + settings.getLineSpace())
									+ model.scrollOffset < model.getViewHeight()
									- settings.getTopSpace()
									- settings.getInfoHeight()) { // 当前章最后一页
						index = currContent.size()
								- (model.getViewHeight() - settings.getInfoHeight() 
										+ ( settings.getTextSize()+settings.getLineSpace() 
										- 1))
								/ (settings.getTextSize() + settings.getLineSpace());
						model.scrollOffset = model.getViewHeight()
								- settings.getTopSpace()
								- settings.getInfoHeight()
								- (currContent.size() - index)
								* (settings.getTextSize() + settings.getLineSpace());
					}
					model.preparePicture(4, 0);
				} else {
					// Paged modes start each page exactly on a line, so the scroll offset is
					// dropped.
					model.scrollOffset = 0;
					model.preparePicture(0, 0);
				}
				if (menuView != null && menuView.isShown()) {
					menuView.onBookContentComplete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重建当前的画面，适用于设置改变
	 */
	public void notifyUpdateSettingsChanged() {
		// Re-lays out every loaded chapter after a settings change, aborting any running animation
		// first. Neighbours are simply re-resolved. The current chapter keeps the reader's place
		// by passing the first visible line's character offset to model.resolve as devision; for
		// TXT/UMD that offset is first made relative to the chapter. Only when the offset is 0 or
		// less (header lines or chapter start) is index recomputed here, using loadPage's scan.
		try {
			if (currContent != null) {
				mView.abortAnimation();
				BookContentInfo prevInfo = app.getPrevInfo(this);
				BookContentInfo currInfo = app.getCurrInfo(this);
				BookContentInfo nextInfo = app.getNextInfo(this);
				int viewHeight = model.getViewHeight();
				linesNum = (viewHeight - settings.getTopSpace()
						- settings.getBottomSpace()
						- settings.getInfoHeight() + settings.getLineSpace())
						/ (settings.getTextSize() + settings.getLineSpace());
				// 重新处理上一章
				if (prevInfo != null) {
					prevContent = addChapterHeader(prevInfo.getChaptername());
					prevContent = model.resolve(prevContent,
							prevInfo.getChaptercontent(),
							prevInfo.getStartIndex(), false);
					addChapterFoot(prevContent, prevInfo.getChapterSrcUrl(),
							prevContent.get(prevContent.size() - 1)
									.getEndIndex() + 1);
				}
				// 重新处理下一章
				if (nextInfo != null) {
					nextContent = addChapterHeader(nextInfo.getChaptername());
					nextContent = model.resolve(nextContent,
							nextInfo.getChaptercontent(),
							nextInfo.getStartIndex(), false);
					addChapterFoot(nextContent, nextInfo.getChapterSrcUrl(),
							nextContent.get(nextContent.size() - 1)
									.getEndIndex() + 1);
				}
				// 重新处理当前章
				if (currInfo != null) {
					int devision = currContent
							.get(index < 0 ? 0 : index).getFirstIndex();
					if (app instanceof BookContentLocalApp_TXT || app instanceof BookContentLocalApp_UMD) {
						// txt、umd文件，偏移量要减去章节偏移量
						devision -= currInfo.getStartIndex();
					}
					currContent = addChapterHeader(currInfo.getChaptername());
					currContent = model.resolve(currContent,
							currInfo.getChaptercontent(),
							currInfo.getStartIndex(), false, devision);
					addChapterFoot(currContent, currInfo.getChapterSrcUrl(),
							currContent.get(currContent.size() - 1)
									.getEndIndex() + 1);
					// 需要判断一下index
					if (devision <= 0) {
						for (int i = 0; i < currContent.size(); i++) {
							if (devision < currContent.get(i).getFirstIndex()) {
								if (i == 0) {
									index = 0;
								} else {
									index = i - 1;
								}
								break;
							}
						}
					}
				}
				// 更新设置菜单界面
				menuView.notifySettingsChanged();
				// 刷新画面
				notifyUpdateContentChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns the page with a scroll offset of 0 for the mode 3 end check.
	 */
	private int loadNextPage(boolean nextPage, boolean manual, boolean autoScroll) {
		return loadNextPage(nextPage,manual,autoScroll,0f);
	}

	/**
	 * 翻页
	 * @param isNext 是否翻向下一页
	 * @param isBack 是否是手指离开屏幕后的回退
	 * @param isJump 是否跳到章节开头
	 * @param preScrollOffset 滚动模式下的偏移量
	 * @return 翻页类型，未翻页时为5
	 */
	private int loadNextPage(boolean isNext, boolean isBack, final boolean isJump, float preScrollOffset) {
		// Moves index one page backward or forward. It rotates the line lists at chapter
		// boundaries and starts an asynchronous fetch when the needed neighbour is not cached.
		// Returns 4 after a backward turn and 3 after a forward turn. Returns 5 when nothing
		// moved: at the start or end of the book, with nothing loaded, or when the page lies
		// wholly outside the chapter with no neighbour.
		int returnVar = 5;
		if(currContent == null ||  app == null) {
			return returnVar;
		}
		
		// model.preIndex remembers where the turn began. A forward call with isBack set is itself
		// the undo of a backward drag, so it keeps the earlier value in order to restore it.
		if(!isBack || !isNext){
			model.preIndex = index;
		}
		
		if(!isNext){
			// At the first page with no previous chapter available: a bag book whose chapter has a
			// real previous chapter id (not null, empty or "0") offers dialog -1 to download the
			// previous bag or read online. Every other case gets only the first-page message.
			if(index <= 1 && !app.hasPrevChapter()) {
				if("bag".equals(params.getType()) && app.getBookInfos().getPrechapterid() != null && !"".equals(app.getBookInfos().getPrechapterid()) && !"0".equals(app.getBookInfos().getPrechapterid())){
					isJumpNextChapterOnLine = false;
					showDialog(-1);
				}else{
					showMsg(getString(R.string.c_bc_upd_tip));
				}
			} else {
				PVCount.setPV(getApplicationContext(), 222);
				if(prevContent != null || index + linesNum - 1 >= 1) {
					if(findViewById(R.id.bookcontent_progressbar).isShown()){
						findViewById(R.id.bookcontent_progressbar).setVisibility(View.GONE);
					}
					
					// Within one screen of the chapter start, a cached previous chapter is laid
					// out now, so the turn below can cross into it without waiting.
					if(index >= 0 && index - linesNum <= 0 && prevContent == null) {
						// 往上追加一章
						BookContentInfo bcinfo = app.getPrevInfo(this);
						if(bcinfo != null) {
							prevContent = addChapterHeader(bcinfo.getChaptername());
							prevContent = model.resolve(prevContent, bcinfo.getChaptercontent(), bcinfo.getStartIndex(),false);
							addChapterFoot(prevContent, bcinfo.getChapterSrcUrl(), prevContent
									.get(prevContent.size() - 1).getEndIndex() + 1);
						}
					}
					
					// Flip pictures are prepared for a real turn; an undo and scroll mode 3 skip
					// this step.
					if(!isBack && mView.getPageTurnMode() != 3) {
						model.preparePicture(1, 4, isJump);
						model.preparePicture(2, 4);
					}
					
					if(isJump && nextContent == null && index >= currContent.size()){
						index = 0;
					}else{
						index -= getLinesNum();
					}
					
					if(index < 0 && prevContent != null) {
						if(isJump){
							index = 0;
						}else{
							index = prevContent.size() + index;
						}
						nextContent = currContent;
						currContent = prevContent;
						prevContent = null;
						app.setCurrentPage(this,false);
						if(menuView != null && menuView.isShown()) {
							menuView.showToastChapterName(app.getBookInfos().getChaptername());
						}
						saveBookMark();
						// 往上追加一章
						BookContentInfo bcinfo = app.getPrevInfo(this);
						if(bcinfo != null) {
							prevContent = addChapterHeader(bcinfo.getChaptername());
							prevContent = model.resolve(prevContent, bcinfo.getChaptercontent(),
									bcinfo.getStartIndex(),false);
							addChapterFoot(prevContent, bcinfo.getChapterSrcUrl(), prevContent.get(prevContent.size() - 1).getEndIndex() + 1);
						}
					}
					
					if(index + linesNum - 1 <= 0) {
						if (prevContent == null) {
							//show progressbar
							findViewById(R.id.bookcontent_progressbar).setVisibility(View.VISIBLE);
							new Thread() {
								public void run() {
									 Timer timer = null;
									try {
										if("net".equals(params.getType())){
											timer = new Timer();
											timer.schedule(new TimerUpTask(true), timeUpDuration);
										}
										
										app.loadPrevInfo(BookContent.this, new BookContentPageCache.OnAfterLoadPage() {
											@Override
											public void runOnUiThread(BookContentInfo bcinfo) {
												// 往上追加一章
												if(prevContent == null && index + linesNum - 1 <= 0){
													if (bcinfo != null) {
														prevContent = addChapterHeader(bcinfo.getChaptername());
														prevContent = model.resolve(prevContent, bcinfo.getChaptercontent(), bcinfo.getStartIndex(),false);
														addChapterFoot(prevContent, bcinfo.getChapterSrcUrl(), prevContent
																.get(prevContent.size() - 1).getEndIndex() + 1);
														index = prevContent.size() - linesNum;
														if(isJump){
															index  = 0;
														}
														nextContent = currContent;
														currContent = prevContent;
														prevContent = null;
														app.setCurrentPage(BookContent.this,false);
														if(mView.getPageTurnMode() == 3){
															model.scrollOffset = 0F;
															model.preparePicture(4,0);
														}else{
															model.preparePicture(0, 0);
														}
														findViewById(R.id.bookcontent_progressbar).setVisibility(View.GONE);
														if(menuView.isShown()){
															menuView.initBooklableSate();
														}
														
														if(menuView != null && menuView.isShown()) {
															menuView.showToastChapterName(app.getBookInfos().getChaptername());
														}
														saveBookMark();
													}else{
														// A null chapter for a local or bag book is reported
														// with the file-not-found title. For net books no
														// dialog is shown here.
														if(bcinfo == null && !"net".equals(params.getType()) && hintIdOnFail == 0){
															hintIdOnFail = R.string.err_filenotfoundexception;
															showMyDialog(101);
														}
													}
												}
												
											}
										});
									}catch (SAXException e) {
										e.printStackTrace();
										// Reported only if the page is still waiting above the
										// chapter start with no previous chapter.
										if(hintIdOnFail == 0 && prevContent == null && index + linesNum - 1 <= 0){
											if("net".equals(params.getType())){
												if(errorCache(e)){
													return;
												}
												hintIdOnFail = R.string.err_saxexception_604;
												// 记录SAXException异常信息
												ErrorInfo.getInstance(BookContent.this).getError(604,(ErrSAXException) e);
											}else if("bag".equals(params.getType())){
												hintIdOnFail = R.string.err_saxexception_605;
												ErrorInfo.getInstance(BookContent.this).getError(605,e);
											}else{
												hintIdOnFail = R.string.err_filenotfoundexception;
											}
											showMyDialog(101);
										}
									} catch(IOException e){
										if(hintIdOnFail == 0 && prevContent == null && index + linesNum - 1 <= 0){
											if("net".equals(params.getType())){
												hintIdOnFail = R.string.err_ioexception;
											}else{
												hintIdOnFail = R.string.err_filenotfoundexception;
											}
											showMyDialog(101);
										}
										e.printStackTrace();
									}catch (Exception e) {
										if(hintIdOnFail == 0 && prevContent == null && index + linesNum - 1 <= 0){
											if("net".equals(params.getType())){
												SharedPreferences share = getSharedPreferences("info_fail", MODE_PRIVATE);
												String failCause = share.getString("cause", "");
												String[] items = failCause.split("&");
												if(items.length > 0){
													if(items[0].equals("1")){
														hintIdOnFail = R.string.err_saxexception_608;
													}else if(items.length > 1 && items[1].equals("1")){
														hintIdOnFail = R.string.err_saxexception_609;
													}else if(items.length > 3 && items[3].equals("1")){
														hintIdOnFail = R.string.err_saxexception_610;
													}else{
														hintIdOnFail = R.string.err_empty;
													}
												}else{
													hintIdOnFail = R.string.err_empty;
												}
												share.edit().putString("cause", "0&0&0&0").commit();
												sendErrorXmlInfo();
											}else{
												hintIdOnFail = R.string.err_filenotfoundexception;
											}
											showMyDialog(101);
										}
										e.printStackTrace();
									} finally {
										if("net".equals(params.getType()) ){
											timer.cancel();
											if(secondTimeUPTimer != null){
												secondTimeUPTimer.cancel();
											}
										}
									}
								};
							}.start();
						}
					} else if(index < 0 && index + linesNum - 1 > 0) {
						index = 0;
					}
					if(mView.getPageTurnMode() == 3){
						model.scrollOffset = 0F;
						model.preparePicture(4,0);
					}else{
						model.preparePicture(0, 0);
					}
					returnVar = 4;
				}
			}
		}else{
			// At the last page with no next chapter: a bag book with a real next chapter id offers
			// dialog -1; every other case shows the end message and the comment menu.
			if(index + linesNum - 1 >= currContent.size() - 1 && !app.hasNextChapter()) {
				if("bag".equals(params.getType()) && app.getBookInfos().getNextchapterid() != null && !"".equals(app.getBookInfos().getNextchapterid()) && !"0".equals(app.getBookInfos().getNextchapterid())){
					isJumpNextChapterOnLine = true;
					showDialog(-1);
				}else{
					showMsg(getString(R.string.c_bc_nextd_tip));
					showCommentMenu();
				}
			} else {
				// Mode 3 end check: there is no next chapter and the remaining lines' height plus
				// preScrollOffset already fits below topSpace and info. Example: 10 lines left ×
				// 40 px − 15 = 385, which is at most 800 − 20 − 40 = 740, so this counts as the
				// end.
				if(settings != null && settings.getPageTurnMode() == 3 && nextContent == null && !app.hasNextChapter()  && (currContent.size() - index)*(settings.getTextSize() + settings.getLineSpace()) + preScrollOffset <= model.getViewHeight() - settings.getTopSpace() - settings.getInfoHeight()){
					showMsg(getString(R.string.c_bc_nextd_tip));
					showCommentMenu();
				}else{
					PVCount.setPV(getApplicationContext(), 223);
					// A forward turn needs either a cached next chapter or a page that is still
					// inside the current one.
					if(nextContent != null || index <= currContent.size() - 1) {
						
						if(findViewById(R.id.bookcontent_progressbar).isShown()){
							findViewById(R.id.bookcontent_progressbar).setVisibility(View.GONE);
						}
						
						// Prefetches the next chapter from the cache when the following page will
						// reach the last line. Example: 100 lines, linesNum and getLinesNum both
						// 18, index 70. Then 70 + 17 = 87 is below 100, and 70 + 18 + 17 = 105 is
						// at least 99, so the next chapter is laid out now.
						if(index + getLinesNum() - 1 < currContent.size() && (index + linesNum + getLinesNum() - 1) >= currContent.size() - 1 && nextContent == null) {
							BookContentInfo bcinfo = app.getNextInfo(this);
							if(bcinfo != null) {
								nextContent = addChapterHeader(bcinfo.getChaptername());
								nextContent = model.resolve(nextContent, bcinfo.getChaptercontent(), bcinfo.getStartIndex(),false);
								addChapterFoot(nextContent, bcinfo.getChapterSrcUrl(), nextContent
										.get(nextContent.size() - 1).getEndIndex() + 1);
							}
						}

						if(!isBack && mView.getPageTurnMode() != 3) {
							model.preparePicture(1, 3);
						}
						//点击屏幕间进行翻页处理
						if(isBack && index == 0){
							index = model.preIndex;
						}else if(settings != null && settings.getPageTurnMode() == 3 && nextContent == null 
								&& (currContent.size() - index)*(settings.getTextSize() + settings.getLineSpace()) + preScrollOffset <= model.getViewHeight() - settings.getTopSpace() - settings.getInfoHeight()){
							index = currContent.size();
						}else{
							index += getLinesNum();
						}
						// With save-last-line on, landing exactly on the last line of a chapter
						// without a cached next chapter moves past it, so that the next chapter is
						// fetched.
						if(settings.isSaveLastLine() && index == currContent.size() - 1 && nextContent == null) {
							index = currContent.size();
						}
						if(index > currContent.size() - 1) {
							// No next chapter is cached, so the progress bar shows and a worker
							// fetches it. The callback switches chapters only if the reader is
							// still past the end.
							if(nextContent == null ) {
								findViewById(R.id.bookcontent_progressbar).setVisibility(View.VISIBLE);
								new Thread() {
									public void run() {
										
										Timer timer = null;
										try {
											if("net".equals(params.getType()) ){
												timer = new Timer();
												timer.schedule(new TimerUpTask(true), timeUpDuration);
											}
											
											app.loadNextInfo(BookContent.this, new BookContentPageCache.OnAfterLoadPage() {
												@Override
												public void runOnUiThread(BookContentInfo bcinfo) {
													// 往下追加一章
													if(nextContent == null && currContent != null && index > currContent.size() - 1){
														if (bcinfo != null) {
															nextContent = addChapterHeader(bcinfo.getChaptername());
															nextContent = model.resolve(nextContent, bcinfo.getChaptercontent(),
																	bcinfo.getStartIndex(),false);
															addChapterFoot(nextContent, bcinfo.getChapterSrcUrl(), nextContent
																	.get(nextContent.size() - 1).getEndIndex() + 1);
															index = 0;
															prevContent = currContent;
															currContent = nextContent;
															nextContent = null;
															app.setCurrentPage(BookContent.this,true);
															if(mView.getPageTurnMode() == 3){
																model.scrollOffset = 0F;
																model.preparePicture(4,0);
															}else{
																model.preparePicture(0, 0);
															}
															findViewById(R.id.bookcontent_progressbar).setVisibility(View.GONE);
															if(menuView.isShown()){
																menuView.initBooklableSate();
															}
															
															if(menuView != null && menuView.isShown()) {
																menuView.showToastChapterName(app.getBookInfos().getChaptername());
															}
															saveBookMark();
														}else{
															// As in the backward fetch, a null local or bag
															// chapter is reported as file not found.
															if(bcinfo == null && !"net".equals(params.getType()) && hintIdOnFail == 0){
																hintIdOnFail = R.string.err_filenotfoundexception;
																showMyDialog(101);
															}
														}
													}
												}
											});
										}catch (SAXException e) {
											e.printStackTrace();
											if(hintIdOnFail == 0 && nextContent == null && (currContent == null || index > currContent.size() - 1)){
												if("net".equals(params.getType())){
													if(errorCache(e)){
														return;
													}
													hintIdOnFail = R.string.err_saxexception_604;
													// 记录SAXException异常信息
													ErrorInfo.getInstance(BookContent.this).getError(604,(ErrSAXException) e);
												}else if("bag".equals(params.getType())){
													hintIdOnFail = R.string.err_saxexception_605;
													ErrorInfo.getInstance(BookContent.this).getError(605,e);
												}else{
													hintIdOnFail = R.string.err_filenotfoundexception;
												}
												showMyDialog(101);
											}
										} catch (IOException e) {
											if(hintIdOnFail == 0 && nextContent == null && (currContent == null || index > currContent.size() - 1)){
												if("net".equals(params.getType())){
													hintIdOnFail = R.string.err_ioexception;
												}else{
													hintIdOnFail = R.string.err_filenotfoundexception;
												}
												showMyDialog(101);
											}
											e.printStackTrace();
										} catch(Exception e){
											if(hintIdOnFail == 0 && nextContent == null && (currContent == null || index > currContent.size() - 1)){
												if("net".equals(params.getType())){
													SharedPreferences share = getSharedPreferences("info_fail", MODE_PRIVATE);
													String failCause = share.getString("cause", "");
													String[] items = failCause.split("&");
													if(items.length > 0){
														if(items[0].equals("1")){
															hintIdOnFail = R.string.err_saxexception_608;
														}else if(items.length > 1 && items[1].equals("1")){
															hintIdOnFail = R.string.err_saxexception_609;
														}else if(items.length > 3 && items[3].equals("1")){
															hintIdOnFail = R.string.err_saxexception_610;
														}else{
															hintIdOnFail = R.string.err_empty;
														}
													}else{
														hintIdOnFail = R.string.err_empty;
													}
													share.edit().putString("cause", "0&0&0&0").commit();
													sendErrorXmlInfo();
												}else{
													hintIdOnFail = R.string.err_filenotfoundexception;
												}
												showMyDialog(101);
											}
											e.printStackTrace();
										}finally {
											if("net".equals(params.getType()) ){
												timer.cancel();
												if(secondTimeUPTimer != null){
													secondTimeUPTimer.cancel();
												}
											}
										}
									};
								}.start();
							} else {
								// A next chapter is cached, so the overflow is carried into it.
								// Example: index 105 in a 100-line chapter becomes 5.
								index -= currContent.size();
								prevContent = currContent;
								currContent = nextContent;
								nextContent = null;
								app.setCurrentPage(this,true);
								if(menuView != null && menuView.isShown()) {
									menuView.showToastChapterName(app.getBookInfos().getChaptername());
								}
								saveBookMark();
								// 往下追加一章
								if(prevContent.size() < linesNum * 2) {
									BookContentInfo bcinfo = app.getNextInfo(this);
									if(bcinfo != null) {
										nextContent = addChapterHeader(bcinfo.getChaptername());
										nextContent = model.resolve(nextContent, bcinfo.getChaptercontent(),
												bcinfo.getStartIndex(),false);
										addChapterFoot(nextContent, bcinfo.getChapterSrcUrl(), nextContent.get(nextContent.size() - 1).getEndIndex() + 1);
									}
								}
							}
						} else {
							// Still inside the chapter, so the first-chapter prefetch gets another
							// chance.
							firstCacheNextPage();
						}
						if(mView.getPageTurnMode() == 3){
							model.scrollOffset = 0F;
							model.preparePicture(4,0);
						}else{
							model.preparePicture(2, 3);
							model.preparePicture(0, 0);
						}
						returnVar = 3;
					}
				}
			}
		}
		
		return returnVar;
	}

	/**
	 * Maps a tapped zone to an action. Zone 4 opens the menu and returns 5. Zone 1, plus zones 0
	 * and 3 in right-hand mode or zones 2 and 5 in left-hand mode, turns back. Zones 6, 7 and 8,
	 * plus zones 2 and 5 in right-hand mode or zones 0 and 3 in left-hand mode, turn forward.
	 * Returns loadNextPage's code, or 0 for any other zone or an exception.
	 */
	@Override
	public int onViewClick(int where) {
		try {
			int returnVar = 5;
			if( where == 4 ) {
				menuView.setVisibility(0, true);
				mView.setViewEnabled(false);
				doOnOpenMenu(true);
				return returnVar;
			} else if (!settings.isLeftHandMode() && (where == 0 || where == 3)
					|| settings.isLeftHandMode() && (where == 2 || where == 5)
					|| where == 1) {
				
				if(settings.getPageTurnMode() == 3){
					model.scrollOffset = 0F;
				}
				return loadNextPage(false,false, false);
			} else if (settings.isLeftHandMode() && (where == 0 || where == 3 || where == 6 || where == 8)
					|| !settings.isLeftHandMode() && (where == 2 || where == 5 || where == 8 || where == 6)
					|| where == 7 ) {
				// The offset is captured before mode 3 zeroes it, so loadNextPage can count the
				// partly scrolled line in its end check. A zero offset keeps the value from an
				// earlier tap.
				if(model.scrollOffset != 0){
					tempScrollOffset = model.scrollOffset;
				}
				if(settings.getPageTurnMode() == 3){
					model.scrollOffset = 0F;
				}
				return loadNextPage(true,false, false, tempScrollOffset);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * Turns the page when a drag starts: direction 3 turns forward and direction 4 turns back.
	 * Returns true only when loadNextPage reported 5 (no turn). A completed turn, or any other
	 * direction, returns false.
	 */
	@Override
	public boolean onViewTouchStart(int scrollDirection) {
		boolean isCanScroll = true;
		switch (scrollDirection) {
		case 3:
			if(5 != loadNextPage(true,false, false)) { 
				isCanScroll = false;
			}
			break;
		case 4:
			if(5 != loadNextPage(false,false, false)) { 
				isCanScroll = false;
			}
			break;
		default:
			isCanScroll = false;
			break;

		}
		return isCanScroll;
	}

	/**
	 * An abandoned drag is undone by turning the other way with isBack set. That skips flip
	 * preparation and, for a forward undo, restores preIndex.
	 */
	@Override
	public void onViewTouchEnd(int scrollDirection,boolean isback) {
		if(isback){
			switch (scrollDirection) {
			case 3:
				loadNextPage(false,true, false);
				break;
			case 4:
				loadNextPage(true,true, false);
				break;
			}
		}
	}
	
	/**
	 * Distance of one page in scroll mode: line height × getLinesNum() + scrollOffset. Example: 40
	 * px lines, 18 lines and an offset of −15 give 705 px.
	 */
	@Override
	public int onViewDistanceInScrollMode() {
		return (settings.getTextSize() + settings.getLineSpace()) * getLinesNum() + (int) model.scrollOffset;
	}

	/************************************
	 * ***********手势事件*******************
	 */

	@Override
	public void onViewScroll(final float distance) {
		// Handles a scroll-mode drag of distance pixels; a positive distance moves toward earlier
		// text. Movement is blocked at the edges: no earlier text above the first chapter's start,
		// and no later text once the last lines already fit. The accumulated offset is then split
		// into whole lines moved and a remainder kept between −line height and 0.
		if (distance != 0.0f && settings != null && currContent != null) {
			if (prevContent == null && index < 0) {
				if (distance > 0.0f)
					return;
				findViewById(R.id.bookcontent_progressbar).setVisibility(
						View.GONE);
			}
			if (nextContent == null
					&& (currContent.size() - index)
							* (settings.getTextSize() + settings.getLineSpace())
							+ model.scrollOffset < model.getViewHeight()
							- settings.getTopSpace() - settings.getInfoHeight()) {
				if (distance < 0.0f)
					return;
				findViewById(R.id.bookcontent_progressbar).setVisibility(
						View.GONE);
			}
			model.scrollOffset += distance;
			{
				// Example with 40 px lines. Offset −10 and distance +25 give 15: 0 lines,
				// remainder 15 > 0, so index − 1 and offset −25. Offset −10 and distance −50 give
				// −60: −60 / 40 = −1 and −60 % 40 = −20, so index + 1 and offset −20.
				int lines = Math.round(model.scrollOffset)
						/ (settings.getTextSize() + settings.getLineSpace());
				int offset = Math.round(model.scrollOffset)
						% (settings.getTextSize() + settings.getLineSpace());
				model.scrollOffset = offset;
				index -= lines;
				if (offset > 0) {
					index -= 1;
					model.scrollOffset = offset
							- (settings.getTextSize() + settings.getLineSpace());
				}
			}
			firstCacheNextPage();
			// Prefetches from the cache when within 5 lines of the start while moving back, or
			// within 6 lines of the end while moving forward.
			if (distance > 0.0f && index < 5 && prevContent == null) {
				BookContentInfo prevInfo = app.getPrevInfo(this);
				if (prevInfo != null) {
					prevContent = addChapterHeader(prevInfo.getChaptername());
					prevContent = model.resolve(prevContent,
							prevInfo.getChaptercontent(),
							prevInfo.getStartIndex(), false);
					addChapterFoot(
							prevContent,
							prevInfo.getChapterSrcUrl(),
							prevContent.get(prevContent.size() - 1)
									.getEndIndex() + 1);
				}
			} else if (distance < 0.0f
					&& index + linesNum > currContent.size() - 6
					&& nextContent == null) {
				BookContentInfo nextInfo = app.getNextInfo(this);
				if (nextInfo != null) {
					nextContent = addChapterHeader(nextInfo.getChaptername());
					nextContent = model.resolve(nextContent,
							nextInfo.getChaptercontent(),
							nextInfo.getStartIndex(), false);
					addChapterFoot(
							nextContent,
							nextInfo.getChapterSrcUrl(),
							nextContent.get(nextContent.size() - 1)
									.getEndIndex() + 1);
				}
			}
			// Crossing a boundary shifts the lists as loadNextPage does and carries the overflow
			// into the new chapter. It then saves the bookmark and prefetches the next neighbour.
			if (index < 0 && prevContent != null) {
				index = prevContent.size() + index;
				nextContent = currContent;
				currContent = prevContent;
				prevContent = null;
				app.setCurrentPage(this, false);
				saveBookMark();
				BookContentInfo prevInfo = app.getPrevInfo(this);
				if (prevInfo != null) {
					prevContent = addChapterHeader(prevInfo.getChaptername());
					prevContent = model.resolve(prevContent,
							prevInfo.getChaptercontent(),
							prevInfo.getStartIndex(), false);
					addChapterFoot(
							prevContent,
							prevInfo.getChapterSrcUrl(),
							prevContent.get(prevContent.size() - 1)
									.getEndIndex() + 1);
				}
			} else if (index >= currContent.size() && nextContent != null) {
				index = index - currContent.size();
				prevContent = currContent;
				currContent = nextContent;
				nextContent = null;
				app.setCurrentPage(this, true);
				saveBookMark();
				BookContentInfo nextInfo = app.getNextInfo(this);
				if (nextInfo != null) {
					nextContent = addChapterHeader(nextInfo.getChaptername());
					nextContent = model.resolve(nextContent,
							nextInfo.getChaptercontent(),
							nextInfo.getStartIndex(), false);
					addChapterFoot(
							nextContent,
							nextInfo.getChapterSrcUrl(),
							nextContent.get(nextContent.size() - 1)
									.getEndIndex() + 1);
				}
			}
			// Still above the start with no previous chapter: the page snaps to the top and the
			// fling stops. The previous chapter is then fetched while waiting indicator 1 shows. A
			// bag book with a real previous chapter id is offered dialog -1 instead, and anything
			// else gets the first-page message.
			if (prevContent == null && index < 0 && distance > 0.0f) {
				index = 0;
				model.scrollOffset = 0.0f;
				mView.abortAnimation();
				if (app.hasPrevChapter()) {
					findViewById(R.id.bookcontent_tv_waiting1).setVisibility(
							View.VISIBLE);
					new Thread() {
						@Override
						public void run() {
							Timer cityTimer = null;
							try {
								if ("net".equals(params.getType())) {
									cityTimer = new Timer();
									cityTimer.schedule(new TimerUpTask(true),
											timeUpDuration);
								}
								app.loadPrevInfo(BookContent.this,
										new BookContentPageCache.OnAfterLoadPage() {
											@Override
											public void runOnUiThread(
													BookContentInfo info) {
												if (info == null
														&& !"net"
																.equals(params
																		.getType())
														&& hintIdOnFail == 0) {
													hintIdOnFail = R.string.err_filenotfoundexception;
													showMyDialog(101);
												}
												if (prevContent == null) {
													findViewById(
															R.id.bookcontent_tv_waiting1)
															.setVisibility(
																	View.GONE);
												}
											}
										});
							} catch (IOException e) {
								if (hintIdOnFail == 0
										&& findViewById(
												R.id.bookcontent_tv_waiting1)
												.isShown()) {
									if ("net".equals(params.getType()))
										hintIdOnFail = R.string.err_ioexception;
									else
										hintIdOnFail = R.string.err_filenotfoundexception;
									showMyDialog(101);
								}
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (prevContent == null) {
											findViewById(
													R.id.bookcontent_tv_waiting1)
													.setVisibility(View.GONE);
										}
									}
								});
								e.printStackTrace();
							} catch (SAXException e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (prevContent == null) {
											findViewById(
													R.id.bookcontent_tv_waiting1)
													.setVisibility(View.GONE);
										}
									}
								});
								// Breaking out of this labelled block skips the generic title when
								// errorCache has already shown its own dialog.
								短分:
								if (hintIdOnFail == 0
										&& findViewById(
												R.id.bookcontent_tv_waiting1)
												.isShown()) {
									if ("net".equals(params.getType())) {
										if (errorCache(e))
											break 短分;
										hintIdOnFail = R.string.err_saxexception_604;
										ErrorInfo.getInstance(BookContent.this)
												.getError(604, (ErrSAXException) e);
									} else if ("bag".equals(params.getType())) {
										hintIdOnFail = R.string.err_saxexception_605;
										ErrorInfo.getInstance(BookContent.this)
												.getError(605, e);
									} else
										hintIdOnFail = R.string.err_filenotfoundexception;
									showMyDialog(101);
								}
							} catch (Exception e) {
								if (hintIdOnFail == 0
										&& findViewById(
												R.id.bookcontent_tv_waiting1)
												.isShown()) {
									if ("net".equals(params.getType())) {
										SharedPreferences share = getSharedPreferences(
												"info_fail", MODE_PRIVATE);
										String[] cause = share.getString(
												"cause", "").split("&");
										if (cause.length <= 0) {
											hintIdOnFail = R.string.err_empty;
										} else if (cause[0].equals("1")) {
											hintIdOnFail = R.string.err_saxexception_608;
										} else if (cause.length > 1 && cause[1].equals("1")) {
											hintIdOnFail = R.string.err_saxexception_609;
										} else if (cause.length > 3 && cause[3].equals("1")) {
											hintIdOnFail = R.string.err_saxexception_610;
										} else {
											hintIdOnFail = R.string.err_empty;
										}
										share.edit().putString("cause",
												"0&0&0&0").commit();
										sendErrorXmlInfo();
									} else {
										hintIdOnFail = R.string.err_filenotfoundexception;
									}
									showMyDialog(101);
								}
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (prevContent == null) {
											findViewById(
													R.id.bookcontent_tv_waiting1)
													.setVisibility(View.GONE);
										}
									}
								});
								e.printStackTrace();
							} finally {
								if ("net".equals(params.getType())) {
									cityTimer.cancel();
									if (secondTimeUPTimer != null)
										secondTimeUPTimer.cancel();
								}
							}
						}
					}.start();
				} else {
					if ("bag".equals(params.getType())
							&& app.getBookInfos().getPrechapterid() != null
							&& !"".equals(app.getBookInfos().getPrechapterid())
							&& !"0"
									.equals(app.getBookInfos().getPrechapterid())) {
						isJumpNextChapterOnLine = false;
						this.showDialog(-1);
					} else {
						showMsg(getString(R.string.c_bc_upd_tip));
					}
				}
			} else if (nextContent == null
					&& (currContent.size() - index)
							* (settings.getTextSize() + settings.getLineSpace())
							+ model.scrollOffset < model.getViewHeight()
							- settings.getTopSpace() - settings.getInfoHeight()
					&& distance < 0.0f) {
				// Bottom reached with no next chapter: the last screen is pinned as in
				// notifyUpdateContentChanged and the fling stops. The next chapter is then fetched
				// while waiting indicator 2 shows. A bag book with a real next chapter id is
				// offered dialog -1 instead.
				index = currContent.size()
						- (model.getViewHeight()
								- settings.getInfoHeight() + settings
								.getLineSpace() + settings.getTextSize() - 1)
						/ (settings.getLineSpace() + settings.getTextSize());
				model.scrollOffset = model.getViewHeight()
						- settings.getTopSpace()
						- settings.getInfoHeight()
						- (currContent.size() - index)
						* (settings.getTextSize() + settings.getLineSpace());
				mView.abortAnimation();
				if (app.hasNextChapter()) {
					findViewById(R.id.bookcontent_tv_waiting2).setVisibility(
							View.VISIBLE);
					new Thread() {
						@Override
						public void run() {
							Timer cityTimer = null;
							try {
								if ("net".equals(params.getType())) {
									cityTimer = new Timer();
									cityTimer.schedule(new TimerUpTask(true),
											timeUpDuration);
								}
								app.loadNextInfo(BookContent.this,
										new BookContentPageCache.OnAfterLoadPage() {
											@Override
											public void runOnUiThread(
													BookContentInfo info) {
												if (info == null
														&& !"net"
																.equals(params
																		.getType())
														&& hintIdOnFail == 0) {
													hintIdOnFail = R.string.err_filenotfoundexception;
													showMyDialog(101);
												}
												if (mView.getPageTurnMode() == 3
														&& nextContent == null) {
													findViewById(
															R.id.bookcontent_tv_waiting2)
															.setVisibility(
																	View.GONE);
												}
											}
										});
							} catch (IOException e) {
								if (hintIdOnFail == 0
										&& findViewById(
												R.id.bookcontent_tv_waiting2)
												.isShown()) {
									if ("net".equals(params.getType()))
										hintIdOnFail = R.string.err_ioexception;
									else
										hintIdOnFail = R.string.err_filenotfoundexception;
									showMyDialog(101);
								}
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (mView.getPageTurnMode() == 3
												&& nextContent == null) {
											findViewById(
													R.id.bookcontent_tv_waiting2)
													.setVisibility(View.GONE);
										}
									}
								});
								e.printStackTrace();
							} catch (SAXException e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (mView.getPageTurnMode() == 3
												&& nextContent == null) {
											findViewById(
													R.id.bookcontent_tv_waiting2)
													.setVisibility(View.GONE);
										}
									}
								});
								短分:
								if (hintIdOnFail == 0
										&& findViewById(
												R.id.bookcontent_tv_waiting2)
												.isShown()) {
									if ("net".equals(params.getType())) {
										if (errorCache(e))
											break 短分;
										hintIdOnFail = R.string.err_saxexception_604;
										ErrorInfo.getInstance(BookContent.this)
												.getError(604, (ErrSAXException) e);
									} else if ("bag".equals(params.getType())) {
										hintIdOnFail = R.string.err_saxexception_605;
										ErrorInfo.getInstance(BookContent.this)
												.getError(605, e);
									} else
										hintIdOnFail = R.string.err_filenotfoundexception;
									showMyDialog(101);
								}
							} catch (Exception e) {
								if (hintIdOnFail == 0
										&& findViewById(
												R.id.bookcontent_tv_waiting2)
												.isShown()) {
									if ("net".equals(params.getType())) {
										SharedPreferences share = getSharedPreferences(
												"info_fail", MODE_PRIVATE);
										String[] cause = share.getString(
												"cause", "").split("&");
										if (cause.length <= 0) {
											hintIdOnFail = R.string.err_empty;
										} else if (cause[0].equals("1")) {
											hintIdOnFail = R.string.err_saxexception_608;
										} else if (cause.length > 1 && cause[1].equals("1")) {
											hintIdOnFail = R.string.err_saxexception_609;
										} else if (cause.length > 3 && cause[3].equals("1")) {
											hintIdOnFail = R.string.err_saxexception_610;
										} else {
											hintIdOnFail = R.string.err_empty;
										}
										share.edit().putString("cause",
												"0&0&0&0").commit();
										sendErrorXmlInfo();
									} else {
										hintIdOnFail = R.string.err_filenotfoundexception;
									}
									showMyDialog(101);
								}
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (mView.getPageTurnMode() == 3
												&& nextContent == null) {
											findViewById(
													R.id.bookcontent_tv_waiting2)
													.setVisibility(View.GONE);
										}
									}
								});
								e.printStackTrace();
							} finally {
								if ("net".equals(params.getType())) {
									cityTimer.cancel();
									if (secondTimeUPTimer != null)
										secondTimeUPTimer.cancel();
								}
							}
						}
					}.start();
				} else {
					if ("bag".equals(params.getType())
							&& app.getBookInfos().getNextchapterid() != null
							&& !"".equals(app.getBookInfos().getNextchapterid())
							&& !"0"
									.equals(app.getBookInfos().getNextchapterid())) {
						isJumpNextChapterOnLine = true;
						this.showDialog(-1);
					} else {
						showMsg(getString(R.string.c_bc_nextd_tip));
						showCommentMenu();
					}
				}
			} else {
				// Between the edges, any waiting indicator is hidden.
				if (findViewById(R.id.bookcontent_tv_waiting1).isShown())
					findViewById(R.id.bookcontent_tv_waiting1).setVisibility(
							View.GONE);
				else if (findViewById(R.id.bookcontent_tv_waiting2).isShown())
					findViewById(R.id.bookcontent_tv_waiting2).setVisibility(
							View.GONE);
			}
			model.preparePicture(4, 0);
		}
	}

	/**
	 * A touch during auto-scroll pauses it through isStopAutoScrollDialogShowing and opens the
	 * speed menu.
	 */
	@Override
	public void onViewBlockTouch() {
		if (settings.isAutoScroll()) {
			isStopAutoScrollDialogShowing = true;
			menuView.showScrollSpeedMenu();
		}
	}

	/**
	 * Leaves copy mode, removes the selection controls and redraws without the highlight.
	 */
	@Override
	public void onViewCopyModeCompleted() {
		if (settings.isCopyMode()) {
			settings.setCopyMode(false);
			mView.dismissCopyController();
			notifyUpdateContentChanged();
		}
	}

	/**
	 * Disabled in mode 3. isInner is passed as the jump flag. Returns true when no turn happened
	 * (code 5).
	 */
	@Override
	public boolean onDoTurnPrevPage(boolean isInner) {
		if (settings.getPageTurnMode() == 3) {
			return false;
		}
		
		return 5 == loadNextPage(false, false, isInner);
	}

	/**
	 * Disabled in mode 3. Returns true when loadNextPage reported 5 (no turn).
	 */
	@Override
	public boolean onDoTurnNextPage() {
		if (settings.getPageTurnMode() == 3) {
			return false;
		}
		return 5 == loadNextPage(true, false, false);
	}

	/**
	 * Enters copy mode only while the page shows chapter lines. The selection starts with zero
	 * length at the press point; paged modes reset the scroll offset before drawing.
	 */
	@Override
	public void onViewLongClick(float x, float y) {
		if (!mView.getViewEnabled()
				|| currContent == null
				|| index + linesNum - 1 <= 0
				|| index >= currContent.size()) {
			return;
		}
		
		settings.setCopyMode(true);
		model.setStartPoint(x, y);
		model.setEndPoint(x, y);
		
		if (mView.getPageTurnMode() == 3) {
			model.preparePicture(4, 0);
		} else {
			model.scrollOffset = 0;
			model.preparePicture(0, 0);
		}
	}
	
	/**
	 * Updates both selection ends while a handle is dragged; whichSelectHandle goes to the model
	 * with the redraw.
	 */
	@Override
	public void onViewInLongClickTouching(float startX, float startY, float endX, float endY, int whichSelectHandle) {
		model.setStartPoint(startX, startY);
		model.setEndPoint(endX, endY);
		
		if (mView.getPageTurnMode() == 3) {
			model.preparePicture(4, 0, whichSelectHandle, false);
		} else {
			model.scrollOffset = 0;
			model.preparePicture(0, 0, whichSelectHandle, false);
		}
	}

	/**
	 * Acts on the selection. 0 copies it to the clipboard, 1 shares it as plain text with the app
	 * name appended, and 2 opens the chapter error dialog. An empty selection only shows a message
	 * for copy and share.
	 */
	@Override
	public void onViewCopyModeClicked(int which) {
		String copyContent = model.getCopyContent();
		switch (which) {
		case 0:
			if (TextUtils.isEmpty(copyContent)) {
				showMsg("复制内容为空");
			} else {
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setText(copyContent);
				showMsg("复制成功");
			}
			break;
		case 1:
			if (TextUtils.isEmpty(copyContent)) {
				showMsg("分享内容为空");
			} else {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
				intent.putExtra(Intent.EXTRA_TEXT, copyContent + "——来自" + getResources().getString(R.string.app_name));
				startActivity(Intent.createChooser(intent, getTitle()));
			}
			break;
		case 2:
			if (params != null) {
				new ChapterErrorDialog(this).show();
			}
			break;
		}
	}
	
	/**
	 * Builds a chapter's header lines with negative offsets, so body offsets start at 0. The lines
	 * are a blank line at −(len + 2), the indented name starting at −(len + 1), and a blank line
	 * at −1. Example: "Intro" indented to 7 characters gives the blank line at −9, the name at −8
	 * and the blank line at −1. Returns null for TXT/UMD sources or a null name.
	 */
	private List<BookContentLineInfo> addChapterHeader(String chaptername) {
		List<BookContentLineInfo> content = null;
		if (chaptername != null && !(app instanceof BookContentLocalApp_TXT) && !(app instanceof BookContentLocalApp_UMD)) {
			chaptername = "　　" + chaptername;
			content = new ArrayList<BookContentLineInfo>();
			content.add(new BookContentLineInfo(-(chaptername.length() + 2), 0, ""));
			content.addAll(model.resolve(null, chaptername, -(chaptername.length() + 1), true));
			content.add(new BookContentLineInfo(-1, 0, ""));
		}
		
		return content;
	}
	
	private void addChapterFoot(List<BookContentLineInfo> content,
			String source, int index) {
		if (content == null || TextUtils.isEmpty(source)
				|| app instanceof BookContentLocalApp_TXT
				|| app instanceof BookContentLocalApp_UMD) {
			return;
		}
		
		if (source.startsWith("http://")) {
			source = source.substring(7);
			if (source.contains("/")) {
				source = source.substring(0, source.indexOf("/"));
			}
			source = "http://" + source;
		} else if (source.startsWith("https://")) {
			source = source.substring(8);
			if (source.contains("/")) {
				source = source.substring(0, source.indexOf("/"));
			}
			source = "https://" + source;
		} else if (source.contains("/")) {
			if (source.indexOf("/") > 0) {
				source = source.substring(0, source.indexOf("/"));
			}
		}
		
		source = "来源:" + source;
		List<BookContentLineInfo> foot = model.resolve(null, source, index, true);
		for (BookContentLineInfo bean : foot) {
			bean.setFoot(true);
		}
		
		content.addAll(foot);
	}

	/**
	 * Lines that one page turn advances. With save-last-line on it is one less, so the last line
	 * of a page reappears first on the next page; e.g. 18 → 17.
	 */
	public int getLinesNum() {
		return settings.isSaveLastLine() ? linesNum - 1 : linesNum;
	}
	
	/**
	 * Shows a dialog on the UI thread unless the screen is finishing. The err_saxexception_609
	 * title gets its own dialog: its button opens the net cover page and closes this screen, and
	 * cancelling also closes it. Other titles go through showDialog, which builds each dialog once
	 * in onCreateDialog and refreshes it in onPrepareDialog on every show.
	 */
	private void showMyDialog(final int id) {
		if (isFinishing()) {
			return;
		}
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (hintIdOnFail == R.string.err_saxexception_609) {
						new AlertDialog.Builder(BookContent.this)
								.setTitle(hintIdOnFail)
								.setPositiveButton("返回封面", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										hintIdOnFail = 0;
										Intent intent = new Intent(BookContent.this, Book.class);
										intent.putExtra("type", Book.TYPE_NET);
										intent.putExtra("action", Book.ACT_COVER);
										intent.putExtra("bookId", params.getBookid());
										intent.putExtra("bookName", app.getBookInfos() != null ? app.getBookInfos().getBookname() : "");
										startActivity(intent);
										finish();
									}
								}).setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										hintIdOnFail = 0;
										finish();
									}
								})
								.create()
								.show();
					} else {
						showDialog(id);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Managed dialogs are reused after their first creation. Dialog 101's title is therefore reset
	 * here to the current hintIdOnFail before that is cleared. Dialogs 102 and 103 only clear it
	 * and keep their first title. Dialog 2 rewrites its message with the current deleteInfo.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 102:
		case 103:
			try {
				hintIdOnFail = 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 101:
			try {
				((AlertDialog)dialog).setTitle(getResources().getString(hintIdOnFail));
				hintIdOnFail = 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				((AlertDialog)dialog).setMessage("书包空间已满，继续缓存将删除最旧书包\n"
						+ "《" + deleteInfo.getBookName() + "》" + deleteInfo.getBagName() + "将被删除\n确定继续?");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		
		super.onPrepareDialog(id, dialog);
	}

	/**
	 * Builds the managed dialogs. -1 offers downloading the neighbouring bag or reading online. 2
	 * confirms deleting the oldest bag. 101 shows an error title with OK, 102 a timeout with Wait
	 * and Back, and 103 a timeout with Back. A missing title falls back to err_empty and sends the
	 * stored error XML.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		int resid = 0;
		// when building a dialog fails, the case falls through to the next one
		switch (id) {
		case -1:
			try {
				return new AlertDialog.Builder(this)
						.setTitle("提示")
						.setMessage(getString(R.string.c_bc_nodapter_r_tip))
						.setPositiveButton("继续缓存",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int whichButton) {
										// Checks the book's open state first. A hidden book, or
										// one closed for reading, goes to its web page. An error
										// from the check is shown as a message. Otherwise the
										// neighbouring bag is queued through move2download.
										BookContentCheckOpenTask checkOpenState = new BookContentCheckOpenTask(
												BookContent.this, params.getBookid(), new BookContentCheckOpenTask.OnFinishListener() {
													@Override
													public void onFinish(BookMarkInfo OpenStateInfo, String err) {
														if (OpenStateInfo != null
																&& ("Y".equals(OpenStateInfo.getIsHide())
																|| "0".equals(OpenStateInfo.getIsOpenRead()))) {
															UcTools.jumpToUc(BookContent.this, Urls
																	.getWebBook(params.getBookid(), "160", BookContent.this));
														} else if (!TextUtils.isEmpty(err)) {
															showMsg(err);
														} else {
															move2download(4);
														}
													}
												});
										checkOpenState.execute();
									}
								})
						.setNegativeButton("在线阅读", 
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int whichButton) {
										// Reopens this screen as a net book at the neighbouring
										// chapter. percent1 "0" and percent2 "1" select loadPage's
										// ratio form with start 0, so the chapter opens at its
										// top. bagParams records the bag position so that
										// doOnCantGetResource can return to it if the online load
										// fails.
										try {
											saveBookMark(true);
											BookContentInfo onlineParam = params.copy();
											onlineParam.setType("net");
											onlineParam.setPercent1("0");
											onlineParam.setPercent2("1");
											if (isJumpNextChapterOnLine) {
												onlineParam.setChapterid(app.getBookInfos().getNextchapterid());
											} else {
												onlineParam.setChapterid(app.getBookInfos().getPrechapterid());
											}
											
											BookContentInfo bagParams = new BookContentInfo();
											bagParams.setType("bag");
											bagParams.setFileName(app.getBookInfos().getFileName());
											bagParams.setChapterid(app.getBookInfos().getChapterid());
											bagParams.setPercent1(String.valueOf(currContent.get(index).getFirstIndex()));
											bagParams.setPercent2(String.valueOf(app.getBookInfos().getChaptercontent().length() - 1));
											bagParams.setNumchapter(params.getNumchapter());
											bagParams.setBookid(params.getBookid());
											bagParams.setBookname(params.getBookname());
											Intent intent = new Intent();
											Bundle bundle = new Bundle();
											bundle.putSerializable("params", onlineParam);
											bundle.putSerializable("bagParams", bagParams);
											intent.putExtras(bundle);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.setClass(BookContent.this, BookContent.class);
											startActivity(intent);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								})
						.create();
			} catch (Exception e) {
				e.printStackTrace();
			}
		case 2:
			try {
				// Picks the oldest bag if move2download has not already chosen one.
				if (deleteInfo == null) {
					deleteInfo = MyDownloadFunc.getOldestBookBagInfo(this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			AlertDialog.Builder builder = null;
			try {
				builder = new AlertDialog.Builder(this);
				builder.setTitle("温馨提示");
				builder.setMessage("书包空间已满，继续缓存将删除最旧书包\n"
						+ "《" + deleteInfo.getBookName() + "》" + deleteInfo.getBagName() + "将被删除\n确定继续?");

				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// which = 2 makes move2download delete deleteInfo before it queues the new
						// bag.
						move2download(2);
					}
				});
				builder.setNegativeButton("取消", null);
				AlertDialog deleteAlter = builder.create();
				return deleteAlter;
			} catch (Exception e) {
				e.printStackTrace();
			}
		case 101:
			try {
				resid = hintIdOnFail;
				if (resid == 0) {
					resid = R.string.err_empty;
					sendErrorXmlInfo();
				}
				
				return new AlertDialog.Builder(this)
						.setTitle(resid)
						.setPositiveButton("确定", 
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										hintIdOnFail = 0;
										doOnCantGetResource();
									}
								})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										hintIdOnFail = 0;
									}
								})
						.create();
			} catch (Exception e) {
				e.printStackTrace();
			}
		case 102:
			try {
				resid = hintIdOnFail;
				if (resid == 0) {
					resid = R.string.err_empty;
					sendErrorXmlInfo();
				}
				
				return new AlertDialog.Builder(this)
						.setTitle(resid)
						.setPositiveButton("等待", 
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Wait: if nothing has loaded yet, a second timeout is
										// armed. It runs TimerUpTask(false), which shows dialog
										// 103.
										hintIdOnFail = 0;
										if (currContent == null) {
											secondTimeUPTimer = new Timer();
											secondTimeUPTimer.schedule(new TimerUpTask(false), timeUpDuration);
										}
									}
								})
						.setNegativeButton("返回", 
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										hintIdOnFail = 0;
										doOnCantGetResource();
									}
								})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										hintIdOnFail = 0;
									}
								})
						.create();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return super.onCreateDialog(id);
		case 103:
			try {
				resid = hintIdOnFail;
				if (resid == 0) {
					resid = R.string.err_empty;
					sendErrorXmlInfo();
				}
				
				return new AlertDialog.Builder(this)
						.setTitle(resid)
						.setPositiveButton("返回", 
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										hintIdOnFail = 0;
										doOnCantGetResource();
									}
								})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										hintIdOnFail = 0;
									}
								})
						.create();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return super.onCreateDialog(id);
		default:
			return super.onCreateDialog(id);
		}
	}
	
	/**
	 * Runs after an error dialog. If nothing is loaded, a net book with a "bagParams" extra
	 * reopens that bag copy; every other case closes the screen. If content is loaded, paged modes
	 * turn a page stuck past the end back and a page stuck above the start forward. Mode 3 is left
	 * as it is.
	 */
	public void doOnCantGetResource() {
		try {
			if (currContent == null) {
				if ("net".equals(params.getType())) {
					BookContentInfo bagParams = (BookContentInfo) getIntent().getSerializableExtra("bagParams");
					if (bagParams != null) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("params", bagParams);
						intent.putExtras(bundle);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(BookContent.this, BookContent.class);
						startActivity(intent);
					} else {
						finish();
					}
				} else {
					finish();
				}
			} else {
				if (settings.getPageTurnMode() == 3) {
					return;
				}
				
				if (nextContent == null && index > currContent.size() - 1) {
					mView.doTurnPrevPage(false);
				} else if (prevContent == null && index + linesNum - 1 <= 0) {
					mView.doTurnNextPage();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Queues the bag of 30 chapters before or after the current one; the file name holds the bag's
	 * first chapter between its first and last '_'. Example: "abc_31_30.sqb" gives 31. The next
	 * bag starts at 61, is named "第61—90章", has package 61 / 30 + 1 = 3 and file "abc_61_30.sqb".
	 * Usable SD storage is required, and a bag that already exists only gets a message.
	 */
	private void move2download(int which) {
		if (params == null) {
			return;
		}
		
		if (!ScanLocalFolderTools.isCanUseSdCard()) {
			showMsg(getString(R.string.c_bc_nosdk_tip));
			return;
		}
		
		try {
			String source;
			if (app.getBookInfos() != null) {
				source = app.getBookInfos().getFileName();
			} else {
				source = params.getFileName();
			}
			
			String subStr = source.substring(source.indexOf("_") + 1, source.lastIndexOf("_"));
			int start = Integer.valueOf(subStr);
			if (isJumpNextChapterOnLine) {
				start = start + 30;
			} else {
				start = start - 30;
			}

			BookBagInfo info = new BookBagInfo();
			info.setBookName(params.getBookname().replaceAll("《", "").replaceAll("》", ""));
			info.setBagName("第" + start + "—" + (start + 29) + "章");
			info.setBookId(params.getBookid());
			info.setAuthor("");
			info.setStatus(3);
			info.setPackageId(start / 30 + 1 + "");
			info.setFileName(source.substring(0, source.indexOf("_") + 1) + start + "_30.sqb");
			info.setUrl(Urls.getBookBagFileDownloadURL(new String[] {params.getBookid(), start + "", "30"}));
			info.setFilePath(Config.BOOKBAG_PATH);

			if (BookBagHelper.hasBag(this, info.getFileName())) {
				showMsg(getString(R.string.c_bc_downing_tip));
			} else {
				if (which == 2) {
					DownloadUtil.deleteTask(deleteInfo, BookContent.this);
				}
				
				// The bag limit depends on VIP status. At the limit, dialog 2 asks to delete the
				// oldest bag; otherwise the task starts and the Loading screen opens.
				int bag_count;
				if (UserInfo.getInstance(this).isRealVIP()) {
					bag_count = Config.DOWNLOAD_BOOKS_COUNT_LOGIN;
				} else {
					bag_count = Config.DOWNLOAD_BOOKS_COUNT_LOGOUT;
				}
				
				if (DownloadUtil.getCurrentTaskCount() >= bag_count) {
					deleteInfo = MyDownloadFunc.getOldestBookBagInfo(this);
					if (deleteInfo != null) {
						showDialog(2);
						Log4an.i("zyc_BookContentBag1", "currentBagCount:" + DownloadUtil.getCurrentTaskCount() 
								+ ";bag_count:" + bag_count);
					} else {
						Log4an.e("zyc_BookContentBag1", "deleteInfo is null");
					}
				} else {
					DownloadUtil.startNewTask(info);
					Intent intent = new Intent(this, Loading.class);
					intent.putExtra("showloading", false);
					intent.putExtra("open", 1);
					intent.putExtra("action", 1);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Re-enables the page view only when a chapter is loaded.
	 */
	@Override
	public void onCloseMenu(boolean isAnimation) {
		menuView.setVisibility(View.GONE, isAnimation);
		if (currContent != null) {
			mView.setViewEnabled(true);
		}
	}

	/**
	 * Closes the speed menu and clears the pause flag. Continuing rebuilds the Timer and the
	 * TimerTask, since neither can be scheduled again after cancel, and uses the current interval.
	 * Otherwise touches are unblocked.
	 */
	@Override public void onHideAutoScrollMenu(boolean isContinueScroll) {
		menuView.hideScrollSpeedMenu();
		if (currContent != null) {
			mView.setViewEnabled(true);
		}
		if (mView != null) {
			mView.setBlockTouch(true);
		}
		isStopAutoScrollDialogShowing = false;

		if (isContinueScroll) {
			Log4an.i("yhw=", "重新开始滚屏");
			autoScrollTimer.cancel();
			autoScrollTask.cancel();

			autoScrollTimer = new Timer();
			autoScrollTask = new TimerTask() {

				@Override public void run() {
					runOnUiThread(autoScrollRunnable);

				}
			};
			autoScrollTimer.schedule(autoScrollTask,
			                         settings.getAutoScrollInterval(),
			                         settings.getAutoScrollInterval());

		} else {
			if (mView != null) {
				mView.setBlockTouch(false);
			}
		}

	}

	@Override public void onExitAutoScroll() {
		stopAutoScroll(true);
	}

	/**
	 * Seek-bar position in percent, or −1 when unknown. For TXT/UMD it is the end offset of the
	 * line after the last visible one (clamped to the last line) over the file's total, capped at
	 * 100, and 100 on error. For other types it is (index + linesNum) × 100 / lines; e.g. (82 +
	 * 18) × 100 / 200 = 50.
	 */
	@Override public float onShowJumpSeekBar() {
		float percentInt = -1;
		if (app instanceof BookContentLocalApp_TXT
				|| app instanceof BookContentLocalApp_UMD) {
			try {
				if (app.getBookInfos() != null) {
					int temp = index + linesNum;
					if (temp > currContent.size() - 1) {
						temp = currContent.size() - 1;
					}
					percentInt = currContent.get(temp).getEndIndex() * 100.0f
							/ app.getBookInfos().getTotalNumber();
				}

			} catch (Exception e) {
				percentInt = 100.0f;
				e.printStackTrace();
			}
			if (percentInt > 100.0f) {
				percentInt = 100.0f;
			}
		} else {
			if (currContent != null && currContent.size() > 0) {
				percentInt = (index + linesNum) * 100.0f / currContent.size();
			}
		}
		return percentInt;
	}

	/**
	 * TXT/UMD reload at the start of the catalog entry before the one that holds the current
	 * offset; chapter books turn back with the jump flag. The menu value is in hundredths of a
	 * percent. Example: seek 5000 of 20001 characters gives 10000 × 5000 / 20000 = 2500.
	 */
	@Override public void onJumpPrevChapter() {
		try {
			if (currContent == null || currContent.size() == 0) {
				return;
			}

			if (app instanceof BookContentLocalApp_TXT
					|| app instanceof BookContentLocalApp_UMD) {
				List<BookContentInfo> catalogList = app.getBookCatalogList();
				if (catalogList == null || catalogList.size() == 0) {
					showMsg(getString(R.string.c_bc_unfind_tip));

				} else {
					if (currContent.get(index).getFirstIndex() > catalogList.get(
							0).getStartIndex()) {
						// Finds entry i with start ≤ offset < next start, or the last entry, and
						// seeks to the start of entry i − 1, kept below total − 1.
						for (int i = 1; i < catalogList.size(); i++) {
							if ((i == catalogList.size() - 1 && currContent.get(
									index).getFirstIndex() >= catalogList.get(i)
									.getStartIndex())
									|| (currContent.get(index).getFirstIndex() >= catalogList.get(
											i).getStartIndex() && currContent
											.get(index).getFirstIndex() < catalogList
											.get(i + 1).getStartIndex())) {

								long seekIndex = catalogList.get(i - 1)
										.getStartIndex();
								if (seekIndex >= app.getBookInfos()
										.getTotalNumber() - 1) {
									seekIndex = app.getBookInfos()
											.getTotalNumber() - 2;
								}
								if (menuView != null && menuView.isShown()) {
									menuView.updatePercentOnJump(
											(int) (10000 * seekIndex / (app
													.getBookInfos()
													.getTotalNumber() - 1)));
									menuView.showToastChapterName(catalogList
											.get(i - 1).getChaptername());
								}

								params.setPercent2(String.valueOf(seekIndex));
								loadPage();
								break;
							}

						}

					} else {
						showMsg(getString(R.string.c_bc_upd_tip));

					}

				}
			} else if (app instanceof BookContentBagApp
					&& app.isPageFetching()) {

				return;
			} else {
				// Stuck past the end: the jump turn returns to the first page of the current
				// chapter.
				if (nextContent == null && index > currContent.size()-1) {
					if (settings.getPageTurnMode() == 3) {
						loadNextPage(false, false, true);
					} else {
						// The view is enabled just for this turn, because the open menu had
						// disabled it.
						mView.setViewEnabled(true);
						mView.doTurnPrevPage(true);
						mView.setViewEnabled(false);
					}
					
					if (menuView != null && menuView.isShown()) {
						menuView.updatePercentOnJump(0);
					}
				} else {
					if (!app.hasPrevChapter()) {// 没有上一章
						if ("bag".equals(params.getType())) { // 如果是书包中的书
							if (app.getBookInfos().getPrechapterid() != null
									&& !"".equals(app.getBookInfos()
											.getPrechapterid())
									&& !"0".equals(app.getBookInfos()
													  .getPrechapterid())) {
								isJumpNextChapterOnLine = false;
								showDialog(-1);
							} else {
								showMsg(getString(R.string.c_bc_upd_tip));
							}
						} else {
							showMsg(getString(R.string.c_bc_upd_tip));
						}
					} else {
						if (prevContent == null) {
							if (index + linesNum - 1 < 1) {
								return;
							}
						}
						if (findViewById(R.id.bookcontent_progressbar)
								.isShown()) {
							findViewById(R.id.bookcontent_progressbar)
									.setVisibility(View.GONE);
						}

						index = 0;
						if (settings.getPageTurnMode() == 3) {
							loadNextPage(false, false, true);
						} else {
							mView.setViewEnabled(true);
							mView.doTurnPrevPage(true);
							mView.setViewEnabled(false);
						}

						if (menuView != null && menuView.isShown()) {
							menuView.updatePercentOnJump(0);
						}
					}
				}
			}
		} catch (Exception e) {
			showMsg(getString(R.string.c_bc_upd_tip));
			e.printStackTrace();
		}
	}

	/**
	 * Mirror of onJumpPrevChapter. TXT/UMD reload at the next catalog entry's start. A position
	 * before the first entry goes to the first entry, and one at or after the last entry gets the
	 * end message. Chapter books move to the chapter's last page and turn forward.
	 */
	@Override public void onJumpNextChapter() {
		try {
			if (currContent == null || currContent.size() == 0) {
				return;
			}
			if (app instanceof BookContentLocalApp_TXT
					|| app instanceof BookContentLocalApp_UMD) {
				List<BookContentInfo> catalogList = app.getBookCatalogList();
				if (catalogList == null || catalogList.size() == 0) {
					showMsg(getString(R.string.c_bc_unfind_tip));
				} else {
					if (currContent.get(index).getFirstIndex() >= catalogList
							.get(catalogList.size() - 1).getStartIndex()) {
						showMsg(getString(R.string.c_bc_nextd_tip));
					} else {
						if (currContent.get(index).getFirstIndex() >= catalogList
								.get(0).getStartIndex()) {
							for (int i = 0; i < catalogList.size() - 1; i++) {
								if (currContent.get(index).getFirstIndex() >= catalogList
										.get(i).getStartIndex()
										&& currContent
										.get(index)
										.getFirstIndex() < catalogList.get(
										i + 1).getStartIndex()) {

									long seekIndex = catalogList.get(i + 1)
											.getStartIndex();
									if (seekIndex >= app.getBookInfos()
											.getTotalNumber() - 1) {
										seekIndex = app.getBookInfos()
												.getTotalNumber() - 2;
									}
									if (menuView != null && menuView.isShown()) {
										menuView.updatePercentOnJump(
												(int) (10000 * seekIndex / (app
														.getBookInfos()
														.getTotalNumber() - 1)));
										menuView.showToastChapterName(
												catalogList.get(i + 1)
														.getChaptername());
									}

									params.setPercent2(String.valueOf(seekIndex));
									loadPage();
									break;
								}
							}
						} else {
							long seekIndex = catalogList.get(0).getStartIndex();
							if (seekIndex >= app.getBookInfos().getTotalNumber() - 1) {
								seekIndex = app.getBookInfos().getTotalNumber() - 2;
							}
							if (menuView != null && menuView.isShown()) {
								menuView.updatePercentOnJump(
										(int) (10000 * seekIndex / (app
												.getBookInfos()
												.getTotalNumber() - 1)));
								menuView.showToastChapterName(catalogList.get(0)
										.getChaptername());
							}

							params.setPercent2(String.valueOf(seekIndex));
							loadPage();
						}
					}
				}
			} else if (app instanceof BookContentBagApp
					&& app.isPageFetching()) {


				return;
			} else {
				if (prevContent == null && index + linesNum - 1 < 1) {
					if (settings.getPageTurnMode() == 3) {
						loadNextPage(true, false, true);
					} else {
						mView.setViewEnabled(true);
						mView.doTurnNextPage();
						mView.setViewEnabled(false);
					}

					if (menuView != null && menuView.isShown()) {
						menuView.updatePercentOnJump(0);
					}
				} else {
					if (!app.hasNextChapter()) {
						if ("bag".equals(params.getType())) { // 如果是书包中的书
							if (app.getBookInfos().getNextchapterid() != null
									&& !"".equals(app.getBookInfos()
											.getNextchapterid())
									&& !"0".equals(app.getBookInfos()
													  .getNextchapterid())) {
								isJumpNextChapterOnLine =  true;
								showDialog(-1);
							} else {
								showMsg(getString(R.string.c_bc_nextd_tip));
							}
						} else {
							showMsg(getString(R.string.c_bc_nextd_tip));
						}
					} else {
						if (nextContent == null) {
							if (index > currContent.size() - 1) {
								return;
							}
						}
						if (findViewById(R.id.bookcontent_progressbar)
								.isShown()) {
							findViewById(R.id.bookcontent_progressbar)
									.setVisibility(View.GONE);
						}
						index = currContent.size() - getLinesNum();

						if (settings.getPageTurnMode() == 3) {
							loadNextPage(true, false, true);
						} else {
							mView.setViewEnabled(true);
							mView.doTurnNextPage();
							mView.setViewEnabled(false);
						}

						if (menuView != null && menuView.isShown()) {
							menuView.updatePercentOnJump(0);
						}

					}

				}
			}
		} catch (Exception e) {
			showMsg(getString(R.string.c_bc_nextd_tip));
			e.printStackTrace();
		}
	}

	/**
	 * Inverse of onShowJumpSeekBar, ignored unless the page shows chapter lines. Chapter books
	 * pick the line i where (linesNum + i) × 100 / size ≤ progress < (linesNum + i + 1) × 100 /
	 * size, or 0 when none fits. Example: 200 lines, linesNum 18 and progress 50 give i = 82.
	 * TXT/UMD reload at total × progress / 100, kept at most total − 3.
	 */
	@Override public void onJumpSeeked(float progress) {

		if (currContent == null || currContent.size() == 0 || index + linesNum
				- 1 <= 0 || index >= currContent.size()) {
			return;
		}

		if (!(app instanceof BookContentLocalApp_TXT)
				&& !(app instanceof BookContentLocalApp_UMD)) {
			int seekIndex = 0;
			for (int i = 0; i < currContent.size(); i++) {

				if (progress >= (linesNum + i) * 100.0d / currContent.size()
						&& progress < (i + 1 + linesNum) * 100.0d
						/ currContent.size()) {
					seekIndex = i;
					break;
				}
			}

			index = seekIndex;

			if (settings.getPageTurnMode() == 3) {
				model.scrollOffset = 0;
			}
			// Near either end, a cached neighbour is laid out so that the next turn can cross into
			// it.
			if (prevContent == null && seekIndex <= linesNum) {
				BookContentInfo info = app.getPrevInfo(this);
				if (info != null) {
					prevContent = addChapterHeader(info.getChaptername());
					prevContent = model.resolve(prevContent,
							info.getChaptercontent(), info.getStartIndex(),
							false);
					addChapterFoot(prevContent, info.getChapterSrcUrl(),
							prevContent.get(prevContent.size() - 1)
									.getEndIndex() + 1);
				}
			} else if (nextContent == null && seekIndex >= currContent.size()
					- linesNum) {
				BookContentInfo info = app.getNextInfo(this);
				if (info != null) {
					nextContent = addChapterHeader(info.getChaptername());
					nextContent = model.resolve(nextContent,
							info.getChaptercontent(), info.getStartIndex(),
							false);
					addChapterFoot(nextContent, info.getChapterSrcUrl(),
							nextContent.get(nextContent.size() - 1).getEndIndex() + 1);
				}
			}
			notifyUpdateContentChanged();

		} else {
			long seekIndex = (int) (app.getBookInfos().getTotalNumber()
					* progress / 100.0f);
			if (seekIndex > app.getBookInfos().getTotalNumber() - 3) {
				seekIndex = app.getBookInfos().getTotalNumber() - 3;
			}
			params.setPercent2(String.valueOf(seekIndex));
			loadPage();
		}

		firstCacheNextPage();

	}

	/**
	 * Opens the attached content by scrolling it into view.
	 */
	@Override public void onNavigateToBookCatalog() {
		scrollView.smoothScrollTo(true);
	}
	/**
	 * Opens the Loading screen with open = 1 and without its loading view, clearing the activities
	 * above it.
	 */
	@Override public void onNavigateToBookShelf() {
		Intent intent = new Intent(BookContent.this, Loading.class);
		intent.putExtra("showloading", false);
		intent.putExtra("open", 1);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		BookContent.this.startActivity(intent);
	}

	/**
	 * Net books open the Book cover screen when the book allows it, and the web book page
	 * otherwise. Bag books open the bag cover with the file name. Local files have no cover, so a
	 * message is shown and the full-screen state is restored.
	 */
	@Override public void onNavigateToBookIndex() {
		if (params != null) {
			if ("net".equals(params.getType())) {
				if(app.getBookInfos()!=null && app.getBookInfos().isOpenCover()){
					Intent intent = new Intent(this, Book.class);
					intent.putExtra("type", Book.TYPE_NET);
					intent.putExtra("action", Book.ACT_COVER);
					intent.putExtra("bookId", params.getBookid());
					intent.putExtra("bookName",
							this.app.getBookInfos() != null ? this.app
									.getBookInfos().getBookname() : "");
					startActivity(intent);				
				}else{
					UcTools.jumpToUc(this,
			                 Urls.getWebBook(params.getBookid(),
			                                 "160", this),
			                 true);
				}

			} else if ("bag".equals(params.getType())) {//书包中
				if(app != null && app.getBookInfos()!=null){
					Intent intent = new Intent(this, Book.class);
					intent.putExtra("type", Book.TYPE_BAG);
					intent.putExtra("action", Book.ACT_COVER);
					intent.putExtra("bookId", params.getBookid());
					intent.putExtra("bookName",
							this.params.getBookname() != null ? this.params
									.getBookname().replaceAll("《", "")
									.replaceAll("》", "") : "");
					intent.putExtra("fileName", this.app.getBookInfos().getFileName());
					startActivity(intent);
				}

			} else {
				showMsg("此书无封面");
				doOnOpenMenu(false);
			}
		}

	}

	@Override public void onNavigateToSrcWeb() {
		UcTools.jumpToUc(this, getCurrentChapterSrcUrl(), true);
	}

	/**
	 * Returns the current chapter's source URL. params' URL is used only when app or its current
	 * chapter is missing. Returns null when neither source is available or the loaded chapter has
	 * no URL.
	 */
	public String getCurrentChapterSrcUrl() {
		String ChapterSrcUrl = null;
		if (app != null && app.getCurrInfo(this) != null) {
			BookContentInfo info = app.getCurrInfo(this);
			if (!TextUtils.isEmpty(info.getChapterSrcUrl())) {
				ChapterSrcUrl = info.getChapterSrcUrl();
			}
		}else if(params != null && !TextUtils.isEmpty(params.getChapterSrcUrl())){
			ChapterSrcUrl = params.getChapterSrcUrl();
		}
		return ChapterSrcUrl;
	}

	@Override public void onClickAutoScroll() {

		if (settings.isAutoScroll()) {
			stopAutoScroll(true);
		} else {
			startAutoScroll();
		}
	}

	/**
	 * Shows the help overlay every time and records it as shown for the current orientation and
	 * hand. The one-shot variant below then does not show it again.
	 */
	public void showHelpImage(boolean isFullScreenOnVisible, boolean isLeftMode) {
		SharedPreferences.Editor editor = getSharedPreferences("setting", MODE_PRIVATE).edit();

		if (getRequestedOrientation() == Configuration.ORIENTATION_PORTRAIT && isLeftMode) {
				editor.putBoolean("has_bookcontenthelp_vertical_left_shown",
						false).commit();
		}

		if (getRequestedOrientation() == Configuration.ORIENTATION_PORTRAIT && !isLeftMode) {
				editor.putBoolean("has_bookcontenthelp_vertical_right_shown",
						false).commit();
		}
		if (getRequestedOrientation() != Configuration.ORIENTATION_PORTRAIT && isLeftMode) {
				editor.putBoolean("has_bookcontenthelp_horizontal_left_shown",
						false).commit();
		}
		if (getRequestedOrientation() != Configuration.ORIENTATION_PORTRAIT && !isLeftMode) {
				editor.putBoolean("has_bookcontenthelp_horizontal_right_shown",
						false).commit();
		}

		BookContentHelpView bookContentHelpView = (BookContentHelpView) findViewById(R.id.bookcontent_view_help);
		bookContentHelpView.setLeftMode(isLeftMode);
		bookContentHelpView.setOrientation(getRequestedOrientation());
		bookContentHelpView.setVisibility(View.VISIBLE);
	}

	// 每种方向与左右手模式的帮助图只显示一次
	public void showHelpImage(boolean isLeftMode) {
		// Only the key's presence is tested; the stored false value is never read. The first call
		// for an orientation and hand pair writes the key and goes on to show the overlay.
		SharedPreferences setting = getSharedPreferences("setting", MODE_PRIVATE);
		if (getRequestedOrientation() == Configuration.ORIENTATION_PORTRAIT && isLeftMode) {
			if (setting.contains("has_bookcontenthelp_vertical_left_shown")) {
				return;
			} else {
				SharedPreferences.Editor editor = setting.edit();
				editor.putBoolean("has_bookcontenthelp_vertical_left_shown",
						false).commit();
			}
		}
		if (getRequestedOrientation() == Configuration.ORIENTATION_PORTRAIT && !isLeftMode) {
			if (setting.contains("has_bookcontenthelp_vertical_right_shown")) {
				return;
			} else {
				SharedPreferences.Editor editor = setting.edit();
				editor.putBoolean("has_bookcontenthelp_vertical_right_shown",
						false).commit();
			}
		}

		if (getRequestedOrientation() != Configuration.ORIENTATION_PORTRAIT && isLeftMode) {
			if (setting.contains("has_bookcontenthelp_horizontal_left_shown")) {
				return;
			} else {
				SharedPreferences.Editor editor = setting.edit();
				editor.putBoolean("has_bookcontenthelp_horizontal_left_shown",
						false).commit();
			}
		}

		if (getRequestedOrientation() != Configuration.ORIENTATION_PORTRAIT && !isLeftMode) {
			if (setting.contains("has_bookcontenthelp_horizontal_right_shown")) {
				return;
			} else {
				SharedPreferences.Editor editor = setting.edit();
				editor.putBoolean("has_bookcontenthelp_horizontal_right_shown",false).commit();
			}
		}

		BookContentHelpView bookContentHelpView = (BookContentHelpView) findViewById(R.id.bookcontent_view_help);

		bookContentHelpView.setLeftMode(isLeftMode);
		bookContentHelpView.setOrientation(getRequestedOrientation());
		bookContentHelpView.setVisibility(View.VISIBLE);

	}

	public void dismissHelpImage() {
		findViewById(R.id.bookcontent_view_help).setVisibility(View.GONE);
	}

	@Override public void onNavigateToBack() {
		
		finish();
	}

	/**
	 * Handles only the first event of a key press. Back closes, in this order: the disclaimer (by
	 * finishing), the help overlay, the attached content, the menu (resuming auto-scroll if it
	 * ran), auto-scroll and copy mode; only then does it finish. Menu toggles the menu unless the
	 * disclaimer or help is up. Volume keys turn pages when enabled and the panel is not
	 * intercepting. Keys not consumed reach super.onKeyDown.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (event.getRepeatCount() == 0) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (disclaimerController != null
						&& disclaimerController.isVisible()) {
					if (timeUpdateTimer != null) {
						timeUpdateTimer.cancel();
					}
					finish();
					return true;
				} else if (findViewById(R.id.bookcontent_view_help).isShown()) {
					dismissHelpImage();
					return true;
				} else if (contentViews.isShowAttachContent()
						&& !contentViews.isShowAnimation()) {

					scrollView.smoothScrollTo(false);
					return true;

				} else if (menuView.isShown()) {
					if (settings.isAutoScroll()) {
						if (mView != null) {
							mView.setBlockTouch(true);
						}
						isStopAutoScrollDialogShowing = false;
						onHideAutoScrollMenu(true);

					} else {
						menuView.setVisibility(View.GONE, true);
						mView.setViewEnabled(true);
					}
					return true;
				} else {
					if (settings.isAutoScroll()) {

						stopAutoScroll(true);
						return true;
					}

					if(settings.isCopyMode()){
						onViewCopyModeCompleted();
						return true;
					}

					if (timeUpdateTimer != null) {
						timeUpdateTimer.cancel();
					}
					finish();
				}
				break;

			case KeyEvent.KEYCODE_MENU:

				if (disclaimerController != null
						&& disclaimerController.isVisible()) {
				} else if (findViewById(R.id.bookcontent_view_help).isShown()) {
					dismissHelpImage();
				} else {
					if (settings.isAutoScroll()) {
						stopAutoScroll(true);
					} else if(settings.isCopyMode()){
						onViewCopyModeCompleted();
					}
					if (contentViews != null && !contentViews.isIntercept()) {
						if (menuView.isShown()) {
							menuView.setVisibility(View.GONE, true);
							mView.setViewEnabled(true);
						} else {
							menuView.setVisibility(View.VISIBLE, true);
							mView.setViewEnabled(false);
							doOnOpenMenu(true);
						}
					}
				}
				return true;
			case KeyEvent.KEYCODE_VOLUME_UP:

				if (disclaimerController != null
						&& disclaimerController.isVisible()) {
					return true;
				} else if (settings.isVolumeEnabled()
						&& !contentViews.isIntercept()) {
					if (!findViewById(R.id.bookcontent_view_help).isShown()) {
						if (settings.isAutoScroll()) {
							stopAutoScroll(true);
						}else if(settings.isCopyMode()){
						onViewCopyModeCompleted();
						}
					}
					mView.doTurnPrevPage(false);
					return true;
				}

				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				if (disclaimerController != null
						&& disclaimerController.isVisible()) {
					return true;
				} else if (settings.isVolumeEnabled()
						&& !contentViews.isIntercept()) {

					if (!findViewById(R.id.bookcontent_view_help).isShown()) {
						if (settings.isAutoScroll()) {
							stopAutoScroll(true);
						}else if(settings.isCopyMode()){
							onViewCopyModeCompleted();
						}
					}
					mView.doTurnNextPage();
					return true;

				}
				break;
			default:
				break;
			}

			try {
				result = super.onKeyDown(keyCode, event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Consumes the key-up of Back, and of the volume keys under the same conditions the down
	 * handler uses, so these are not passed on. Other first key-ups are passed to super.onKeyDown.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean f = true;
		if (event.getRepeatCount() == 0) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				return f;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				if ((settings.isVolumeEnabled() && !contentViews.isIntercept())
						|| (disclaimerController != null && disclaimerController.isVisible())) {
					return f;
				}
				break;
			case KeyEvent.KEYCODE_VOLUME_UP:
				if ((settings.isVolumeEnabled() && !contentViews.isIntercept())
						|| (disclaimerController != null && disclaimerController.isVisible())) {
					return f;
				}
				break;
			default:
				break;
			}
			f = super.onKeyDown(keyCode, event);
		}
		return f;
	}

	/**
	 * Recomputes the lines per screen after a resize and redraws.
	 */
	@Override
	public void onViewSizeChanged() {
		linesNum = (model.getViewHeight() - settings.getTopSpace()
				- settings.getBottomSpace() - settings.getInfoHeight() + settings
				.getLineSpace())
				/ (settings.getTextSize() + settings.getLineSpace());
		if (mView.getPageTurnMode() == 3) {
			model.preparePicture(4, 0);
		} else {
			model.preparePicture(0, 0);
		}
	}

	/**
	 * True when at least one chapter line is on screen.
	 */
	public boolean isBookContentEnabled() {
		return currContent != null && index + linesNum - 1 > 0
				&& index < currContent.size();
	}

	@Override
	public void doTask() {
	}

	@Override
	public void initPage() {
	}

	/**
	 * Reuses one custom toast and swaps its text. It can be called from any thread because it
	 * posts to the UI thread.
	 */
	@Override
	public void showMsg(final String msg) {
		Runnable r = new Runnable() {
			public void run() {
				try {
					if (toast == null) {
						toast = new Toast(BookContent.this);
						toast.setDuration(Toast.LENGTH_SHORT);
						TextView tv = (TextView) LayoutInflater.from(
								BookContent.this).inflate(
								R.layout.view_bookcontent_toast, null);
						tv.setText(msg);
						toast.setView(tv);
					} else {
						TextView tv = (TextView) toast.getView();
						tv.setText(msg);
					}
					toast.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		runOnUiThread(r);
	}

	/**
	 * Centered toast, created once and then updated with each new text.
	 */
	public void showMiddleToast(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (middleToast == null) {
					middleToast = Toast.makeText(BookContent.this, msg,
							Toast.LENGTH_SHORT);
					middleToast.setGravity(Gravity.CENTER, 0, 0);
				} else {
					middleToast.setText(msg);
				}
				middleToast.show();
			}
		});
	}

	/**
	 * Sends a comment state for this book through BookContentCommentTask, which also receives
	 * menuView.
	 */
	public void sendComment(String state) {
		if (params != null) {
			new BookContentCommentTask(this, params.getBookid(), state,
					menuView).execute();
		}
	}

	/**
	 * Adds a user label for the first visible line, clamped into currContent. Net labels need an
	 * open book and use type "6" with flag "1". Bag labels use flag "3" and the bag chapter id.
	 * The excerpt from getLableTitle goes into the imgurl field. Returns false for local types or
	 * when nothing is loaded.
	 */
	@Override
	public boolean onNavigateAddBookLabel() {
		boolean flag = true;
		if (params != null && currContent != null && currContent.size() > 0) {
			int i = index;
			if (i < 0)
				i = 0;
			if (i >= currContent.size())
				i = currContent.size() - 1;
			if ("net".equals(params.getType()) && app.getBookInfos().isOpen()) {
				// 在线标记：若in condition，那么该状态在线成功打开
				Log4an.i("yhw_bc_AddBookLabel", "net,isOpen:" + app.getBookInfos().isOpen());
				BookContentInfo bcInfo = app.getBookInfos();
				BookMarkInfo info = new BookMarkInfo();
				params.setPercent1(String.valueOf(currContent.get(i)
						.getFirstIndex()));
				// An empty chapter stores "0" as its end.
				if (!TextUtils.isEmpty(app.getBookInfos().getChaptercontent())) {
					params.setPercent2(String.valueOf(app.getBookInfos()
							.getChaptercontent().length() - 1));
				} else {
					params.setPercent2("0");
				}

				info.setParam1(params.getPercent1());
				info.setParam2(params.getPercent2());
				info.setBookId(params.getBookid());
				info.setChapterId(bcInfo.getChapterid());
				info.setMarkTitle(bcInfo.getBookname());
				info.setImgurl(getLableTitle(i));
				info.setMarkContent(bcInfo.getChaptername());
				info.setNumchapter(bcInfo.getNumchapter());
				info.setPercent("" + bcInfo.getPrecent());
				info.setType("6");
				info.setFlag("1");
				BookMarkHelper.addLabel(this, info);// 在线添加标记
				Log4an.i("net添加标记成功：" + "Param1=" + info.getParam1()
						+ ",Param2=" + info.getParam2() + ",bookid="
						+ info.getBookId() + ",ChapterId=" + info.getChapterId()
						+ ",MarkTitle=" + info.getMarkTitle() + ",MarkContent="
						+ info.getMarkContent() + ",Numchapter="
						+ info.getNumchapter() + ",Percent="
						+ info.getPercent());
				flag = true;
			} else if ("bag".equals(params.getType())) {
				// 书包标记
				BookMarkInfo info = new BookMarkInfo();
				info.setFileName(app.getBookInfos().getFileName());
				info.setChapterFileName(app.getBookInfos().getChapterid());
				info.setChapterId(app.getBookInfos().getChapterid_bag());
				info.setParam1(String.valueOf(currContent.get(i)
						.getFirstIndex()));
				if (!TextUtils.isEmpty(app.getBookInfos().getChaptercontent())) {
					info.setParam2(String.valueOf(app.getBookInfos()
							.getChaptercontent().length() - 1));
				} else {
					info.setParam2("0");
				}
				info.setBookId(params.getBookid());
				info.setMarkTitle(params.getBookname().replaceAll("《", "")
						.replaceAll("》", ""));
				info.setImgurl(getLableTitle(i));
				info.setMarkContent(app.getBookInfos().getChaptername());
				info.setNumchapter(params.getNumchapter() == null ? "0" : params
						.getNumchapter());
				info.setType("6");
				info.setFlag("3");
				BookMarkHelper.addLabel(this, info);// 添加书包标记
				Log4an.i("bag添加标记成功：" + "Param1=" + info.getParam1()
						+ ",Param2=" + info.getParam2() + ",bookid="
						+ info.getBookId() + ",ChapterId=" + info.getChapterId()
						+ ",MarkTitle=" + info.getMarkTitle() + ",MarkContent="
						+ info.getMarkContent() + ",Numchapter="
						+ info.getNumchapter() + ",Percent="
						+ info.getPercent());
				flag = true;
			} else {
				// 添加标记：非书包和在线：返回false
				flag = false;
				Log4an.i("添加标记：非书包和在线：返回false");
			}
		} else {
			flag = false;
			Log4an.i("添加标记：参数异常：返回false");
		}
		return flag;
	}

	/**
	 * Builds a label excerpt of at most 30 characters. On a header line (negative offset) it is
	 * the chapter name plus body text, up to 60 characters in all. Otherwise it is 60 characters
	 * from the line's offset, topped up with the next cached chapter's name and text when the
	 * chapter ends sooner. Whitespace is removed before cutting to 30, and any exception yields
	 * "...".
	 */
	private String getLableTitle(int i) {
		String lablelength;
		try {
			int mindex = currContent.get(i).getFirstIndex();
			String lableTitle = "";
			String temp = app.getBookInfos().getChaptercontent();// 获取当前章节文字内容
			if (mindex < 0) {
				String cname = app.getBookInfos().getChaptername();
				if (cname != null && cname.length() >= 60) {
					lableTitle = cname.substring(0, 60);
				} else {
					if (temp != null && cname != null
							&& temp.length() > 60 - cname.length()) {
						lableTitle = cname + temp.substring(0, 60 - cname.length());
					} else {
						lableTitle = cname + temp;
					}
				}
			} else {
				// Example: a 130-character chapter at offset 100 gives its last 30 characters,
				// followed by the next cached chapter's name and up to 60 characters of its text.
				if (temp == null || temp.length() > mindex + 60) {
					// 当前章节超过mindex+60的部分
					if (!TextUtils.isEmpty(temp)) {
						lableTitle = temp.substring(mindex, mindex + 60);
					}
				} else if (temp != null && temp.length() <= mindex + 60) {
					// 当前章节不超过mindex+60，接上下一章的内容
					if (temp.length() > mindex) {
						lableTitle = temp.substring(mindex);
					}
					BookContentInfo nextinfo = app.getNextInfo(this);
					if (nextinfo != null) {
						String nextChapterText = "" + nextinfo.getChaptercontent();
						String ctitle = "" + nextinfo.getChaptername();
						if (!TextUtils.isEmpty(nextChapterText)) {
							if (nextChapterText.length() >= 60) {
								ctitle = ctitle + nextChapterText.substring(0, 60);
							} else {
								ctitle = ctitle + nextChapterText;
							}
						}
						lableTitle = lableTitle + ctitle;
					}
				}
			}
			lableTitle = removeSpace(lableTitle);
			Log4an.i("标记内容的参数：getLableTitle:", "i=" + i + ",mindex=" + mindex + ",lablelength="
					+ lableTitle.length() + ",captureLength="
					+ (temp == null ? "0" : temp.length()));
			if (lableTitle.length() <= 30) {
				Log4an.i("lableTitle：" + lableTitle);
				lablelength = lableTitle;
			} else {
				Log4an.i("lableTitle：" + lableTitle.substring(0, 30));
				lablelength = lableTitle.substring(0, 30);
			}
		} catch (Exception e) {
			lablelength = "...";
		}
		return lablelength;
	}

	/**
	 * Removes newlines, ASCII spaces and ideographic spaces (U+3000); null or empty input returns
	 * "".
	 */
	private String removeSpace(String lableTitle2) {
		if (TextUtils.isEmpty(lableTitle2)) {
			return "";
		}
		String noline = lableTitle2.replaceAll("\n", "").replaceAll(" ", "");
		return noline.replaceAll("\u3000", "");
	}

	/**
	 * Deletes labels that cover the first visible line's offsets, from firstIndex to endIndex.
	 * Type "1" is used for open net books and "3" for bag books. Returns BookMarkHelper's result,
	 * or false in every other case.
	 */
	@Override
	public boolean onNavigateDelBookLabel() {
		boolean flag = false;
		if (params != null && currContent != null && currContent.size() > 0) {
			int i = index;
			if (i < 0)
				i = 0;
			if (i >= currContent.size())
				i = currContent.size() - 1;
			if ("net".equals(params.getType()) && app.getBookInfos().isOpen()) {
				BookContentInfo bcInfo = app.getBookInfos();
				int pStart = currContent.get(i).getFirstIndex();
				int pEnd = currContent.get(i).getEndIndex();
				Log4an.i("pStart=" + pStart + ",pEnd=" + pEnd);
				if (BookMarkHelper.deleteLabel(this, "1", params.getBookid(),
						bcInfo.getChapterid(), pStart, pEnd)) {
					Log4an.i("net删除标记：成功");
					flag = true;
				} else {
					Log4an.i("net删除标记：失败");
					flag = false;
				}
			} else if ("bag".equals(params.getType())) {
				int pStart = currContent.get(i).getFirstIndex();
				int pEnd = currContent.get(i).getEndIndex();
				Log4an.i("pStart=" + pStart + ",pEnd=" + pEnd);
				if (BookMarkHelper.deleteLabel(this, "3", params.getBookid(),
						app.getBookInfos().getChapterid_bag(), pStart, pEnd)) {
					Log4an.i("bag删除标记：成功");
					flag = true;
				} else {
					Log4an.i("bag删除标记：失败");
					flag = false;
				}
			} else {
				flag = false;
				Log4an.i("删除标记：非书包和在线：返回false");
			}
		} else {
			flag = false;
			Log4an.i("删除标记：参数异常：返回false");
		}
		return flag;
	}

	/**
	 * 返回-1说明标记异常，返回0说明未被标记，返回1说明已被标记
	 */
	public int getBookLabelState() {
		// Besides −1, 0 and 1, it returns 2 for a net or bag book with nothing loaded, or for a
		// net book that is not open.
		int result = -1;
		if (params != null && currContent != null && currContent.size() > 0) {
			int i = index;
			if (i < 0)
				i = 0;
			if (i >= currContent.size())
				i = currContent.size() - 1;
			if ("net".equals(params.getType()) && app.getBookInfos().isOpen()) {
				BookContentInfo bcInfo = app.getBookInfos();
				int pStart = currContent.get(i).getFirstIndex();
				int pEnd = currContent.get(i).getEndIndex();
				Log4an.i("pStart=" + pStart + ",pEnd=" + pEnd);
				if (BookMarkHelper.hasLabel(this, "1", params.getBookid(),
						bcInfo.getChapterid(), pStart, pEnd)) {
					result = 1;
					Log4an.i("net查询标记：有标记" + result);
				} else {
					result = 0;
					Log4an.i("net查询标记：无标记" + result);
				}
			} else if ("bag".equals(params.getType())) {
				int pStart = currContent.get(i).getFirstIndex();
				int pEnd = currContent.get(i).getEndIndex();
				Log4an.i("pStart=" + pStart + ",pEnd=" + pEnd);
				if (BookMarkHelper.hasLabel(this, "3", params.getBookid(),
						app.getBookInfos().getChapterid_bag(), pStart, pEnd)) {
					result = 1;
					Log4an.i("bag查询标记：有标记" + result);
				} else {
					result = 0;
					Log4an.i("bag查询标记：无标记" + result);
				}
			} else if ("bag".equals(params.getType()) || "net".equals(params.getType())) {
				result = 2;
			} else {
				result = -1;
				Log4an.i("查询标记：非在线和书包：" + result);
			}
		} else if (params != null && ("bag".equals(params.getType()) || "net".equals(params.getType()))) {
			result = 2;
		} else {
			result = -1;
			Log4an.e("查询标记：参数异常：" + result);
		}
		return result;
	}

	/** 弹出提示的dialog */
	private class TimerUpTask extends TimerTask {
		/**
		 * 根据isFirst，弹出 第一次刷新页面 or 刷新新的章节 处理超时
		 */
		private boolean isFirst;

		/**
		 * isFirst picks the message: true is the first load's timeout (dialog 102, with Wait),
		 * false is the second timeout (dialog 103).
		 */
		public TimerUpTask(boolean isFirst) {
			// 超时后的处理
			this.isFirst = isFirst;
		}

		/**
		 * Runs on the Timer thread and does nothing while another error is pending. Without
		 * content it queues the dialog directly, since showMyDialog posts to the UI thread. With
		 * content it does so only outside mode 3.
		 */
		@Override
		public void run() {
			if (hintIdOnFail != 0)
				return;
			if (currContent == null) {
				if (isFirst) {
					hintIdOnFail = R.string.err_outtimeexception1;
					showMyDialog(102);
				} else {
					hintIdOnFail = R.string.err_outtimeexception2;
					showMyDialog(103);
				}
			} else if (settings.getPageTurnMode() != 3) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isFirst) {
							hintIdOnFail = R.string.err_outtimeexception1;
							showMyDialog(102);
						} else {
							hintIdOnFail = R.string.err_outtimeexception2;
							showMyDialog(103);
						}
					}
				});
			}
		}
	}

	/**
	 * Skipped for local books and for users flagged as non-VIP. Otherwise it opens the menu with
	 * its extra flag set, first creating and wiring menuView if it is missing, and disables the
	 * page.
	 */
	private void showCommentMenu() {
		if (params == null || !"net".equals(params.getType()))
			// 本地书籍不添加侧边栏
			return;
		if (UserInfo.getInstance(this).isNotVIP()) {
			// VIP才有权限看到评论界面
			return;
		}
		if (menuView == null) {
			menuView = (BookContentMenuView) findViewById(R.id.bookcontent_view_menu);
			menuView.setPageSettings(settings);
			menuView.setOnMenuEventListener(BookContent.this);
		}
		menuView.setVisibility(View.VISIBLE, true, true);
		mView.setViewEnabled(false);
		doOnOpenMenu(true);
	}

	/**
	 * Slides contentViews by changing its left margin. values[0] is the signed step per frame and
	 * values[1] is the travel width. The number of frames is the width divided by |step|, rounded
	 * up, at 20 ms apart; e.g. width 300 and step 40 give 300 % 40 = 20, so 7 + 1 = 8 frames. A
	 * zero step makes the modulo throw. The attached flag follows the direction.
	 */
	class AsyoMove extends AsyncTask<Integer, Integer, Void> {

		@Override
		protected Void doInBackground(final Integer... values) {
			runOnUiThread(new Runnable() {
				public void run() {
					if (values[0] > 0) {
						BookContentFuncs bcFuncs = (BookContentFuncs) findViewById(R.id.bookcontent_funcs);
						bcFuncs.beforeOpen();
					} else if (values[0] < 0) {
						BookContentFuncs bcFuncs = (BookContentFuncs) findViewById(R.id.bookcontent_funcs);
						bcFuncs.beforeClose();
					}
				}
			});
			contentViews.setShowAnimation(true);
			int times;
			if (values[1] % Math.abs(values[0]) == 0) {
				times = values[1] / Math.abs(values[0]);
			} else {
				times = values[1] / Math.abs(values[0]) + 1;
			}
			for (int i = 0; i < times; i++) {
				publishProgress(values[0],values[1]);
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (values[0] < 0) {
				contentViews.setShowAttachContent(false);
			}
			else if(values[0] > 0){
				contentViews.setShowAttachContent(true);
			}
			contentViews.setShowAnimation(false);
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Moves the margin by one step, clamped between 0 and the width, so the last frame
			// stops exactly at the edge.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentViews
					.getLayoutParams();
			if(values[0] > 0){
				layoutParams.leftMargin = Math.min(layoutParams.leftMargin + values[0], values[1]);
			}
			else{
				layoutParams.leftMargin = Math.max(layoutParams.leftMargin + values[0], 0);
			}
			contentViews.setLayoutParams(layoutParams);
		}
	}
	
	
	/**
	 * Closes the attached content only when it is shown and not already moving.
	 */
	@Override
	public void closeAttachContent() {
		if (contentViews.isShowAttachContent() && !contentViews.isShowAnimation()) {
			scrollView.smoothScrollTo(false);
		}
	}

	/**
	 * For net books, sends the content XML and URL stored in the "neterror" preferences through
	 * NetErrorHandle.sendXML. The log line is written for every type.
	 */
	private void sendErrorXmlInfo() {
		SharedPreferences sp = getApplicationContext().getSharedPreferences(
				"neterror", MODE_PRIVATE);
		if (app instanceof BookContentNetApp) {
			NetErrorHandle.sendXML(
					this,
					sp.getString("contentxmlerr", ""),
					sp.getString("contenturlerr", ""),
					"catalogxmlcount",
					null);
		}
		Log.e("BC_sendErrorXmlInfo()", "获取资源失败");
	}
}

