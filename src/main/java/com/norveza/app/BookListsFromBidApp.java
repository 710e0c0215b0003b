/*
 * Parses a list of book lists. Each SCBLItem element becomes a BookListInfo stamped with the total
 * count read from the enclosing SCBL element. startDocument resets both the list and the count, so
 * every document starts from an empty state. getParsedData returns null instead of the list when
 * the count is still null at the end, for example when no SCBL element was seen.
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
 * 书单列表页面
 * 
 */
public class BookListsFromBidApp extends AppBase<BookListInfo> {

	@Override
	public HandlerBase<BookListInfo> getHandler() {
		return new MyHandler();
	}

	static class MyHandler extends HandlerBase<BookListInfo> {

		private List<BookListInfo> list;

		private String totalCount;

		@Override
		public void startDocument() throws SAXException {
			list = new ArrayList<BookListInfo>();
			totalCount = null;
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			if (localName.equals("SCBL")) {
				// The count is copied only into items parsed after this element; an SCBLItem that
				// comes before SCBL gets a null total.
				totalCount = getAttribute(attributes, "BookListCount");
			} else if (localName.equals("SCBLItem")) {
				BookListInfo info = new BookListInfo();
				info.setId(getAttribute(attributes, "SCBLItmeId"));
				info.setBookName(getAttribute(attributes, "SCBLItemName"));
				info.setItemCount(getAttribute(attributes, "SCBLItemCount"));
				info.setBookMapDescribe(getAttribute(attributes, "SCBLItemDescribe"));
				info.setTotalCount(totalCount);
				list.add(info);
			}
		}

		@Override
		public List<BookListInfo> getParsedData() {
			// 没有 SCBL 节点时视为无效数据
			if (totalCount == null) {
				list = null;
			}
			return list;
		}

	}
}
