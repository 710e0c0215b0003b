package com.norveza.app;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;
import com.norveza.beans.MainInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BooksFromKeyWrod2App extends AppBase<MainInfo> {

	@Override
	public HandlerBase<MainInfo> getHandler() {
		return new MyHandler();
	}

	static class MyHandler extends HandlerBase<MainInfo> {

		private List<MainInfo> list = new ArrayList<MainInfo>();

		private String pageCount;

		/**
		 * Left empty, so the list, which is created with the handler, keeps its items across
		 * documents parsed by the same instance.
		 */
		@Override
		public void startDocument() throws SAXException {
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			if (localName.equals("Books")) {
				pageCount = getAttribute(attributes, "PageCount");
			} else if (localName.equals("Book")) {
				MainInfo item = new MainInfo();

				item.setId(getAttribute(attributes, "bid"));
				item.setCopyright(getAttribute(attributes, "copyright"));
				item.setName(getAttribute(attributes, "title"));
				item.setDescription(getAttribute(attributes, "description"));
				item.setBookType(getAttribute(attributes, "booktype"));
				item.setImgUrl(getAttribute(attributes, "imgurl"));
				item.setAuthor(getAttribute(attributes, "artist"));
				// A Book element seen before any Books element gets a null page count.
				item.setPageCount(pageCount);
				list.add(item);
			}
		}

		@Override
		public List<MainInfo> getParsedData() {
			return list;
		}

	}
}
