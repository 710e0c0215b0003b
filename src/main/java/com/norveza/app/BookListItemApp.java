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

	/**
	 * SCBLItem (the list header) and SCBLItemChild (the books) go into one flat list in document
	 * order. Readers tell them apart by which fields are set, not by type.
	 */
	static class MyHandler extends HandlerBase<BookListItemInfo> {
		private BookListItemInfo info;
		private List<BookListItemInfo> list = new ArrayList<BookListItemInfo>();

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			if (localName.equals("SCBLItem")) {
				info = new BookListItemInfo();
				info.setBlDescirbe(isNull(attributes, "SCBLItemDescribe"));
				info.setBlTags(isNull(attributes, "SCBLItemTag"));
				info.setBlTagIds(isNull(attributes, "SCBLTagId"));
				info.setCol(isNull(attributes, "Collection"));
				info.setSCBLAuthor(isNull(attributes, "SCBLAuthor"));
				info.setSCBLAuthorId(isNull(attributes, "authorId"));
				// The header is added before its children, so it normally comes first in the
				// result.
				list.add(info);
			}
			if (localName.equals("SCBLItemChild")) {
				info = new BookListItemInfo();
				info.setId(isNull(attributes, "BookId"));
				info.setBookName(isNull(attributes, "BookName"));
				// The review prefix is always added, even when BookDescribe is missing, so this
				// field is never just the raw attribute.
				info.setBookDescirbe("书评："
						+ isNull(attributes, "BookDescribe"));
				info.setBookType(isNull(attributes, "BookType"));
				info.setGroom(isNull(attributes, "Groom"));
				info.setTypeName(isNull(attributes, "TypeName"));
				info.setArtist(isNull(attributes, "artist"));
				info.setImgurl(isNull(attributes, "imgurl"));
				info.setCopyright(isNull(attributes, "copyright"));
				list.add(info);
			}

		}

		@Override
		public List<BookListItemInfo> getParsedData() {
			return list;
		}
	}
}
