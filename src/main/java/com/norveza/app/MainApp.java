/*
 * Flattens a home-page reply into one list of MainInfo entries that mixes book lists and books.
 * Container elements set shared state (type, pageCount) that the child entries copy, so each entry
 * takes its values from the nearest preceding container.
 */
package com.norveza.app;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;
import com.norveza.beans.MainInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 首页
 */
public class MainApp extends AppBase<MainInfo> {

	@Override
	public HandlerBase<MainInfo> getHandler() {
		return new MyHandler();
	}

	static class MyHandler extends HandlerBase<MainInfo> {

		private MainInfo info;
		private List<MainInfo> list = new ArrayList<MainInfo>();

		/**
		 * Set by BookLists to a fixed label or by Books from its type attribute; null until either
		 * appears.
		 */
		private String type;
		private String pageCount;

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes attrs) throws SAXException {

			// 书单处理
			if (localName.equals("BookLists")) {
				type = "推荐书单";
			} else if (localName.equals("BookList")) {
				info = new MainInfo();
				// BookList entries get no pageCount, since setPageCount is never called for them.
				info.setType(type);
				info.setId(getAttribute(attrs, "blid"));
				info.setName(getAttribute(attrs, "bltitle"));
				info.setImgUrl(getAttribute(attrs, "imgurl"));
				info.setCopyright(getAttribute(attrs, "copyright"));
				list.add(info);
			}

			// 排行等图书处理
			else if (localName.equals("Books")) {
				type = getAttribute(attrs, "type");
				pageCount = getAttribute(attrs, "pageCount");
			} else if (localName.equals("Book")) {
				info = new MainInfo();
				info.setId(getAttribute(attrs, "bid"));
				info.setName(getAttribute(attrs, "title"));
				info.setDescription(getAttribute(attrs, "description"));
				info.setBookType(getAttribute(attrs, "booktype"));
				info.setType(type);
				// Copies the value of the last Books element, e.g. pageCount="5" on Books gives
				// every following Book "5" until the next Books.
				info.setPageCount(pageCount);
				info.setImgUrl(getAttribute(attrs, "imgurl"));
				info.setAuthor(getAttribute(attrs, "artist"));
				list.add(info);
			}
		}

		@Override
		public List<MainInfo> getParsedData() {
			return list;
		}
	}

}
