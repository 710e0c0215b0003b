package com.norveza.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import com.norveza.base.BookContentAppBase;
import com.norveza.base.FragmentActivityBase;
import com.norveza.beans.BookBagInfo;
import com.norveza.beans.BookContentCatalogData;
import com.norveza.beans.BookContentDisclaimerInfo;
import com.norveza.beans.BookContentInfo;
import com.norveza.beans.BookContentLineInfo;
import com.norveza.common.BookContentPageModel;
import com.norveza.common.BookContentPageSettings;
import com.norveza.common.ErrorInfo;
import com.norveza.common.PVCount;
import com.norveza.common.Util;
import com.norveza.errorlistener.ErrorListener;
import com.norveza.exception.ErrSAXException;
import com.norveza.view.AutoScrollView;
import com.norveza.view.BookContentDisclaimerController;
import com.norveza.view.BookContentMenuView;
import com.norveza.view.BookContentPageView;
import com.norveza.view.BookContentPanel;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xml.sax.SAXException;

public class BookContent extends FragmentActivityBase implements ErrorListener, BookContentMenuView.OnMenuEventListener,
		BookContentPageView.OnViewEventListener, BookContentPanel.onTouchListener {
	
	public BookContentInfo params;
	
	private BookContentPanel contentViews;			 //内容的视图 
	public BookContentPageView mView;
	private BookContentMenuView menuView;			//菜单栏
	private AutoScrollView scrollView;
	private BookContentDisclaimerController disclaimerController;
	
	public BookContentAppBase app;
	public BookContentCatalogData catalogData;		//目录类，用来目录的存储等，是一个单例对象
	public BookContentPageModel model;				//内容的生成
	public BookContentPageSettings settings;		//内容的设置
	
	private Timer timeUpdateTimer;
	public List<BookContentLineInfo> prevContent, currContent, nextContent;//记录内容
	public int linesNum;
	public int index;		//上面控制器的全局变量
	
	private BroadcastReceiver mBatteryInfoReceiver;		//广播接收者
	
	private Toast toast,middleToast;
	private int hintIdOnFail;
	
	private boolean isJumpNextChapterOnLine;		//在线阅读中，是否跳转到下一章
	private TimerTask timeUpdateTask;
	
	/**
	 * 30 seconds, in milliseconds.
	 */
	private int timeUpDuration = 30 * 1000;
	private Timer secondTimeUPTimer;
	private Timer autoScrollTimer;
	private TimerTask autoScrollTask;	
	private Runnable autoScrollRunnable;
	private BookBagInfo deleteInfo = null;
	private boolean isAlreadyCacheNextPage = false;
	/**
	 * Up to two decimals with no trailing zeros, e.g. 3.14159 gives "3.14" and 5.0 gives "5".
	 */
	private DecimalFormat formater = new DecimalFormat("#0.##");
	private float tempScrollOffset = 0;
	
	private boolean isStopAutoScrollDialogShowing;
	
	private final int LABLE_TITLE_MAX_NUM = 60;
	private final int LABLE_TITLE_SAVE_NUM = 30;
	private static final int BOOKBAG_FULL_DIALOG = 2;
	private static final int BOOKBAG_DOWNLOAD_HAVESURE_DIALOG = 4;//点击下载图标，确定下载对话框。
	private static final String TAG = "zyc_BookContentBag1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(savedInstanceState != null){
			params = (BookContentInfo) savedInstanceState.getSerializable("params");
		}else{
			params = (BookContentInfo) getIntent().getSerializableExtra("params");
		}
		
		setContentView(R.layout.layout_bookcontent);
		// Must follow the params assignment because showDisclaimer reads params.getType().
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
		// Posted to the UI thread because the dialog must be shown from there. The three parse
		// callbacks differ only in the message and the code 606, 608 or 607.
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
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hintIdOnFail = R.string.err_saxexception_607;
				showMyDialog(101);
				ErrorInfo.getInstance(BookContent.this).getError(607,e);
			}
		});
	}
	
	public boolean errorCache(Exception e){
		Log.e("exception", "errorCache --> ");
		if(e instanceof ErrSAXException){
			String url = ((ErrSAXException)e).getErrUrl();
			Log.e("exception", "ErrSAXException__url= "+url);
			if(!TextUtils.isEmpty(url)){
				// Checked in order: a URL without ".php" gives 603, and a ".php" URL not on port
				// 80 gives 601. Returning true means a dialog has already been shown.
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
		// Any saved "servertime" value turns the failure into 602, whatever the exception was.
		// Returns false only when no rule applied.
		SharedPreferences sp = getSharedPreferences("config", 0);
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
	
	public void showDisclaimer(){
		try {
			// A disclaimer is built only for "net" or "bag" books. Any exception is swallowed so
			// onCreate carries on.
			if(params != null && ("net".equals(params.getType()) || "bag".equals(params.getType()))){
				BookContentDisclaimerInfo mInfo = (BookContentDisclaimerInfo) getIntent().getSerializableExtra("disclaimer");
				disclaimerController = new BookContentDisclaimerController(this, mInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void reLoad(BookContentInfo params){
		// Attached content, animation and auto-scroll are turned off before params is replaced and
		// the page reloads.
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
		mView = (BookContentPageView) findViewById(R.id.bookcontent_pageview);
		contentViews = (BookContentPanel) findViewById(R.id.bookcontent_contentviews);
		scrollView = ((AutoScrollView) findViewById(R.id.bookcontent_scroll));
		catalogData = BookContentCatalogData.getInstance(BookContent.this);		//把自己作为一个参数传递进入
		model = new BookContentPageModel(BookContent.this, mView);	
		settings = new BookContentPageSettings(BookContent.this);
		if(savedInstanceState != null){
			// The saved screen direction is applied before the settings reach the model and the
			// menu.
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
		
		timeUpdateTimer = new Timer();
		timeUpdateTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						notifyUpdateContentChanged();
						// Refreshes bookmark state only while the menu is visible and its settings
						// panel is not open.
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
				long showMinuteTime = 0;
				// The outer loop restarts polling if anything throws, such as an interrupted
				// sleep. showMinuteTime keeps its value across restarts.
				while (true) {
					try {
						while (!isFinishing()) {
							// Whole minutes since the epoch, e.g. 125,000 ms gives 2. A change in
							// this value marks a minute boundary.
							long temp = System.currentTimeMillis() / 1000 / 60;
							// 0 means no minute has been recorded yet. The first pass only records
							// the current minute.
							if (showMinuteTime == 0) {
								showMinuteTime = temp;
							} else if (showMinuteTime != temp) {
								// A delay of 0 makes the first refresh fire right at the boundary,
								// then once every 60 s. The thread ends after scheduling.
								timeUpdateTimer.schedule(timeUpdateTask, 0, 60 * 1000);
								return;
							}
							sleep(1000);
						}
						// Reached only if the activity finishes before the minute changes, so the
						// task never runs.
						timeUpdateTimer.cancel();
						return;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		}.start();
		mBatteryInfoReceiver = new BroadcastReceiver() {  
			@Override  
			public void onReceive(Context context, Intent intent) {  
				String action = intent.getAction();
				if (Intent.ACTION_BATTERY_CHANGED.equals(action)) { 
					int level = intent.getIntExtra("level", 0);//获取当前电量 
					int scale = intent.getIntExtra("scale", 100);//获取手机满电量 
					// Converts to a percentage, e.g. level 45 of scale 50 gives 90.
					model.battery = level * 100 / scale;
					notifyUpdateContentChanged();
				}   
			}  
		};
	}
	
}
