/*
 * Shows the comments of one book list and lets the user post a new one. onCreate reads the list id
 * and name from the intent, adds a MyFooter paging footer to the list view and calls loadPage.
 * activityLogicForward fetches the first page into list, and activityInitData turns that result
 * into one of three handler messages that switch between the comment list, a no-comments tip and
 * an error page. The footer's loadNext fetches page currentPageIndex + 1 on a worker thread and
 * appends it on the UI thread, while refreshBbs puts a newly posted comment at the top. The
 * comment dialog is rebuilt by each showCommentArea call, and its submit button starts a
 * CommentTask.
 */
package com.norveza.controller;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.adapter.BookListCmtAdapter;
import com.norveza.app.BookListBbsApp;
import com.norveza.base.ActivityBase;
import com.norveza.beans.BbsInfo;
import com.norveza.beans.UserInfo;
import com.norveza.common.CommentTask;
import com.norveza.common.ErrorInfo;
import com.norveza.common.Urls;
import com.norveza.common.Util;
import com.norveza.tool.Utils;
import com.norveza.view.MyFooter;
import com.sq.sdk.log.Log4an;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

public class BookListComment extends ActivityBase implements View.OnClickListener {
	private ListView listView;
	private BookListCmtAdapter bbsAdapter;
	private String id;
	private BookListBbsApp bbsApp;
	private List<BbsInfo> list = new ArrayList<BbsInfo>();
	private Dialog dialog;
	/**
	 * Total number of comments reported by the server, read from the last item of each fetched
	 * page; hasNext compares it with list.size() to decide whether the footer may load more.
	 */
	private int totalCount = 0;
	/**
	 * One-based number of the last page held in list; getMoreComments requests the page after it
	 * and increments it only after a successful append.
	 */
	private int currentPageIndex = 1;
	private String err;
	private EditText editText;
	/**
	 * Message codes for handler: INIT_NULL shows the no-comments tip, INIT_OK shows the list and
	 * INIT_ERROR shows the error page.
	 */
	private final int INIT_NULL = 0;
	private final int INIT_OK = 1;
	private final int INIT_ERROR = 2;
	/**
	 * Message code for mHandler that opens the soft keyboard for editText.
	 */
	private final int SHOW_INPUT_METHOD = 100;
	private MyFooter footView;
	/**
	 * Stays true unless the last first-page fetch threw, so that activityInitData can tell an
	 * empty page (no comments) from a failed one.
	 */
	private boolean isNoComment = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_booklistcomment);
		setOnClickListener();
		Intent intent = getIntent();
		id = intent.getStringExtra("listId");
		String listname = intent.getStringExtra("listName");
		if (!TextUtils.isEmpty(listname)) {
			showTitle(listname);
		} else {
			showTitle(" ");
		}
		bbsApp = new BookListBbsApp();
		currentPageIndex = 1;
		listView = (ListView) findViewById(R.id.booklistcomment_listView);
		listViewSetFooter();
		// Tapping the list closes the open comment dialog only when nothing has been typed, so
		// unfinished text is kept; returning false leaves the touch to the list for scrolling and
		// clicks.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (dialog != null && dialog.isShowing()&&TextUtils.isEmpty(editText.getText())&&!UserInfo.getInstance(BookListComment.this).isNotVIP()) {
					dialog.dismiss();
					showCommentArea(false);
				}
				return false;
			}
		});
		loadPage();
	}
	
	@Override
	public void activityLogicForward() {
		// The loading view is switched through runOnUiThread so the change happens on the UI
		// thread whichever thread calls this method.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showLoading(true);				
			}
		});

		// Reset before every fetch; only the catch blocks set it to false.
		isNoComment = true;
		try {
			// list is replaced only if getInfos returns; when it throws, list keeps its previous
			// value and err holds the message that INIT_ERROR will show.
			list = bbsApp.getInfos(this, Urls.getBlsListURL(id,
					currentPageIndex), bbsApp.getHandler());
		} catch (IOException e) {
			isNoComment = false;
			err = getResources().getString(R.string.err_ioexception);
		} catch (SAXException e) {
			isNoComment = false;
			err = ErrorInfo.getInstance(this)
					.getError(604, e);
		}
	}

	@Override
	public void activityInitData() {
		Log4an.i("initPage", "initPage-->");
		if (list != null) {
			if (list.size() > 0) {
				// The total is carried on the last item of the page; a missing or non-numeric
				// value falls back to 0, which makes hasNext false so the footer never pages.
				try {
					totalCount = Integer.valueOf(list.get(list.size() - 1)
							.getTotalCount());
				} catch (Exception e) {
					totalCount = 0;
				}
				Log4an.i("yhw_booklistcomment_initPage", "list.size="+list.size()+"," +
						"totalCount="+totalCount);
				// The first successful load creates the adapter; later loads, such as a retry,
				// reuse it and only swap the data.
				if (bbsAdapter == null) {
					bbsAdapter = new BookListCmtAdapter(this, list, totalCount);
					listView.setAdapter(bbsAdapter);
				} else {
					bbsAdapter.setList(list);
					bbsAdapter.setTotalCount(totalCount);
					bbsAdapter.notifyDataSetChanged();
				}
				footView.setType(2);
				handler.sendEmptyMessage(INIT_OK);
			}else if(isNoComment){
				handler.sendEmptyMessage(INIT_NULL);
			}else{
				handler.sendEmptyMessage(INIT_ERROR);
			}
		} else {
			handler.sendEmptyMessage(INIT_ERROR);
		}
		showLoading(false);
	}

	/**
	 * Created during construction on the main thread, so its messages are handled there and the
	 * view changes requested from activityInitData run on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_NULL:
				showErroePage(false);
				Log4an.i("yhw_BookListComment_handler", "INIT_NULL");
				showNOComments(true);// 暂无评论
				break;
			case INIT_OK:
				showErroePage(false);
				Log4an.i("yhw_BookListComment_handler", "INIT_OK");
				showNOComments(false);
				break;
			case INIT_ERROR:
				Log4an.i("yhw_BookListComment_handler", "INIT_ERROR");
				// err can be empty when the fetch failed without an exception, in which case only
				// the error page appears.
				if (!TextUtils.isEmpty(err)) {
					showMsg(err);
				}
				showErroePage(true);// 加载失败
				break;
			}
		};
	};
	private void showTitle(String title) {
		((TextView) findViewById(R.id.booklist_title)).setText(title);
		findViewById(R.id.btn_booklists_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}


	/**
	 * When isShow is true and isNotVIP() is false, a hidden dialog is built, which makes the pop
	 * button visible. This is skipped while a dialog is showing, so typed text survives. In every
	 * other case the pop button is hidden.
	 */
	private void showCommentPopEnabled(boolean isShow) {
		if (isShow
				&& !UserInfo.getInstance(BookListComment.this).isNotVIP()) {
			if (dialog == null || !dialog.isShowing()) {
				showCommentArea(false);
			}
		} else {
			findViewById(R.id.booklistcomment_bt_pop).setVisibility(View.GONE);
		}
	}
	/**
	 * Builds a new dialog on every call and replaces the field. Its window is anchored top-centre,
	 * 40 dp down, 75% of the screen tall and 90% wide; on a 1080 × 1920 px screen that is 972 ×
	 * 1440 px. When isShow is false, the fresh dialog is dismissed, the keyboard is hidden and the
	 * pop button is shown.
	 */
	private void showCommentArea(boolean isShow) {
		dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_bookcomment);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP); // 水平居中,顶端
		lp.y = Util.dip2px(this, 40);
		lp.height = (int) (Utils.getScreenHeight(this) * 0.75);
		lp.width = (int) (Utils.getScreenWidth(this) * 0.9);
		dialogWindow.setAttributes(lp);
		editText = (EditText) dialog.findViewById(R.id.bookcomment_et_content);
		dialog.findViewById(R.id.bookcomment_bt_sumit_text).setOnClickListener(this);
		if (isShow) {
			dialog.show();
			// Sending a message defers opening the keyboard until after dialog.show() has returned
			// and the current UI work has finished.
			mHandler.sendEmptyMessage(SHOW_INPUT_METHOD);
		} else {
			dialog.dismiss();
			Util.inputMethodControl(BookListComment.this, false, editText);
			findViewById(R.id.booklistcomment_bt_pop).setVisibility(
					View.VISIBLE);
		}

	}
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SHOW_INPUT_METHOD:
				Util.inputMethodControl(BookListComment.this, true, editText);
				break;
			}
		};
	};
	private void setOnClickListener() {
		findViewById(R.id.booklistcomment_bt_pop).setOnClickListener(this);
		findViewById(R.id.retry).setOnClickListener(this);
		findViewById(R.id.booklistcomment_bt_pop).setOnClickListener(this);
	}


	private void showLoading(boolean on) {
		if (on) {
			findViewById(R.id.include_loading).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.include_loading).setVisibility(View.GONE);
		}
	}
	
	/**
	 * 暂无评论
	 * @param on
	 */
	private void showNOComments(boolean on){
		if (on) {
			findViewById(R.id.booklistcomment_tips_no_comments).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.booklistcomment_tips_no_comments).setVisibility(View.GONE);
		}
	}
	/**
	 * 加载错误页面
	 * 
	 * @param on
	 */
	private void showErroePage(boolean on) {
		// On error, the list background and the pop button are hidden together; turning it off
		// restores both.
		if (on) {
			Log4an.e("yhw_BookListComment_showErroePage", "on");
			findViewById(R.id.booklistcomment_listView_bg).setVisibility(
					View.GONE);

			showCommentPopEnabled(false);
			findViewById(R.id.include_error).setVisibility(View.VISIBLE);
		} else {
			Log4an.e("yhw_BookListComment_showErroePage", "off");
			findViewById(R.id.include_error).setVisibility(View.GONE);
			showCommentPopEnabled(true);
			findViewById(R.id.booklistcomment_listView_bg).setVisibility(
					View.VISIBLE);
		}

	}

	// 给listView设置页脚
	private void listViewSetFooter() {
		footView = new MyFooter(listView);
		footView.setMyFooterListener(new MyFooter.MyFooterListener() {
			@Override
			public void reload() {
				loadPage();
			}
			@Override
			public void loadNext() {
				getMoreComments();
			}
			@Override
			public boolean hasNext() {
				// Example: with 20 comments loaded and totalCount 45 this returns true; with 45
				// loaded, or with totalCount 0, it returns false.
				return list != null && list.size() < totalCount;
			}
		});
		// Guards against adding a second footer to the same list view.
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footView);
		}
		footView.setBackground((byte) 3);
	}

	private void getMoreComments() {
		footView.setType(1);
		footView.setLoading(true);
		new Thread() {
			public void run() {
				List<BbsInfo> list_bbs_add = null;
				try {
					// The network request runs on this worker thread; only the list and adapter
					// changes are posted back to the UI thread.
					list_bbs_add = bbsApp.getInfos(
							BookListComment.this,
							Urls.getBlsListURL(id,
									currentPageIndex + 1), bbsApp.getHandler());

					if (list_bbs_add != null && list_bbs_add.size() > 0) {
						try {
							// The count is trimmed before parsing here, unlike on the first page.
							totalCount = Integer.valueOf(list_bbs_add
									.get(list_bbs_add.size() - 1).getTotalCount()
									.trim());
						} catch (Exception e) {
							// Keeps the previous total when this page carries no usable count.
							e.printStackTrace();
						}
					}

				} catch (IOException e) {
					err = getResources().getString(
							R.string.err_ioexception);
					e.printStackTrace();
				} catch (SAXException e) {
					err = ErrorInfo.getInstance(
							BookListComment.this)
							.getError(604, e);
					e.printStackTrace();
				}
				// A final copy is needed so that the UI Runnable can read the result.
				final List<BbsInfo> list_bbs_addTemp = list_bbs_add;
				runOnUiThread(new Runnable() {
					public void run() {
						// A null page means the fetch threw or returned nothing, so err is shown
						// and currentPageIndex is not advanced; the next loadNext then asks for
						// the same page again.
						if (list != null && list_bbs_addTemp != null) {
							list.addAll(list_bbs_addTemp);
							// 刷新单元
							bbsAdapter.setTotalCount(totalCount);
							bbsAdapter.notifyDataSetChanged();
							currentPageIndex++;
							Log4an.i("yhw_BComment_refreshTask",
									"得到数据,当前评论个数："
											+ list.size()
											+ "总评论数："
											+ totalCount);
						} else {
							showMsg(err);
						}
						footView.setLoading(false);
						footView.setType(2);
					}
				});
			}
		}.start();

	}

	@Override
	protected void onResume() {
		// Coming back to the screen while the error page is visible starts a fresh load
		// automatically.
		if (findViewById(R.id.include_error).getVisibility() == View.VISIBLE) {
			loadPage();
			Log4an.i("yhw_BookListComment", "onResume---refreshTask");
		}
		// Clearing the throttle timestamp means the first submit tap after resuming is never
		// ignored.
		commentTaskLastTime = 0;
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Hides the soft keyboard so it does not stay open over the next screen.
		Util.inputMethodControl(BookListComment.this, false, editText);
		super.onPause();
	}
	/**
	 * 新评论
	 */
	public void refreshBbs(final BbsInfo news) {
		// Runs on the UI thread, so callers may invoke it from any thread.
		runOnUiThread(new Runnable() {
			public void run() {
				// INIT_OK hides the no-comments tip and the error page, which matters when this is
				// the list's first comment.
				handler.sendEmptyMessage(INIT_OK);
				totalCount++;
				if (list == null) {
					list = new ArrayList<BbsInfo>();
				}
				// The new comment goes to index 0 and totalCount grows by one, so hasNext keeps
				// its result for the pages still unloaded.
				list.add(0,news);
				if (bbsAdapter == null) {
					bbsAdapter = new BookListCmtAdapter(BookListComment.this,list, totalCount);
					listView.setAdapter(bbsAdapter);
					footView.setType(2);
				}
				bbsAdapter.setTotalCount(totalCount);
				bbsAdapter.notifyDataSetChanged();
				// Rebuilding the dialog hidden closes the input area, hides the keyboard and
				// brings back the pop button.
				showCommentArea(false); 
				listView.setSelection(0);
			}
		});
	
	}

	/**
	 * Time in milliseconds of the last submit tap that was accepted; onClick uses it to throttle
	 * repeated taps.
	 */
	private long commentTaskLastTime = 0l;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bookcomment_bt_sumit_text:
			// Taps within 1000 ms of the last accepted tap are ignored; for example, a second tap
			// 400 ms later does nothing. The timestamp is updated even when the content then turns
			// out empty.
			if (System.currentTimeMillis() - commentTaskLastTime >= 1000l) {
				commentTaskLastTime = System.currentTimeMillis();
				String content = editText.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					showMsg(getString(R.string.c_blc_wc_tip));
					return;
				} else {
					// The dialog is closed before the task starts so that it cannot be submitted
					// twice.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					new CommentTask(this, id, content,1).execute();
				}
			}
			break;
		case R.id.retry:
			// The list background is shown again before reloading, because showErroePage(true) hid
			// it.
			findViewById(R.id.booklistcomment_listView_bg).setVisibility(
					View.VISIBLE);
			loadPage();
			break;
		case R.id.booklistcomment_bt_pop:
			showCommentArea(true);
			break;	
		}
	}

}
