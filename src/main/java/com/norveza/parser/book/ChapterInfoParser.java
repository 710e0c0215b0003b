/*
 * SAX handler that creates a fresh ChapterInfo at each document start and fills it from the
 * "ChapterInfo" element's attributes: bookId, chapterId as current chapter id, code as chapter
 * type, update as chapter title, price as discount price, and msg. Other elements leave it
 * unchanged.
 */
package com.norveza.parser.book;

import com.norveza.book.data.ChapterInfo;
import com.norveza.parser.BaseSaxHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ChapterInfoParser extends BaseSaxHandler {

	private ChapterInfo chapterInfo;
	@Override
	public Object getResult() {
		return chapterInfo;
	}

	@Override
	public void startDocument() throws SAXException {
		this.chapterInfo = new ChapterInfo();
        super.startDocument();
	}

	@Override
	public void startElement(final String uri, final String localName,
            final String name, final Attributes attributes) throws SAXException { 
		if("ChapterInfo".equals(localName)){
			chapterInfo.setBookId(getAttribute(attributes, "bookId"));
			chapterInfo.setCurCid(getAttribute(attributes, "chapterId"));
			chapterInfo.setCurChapterType(getAttribute(attributes, "code"));
			chapterInfo.setChapterTitle(getAttribute(attributes, "update"));
			chapterInfo.setCurDiscountPrice(getAttribute(attributes, "price"));
			chapterInfo.setMsg(getAttribute(attributes, "msg"));
		}
		super.startElement(uri, localName, name, attributes);
	}
}
