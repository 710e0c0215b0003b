/*
 * Collects the message attribute of each item element, in document order, as a list of notice
 * strings.
 */
package com.norveza.app;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 通用
 */
public class NoticeApp extends AppBase<String> {

	@Override
	public HandlerBase<String> getHandler() {
		return new MyHandler();
	}

	static class MyHandler extends HandlerBase<String> {
		/**
		 * Filled only by startElement and never reset; each getHandler call makes a new handler
		 * and so a new list.
		 */
		private List<String> list = new ArrayList<String>();

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes attrs) throws SAXException {
			if (localName.equals("item")) {
				String notice = getAttribute(attrs, "message");
				list.add(notice);
			}
		}

		@Override
		public List<String> getParsedData() {
			return list;
		}
	}

}
