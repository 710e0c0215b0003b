/*
 * Parses a feedback history into FeedBackInfo entries, one per Fankui element. Each entry copies
 * the contact, content and reply content, along with the insert time and reply time.
 */
package com.norveza.app;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;
import com.norveza.beans.FeedBackInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class FeedBackApp extends AppBase<FeedBackInfo> {
	@Override
	public HandlerBase<FeedBackInfo> getHandler() {
		return new MyHandler();
	}

	static class MyHandler extends HandlerBase<FeedBackInfo> {

		/** 反馈列表 */
		private List<FeedBackInfo> list;

		/** 节点内容 */
		private FeedBackInfo info;

		public MyHandler() {
			list = new ArrayList<FeedBackInfo>();
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) {

			if (localName.equals("Fankui")) {

				info = new FeedBackInfo();
				info.setFankuicontact(getAttribute(attributes, "FankuiContact"));
				// 秒转毫秒
				info.setFankuiinserttime(getAttribute(attributes, "FankuiInserttime")
						+ "000");
				info.setFankuicontent(getAttribute(attributes, "FankuiContent"));
				// Both times get three zeros appended as text rather than multiplied, so "123"
				// becomes "123000"; the reply time is handled the same way as the insert time.
				info.setFankuireplytime(getAttribute(attributes, "FankuiReplytime")
						+ "000");
				info.setFankuireply_content(getAttribute(attributes,
						"FankuiReply_content"));
				list.add(info);
			}
		}

		@Override
		public List<FeedBackInfo> getParsedData() {
			return list;
		}
	}
}
