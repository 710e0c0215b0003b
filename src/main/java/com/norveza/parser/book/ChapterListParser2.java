/*
 * Builds a book's chapter catalog from a SAX stream. startDocument prepares a fresh CatalogData
 * with an empty chapter list. BookInfos fills the book-level fields and the declared total. Each
 * Book element becomes a BookCataLog stamped with the bookId, sourceId and userId given to the
 * constructor. Chapters get running order numbers, and the catalog maximum is raised whenever more
 * chapters arrive than the declared total; getResult and getCatalog return the same object.
 */
package com.norveza.parser.book;

import com.norveza.book.data.CatalogData;
import com.norveza.database.model.BookCataLog;
import com.norveza.parser.BaseSaxHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 章节目录解析器
 */
public final class ChapterListParser2 extends BaseSaxHandler{

    private String bookId;
    private String sourceId;
    private List<BookCataLog> chapters;
    private CatalogData catalog;
    private String userId;
    /**
     * Next order number to hand out. It is set only in the constructor, so a second parse on the
     * same instance continues counting from where the first stopped.
     */
    private int chapterIndex;
    /**
     * Declared chapter count from TotalCount. It stays 0 when that attribute is missing or not a
     * number.
     */
    private int totalCount;

    public ChapterListParser2(String bookId, String sourceId, String userId) {
        this.bookId = bookId;
        this.sourceId = sourceId;
        this.userId = userId;
        this.chapterIndex = 1;
        this.totalCount = 0;
    }

    @Override
    public final Object getResult() {
		return catalog;
	}

    /**
     * @return 返回解析器的解析结果CatalogData对象。
     */
    public final CatalogData getCatalog() {
		return catalog;
	}

	@Override
	public final void endDocument() throws SAXException {
		super.endDocument();
	}

    @Override
    public final void startDocument() throws SAXException {
    	catalog = new CatalogData();
    	chapters = catalog.getInfos();
    	// Empties whatever list the new CatalogData already holds, or else creates one and
    	// installs it. Either way, chapters is a list linked to the catalog.
    	if(chapters == null) {
    		chapters = new ArrayList<BookCataLog>();
    		catalog.setInfos(chapters);
    	}else {
    		chapters.clear();
    	}
    	
        super.startDocument();
    }

    @Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
        if ("BookInfos".equals(localName)) {
            // Records the local time the catalog was parsed, not a value from the reply.
            catalog.setChapterUpdateTime(System.currentTimeMillis());
            catalog.setBookId(getAttribute(attributes, "BookId"));
            catalog.setIsopen(getAttribute(attributes, "isopen"));
            catalog.setHide(getAttribute(attributes, "hide"));
            catalog.setSourceId(getAttribute(attributes, "src"));
            catalog.setBookName(getAttribute(attributes, "BookName"));
            catalog.setCoverUrl(getAttribute(attributes, "imageUrl"));
            String attrValue = getAttribute(attributes, "TotalCount");
            if (attrValue != null) {
                // A malformed TotalCount is ignored, leaving the previous totalCount and oidMax
                // unchanged.
                try{
                    totalCount = Integer.parseInt(attrValue);
                    catalog.setOidMax(totalCount);
                }
                catch (Exception ex) {

                }
            }
            catalog.setAuthor(getAttribute(attributes, "Author"));
            catalog.setWordCount(getAttribute(attributes, "wordCount"));
            catalog.setCoverIsopen(1);
            catalog.setReadIsopen(1);
        }
        else if ("Book".equals(localName)) {
            BookCataLog chapter = new BookCataLog();
            chapter.setBookId(bookId);
            chapter.setSourceId(sourceId);
            chapter.setUserId(userId);
            chapters.add(chapter);
            chapter.setChapterId(getAttribute(attributes, "ChapterId"));
            chapter.setChapterName(getAttribute(attributes, "BookChapter"));
            chapter.setChapterContentUrl(getAttribute(attributes,
                    "osscontentURL"));
            // 默认都是不收费的
            chapter.setChapterState(1);
            chapter.setPayState(1);
            chapter
                    .setPayMode(0);
            chapter.setChapterPrice("0");
            chapter.setChapterSourceUrl(getAttribute(attributes, "source_link"));
            // chapterState was just set to 1, so every chapter is numbered here. With TotalCount 3
            // and five Book elements, the chapters get numbers 1 to 5, and oidMax becomes 4 and
            // then 5 once the count passes 3.
            if (chapter.getChapterState() == 1) {
                chapter.setOId(chapterIndex++);
                if ((chapterIndex - 1) > totalCount) {
                    catalog.setOidMax((chapterIndex - 1));
                }
            }
        }
		super.startElement(uri, localName, qName, attributes);
	}
}
