/*
 * Turns each Lottery element into a map of its userid, session, nickname and gender attributes,
 * keyed by those same names, and returns the maps in document order.
 */
package com.norveza.app;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 登录页面应用
 */
public class MainLoadingApp extends AppBase<Map<String, String>> {

	@Override
	public HandlerBase<Map<String, String>> getHandler() {
		return new MyHandler();
	}

	static class MyHandler extends HandlerBase<Map<String, String>> {

		private List<Map<String, String>> list;

		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
			// The list exists only after startDocument, so getParsedData returns null if the
			// handler never saw a document, and a new document discards earlier maps.
			list = new ArrayList<Map<String, String>>();
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes attrs) throws SAXException {
			if (localName.equals("Lottery")) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userid", getAttribute(attrs, "userid"));
				map.put("session", getAttribute(attrs, "session"));
				map.put("nickname", getAttribute(attrs, "nickname"));
				map.put("gender", getAttribute(attrs, "gender"));
				list.add(map);
			}
		}

		@Override
		public List<Map<String, String>> getParsedData() {
			return list;
		}
	}
}
