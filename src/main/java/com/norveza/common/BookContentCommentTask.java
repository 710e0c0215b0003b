/*
 * Submits a reader's comment on a book and reports the server's reply. onPreExecute shows a
 * non-cancelable progress dialog. doInBackground builds a request URL from the id, the comment
 * text and the current user's uid, parses the reply through CommitCommentApp, updates the menu
 * view, shows messages and then dismisses the dialog. onPostExecute does nothing, so all feedback
 * happens inside doInBackground.
 */
package com.norveza.common;

import android.app.ProgressDialog;

import com.norveza.app.CommitCommentApp;
import com.norveza.beans.MessageInfo;
import com.norveza.beans.UserInfo;
import com.norveza.cont3.R;
import com.norveza.controller.BookContent;
import com.norveza.refactoring.http.MyTask;
import com.norveza.view.BookContentMenuView;

import java.io.IOException;
import java.util.List;

import org.xml.sax.SAXException;

public class BookContentCommentTask extends MyTask {
	private BookContent context;
	private ProgressDialog pdialog;
	private String id;
	private String content;
	private BookContentMenuView menuView;

	public BookContentCommentTask(BookContent context, String id,
			String content, BookContentMenuView menuView) {
		this.context = context;
		this.id = id;
		this.content = content;
		this.menuView = menuView;
	}

	@Override
	protected void onPreExecute() {
		pdialog = new ProgressDialog(context);
		pdialog.setMessage(context.getString(R.string.c_bcct_commit));
		pdialog.show();
		pdialog.setCancelable(false);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void doInBackground() {
		CommitCommentApp ccapp = new CommitCommentApp();

		try {
			List<MessageInfo> mInfos = ccapp.getInfos(context,
					Urls.getCommentURL(id, content, UserInfo
							.getInstance(context).getUid()), ccapp.getHandler());
			if (mInfos != null && mInfos.size() > 0 && mInfos.get(0) != null) {
				MessageInfo mInfo = mInfos.get(0);
				// A code of "1" counts as success and lets the menu view react; the server message
				// is toasted whatever the code.
				if ("1".equals(mInfo.getCode())) {
					// 评论发送成功,需要显示后重新评论
					if (menuView != null) {
						// 显示
						menuView.sendCommentOK();
					}

				}
				context.showMiddleToast(mInfo.getMessage());
			}

		} catch (IOException e) {
			// IO failures show a fixed comment error text, parse failures show error 604 looked up
			// through ErrorInfo, and any other exception is only logged.
			e.printStackTrace();
			context.showMsg(context.getResources().getString(
					R.string.err_io_comment));
		} catch (SAXException e) {
			e.printStackTrace();
			context.showMsg(ErrorInfo.getInstance(context).getError(
					604, e));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Dismissal sits in its own try so that a failing dismiss does not escape the task.
		try {
			pdialog.dismiss();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	protected void onPostExecute() {

	}
}
