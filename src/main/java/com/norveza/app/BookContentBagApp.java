/*
 * Reads a book stored as local bag files, each holding an encoded zip with a chapter catalog and
 * per-chapter XML, and serves the current, previous and next chapters to a reader. decode2Zip
 * restores the zip bytes from a file, unzip2 pulls one entry out, and two SAX handlers turn the
 * catalog and chapter XML into BookContentInfo objects. The class keeps a three-chapter window
 * and, at bag boundaries, three catalogs with their file names; setCurrentPage shifts that window
 * and PageFetchThread refills the empty neighbor, deriving the adjacent bag's file name when it
 * has to cross into it. Fetch threads and the load methods synchronize on the instance, so a load
 * waits for a running fetch. getCurInfos sets up the file name, catalog and chapter index that the
 * other methods read.
 */
package com.norveza.app;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.norveza.base.BookContentAppBase;
import com.norveza.base.HandlerBase;
import com.norveza.beans.BookContentDisclaimerInfo;
import com.norveza.beans.BookContentInfo;
import com.norveza.beans.BookIndexInfo;
import com.norveza.common.BookBagUtil;
import com.norveza.common.BookContentPageCache;
import com.norveza.common.Config;
import com.norveza.common.XMLHelper;
import com.norveza.controller.BookContent;
import com.sq.sdk.log.Log4an;
import com.sq.sdk.version.ConfigVersion;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BookContentBagApp implements BookContentAppBase {

	/**
	 * Catalog of the bag holding the current chapter, in chapterinfo.xml order; curChapterIndex
	 * indexes into it. The prev and next lists hold the adjacent bags' catalogs once a fetch has
	 * crossed a bag boundary.
	 */
	private List<BookContentInfo> currCatalogList;
	private List<BookContentInfo> prevCatalogList;
	private List<BookContentInfo> nextCatalogList;
	/**
	 * Cached chapters around the reading position; a null neighbor means it is not loaded yet or
	 * was not found, which hasPrevChapter and hasNextChapter report.
	 */
	private BookContentInfo currInfo;
	private BookContentInfo prevInfo;
	private BookContentInfo nextInfo;
	/**
	 * Full paths of the bag files that match the three catalog lists; setCurrentPage shifts them
	 * together with the lists.
	 */
	private String currFileName;
	private String nextFileName;
	private String prevFileName;
	private int curChapterIndex;
	/**
	 * Set true whenever a PageFetchThread is constructed and false at the end of its run.
	 */
	private boolean isPageFetching;

	@Override
	public BookContentInfo getCurInfos(Context context, BookContentInfo info) {
		// Only bag entries set the path; otherwise the file name from an earlier call is kept.
		if ("bag".equals(info.getType())) {
			currFileName = Config.BOOKBAG_PATH + "/" + info.getFileName();
		}
		// The catalog is parsed once per instance; later calls reuse it and the saved chapter
		// index.
		if (currCatalogList == null) {
			ByteArrayOutputStream baos = decode2Zip(currFileName,
					ConfigVersion.SN);
			InputStream is = unzip2(baos, "chapterinfo.xml");

			BookCatalogHandler catalogHandler = new BookCatalogHandler();
			XMLHelper.doISParse(catalogHandler, is);
			currCatalogList = catalogHandler.getParsedData();
			try {
				// A numeric chapter id is taken as the catalog index, the form getBookInfos writes
				// back; otherwise the id is matched against the catalog entries' file names, and
				// the index stays unchanged if none matches.
				curChapterIndex = Integer.valueOf(info.getChapterid());
			} catch (NumberFormatException e) {
				if(currCatalogList != null) {
					for (int i = 0; i < currCatalogList.size(); i++) {
						if(currCatalogList.get(i).getFileName().equals(info.getChapterid())) {
							curChapterIndex = i;
							break;
						}
					}
				}
				e.printStackTrace();
			}
		}
		currInfo = getInfo(currCatalogList, curChapterIndex, currFileName);
		addDisclaime(currInfo, currFileName);
		// Both neighbors load on background threads; each holds the instance lock while it works,
		// so loadPrevInfo and loadNextInfo wait until it finishes.
		PageFetchThread pageFetchThread0 = new PageFetchThread(false);
		pageFetchThread0.start();
		PageFetchThread pageFetchThread = new PageFetchThread(true);
		pageFetchThread.start();
		return currInfo;
	}

	/**
	 * 将书包封面中的免责声明信息填入章节信息
	 * 
	 * @param currinfo
	 * @param filepath
	 */
	private BookContentInfo addDisclaime(BookContentInfo currinfo,
			String filepath) {
		if (currinfo == null || filepath == null)
			return currinfo;

		String bookpath = filepath;
		InputStream is = null;
		try {
			// The cover is read through BookBagUtil's decoder rather than this class's decode2Zip,
			// and only the first entry parsed from bookcover.xml is used.
			ByteArrayOutputStream baosBCover = BookBagUtil.decode2Zip3(
					bookpath, ConfigVersion.SN);
			is = BookBagUtil.unzip2(baosBCover, "bookcover.xml");
			if (is != null) {
				BookIndexLocalApp bookinfo = new BookIndexLocalApp(is);
				List<BookIndexInfo> list = bookinfo.getInfos(null);
				// Fields are copied only when the chapter XML produced a disclaimer object; the
				// image URL is built from the default cover directory and the book id.
				if (list != null && list.get(0) != null && currinfo.getDisclaimerInfo() != null) {
					currinfo.getDisclaimerInfo().setChapterSourceUrl(currinfo.getChapterSrcUrl());
					currinfo.getDisclaimerInfo().setDisclaimerText(list.get(0).getDisclaimeContent());
					currinfo.getDisclaimerInfo().setMoreSourcesUrl(list.get(0).getDisclaimeMoreSrc());
					currinfo.getDisclaimerInfo().setAuthor(list.get(0).getAuthor());
					currinfo.getDisclaimerInfo().setBookName(list.get(0).getBookname());
					currinfo.getDisclaimerInfo().setImgUrl(Config.DEFAULT_BOOKBAGCOVER_PATH + "/" + list.get(0).getBookid());
				} else {
					Log4an.e("appdev bookindexlocal", "info is null");
				}
			} else {
				Log4an.e("appdev bookindexlocal", "is is null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return currinfo;
	}

	@Override
	public BookContentInfo getCurrInfo(Context context) {
		return currInfo;
	}

	@Override
	public BookContentInfo getPrevInfo(Context context) {
		return prevInfo;
	}

	@Override
	public BookContentInfo getNextInfo(Context context) {
		return nextInfo;
	}

	@Override
	public void loadPrevInfo(final Activity context,
			final BookContentPageCache.OnAfterLoadPage onAfterLoadPage) {
		// Taking the lock waits for any running PageFetchThread, so the callback gets the neighbor
		// after its fetch is done; it can still be null if none was found.
		synchronized (this) {
			final BookContentInfo info = getPrevInfo(context);

			context.runOnUiThread(new Runnable() {
				public void run() {
					onAfterLoadPage.runOnUiThread(info);
				}
			});
		}
	}

	@Override
	public void loadNextInfo(final Activity context,
			final BookContentPageCache.OnAfterLoadPage onAfterLoadPage) {
		synchronized (this) {
			final BookContentInfo info = getNextInfo(context);

			context.runOnUiThread(new Runnable() {
				public void run() {
					onAfterLoadPage.runOnUiThread(info);
				}
			});
		}
	}

	@Override
	public void setCurrentPage(Activity context, boolean isNext) {
		// Moving forward rotates the window: the old current chapter becomes previous, the
		// prefetched next becomes current, and next is cleared for refetching.
		if (isNext) {
			curChapterIndex++;
			prevInfo = currInfo;
			currInfo = nextInfo;
			nextInfo = null;
			// Past the last chapter of this bag, the next bag's catalog and file become current
			// and the index restarts at 0; the old ones are kept as the previous bag.
			if (curChapterIndex > currCatalogList.size() - 1) {
				curChapterIndex = 0;
				prevCatalogList = currCatalogList;
				currCatalogList = nextCatalogList;
				nextCatalogList = null;

				prevFileName = currFileName;
				currFileName = nextFileName;
				nextFileName = null;
			}
			// With at least linesNum * 2 + 2 lines of current content (22 when linesNum is 10) the
			// fetch runs on a new thread; otherwise run() is called directly, so the neighbor is
			// loaded before this method returns.
			if(((BookContent)context).currContent.size() >= ((BookContent) context).linesNum * 2 + 2) {
				new PageFetchThread(true).start();
			} else {
				new PageFetchThread(true).run();
			}
		} else {
			// Moving back mirrors the forward case; dropping below 0 makes the previous bag
			// current and points at its last chapter.
			curChapterIndex--;
			nextInfo = currInfo;
			currInfo = prevInfo;
			prevInfo = null;
			if (curChapterIndex < 0) {
				nextCatalogList = currCatalogList;
				currCatalogList = prevCatalogList;
				prevCatalogList = null;
				curChapterIndex = currCatalogList.size() - 1;

				nextFileName = currFileName;
				currFileName = prevFileName;
				prevFileName = null;
			}
			if(((BookContent)context).currContent.size() >= ((BookContent) context).linesNum * 2 + 2) {
				new PageFetchThread(false).start();
			} else {
				new PageFetchThread(false).run();
			}
		}
	}

	@Override
	public boolean hasPrevChapter() {
		return prevInfo != null;
	}

	@Override
	public boolean hasNextChapter() {
		return nextInfo != null;
	}

	@Override
	public boolean isPageFetching() {
		return isPageFetching;
	}

	/**
	 * Loads one chapter by looking up the entry name in the catalog, decoding the whole bag file
	 * again, extracting that entry and parsing it with BookContentHandler. Returns null for a null
	 * or empty catalog or on any failure.
	 */
	public BookContentInfo getInfo(List<BookContentInfo> infos,
			int chapterIndex, String filename) {
		BookContentInfo ret = null;
		try {
			if (infos != null && infos.size() > 0) {
				// An index past the end is clamped to the last chapter; for example, index 30 in a
				// 30-entry catalog loads index 29.
				if (chapterIndex >= infos.size()) {
					chapterIndex = infos.size() - 1;
				}
				String filePath = infos.get(chapterIndex).getFileName();
				ByteArrayOutputStream baos = decode2Zip(filename,
						ConfigVersion.SN);
				InputStream is = unzip2(baos, filePath);

				BookContentHandler catalogHandler = new BookContentHandler();
				XMLHelper.doISParse(catalogHandler, is);
				List<BookContentInfo> list = catalogHandler.getParsedData();
				if (list != null && list.size() > 0 && list.get(0) != null) {
					// The parsed chapter takes its entry name and title from the catalog, since
					// BookContentHandler sets neither.
					list.get(0).setFileName(filePath);
					list.get(0).setChaptername(
							infos.get(chapterIndex).getChaptername());
					ret = list.get(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Fills the missing neighbor in one direction; the constructor flags a fetch as running before
	 * the thread starts.
	 */
	class PageFetchThread extends Thread {
		boolean isNext;

		public PageFetchThread(boolean isNext) {
			isPageFetching = true;
			this.isNext = isNext;
		}

		@Override
		public void run() {
			// The whole fetch runs under the instance lock, so two fetch threads load one after
			// the other, and loadPrevInfo and loadNextInfo block until the fetch ends.
			synchronized (BookContentBagApp.this) {
				if(currCatalogList == null || currFileName == null) {
					return ;
				}
				if (isNext) {
					// Inside the bag, the next chapter comes from the current catalog; it is only
					// fetched while nextInfo is null.
					if (curChapterIndex < currCatalogList.size() - 1) {
						if (nextInfo == null) {
							nextInfo = getInfo(currCatalogList,
									curChapterIndex + 1, currFileName);
						}
					} else {
						if (nextCatalogList == null) {
							int startChapterId = 0;
							try {
								// The bag's first chapter number is the text between the first and
								// last underscore of the full path, e.g. 31 for a path ending in
								// x_31_y.sqb; a path without such a number ends the fetch.
								startChapterId = Integer
										.valueOf(currFileName.substring(
												currFileName.indexOf("_") + 1,
												currFileName.lastIndexOf("_")));
							} catch (Exception e) {
								return;
							}
							// 每个书包30章
							int startBagId = (int) ((startChapterId + 29) / 30.0F) + 1;
							String nextFile = currFileName.substring(0,
									currFileName.indexOf("_") + 1)
									+ ((startBagId - 1) * 30 + 1) + "_";
							// The fixed bag directory is scanned for the first .sqb name that
							// starts with the prefix's file part; that name then replaces the file
							// part, while the directory from currFileName is kept.
							File file = new File("/sdcard/norveza/bookbag/");
							if (file != null) {
								try {
									for (String filename : file.list()) {
										if (filename
												.startsWith(nextFile.substring(nextFile
														.lastIndexOf("/") + 1))
												&& filename.endsWith(".sqb")) {
											nextFile = nextFile.substring(0,
													nextFile.lastIndexOf("/") + 1)
													+ filename;
											break;
										}
									}
									// The name is stored even when no file matched, but a catalog
									// is loaded only for a name ending in .sqb; otherwise
									// nextCatalogList stays null and nextInfo is not filled.
									nextFileName = nextFile;
									if(nextFile.endsWith(".sqb")) {
										ByteArrayOutputStream baos0 = decode2Zip(
												nextFile, ConfigVersion.SN);
										InputStream is0 = unzip2(baos0,
												"chapterinfo.xml");

										BookCatalogHandler catalogHandler0 = new BookCatalogHandler();
										XMLHelper.doISParse(catalogHandler0, is0);
										nextCatalogList = catalogHandler0.getParsedData();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						if (nextCatalogList != null) {
							if (nextInfo == null) {
								// The next bag is entered at its first chapter.
								nextInfo = getInfo(nextCatalogList, 0,
										nextFileName);
							}
						}
					}
				} else {
					// Inside the bag, the previous chapter comes from the current catalog while
					// prevInfo is null.
					if (curChapterIndex > 0) {
						if (prevInfo == null) {
							prevInfo = getInfo(currCatalogList,
									curChapterIndex - 1, currFileName);
						}
					} else {
						if (prevCatalogList == null) {
							int endChapterId = 0;
							try {
								endChapterId = Integer
										.valueOf(currFileName.substring(
												currFileName.indexOf("_") + 1,
												currFileName.lastIndexOf("_")));
							} catch (Exception e) {
								return;
							}
							// Rounding up to the current bag number and subtracting one gives the
							// previous bag: start 61 gives 90 / 30 - 1 = 2 and the prefix _31_,
							// while a bag starting at 1 gives bag 0 and the number -29.
							int endBagId = (int) ((endChapterId + 29) / 30.0F) - 1;
							String preFile = currFileName.substring(0,
									currFileName.indexOf("_") + 1)
									+ ((endBagId - 1) * 30 + 1) + "_";
							File file = new File("/sdcard/norveza/bookbag/");
							if (file != null) {
								try {
									for (String filename : file.list()) {
										if (filename != null
												&& filename
														.startsWith(preFile.substring(preFile
																.lastIndexOf("/") + 1))
												&& filename.endsWith(".sqb")) {
											preFile = preFile.substring(0,
													preFile.lastIndexOf("/") + 1)
													+ filename;
											break;
										}
									}
									// As in the forward case, a name with no .sqb match leaves
									// prevCatalogList null.
									prevFileName = preFile;
									if(preFile.endsWith(".sqb")) {
										ByteArrayOutputStream baos2 = decode2Zip(
												preFile, ConfigVersion.SN);
										InputStream is2 = unzip2(baos2,
												"chapterinfo.xml");

										BookCatalogHandler catalogHandler2 = new BookCatalogHandler();
										XMLHelper.doISParse(catalogHandler2, is2);
										prevCatalogList = catalogHandler2.getParsedData();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						if (prevCatalogList != null) {
							if (prevInfo == null) {
								// The previous bag is entered at its last chapter.
								prevInfo = getInfo(prevCatalogList,
										prevCatalogList.size() - 1,
										prevFileName);
							}
						}
					}
				}
				// Reached only when run gets through without an early return.
				isPageFetching = false;
			}
		}
	}

	// 解压下载的文件

	private static final int BUFFER = 2048;

	/**
	 * Turns a bag file into the bytes of its zip archive, using one of two layouts chosen by the
	 * file's first 17 bytes. Returns null if the file cannot be read or any step throws.
	 */
	public static ByteArrayOutputStream decode2Zip(String bookName,
			String snNumber) {
		FileInputStream fis = null;
		FileInputStream fis2 = null;
		FileInputStream fis0 = null;
		String match = "shuqireaderbag1.0";
		int count = 0;
		boolean out = false;
		long n = 0;
		ByteArrayInputStream bis = null;
		ByteArrayOutputStream bos = null;

		File f = new File(bookName);
		try {
			fis = new FileInputStream(f);// 打开文件
			fis0 = new FileInputStream(f);// 读取末尾数据
			fis2 = new FileInputStream(bookName);// 判断是否加密

			byte[] recvBuf = new byte[128];
			// A separate stream reads the 17-byte header, so fis and fis0 still start at offset 0
			// for the other layout.
			n = fis2.read(recvBuf, 0, 17);
			String recvStr = new String(recvBuf, 0, 17);
			// Marked files: everything after the header is copied in blocks of up to 128 bytes,
			// and the one byte after each block is dropped.
			if (recvStr != null && match.equals(recvStr)) {// 判断是否是以加密的包
				bos = new ByteArrayOutputStream();
				while (true) {
					int cnt = fis2.read(recvBuf);
					if (cnt == -1)
						break;
					bos.write(recvBuf, 0, cnt);
					n = fis2.skip(1);
				}
				bos.flush();
				return bos;
			} else {
				byte[] buffer = new byte[BUFFER];
				byte[] b = new byte[BUFFER];
				byte[] b1 = new byte[BUFFER];
				bos = new ByteArrayOutputStream();// 返回字节过流
				boolean isOne = true;
				int c = 0;
				// c is the sum of each serial digit plus one; for serial 203 it is 3 + 1 + 4 = 8.
				// That many bytes at the end of the file belong at the front.
				for (int i = 0; i < snNumber.length(); i++) {
					c = c
							+ Integer.parseInt(snNumber.substring(i, i + 1))
							+ 1;
				}
				int len = (int) f.length();
				int m = len % BUFFER;
				int k = len - c;
				// The trailing c bytes are read first and written to the start of the output.
				n = fis0.skip(k);// 跳过尾部之前的数据
				count = fis0.read(b);// 读取尾部数据
				bos.write(b, 0, count);
				// The file is then copied from its start, minus its last c bytes. When the final
				// partial block (m bytes) is shorter than c, the tail reaches into the previous
				// block, so each block is held in b1 and written one step late, and the last kept
				// block loses c - m bytes.
				while (((count = fis.read(buffer)) != -1)) {
					if (m < c) {
						if (out) {
							if (count != BUFFER) {
								bos.write(b1, 0, (BUFFER - (c - m)));
								break;
							} else {
								bos.write(b1, 0, count);
							}
						}
						System.arraycopy(buffer, 0, b1, 0, count);
						out = true;
					} else {
						// When m >= c the whole tail sits in the last short block; with length
						// 5000 and c 8, blocks of 2048, 2048 and 904 are written as 2048, 2048 and
						// 896.
						if (count != BUFFER) {
							bos.write(buffer, 0, count - c);
						} else {
							bos.write(buffer, 0, count);
						}
					}
				}
				// If the length is a multiple of 2048, the last full block is still held in b1
				// after the loop and is written without its final c bytes.
				if (m == 0 && out) {
					bos.write(b1, 0, BUFFER - c);
				}
				bis = new ByteArrayInputStream(bos.toByteArray());// 字节流转为输入流
				bos = new ByteArrayOutputStream();// 返回字节过流
				int pos = 0;
				int rc;
				// Second pass over the reordered bytes; only the first block is changed.
				while ((rc = bis.read(buffer)) != -1) {
					if (!isOne) {
						bos.write(buffer, 0, rc);
					} else {
						int read = rc;
						// 首块数据按序列号各位数字去除插入的字节
						for (int i = 0; i < snNumber.length(); i++) {
							rc = Integer.parseInt(snNumber.substring(i,i + 1));
								bos.write(buffer, pos, rc);
								pos = pos + rc + 1;
						}
						rc = read - pos;
						bos.write(buffer, pos, rc);
						isOne = false;
					}
				}
				return bos;
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing a ByteArrayOutputStream has no effect, so the returned bos stays readable.
			try {
				if (fis != null) {
					fis.close();
				}
				if (fis0 != null) {
					fis0.close();
				}
				if (bis != null) {
					bis.close();
				}
				if (bos != null) {
					bos.close();
				}
				if (fis2 != null) {
					fis2.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (n > 0) {
			return null;
		} else {
			return null;
		}
	}

	// 解压并返回zip中指定文件的输入流
	public static InputStream unzip2(ByteArrayOutputStream baos, String fileName) {
		String strEntry;// 文件的名称
		ByteArrayInputStream bis = null;
		ZipEntry entry;
		ZipInputStream zis = null;
		byte data[];
		ByteArrayOutputStream baos1;
		// Each entry is read fully into memory before its name is compared. The first entry whose
		// name equals fileName exactly is returned as an in-memory stream, so closing the zip
		// stream afterwards does not affect it. Returns null if no entry matches or reading fails.
		try {
			bis = new ByteArrayInputStream(baos.toByteArray());
			zis = new ZipInputStream(bis);

			while ((entry = zis.getNextEntry()) != null) {
				int count;
				data = new byte[BUFFER];
				baos1 = new ByteArrayOutputStream();

				while ((count = zis.read(data)) != -1) {
					baos1.write(data, 0, count);
				}
				InputStream is = new ByteArrayInputStream(baos1.toByteArray());
				strEntry = entry.toString(); // 获取zip文档中的当个文件
				if (strEntry.equals(fileName)) {
					return is;
				} else {
					continue;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
				if (zis != null) {
					zis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Collects one BookContentInfo per Chapter element, in document order, holding its title and
	 * entry name; that order is what the chapter indexes elsewhere count.
	 */
	class BookCatalogHandler extends HandlerBase<BookContentInfo> {
		private List<BookContentInfo> list = new ArrayList<BookContentInfo>();
		
		@Override
		public List<BookContentInfo> getParsedData() {
			return list;
		}

		public BookContentInfo info;

		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
		}

		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException {
			if (localName.equals("Chapters")) {
			} else if (localName.equals("Chapter")) {
				info = new BookContentInfo();
				info.setChaptername(getAttribute(attributes, "title"));
				info.setFileName(getAttribute(attributes, "name"));
				list.add(info);
			}
		}
	}

	/**
	 * Parses one chapter XML into a single BookContentInfo plus its disclaimer. startElement
	 * records which element is open, and characters appends text to the matching field, since the
	 * parser may deliver one element's text in several pieces.
	 */
	class BookContentHandler extends HandlerBase<BookContentInfo> {

		private final int CHAPTERCONTENT = 1;
		private final int CHAPTERID = 2;
		private final int PRECHAPTERID = 3;
		private final int NEXTCHAPTERID = 4;
		private final int CHAPTERSRCURL = 5;
		private static final int DISCLAIMEMORESRC = 6;
		private static final int DISCLAIMECHAPTERFIRSTURL = 7;
		private static final int DISCLAIMECONTENT = 8;

		private BookContentDisclaimerInfo disclaimerInfo;
		private BookContentInfo info;
		/**
		 * Set by the most recent start tag and not cleared at end tags; 0 means the text is
		 * ignored.
		 */
		private int inWhich;
		private List<BookContentInfo> list;

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			final String s = new String(ch, start, length);
			// Whitespace-only pieces are skipped.
			if (s == null || s.trim().equals("")) {
				return;
			}

			switch (inWhich) {
			case CHAPTERCONTENT:
				String tmp = info.getChaptercontent();
				if (tmp == null) {
					tmp = "";
				}
				info.setChaptercontent(tmp + s);
				break;

			case CHAPTERID:
				if (info.getChapterid() != null) {
					info.setChapterid(info.getChapterid() + s);
				} else {
					info.setChapterid(s);
				}
				info.setChapterid_bag(info.getChapterid());
				break;

			case PRECHAPTERID:
				if (info.getPrechapterid() != null) {
					info.setPrechapterid(info.getPrechapterid() + s);
				} else {
					info.setPrechapterid(s);
				}
				break;

			case NEXTCHAPTERID:
				if (info.getNextchapterid() != null) {
					info.setNextchapterid(info.getNextchapterid() + s);
				} else {
					info.setNextchapterid(s);
				}
				break;

			case CHAPTERSRCURL:
				String srcurl = s;
				// Each piece is URL-decoded on its own; if decoding throws, the raw piece is
				// appended.
				try {
					if (!TextUtils.isEmpty(srcurl)) {
						srcurl = java.net.URLDecoder.decode(srcurl, "UTF-8");
					}		
				} catch (Exception e) {
				}		 
				if(info.getChapterSrcUrl()!=null){
					info.setChapterSrcUrl(info.getChapterSrcUrl()+srcurl);
				}
				else{
					info.setChapterSrcUrl(srcurl);
				}		 
				break;
			case DISCLAIMEMORESRC:
					// Here a failed decode drops the piece entirely.
					try {
						String moreSrc = java.net.URLDecoder.decode(s, "UTF-8");
						
						if (disclaimerInfo.getMoreSourcesUrl() != null) {
							disclaimerInfo.setMoreSourcesUrl(disclaimerInfo.getMoreSourcesUrl() + moreSrc);
						} else {
							
							disclaimerInfo.setMoreSourcesUrl(moreSrc);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				break;
			case DISCLAIMECHAPTERFIRSTURL:
					try {
						String chapterSourceUrl = java.net.URLDecoder.decode(s, "UTF-8");
						
						if (disclaimerInfo.getChapterSourceUrl() != null) {
							disclaimerInfo.setChapterSourceUrl(disclaimerInfo.getChapterSourceUrl() + chapterSourceUrl);
						} else {
							
							disclaimerInfo.setChapterSourceUrl(chapterSourceUrl);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				break;
			case DISCLAIMECONTENT:
				if (disclaimerInfo.getDisclaimerText() != null) {
					disclaimerInfo.setDisclaimerText(disclaimerInfo.getDisclaimerText() + s);
				} else {
					disclaimerInfo.setDisclaimerText(s);
				}
				break;
			default:
				break;
			}
		}

		/**
		 * Cleans the body and appends the chapter to the list; each call appends it again.
		 */
		@Override
		public List<BookContentInfo> getParsedData() {
			try {
				if(info != null && info.getChaptercontent() != null) {
					// Up to 10 leading ASCII or full-width spaces are removed, then two full-width
					// spaces are prepended as indentation, and the three br tag forms become
					// newlines.
					for (int i = 0; i < 10; i++) {
						if (info.getChaptercontent().charAt(0) == ' '
								|| info.getChaptercontent().charAt(0) == '　') {
							info.setChaptercontent(info.getChaptercontent()
									.substring(1));
						} else {
							break;
						}
					}
					info.setChaptercontent("　　" + info.getChaptercontent());
					info.setChaptercontent(info.getChaptercontent()
							.replaceAll("<br>", "\n")
							.replaceAll("<br/>", "\n")
							.replaceAll("<br />", "\n"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (list != null) {
				if(info != null) {
					info.setDisclaimerInfo(disclaimerInfo);
				}
				list.add(info);
			}
			return list;
		}

		@Override
		public void startDocument() throws SAXException {
			// Fresh objects are created per document, so a reused handler starts clean for each
			// parse.
			list = new ArrayList<BookContentInfo>();
			info = new BookContentInfo();
			disclaimerInfo = new BookContentDisclaimerInfo();
			inWhich = 0;
		}

		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException {
			if (localName.equals("ChapterContent")) {
				inWhich = CHAPTERCONTENT;
			} else if (localName.equals("ChapterId")) {
				inWhich = CHAPTERID;
			} else if (localName.equals("PreChapterId")) {
				inWhich = PRECHAPTERID;
			} else if (localName.equals("NextChapterId")) {
				inWhich = NEXTCHAPTERID;
			} else if (localName.equals("disclaimeChapterUrl")) {
				inWhich = CHAPTERSRCURL;
			} else if (localName.equals("DisclaimeMoreSrc")) {
				inWhich = DISCLAIMEMORESRC;
			} else if (localName.equals("DisclaimeChapterFirstUrl")) {
				inWhich = DISCLAIMECHAPTERFIRSTURL;
			} else if (localName.equals("Disclaime")) {
				inWhich = DISCLAIMECONTENT;
			} else {
				inWhich = 0;
			}
		}
	}

	@Override
	public BookContentInfo getBookInfos() {
		try {
			if (currInfo != null) {
				currInfo.setChapterid(curChapterIndex + "");
				String filename = currFileName;
				if(filename.endsWith(".sqb")) {
					filename = filename.substring(filename.lastIndexOf("/") + 1);
				}
				currInfo.setFileName(filename);
				try {
					currInfo.setPrecent((curChapterIndex + 1) * 100
							/ currCatalogList.size() + "");
				} catch (Exception e) {
					currInfo.setPrecent("0");
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currInfo;
	}

	@Override
	public List<BookContentInfo> getBookCatalogList() {
		return currCatalogList;
	}
}
