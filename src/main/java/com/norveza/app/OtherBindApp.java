/*
 * Reads the code, message and userid attributes of each Item element into an OtherBindInfo, with
 * userid stored as uid, and returns them in document order.
 */
package com.norveza.app;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;
import com.norveza.beans.OtherBindInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class OtherBindApp extends AppBase<OtherBindInfo> {

	@Override
	public HandlerBase<OtherBindInfo> getHandler() {
		return new MyHandler();
	}

	static class MyHandler extends HandlerBase<OtherBindInfo> {
		// 处理推荐绑定用户关联的数据

		private List<OtherBindInfo> list;

		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
			// Recreated at startDocument, so each document starts empty and getParsedData returns
			// null before any document is parsed.
			list = new ArrayList<OtherBindInfo>();
		}

		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attrs) throws SAXException {
			if (localName.equals("Item")) {
				// A new object per Item, so entries never share state.
				OtherBindInfo info = new OtherBindInfo();
				info.setCode(getAttribute(attrs, "code"));
				info.setMessage(getAttribute(attrs, "message"));
				info.setUid(getAttribute(attrs, "userid"));
				list.add(info);
			}
		}

		@Override
		public List<OtherBindInfo> getParsedData() {
			return list;
		}
	}
}
