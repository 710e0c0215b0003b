/*
 * Shows a book's comment list inside a paged host activity and lets VIP users open a dialog to
 * post a new comment. Loading runs off the UI thread: doTask fetches page 1 into list, then
 * initPage runs on the UI thread. It either leaves the activity, fills the adapter, or posts
 * INIT_NULL, INIT_OK or INIT_ERROR to handler, which switches between the list, the empty tip and
 * the error page. The footer fetches further pages through getMoreComments, and refreshBbs puts a
 * new entry at the top. The book activity must be attached before any load, and the first load
 * waits until onPageSelected finds this page current.
 */
package com.norveza.controller;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.norveza.adapter.BookCmtBbsAdapter;
import com.norveza.app.BookBbsApp;
import com.norveza.base.FragmentBase;
import com.norveza.beans.BbsInfo;
import com.norveza.beans.UserInfo;
import com.norveza.common.CommentTask;
import com.norveza.common.ErrorInfo;
import com.norveza.common.PVCount;
import com.norveza.common.UcTools;
import com.norveza.common.Urls;
import com.norveza.common.Util;
import com.norveza.refactoring.http.MyTask;
import com.norveza.tool.Utils;
import com.norveza.view.MyFooter;
import com.norveza.view.PullRefreshListView;
import com.sq.sdk.log.Log4an;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

public class BookComment extends FragmentBase implements View.OnClickListener {

	/**
	 * Set by onPageSelected so the first load happens only once; later loads come from retry, the
	 * footer's reload or onResume.
	 */
	private boolean isInited = false;
	private Book book;
	private View layout;

	private BookBbsApp bbsApp;
	private List<BbsInfo> list = new ArrayList<BbsInfo>();
	private PullRefreshListView listView;
	private MyFooter footView;
	private BookCmtBbsAdapter bbsAdapter;
	// 总数
	private int totalCount = 0;
	/**
	 * Page index of the last fetched page: doTask resets it to 1 and getMoreComments advances it,
	 * stepping back if the fetch fails.
	 */
	private int pageCount = 1;
	/**
	 * Message from the latest failed fetch; each fetch clears it first, and it is shown on the UI
	 * thread when not empty.
	 */
	private String err;
	private String id;
	private Dialog dialog;
	private EditText editText;

	/**
	 * Result codes for handler; SHOW_INPUT_METHOD is only handled by mHandler.
	 */
	private final int INIT_NULL = 0;
	private final int INIT_OK = 1;
	private final int INIT_ERROR = 2;
	private final int SHOW_INPUT_METHOD = 100;

	/**
	 * When initPage finds list empty, true means an empty result (INIT_NULL, no-comments tip) and
	 * false means a failed fetch (INIT_ERROR).
	 */
	private boolean isNoComment = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		if (inflater == null) {
			inflater = LayoutInflater.from(book);
		}
		// After recreation the bookId comes from saved state; otherwise it comes from the fragment
		// arguments.
		dealBundle(savedInstanceState == null ? getArguments()
				: savedInstanceState, true);
		layout = inflater.inflate(R.layout.layout_bookcomment, container, false);

		layout.findViewById(R.id.include_loading).setVisibility(View.VISIBLE);

		bbsApp = new BookBbsApp();
		listView = (PullRefreshListView) layout
				.findViewById(R.id.bookcomment_listView);
		listViewSetFooter();
		// Returning false leaves every touch to the list's own handling.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// A pull refresh calls doTask(false), so a refresh that brings nothing keeps the current
		// list; initPage then redraws from list.
		listView.setonRefreshListener(new PullRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				initPage();
			}

			public void doBackground() {
				doTask(false);

				PVCount.setPV(book.getApplicationContext(), 208);
			}
		});
		setOnClickListener();
		return layout;
	}

	/**
	 * Called from background work in loadPage and in the refresh callback. With isCleanList true
	 * the result replaces list even when null or empty, so initPage can show the empty or error
	 * state. With false, a null or empty result leaves the old list. An IOException or
	 * SAXException sets err and clears isNoComment, and the finally block still posts err on those
	 * early returns.
	 */
	public void doTask(boolean isCleanList) {
		Log4an.i("doTask", "doTask-->");
		try {
			isNoComment = true;
			err = null;
			pageCount = 1;
			if (isCleanList) {
				list = bbsApp.getInfos(book, Urls.getBbsListURL(id, "",
						pageCount), bbsApp.getHandler());
			} else {
				List<BbsInfo> tempList = new ArrayList<BbsInfo>();
				tempList = bbsApp.getInfos(book, Urls.getBbsListURL(id, "",
						pageCount), bbsApp.getHandler());

				if (tempList != null && tempList.size() > 0) {
					list = tempList;
				}
			}
		} catch (IOException e) {
			isNoComment = false;
			err = getResources().getString(R.string.err_ioexception);
			return;
		} catch (SAXException e) {
			isNoComment = false;
			err = ErrorInfo.getInstance(book).getError(604, e);
			return;
		} finally {
			book.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (!TextUtils.isEmpty(err)) {
						book.showMsg(err);
					}
				}
			});
		}
	}

	@Override
	public void doTask() {
	}

	/**
	 * Reads the state doTask left behind. The first entry carries book-wide flags: isHide "Y"
	 * shows a tip and finishes the activity, and isOpen "0" opens the web book page and finishes.
	 * Neither case fills the list.
	 */
	@Override
	public void initPage() {
		Log4an.i("initPage", "initPage-->");
		if (list != null) {
			if (list.size() > 0) {
				// 隐藏书评，不给书评
				if ("Y".equals(list.get(0).getIsHide())) {
					book.showMsg(book.getString(R.string.c_bc_hide_tip));
					book.finish();
					return;
				}
				// 跳转到纯UC风格
				if ("0".equals(list.get(0).getIsOpen())) {
					UcTools.jumpToUc(book,
							Urls.getWebBook(id, "160", book), true);
					book.finish();
					return;
				}

				// The total comes from the last entry. A missing or non-numeric value becomes 0,
				// which makes the footer's hasNext false.
				try {
					totalCount = Integer
							.valueOf(list.get(list.size() - 1).getTotalCount());
				} catch (Exception e) {
					totalCount = 0;
				}
				Log4an.i("yhw_bookcomment_initPage", "list.size="
						+ list.size() + ",totalCount=" + totalCount);
				// The adapter is built once; later loads pass it the new list and total.
				if (bbsAdapter == null) {
					bbsAdapter = new BookCmtBbsAdapter(book, list, totalCount);
					listView.setAdapter(bbsAdapter);
				} else {
					bbsAdapter.setList(list);
					bbsAdapter.setTotalCount(totalCount);
					bbsAdapter.notifyDataSetChanged();
				}
				footView.setType(2);
				handler.sendEmptyMessage(INIT_OK);
			} else {
				if (isNoComment) {// 为真时，表示,没获取数据或者不出错误界面
					handler.sendEmptyMessage(INIT_NULL);
				} else { // 为假时，表示,获取数据失败，显示错误界面
					handler.sendEmptyMessage(INIT_ERROR);
				}
			}
		} else {// 为空时显示错误界面
			handler.sendEmptyMessage(INIT_ERROR);
		}
	}

	/**
	 * Maps load results onto views. INIT_NULL and INIT_OK hide the error page, which also
	 * re-checks the comment button, and then toggle the no-comments tip. INIT_ERROR shows the
	 * error page and leaves the tip as it is.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case INIT_NULL:
				// 为空时，隐藏错误页面
				showErroePage(false);
				Log4an.i("yhw_bookComment_handler", "INIT_NULL");
				showNOComments(true);
				break;
			case INIT_OK:
				// 有数据时，隐藏错误页面
				showErroePage(false);
				Log4an.i("yhw_bookComment_handler", "INIT_OK");
				showNOComments(false);
				break;
			case INIT_ERROR:// 出错时显示错误页面
				Log4an.i("yhw_bookComment_handler", "INIT_ERROR");
				showErroePage(true);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Shows the loader, runs doTask(true) in the background, then hands initPage and hiding the
	 * loader to act's UI thread. If act is finishing, that UI step is skipped.
	 */
	@Override
	public void loadPage(final Activity act) {
		showLoading(true);
		MyTask.runInBackground(new Runnable() {

			@Override
			public void run() {
				doTask(true);
				r = new Runnable() {
					@Override
					public void run() {
						initPage();
						showLoading(false);
					}
				};
				// 页面未结束时才更新界面
				if (!act.isFinishing()) {
					act.runOnUiThread(r);
				}
			}
		}, true);
	}

	/**
	 * With isShow true and a VIP user, it calls showCommentArea(false) only when no dialog is
	 * showing; that builds a dismissed dialog and shows the button. With isShow true and a dialog
	 * already showing, nothing changes. Otherwise the button is hidden.
	 */
	private void showCommentPopEnabled(boolean isShow) {
		if (isShow && !UserInfo.getInstance(book).isNotVIP()) {// 是否是VIP
			if (dialog == null || !dialog.isShowing()) {
				showCommentArea(false);
			}
		} else {// 普通用户看不到评论气泡
			layout.findViewById(R.id.bookcomment_bt_pop)
					.setVisibility(View.GONE);
		}
	}

	/**
	 * Every call builds a fresh dialog and rebinds editText, so earlier typed text is not carried
	 * over. On a 1080×1920 px screen the dialog is 972 px wide, 1440 px high and placed 40 dp
	 * below the top.
	 */
	private void showCommentArea(boolean isShow) {
		{// 构造对话框
			dialog = new Dialog(book, R.style.MyDialog);
			dialog.setContentView(R.layout.dialog_bookcomment);
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL); // 对话框位于上方居中
			lp.y = Util.dip2px(book, 40);
			lp.height = (int) (Utils.getScreenHeight(book) * 0.75);
			lp.width = (int) (Utils.getScreenWidth(book) * 0.9);
			dialogWindow.setAttributes(lp);
			editText = (EditText) dialog
					.findViewById(R.id.bookcomment_et_content);
			dialog.findViewById(R.id.bookcomment_bt_sumit_text)
					.setOnClickListener(this);
		}
		if (isShow) {
			dialog.show();
			editText.requestFocus();

			// The keyboard request goes through mHandler, so it runs after the current message,
			// once show() and requestFocus() have returned.
			mHandler.sendEmptyMessage(SHOW_INPUT_METHOD);
		} else {
			dialog.dismiss();
			// Closing also hides the keyboard for editText and shows the button that reopens the
			// dialog.
			Util.inputMethodControl(book, false, editText);
			layout.findViewById(R.id.bookcomment_bt_pop)
					.setVisibility(View.VISIBLE);
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_INPUT_METHOD:
				Util.inputMethodControl(book, true, editText);
				break;

			default:
				break;
			}
		}
	};

	private void setOnClickListener() {
		layout.findViewById(R.id.bookcomment_bt_pop).setOnClickListener(this);
		layout.findViewById(R.id.retry).setOnClickListener(this);
	}

	private void showLoading(boolean on) {
		if (on) {
			layout.findViewById(R.id.include_loading)
					.setVisibility(View.VISIBLE);
		} else {
			layout.findViewById(R.id.include_loading).setVisibility(View.GONE);
		}
	}

	private void showNOComments(boolean on) {
		if (on) {
			layout.findViewById(R.id.bookcomment_tips_no_comments)
					.setVisibility(View.VISIBLE);
		} else {
			layout.findViewById(R.id.bookcomment_tips_no_comments)
					.setVisibility(View.GONE);
		}
	}

	/**
	 * On shows the error page and hides the list background and the comment button. Off reverses
	 * this, and the button then depends on the VIP check.
	 */
	private void showErroePage(boolean on) {
		Log4an.i("yhw_bookComment_showErroePage", "显示错误界面：" + on);
		if (on) {
			layout.findViewById(R.id.bookcomment_listView_bg).setVisibility(
					View.GONE);
			showCommentPopEnabled(false);
			layout.findViewById(R.id.include_error).setVisibility(View.VISIBLE);
		} else {
			layout.findViewById(R.id.include_error).setVisibility(View.GONE);
			showCommentPopEnabled(true);
			layout.findViewById(R.id.bookcomment_listView_bg).setVisibility(
					View.VISIBLE);
		}
	}

	/**
	 * 为ListView设置Footer（更多与重载）
	 */
	private void listViewSetFooter() {
		// Reload repeats the full load and loadNext fetches the next page. hasNext compares loaded
		// entries with totalCount: 20 of 45 gives true, and 45 of 45 gives false.
		footView = new MyFooter(listView);
		footView.setMyFooterListener(new MyFooter.MyFooterListener() {

			@Override
			public void reload() {// 加载出错时，点击重试
				loadPage(book);
			}

			@Override
			public void loadNext() {
				getMoreComments();
			}

			@Override
			public boolean hasNext() {
				return list != null && list.size() < totalCount;
			}
		});
		// Prevents a second footer when one is already attached.
		if (listView.getFooterViewsCount() == 0) { // 未添加过
			listView.addFooterView(footView);
		}
		footView.setBackground((byte) 3);
	}

	/**
	 * 执行加载更多
	 */
	private void getMoreComments() {
		// The worker requests the page after pageCount, anchored on the last entry's bbsId, and
		// takes totalCount from the new page's last entry. For example, pageCount 1 becomes 2, and
		// any failure restores 1 so the next try asks for page 2 again.
		footView.setType(1);
		footView.setLoading(true);
		new Thread() {
			@Override
			public void run() {
				err = null;
				List<BbsInfo> listBbsAdd = null;// 临时存放
				try {
					pageCount++;
					listBbsAdd = bbsApp.getInfos(
							book,
							Urls.getBbsListURL(id, list.get(list.size() - 1)
									.getBbsId(), pageCount),
							bbsApp.getHandler());
					if (listBbsAdd != null && listBbsAdd.size() > 0) {
						totalCount = Integer.valueOf(listBbsAdd.get(
								listBbsAdd.size() - 1).getTotalCount().trim());
					}
				} catch (IOException e) {
					err = getResources()
							.getString(R.string.err_ioexception);
					pageCount--;
				} catch (SAXException e) {
					err = ErrorInfo.getInstance(book).getError(604, e);
					pageCount--;
				} catch (Exception e) {
					pageCount--;
				}
				// Appends only when the fetch returned a list, which may be empty; otherwise it
				// shows err if set. The footer's loading state is cleared either way.
				final List<BbsInfo> listBbsAdd2 = listBbsAdd;
				book.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (list != null && listBbsAdd2 != null) {
							list.addAll(listBbsAdd2);
							bbsAdapter.setTotalCount(totalCount);
							bbsAdapter.notifyDataSetChanged();
						} else {
							if (!TextUtils.isEmpty(err)) {
								book.showMsg(err);
							}
						}
						footView.setLoading(false);
						footView.setType(2);
					}
				});
			};
		}.start();
		PVCount.setPV(book.getApplicationContext(), 212);
	}

	@Override
	public void onResume() {
		Log4an.i("yhw_bookcomment", "onResume---");
		onPageSelected();
		// 如果显示错误界面，重新加载
		if (layout.findViewById(R.id.include_error).getVisibility() == View.VISIBLE) {
			loadPage(book);
		}
		// Resetting the throttle lets the first submit after resuming go through.
		commentTaskLastTime = 0;
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 刷新bbs列表
	 */
	public void refreshBbs(final BbsInfo news) {
		book.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(INIT_OK);
				totalCount++;
				if (list == null) {
					list = new ArrayList<BbsInfo>();
				}
				list.add(0, news);
				if (bbsAdapter == null) {
					bbsAdapter = new BookCmtBbsAdapter(book, list, totalCount);
					listView.setAdapter(bbsAdapter);
					footView.setType(2);
				}
				bbsAdapter.setTotalCount(totalCount);
				bbsAdapter.notifyDataSetChanged();
				listView.setSelection(0);
				showCommentArea(false);
			}
		});

	}

	private long commentTaskLastTime = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Ignores a submit less than 1000 ms after the last accepted one. With the last at 5000
		// ms, a click at 5600 (dv 600) returns, and one at 6000 (dv 1000) passes and becomes the
		// new base. The time is stored before the empty-text check, so an empty submit also starts
		// the window.
		case R.id.bookcomment_bt_sumit_text: {// 评论任务上次时间与点击当前时间为1s，屏蔽连续点击
			long nowTime = System.currentTimeMillis();
			long dv = nowTime - commentTaskLastTime;
			if (dv >= 1000) {
				commentTaskLastTime = nowTime;
			} else {
				return;
			}
			String content = editText.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				book.showMsg(getString(R.string.c_bc_comment_tip));
				return;
			}
			PVCount.setPV(book.getApplicationContext(), 211);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			CommentTask task = new CommentTask(book, id, content, 0);
			task.execute();
		}
			break;
		// Restores the list background before reloading; initPage then sets the final views.
		case R.id.retry: {// 错误界面的重试
			layout.findViewById(R.id.bookcomment_listView_bg).setVisibility(
					View.VISIBLE);
			loadPage(book);
		}
			break;
		case R.id.bookcomment_bt_pop: {
			showCommentArea(true);
			PVCount.setPV(book.getApplicationContext(), 210);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * With isRead true it reads "bookId" into id, and with false it writes id back under the same
	 * key; a null bundle is ignored.
	 */
	private void dealBundle(Bundle bundle, boolean isRead) {
		if (bundle != null) {
			if (isRead) {
				id = bundle.getString("bookId");
			} else {
				bundle.putString("bookId", id);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		dealBundle(outState, false);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAttach(Activity activity) {
		// The first attached activity is cast to Book and kept; it must be a Book.
		if (book == null) {
			book = (Book) activity;
		}
		super.onAttach(activity);
	}

	@Override
	public void onPageSelected() {// 显示在最前面时调用，只加载一次
		if (!isInited && isPageSelected()) {
			isInited = true;
			loadPage(book);
		}
	}

	/**
	 * The page counts as current at position 2 when the host type is 2, and at position 3
	 * otherwise.
	 */
	private boolean isPageSelected() {
		if (book.getType() == 2) {
			return book.getCurPosition() == 2;
		} else {
			return book.getCurPosition() == 3;
		}
	}

}
