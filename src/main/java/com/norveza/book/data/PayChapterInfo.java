/*
 * Keeps the reader's three-chapter window (previous, current, next) plus book-wide state such as
 * ids, encoding, read mode, page position and purchase flags. Moving between chapters shifts the
 * window one slot and puts a fresh empty ChapterContent at the vacated end; the provider then
 * fills the current slot and the renderer splits it into lines. Each ChapterContent holds a
 * reference back to this object and reads encoding and mode from it when splitting, so both must
 * be set before any line loading. Progress and pay checks read the current slot's lines together
 * with pageIndex and pageOffset.
 */
package com.norveza.book.data;

import com.norveza.application.NorvezaApplication;
import com.norveza.parser.ResultProvider;
import com.norveza.bookcontent.PageRenderer;
import com.norveza.common.util.ReadProgressUtils;
import com.norveza.database.dao.BookCatalogDao;
import com.norveza.database.dao.BookInfoDao;
import com.norveza.database.model.BookCataLog;
import com.norveza.database.model.BookInfo;

import java.io.Serializable;
import java.util.List;

public final class PayChapterInfo implements Serializable {
    
    /**
     * Fixed slot indexes into chapters: 0 previous, 1 current, 2 next; every Pre, Cur and Next
     * accessor goes through them.
     */
    private final int PRE_CHAPTER = 0;
    private final int CUR_CHAPTER = 1;
    private final int NEXT_CHAPTER = 2;
    
    /**
     * The slots are never null in this class: the constructor fills all three and each move
     * replaces the emptied slot with a new ChapterContent.
     */
    private ChapterContent[] chapters = new ChapterContent[3];
    
    /**
     * pageIndex plus pageOffset gives the line index that getProgress and needPayNext test;
     * updateCurVersion reads pageIndex alone.
     */
    private int pageIndex;
    private int pageOffset;
    
    private String bookId;
    private String uid;
    private String sourceId;
    private String encoding;
    private String discountPrice;
    private String lastOid;
    private int totalWords;
    private String lastUpdateTime;
    private String bookUrl;
    
    /**
     * Read mode; it picks the progress formula, is rewritten by fixModeByChapterType, and is
     * passed to the renderer on every line split.
     */
    private int mode;
    private String pageTitle;
    private boolean needBuy;
    /**
     * Set directly or derived by applyCataLog from the book's auto-buy state.
     */
    private boolean paid;
    /**
     * Only read by getProgress for the max oid; it stays null until setBookInfo.
     */
    private BookInfo bookInfo;
    
    /**
     * Each ChapterContent gets this object so its loadLines can read the current encoding and
     * mode.
     */
    public PayChapterInfo() {
        chapters[PRE_CHAPTER] = new ChapterContent(this);
        chapters[CUR_CHAPTER] = new ChapterContent(this);
        chapters[NEXT_CHAPTER] = new ChapterContent(this);
    }
    
    public static void init() {
    }
    
    public String getPreChapterId() {
        return chapters[PRE_CHAPTER].getChapterId();
    }
    
    public String getNextChapterId() {
        return chapters[NEXT_CHAPTER].getChapterId();
    }
    
    public String getCurPayMode() {
        return chapters[CUR_CHAPTER].getPayMode();
    }
    
    public String getPrePayMode() {
        return chapters[PRE_CHAPTER].getPayMode();
    }
    
    public String getNextPayMode() {
        return chapters[NEXT_CHAPTER].getPayMode();
    }
    
    public String getCurChapterPrice() {
        return chapters[CUR_CHAPTER].getChapterPrice();
    }
    
    public String getCurChapterName() {
        return chapters[CUR_CHAPTER].getChapterName();
    }
    
    public String getCurChapterType() {
        return chapters[CUR_CHAPTER].getChapterType();
    }
    
    public List<TextLine> getCurLines() {
        return chapters[CUR_CHAPTER].getLines();
    }
    
    /**
     * Shifts the window back: the old current becomes next, the old previous becomes current, and
     * the old next is dropped. The new previous slot starts empty with chapter id "0".
     */
    public void moveToPreChapter() {
        chapters[NEXT_CHAPTER] = chapters[CUR_CHAPTER];
        chapters[CUR_CHAPTER] = chapters[PRE_CHAPTER];
        chapters[PRE_CHAPTER] = new ChapterContent(this);
    }
    
    /**
     * Mirror of moveToPreChapter; the old previous chapter and its lines are dropped.
     */
    public void moveToNextChapter() {
        chapters[PRE_CHAPTER] = chapters[CUR_CHAPTER];
        chapters[CUR_CHAPTER] = chapters[NEXT_CHAPTER];
        chapters[NEXT_CHAPTER] = new ChapterContent(this);
    }
    
    /**
     * 按阅读模式计算当前阅读进度
     */
    public float getProgress() {
        float progress = 0;
        // Modes 3 and 5: the word count stored on the line at pageIndex + pageOffset divided by
        // totalWords, e.g. 500 of 2000 gives 0.25; once the index reaches the end of the lines,
        // the chapter's own word count is used instead.
        if (mode == 3 || mode == 5) {
            progress =
                    (pageIndex + pageOffset < getCurLines().size()) ? (getCurLines().get(pageIndex + pageOffset).getWordCount() / (float) totalWords)
                            : ((float) getCurWordCount() / (float) totalWords);
        } else if (mode == 6) {
            // Mode 6 parses the current chapter id as an integer, so a non-numeric id throws
            // NumberFormatException here.
            progress = ReadProgressUtils.calcPercent(Integer.valueOf(getCurChapterId()), this.totalWords);
        } else if (mode == 1 || mode == 8 || mode == 2) {
            // Modes 1, 2 and 8: catalog position over the book's highest oid, e.g. oid 30 of 120
            // gives 0.25; with no book info, a max oid of 0 or no catalog row, progress stays 0.
            BookCataLog chapterInfo = BookCatalogDao.getInstance().getChapter(uid, bookId, sourceId, getCurChapterId());
            progress = (bookInfo != null && bookInfo.getBookMaxOid() > 0 && chapterInfo != null) ? ((float) chapterInfo.getOId() / (float) bookInfo
                    .getBookMaxOid()) : progress;
        } else {
            // Any other mode: lines passed over lines total, e.g. 3 of 12 gives 0.25; null or
            // empty lines give 0.
            progress = (getCurLines() != null && getCurLines().size() > 0) ? ((float) (pageIndex + pageOffset) / (float) (getCurLines().size())) : 0;
        }
        return progress;
    }
    
    /**
     * Stores the offset of the line at pageIndex as the current chapter's version; if lines are
     * missing or pageIndex is past their end, the version becomes 0.
     */
    public void updateCurVersion() {
        ChapterContent content = chapters[CUR_CHAPTER];
        int curVersion = 0;
        if (chapters[CUR_CHAPTER].getLines() != null && chapters[CUR_CHAPTER].getLines().size() > this.pageIndex) {
            TextLine line = chapters[CUR_CHAPTER].getLines().get(this.pageIndex);
            if (line != null) {
                curVersion = line.getOffset();
            }
        }
        
        content.setVersion(curVersion);
    }
    
    /**
     * Returns 0 when the current chapter id is null or not a plain integer; the default id "0"
     * also gives 0.
     */
    public int getCurChapterIntId() {
        int chapterId = 0;
        try {
            chapterId = Integer.parseInt(getCurChapterId());
        } catch (Exception e) {
        }
        return chapterId;
    }
    
    /**
     * Only modes 1 and 8 are touched: chapter type "1" selects mode 1, types "-4" and "10" select
     * mode 8, and any other type leaves the mode as it was.
     */
    public void fixModeByChapterType() {
        if (mode == 1 || mode == 8) {
            if ("1".equals(getCurChapterType())) {
                mode = 1;
            } else if ("-4".equals(getCurChapterType())) {
                mode = 8;
            } else if ("10".equals(getCurChapterType())) {
                mode = 8;
            }
        }
    }
    
    public String getPageTitle() {
        return pageTitle;
    }
    
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
    
    /**
     * Splits all three slots; this throws a RuntimeException when the encoding is unsupported,
     * since ChapterContent.loadLines rethrows it.
     */
    public void loadAllLines(PageRenderer renderer) {
        if (chapters[PRE_CHAPTER] != null) {
            chapters[PRE_CHAPTER].loadLines(renderer);
        }
        if (chapters[CUR_CHAPTER] != null) {
            chapters[CUR_CHAPTER].loadLines(renderer);
        }
        if (chapters[NEXT_CHAPTER] != null) {
            chapters[NEXT_CHAPTER].loadLines(renderer);
        }
    }
    
    /**
     * 用目录信息更新当前章节，并按书的自动购买状态设置是否已付费
     */
    public void applyCataLog(BookCataLog cataLog) {
        setCurChapterName(cataLog.getChapterName());
        setCurChapterId(cataLog.getChapterId());
        setCurPayMode(String.valueOf(cataLog.getPayMode()));
        setCurChapterPrice(cataLog.getChapterPrice());
        // The book record is looked up by bookId and uid; when none exists the chapter counts as
        // unpaid.
        BookInfo info = BookInfoDao.getInstance().queryBookInfo(null, bookId, uid);
        if (info == null) {
            this.paid = false;
        } else {
            // The three tests together are true for every auto-buy state except 1, e.g. 0, 2 or 5
            // give paid and 1 gives unpaid.
            this.paid = info.getBookAutoBuyState() == 0 || 2 == info.getBookAutoBuyState() || (1 != info.getBookAutoBuyState());
        }
    }
    
    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }
    
    /**
     * Shift back, let the provider fill the new current slot, settle the mode from its chapter
     * type, then split. fixModeByChapterType must run before loadCurLines because the split reads
     * the mode. Only pageIndex is reset to 0; pageOffset keeps its value.
     */
    public void loadPreChapter(ResultProvider provider, PageRenderer renderer) {
        moveToPreChapter();
        provider.fetch(NorvezaApplication.getContext(), this, false);
        fixModeByChapterType();
        loadCurLines(renderer);
        setPageIndex(0);
    }
    
    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }
    
    public void setNeedBuy(boolean needBuy) {
        this.needBuy = needBuy;
    }
    
    /**
     * Cur setters write into whichever ChapterContent occupies the current slot now, so values set
     * before a move travel with that chapter into its new slot.
     */
    public void setCurContent(byte[] bytes) {
        chapters[CUR_CHAPTER].setContent(bytes);
    }
    
    /**
     * True when the reader is at or past the last line (or in mode 8 regardless of position) and
     * the provider does not allow the current word count, e.g. 12 lines with pageIndex 10 and
     * pageOffset 2 gives 12 >= 12. Lines not yet split count as not at the end.
     */
    public boolean needPayNext(ResultProvider provider) {
        return (mode == 8 || (chapters[CUR_CHAPTER].getLines() != null && (pageIndex + pageOffset) >= chapters[CUR_CHAPTER].getLines()
                .size())) && !provider.isAllowed(chapters[CUR_CHAPTER].getWordCount());
        
    }
    
    /**
     * True on page index 0 or 1 when the provider reports position length minus one of the current
     * chapter as not available, e.g. length 4096 checks 4095.
     */
    public boolean needPayPrev(ResultProvider provider) {
        return (pageIndex <= 1 && !provider.isAvailable(chapters[CUR_CHAPTER].getLength() - 1));
    }
    
    public ChapterContent getCurChapter() {
        return chapters[CUR_CHAPTER];
    }
    
    public void setPageOffset(int pageOffset) {
        this.pageOffset = pageOffset;
    }
    
    /**
     * Same sequence as loadPreChapter, moving forward.
     */
    public void loadNextChapter(ResultProvider provider, PageRenderer renderer) {
        moveToNextChapter();
        provider.fetch(NorvezaApplication.getContext(), this, false);
        fixModeByChapterType();
        loadCurLines(renderer);
        setPageIndex(0);
    }
    
    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
    
    public void setPaid(boolean paid) {
        this.paid = paid;
    }
    
    public ChapterContent getPreChapter() {
        return chapters[PRE_CHAPTER];
    }
    
    public void setMode(int mode) {
        this.mode = mode;
    }
    
    public void setCurTitle(String curTitle) {
        this.chapters[CUR_CHAPTER].setTitle(curTitle);
    }
    
    public ChapterContent getNextChapter() {
        return chapters[NEXT_CHAPTER];
    }
    
    public void setCurLength(int curLength) {
        this.chapters[CUR_CHAPTER].setLength(curLength);
    }
    
    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }
    
    public int getPageIndex() {
        return pageIndex;
    }
    
    public void setCurWordCount(int curWordCount) {
        this.chapters[CUR_CHAPTER].setWordCount(curWordCount);
    }
    
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }
    
    public int getPageOffset() {
        return pageOffset;
    }
    
    public void setTotalWords(int totalWords) {
        this.totalWords = totalWords;
    }
    
    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
    
    public void setCurVersion(int curVersion) {
        this.chapters[CUR_CHAPTER].setVersion(curVersion);
    }
    
    public void setUid(String uid) {
        this.uid = uid;
    }
    
    public boolean isNeedBuy() {
        return needBuy;
    }
    
    public String getSourceId() {
        return sourceId;
    }
    
    public void setCurChapterType(String curChapterType) {
        this.chapters[CUR_CHAPTER].setChapterType(curChapterType);
    }
    
    /**
     * Adds the offset without bounds checks; a negative offset moves back, and the result may pass
     * either end of the lines.
     */
    public void advancePageIndex(int offset) {
        this.pageIndex += offset;
    }
    
    public void setLastOid(String lastOid) {
        this.lastOid = lastOid;
    }
    
    public boolean isPaid() {
        return paid;
    }
    
    public String getCurTitle() {
        return this.chapters[CUR_CHAPTER].getTitle();
    }
    
    public void setBookUrl(String bookUrl) {
        this.bookUrl = bookUrl;
    }
    
    public String getDiscountPrice() {
        return discountPrice;
    }
    
    public void setCurBookName(String curBookName) {
        this.chapters[CUR_CHAPTER].setBookName(curBookName);
    }
    
    public int getMode() {
        return mode;
    }
    
    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
    
    public String getEncoding() {
        return encoding;
    }
    
    public void setCurChapterUrl(String curChapterUrl) {
        this.chapters[CUR_CHAPTER].setChapterUrl(curChapterUrl);
    }
    
    public int getCurLength() {
        return this.chapters[CUR_CHAPTER].getLength();
    }
    
    public void setCurChapterId(String curChapterId) {
        this.chapters[CUR_CHAPTER].setChapterId(curChapterId);
    }
    
    public int getCurWordCount() {
        return this.chapters[CUR_CHAPTER].getWordCount();
    }
    
    public void setPreChapterId(String preChapterId) {
        this.chapters[PRE_CHAPTER].setChapterId(preChapterId);
    }
    
    public String getBookId() {
        return bookId;
    }
    
    public void setNextChapterId(String nextChapterId) {
        this.chapters[NEXT_CHAPTER].setChapterId(nextChapterId);
    }
    
    public String getUid() {
        return uid;
    }
    
    public void setCurPayMode(String curPayMode) {
        this.chapters[CUR_CHAPTER].setPayMode(curPayMode);
    }
    
    public void setPrePayMode(String prePayMode) {
        this.chapters[PRE_CHAPTER].setPayMode(prePayMode);
    }
    
    public byte[] getCurContent() {
        return this.chapters[CUR_CHAPTER].getContent();
    }
    
    public String getLastOid() {
        return lastOid;
    }
    
    public void setNextPayMode(String nextPayMode) {
        this.chapters[NEXT_CHAPTER].setPayMode(nextPayMode);
    }
    
    public int getTotalWords() {
        return totalWords;
    }
    
    public void setCurChapterPrice(String curChapterPrice) {
        this.chapters[CUR_CHAPTER].setChapterPrice(curChapterPrice);
    }
    
    public String getBookUrl() {
        return bookUrl;
    }
    
    public void setPreChapterPrice(String preChapterPrice) {
        this.chapters[PRE_CHAPTER].setChapterPrice(preChapterPrice);
    }
    
    public String getCurBookName() {
        return this.chapters[CUR_CHAPTER].getBookName();
    }
    
    public void setNextChapterPrice(String nextChapterPrice) {
        this.chapters[NEXT_CHAPTER].setChapterPrice(nextChapterPrice);
    }
    
    public int getCurVersion() {
        return this.chapters[CUR_CHAPTER].getVersion();
    }
    
    public void setCurChapterName(String curChapterName) {
        this.chapters[CUR_CHAPTER].setChapterName(curChapterName);
    }
    
    public String getLastUpdateTime() {
        return lastUpdateTime;
    }
    
    public void setPreChapterName(String preChapterName) {
        this.chapters[PRE_CHAPTER].setChapterName(preChapterName);
    }
    
    public String getCurChapterUrl() {
        return this.chapters[CUR_CHAPTER].getChapterUrl();
    }
    
    public void setNextChapterName(String nextChapterName) {
        this.chapters[NEXT_CHAPTER].setChapterName(nextChapterName);
    }
    
    public String getCurChapterId() {
        return this.chapters[CUR_CHAPTER].getChapterId();
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("PayChapterInfo [PRE_CHAPTER=").append(PRE_CHAPTER).append(", CUR_CHAPTER=").append(CUR_CHAPTER).append(", NEXT_CHAPTER=")
                .append(NEXT_CHAPTER).append(", bookId=").append(bookId).append(", uid=").append(uid).append(", encoding=").append(encoding)
                .append(", discountPrice=, wordCounts=, curChapterType=").append(this.chapters[CUR_CHAPTER].getChapterType());
        // Prints the current content's byte length, or the word null when no content is set.
        builder.append(", curChapterBytes.length=").append(this.chapters[CUR_CHAPTER].getContent() == null ? "null" : this.chapters[CUR_CHAPTER].getContent().length)
                .append("]");
        return builder.toString();
    }
    
    /**
     * Splits only the current slot, with the encoding and mode this object holds at the time of
     * the call.
     */
    public void loadCurLines(PageRenderer renderer) {
        if (chapters[CUR_CHAPTER] != null) {
            chapters[CUR_CHAPTER].loadLines(renderer);
        }
    }
    
}
