/*
 * Copies four bundled books from assets into the app's storage for the current user. init writes
 * each bundled chapter file, then importCoverInfos saves a BookInfo and a bookmark per book from
 * book_cover.xml, then importChapterLists stores each catalog from chapter_list.xml. The arrays
 * bookIds, chapterIds and chapterFileNames are read by the same index, so entry i of each belongs
 * to one book. init sets the shared static context, user id, SAX parser and asset manager that the
 * helpers read, so the helpers must run after it.
 */
package com.norveza.common;

import android.content.Context;
import android.content.res.AssetManager;

import com.norveza.common.util.Logger;
import com.norveza.chapter.AccountManager;
import com.norveza.chapter.BookChapterLoader;
import com.norveza.parser.book.BookDetailHandler;
import com.norveza.parser.book.ChapterListParser;
import com.norveza.database.dao.BookCatalogDao;
import com.norveza.database.dao.BookInfoDao;
import com.norveza.database.dao.BookMarkDao;
import com.norveza.database.model.BookInfo;
import com.norveza.database.model.BookMarkInfo;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.util.EncodingUtils;
import org.xml.sax.SAXException;

/**
 * 内置到应用中的书籍，首次启动数加载一次
 * 
 * 
 */
public final class InlayBookLoader {
	private static Context appContext;
	private static String userId;// 放本机用户ID
	private static SAXParser saxParser;
	private static AssetManager mAssetManager;
	// 内置书籍ID
	private static String[] bookIds = { "10584", "103813", "118980", "162619" };
	// 内置书籍对应的章节ID
	private static String[] chapterIds = { "275714", "240965", "279245",
			"234259" };
	// 内置章节文件名
	private static String[] chapterFileNames = { "275714.sqc", "240965.sqc",
			"279245.sqc", "234259.sqc" };
	private static String coverXmlName = "book_cover.xml";
	private static String chapterListXmlName = "chapter_list.xml";

	/**
	 * 将Asset文件中的文本读出
	 * 
	 * @param fileName
	 * @return
	 */
	private static String readAssetText(String fileName) {
		String text = "";
		try {
			InputStream in = appContext.getResources().getAssets()
					.open(fileName);
			// The buffer is sized from available(). On any exception, the empty string is returned
			// instead.
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			text = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	private static void importCoverInfos() {
		for (int i = 0; i < bookIds.length; i++) {
			try {
				BookDetailHandler detailHandler = new BookDetailHandler();
				String configFileName = "inlayBook/" + bookIds[i] + "/"
						+ coverXmlName;
				InputStream inputStream = mAssetManager.open(configFileName);
				saxParser.parse(inputStream, detailHandler);
				// getMaxOid is text parsed to an int. A value that is not a number throws and
				// stops the import of this book and all later ones.
				int totalChapter = Integer.parseInt(detailHandler
						.getCurrentBook().getMaxOid());
				com.norveza.book.data.BookCoverInfo detailServerInfo = detailHandler
						.getCurrentBook();
				if (detailServerInfo != null) {
					BookInfo detailBookInfo = new BookInfo();
					detailBookInfo.setUserId(userId);
					detailBookInfo.setBookAuthorName(detailServerInfo
							.getAuthor());
					detailBookInfo.setBookId(detailServerInfo.getBookId());
					detailBookInfo.setBookName(detailServerInfo.getBookName());
					Logger.v("yjd", "内置书籍：" + detailBookInfo.getBookName());
					detailBookInfo.setBookType(detailServerInfo.getBookType());
					detailBookInfo.setBookCoverImgUrl(detailServerInfo
							.getImageUrl());
					// 更新日期
					detailBookInfo.setBookUpdateTime(System.currentTimeMillis());
					detailBookInfo.setBookIntro(detailServerInfo
							.getDescription());
					detailBookInfo.setBookMaxOid(totalChapter);
					// Pay state and price are copied only when present, so a missing value leaves
					// BookInfo's default.
					if (detailServerInfo.getPaid() != null) {
						detailBookInfo.setBookPayState(Integer
								.valueOf(detailServerInfo.getPaid()));
					}
					detailBookInfo.setBookPayMode(detailServerInfo
							.getPayMode());
					if (detailServerInfo.getPrice() != null) {
						detailBookInfo.setBookPrice(Float
								.valueOf(detailServerInfo.getPrice()));
					}
					if (detailServerInfo.getBookState() != null) {
						detailBookInfo.setBookStatus(detailServerInfo
								.getBookState());
					}
					detailBookInfo.setSourceType(1);
					detailBookInfo.setBookHistoryState(0);
					BookInfoDao.getInstance().saveBookInfo(detailBookInfo);
				}

				// A type-9 bookmark is built for each book at read byte 0 and percent 0, pointing
				// at its bundled chapter. Its chapter name is the array index as text, for example
				// "2" for the third book.
				BookMarkInfo markInfo = new BookMarkInfo();
				markInfo.setBookType(9);
				markInfo.setBookName(detailHandler.getCurrentBook()
						.getBookName());
				markInfo.setSourceId("");
				markInfo.setBookId(detailHandler.getCurrentBook().getBookId());
				markInfo.setChapterId(chapterIds[i]);
				markInfo.setBookReadByte(0);
				markInfo.setBookTotalByte(0);
				markInfo.setChapterName("" + i);
				markInfo.setPayMode("0");
				markInfo.setUserId(userId);
				markInfo.setBookCoverImgUrl(detailHandler.getCurrentBook()
						.getImageUrl());// 封面
				markInfo.setPercent("0");
				markInfo.setTotalChapter(Integer.parseInt(detailHandler
						.getCurrentBook().getMaxOid()));
				BookMarkDao.getInstance().softDeleteBookMark(markInfo);
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure stops the loop, so books after the failing one get neither a
				// BookInfo nor a bookmark.
				break;
			}
		}
	}

	/**
	 * Synchronized so that two callers cannot interleave writes to the shared static fields.
	 */
	public static synchronized void init(Context context) {
		appContext = context;
		userId = AccountManager.getCurrentUser(context).getUserId();
		String text;
		saxParser = createSaxParser();
		mAssetManager = appContext.getAssets();
		String fileName;
		for (int i = 0; i < bookIds.length; i++) {
			fileName = "inlayBook/" + bookIds[i] + "/" + chapterFileNames[i];
			// readAssetText returns an empty string on error, and that empty string is then
			// written as the chapter text.
			text = readAssetText(fileName);
			boolean success = BookChapterLoader.writeChapterFile(null,
					bookIds[i], userId, chapterIds[i], text);
			// A failed write stops the chapter copy for the remaining books, yet both imports
			// below still run for all four. For example, a failure at index 1 leaves indices 2 and
			// 3 unwritten.
			if (!success) {
				break;
			}
		}
		importCoverInfos();
		importChapterLists();
	}

	private static void importChapterLists() {
		for (int i = 0; i < bookIds.length; i++) {
			try {
				ChapterListParser handler = new ChapterListParser(bookIds[i],
						null, userId);
				String configFileName = "inlayBook/" + bookIds[i] + "/"
						+ chapterListXmlName;
				InputStream inputStream = mAssetManager.open(configFileName);
				saxParser.parse(inputStream, handler);
				// Only the chapter whose id matches the bundled one is marked with download state
				// 1, since it is the only chapter whose file init wrote.
				for (int j = 0; j < handler.getCatalog().getChapterList()
						.size(); j++) {// 设置下载状态
					if (chapterIds[i].equals(handler.getCatalog()
							.getChapterList().get(j).getChapterId()))
						handler.getCatalog().getChapterList().get(j)
								.setDownloadState(1);
				}
				// The parsed list replaces the stored catalog for this user and book.
				BookCatalogDao.getInstance().replaceCatalog(userId,
						bookIds[i], null,
						handler.getCatalog().getChapterList());
			} catch (Exception e) {
				e.printStackTrace();
				// An exception returns, skipping the catalogs of all later books.
				return;
			}
		}
	}

	private static SAXParser createSaxParser() {
		// Reuses the parser once it is built; if creation fails, saxParser stays null.
		if (null == saxParser) {
			SAXParserFactory saxFac = SAXParserFactory.newInstance();
			try {
				saxParser = saxFac.newSAXParser();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}
		}
		return saxParser;
	}
}
