/*
 * Sends a chapter error report in the background. The constructor turns the book id, sequence,
 * chapter name and text into a request URL. doInBackground shows the "submitted" toast before
 * anything is sent, fetches the URL with XMLHelper and passes the response to
 * CommitCommentApp.getInfos; any exception is only printed.
 */
package com.norveza.common;

import com.norveza.app.CommitCommentApp;
import com.norveza.controller.BookContent;
import com.norveza.refactoring.http.MyTask;

/**
 * 提交章节报错的异步任务类
 *
 */
public class ChapterErrorCommitTask extends MyTask {
	
	private String url;

	private BookContent context;

	public ChapterErrorCommitTask(BookContent context, String book_id,
			String seq, String chapter_name, String content) {
		super();
		this.context = context;
		url = Urls.getChapterErrorCommitURL(book_id, seq, chapter_name, content);
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void doInBackground() {
		context.showMiddleToast("报错已提交");
	
		CommitCommentApp app = new CommitCommentApp();
		try {
			String content = XMLHelper.getUrlStr(url, 0, context);
			app.getInfos(context, content, app.getHandler());			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onPostExecute() {

	}
}
