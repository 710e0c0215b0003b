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

				myZoneInfo.setMobile(isNull(attrs, "account"));
				myZoneInfo.setEmail(isNull(attrs, "email"));
				myZoneInfo.setUid(isNull(attrs, "uid"));
				myZoneInfo.setNickname(isNull(attrs, "nickname"));
				myZoneInfo.setGender(isNull(attrs, "gender"));
				myZoneInfo.setBirthday(isNull(attrs, "birthday"));
				myZoneInfo.setAddress(isNull(attrs, "address"));
				myZoneInfo.setAge(isNull(attrs, "age"));
				myZoneInfo.setPoint(isNull(attrs, "point"));
				myZoneInfo.setImageUrl(isNull(attrs, "imgurl"));
				myZoneInfo.setCheck(isNull(attrs, "check"));
				myZoneInfo.setActionState(isNull(attrs, "act_open"));
				myZoneInfo.setActionDown(isNull(attrs, "act_down"));
				myZoneInfo.setMylooks(isNull(attrs, "mylooks"));

			} else if (localName.equals("tp")) {
				// 1-新浪微博;2-腾讯微博;3-人人网
				if (isNull(attrs, "type").equals("1")) {
					myZoneInfo.setTposid_sina(isNull(attrs, "id"));
					myZoneInfo.setNickname_sina(isNull(attrs, "nickname")); // 新浪微博昵称
				} else if (isNull(attrs, "type").equals("2")) {
					myZoneInfo.setTposid_qq(isNull(attrs, "id"));
					myZoneInfo.setNickname_qq(isNull(attrs, "nickname")); // 腾讯微博昵称
				}
			}
		}

		@Override
		public void endDocument() throws SAXException {
			super.endDocument();
			list.add(myZoneInfo);
		}

		@Override
		public List<MyZoneInfo> getParsedData() {
			return list;
		}
	}
}
