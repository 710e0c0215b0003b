/*
 * Turns a saved bookmark into the reader's launch parameters. openReader copies fields from a
 * BookMarkInfo into a PayChapterInfo, chosen by the book type, and stores it as the serializable
 * "params" extra. It then starts BookContentActivity, or opens LoginActivity when the branch set
 * the intent to null. openReaderByPath is the entry point for a local file path: it reuses the
 * bookmark saved for that path, or builds a new local-type bookmark from the file extension, then
 * calls openReader with requestCode -1. Each PayChapterInfo field is filled per branch, so one
 * field can carry different data per type, such as curBookName holding the reading percent.
 */
package com.norveza.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.norveza.activity.BookContentActivity;
import com.norveza.activity.LoginActivity;
import com.norveza.application.NorvezaApplication;
import com.norveza.common.util.FileUtils;
import com.norveza.common.util.Logger;
import com.norveza.book.data.PayChapterInfo;
import com.norveza.database.dao.BookInfoDao;
import com.norveza.database.dao.BookMarkDao;
import com.norveza.database.model.BookInfo;
import com.norveza.database.model.BookMarkInfo;
import com.umeng.analytics.MobclickAgent;

/**
 * 打开书的管理类
 * 
 */
public final class BookOpener {
	/**
	 * 打开阅读器
	 * 
	 * @param activity
	 * @param info
	 *            书籍信息
	 * @param requestCode
	 *            如果不需要传递requestCode，则将requestCode赋值为-1
	 */
	public static void openReader(Activity activity, BookMarkInfo info,
			int requestCode) {
		// Both objects are filled by the type branches below. A branch that sets intent to null
		// sends the call to the login screen at the end instead of the reader.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		PayChapterInfo pInfo = new PayChapterInfo();
		// The saved read position is copied for every book type, before any branch is chosen.
		pInfo.setCurVersion(info.getBookReadByte());// 当前阅读位置
		Logger.e("yjd", "【阅读页入口】info.getBookType()=" + info.getBookType());
		if (1 == info.getBookType()) {
			String userId = info.getUserId();
			// A bookmark whose user id equals this fixed value gets no intent, so the method opens
			// the login screen instead. Types 8 and 9 apply the same check.
			if ("8000000".equals(userId)) {
				intent = null;
			} else {
				pInfo.setBookUrl(info.getBookName());// 书名
				pInfo.setBookId(info.getBookId());
				pInfo.setCurChapterId(info.getChapterId());
				pInfo.setMode(1);
				pInfo.setDiscountPrice(info.getBookCoverImgUrl());
				pInfo.setUid(info.getUserId());
				pInfo.setSourceId(info.getSourceId());
				pInfo.setNeedBuy(true);
				// 设置自动购买
				BookInfoDao bookInfoDao = BookInfoDao.getInstance();
				// Auto-buy state comes from the stored BookInfo for this book and user. No record,
				// or state 0 or 2, sets paid to false; state 1 sets it to true. Any other state
				// leaves the value PayChapterInfo already holds.
				BookInfo bookInfo = bookInfoDao
						.queryBookInfo(null, pInfo.getBookId(), pInfo.getUid());
				if (bookInfo == null) {
					pInfo.setPaid(false);
				} else {
					if (0 == bookInfo.getBookAutoBuyState()
							|| 2 == bookInfo.getBookAutoBuyState()) {
						pInfo.setPaid(false);
					} else if (1 == bookInfo.getBookAutoBuyState()) {
						pInfo.setPaid(true);
					}
				}
				bundle.putSerializable("params", pInfo);// 封装传递对象
				intent.putExtras(bundle);
				intent.setClass(activity, BookContentActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
		} else if (3 == info.getBookType()) {
			pInfo.setBookUrl(info.getBookName());// 书名
			pInfo.setCurChapterId(info.getChapterId());
			// For this type, curBookName carries the reading percent as text, and the reader
			// receives mode 7.
			pInfo.setCurBookName(String.valueOf(info.getPercent()));
			pInfo.setBookId(info.getBookId());
			pInfo.setBookUrl(info.getBookName());
			pInfo.setCurChapterName(info.getChapterName());
			pInfo.setMode(7);
			bundle.putSerializable("params", pInfo);// 封装传递对象
			intent.putExtras(bundle);
			intent.setClass(activity, BookContentActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else if (4 == info.getBookType()) {// 本地阅读
			if (info.getFilePath() != null) {
				// The extension test trims and lower-cases the path, so a path ending in "
				// Book.TXT " still counts as a text file. The txt, umd and epub branches set modes
				// 3, 5 and 6.
				if (info.getFilePath().trim().toLowerCase().endsWith(".txt")) {
					pInfo.setBookUrl(info.getBookName());
					pInfo.setCurBookName(String.valueOf(info.getPercent())); // 用于分级传递当前阅读百分比
					pInfo.setLastOid(info.getFilePath());
					pInfo.setMode(3);
					pInfo.setTotalWords(info.getTotalChapter());
					bundle.putSerializable("params", pInfo);
					intent.putExtras(bundle);
					Logger.i("yjd", "[TXT入口]params：getBookname="
							+ pInfo.getBookUrl() + " \n" + "getFliePath="
							+ pInfo.getLastOid() + " ,getStartIndex="
							+ pInfo.getCurLength() + " ,getType="
							+ pInfo.getMode());
					intent.setClass(activity, BookContentActivity.class);
				} else if (info.getFilePath().trim().toLowerCase()
						.endsWith(".umd")) {
					pInfo.setLastOid(info.getFilePath());
					// When the bookmark has no name, the file name with its .umd suffix removed
					// becomes the displayed name. The epub branch does the same with .epub.
					pInfo.setBookUrl(TextUtils.isEmpty(info.getBookName()) ? FileUtils
							.getNameWithoutSuffix(info.getFilePath(), ".umd")
							: info.getBookName());
					pInfo.setCurBookName(String.valueOf(info.getPercent()));
					pInfo.setMode(5);
					Logger.i("yjd",
							"[UMD入口]params：getBookname=" + pInfo.getBookUrl()
									+ " \n" + "getFliePath="
									+ pInfo.getLastOid() + " ,getStartIndex="
									+ pInfo.getCurLength() + " ,getType="
									+ pInfo.getMode() + "\n" + "getPercent1="
									+ pInfo.getCurBookName());
					bundle.putSerializable("params", pInfo);
					intent.putExtras(bundle);
					intent.setClass(activity, BookContentActivity.class);
				} else if (info.getFilePath().trim().toLowerCase()
						.endsWith(".epub")) {
					pInfo.setCurChapterId(info.getChapterId());
					pInfo.setBookUrl(TextUtils.isEmpty(info.getBookName()) ? FileUtils
							.getNameWithoutSuffix(info.getFilePath(), ".epub")
							: info.getBookName());
					pInfo.setLastOid(info.getFilePath());
					pInfo.setCurBookName(String.valueOf(info.getPercent())); // 用于分级传递当前阅读百分比
					pInfo.setMode(6);
					Logger.i("yjd",
							"[EPUB入口]params：getBookname=" + pInfo.getBookUrl()
									+ " \n" + "getFliePath="
									+ pInfo.getLastOid() + " ,getStartIndex="
									+ pInfo.getCurLength() + " ,getType="
									+ pInfo.getMode() + "\n" + "getPercent1="
									+ pInfo.getCurBookName() + ",getCurChapterCid="
									+ pInfo.getCurChapterId());
					bundle.putSerializable("params", pInfo);
					intent.putExtras(bundle);
					intent.setClass(activity, BookContentActivity.class);
				} else {
					// Any other extension returns here without starting the reader or the login
					// screen.
					return;// txt,epub,umd 之外的文件，这里暂不处理
				}
				// Reached only from the txt, umd and epub branches, since every other extension
				// has already returned.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			} else {
				// A local bookmark without a file path has nothing to open, so it falls through to
				// the login screen.
				intent = null;
			}
		} else if (8 == info.getBookType()) {// 神马阅读
			String userId = info.getUserId();
			if ("8000000".equals(userId)) {
				intent = null;
			} else {
				pInfo.setUid(info.getUserId());
				pInfo.setBookId(info.getBookId());
				pInfo.setCurChapterId(info.getChapterId());
				pInfo.setBookUrl(info.getBookName());
				pInfo.setMode(2);
				// Type 8 passes on the bookmark's pay mode and source id with mode 2, and does not
				// consult the stored auto-buy state.
				pInfo.setCurPayMode(info.getPayMode());
				pInfo.setSourceId(info.getSourceId());
				bundle.putSerializable("params", pInfo);
				intent.putExtras(bundle);
				intent.setClass(activity, BookContentActivity.class);
				// Records an analytics event for this entry point; the general event after the
				// start is sent as well.
				MobclickAgent.onEvent(NorvezaApplication.getContext(), "164");
				Logger.i("yjd", "[神马入口]name=" + pInfo.getBookUrl() + ",bid="
						+ pInfo.getBookId() + ",type=" + pInfo.getMode()
						+ ",cid=" + pInfo.getCurChapterId() + ",uid="
						+ pInfo.getUid() + ",sourceID=" + pInfo.getSourceId());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
		} else if (9 == info.getBookType()) {// 收费阅读
			String userId = info.getUserId();
			if ("8000000".equals(userId)) {
				intent = null;
			} else {
				pInfo.setUid(info.getUserId());
				pInfo.setBookId(info.getBookId());
				pInfo.setTotalWords(info.getTotalChapter());
				pInfo.setCurChapterId(info.getChapterId());
				pInfo.setBookUrl(info.getBookName());
				pInfo.setMode(1);
				pInfo.setCurPayMode(info.getPayMode());
				// Unlike type 1, needBuy is false here.
				pInfo.setNeedBuy(false);
				// The reading percent travels as text in curBookName.
				pInfo.setCurBookName(new StringBuilder(String.valueOf(info
						.getPercent())).toString());// 传递百分比
				pInfo.setDiscountPrice(info.getBookCoverImgUrl());
				// 设置自动购买
				BookInfoDao bookInfoDao = BookInfoDao.getInstance();
				// The paid flag is the reverse of type 1: no record, or state 0 or 2, gives true,
				// and state 1 gives false.
				BookInfo bookInfo = bookInfoDao
						.queryBookInfo(null, pInfo.getBookId(), pInfo.getUid());
				if (bookInfo == null) {
					pInfo.setPaid(true);
				} else {
					if (0 == bookInfo.getBookAutoBuyState()
							|| 2 == bookInfo.getBookAutoBuyState()) {
						pInfo.setPaid(true);
					} else if (1 == bookInfo.getBookAutoBuyState()) {
						pInfo.setPaid(false);
					}
				}
				Logger.i(
						"yjd",
						"[收费入口]name=" + pInfo.getBookUrl() + ",bid="
								+ pInfo.getBookId() + ",length="
								+ pInfo.getTotalWords() + ",type="
								+ pInfo.getMode() + ",cid="
								+ pInfo.getCurChapterId() + ",uid="
								+ pInfo.getUid() + ",percent="
								+ pInfo.getCurBookName() + "\n"
								+ "getChapterPayMode=" + info.getPayMode()
								+ "\n" + "imgurl="
								+ info.getBookCoverImgUrl() + "\n" + "needbuy="
								+ pInfo.isPaid());
				bundle.putSerializable("params", pInfo);
				intent.putExtras(bundle);
				intent.setClass(activity, BookContentActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		if (intent != null) {
			// A requestCode of -1 means the caller wants no result, so the plain start is used.
			// Any other value, including 0, goes through startActivityForResult.
			if (requestCode != -1) {
				activity.startActivityForResult(intent, requestCode);
			} else {
				activity.startActivity(intent);
			}
			// This analytics event is sent for every started reader, whatever the type.
			MobclickAgent.onEvent(activity, "114");
		} else {
			// Reached for the fixed user id in types 1, 8 and 9, and for a local bookmark with no
			// path.
			LoginActivity.open(activity, 201);
		}
	}

	/**
	 * 打开阅读器
	 * 
	 * @param activity
	 * @param filePath
	 *            txt，epub ,umd文件路径
	 */
	public static void openReaderByPath(Activity activity, String filePath) {
		// A null or empty path returns at once, with nothing opened.
		if (TextUtils.isEmpty(filePath)) {
			return;
		}
		BookMarkDao bookMarkDao = BookMarkDao.getInstance();
		// A bookmark already saved for this path keeps its own type and read position, so those
		// stored values are what openReader receives.
		BookMarkInfo info = bookMarkDao.getBookMarkByFilePath(filePath);
		Logger.e("yjd", "info is null=" + (info == null));
		if (info != null) {
			Logger.e("yjd", "getFilePath=" + info.getFilePath()
					+ " ,getBookByte=" + info.getBookReadByte()
					+ " ,getBookType=" + info.getBookType());
			openReader(activity, info, -1);
		} else {
			// With no saved bookmark, a new local-type bookmark is built. Each extension branch
			// sets only the fields it needs and leaves the rest at BookMarkInfo's defaults.
			info = new BookMarkInfo();
			info.setFilePath(filePath);
			info.setBookType(4);// 设置为本地阅读
			if (info.getFilePath().trim().toLowerCase().endsWith(".txt")) {
				// Only the txt branch derives a book name here; for epub and umd, openReader later
				// falls back to the file name when the name is empty.
				info.setBookName(FileUtils.getNameWithoutSuffix(filePath,
						".txt"));
				info.setBookReadByte(0);
				info.setPercent(0.0F);
			} else if (info.getFilePath().trim().toLowerCase().endsWith(".epub")) {
				info.setBookReadByte(0);
				info.setBookTotalByte(1);
			} else if (info.getFilePath().trim().toLowerCase().endsWith(".umd")) {
				info.setBookTotalByte(0);
			} else if (info.getFilePath().trim().toLowerCase()
					.endsWith(".sqd.zip")) {
				// Paths ending in .sqd.zip get read byte 0 and total byte 1, as epub does.
				info.setBookReadByte(0);
				info.setBookTotalByte(1);
			} else {
				// Other extensions are logged and dropped before openReader is reached.
				Logger.e("yjd", "the file type is not txt,epub,umd");
				return;// txt,epub,umd 之外的文件，这里暂不处理
			}
			Logger.e("yjd", "info =" + info);
			openReader(activity, info, -1);
		}
	}
}
