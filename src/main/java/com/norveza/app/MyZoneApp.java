/*
 * Builds a single MyZoneInfo for a profile reply. startDocument creates the object, UserInfo and
 * tp elements fill its fields as they arrive, and endDocument adds it to the list. getParsedData
 * therefore returns an empty list before the document ends and a one-element list after it.
 */
package com.norveza.app;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;
import com.norveza.beans.MyZoneInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 我的空间
 */
public class MyZoneApp extends AppBase<MyZoneInfo> {

	@Override
	public HandlerBase<MyZoneInfo> getHandler() {
		return new MyHandler();
	}

	static class MyHandler extends HandlerBase<MyZoneInfo> {

		private List<MyZoneInfo> list;
		private MyZoneInfo myZoneInfo;

		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
			list = new ArrayList<MyZoneInfo>();
			myZoneInfo = new MyZoneInfo();
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes attrs) throws SAXException {
			if (localName.equals("UserInfo")) {

				// The account attribute is stored as mobile, and later act_open and act_down
				// become actionState and actionDown.
				myZoneInfo.setMobile(getAttribute(attrs, "account"));
				myZoneInfo.setEmail(getAttribute(attrs, "email"));
				myZoneInfo.setUid(getAttribute(attrs, "uid"));
				myZoneInfo.setNickname(getAttribute(attrs, "nickname"));
				myZoneInfo.setGender(getAttribute(attrs, "gender"));
				myZoneInfo.setBirthday(getAttribute(attrs, "birthday"));
				myZoneInfo.setAddress(getAttribute(attrs, "address"));
				myZoneInfo.setAge(getAttribute(attrs, "age"));
				myZoneInfo.setPoint(getAttribute(attrs, "point"));
				myZoneInfo.setImageUrl(getAttribute(attrs, "imgurl"));
				myZoneInfo.setCheck(getAttribute(attrs, "check"));
				myZoneInfo.setActionState(getAttribute(attrs, "act_open"));
				myZoneInfo.setActionDown(getAttribute(attrs, "act_down"));
				myZoneInfo.setMylooks(getAttribute(attrs, "mylooks"));

			} else if (localName.equals("tp")) {
				// 1-新浪微博;2-腾讯微博;3-人人网
				if (getAttribute(attrs, "type").equals("1")) {
					// Type 1 fills the sina fields and type 2 the qq fields; any other value
					// changes nothing.
					myZoneInfo.setTposid_sina(getAttribute(attrs, "id"));
					myZoneInfo.setNickname_sina(getAttribute(attrs, "nickname")); // 新浪微博昵称
				} else if (getAttribute(attrs, "type").equals("2")) {
					myZoneInfo.setTposid_qq(getAttribute(attrs, "id"));
					myZoneInfo.setNickname_qq(getAttribute(attrs, "nickname")); // 腾讯微博昵称
				}
			}
		}

		@Override
		public void endDocument() throws SAXException {
			super.endDocument();
			// Adding at the end rather than at UserInfo means tp elements after UserInfo still
			// reach the returned object; a document without UserInfo still yields one object.
			list.add(myZoneInfo);
		}

		@Override
		public List<MyZoneInfo> getParsedData() {
			return list;
		}
	}
}
