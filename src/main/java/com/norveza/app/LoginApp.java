/*
 * Parses a login reply into LoginInfo objects. An items element gives a full account record, an
 * account element gives only status and message, and a tp element adds a third-party binding to
 * whichever record was created last, so tp must follow one of the other two. The list is rebuilt
 * in startDocument, so each document starts empty.
 */
package com.norveza.app;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;
import com.norveza.beans.LoginInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 登录
 */
public class LoginApp extends AppBase<LoginInfo> {

	@Override
	public HandlerBase<LoginInfo> getHandler() {
		return new MyHandler();
	}

	static class MyHandler extends HandlerBase<LoginInfo> {

		private List<LoginInfo> list;
		/**
		 * Most recent record from items or account; tp elements write into it.
		 */
		private LoginInfo info;

		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
			list = new ArrayList<LoginInfo>();
		}

		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attrs) throws SAXException {

			if (localName.equals("items")) {
				info = new LoginInfo();
				info.setStatus(getAttribute(attrs, "status"));
				info.setMessage(getAttribute(attrs, "message"));
				// The userid attribute is stored as uid.
				info.setUid(getAttribute(attrs, "userid"));
				info.setNickname(getAttribute(attrs, "nickname"));
				info.setMobile(getAttribute(attrs, "mobile"));
				info.setEmail(getAttribute(attrs, "email"));
				info.setSession(getAttribute(attrs, "session"));
				info.setLastimei(getAttribute(attrs, "lastimei"));
				list.add(info);
			} else if (localName.equals("tp")) {
				String type = getAttribute(attrs, "type");
				// Type 1 maps to the sina fields, 2 to qq and 3 to renren; any other value leaves
				// the record unchanged.
				if (type.equals("1")) {
					info.setTposid_sina(getAttribute(attrs, "id"));
					info.setNickname_sina(getAttribute(attrs, "nickname"));
				} else if (type.equals("2")) {
					info.setTposid_qq(getAttribute(attrs, "id"));
					info.setNickname_qq(getAttribute(attrs, "nickname"));
				} else if (type.equals("3")) {
					info.setTposid_renren(getAttribute(attrs, "id"));
					info.setNickname_renren(getAttribute(attrs, "nickname"));
				}
				list.add(info);
			} else if (localName.equals("account")) {
				info = new LoginInfo();
				info.setStatus(getAttribute(attrs, "status"));
				// Here the message text comes from the info attribute, not from message as in
				// items.
				info.setMessage(getAttribute(attrs, "info"));
				list.add(info);
			}
		}

		@Override
		public List<LoginInfo> getParsedData() {
			return list;
		}
	}
}
