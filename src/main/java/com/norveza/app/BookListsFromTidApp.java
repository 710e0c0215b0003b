/*
 * Parses a list of book lists. Each SCBLItem element becomes a BookListInfo carrying its id, name,
 * item count and description, plus the BookListCount value last read from an SCBL element.
 * getParsedData always returns the list, which is empty when no items appeared.
 */
package com.norveza.app;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;
import com.norveza.beans.BookListInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 解析书单列表数据
 * 
 */
public class BookListsFromTidApp extends AppBase<BookListInfo> {

	@Override
	public HandlerBase<BookListInfo> getHandler() {
		return new MyHandler();
	}

	static class MyHandler extends HandlerBase<BookListInfo> {

		/**
		 * Created once per handler, and startDocument does not reset it, so parsing a second
		 * document with the same instance adds to the earlier items; getHandler returns a fresh
		 * handler each time.
		 */
		private List<BookListInfo> list = new ArrayList<BookListInfo>();

		private BookListInfo info;

		private String totalCount;

		@Override
		public void startDocument() throws SAXException {

		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			if (localName.equals("SCBL")) {
				totalCount = getAttribute(attributes, "BookListCount");
			}
			if (localName.equals("SCBLItem")) {
				info = new BookListInfo();
				info.setId(getAttribute(attributes, "SCBLItmeId"));
				info.setBookName(getAttribute(attributes, "SCBLItemName"));
				info.setItemCount(getAttribute(attributes, "SCBLItemCount"));
				info.setBookMapDescribe(getAttribute(attributes, "SCBLItemDescribe"));
				// totalCount starts as null, so an SCBLItem that comes before SCBL gets a null
				// total.
				info.setTotalCount(totalCount);
				list.add(info);
			}

		}

		@Override
		public List<BookListInfo> getParsedData() {
			return list;
		}

	}
}
