/*
 * Parses a book forum thread list. The BbsInfos element sets the post total and the isopen and
 * hide flags shared by all posts. Each Bbs element then becomes a BbsInfo carrying those shared
 * values. Post content is passed through SearchTextView.transStr and then Html.fromHtml, so the
 * bean holds styled text rather than the raw attribute.
 */
package com.norveza.app;

import android.text.Html;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;
import com.norveza.beans.BbsInfo;
import com.norveza.view.SearchTextView;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/*
 * 作品论坛
 */
public class BookBbsApp extends AppBase<BbsInfo> {
	@Override
	public HandlerBase<BbsInfo> getHandler() {
		return new MyHandler();
	}

	static class MyHandler extends HandlerBase<BbsInfo> {

		private List<BbsInfo> list = new ArrayList<BbsInfo>();
		private BbsInfo info;
		private String totalCount;
		private String isOpen;
		private String isHide;
		public List<BbsInfo> getParsedData() {
			return list;
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes attrs) throws SAXException {
				if(localName.equals("BbsInfos")){
					// attrs.getValue returns null when the attribute is absent, so these shared
					// fields may be null on every post.
					totalCount=  attrs.getValue("BbsSum");
					isOpen = attrs.getValue("isopen");
					isHide = attrs.getValue("hide");
				}
				// This is not an else-if, but the two names differ, so at most one branch runs for
				// any element.
				if(localName.equals("Bbs")){
					info = new BbsInfo();
					info.setBbsId(getAttribute(attrs, "BbsId"));//当前作者的帖子ID
					info.setUserName(getAttribute(attrs, "UserName"));//当前作者的帖子用户名 
					info.setUserId(getAttribute(attrs, "UserId"));
					info.setHtmlContent(Html.fromHtml(SearchTextView.transStr(getAttribute(attrs, "BbsContent"))));//当前作者的帖子内容  
					info.setUserTime(getAttribute(attrs, "BbsTime"));//当前作者的帖子回复时间    
					info.setTotalCount(totalCount);
					info.setIsOpen(isOpen);
					info.setIsHide(isHide);
					list.add(info);
				}
		}
		
	}
}
