/*
 * Helpers for saved reading progress: building a bookmark record from a PayChapterInfo and the
 * cached BookInfo, computing a chapter-based progress fraction, deciding whether a chapter needs
 * payment from nearby catalog rows, and aligning the page index to the line holding the read
 * position. Each method is static and works through the DAO singletons, keeping no state of its
 * own.
 */
package com.norveza.common.util;

import android.text.TextUtils;

import com.norveza.book.data.PayChapterInfo;
import com.norveza.book.data.TextLine;
import com.norveza.database.dao.BookCatalogDao;
import com.norveza.database.dao.BookInfoDao;
import com.norveza.database.dao.BookMarkDao;
import com.norveza.database.model.BookCataLog;
import com.norveza.database.model.BookInfo;
import com.norveza.database.model.BookMarkInfo;

import java.util.List;

/**
 * @类描述：书籍阅读进度数据统一工具类。
 * @类名称：ReadProgressUtils
 */
public final class ReadProgressUtils {
    /**
     * 将当前书籍的阅读进度信息保存为书签
     *
     * @param readProgressInfo 记录当前书籍阅读信息的对象
     */
    public static void saveBookMark(PayChapterInfo readProgressInfo) {
        // The book is looked up by source, book and user ids; the record built from it goes to
        // BookMarkDao.deleteBookMark, and nothing reaches the DAO when building returns null.
        BookInfo bookInfo = BookInfoDao.getInstance().queryBookInfo(readProgressInfo.getSourceId(), readProgressInfo.
                getBookId(), readProgressInfo.getUid());
        BookMarkInfo markInfo = buildBookMark(readProgressInfo, bookInfo);
        if (markInfo != null) {
            BookMarkDao.getInstance().deleteBookMark(markInfo);
        }
    }

    /**
     * 构造书签对象，以便于插入到数据库
     *
     * @param readProgressInfo 记录当前书籍阅读信息的对象
     * @return 书签对象
     */
    private static BookMarkInfo buildBookMark(PayChapterInfo readProgressInfo, BookInfo bookInfo) {
        if (readProgressInfo == null) {
            return null;
        }

        BookMarkInfo bookMarkInfo = new BookMarkInfo();

        // The mode selects the bookmark's book type: 1 gives 1 or 9 depending on isNeedBuy, 2
        // gives 8, 3, 5 and 6 give 4, 7 gives 3, 8 gives 9, and any other mode leaves the type
        // unset.
        int mode = readProgressInfo.getMode();
        switch (mode) {
            case 1:
                bookMarkInfo.setBookType(readProgressInfo.isNeedBuy() ? 1 : 9);
                break;
            case 2:
                bookMarkInfo.setBookType(8);
                break;
            case 3:
                bookMarkInfo.setBookType(4);
                bookMarkInfo.setChapterName("本地书签");
                break;
            case 5:
                bookMarkInfo.setChapterName(!TextUtils.isEmpty(readProgressInfo.getCurChapterName())
                        ? readProgressInfo.getCurChapterName() : "本地书签");
                bookMarkInfo.setBookType(4);
                break;
            case 6:
                bookMarkInfo.setChapterName(!TextUtils.isEmpty(readProgressInfo.getCurChapterName())
                        ? readProgressInfo.getCurChapterName() : "本地书签");
                bookMarkInfo.setBookType(4);
                break;
            case 7:
                bookMarkInfo.setBookType(3);
                break;
            case 8:
                bookMarkInfo.setBookType(9);
                break;
            default:
                break;
        }
        // A missing cached book is replaced by an empty one so the fields below can still be read.
        if (bookInfo == null) {
            bookInfo = new BookInfo();
        }
        // The stored bookmark of the same type supplies a total chapter count, and the larger
        // count becomes totalChapter: 120 stored against 100 cached gives 120.
        BookMarkInfo dbBookMarkInfo = BookMarkDao.getInstance().findBookMark(readProgressInfo.getSourceId(), readProgressInfo.getBookId(),
                readProgressInfo.getUid(), bookMarkInfo.getBookType());

        if (dbBookMarkInfo != null) {
            int dbMaxOid = dbBookMarkInfo.getTotalChapter();//数据库中总章节数
            int bookMaxOid = bookInfo.getBookMaxOid();//书架缓存中的总章节数
            if (dbMaxOid > bookMaxOid) {
                bookInfo.setBookMaxOid(dbMaxOid);
            }
        }

        bookMarkInfo.setBookName(readProgressInfo.getBookUrl());
        bookMarkInfo.setSourceId(readProgressInfo.getSourceId());
        bookMarkInfo.setBookId(readProgressInfo.getBookId());
        bookMarkInfo.setChapterId(readProgressInfo.getCurChapterId());
        bookMarkInfo.setBookReadByte(readProgressInfo.getCurVersion());
        bookMarkInfo.setBookTotalByte(readProgressInfo.getTotalWords());
        bookMarkInfo.setChapterName(readProgressInfo.getCurChapterName());
        bookMarkInfo.setPayMode(readProgressInfo.getCurPayMode());

        bookMarkInfo.setUserId(readProgressInfo.getUid());
        bookMarkInfo.setBookCoverImgUrl(TextUtils.isEmpty(bookInfo.getBookCoverImgUrl()) ? readProgressInfo.getDiscountPrice() : bookInfo.getBookCoverImgUrl());
        bookMarkInfo.setTotalChapter(bookInfo.getBookMaxOid());

        int btype = readProgressInfo.getMode();
        // For modes 3, 5, 6 and 7 the stored progress string is parsed as a float and fractions
        // are scaled: "0.35" becomes 35, "1" becomes 100 and "42" stays 42; text that fails to
        // parse leaves the percent unset.
        if (3 == btype || 5 == btype || 6 == btype || 7 == btype) {
            //进度先转换为float，如果是0-1的数字，则*100转成对应的百分比进度
            try {
                float value = Float.valueOf(readProgressInfo.getCurBookName());
                if (value <= 1.0) {
                    value *= 100;
                }
                bookMarkInfo.setPercent(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Other modes keep the progress string as given.
            bookMarkInfo.setPercent(readProgressInfo.getCurBookName());
        }
        bookMarkInfo.setFilePath(readProgressInfo.getLastOid());
        bookMarkInfo.setUpdateFlag(0);

        return bookMarkInfo;
    }

    /**
     * 计算出阅读进度，无需返回百分号
     *
     * @param preChapterOrder 当前章节序号（从0开始）
     * @param chapterCount    章节总数
     * @return 进度，章节总数为0时返回0
     */
    public static float calcPercent(int preChapterOrder, int chapterCount) {
        // Returns a fraction, not a percent: order 4 of 10 chapters gives (4 + 1) / 10 = 0.5; zero
        // chapters gives 0 instead of dividing.
        return chapterCount == 0 ? 0 : (float) (preChapterOrder + 1) / chapterCount;
    }

    /**
     * 章节是否需要购买
     *
     * @param dataJson       阅读信息
     * @param calc_catalogId 章节id，为null时取当前章节id
     * @param calc_payMode   章节支付方式，为null时取当前支付方式
     */
    public static boolean needsPayment(PayChapterInfo dataJson, String calc_catalogId, String calc_payMode) {
        boolean result = false;
        // Only modes 1 and 8 can need payment; any other mode, a null info or an unknown chapter
        // returns false.
        if (dataJson != null && (dataJson.getMode() == 1
                || dataJson.getMode() == 8)) {
            BookCataLog chapter = BookCatalogDao.getInstance().getChapter(dataJson.getUid(), dataJson.getBookId(), dataJson.getSourceId(), calc_catalogId == null ? dataJson.getCurChapterId() : calc_catalogId);
            if (chapter != null) {
                // The query window starts one chapter before the target when its number is above
                // 1: chapter 5 gives startNum 4 and offset 3, chapter 1 keeps startNum 1 and
                // offset 2; offset + 4 is passed as the second query argument.
                int startNum = 1;
                int offset = 2;
                int chapterNum = chapter.getOId();
                if (chapterNum - startNum > 0) {
                    startNum = chapterNum - 1;
                    offset++;
                }

                List<BookCataLog> list = BookCatalogDao.getInstance().queryCatalogPage(dataJson.getUid(),
                        dataJson.getBookId(), dataJson.getSourceId(), startNum, offset + 4);
                // 在本章附近的目录中查找本章的购买状态
                int needBuy = 0;
                // Only the first offset rows are scanned for the target's number; if it is not
                // among them, needBuy stays 0.
                for (int i = 0; i < list.size(); i++) {
                    if (i >= offset) {
                        break;
                    }
                    BookCataLog log = list.get(i);
                    if (chapterNum == log.getOId()) {
                        needBuy = log.getPayState();
                        break;
                    }
                }
                // The result is isPaid() only when the pay mode, from the argument or the current
                // chapter, is neither "0" nor "3" and the chapter's pay state is not 1; otherwise
                // it stays false.
                if (!String.valueOf(0).equals(calc_payMode == null ? dataJson.getCurPayMode() : calc_payMode) &&
                        !String.valueOf(3).equals(calc_payMode == null ? dataJson.getCurPayMode() : calc_payMode)
                        && !String.valueOf(1).equals(String.valueOf(needBuy))) {
                    result = dataJson.isPaid();
                }
            }
        }

        return result;
    }

    /**
     * 根据已读位置找到所在行，并按页偏移对齐页索引。
     */
    public static void alignToChapterStart(PayChapterInfo readInfo) {
        // Nothing changes when the chapter has no lines or the read position is 0 or less.
        if (!readInfo.getCurChapter().hasLines() || readInfo.getCurVersion() <= 0) {
            return;
        }

        List<TextLine> lineList = readInfo.getCurLines();
        int startPoint = readInfo.getCurVersion();
        int size = lineList.size();
        for (int i = 0; i < size; i++) {
            TextLine textLine = lineList.get(i);
            if (textLine.getOffset() <= startPoint && textLine.getWordCount() >= startPoint) {
                readInfo.setPageIndex(i / readInfo.getPageOffset() * readInfo.getPageOffset());
                return;
            }
        }
    }
}
