/*
 * Pages through a plain-text file by character offset, in windows of about 10,000 characters
 * rather than by chapter. The first getCurInfos call detects the charset and counts the decoded
 * characters to get the total length. It also clamps the saved offset and loads the catalog
 * through TXTCatalogHelper. Previous, current and next pages sit in three slots. PageFetchThread
 * fills empty neighbour slots under this object's lock, and setCurrentPage shifts them. getInfo
 * cuts each window at a line break, and the next page starts one character after the current
 * page's end index.
 */
package com.norveza.app;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.norveza.base.BookContentAppBase;
import com.norveza.beans.BookContentInfo;
import com.norveza.common.BookContentPageCache;
import com.norveza.common.util.CharsetDetector;
import com.norveza.database.TXTCatalogHelper;
import com.sq.sdk.log.Log4an;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class BookContentLocalApp_TXT implements BookContentAppBase {
	private BookContentInfo currBookInfos; // 当前阅览的书籍的基本信息
	private List<BookContentInfo> currCatalogList;
	private String currFileName;
	private BookContentInfo prevInfo; // 前一页阅览的信息
	private BookContentInfo currInfo; // 当前页阅览的信息
	private BookContentInfo nextInfo; // 后一页阅览的信息
	/**
	 * Character offset of the first character of the current page; it is read from and written to
	 * the start index of currBookInfos.
	 */
	private int cur_index;
	private String type;// 编码类型
	private final int CONTENT_NUMBER = 10000; // 每页读取的字符数

	/**
	 * If a full window would leave 500 or fewer characters, the window runs to the end instead.
	 * With 10,400 characters and begin 0, 0+10,000+500 >= 10,399, so the page ends at 10,399.
	 */
	private final int CONTENT_SMALL = 500; // 方便读取到文件尾部的内容

	private Context context;

	public BookContentLocalApp_TXT() {

	}

	@Override
	public BookContentInfo getCurInfos(Context mContext, BookContentInfo info) {

		this.context = mContext;
		currFileName = info.getFileName();
		try {
			// The saved reading position arrives as getPercent2 and is a character offset; a
			// non-numeric value keeps the previous offset.
			cur_index = Integer.valueOf(info.getPercent2());
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}
		if (currBookInfos == null) {
			try {
				File file = new File(currFileName);

				if (!file.exists()) {
					Log4an.e("reader.file", "file not exists");
				} else {
					currBookInfos = new BookContentInfo();
					// Book name is the path after the last '/' minus its last four characters; for
					// example, "/sdcard/a.txt" gives "a".
					currBookInfos.setBookname(currFileName.substring(currFileName.lastIndexOf("/") + 1, currFileName.length() - 4));

					currBookInfos.setStartIndex(cur_index);

					type = new CharsetDetector().detectCharset(file.getPath());
					Log.e("reader.txt", "BookContentLocalApp_TXT.getCurInfos() text encoding: " + type);
					// A windows-1252 result is read as "Unicode", and the listed East Asian
					// charsets are all read as GBK.
					if (type.equalsIgnoreCase("windows-1252")) {
						// 修改编码方式
						type = "Unicode";
					} else if (type.equalsIgnoreCase("EUC-KR") || type.equalsIgnoreCase("EUC-JP") || type.equalsIgnoreCase("Shift_JIS")
					        || type.equalsIgnoreCase("BIG5-HKSCS") || type.equalsIgnoreCase("BIG5") || type.equalsIgnoreCase("GBK")
					        || type.equalsIgnoreCase("GB18030")) {
						type = "GBK";
					}
					long skipnumber = 0;
					long l = 0;
					try {

						InputStreamReader in = new InputStreamReader(new FileInputStream(currFileName), type);

						// Skips in 100K-char steps until skip returns 0, so skipnumber ends as the
						// file length in decoded characters.
						while ((l = in.skip(1024 * 100)) > 0) {
							skipnumber = skipnumber + l;
						}
						in.close();
						// Trailing line breaks, spaces and full-width spaces in the last 100 chars
						// are dropped from the length. If 'x' sits at i=96 followed by "\r\n ",
						// the length drops by 100-1-96 = 3.
						if (skipnumber > 100) {
							InputStreamReader in1 = new InputStreamReader(new FileInputStream(currFileName), type);
							in1.skip(skipnumber - 100);
							char[] b = new char[100];
							l = in1.read(b);
							for (int i = (int) l - 1; i >= 0; i--) {
								if (b[i] == '\r' || b[i] == '\n' || b[i] == ' ' || b[i] == '　')
									continue;
								else {
									skipnumber = skipnumber - (l - 1 - i);
									break;
								}
							}
							in1.close();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					// A saved offset at or past the last character is pulled back; with 500
					// characters, an offset of 600 becomes 498.
					if (cur_index >= skipnumber - 1) {
						cur_index = (int) skipnumber - 2;
						currBookInfos.setStartIndex(cur_index);
					}
					currBookInfos.setTotalNumber(skipnumber);
					currCatalogList = TXTCatalogHelper.getCatalogList(mContext, currFileName);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Slots are reset and the current page loaded forward from cur_index under the lock the
		// fetch threads share.
		synchronized (this) {
			prevInfo = null;
			nextInfo = null;
			currInfo = getInfo(cur_index, true);
		}
		new PageFetchThread(false).start();
		new PageFetchThread(true).start();
		return currInfo;
	}

	@Override
	public BookContentInfo getCurrInfo(Context mContext) {
		return currInfo;
	}

	@Override
	public BookContentInfo getPrevInfo(Context mContext) {
		return prevInfo;
	}

	@Override
	public BookContentInfo getNextInfo(Context mContext) {
		return nextInfo;
	}

	@Override
	public void loadPrevInfo(final Activity mContext, final BookContentPageCache.OnAfterLoadPage page) {
		synchronized (this) {
			final BookContentInfo info = getPrevInfo(mContext);
			mContext.runOnUiThread(new Runnable() {
				public void run() {
					page.runOnUiThread(info);
				}
			});
		}
	}

	@Override
	public void loadNextInfo(final Activity mContext, final BookContentPageCache.OnAfterLoadPage page) {
		synchronized (this) {
			final BookContentInfo info = getNextInfo(mContext);
			mContext.runOnUiThread(new Runnable() {
				public void run() {
					page.runOnUiThread(info);
				}
			});
		}
	}

	@Override
	public void setCurrentPage(Activity mContext, boolean isMoveNext) {
		if (isMoveNext) {
			cur_index = nextInfo.getStartIndex();
			currBookInfos.setStartIndex(cur_index);
			prevInfo = currInfo;
			currInfo = nextInfo;
			nextInfo = null;

			new PageFetchThread(true).start();
		} else {
			cur_index = prevInfo.getStartIndex();
			currBookInfos.setStartIndex(cur_index);
			nextInfo = currInfo;
			currInfo = prevInfo;
			prevInfo = null;

			new PageFetchThread(false).start();
		}
	}

	@Override
	public boolean hasPrevChapter() {
		// Judged only by whether the slot is filled, so this reads false while a fetch is still
		// running.
		return prevInfo!=null;
	}

	@Override
	public boolean hasNextChapter() {
		return nextInfo!=null;
	}

	/**
	 * 正常获取内容
	 * 
	 * @param chapterIndex
	 *            章节索引
	 * @return
	 */
	public BookContentInfo getInfo(int chapterIndex, boolean isNext) {
		BookContentInfo databeans = null;
		// A backward read from offset 0 returns null, since nothing lies before the start.
		if (chapterIndex > 0 || isNext)
			try {
				if ((chapterIndex < currBookInfos.getTotalNumber() - 1 || !isNext) && currBookInfos != null) {
					databeans = new BookContentInfo();
					String str = "";
					if (isNext) {

						long begin = chapterIndex;
						long end = 0l;
						if (chapterIndex + CONTENT_NUMBER + CONTENT_SMALL >= currBookInfos.getTotalNumber() - 1) {
							end = currBookInfos.getTotalNumber() - 1;
						} else {
							end = chapterIndex + CONTENT_NUMBER;
						}
						str = getContent(begin, end);
						databeans.setStartIndex((int) begin);
						// Unless the window reaches the file end, the page is cut after its last
						// '\n'. With begin 0 and the last '\n' at 9,950, the end index is 9,950
						// and the next page starts at 9,951.
						if (end < currBookInfos.getTotalNumber() - 1 && str.lastIndexOf("\n") >= 0) {
							databeans.setEndIndex((int) begin + str.lastIndexOf("\n"));
							str = str.substring(0, str.lastIndexOf("\n")+1);
						} else {
							databeans.setEndIndex((int) end );
						}
						databeans.setChaptername(currBookInfos.getChaptername());
						databeans.setChaptercontent(str);
					} else {
						long begin = 0l;
						// The backward window ends just before chapterIndex. From 25,000 it spans
						// 15,000 to 24,999; within 10,500 of the start it begins at 0.
						if (chapterIndex - CONTENT_NUMBER - CONTENT_SMALL <= 0) {
							begin = 0;
						} else {
							begin = chapterIndex - CONTENT_NUMBER;
						}
						long end = chapterIndex - 1;
						databeans.setEndIndex((int) end);
						str = getContent(begin, end);
						if (begin != 0) {
							// Text up to the first '\n' is dropped so the page starts on a whole
							// line; a '\n' at 40 from 15,000 makes the start 15,041.
							databeans.setStartIndex((int) begin + str.indexOf("\n") + 1);
							str = str.substring(str.indexOf("\n") + 1, str.length());
						} else {
							databeans.setStartIndex(0);
						}
						databeans.setChaptername(currBookInfos.getChaptername());
						databeans.setChaptercontent(str);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		return databeans;
	}

	/**
	 * Returns the characters from begin to end inclusive after clamping both ends to the file;
	 * begin 10 and end 19 yield 10 characters.
	 */
	public String getContent(long begin, long end) throws IOException {
		String str = "";
		if (end >= currBookInfos.getTotalNumber()) {
			end = currBookInfos.getTotalNumber() - 1;
		}
		if (begin < 0) {
			begin = 0;
		}
		InputStreamReader in = new InputStreamReader(new FileInputStream(currFileName), type);
		int bufferLength = (int) (end - begin + 1);
		char[] buffer = new char[(int) (end - begin + 1)];// 临时存放的
		int readcount = 0; // 记录每次读取的个数
		long temp1 = begin;
		int temp;
		// skip may skip fewer chars than asked, so it repeats until the full begin offset is
		// consumed.
		do {
			temp = (int) in.skip(temp1);
			temp1 = temp1 - temp;
		} while (temp1 != 0);
		StringBuffer sb = new StringBuffer(str);
		// read may return fewer chars than asked, so it loops with a smaller buffer until exactly
		// end-begin+1 chars are collected.
		do {
			readcount = in.read(buffer); // 进行读取
			char[] b = new char[readcount]; // 精确到读取的个数
			for (int i = 0; i < b.length; i++) {
				b[i] = buffer[i];
			}
			bufferLength = bufferLength - readcount;
			sb.append(new String(new String(b).getBytes(), "UTF-8"));

			buffer = new char[bufferLength];
		} while (bufferLength != 0);
		str = sb.toString();
		in.close();
		return str;
	}

	/**
	 * 获取书籍的信息
	 * 
	 * @return
	 */
	@Override
	public BookContentInfo getBookInfos() {
		// Copies the current page text into the book info; if no page is loaded, the exception is
		// logged and the info is still returned.
		try {
			if (currBookInfos != null) {
				currBookInfos.setFileName(currFileName);
				currBookInfos.setChaptercontent(currInfo.getChaptercontent());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currBookInfos;
	}

	/**
	 * 获取书的目录
	 * 
	 * @return
	 */
	@Override
	public List<BookContentInfo> getBookCatalogList() {
		// Rebuilds the catalog when missing or empty, using the context saved by getCurInfos.
		if (currCatalogList == null || currCatalogList.size() == 0)
			currCatalogList = TXTCatalogHelper.getCatalogList(context, currFileName);

		return currCatalogList;
	}

	/**
	 * The next page starts one past the current page's end index, and the previous page ends just
	 * before cur_index. Each slot is fetched only while it is empty.
	 */
	class PageFetchThread extends Thread {
		boolean isNext;

		public PageFetchThread(boolean isNext) {
			this.isNext = isNext;
		}

		@Override
		public void run() {
			synchronized (BookContentLocalApp_TXT.this) {
				try {
					if (isNext) {
						if (cur_index < currBookInfos.getTotalNumber() - 1 && nextInfo == null) {
							nextInfo = getInfo(currInfo.getEndIndex() + 1, true);
						}
					} else {
						if (cur_index > 0 && prevInfo == null) {
							prevInfo = getInfo(cur_index, false);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean isPageFetching() {
		// Fetch state is not tracked; this reports false unconditionally.
		return false;
	}
}
