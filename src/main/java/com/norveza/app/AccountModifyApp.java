/*
 * Parses an account-modification response with a SAX handler. getHandler builds a new MyHandler on
 * every call. That handler's startElement logs each element and collects the message attribute of
 * every item element into the list returned by getParsedData.
 */
package com.norveza.app;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;
import com.sq.sdk.log.Log4an;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 账户修改
 */
public class AccountModifyApp extends AppBase<String> {
	@Override
	public HandlerBase<String> getHandler() {
		return new MyHandler();
	}

	private static final String TAG = "---lxs.debug.AccountModifyApp---";

	static class MyHandler extends HandlerBase<String> {

		/**
		 * The list is created with the handler, not in startDocument, so a handler reused for a
		 * second document keeps the first document's messages.
		 */
		private List<String> list = new ArrayList<String>();

		public List<String> getParsedData() {
			return list;
		}

		@Override
		public void startElement(String namespaceURI, String localName, String qName, Attributes attrs)
				throws SAXException {
			Log4an.e(TAG, "localName:" + localName);
			if (localName.equals("serverinfo")) {
				Log4an.d(TAG, "serverinfo:state[" + getAttribute(attrs, "state") + "]+message(" + attrs.getValue("message") + ")");
			} else if (localName.equals("item")) {
				Log4an.e(TAG, "state:" + attrs.getValue("state"));
				String message = getAttribute(attrs, "message");
				Log4an.e(TAG, "message:" + attrs.getValue("message"));
				// Only item elements add to the list; a serverinfo element is logged and nothing
				// more.
				list.add(message);
			}

		}

	}
}
