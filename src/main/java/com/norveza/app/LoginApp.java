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
				info.setStatus(isNull(attrs, "status"));
				info.setMessage(isNull(attrs, "message"));
				info.setUid(isNull(attrs, "userid"));
				info.setNickname(isNull(attrs, "nickname"));
				info.setMobile(isNull(attrs, "mobile"));
				info.setEmail(isNull(attrs, "email"));
				info.setSession(isNull(attrs, "session"));
				info.setLastimei(isNull(attrs, "lastimei"));
				list.add(info);
			} else if (localName.equals("tp")) {
				String type = isNull(attrs, "type");
				if (type.equals("1")) {
					info.setTposid_sina(isNull(attrs, "id"));
					info.setNickname_sina(isNull(attrs, "nickname"));
				} else if (type.equals("2")) {
					info.setTposid_qq(isNull(attrs, "id"));
					info.setNickname_qq(isNull(attrs, "nickname"));
				} else if (type.equals("3")) {
					info.setTposid_renren(isNull(attrs, "id"));
					info.setNickname_renren(isNull(attrs, "nickname"));
				}
				list.add(info);
			} else if (localName.equals("account")) {
				info = new LoginInfo();
				info.setStatus(isNull(attrs, "status"));
				info.setMessage(isNull(attrs, "info"));
				list.add(info);
			}
		}

		@Override
		public List<LoginInfo> getParsedData() {
			return list;
		}
	}
}
