package com.norveza.controller;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.norveza.app.BookContentBagApp;
import com.norveza.app.BookContentLocalApp_TXT;
import com.norveza.app.BookContentLocalApp_UMD;
import com.norveza.base.BookContentAppBase;
import com.norveza.base.FragmentActivityBase;
import com.norveza.beans.BookContentInfo;
import com.norveza.beans.BookContentLineInfo;
import com.norveza.common.BookContentPageModel;
import com.norveza.common.BookContentPageSettings;
import com.norveza.common.UcTools;
import com.norveza.common.Urls;
import com.norveza.errorlistener.ErrorListener;
import com.norveza.view.AutoScrollView;
import com.norveza.view.BookContentDisclaimerController;
import com.norveza.view.BookContentHelpView;
import com.norveza.view.BookContentMenuView;
import com.norveza.view.BookContentPageView;
import com.norveza.view.BookContentPanel;
import com.sq.sdk.log.Log4an;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Reading screen. Local TXT and UMD books move by absolute character offsets through the catalog
 * and reload with loadPage(); other books move by line index inside the loaded chapters, turning
 * pages on the view.
 */
public class BookContent extends FragmentActivityBase implements
		ErrorListener, BookContentMenuView.OnMenuEventListener,
		BookContentPageView.OnViewEventListener,
		BookContentPanel.onTouchListener {

	public BookContentAppBase app;
	public BookContentInfo params;
	public BookContentPageModel model;
	public BookContentPageSettings settings;

	public BookContentPageView mView;
	public List<BookContentLineInfo> currContent;// 当前章
	public List<BookContentLineInfo> prevContent;// 上一章
	public List<BookContentLineInfo> nextContent;// 下一章

	/**
	 * index is the first visible line of currContent and linesNum the lines per page, so index +
	 * linesNum is one past the last visible line.
	 */
	public int index, linesNum;

	/**
	 * Set just before showDialog(-1) so the online-jump dialog knows whether to fetch the next or
	 * the previous chapter.
	 */
	private boolean isJumpNextChapterOnLine;// 在线跳转的是否为下一章

	private BookContentMenuView menuView;
	private BookContentPanel contentViews;
	private BookContentDisclaimerController disclaimerController;

	private Timer timeUpdateTimer;// 时钟更新定时器

	private Timer autoScrollTimer;// 自动滚屏定时器
	private TimerTask autoScrollTask;
	private Runnable autoScrollRunnable;

	private boolean isStopAutoScrollDialogShowing;

	private AutoScrollView scrollView;

	/**
	 * The menu disables the page view, so it is enabled again here, and touch stays blocked only
	 * while scrolling continues.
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
			// A cancelled java.util.Timer cannot be scheduled again, so a new timer and task
			// replace both.
			autoScrollTimer.cancel();
			autoScrollTask.cancel();

			autoScrollTimer = new Timer();
			autoScrollTask = new TimerTask() {

				@Override public void run() {
					// The timer runs on its own thread; the scroll step is posted to the UI
					// thread.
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

	@Override public float onShowJumpSeekBar() {
		// -1 means no percent is known: a non-local book with no lines loaded.
		float percentInt = -1;
		if (app instanceof BookContentLocalApp_TXT
				|| app instanceof BookContentLocalApp_UMD) {
			try {
				if (app.getBookInfos() != null) {
					// Takes the last visible line, clamped to the chapter's last line near its
					// end.
					int temp = index + linesNum;
					if (temp > currContent.size() - 1) {
						temp = currContent.size() - 1;
					}
					// Offset of that line over the book length, e.g. endIndex 5000 of 20000 gives
					// 25. Any failure reports 100, and the result is capped at 100.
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
				// For non-local books this is progress within the current chapter only, e.g. 20 +
				// 30 of 100 lines gives 50.
				percentInt = (index + linesNum) * 100.0f / currContent.size();
			}
		}
		return percentInt;
	}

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
					// Positions at or before the first catalog entry have no earlier chapter to go
					// to.
					if (currContent.get(index).getFirstIndex() > catalogList.get(
							0).getStartIndex()) {
						for (int i = 1; i < catalogList.size(); i++) {
							// If start indices ascend, the last entry's lower-bound test always
							// matches when reached, so get(i + 1) is not read for it.
							if ((i == catalogList.size() - 1 && currContent.get(
									index).getFirstIndex() >= catalogList.get(i)
									.getStartIndex())
									|| (currContent.get(index).getFirstIndex() >= catalogList.get(
											i).getStartIndex() && currContent
											.get(index).getFirstIndex() < catalogList
											.get(i + 1).getStartIndex())) {

								// Goes to the start of the chapter before the one holding the
								// current position.
								long seekIndex = catalogList.get(i - 1)
										.getStartIndex();
								// Keeps the target below the last offset, at most totalNumber - 2.
								if (seekIndex >= app.getBookInfos()
										.getTotalNumber() - 1) {
									seekIndex = app.getBookInfos()
											.getTotalNumber() - 2;
								}
								if (menuView != null && menuView.isShown()) {
									// Scale is hundredths of a percent: offset 4999 of 10000 gives
									// 10000 * 4999 / 9999 = 4999.
									menuView.updatePercentOnJump(
											(int) (10000 * seekIndex / (app
													.getBookInfos()
													.getTotalNumber() - 1)));
									menuView.showToastChapterName(catalogList
											.get(i - 1).getChaptername());
								}

								// The new position is handed over as a string offset, and
								// loadPage() reloads from it.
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
				if (nextContent == null && index > currContent.size()-1) {
					// Page-turn mode 3 moves through loadNextPage; other modes turn the view,
					// which the open menu has disabled, so it is enabled only for the turn.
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
				} else {
					if (!app.hasPrevChapter()) {// 没有上一章
						if ("bag".equals(params.getType())) { // 如果是书包中的书
							// A null, empty or "0" previous chapter id means there is nothing
							// online to fetch.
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

						// From the chapter's first line, one backward turn crosses into the
						// previous chapter.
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
					// At or past the last catalog entry there is no next chapter.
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
							// Positions before the first catalog entry jump to the first chapter.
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
						// From the last page, one forward turn crosses into the next chapter, e.g.
						// 120 lines with 20 per page gives index 100.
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

	@Override public void onJumpSeeked(float progress) {

		// Needs a loaded chapter, an index inside it and a page past the first line.
		if (currContent == null || currContent.size() == 0 || index + linesNum
				- 1 <= 0 || index >= currContent.size()) {
			return;
		}

		if (!(app instanceof BookContentLocalApp_TXT)
				&& !(app instanceof BookContentLocalApp_UMD)) {
			int seekIndex = 0;
			for (int i = 0; i < currContent.size(); i++) {

				// Picks the first i whose page end falls in the progress bucket, e.g. 100 lines,
				// 20 per page, progress 50 gives i = 30. If none matches, index stays 0.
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
			// Landing within a page of either end loads the neighbouring chapter so the next turn
			// can cross into it; its footer starts one past its last line.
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
			// Maps progress onto the whole book, e.g. 99.99 of 10000 gives 9999, capped at
			// totalNumber - 3 = 9997.
			long seekIndex = (int) (app.getBookInfos().getTotalNumber()
					* progress / 100.0f);
			if (seekIndex > app.getBookInfos().getTotalNumber() - 3) {
				seekIndex = app.getBookInfos().getTotalNumber() - 3;
			}
			params.setPercent2(String.valueOf(seekIndex));
			loadPage();
		}

		// Runs after both branches so the next page is cached from the new position.
		firstCacheNextPage();

	}

	@Override public void onNavigateToBookCatalog() {
		scrollView.smoothScrollTo(true);
	}
	@Override public void onNavigateToBookShelf() {
		Intent intent = new Intent(BookContent.this, Loading.class);
		intent.putExtra("showloading", false);
		intent.putExtra("open", 1);
		// Clears the activities above the loading screen rather than stacking another.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		BookContent.this.startActivity(intent);
	}

	@Override public void onNavigateToBookIndex() {
		if (params != null) {
			if ("net".equals(params.getType())) {
				if(app.getBookInfos()!=null && app.getBookInfos().isOpenCover()){
					Intent intent = new Intent(this, Book.class);
					intent.putExtra("type", 0);
					intent.putExtra("action", 0);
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
					intent.putExtra("type", 1);
					intent.putExtra("action", 0);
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
	 * Prefers the current chapter's URL. params is used only when app or its current chapter is
	 * null, so a current chapter with an empty URL gives null.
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
	 * Shows the help image even if it was shown before, marking this orientation and hand mode as
	 * shown.
	 */
	public void showHelpImage(boolean isFullScreenOnVisible, boolean isLeftMode) {
		SharedPreferences.Editor editor = getSharedPreferences("setting", 0).edit();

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
		// Only the key's presence counts as shown; the stored false value is never read.
		SharedPreferences setting = getSharedPreferences("setting", 0);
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

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Only the first key event is handled; repeats return true and are consumed.
		if (event.getRepeatCount() == 0) {
			switch (keyCode) {
			// Back closes the topmost thing first: disclaimer, help, attached panel, menu,
			// auto-scroll, copy mode, then the activity.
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
					// With the menu open during auto-scroll, Back resumes scrolling rather than
					// stopping it.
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

				// While the disclaimer is visible the menu key does nothing but is still consumed.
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
					// The menu toggles only when the panel is not intercepting touches.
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
					// With help showing, the page still turns, but auto-scroll and copy mode are
					// left alone.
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

			// Exceptions from the parent are swallowed and the key counts as handled.
			try {
				result = super.onKeyDown(keyCode, event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
