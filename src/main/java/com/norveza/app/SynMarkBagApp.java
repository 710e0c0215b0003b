/*
 * Uploads the locally cached bookmarks of one user and stores what the server sends back.
 * synBookMark adds the cached XML to the post values and sends them through SynBookMarkApp. It
 * then checks that the first returned item carries flag 100 and saves the remaining bookmarks
 * through BookMarkHelper. Each failure is thrown as an Exception with a message text.
 */
package com.norveza.app;

import android.content.Context;

import com.norveza.beans.BookMarkInfo;
import com.norveza.common.Urls;
import com.norveza.cont3.R;
import com.norveza.database.BookMarkHelper;
import com.sq.sdk.log.Log4an;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 同步书签
 */
public class SynMarkBagApp {
	public static final String TAG = "dev_SynMarkBagApp";
	/**
	 * Static, so it blocks overlapping syncs across all instances. It is a plain boolean with no
	 * locking, and the finally block clears it whatever the outcome.
	 */
	private static boolean isSyncing = false;
	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	private Context context;

	public SynMarkBagApp(Context context) {
		this.context = context;
	}

	/**
	 * Returns silently without syncing while another call is running. postValues is changed,
	 * because a bookmarks pair is appended to it. uid must be non-null, and an empty uid throws.
	 */
	public void synBookMark(List<BasicNameValuePair> postValues, String uid)
			throws Exception {
		// 同步进行中则直接返回
		if (isSyncing) {
			return;
		}
		isSyncing = true;
		try {
			if (uid.length() == 0) {
				throw new Exception(context.getString(R.string.a_smba_uidtip));
			}

			String bookmarkFile = BookMarkHelper.getXMLOnlineBookMarkInfos(
					context, uid, false);
			if (bookmarkFile == null) {
				throw new Exception(context.getString(R.string.a_smba_cachetip));
			}
			Log4an.d("synbookmark", uid + "账户数据" + bookmarkFile);
			postValues.add(new BasicNameValuePair("bookmarks", bookmarkFile));
			SynBookMarkApp synBookMarkApp = new SynBookMarkApp();
			List<BookMarkInfo> bookMarkInfos = synBookMarkApp
					.getInfos(context, Urls.getSynBookMark(),
							synBookMarkApp.getHandler(), postValues);
			if (bookMarkInfos != null && bookMarkInfos.size() > 0) {
				Log4an.d("synbookmark", "返回的书签数量" + (bookMarkInfos.size() - 1));
			} else {
				throw new Exception(context.getString(R.string.a_smba_parse));
			}
			// Element 0 is the status item the parser puts first. Removing it leaves only
			// bookmarks for saving.
			BookMarkInfo bookMarkInfo = bookMarkInfos.remove(0);
			// Any flag other than the string 100, including null, counts as failure, and nothing
			// is saved.
			if (!"100".equals(bookMarkInfo.getFlag())) {
				throw new Exception("连网失败，" + bookMarkInfo.getFlag());
			}
			boolean isSaved = BookMarkHelper.saveBookMarkFromSyn(context,
					uid, bookMarkInfos);
			if (!isSaved) {
				throw new Exception(context.getString(R.string.a_smba_bookmark));
			}
			Log4an.i(TAG, "保存成功,count=" + bookMarkInfos.size());
		} catch (Exception e) {
			throw e;
		} finally {
			isSyncing = false;
		}
	}
}
