package com.norveza.controller;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import com.norveza.app.BookContentLocalApp_TXT;
import com.norveza.app.BookContentLocalApp_UMD;
import com.norveza.base.BookContentAppBase;
import com.norveza.base.FragmentActivityBase;
import com.norveza.beans.BookContentCatalogData;
import com.norveza.beans.BookContentInfo;
import com.norveza.beans.BookContentLineInfo;
import com.norveza.beans.BookMarkInfo;
import com.norveza.common.BookContentPageModel;
import com.norveza.common.BookContentPageSettings;
import com.norveza.common.Util;
import com.norveza.database.BookMarkHelper;
import com.norveza.errorlistener.ErrorListener;
import com.norveza.view.BookContentMenuView;
import com.norveza.view.BookContentPageView;
import com.norveza.view.BookContentPanel;
import com.sq.sdk.log.Log4an;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 说明：内容阅读
 */
public class BookContent extends FragmentActivityBase implements
		ErrorListener, BookContentMenuView.OnMenuEventListener,
		BookContentPageView.OnViewEventListener,
		BookContentPanel.onTouchListener {

	/** 页面整体视图 **/
	public BookContentPageView mView;
	/** 页面模型 **/
	public BookContentPageModel model;
	/** 页面设置 */
	public BookContentPageSettings settings;
	
	/** 当前屏状态（画面停止时的位置） **/
	public int index;
	/** 一屏所含行数 **/
	public int linesNum;
	
	/** 前一章内容 */
	public List<BookContentLineInfo> prevContent;
	/** 当前章内容 */
	public List<BookContentLineInfo> currContent;
	/** 下一章内容 */
	public List<BookContentLineInfo> nextContent;
	/** 当前书籍的参数信息 */
	public BookContentInfo params;

	/** APP基类 */
	public BookContentAppBase app;
	
	/** 页面菜单视图 */
	private BookContentMenuView menuView;
	
	/** 用于接收电池信息的广播Receiver */
	private BroadcastReceiver mBatteryInfoReceiver;

	/** 自动翻屏的任务 */
	private Runnable autoScrollRunnable;
	/** 自动翻屏的定时器 */
	private Timer autoScrollTimer;
	/** 自动翻屏的Task */
	private TimerTask autoScrollTask;
	/** 是否正在显示中止自动翻屏的对话框 */
	private boolean isStopAutoScrollDialogShowing;
	/** 时间更新定时器 */
	private Timer timeUpdateTimer;
	
	@Override
	protected void onResume() {
		Util.setButtonBrightness(this, false);
		try {
			registerReceiver(mBatteryInfoReceiver, new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED));
			// A menu left open when the activity was paused is closed and touch is re-enabled.
			if (menuView != null && menuView.getVisibility() == View.VISIBLE) {
				menuView.setVisibility(View.GONE, false);
				mView.setViewEnabled(true);
			}
			if (settings != null) {
				settings.reFresh();
				// In full screen the reading view and the progress bar's parent start at the top
				// edge.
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
		// Exceptions above are caught, so super.onResume always runs.
		super.onResume();
	}

	@Override
	public void onPause() {
		try {
			// All three steps share one try, so an exception from any step skips the steps after
			// it. The receiver is registered in onResume.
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
		if (!mView.getViewEnabled() || currContent == null
				|| settings.isAutoScroll()) {
			return;
		}
		// The last visible row (index + linesNum - 1) is at or past the chapter's last row and no
		// chapter follows, so auto-scroll is refused.
		if (index + linesNum - 1 >= currContent.size() - 1
				&& !app.hasNextChapter()) {
			showMsg(getString(R.string.c_bc_nextd_tip));
			showCommentMenu();
		} else {
			// A cancelled java.util.Timer cannot schedule again, so every start creates a new one.
			// The runnable below is built once and reused.
			autoScrollTimer = new Timer();
			if (autoScrollRunnable == null) {
				autoScrollRunnable = new Runnable() {

					@Override
					public void run() {
						// Ticks are skipped while the progress bar or the stop dialog is visible,
						// so the offset does not advance during loading or confirmation.
						if (findViewById(R.id.bookcontent_progressbar)
								.isShown()
								|| isStopAutoScrollDialogShowing) {
							return;
						}
						// The offset grows by one on every timer tick, so one screen takes
						// viewHeight ticks. For example, an 800 high view at a 20 ms interval
						// turns a page every 16 seconds.
						model.autoScrollOffset++;
						if (model.autoScrollOffset > model.getViewHeight()) {
							// Reaching the last row of the last chapter ends auto-scroll as a
							// non-normal stop, which also shows the end tip and the comment menu.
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
			model.preparePicture(0, 0);
			model.preparePicture(6, 0);
			model.autoScrollOffset = 0;
			settings.setAutoScroll(true);
			mView.setBlockTouch(true);
			loadNextPage(true, false, false);
			if (settings.getPageTurnMode() == 3) {
				settings.setPageTurnMode(0, false);
			}
			// The keep-screen-on flag is added only when the setting does not already keep the
			// screen on. stopAutoScroll clears it under the same condition.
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
			// The first tick fires after one interval, and the later ticks run on the UI thread
			// through runOnUiThread.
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
		// Returns quietly if auto-scroll never started or the views are not ready, so onPause may
		// call this at any time.
		if (autoScrollTask == null || autoScrollTimer == null || mView == null
				|| settings == null) {
			return;
		}
		// Only acts while auto-scroll is on, so repeated calls do nothing.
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
			// True from onPause, false when the end of the book is reached. Only the end case
			// opens the comment menu.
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
		if (app != null && params != null) {
			// For "net" books the caller receives the current chapter's source URL as
			// "contentsite". The bookmark is then saved on a background thread.
			if ("net".equals(params.getType())) {
				Intent resultIntent = new Intent();
				resultIntent.putExtra("contentsite", getCurrentChapterSrcUrl());
				setResult(Activity.RESULT_OK, resultIntent);
			}
		}
		saveBookMark(false);
	}
	
	public Bundle getBundle(Bundle extras) {
		if (params != null && app != null) {
			BookContentInfo bcInfo = app.getBookInfos();
			// "net" books pass cid, bid and the catalog vid under both "curVid" and "vid". Other
			// types pass file and book names, preferring the app's current values when they are
			// non-empty.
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

	/** 阅读进度百分比格式 */
	private DecimalFormat formater = new DecimalFormat("#0.##");

	/**
	 * 保存当前章的书签
	 */
	private void saveBookMark(final boolean isOnUIThread) {
		Runnable saveThread = new Runnable() {

			@Override
			public void run() {
				try {
					if (params != null && currContent != null
							&& currContent.size() > 0) {
						// The index is clamped into [0, size-1] because it can be negative in page
						// turn mode 3 or past the chapter's end.
						int i = index;
						if (i < 0) {
							i = 0;
						}
						if (i >= currContent.size()) {
							i = currContent.size() - 1;
						}
						if ("net".equals(params.getType())
								&& app.getBookInfos().isOpen()) {
							BookContentInfo bcInfo = app.getBookInfos();
							BookMarkInfo amb = new BookMarkInfo();
							// Percent1 is the character offset of the top visible row and percent2
							// is the chapter's last character offset. For example, a
							// 5000-character chapter gives "4999".
							params.setPercent1(String.valueOf(currContent.get(i).getFirstIndex()));
							params.setPercent2(String.valueOf(app
									.getBookInfos().getChaptercontent().length() - 1));
							amb.setParam1(params.getPercent1());
							amb.setParam2(params.getPercent2());
							if (bcInfo != null) {
								Log4an.d("jin.saveMark",params.getPercent1()+":"+params.getPercent2());
								amb.setBookId(params.getBookid());
								amb.setChapterId(bcInfo.getChapterid());
								amb.setMarkTitle(bcInfo.getBookname());
								if (TextUtils.isEmpty(bcInfo.getChaptername())) {
									amb.setMarkContent("");
								} else {
									amb.setMarkContent(bcInfo.getChaptername());
								}
								amb.setNumchapter(bcInfo.getNumchapter());
								amb.setPercent(bcInfo.getPrecent());
								amb.setType("1");
								amb.setImgurl(bcInfo.getImageUrl());
								BookMarkHelper.autoSaveMark(BookContent.this, amb);
							}
						} else if ("bag".equals(params.getType())) {
							BookMarkInfo amb = new BookMarkInfo();
							amb.setFileName(app.getBookInfos().getFileName());
							amb.setChapterFileName(app.getBookInfos()
									.getChapterid());
							amb.setParam1(String.valueOf(currContent.get(i).getFirstIndex()));
							amb.setParam2(String.valueOf(app.getBookInfos()
									.getChaptercontent().length() - 1));
							Log4an.d("jin.saveMark",amb.getParam1()+":"+amb.getParam2());
							amb.setBookId(params.getBookid());
							amb.setMarkTitle(params.getBookname().replaceAll(
									"《", "").replaceAll("》", ""));
							amb.setMarkContent(app.getBookInfos()
									.getChaptername());
							amb.setNumchapter(params.getNumchapter() == null ? "0"
									: params.getNumchapter());
							amb.setType("3");
							BookMarkHelper.autoSaveMark(BookContent.this, amb);
						} else if ("txt".equals(params.getType())) {
							BookMarkInfo amb = new BookMarkInfo();
							amb.setFileName(app.getBookInfos().getFileName());
							amb.setMarkTitle(app.getBookInfos().getBookname());
							String markContent = "本地书签";
							try {
								List<BookContentInfo> bookCatalogData = app
										.getBookCatalogList();
								// The chapter name is taken from the last catalog entry whose
								// start offset is at or before the top row. The loop stops at the
								// first later entry, which assumes ascending start offsets. Before
								// the first entry the name stays "本地书签".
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
								amb.setMarkContent(markContent);
							} catch (Exception e) {
								amb.setMarkContent(markContent);
								e.printStackTrace();
							}
							amb.setParam2(String.valueOf(currContent
									.get(i).getFirstIndex()));
							Log4an.d("jin.saveMark",amb.getParam1()+":"+amb.getParam2());
							String percent = "0";
							try {
								// Top row offset as a percentage of the total, formatted with
								// "#0.##". For example, 1234 of 5000 gives "24.68".
								percent = formater
										.format(currContent.get(i).getFirstIndex() * 100.f / app
												.getBookInfos()
												.getTotalNumber())
										+ "";
							} catch (Exception e) {
								percent = "0";
								e.printStackTrace();
							}
							amb.setPercent(percent);
							amb.setType("4");
							BookMarkHelper.autoSaveMark(BookContent.this, amb);
						} else if ("umd".equals(params.getType())) {
							BookMarkInfo amb = new BookMarkInfo();
							amb.setFileName(app.getBookInfos().getFileName());
							amb.setMarkTitle(app.getBookInfos().getBookname());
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
								amb.setMarkContent(markContent);
							} catch (Exception e) {
								amb.setMarkContent(markContent);
								e.printStackTrace();
							}
							amb.setParam2(String.valueOf(currContent
									.get(i).getFirstIndex()));
							Log4an.d("jin.saveMark",amb.getParam1()+":"+amb.getParam2());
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
							amb.setPercent(percent);
							amb.setType("4");
							BookMarkHelper.autoSaveMark(BookContent.this, amb);
						} else if ("epub".equals(params.getType())) {
							BookMarkInfo amb = new BookMarkInfo();
							amb.setChapterId(app.getBookInfos().getChapterid());
							amb.setFileName(params.getFileName());
							amb.setMarkTitle(app.getBookInfos().getBookname());
							String markContent = app.getBookInfos()
									.getChaptername();
							amb.setMarkContent(markContent);
							amb.setPercent(app.getBookInfos().getPrecent());
							amb.setParam1(String.valueOf(currContent.get(i).getFirstIndex()));//起始点
							amb.setParam2(String.valueOf(app.getBookInfos().getChaptercontent().length()-1));//结束点
							Log4an.d("jin.saveMark",amb.getParam1()+":"+amb.getParam2());
							amb.setType("4");
							BookMarkHelper.autoSaveMark(BookContent.this, amb);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// onPause runs on the UI thread, where runOnUiThread runs the task at once, so the
		// bookmark is saved before super.onPause. Otherwise the save runs on a new thread.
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
		// In full screen, opening the menu brings back the status bar and shifts the view and the
		// progress bar's parent up by the bar height so the text does not move. Closing restores
		// full screen and zero margins.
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
				if (mView.getPageTurnMode() == 3) {
					// Without a previous chapter there is nothing above the first row to scroll
					// into, so a negative index is clamped to 0.
					if (prevContent == null && index < 0) { // 当前页
						index = 0;
					} else if (nextContent == null
							&& (currContent.size() - index)
									* (settings.getTextSize() + settings.getLineSpace())
									+ model.scrollOffset < model.getViewHeight()
									- settings.getTopSpace()
									- settings.getInfoHeight()) { // 当前章最后一页
						// Pins the last screen of the chapter when there is no next chapter: the
						// row count is rounded up by adding one row height less one before
						// dividing. For example, height 800, info 30 and row height 40 give
						// (770+39)/40 = 20, so index = size - 20.
						index = currContent.size()
								- (model.getViewHeight() - settings.getInfoHeight() 
										+ ( settings.getTextSize()+settings.getLineSpace() 
										- 1))
								/ (settings.getTextSize() + settings.getLineSpace());
						// Shifts the text so the chapter's last row sits at the bottom of the
						// view. With the numbers above and top space 20 this gives 800-20-30-20*40
						// = -50.
						model.scrollOffset = model.getViewHeight()
								- settings.getTopSpace()
								- settings.getInfoHeight()
								- (currContent.size() - index)
								* (settings.getTextSize() + settings.getLineSpace());
					}
					model.preparePicture(4, 0);
				} else {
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
					// The footer starts one character past the last resolved row.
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
					// Character offset of the top row, used to keep the reading position after
					// re-layout.
					int devision = currContent
							.get(index < 0 ? 0 : index).getFirstIndex();
					// TXT and UMD offsets count from the file start, so the chapter start is
					// subtracted to make the offset chapter-relative.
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
	 * Same as the four-argument form with 0f as the last argument.
	 */
	private int loadNextPage(boolean nextPage, boolean manual, boolean autoScroll) {
		return loadNextPage(nextPage,manual,autoScroll,0f);
	}
}
