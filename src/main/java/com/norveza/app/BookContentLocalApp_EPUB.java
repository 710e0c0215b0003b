/*
 * Serves an EPUB book chapter by chapter. The first getCurInfos call finds the first zip entry
 * whose name ends in .ncx and parses it into the chapter catalog, which later calls reuse. It then
 * loads the requested chapter as plain text through getInfo. Previous, current and next chapters
 * sit in three slots. PageFetchThread instances fill empty neighbour slots while holding this
 * object's lock, and setCurrentPage shifts the slots and refetches the one it cleared. getCurInfos
 * must run before the navigation, catalog and book-info methods, because they read the catalog it
 * builds.
 */
package com.norveza.app;

import android.app.Activity;
import android.content.Context;

import com.norveza.base.BookContentAppBase;
import com.norveza.beans.BookContentInfo;
import com.norveza.common.BookContentPageCache;
import com.norveza.common.XMLHelper;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class BookContentLocalApp_EPUB implements BookContentAppBase {
	private String currFileName;
	private BookContentInfo currBookInfos;
	private List<BookContentInfo> currCatalogList;
	private BookContentInfo prevInfo;
	private BookContentInfo currInfo;
	private BookContentInfo nextInfo;
	/**
	 * Formats the reading percentage with at most two decimals; for example, 2 of 3 chapters gives
	 * 66.67.
	 */
	private DecimalFormat formater = new DecimalFormat("#0.##");
	/**
	 * Zero-based index into currCatalogList of the chapter shown now; the fetch threads and the
	 * has*Chapter checks read it.
	 */
	private int cur_chapterindex;

	@Override
	public BookContentInfo getCurInfos(Context mContext, BookContentInfo info) {
		currFileName = info.getFileName();

		try {
			// The chapter id is taken as the catalog index; a non-numeric id leaves the previous
			// index, which is 0 on a fresh instance.
			cur_chapterindex = Integer.valueOf(info.getChapterid());
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}

		if (currCatalogList == null) {
			try {
				InputStream stream = getInputStreamFromZip(currFileName, ".ncx");
				currBookInfos = new BookContentInfo();
				EpubBookListHandler handler = new EpubBookListHandler(currBookInfos);
				// 如果有多个*.opf_ncx,需要判断使用哪一个
				XMLHelper.doISParse(handler, stream);
				if (stream != null)
					stream.close();
				currCatalogList = handler.getParserData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The slots are reset under the lock, which the fetch threads also take, so a thread from
		// an earlier call cannot interleave with the reset.
		synchronized (this) {
			currInfo = getInfo(cur_chapterindex);
			prevInfo = null;
			nextInfo = null;
		}
		// Both threads block until the lock above is released, then fill the previous and next
		// slots for the new index.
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
		// Taking the lock makes the read wait for a running fetch thread, so the UI callback gets
		// what that fetch stored; this is null at the book's edges.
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

	/**
	 * Moving forward, the old current chapter becomes the previous one and the cached next becomes
	 * current. It is loaded synchronously if the fetch had not finished. One thread then fetches
	 * the new next chapter. The index is not bounds-checked here; hasPrevChapter and
	 * hasNextChapter report whether a move stays in range.
	 */
	@Override
	public synchronized void setCurrentPage(Activity mContext, boolean isMoveNext) {
		if (isMoveNext) {
			cur_chapterindex++;
			prevInfo = currInfo;
			currInfo = nextInfo;
			if (currInfo == null)
				currInfo = getInfo(cur_chapterindex);
			nextInfo = null;
			new PageFetchThread(true).start();
		} else {
			cur_chapterindex--;
			nextInfo = currInfo;
			currInfo = prevInfo;
			if (currInfo == null)
				currInfo = getInfo(cur_chapterindex);
			prevInfo = null;
			new PageFetchThread(false).start();
		}
	}

	@Override
	public boolean hasPrevChapter() {
		return cur_chapterindex>0;
	}

	@Override
	public boolean hasNextChapter() {
		// With 5 chapters, index 3 gives true and index 4 gives false.
		return cur_chapterindex<(currCatalogList.size()-1);
	}

	/**
	 * 正常获取内容
	 * @param chapterIndex 
	 *            章节索引
	 * @return
	 */
	public BookContentInfo getInfo(int chapterIndex) {
		// Returns null when no catalog is loaded. If reading or parsing throws, it returns the
		// bean as filled so far.
		BookContentInfo databeans = null;
		try {
			if (currCatalogList == null || currCatalogList.size() <= 0)
				return databeans;

			databeans = new BookContentInfo();
			InputStream stream = getInputStreamFromZip(currFileName, currCatalogList.get(chapterIndex).getChapterpath());
			InputStreamReader isr = new InputStreamReader(stream, "UTF-8");
			char[] buffer = new char[1024];
			int length = 0;
			StringBuffer strBuf = new StringBuffer();
			// 读取
			while ((length = isr.read(buffer)) != -1) {
				if (length < 1024)
					strBuf.append(new String(buffer).substring(0, length));
				else
					strBuf.append(new String(buffer));
			}
			isr.close();
			String content = strBuf.toString();
			int startIndex = 0, endIndex = 0, imageCount = 0;
			// 检测是否有图片
			while ((startIndex = content.indexOf("<img", endIndex)) != -1) {
				endIndex = content.indexOf("/>", startIndex);
				if (endIndex == -1)
					endIndex = startIndex + 4;
				imageCount++;
			}
			StringBuffer infoText = new StringBuffer();
			// The image tags are stripped below, so one placeholder line per image is put in front
			// of the text instead.
			for (int i = 0; i < imageCount; i++)
				infoText.append("《图》\n");
			if (content.indexOf("<body>") != -1) {
				// 去除body
				content = content.substring(content.indexOf("<body>") + 6, content.lastIndexOf("</body>"));
			}
			if (infoText.length() > 0)
				// 在前面添加提示信息
				content = infoText.toString() + content;
			// 去除标签
			content = content.replaceAll("<[/]?[A-Za-z0-9 ]+[=]?['\"]?[A-Za-z0-9. ]+['\"]?[/]?>", "");
			// 替换<>^中内容
			content = content.replaceAll("<[/]?[A-Za-z0-9 ]+[/]?>", "　　");
			databeans.setChaptername(currCatalogList.get(chapterIndex).getChaptername());
			databeans.setChaptercontent(content);
			try {
				// Percentage is the one-based chapter over the chapter count; index 1 of 3 gives
				// 2*100/3 = 66.67.
				databeans.setPrecent(String.valueOf(formater.format(((chapterIndex + 1) * 100f / currCatalogList.size()))));
			} catch (Exception e) {
				databeans.setPrecent("0");
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return databeans;
	}

	/**
	 * Returns a stream for the first entry whose name ends with suffix. It returns null if nothing
	 * matches or the zip cannot be opened. The ZipFile stays open while the stream reads through it
	 * and is closed when the stream is closed.
	 */
	public static InputStream getInputStreamFromZip(String zipFileName, String suffix) {
		InputStream stream = null;
		try {
			// Final so that the anonymous stream's close() can close the archive too.
			final ZipFile zipFile = new ZipFile(zipFileName);
			Enumeration<?> entrys = zipFile.entries();
			ZipEntry zipEntry = null;
			while (entrys.hasMoreElements()) {
				zipEntry = (ZipEntry) entrys.nextElement();
				if (zipEntry == null)
					continue;
				if (zipEntry.getName().endsWith(suffix)) {
					stream = new FilterInputStream(zipFile.getInputStream(zipEntry)) {
						@Override
						public void close() throws IOException {
							try {
								super.close();
							} finally {
								zipFile.close();
							}
						}
					};
					break;
				}
			}
			// No stream owns the archive when nothing matched, so it is closed here.
			if (stream == null)
				zipFile.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stream;
	}

	/**
	 * 获取书籍的信息
	 * @return
	 */
	@Override
	public BookContentInfo getBookInfos() {
		// Stamps book name, author and position onto the current chapter bean. It relies on
		// currBookInfos and the catalog built by getCurInfos.
		if (currInfo != null) {
			currInfo.setBookname(currBookInfos.getBookname());
			currInfo.setAuthor(currBookInfos.getAuthor());
			currInfo.setChapterid(cur_chapterindex + "");
			currInfo.setChaptername(currCatalogList.get(cur_chapterindex).getChaptername());
			currInfo.setFileName(currFileName);
		}
		return currInfo;
	}

	/**
	 * 获取书的目录
	 * @return
	 */
	@Override
	public List<BookContentInfo> getBookCatalogList() {
		return currCatalogList;
	}

	/**
	 * Fills one neighbour slot while holding the outer lock. It does nothing at the catalog edge
	 * or when the slot is already filled, so a repeat thread does not reload.
	 */
	class PageFetchThread extends Thread {
		boolean isNext;

		public PageFetchThread(boolean isNext) {
			this.isNext = isNext;
		}

		@Override
		public void run() {
			synchronized (BookContentLocalApp_EPUB.this) {
				if (isNext) {
					if (cur_chapterindex < currCatalogList.size() - 1 && nextInfo == null) {
						nextInfo = getInfo(cur_chapterindex + 1);
					}
				} else {
					if (cur_chapterindex > 0 && prevInfo == null) {
						prevInfo = getInfo(cur_chapterindex - 1);
					}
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
