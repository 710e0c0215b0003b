/*
 * Shows a book's comment list, lets the user page through it and post new comments from an input
 * area with a remaining-character counter. The first load runs doTask(true) on a background task
 * and then initPage on the UI thread. initPage fills the adapter and sends INIT_OK, INIT_NULL or
 * INIT_ERROR to the handler, which switches between the list, the no-comment tip and the error
 * page. The fields list, totalCount, pageCount and err are shared between the fetch threads and
 * UI-thread runnables. onAttach must have stored the host activity before onCreateView runs,
 * because almost every method dereferences bookContent.
 */
package com.norveza.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.norveza.adapter.BookCmtBbsFragmentAdapter;
import com.norveza.app.BookBbsApp;
import com.norveza.base.FragmentBase;
import com.norveza.beans.BbsInfo;
import com.norveza.beans.UserInfo;
import com.norveza.common.CommentTask;
import com.norveza.common.ErrorInfo;
import com.norveza.common.PVCount;
import com.norveza.common.Urls;
import com.norveza.common.Util;
import com.norveza.cont3.R;
import com.norveza.controller.BookContent;
import com.norveza.refactoring.http.MyTask;
import com.norveza.view.MyFooter;
import com.norveza.view.PullRefreshListView;
import com.sq.sdk.log.Log4an;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

public class BookCommentFragment extends FragmentBase implements View.OnClickListener {
	private View layout;
	private BookContent bookContent;
	private BookBbsApp bbsApp;
	/**
	 * Holds the loaded comments. doTask replaces it, getMoreComments appends to it and refreshBbs
	 * inserts at its front. The last element's total count drives paging.
	 */
	private List<BbsInfo> list = new ArrayList<BbsInfo>();
	private EditText editText;
	private BookCmtBbsFragmentAdapter bbsAdapter;
	private PullRefreshListView listView;
	private String bookId;
	private MyFooter footView;
	/**
	 * Total number of comments reported by the server. The footer compares it with list.size() to
	 * decide whether another page exists.
	 */
	private int totalCount = 0;
	/**
	 * Current page number. doTask resets it to 1, and getMoreComments increments it before each
	 * request and decrements it again on failure.
	 */
	private int pageCount = 1;
	private final int INIT_NULL = 0;
	private final int INIT_OK = 1;
	private final int INIT_ERROR = 2;

	/**
	 * Clears FLAG_LAYOUT_NO_LIMITS only while the pop button is GONE, which happens while the
	 * input area is open or the error page hides it.
	 */
	public void refresh() {
		if (layout != null && layout.findViewById(R.id.bookcomment_fragment_bt_pop).getVisibility() == View.GONE) {
			bookContent.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		// The fallback inflater uses bookContent, so this relies on onAttach having run first.
		if (inflater == null) {
			inflater = LayoutInflater.from(bookContent);
		}
		// On first creation there is no saved state, so bookId comes from the arguments the pager
		// adapter set.
		if (savedInstanceState == null) {
			savedInstanceState = getArguments();
		}
		dealBundle(savedInstanceState, true);
		layout = inflater.inflate(R.layout.layout_bookcommentfragment, container, false);
		setOnClickListener();
		bbsApp = new BookBbsApp();
		listView = (PullRefreshListView) layout.findViewById(R.id.bookcomment_fragment_listView);
		listViewSetFooter();
		// Touching the list collapses the input area only when it is open and empty and
		// UserInfo.isNotVIP() is false. Returning false lets the list still handle the touch and
		// scroll.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (layout.findViewById(R.id.bookcomment_fragment_bt_sumit).isShown()
						&& TextUtils.isEmpty(editText.getText()) && !UserInfo.getInstance(bookContent).isNotVIP()) {
					showCommentArea(false);
				}
				return false;
			}
		});

		// doBackground fetches with isCleanList false, so an empty first page leaves the current
		// list in place. onRefresh then rebuilds the views through initPage.
		listView.setonRefreshListener(new PullRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initPage();
			}

			@Override
			public void doBackground() {
				doTask(false);
				PVCount.setPV(bookContent.getApplicationContext(), 264);
			}
		});
		loadPage(bookContent);
		return layout;
	}

	/**
	 * Error text set by the fetch threads. The posted runnables read it when they run, and null or
	 * empty means no message is shown.
	 */
	private String err;

	/**
	 * Stays true when a fetch ends without an IOException or SAXException, so initPage can tell an
	 * empty result (INIT_NULL) from a failed one (INIT_ERROR).
	 */
	private boolean isNoComment = true;

	@Override
	public void doTask() {

	}

	private final int MAX_LENGTH = 300;// 最大长度

	/**
	 * Always restarts at page 1. With isCleanList true, list takes whatever getInfos returns,
	 * including null. Otherwise list is replaced only by a non-empty result. The finally block
	 * posts the error toast whether or not the fetch succeeded.
	 */
	public void doTask(boolean isCleanList) {
		Log4an.i("doTask", "doTask-->");
		try {
			isNoComment=true;
			err = null;
			pageCount = 1;
			if (isCleanList) {
				list = bbsApp.getInfos(bookContent,
						Urls.getBbsListURL(bookId, "", pageCount), bbsApp.getHandler());
			} else {
				List<BbsInfo> tempList = new ArrayList<BbsInfo>();
				tempList = bbsApp.getInfos(bookContent,
						Urls.getBbsListURL(bookId, "", pageCount), bbsApp.getHandler());
				if (tempList != null && tempList.size()>0) {
					list = tempList;
				}
			}
		} catch (IOException e) {
			isNoComment=false;
			err = bookContent.getResources().getString(R.string.err_ioexception);
		} catch (SAXException e) {
			isNoComment=false;
			err = ErrorInfo.getInstance(bookContent).getError(604, e);
		} finally {
			bookContent.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!TextUtils.isEmpty(err)) {
						bookContent.showMsg(err);
					}
				}
			});
		}
	}

	@Override
	public void initPage() {
		Log4an.i("initPage", "initPage-->");
		// Example: 20 loaded comments whose last item reports "57" gives totalCount 57, and
		// hasNext is then true because 20 < 57. Unparseable text gives 0.
		if (list != null) {
			if (list.size() > 0) {//有评论数据

				try {
					totalCount = Integer.valueOf(list.get(list.size() - 1).getTotalCount());
				} catch (Exception e) {
					totalCount = 0;
				}
				
				// The adapter is created once and reused. Later loads only swap its list and
				// total.
				if (bbsAdapter == null) {
					bbsAdapter = new BookCmtBbsFragmentAdapter(
							bookContent, list, totalCount);
					listView.setAdapter(bbsAdapter);
				} else {
					bbsAdapter.setList(list);
					bbsAdapter.setTotalCount(totalCount);
					bbsAdapter.notifyDataSetChanged();
				}
				footView.setType(2);
				
				handler.sendEmptyMessage(INIT_OK);
			} else {//无评论数据
				// An empty but non-null list means either no comments or a failed fetch that left
				// the list empty; isNoComment decides which message is sent.
				if (isNoComment) {
					handler.sendEmptyMessage(INIT_NULL);
				} else {
					handler.sendEmptyMessage(INIT_ERROR);
				}	
			}
		} else {//出现网络等异常，造成list为空
			// A null list happens when the isCleanList fetch returned null.
			handler.sendEmptyMessage(INIT_ERROR);
		}
	}

	@Override
	public void loadPage(Activity activity) {
		// Shows the loading view, fetches page 1 off the UI thread, then builds the views and
		// hides the loading view on the UI thread. The UI step is skipped once the activity is
		// finishing.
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
				if (!bookContent.isFinishing()) {
					bookContent.runOnUiThread(r);
				}
			}
		}, true);
	}

	/**
	 * With isShow true and isNotVIP() false, the input area is collapsed back to the pop button.
	 * In every other case the pop button is hidden.
	 */
	private void showCommentPopEnabled(boolean isShow) {
		if (isShow && !UserInfo.getInstance(bookContent).isNotVIP()) {
			showCommentArea(false);
		} else {// 否则强制隐藏评论区域
			layout.findViewById(R.id.bookcomment_fragment_bt_pop).setVisibility(View.GONE);
		}
	}

	/**
	 * Unlike showCommentArea(false), this closes the input area even when text has been typed.
	 */
	public void forceCloseCommentArea() {
		layout.findViewById(R.id.bookcomment_fragment_bt_pop).setVisibility(View.VISIBLE);
		Util.inputMethodControl(bookContent, false, editText);
		layout.findViewById(R.id.bookcomment_fragment_bt_sumit).setVisibility(View.GONE);
	}

	private void showCommentArea(boolean isShow) {
		if (isShow) {
			layout.findViewById(R.id.bookcomment_fragment_bt_pop).setVisibility(View.GONE);
			layout.findViewById(R.id.bookcomment_fragment_bt_sumit).setVisibility(View.VISIBLE);
			editText.requestFocus();
			Util.inputMethodControl(bookContent, true, editText);
		} else {
			// An open input area that already holds text is kept open, so the draft and the
			// keyboard stay as they are.
			if (layout.findViewById(R.id.bookcomment_fragment_bt_sumit).isShown()
					&& !TextUtils.isEmpty(editText.getText())) {

			} else {
				layout.findViewById(R.id.bookcomment_fragment_bt_pop).setVisibility(View.VISIBLE);
				Util.inputMethodControl(bookContent, false, editText);
				layout.findViewById(R.id.bookcomment_fragment_bt_sumit).setVisibility(View.GONE);
			}
		}
	}

	private void setOnClickListener() {
		layout.findViewById(R.id.bookcomment_fragment_bt_pop).setOnClickListener(this);
		layout.findViewById(R.id.retry).setOnClickListener(this);
		layout.findViewById(R.id.bookcomment_fragment_bt_sumit_text).setOnClickListener(this);
		layout.findViewById(R.id.bookcomment_fragment_bt_pop).setOnClickListener(this);
		editText = (EditText) layout.findViewById(R.id.bookcomment_fragment_et_content);
		eTextNumShow = (TextView) layout.findViewById(R.id.bookcomment_fragment_text_NumShow);

		// The counter shows MAX_LENGTH minus the text length. For example, after typing 12
		// characters it shows 288. beforeTextChanged shows the previous value, and
		// afterTextChanged shows the value computed in onTextChanged.
		editText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (Rest_Length >= 0) {
					Rest_Length = MAX_LENGTH - editText.getText().length();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				eTextNumShow.setText(new StringBuilder().append(Rest_Length).toString());
			}

			public void afterTextChanged(Editable s) {
				eTextNumShow.setText(new StringBuilder().append(Rest_Length).toString());
			}
		});
	}

	private void showLoading(boolean on) {
		if (on) {
			layout.findViewById(R.id.include_loading).setVisibility(View.VISIBLE);
		} else {
			layout.findViewById(R.id.include_loading).setVisibility(View.GONE);
		}
	}
	
	private void showNOComments(boolean on){
		if (on) {
			layout.findViewById(R.id.bookcomment_fragment_tips_no_comments).setVisibility(View.VISIBLE);
		} else {
			layout.findViewById(R.id.bookcomment_fragment_tips_no_comments).setVisibility(View.GONE);
		}
	}

	/**
	 * Showing the error page hides the list and the input area. Hiding it restores the list and
	 * lets showCommentPopEnabled decide whether the pop button appears.
	 */
	private void showErroePage(boolean on) {
		Log4an.i("yhw_bookcomment_fragment_showErroePage", "显示错误界面："+on);
		if (on) {
			layout.findViewById(R.id.bookcomment_fragment_listView_bg).setVisibility(View.GONE);
			layout.findViewById(R.id.bookcomment_fragment_bt_sumit).setVisibility(View.GONE);
			showCommentPopEnabled(false);
			layout.findViewById(R.id.include_error).setVisibility(View.VISIBLE);
		} else {
			layout.findViewById(R.id.include_error).setVisibility(View.GONE);
			showCommentPopEnabled(true);
			layout.findViewById(R.id.bookcomment_fragment_listView_bg).setVisibility(
					View.VISIBLE);
		}
	}

	/**
	 * reload reruns the full first-page load, and loadNext fetches the following page. hasNext
	 * returns false for a null list or once every counted comment is loaded, for example 57 of 57.
	 */
	private void listViewSetFooter() {
		footView = new MyFooter(listView);
		footView.setMyFooterListener(new MyFooter.MyFooterListener() {
			@Override
			public void reload() {
				loadPage(bookContent);
			}
			@Override
			public void loadNext() {
				getMoreComments();
			}
			@Override
			public boolean hasNext() {
				if (list != null && list.size() < totalCount) {
					return true;
				} else {
					return false;
				}
			}
		});
		if (listView.getFooterViewsCount() == 0) {// 处于去多次addFooterView的考虑
			listView.addFooterView(footView);
		}
		footView.setBackground((byte) 4);
	}

	/**
	 * The request passes the last loaded comment's bbsId together with the incremented page
	 * number. Any exception rolls pageCount back so a retry asks for the same page. An empty list
	 * also lands in the generic catch through list.get(-1).
	 */
	private void getMoreComments() {
		footView.setType(1);
		footView.setLoading(true);
		new Thread() {
			@Override
			public void run() {
				err = null;
				List<BbsInfo> list_bbs_add_t = null;
				try {
					pageCount++;
					list_bbs_add_t = bbsApp.getInfos(bookContent,
							Urls.getBbsListURL(bookId, list.get(list.size() - 1).getBbsId(),
									pageCount), bbsApp.getHandler());

					if (list_bbs_add_t != null && list_bbs_add_t.size() > 0) {
						// The total is updated from the last item of the new page, after trimming
						// its text.
						totalCount = Integer.valueOf(list_bbs_add_t
								.get(list_bbs_add_t.size() - 1).getTotalCount().trim());
					}

				} catch (IOException e) {
					err = bookContent.getResources().getString(R.string.err_ioexception);
					pageCount--;
				} catch (SAXException e) {
					err = ErrorInfo.getInstance(bookContent).getError(604, e);
					pageCount--;
				} catch (Exception e) {
					pageCount--;
				}
				// A final copy is needed so the UI-thread runnable can capture the result.
				final List<BbsInfo> list_bbs_add = list_bbs_add_t;
				bookContent.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A non-null but empty page still takes this branch and only resets the
						// footer.
						if (list != null && list_bbs_add != null) {
							list.addAll(list_bbs_add);
							bbsAdapter.setTotalCount(totalCount);
							bbsAdapter.notifyDataSetChanged();
						} else if (!TextUtils.isEmpty(err)) {
							bookContent.showMsg(err);
						}
						footView.setLoading(false);
						footView.setType(2);
					}
				});
			}
		}.start();
		// Counted when the request starts, not when it succeeds.
		PVCount.setPV(bookContent.getApplicationContext(), 265);
	}

	/**
	 * Time of the last accepted submit click. onResume resets it to 0, so the first click after
	 * resuming always passes.
	 */
	private long commentTaskLastTime = 0l;

	@Override
	public void onResume() {
		Log4an.i("yhw_bookcomment", "onResume---");
		// The page is reloaded on resume only if the error page is showing.
		if (layout.findViewById(R.id.include_error).getVisibility() == View.VISIBLE) {
			loadPage(bookContent);
		}
		commentTaskLastTime = 0;
		super.onResume();
	}

	@Override
	public void onPause() {
		Util.inputMethodControl(bookContent, false, editText);
		super.onPause();
	}

	private int Rest_Length = MAX_LENGTH;
	private TextView eTextNumShow;

	/**
	 * Sends INIT_OK to leave the error or empty state, clears the input and inserts the new
	 * comment at the top. It creates the adapter if this is the first comment, then scrolls to the
	 * top. The input is cleared first, so the final showCommentArea(false) always collapses it.
	 */
	public void refreshBbs(final BbsInfo news) {
		bookContent.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(INIT_OK);
				((EditText) layout.findViewById(R.id.bookcomment_fragment_et_content)).setText("");
				totalCount++;
				if (list == null) {
					list = new ArrayList<BbsInfo>();
				}
				list.add(0, news);
				if (bbsAdapter == null) {
					bbsAdapter = new BookCmtBbsFragmentAdapter(
							bookContent, list, totalCount);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retry:// 重新加载
			layout.findViewById(R.id.bookcomment_fragment_listView_bg).setVisibility(View.VISIBLE);
			loadPage(bookContent);
			break;
		case R.id.bookcomment_fragment_bt_sumit_text:
			// Clicks less than 1000 ms after the last accepted one are ignored. For example,
			// clicks at 0 ms and 400 ms send only one comment.
			if (System.currentTimeMillis() - commentTaskLastTime >= 1000l) {
				commentTaskLastTime = System.currentTimeMillis();

				EditText comment_content = (EditText) layout
						.findViewById(R.id.bookcomment_fragment_et_content);
				// Text that is only whitespace counts as empty after trimming.
				String content = comment_content.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					bookContent.showMsg("您还未填写评论内容");
				} else {
					PVCount.setPV(bookContent.getApplicationContext(), 263);
					CommentTask commentTask = new CommentTask(bookContent, bookId, content, 0);
					commentTask.execute();
				}
			}
			break;
		case R.id.bookcomment_fragment_bt_pop:
			bookContent.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			showCommentArea(true);
			PVCount.setPV(bookContent.getApplicationContext(), 262);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves bookId so onCreateView can read it back from savedInstanceState.
		dealBundle(outState, false);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAttach(Activity activity) {
		// Keeps the first attached activity. The cast fails unless the host is a BookContent.
		if (bookContent == null) {
			bookContent = (BookContent) activity;
		}
		super.onAttach(activity);
	}

	/**
	 * Reads bookId when isRead is true and writes it otherwise. A null bundle is ignored.
	 */
	private void dealBundle(Bundle bundle, boolean isRead) {
		if (bundle != null) {
			if (isRead) {
				bookId = bundle.getString("bookId");
			} else {
				bundle.putString("bookId", bookId);
			}
		}
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment. initPage and refreshBbs post
	 * to it so the view toggling runs there.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_NULL:
				showErroePage(false);//隐藏错误界面
				Log4an.i("yhw_bookcomment_fragment_handler", "INIT_NULL");
				showNOComments(true);
				break;

			case INIT_OK:
				showErroePage(false);//隐藏错误界面
				Log4an.i("yhw_bookcomment_fragment_handler", "INIT_OK");
				showNOComments(false);
				break;

			// Only the error page is switched on here. The no-comment tip keeps whatever state it
			// had.
			case INIT_ERROR:
				Log4an.i("yhw_bookcomment_fragment_handler", "INIT_ERROR");
				showErroePage(true);//显示错误界面
				break;

			default:
				break;
			}
		}
	};

}
