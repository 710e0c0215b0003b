/*
 * Parses the hot comment XML with a SAX handler: every Bbs element becomes one BbsInfo appended to
 * the handler's list, and other elements are ignored. getHandler returns a new handler on each
 * call, so each parse starts from an empty list.
 */
package com.norveza.app;

import android.text.Html;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;
import com.norveza.beans.BbsInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 评论墙(最热点评): BbsInfos/Bbs@BookId,BookName,Copyright,UserId,UserName,BbsContent,BbsTime
 * 与MainHelper缓存的字段一致: bbsId存书籍ID，totalCount存书名，userTime为秒
 */
public class HotCmtApp extends AppBase<BbsInfo> {
	@Override
	public HandlerBase<BbsInfo> getHandler() {
		return new MyHandler();
	}

	static class MyHandler extends HandlerBase<BbsInfo> {

		private List<BbsInfo> list = new ArrayList<BbsInfo>();

		public List<BbsInfo> getParsedData() {
			return list;
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes attrs) throws SAXException {
			// Compares localName, which SAX fills only when the parser is namespace-aware.
			if (localName.equals("Bbs")) {
				BbsInfo info = new BbsInfo();
				info.setBbsId(getAttribute(attrs, "BookId"));
				info.setTotalCount(getAttribute(attrs, "BookName"));
				info.setCopyright(getAttribute(attrs, "Copyright"));
				info.setUserId(getAttribute(attrs, "UserId"));
				info.setUserName(getAttribute(attrs, "UserName"));
				info.setUserContent(getAttribute(attrs, "BbsContent"));
				// The raw text is kept, and a rendered copy is built once here so display needs no
				// further parsing.
				info.setHtmlContent(Html.fromHtml(info.getUserContent()));
				info.setUserTime(getAttribute(attrs, "BbsTime"));
				list.add(info);
			}
		}
	}
}
