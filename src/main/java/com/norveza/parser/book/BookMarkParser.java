/*
 * Builds a SyncBookMarkListInfo from a bookmark-sync reply. Body creates the result and Result
 * supplies the cursor and sync time. BookMarks creates a list that is attached to the result at
 * once, and each BookMark element becomes one SyncBookMarkInfo appended to that list. The elements
 * must arrive in that nesting order, because each branch uses the object made by the one before
 * it.
 */
package com.norveza.parser.book;

import com.norveza.book.data.SyncBookMarkInfo;
import com.norveza.book.data.SyncBookMarkListInfo;
import com.norveza.parser.BaseSaxHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * 同步书签解析器
 */
public final class BookMarkParser extends BaseSaxHandler{
	private SyncBookMarkListInfo body;
	private List<SyncBookMarkInfo> bookMarks;

	@Override
	public final Object getResult() {
		return body;
	}

	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if("Body".equals(localName)){
			body = new SyncBookMarkListInfo();
		}else if("Result".equals(localName)){
			// The "code" attribute is stored as the cursor and "message" as the sync time.
			body.setCursor(getAttribute(attributes, "code"));
			body.setSyncTime(getAttribute(attributes, "message"));
		}else if("BookMarks".equals(localName)){
			// The list is attached before it is filled, so bookmarks added later appear in the
			// result.
			bookMarks = new ArrayList<SyncBookMarkInfo>();
			body.setBookMarks(bookMarks);
		}else if("BookMark".equals(localName)){
			SyncBookMarkInfo bookMark = new SyncBookMarkInfo();
			bookMark.setPlatform(getAttribute(attributes, "source"));
			bookMark.setBookId(getAttribute(attributes, "bookId"));
			bookMark.setSourceId(getAttribute(attributes, "sourceId"));
			bookMark.setChapterId(getAttribute(attributes, "chapterId"));
			bookMark.setBookName(getAttribute(attributes, "bookName"));
			bookMark.setChapterName(getAttribute(attributes, "chapterName"));
			bookMark.setAuthor(getAttribute(attributes, "author"));
			bookMark.setImgUrl(getAttribute(attributes, "imgUrl"));
			bookMark.setNumChapter(getAttribute(attributes, "numchapter"));
			bookMark.setParam1(getAttribute(attributes, "param1"));
			bookMark.setParam2(getAttribute(attributes, "param2"));
			bookMark.setPercent(getAttribute(attributes, "percent"));
	        // Only the exact string "1" counts as open. "0", any other value or a missing
	        // attribute gives false.
	        bookMark.setSqCoverIsOpen("1".equals(getAttribute(attributes, "cr_cover_isopen")));
			bookMark.setUpdateTime(getAttribute(attributes, "updateTime"));
			bookMarks.add(bookMark);
		}
	}
}
