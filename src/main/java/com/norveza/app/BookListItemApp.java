/*
 * Parses a book-list XML stream into one flat list of BookListItemInfo entries, using a SAX
 * handler that getHandler creates anew on each call. An SCBLItem element yields a header entry
 * with the list's description, tags, tag ids, collection and author. Each SCBLItemChild element
 * yields a book entry. Both kinds go into the same list in document order, so a header comes
 * before the books that follow it, and callers read the result through getParsedData after
 * parsing.
 */
package com.norveza.app;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;
import com.norveza.beans.BookListItemInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 书单页面
 * 
 */
public class BookListItemApp extends AppBase<BookListItemInfo> {

	@Override
	public HandlerBase<BookListItemInfo> getHandler() {
		return new MyHandler();
	}

	static class MyHandler extends HandlerBase<BookListItemInfo> {
		private BookListItemInfo info;
		/**
		 * The list is created with the handler and never cleared, so parsing a second document
		 * with the same instance would append to the first result.
		 */
		private List<BookListItemInfo> list = new ArrayList<BookListItemInfo>();

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			if (localName.equals("SCBLItem")) {
				// Header and book entries share one type and differ only in which setters were
				// filled: headers carry no BookId, and books carry no tags.
				info = new BookListItemInfo();
				info.setBlDescirbe(getAttribute(attributes, "SCBLItemDescribe"));
				info.setBlTags(getAttribute(attributes, "SCBLItemTag"));
				info.setBlTagIds(getAttribute(attributes, "SCBLTagId"));
				info.setCol(getAttribute(attributes, "Collection"));
				info.setSCBLAuthor(getAttribute(attributes, "SCBLAuthor"));
				info.setSCBLAuthorId(getAttribute(attributes, "authorId"));
				list.add(info);
			}
			if (localName.equals("SCBLItemChild")) {
				info = new BookListItemInfo();
				info.setId(getAttribute(attributes, "BookId"));
				info.setBookName(getAttribute(attributes, "BookName"));
				// The description is prefixed with a fixed review label, so a BookDescribe of
				// "abc" is stored as that label followed by "abc".
				info.setBookDescirbe("书评："
						+ getAttribute(attributes, "BookDescribe"));
				info.setBookType(getAttribute(attributes, "BookType"));
				info.setGroom(getAttribute(attributes, "Groom"));
				info.setTypeName(getAttribute(attributes, "TypeName"));
				info.setArtist(getAttribute(attributes, "artist"));
				info.setImgurl(getAttribute(attributes, "imgurl"));
				info.setCopyright(getAttribute(attributes, "copyright"));
				list.add(info);
			}

		}

		@Override
		public List<BookListItemInfo> getParsedData() {
			return list;
		}
	}
}
