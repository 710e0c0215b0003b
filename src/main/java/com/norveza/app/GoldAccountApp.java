/*
 * Collects the code and message attributes of every item element into MessageInfo objects, in
 * document order, for AppBase to hand out.
 */
package com.norveza.app;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;
import com.norveza.beans.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 金钱帐户
 */
public class GoldAccountApp extends AppBase<MessageInfo> {

	/**
	 * Returns a new handler on each call, so each parse starts with its own empty list.
	 */
	public HandlerBase<MessageInfo> getHandler() {
		return new MyHandler();
	}

	static class MyHandler extends HandlerBase<MessageInfo> {

		/**
		 * Filled only by startElement and never cleared, so reusing one handler for a second
		 * document would append to the first document's items.
		 */
		private List<MessageInfo> list = new ArrayList<MessageInfo>();

		@Override
		public List<MessageInfo> getParsedData() {
			return list;
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attrs) throws SAXException {
			super.startElement(uri, localName, qName, attrs);
			if ("item".equals(localName)) {
				MessageInfo messageinfo = new MessageInfo();
				messageinfo.setCode(getAttribute(attrs, "code"));
				messageinfo.setMessage(getAttribute(attrs, "message"));
				list.add(messageinfo);
			}
		}
	}

}
