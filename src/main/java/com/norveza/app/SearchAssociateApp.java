/*
 * Turns a search-associate reply into a list of SearchCacheInfo using SAX. The handler adds one
 * entry per item element, in document order, and stores the item's title attribute as the
 * associate word.
 */
package com.norveza.app;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;
import com.norveza.beans.SearchCacheInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 搜索联想词: item@title
 */
public class SearchAssociateApp extends AppBase<SearchCacheInfo> {

	@Override
	public HandlerBase<SearchCacheInfo> getHandler() {
		// Each call returns a new handler with its own empty list.
		return new MyHandler();
	}

	static class MyHandler extends HandlerBase<SearchCacheInfo> {

		private List<SearchCacheInfo> list = new ArrayList<SearchCacheInfo>();

		@Override
		public List<SearchCacheInfo> getParsedData() {
			return list;
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attrs) throws SAXException {
			if (localName.equals("item")) {
				SearchCacheInfo info = new SearchCacheInfo();
				info.setAssociate(getAttribute(attrs, "title"));
				list.add(info);
			}
		}
	}
}
