/*
 * Reads an Item element's send_action, send_content and mobile attributes into one MessageInfo,
 * stored as code, message and mobile.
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
 * 消息收件箱
 */
public class MessageInboxApp extends AppBase<MessageInfo> {

	@Override
	public HandlerBase<MessageInfo> getHandler() {
		return new MyHandler();
	}

	static class MyHandler extends HandlerBase<MessageInfo> {

		private MessageInfo info = null;

		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attrs) throws SAXException {
			if (localName.equals("Item")) {
				// Each Item replaces the previous one, so only the last Item in the document is
				// returned.
				info = new MessageInfo();
				info.setCode(getAttribute(attrs, "send_action"));
				info.setMessage(getAttribute(attrs, "send_content"));
				info.setMobile(getAttribute(attrs, "mobile"));
			}
		}

		@Override
		public List<MessageInfo> getParsedData() {
			List<MessageInfo> list = null;
			// Returns null rather than an empty list when no Item was seen or its code or message
			// is null; a null mobile does not count.
			if (info != null && info.getCode() != null
					&& info.getMessage() != null) {
				list = new ArrayList<MessageInfo>();
				list.add(info);
			}
			return list;
		}
	}
}
