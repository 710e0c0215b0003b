/*
 * Parses a collection response into BookCollectionInfo beans, one per Item element, carrying the
 * code, message, collection and ColId attributes.
 */
package com.norveza.app;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;
import com.norveza.beans.BookCollectionInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BookCollectionApp extends AppBase<BookCollectionInfo> {
	@Override
	public HandlerBase<BookCollectionInfo> getHandler() {
		return new MyHandler();
	}

	static class MyHandler extends HandlerBase<BookCollectionInfo> {
		/**
		 * Holds only the latest bean; each bean is already in the list before the next Item
		 * replaces it.
		 */
		private BookCollectionInfo info;
		/**
		 * Created with the handler and never reset, so a handler reused for another document keeps
		 * its earlier results.
		 */
		private List<BookCollectionInfo> list = new ArrayList<BookCollectionInfo>();

		public List<BookCollectionInfo> getParsedData() {
			return list;
		}

		public void startElement(String namespaceURI, String localName,
				String qName, Attributes attrs) throws SAXException {
			if (localName.equals("Item")) {
				info = new BookCollectionInfo();
				info.setCode(getAttribute(attrs, "code"));
				info.setMessage(getAttribute(attrs, "message"));
				info.setCollection(getAttribute(attrs, "collection"));
				info.setColid(getAttribute(attrs, "ColId"));
				list.add(info);
			}
		}
	}
}
