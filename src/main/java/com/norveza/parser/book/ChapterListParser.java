/*
 * Builds a CatalogData for one book from chapter-list XML. The constructor takes the book, source
 * and user ids, and startDocument creates the result with an empty chapter list. startElement
 * reads book-level values from the ChapterList element and creates one BookCataLog per Chapter
 * element from its attributes. Chapters whose state is 1 get consecutive order numbers from a
 * counter, and the result's maximum is raised once that counter passes maxOid. The counter starts
 * at 1 in the constructor and is not reset in startDocument, so a reused instance continues
 * numbering from its last parse; getCatalog returns the same result as getResult, typed.
 */
package com.norveza.parser.book;

import com.norveza.book.data.CatalogData;
import com.norveza.parser.BaseSaxHandler;
import com.norveza.database.model.BookCataLog;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 目录数据的解析handler
 */
public final class ChapterListParser extends BaseSaxHandler {

    /** 解析结果 */
    private CatalogData result;
    private List<BookCataLog> chapterList;

    private String bookId;
    private String sourceId;
    private String userId;

    /**
     * The next order number to hand out, starting at 1.
     */
    private int oid;
    /**
     * The largest order number reported through maxOid; 0 unless that attribute parses.
     */
    private int oidMax;

    /**
     * ChapterListParser 的构造函数
     */
    public ChapterListParser(String bookId, String sourceId, String userId) {
        this.bookId = bookId;
        // A null source id becomes an empty string, so the result and every chapter carry a
        // non-null value.
        this.sourceId = sourceId != null ? sourceId : "";
        this.userId = userId;
        oid = 1;
        oidMax = 0;
    }

    @Override
    public Object getResult() {
        return result;
    }

    /**
     * 书章节数据的获取
     * @return  章节数据对象
     */
    public CatalogData getCatalog() {
        return result;
    }

    /**
     * xml文件最后的解析处理 
     */
    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    /**
     * 书章节xml文件开始处的处理
     */
    @Override
    public void startDocument() throws SAXException {
        result = new CatalogData();
        result.setBookId(this.bookId);
        result.setSourceId(sourceId);

        // Handles both a CatalogData that already owns a list and one that does not. chapterList
        // is the list the result exposes, so chapters added later appear in the result.
        chapterList = result.getInfos();
        if (chapterList == null) {
            chapterList = new ArrayList<BookCataLog>();
            result.setInfos(chapterList);
        } else {
            chapterList.clear();
        }
        super.startDocument();
    }

    /**
     * 处理最外层的tag及各章节的tag
     */
    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        if ("ChapterList".equals(localName)) {
            result.setBookName(getAttribute(attributes, "bookName"));
            result.setAuthor(getAttribute(attributes, "author"));
            result.setCoverUrl(getAttribute(attributes, "imgUrl"));

            String price = getAttribute(attributes, "payMode");
            try {
                if (price != null) {
                    int pageCount = Integer.valueOf(price);
                    result.setPageCount(pageCount);
                } else {
                    result.setPageCount(0);
                }
            } catch (Exception e) {
                result.setPageCount(0);
            }

            result.setHide(getAttribute(attributes, "hide"));
            
            // The cover and read flags default to 1 when they are missing or not numeric.
            price = getAttribute(attributes, "cr_cover_isopen");
            try {
                if (price != null) {
                    int isOpen = Integer.valueOf(price);
                    result.setCoverIsopen(isOpen);
                } else {
                    result.setCoverIsopen(1);
                }
            } catch (Exception e) {
                result.setCoverIsopen(1);
            }
            
            price = getAttribute(attributes, "cr_read_isopen");
            try {
                if (price != null) {
                    int isOpen = Integer.valueOf(price);
                    result.setReadIsopen(isOpen);
                } else {
                    result.setReadIsopen(1);
                }
            } catch (Exception e) {
                result.setReadIsopen(1);
            }
            // If maxOid is missing or not numeric, oidMax keeps its previous value and the
            // result's maximum is left for the chapter loop to set.
            price = getAttribute(attributes, "maxOid");
            try {
                if (price != null) {
                    oidMax = Integer.valueOf(price);
                    result.setOidMax(oidMax);
                }
            } catch (Exception e) {
            }
            
            result.setWordCount(getAttribute(attributes, "wordCount"));
            // Records the local parse time, not a value taken from the XML.
            result.setChapterUpdateTime(System.currentTimeMillis());
        } else if ("Chapter".equals(localName)) { // 处理Chapter

            BookCataLog chapterData = new BookCataLog();

            // 加入各种数据
            chapterData.setBookId(bookId);
            chapterData.setSourceId(sourceId);
            chapterData.setUserId(userId);

            // The chapter is added before its attributes are set. The list holds this same object,
            // so the later setters still show in the result.
            chapterList.add(chapterData);

            chapterData.setChapterId(getAttribute(attributes, "chapterId"));
            chapterData.setChapterName(getAttribute(attributes, "chapterName"));
            chapterData.setVolumeId(getAttribute(attributes, "vid"));
            
            // 章节状态
            String chapterState = getAttribute(attributes, "isChapter");
            // A numeric attribute that fails to parse prints a stack trace and leaves that field
            // at its default instead of stopping the parse.
            if (chapterState != null) {
                try {
                    chapterData.setChapterState(Integer.valueOf(chapterState));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 付费时需要的数据
            String payMode = getAttribute(attributes, "payMode");
            if (payMode != null) {
                try {
                    chapterData.setPayMode(Integer.valueOf(payMode));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            chapterData.setChapterPrice(getAttribute(attributes, "price"));
            String payState = getAttribute(attributes, "paid");
            if (payState != null) {
                try {
                    chapterData.setPayState(Integer.valueOf(payState));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String wordsNum = getAttribute(attributes, "wordCount");
            if (wordsNum != null) {
                try {
                    chapterData.setChapterWordCount(Long.valueOf(wordsNum));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            chapterData.setChapterContentUrl(getAttribute(attributes, "contentURL"));
            // 状态为1的章节按顺序分配序号，并更新最大序号
            if (chapterData.getChapterState() == 1) {
                chapterData.setOId(oid++);
                if (oid - 1 > oidMax) {
                    result.setOidMax(oid - 1);
                }
            }
        }

        super.startElement(uri, localName, qName, attributes);
    }

   
}
