/*
 * Parses a bookshelf update response into BookMarkInfo entries, one per Book element. Each entry
 * copies the book id, chapter count, update time, name, hide flag and the cover and online-read
 * open flags from the element's attributes. All values are kept as strings, and getParsedData
 * returns the entries in document order.
 */
package com.norveza.app;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;
import com.norveza.beans.BookMarkInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BookUpdateApp extends AppBase<BookMarkInfo> {

	@Override
	public HandlerBase<BookMarkInfo> getHandler() {
		return new BookUpdateHandler();
	}

	static class BookUpdateHandler extends HandlerBase<BookMarkInfo> {

		/** 书架列表 */
		private List<BookMarkInfo> list;

		/** 节点内容 */
		private BookMarkInfo info;

		/**
		 * The list is built per handler and never reset, so each document needs a new handler,
		 * which getHandler provides.
		 */
		public BookUpdateHandler() {
			list = new ArrayList<BookMarkInfo>();
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			if (localName.equals("Book")) {
				info = new BookMarkInfo();
				info.setBookId(getAttribute(attributes, "bid"));
				info.setNumchapter(getAttribute(attributes, "num"));
				// The update time is stored in the create-time field and the book name in the mark
				// title field.
				info.setCreateTime(getAttribute(attributes, "updatetime"));
				info.setMarkTitle(getAttribute(attributes, "bookname"));
				info.setIsHide(getAttribute(attributes, "hide"));
				info.setIsOpenCover(getAttribute(attributes, "sr_cover_isopen"));
				info.setIsOpenRead(getAttribute(attributes, "sr_read_isopen"));
				list.add(info);
			}
		}

		@Override
		public List<BookMarkInfo> getParsedData() {
			return list;
		}
	}
}
