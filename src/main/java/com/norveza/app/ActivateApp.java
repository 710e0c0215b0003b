/*
 * Parses an activation response. Each Lottery element adds two strings to the list, its act_code
 * and then its mobile attribute, so the entries come in pairs: act_code at even indexes and mobile
 * at odd ones.
 */
package com.norveza.app;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ActivateApp extends AppBase<String> {
	@Override
	public HandlerBase<String> getHandler() {
		return new MyHandler();
	}

	static class MyHandler extends HandlerBase<String> {
		private List<String> list;

		public List<String> getParsedData() {
			return list;
		}

		public void startDocument() throws SAXException {
			super.startDocument();
			// The list is created here, so getParsedData returns null before parsing starts and a
			// fresh list for each document.
			this.list = new ArrayList<String>();
		}

		public void startElement(String uri, String localName, String name,
				Attributes attr) throws SAXException {
			if (localName.equals("Lottery")) {
				list.add(getAttribute(attr, "act_code"));
				list.add(getAttribute(attr, "mobile"));
			}
		}

	}
}
