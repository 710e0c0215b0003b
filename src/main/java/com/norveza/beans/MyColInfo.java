/*
 * Tracks one book's collected state as an in-memory flag kept beside the flag stored on the
 * wrapped ColInfo. changeCol moves the flag to a pending value. save writes it through
 * BookMarkHelper when it differs from the stored one. update sends a pending change to the server
 * in the background.
 */
package com.norveza.beans;

import android.content.Context;

import com.norveza.app.BookCollectionApp;
import com.norveza.common.Urls;
import com.norveza.database.BookMarkHelper;
import com.norveza.fragment.ShelfCollection;
import com.norveza.refactoring.http.MyTask;

/**
 * 上锁的书籍收藏对象，当要改变收藏或不收藏时，先调用changeCol(),再调用save()
 */
public class MyColInfo {

	private int flag;
	public final ColInfo col;
	private String uid;

	/**
	 * 根据从数据库中获取数据决定创建
	 * 
	 * @param isColed
	 *            红实心 false没红心 true 红心
	 */
	public static MyColInfo getInstance(Context context, String uid,
			boolean isColed, ColInfo info) {
		MyColInfo since = new MyColInfo(uid);
		// When no stored record is loaded, the record is built from info and marked synced: 0 if
		// isColed, otherwise -1.
		if (!BookMarkHelper.getMyColInfo(context, since, uid, info.getBookId())) {
			// 若数据库没有，则记录
			since.col.setAuthor(info.getAuthor());
			since.col.setBookId(info.getBookId());
			since.col.setCopyright(info.getCopyright());
			since.col.setBookName(info.getBookName());
			since.col.setBookType(info.getBookType());
			since.col.setColid(info.getColid());
			since.col.setTime(info.getTime());
			since.col.setImgUrl(info.getImgUrl());
			if (isColed) {
				since.col.flag = 0;
			} else {
				since.col.flag = -1;
			}
		}
		// Copying the flag makes save a no-op until changeCol runs.
		since.flag = since.col.flag;
		return since;
	}

	/**
	 * 是否收藏了
	 */
	public boolean isCol() {
		if (flag == 1 || flag == 0)
			return true;
		else
			return false;
	}

	private MyColInfo(String uid) {
		this.uid = uid;
		col = new ColInfo();
	}

	// 1待同步添加，2待同步删除，0，已同步加入，-1已同步删除
	// 收藏状态分别 0 新添加已同步getColid（），-1 新删除已同步ColId(), 1 新添加未同步，2新删除未同步
	public void changeCol() {
		// Collected (0 or 1) becomes pending delete 2, and removed (2 or -1) becomes pending add
		// 1; for example, 0 becomes 2, then 1. The time updates on every call.
		if (flag == 1 || flag == 0) {
			flag = 2;
		} else if (flag == 2 || flag == -1) {
			flag = 1;
		}
		ShelfCollection.isMustLoadPage = true;// 若取消红心或添加，标记下次必须联网更新，标记联网更新返回的不使用
		col.setTime(String.valueOf(System.currentTimeMillis() / 1000));
	}

	/**
	 * 网络联网更新获取的信息
	 * 
	 * @param context
	 */
	public void update(final Context context) {
		// A pending add sends the book id and a pending delete sends the colid. flag is read when
		// the task runs, not when it is queued.
		if (flag == 1 || flag == 2) {
			Runnable update = new Runnable() {

				@Override
				public void run() {
					BookCollectionApp bcApp = new BookCollectionApp();
					try {
						BookCollectionInfo bookCollectionInfo = bcApp
								.getInfos(
										context,
										Urls.getUpdateColUrl(
												flag,
												flag == 1 ? col.getBookId()
														: col.getColid()),
										bcApp.getHandler()).get(0);
						// Only response code "100" is applied. Collection "1" stores the new colid
						// and sets synced-added 0; "0" sets synced-deleted -1. Any exception is
						// swallowed, which leaves the flag pending.
						if ("100"
								.equals(bookCollectionInfo.getCode())) {
							if ("1".equals(bookCollectionInfo
									.getCollection())) {
								col.setColid(bookCollectionInfo.getColid());
								flag = col.flag = 0;
							} else if ("0"
									.equals(bookCollectionInfo.getCollection())) {
								col.flag = flag = -1;
							}
							BookMarkHelper.addCol(context, col, uid, flag);
						}
					} catch (Exception e) {
					}
				}

			};
			MyTask.runInBackground(update, true);
		}
	}

	/**
	 * 将内存数据写入硬盘
	 * 
	 * @param context
	 */
	public void save(Context context) {
		// col.flag changes only after addCol returns true, so a failed write is tried again on the
		// next save.
		if (flag != col.flag && BookMarkHelper.addCol(context, col, uid, flag)) {
			col.flag = flag;
		}
	}

}
