/*
 * Submits a comment on a book or a book list and shows the outcome. onPreExecute opens a progress
 * dialog. doInBackground builds the URL by type with the user id and passes it to
 * CommitCommentApp. When the first returned message has code "1", it builds a BbsInfo from the
 * text and pushes it into the launching screen. It then shows the server message or an error text
 * and closes the dialog.
 */
package com.norveza.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.Html;

import com.norveza.app.CommitCommentApp;
import com.norveza.base.ActivityBase;
import com.norveza.base.FragmentActivityBase;
import com.norveza.beans.BbsInfo;
import com.norveza.beans.MessageInfo;
import com.norveza.beans.UserInfo;
import com.norveza.cont3.R;
import com.norveza.controller.Book;
import com.norveza.controller.BookComment;
import com.norveza.controller.BookContent;
import com.norveza.controller.BookListComment;
import com.norveza.refactoring.http.MyTask;
import com.norveza.view.BookContentFuncs;
import com.norveza.view.SearchTextView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * 提交书籍评论的异步任务类
 *
 */
public class CommentTask extends MyTask {
	
	private String id;

	private String content;

	private Activity context;
	private ProgressDialog pdialog;
	
	// show book comment
	public static final int ACTION_BOOK_COMMMENT = 0;
	// show book list comment
	public static final int ACTION_BOOKLIST_COMMMENT = 1;
	/**
	 * ACTION_BOOK_COMMMENT selects the book comment URL; any other value selects the book list
	 * URL.
	 */
	private int type;
	
	public CommentTask(ActivityBase context, String id, String content, int type) {
		super();
		this.context = context;
		this.id = id;
		this.content = content;
		this.type = type;
	}
	
	public CommentTask(FragmentActivityBase context, String id, String content, int type) {
		super();
		this.context = context;
		this.id = id;
		this.content = content;
		this.type = type;
	}

	@Override
	protected void onPreExecute() {
		pdialog = new ProgressDialog(context);
		pdialog.setMessage("提交中，请稍候..");
		pdialog.show();
	}

	@Override
	protected void doInBackground() {
		String url;
		CommitCommentApp app = new CommitCommentApp();
		try {
			if (type == ACTION_BOOK_COMMMENT)
				url = Urls.getCommentURL(id, content, UserInfo
						.getInstance(context).getUid());
			else
				url = Urls.getBookListCommentURL(id, content, UserInfo
						.getInstance(context).getUid());
			List<MessageInfo> infos = app
					.getInfos(context, url, app.getHandler());
			// Only the first message is read; a null or empty result shows nothing.
			if (infos != null && infos.size() > 0&&infos.get(0)!=null) {
				MessageInfo info = infos.get(0);
				if ("1".equals(info.getCode())) {
					BbsInfo bbs = new BbsInfo();
					// Typed < and > become 《 and 》 before transStr and Html.fromHtml, so they
					// display as text instead of being read as tags.
					bbs.setHtmlContent(Html.fromHtml(SearchTextView
							.transStr(content.replace('<', '《').replace('>',
									'》'))));
					bbs.setUserName(UserInfo.getInstance(context)
							.getNickname());
					// For Book, the time is epoch seconds as text and the comment goes to the
					// BookComment in the adapter's last position. BookListComment gets a month-day
					// hour:minute string. BookContent refreshes through the bookcontent_funcs
					// view, with any failure ignored.
					if (context instanceof Book) {                                                   
						bbs.setUserTime(System.currentTimeMillis() / 1000 + "");//使用当前时间作为评论时间
						BookComment bComment = (BookComment) ((Book) context)
								.getAdapter().getItem(
										((Book) context).getAdapter()
												.getCount() - 1);
						bComment.refreshBbs(bbs);
					} else if (context instanceof BookListComment){
						SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
						bbs.setUserTime(df.format(new Date()));   
						((BookListComment) context).refreshBbs(bbs);
					}else if(context instanceof BookContent){
						bbs.setUserTime(System.currentTimeMillis() / 1000 + "");//使用当前时间作为评论时间
						//动态刷新评论
						try{
							BookContentFuncs comv = (BookContentFuncs)context.findViewById(R.id.bookcontent_funcs);
							comv.getFragment().refreshBbs(bbs);
						}catch(Exception e){}
					}					
				}
				// The server message is shown whether or not the code was "1".
				if (context instanceof ActivityBase) {
					((ActivityBase) context).showMsg(info.getMessage());
				} else if (context instanceof FragmentActivityBase){
					((FragmentActivityBase) context).showMsg(info.getMessage());
				}
			}
		} catch (IOException e) {
			// A network failure shows the err_io_comment text; the next branch shows ErrorInfo
			// error 604 for a parse failure, and any other exception is only printed.
			e.printStackTrace();
			if (context instanceof ActivityBase) {
				((ActivityBase) context).showMsg(context.getResources().getString(R.string.err_io_comment));
			} else if (context instanceof FragmentActivityBase){
				((FragmentActivityBase) context).showMsg(context.getResources().getString(R.string.err_io_comment));
			}
		} catch (SAXException e) {
			e.printStackTrace();
			if (context instanceof ActivityBase) {
				((ActivityBase) context).showMsg(ErrorInfo
						.getInstance(context)
						.getError(604, e));
			} else if (context instanceof FragmentActivityBase){
				((FragmentActivityBase) context).showMsg(ErrorInfo
						.getInstance(context)
						.getError(604, e));
			}
		} catch (Exception e3) {
			e3.printStackTrace();
		}
		// Closed here after every branch, rather than in onPostExecute; a failed dismiss is only
		// printed.
		try {
			pdialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPostExecute() {

	}
}
