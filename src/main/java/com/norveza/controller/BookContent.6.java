package com.norveza.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import com.norveza.app.BookContentLocalApp_TXT;
import com.norveza.app.BookContentLocalApp_UMD;
import com.norveza.base.BookContentAppBase;
import com.norveza.base.FragmentActivityBase;
import com.norveza.beans.BookBagInfo;
import com.norveza.beans.BookContentInfo;
import com.norveza.beans.BookContentLineInfo;
import com.norveza.beans.BookMarkInfo;
import com.norveza.beans.UserInfo;
import com.norveza.common.BookContentCheckOpenTask;
import com.norveza.common.BookContentPageModel;
import com.norveza.common.BookContentPageSettings;
import com.norveza.common.Config;
import com.norveza.common.ScanLocalFolderTools;
import com.norveza.common.UcTools;
import com.norveza.common.Urls;
import com.norveza.database.BookBagHelper;
import com.norveza.download.MyDownloadFunc;
import com.norveza.errorlistener.ErrorListener;
import com.norveza.view.BookContentMenuView;
import com.norveza.view.BookContentPageView;
import com.norveza.view.BookContentPanel;
import com.norveza.view.ChapterErrorDialog;
import com.sq.sdk.download.DownloadUtil;
import com.sq.sdk.log.Log4an;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class BookContent extends FragmentActivityBase implements ErrorListener, BookContentMenuView.OnMenuEventListener, BookContentPageView.OnViewEventListener, BookContentPanel.onTouchListener{
	
	private BookContentMenuView menuView;
	public BookContentPageModel model;
	public BookContentPageSettings settings;
	public BookContentAppBase app;
	
	
	public BookContentInfo params;
	public List<BookContentLineInfo> currContent;
	public List<BookContentLineInfo> prevContent;
	public List<BookContentLineInfo> nextContent;
	public BookContentPageView mView;
	public int linesNum;
	public int index;
	
	/**
	 * String resource for the next error dialog title. 0 means none, and it is cleared once a
	 * dialog uses it.
	 */
	private int hintIdOnFail;
	private boolean isJumpNextChapterOnLine;
	private Timer secondTimeUPTimer;
	private int timeUpDuration = 30000;
	/**
	 * Bag chosen for deletion when the bag limit is reached. It is shown in dialog 2 and removed
	 * on confirm.
	 */
	private BookBagInfo deleteInfo = null;
	private boolean isStopAutoScrollDialogShowing;

	@Override
	public void onViewBlockTouch() {
		// While auto-scrolling, a touch opens the speed menu instead of acting on the page.
		if (settings.isAutoScroll()) {
			isStopAutoScrollDialogShowing = true;
			menuView.showScrollSpeedMenu();
		}
	}

	@Override
	public void onViewCopyModeCompleted() {
		if (settings.isCopyMode()) {
			settings.setCopyMode(false);
			mView.dismissCopyController();
			notifyUpdateContentChanged();
		}
	}

	@Override
	public boolean onDoTurnPrevPage(boolean isInner) {
		// Mode 3 does not turn pages through these callbacks. A turn only counts when loadNextPage
		// returns 5.
		if (settings.getPageTurnMode() == 3) {
			return false;
		}
		
		return 5 == loadNextPage(false, false, isInner);
	}

	@Override
	public boolean onDoTurnNextPage() {
		if (settings.getPageTurnMode() == 3) {
			return false;
		}
		return 5 == loadNextPage(true, false, false);
	}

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
		
		// Mode 3 draws with preparePicture(4, 0) and keeps its scroll offset. Other modes reset
		// the offset to 0 first.
		if (mView.getPageTurnMode() == 3) {
			model.preparePicture(4, 0);
		} else {
			model.scrollOffset = 0;
			model.preparePicture(0, 0);
		}
	}
	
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

	@Override
	public void onViewCopyModeClicked(int witch) {
		String copyContent = model.getCopyContent();
		// 0 copies, 1 shares with the app name appended, 2 opens the chapter error dialog, which
		// needs loaded params.
		switch (witch) {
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
	
	private List<BookContentLineInfo> addChapterHeader(String chaptername) {
		List<BookContentLineInfo> content = null;
		// Returns null when there is no name or the book is a local TXT or UMD file. Callers must
		// handle a missing header.
		if (chaptername != null && !(app instanceof BookContentLocalApp_TXT) && !(app instanceof BookContentLocalApp_UMD)) {
			chaptername = "　　" + chaptername;
			content = new ArrayList<BookContentLineInfo>();
			// Header lines get negative indexes so they never share one with the chapter body,
			// which starts at 0. A 2-character name becomes 4 characters after the two leading
			// full-width spaces. That gives a blank line at -6, the title resolved from -5, and a
			// closing blank line at -1.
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
		// Foot lines are flagged so they can be told apart from body lines that share the same
		// index range.
		for (BookContentLineInfo bean : foot) {
			bean.setFoot(true);
		}
		
		content.addAll(foot);
	}

	public int getLinesNum() {
		// With save-last-line on, one line per page is held back, so one fewer is reported.
		return settings.isSaveLastLine() ? linesNum - 1 : linesNum;
	}
	
	private void showMyDialog(final int id) {
		if (isFinishing()) {
			return;
		}
		
		// May be called off the UI thread, and dialogs must be built on it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Error 609 gets a fresh dialog that goes back to the book cover, so id is not
					// used for it. Every other id goes through the cached showDialog path.
					if (hintIdOnFail == R.string.err_saxexception_609) {
						new AlertDialog.Builder(BookContent.this)
								.setTitle(hintIdOnFail)
								.setPositiveButton("返回封面", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										hintIdOnFail = 0;
										Intent intent = new Intent(BookContent.this, Book.class);
										intent.putExtra("type", 0);
										intent.putExtra("action", 0);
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
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Dialogs shown through showDialog are reused. This refreshes the title of 101 from the
		// current hintIdOnFail and the message of 2 from the current deleteInfo each time they are
		// shown. For 102 and 103 it only clears the hint, so their title stays as first built.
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
										BookContentCheckOpenTask checkOpenState = new BookContentCheckOpenTask(
												BookContent.this, params.getBookid(), new BookContentCheckOpenTask.OnFinishListener() {
													@Override
													public void onFinish(BookMarkInfo OpenStateInfo, String err) {
														// Books that are hidden or not open for reading go
														// to the web page. Others download the adjacent bag
														// unless the check returned an error.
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
										try {
											saveBookMark(true);
											BookContentInfo onlineParam = params.copy();
											onlineParam.setType("net");
											onlineParam.setPercent1("0");
											onlineParam.setPercent2("1");
											// Direction matches the bag that ran out. The next or
											// previous chapter is read online.
											if (isJumpNextChapterOnLine) {
												onlineParam.setChapterid(app.getBookInfos().getNextchapterid());
											} else {
												onlineParam.setChapterid(app.getBookInfos().getPrechapterid());
											}
											
											BookContentInfo localParam = new BookContentInfo();
											localParam.setType("bag");
											localParam.setFileName(app.getBookInfos().getFileName());
											localParam.setChapterid(app.getBookInfos().getChapterid());
											// The local position is the first index of the top
											// visible line, and percent2 is the last character
											// index of the chapter. This lets doOnCantGetResource
											// reopen the bag where reading stopped.
											localParam.setPercent1(String.valueOf(currContent.get(index).getFirstIndex()));
											localParam.setPercent2(String.valueOf(app.getBookInfos().getChaptercontent().length() - 1));
											localParam.setNumchapter(params.getNumchapter());
											localParam.setBookid(params.getBookid());
											localParam.setBookname(params.getBookname());
											Intent intent = new Intent();
											Bundle bundle = new Bundle();
											bundle.putSerializable("params", onlineParam);
											bundle.putSerializable("bagParams", localParam);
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
				// A hint of 0 means no specific error was set. The generic message is used and the
				// error report is sent.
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
										hintIdOnFail = 0;
										// Waiting re-arms the timer only while nothing has loaded
										// yet. The timer fires after timeUpDuration, which is
										// 30000 ms or 30 seconds.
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
	
	public void doOnCantGetResource() {
		try {
			// With nothing shown, a failed online load falls back to the bag position passed as
			// "bagParams" by the online-reading button. Without that position, or when not online,
			// the screen closes.
			if (currContent == null) {
				if ("net".equals(params.getType())) {
					BookContentInfo localParam = (BookContentInfo) getIntent().getSerializableExtra("bagParams");
					if (localParam != null) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("params", localParam);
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
				
				// With no neighbouring chapter loaded, a page outside the text is turned back into
				// range. The same bounds are used as in onViewLongClick.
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
	
	private void move2download(int witch) {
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
			
			// The bag file name carries its first chapter between the first and last underscore.
			// For "123_31_30.sqb" this reads 31, the next bag starts at 61, its name becomes
			// "123_61_30.sqb", its package id is 61 / 30 + 1 = 3, and it covers chapters 61 to 90.
			// A non-numeric middle part throws and is caught below.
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
				// Only the confirm button of dialog 2 passes 2. That removes the bag held in
				// deleteInfo to make room.
				if (witch == 2) {
					DownloadUtil.deleteTask(deleteInfo, BookContent.this);
				}
				
				int bag_count;
				if (UserInfo.getInstance(this).isRealVIP()) {
					bag_count = Config.DOWNLOAD_BOOKS_COUNT_LOGIN;
				} else {
					bag_count = Config.DOWNLOAD_BOOKS_COUNT_LOGOUT;
				}
				
				// At the task limit the oldest bag is offered for deletion. Confirming dialog 2
				// calls this again with 2, which deletes that bag before the count is checked
				// again. If there is no oldest bag, this only logs.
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
	
	@Override
	public void onCloseMenu(boolean isAnimation) {
		menuView.setVisibility(View.GONE, isAnimation);
		// Page input comes back only once content has loaded.
		if (currContent != null) {
			mView.setViewEnabled(true);
		}
	}
}
