/*
 * Reads a bag's chapter index XML into one PayChapterInfo per Chapter element. Callers set path
 * and bookPath before each parse, because every entry copies them: the bag path goes into lastOid
 * and the book id into bookId. startDocument replaces the list, so getChapters holds only the most
 * recently parsed document.
 */
package com.norveza.parser.book;

import com.norveza.book.data.PayChapterInfo;
import com.norveza.parser.BaseSaxHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * sqb包目录解析
 */

public final class ChapterInfoParser3 extends BaseSaxHandler {
    /**
     * 存放sqb包地址
     */
    private String path;
    private List<PayChapterInfo> chapters;
    private String bookPath;
    
    @Override
    public final Object getResult() {
    	return chapters;
    }
    
    public final void setPath(final String path) {
        this.path = path;
    }
    
    public final List<PayChapterInfo> getChapters() {
        return chapters;
    }
    
    /**
     * 书的id
     */
    public final void setBookPath(final String bookPath) {
        this.bookPath = bookPath;
    }

    @Override
    public final void startDocument() throws SAXException {
    	super.startDocument();
		chapters = new ArrayList<PayChapterInfo>();
    }
    
    @Override
    public final void startElement(final String uri, final String localName, final String qName,
						    		final Attributes attributes) {
    	if(localName.equals("Chapter")) {
    		final String name = getAttribute(attributes, "name");
    		try {
    			// The name must split on dots into exactly two parts with a numeric first part.
    			// For example, "12.xml" gives id "12" and is kept whole as curTitle, the zip entry
    			// name. Other names are skipped, and a missing name ends in the catch.
    			final String[] names = name.split("\\.");
    			if(names == null||names.length != 2) {return;}
    			final String num = names[0];
    			Integer.parseInt(num);
    			final PayChapterInfo item = new PayChapterInfo();
    			// 章节名
    			item.setCurChapterName(getAttribute(attributes, "title"));
    			item.setCurTitle(name);
    			// 章节id
    			item.setCurChapterId(num);
    			item.setLastOid(path);
    			item.setBookId(bookPath);
    			chapters.add(item);
    		} catch(final Exception e) {
    			e.printStackTrace();
    		}
    	}
    }
}
