package com.norveza.controller;
import android.content.SharedPreferences;
import android.view.View;
import com.norveza.base.BookContentAppBase;
import com.norveza.base.FragmentActivityBase;
import com.norveza.beans.BookContentInfo;
import com.norveza.beans.BookContentLineInfo;
import com.norveza.common.BookContentPageCache;
import com.norveza.common.BookContentPageModel;
import com.norveza.common.BookContentPageSettings;
import com.norveza.common.ErrorInfo;
import com.norveza.errorlistener.ErrorListener;
import com.norveza.exception.ErrSAXException;
import com.norveza.view.BookContentMenuView;
import com.norveza.view.BookContentPageView;
import com.norveza.view.BookContentPanel;

import java.io.IOException;
import java.util.List;
import java.util.Timer;

import org.xml.sax.SAXException;

/**
 * Reading screen that scrolls a chapter line by line. It keeps the previous, current and following
 * chapters as line lists, so scrolling can cross chapter boundaries.
 */
public class BookContent extends FragmentActivityBase implements
		ErrorListener, BookContentMenuView.OnMenuEventListener,
		BookContentPageView.OnViewEventListener,
		BookContentPanel.onTouchListener {

	public BookContentAppBase app;
	public BookContentPageView mView;
	public BookContentInfo params;
	public BookContentPageSettings settings;
	/**
	 * Only currContent is required; prevContent and nextContent are null until loaded.
	 */
	public List<BookContentLineInfo> prevContent, currContent, nextContent;
	public BookContentPageModel model;
	/**
	 * index is the first visible line of currContent. It may go briefly negative or past the end
	 * until it is rebased onto a neighbour chapter.
	 */
	public int index, linesNum;
	private Timer secondTimeUPTimer;
	private boolean isJumpNextChapterOnLine;
	private int hintIdOnFail;
	/**
	 * Thirty seconds, in milliseconds.
	 */
	private int timeUpDuration = 1000 * 30;

	/************************************
	 * ***********手势事件*******************
	 */

	@Override
	public void onViewScroll(final float distance) {
		// A zero distance, or a call before the settings and content exist, is ignored.
		if (distance != 0.0f && settings != null && currContent != null) {
			// At the top with no previous chapter loaded, a downward drag (positive distance) is
			// dropped before any state changes.
			if (prevContent == null && index < 0) {
				if (distance > 0.0f)
					return;
				findViewById(R.id.bookcontent_progressbar).setVisibility(
						View.GONE);
			}
			// The remaining lines no longer fill the text area and nothing follows, so an upward
			// drag (negative distance) is dropped.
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
				// Normalise the offset into the range (-lineHeight, 0] and move index by whole
				// lines. With lineHeight 40 and offset +50: lines = 1, remainder 10, so index
				// drops by 2 and the offset becomes -30. With offset -50: lines = -1 (integer
				// division truncates toward zero), remainder -10, so index rises by 1 and the
				// offset stays -10.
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
			// Prefetch the previous chapter once fewer than 5 lines remain above the first visible
			// line.
			if (distance > 0.0f && index < 5 && prevContent == null) {
				BookContentInfo prevInfo = app.getPrevInfo(this);
				if (prevInfo != null) {
					prevContent = addChapterHeader(prevInfo.getChaptername());
					prevContent = model.resolve(prevContent,
							prevInfo.getChaptercontent(),
							prevInfo.getStartIndex(), false);
					// The footer is numbered one past the last resolved line's end index.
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
			if (index < 0 && prevContent != null) {
				// Rebase the negative index onto the end of the previous chapter. With 100
				// previous lines and index -3, index becomes 97. The three windows then shift down
				// by one.
				index = prevContent.size() + index;
				nextContent = currContent;
				currContent = prevContent;
				prevContent = null;
				// setCurrentPage and saveBookMark run after the windows shift, so both see the new
				// current chapter.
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
				// Rebase onto the following chapter. With 100 current lines and index 105, index
				// becomes 5.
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
			// Nothing precedes the top line, so clamp to the first line, stop the fling and load
			// the previous chapter off the UI thread.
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
								// The timeout task is scheduled only for the "net" type, after
								// timeUpDuration.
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
												// A null result counts as a failure only for types
												// other than "net".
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
								// Only the first failure sets hintIdOnFail and shows the dialog,
								// and only while the waiting hint is still visible.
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
								// 短分 lets a true errorCache result skip the dialog while still
								// leaving the whole block.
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
										// The stored cause is split on "&", and only positions 0,
										// 1 and 3 are tested. It is reset to "0&0&0&0" afterwards,
										// so the next failure reads fresh flags.
										SharedPreferences share = getSharedPreferences(
												"info_fail", 0);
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
								// The cancel is guarded by the same "net" test that created
								// cityTimer, so it is never null here.
								if ("net".equals(params.getType())) {
									cityTimer.cancel();
									if (secondTimeUPTimer != null)
										secondTimeUPTimer.cancel();
								}
							}
						}
					}.start();
				} else {
					// A "bag" book with a nonzero previous chapter id offers the jump dialog.
					// Otherwise a tip is shown.
					if ("bag".equals(params.getType())
							&& app.getBookInfos().getPrechapterid() != null
							&& !"".equals(app.getBookInfos().getPrechapterid())
							&& !"0"
									.equals(app.getBookInfos().getPrechapterid())) {
						// Marks the jump direction for dialog -1: false for previous, true for
						// following.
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
				// Clamp at the end so the last line sits at the bottom. The visible line count is
				// rounded up with (x + lh - 1) / lh. With viewHeight 800, infoHeight 40 and
				// lineHeight 40, that gives 799 / 40 = 19 lines. With topSpace 20 the offset then
				// becomes 800 - 20 - 40 - 760 = -20.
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
												// The waiting hint is cleared only in page-turn mode
												// 3 and while nothing follows.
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
												"info_fail", 0);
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
						// At the very end, a tip is shown and the comment menu opens.
						showMsg(getString(R.string.c_bc_nextd_tip));
						showCommentMenu();
					}
				}
			} else {
				// On an ordinary scroll, hide whichever waiting hint is still showing, checking
				// the top one first.
				if (findViewById(R.id.bookcontent_tv_waiting1).isShown())
					findViewById(R.id.bookcontent_tv_waiting1).setVisibility(
							View.GONE);
				else if (findViewById(R.id.bookcontent_tv_waiting2).isShown())
					findViewById(R.id.bookcontent_tv_waiting2).setVisibility(
							View.GONE);
			}
			// Runs after every accepted scroll, including the clamped ones.
			model.preparePicture(4, 0);
		}
	}

}
