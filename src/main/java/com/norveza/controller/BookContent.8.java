package com.norveza.controller;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.norveza.app.BookContentNetApp;
import com.norveza.base.BookContentAppBase;
import com.norveza.base.FragmentActivityBase;
import com.norveza.beans.BookContentInfo;
import com.norveza.beans.BookContentLineInfo;
import com.norveza.beans.BookMarkInfo;
import com.norveza.beans.UserInfo;
import com.norveza.common.BookContentCommentTask;
import com.norveza.common.BookContentPageModel;
import com.norveza.common.BookContentPageSettings;
import com.norveza.common.NetErrorHandle;
import com.norveza.database.BookMarkHelper;
import com.norveza.errorlistener.ErrorListener;
import com.norveza.view.AutoScrollView;
import com.norveza.view.BookContentDisclaimerController;
import com.norveza.view.BookContentFuncs;
import com.norveza.view.BookContentMenuView;
import com.norveza.view.BookContentPageView;
import com.norveza.view.BookContentPanel;
import com.sq.sdk.log.Log4an;
import java.util.List;
import java.util.TimerTask;

public class BookContent extends FragmentActivityBase implements ErrorListener,
		BookContentMenuView.OnMenuEventListener, BookContentPageView.OnViewEventListener,
		BookContentPanel.onTouchListener {

	public BookContentAppBase app;

	private BookContentPanel contentViews;

	public List<BookContentLineInfo> currContent;

	private BookContentDisclaimerController disclaimerController;

	public int index;

	public BookContentPageView mView;

	public BookContentPageModel model;

	public List<BookContentLineInfo> nextContent;

	public BookContentInfo params;

	public BookContentPageSettings settings;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key-ups that are repeats of a held key are consumed. BACK is always consumed. A volume
		// key is consumed when volume paging is on and the panel is not intercepting, or when the
		// disclaimer is visible. Anything else goes to super.onKeyDown.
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

	private BookContentMenuView menuView;

	private AutoScrollView scrollView;

	private Toast toast;

	@Override
	public void onViewSizeChanged() {
		// Counts the text lines that fit on a page. One lineSpace is added back because n lines
		// have only n-1 gaps. For example, (800-20-20-40+10)/(30+10) = 730/40 = 18 by integer
		// division.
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

	public boolean isBookContentEnabled() {
		// True while the page's last line index is above 0 and its first line is still inside
		// currContent.
		return currContent != null && index + linesNum - 1 > 0
				&& index < currContent.size();
	}

	@Override
	public void doTask() {
	}

	@Override
	public void initPage() {
	}

	@Override
	public void showMsg(final String msg) {
		// A single Toast is reused, so a new message replaces the shown one instead of queueing.
		// Posting to the UI thread lets any thread call this.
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

	private Toast middleToast;

	public void showMiddleToast(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The centered toast is created once and afterwards only has its text replaced.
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

	private int hintIdOnFail;

	public void sendComment(String state) {
		// Does nothing until params is set.
		if (params != null) {
			new BookContentCommentTask(this, params.getBookid(), state,
					menuView).execute();
		}
	}

	public int linesNum;

	@Override
	public boolean onNavigateAddBookLabel() {
		boolean flag = true;
		if (params != null && currContent != null && currContent.size() > 0) {
			// Clamps index into 0..size-1 so the current page line can be read even when index has
			// run past either end. The same clamping is repeated in the delete and state methods.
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
				// Only the net branch writes the percents into params before copying them. Param2
				// is the index of the chapter's last character, or "0" for an empty chapter.
				params.setPercent1(String.valueOf(currContent.get(i)
						.getFirstIndex()));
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
				// Flag "1" marks net labels and "3" marks bag labels. Both match the second
				// argument passed to deleteLabel and hasLabel.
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
	 * Builds the label snippet. It takes up to 60 characters from the page's first character. A
	 * negative first index uses the chapter name plus the start of the chapter. When the chapter
	 * ends within 60 characters, the next chapter's name and up to 60 of its characters are
	 * appended. Any exception yields "...".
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
						String tempthree = "" + nextinfo.getChaptercontent();
						String ctitle = "" + nextinfo.getChaptername();
						if (!TextUtils.isEmpty(tempthree)) {
							if (tempthree.length() >= 60) {
								ctitle = ctitle + tempthree.substring(0, 60);
							} else {
								ctitle = ctitle + tempthree;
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
			// The cut to 30 happens after whitespace removal, so 60 raw characters leave room for
			// stripped spaces.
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
	 * Removes newlines, ASCII spaces and the ideographic space U+3000. Null or empty input gives
	 * "".
	 */
	private String removeSpace(String lableTitle2) {
		if (TextUtils.isEmpty(lableTitle2)) {
			return "";
		}
		String noline = lableTitle2.replaceAll("\n", "").replaceAll(" ", "");
		return noline.replaceAll("\u3000", "");
	}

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

		public TimerUpTask(boolean isFirst) {
			// 超时后的处理
			this.isFirst = isFirst;
		}

		@Override
		public void run() {
			// Once a timeout hint is set, later timer runs return at once, so only one timeout
			// dialog is raised.
			if (hintIdOnFail != 0)
				return;
			// Dialog 102 is for the first load and 103 for a later chapter. With content present
			// and page-turn mode 3, no dialog is raised.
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
	 * Only online books for VIP users get the comment menu. The menu view is looked up once and
	 * reused. Page input is disabled while it is open.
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

	class AsyoMove extends AsyncTask<Integer, Integer, Void> {

		@Override
		protected Void doInBackground(final Integer... values) {
			// doInBackground runs off the UI thread, so the beforeOpen and beforeClose view calls
			// are posted to it.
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
			// The animation flag is raised for the whole slide. closeAttachContent ignores
			// requests until it is cleared below.
			contentViews.setShowAnimation(true);
			int times;
			// Ceiling division of the slide distance values[1] by the step size |values[0]|. For
			// example, a distance of 100 with steps of 30 gives 4 steps. values[0] must be
			// nonzero, and its sign gives the direction.
			if (values[1] % Math.abs(values[0]) == 0) {
				times = values[1] / Math.abs(values[0]);
			} else {
				times = values[1] / Math.abs(values[0]) + 1;
			}
			for (int i = 0; i < times; i++) {
				publishProgress(values[0],values[1]);
				try {
					// Each step waits 20 ms, so 4 steps take about 80 ms.
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// The attached-content state changes only after every step has been published. A zero
			// step leaves it unchanged.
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
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentViews
					.getLayoutParams();
			if(values[0] > 0){
				// Clamping keeps leftMargin within 0..values[1], so the final partial step stops
				// exactly at the target. In the example above, 30, 60 and 90 are followed by 100
				// rather than 120.
				layoutParams.leftMargin = Math.min(layoutParams.leftMargin + values[0], values[1]);
			}
			else{
				layoutParams.leftMargin = Math.max(layoutParams.leftMargin + values[0], 0);
			}
			contentViews.setLayoutParams(layoutParams);
		}
	}
	
	
	@Override
	public void closeAttachContent() {
		// A close is ignored unless attached content is shown and no slide is running.
		if (contentViews.isShowAttachContent() && !contentViews.isShowAnimation()) {
			scrollView.smoothScrollTo(false);
		}
	}

	private void sendErrorXmlInfo() {
		// Stored error xml and url are sent only when the content app is the network one. The log
		// line is written either way.
		SharedPreferences sp = getApplicationContext().getSharedPreferences(
				"neterror", 0);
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
