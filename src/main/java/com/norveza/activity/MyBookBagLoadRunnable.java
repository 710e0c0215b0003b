/*
 * Builds the book bag list from the bag database. Each downloaded bag row is grouped by bookId
 * into one MyBook through a HashMap, and its chapters are parsed with a shared ChapterInfoParser3.
 * The grouped books become the activity's bookList, and message 2 is sent even when nothing was
 * found.
 */
package com.norveza.activity;

import com.norveza.bookbag.BookBagDao;
import com.norveza.bookbag.BookBagInfo;
import com.norveza.common.util.Logger;
import com.norveza.book.data.PayChapterInfo;
import com.norveza.parser.book.ChapterInfoParser3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

final class MyBookBagLoadRunnable implements Runnable {
    final MyBookBagActivity activity;

    MyBookBagLoadRunnable(MyBookBagActivity myBookBagActivity) {
        this.activity = myBookBagActivity;
    }

    @Override
    public final void run() {
        // Clearing first means that a database with no bags leaves bookList null rather than
        // keeping the old contents.
        this.activity.bookList = null;
        long currentTimeMillis = System.currentTimeMillis();
        BookBagDao.getInstance();
        List downloadedBooks = BookBagDao.getDownloadedBooks();
        if (downloadedBooks != null && downloadedBooks.size() > 0) {
            MyBook myBook;
            // The first two timestamps bracket the database read, and the third marks the end of
            // merging; both spans are logged.
            long currentTimeMillis2 = System.currentTimeMillis();
            Map hashMap = new HashMap();
            ChapterInfoParser3 chapterInfoParser3 = new ChapterInfoParser3();
            int i = 0;
            Iterator it = downloadedBooks.iterator();
            // Merge all bag entries of one book into a single MyBook
            while (true) {
                int i2 = i;
                if (!it.hasNext()) {
                    break;
                }
                List parseChapters;
                int i3;
                BookBagInfo bookBagInfo = (BookBagInfo) it.next();
                // Bags of the same book share one map entry: the first bag creates the MyBook, and
                // later ones add to it.
                MyBook myBook2 = (MyBook) hashMap.get(bookBagInfo.getBookId());
                if (myBook2 == null) {
                    myBook2 = new MyBook(this.activity);
                    myBook2.bookId = bookBagInfo.getBookId();
                    myBook2.bookName = bookBagInfo.getBookName();
                    myBook2.author = bookBagInfo.getAuthor();
                    myBook2.bagUrl = bookBagInfo.getImgUrl();
                    myBook2.fileName = bookBagInfo.getFileName();
                    // A packageId that is not numeric makes parseInt throw, which ends the run
                    // before message 2 is sent.
                    myBook2.packageId = Integer.parseInt(bookBagInfo.getPackageId());
                    parseChapters = MyBookBagActivity.parseChapters(bookBagInfo, chapterInfoParser3);
                    // A first bag without parsed chapters still creates the book with numBag and
                    // numChapter at 0. It keeps that bag's file and package but leaves chapterId
                    // and chapterName null.
                    if (parseChapters != null && parseChapters.size() > 0) {
                        myBook2.chapterId = ((PayChapterInfo) parseChapters.get(0)).getChapterId();
                        myBook2.chapterName = ((PayChapterInfo) parseChapters.get(0)).getChapterName();
                        myBook2.numBag++;
                        myBook2.numChapter += parseChapters.size();
                    }
                    hashMap.put(myBook2.bookId, myBook2);
                    myBook = myBook2;
                    i3 = i2;
                } else {
                    parseChapters = MyBookBagActivity.parseChapters(bookBagInfo, chapterInfoParser3);
                    // A later bag without chapters is skipped and changes none of the stored
                    // fields.
                    if (parseChapters == null || parseChapters.size() <= 0) {
                        myBook = myBook2;
                        i3 = i2;
                    } else {
                        // Each later bag with chapters overwrites the chapter, file and package
                        // fields, so they come from the last such bag. For example, bags with 3
                        // and 5 chapters give numBag 2 and numChapter 8. chapterId is then the
                        // first chapter of the second bag.
                        myBook2.numBag++;
                        myBook2.numChapter += parseChapters.size();
                        myBook2.fileName = bookBagInfo.getFileName();
                        myBook2.chapterId = ((PayChapterInfo) parseChapters.get(0)).getChapterId();
                        myBook2.chapterName = ((PayChapterInfo) parseChapters.get(0)).getChapterName();
                        myBook2.packageId = Integer.parseInt(bookBagInfo.getPackageId());
                        i3 = i2;
                        myBook = myBook2;
                    }
                }
                // The counter only numbers the log lines.
                int i4 = i3 + 1;
                Logger.info("MyBookBagActivity", i3 + "_" + myBook.toString());
                i = i4;
            }
            long currentTimeMillis3 = System.currentTimeMillis();
            // HashMap iteration order is unspecified, so the list order need not follow the
            // database order.
            if (hashMap.size() > 0) {
                Set<Entry> entrySet = hashMap.entrySet();
                this.activity.bookList = new ArrayList();
                for (Entry value : entrySet) {
                    this.activity.bookList.add((MyBook) value.getValue());
                }
            }
            Logger.info("MyBookBagActivity", " 读库=" + (currentTimeMillis2 - currentTimeMillis) + " 解析读数据=time1=" + (currentTimeMillis3 - currentTimeMillis));
        }
        this.activity.handler.sendEmptyMessage(2);
    }
}
