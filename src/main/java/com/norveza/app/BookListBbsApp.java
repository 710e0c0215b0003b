/*
 * Collects one BbsInfo per Bbs element of a post-list XML response, reading every value from
 * attributes. The total from the enclosing BbsInfos element is copied into each post.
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

public class BookListBbsApp extends AppBase<BbsInfo> {

	@Override
	public HandlerBase<BbsInfo> getHandler() {
		return new MyHandler();
	}
	
	static class MyHandler extends HandlerBase<BbsInfo>{
		
		private BbsInfo info;
		
		private List<BbsInfo> list = new ArrayList<BbsInfo>();

		private String totalCount;

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes attrs) throws SAXException {
			
			// The total is only set when BbsInfos is seen, so Bbs elements that come before it get
			// a null total.
			if(localName.equals("BbsInfos")){
				totalCount = getAttribute(attrs, "ItemCount_sum");
			}
			if(localName.equals("Bbs")){
				info=new BbsInfo();
				info.setBbsId(getAttribute(attrs, "BbsId"));
				info.setUserName(getAttribute(attrs, "BbsIdUserName"));
				info.setUserId(getAttribute(attrs, "BbsIdUserId"));
				// The content attribute goes through SearchTextView.transStr and is then turned
				// into styled text with Html.fromHtml before it is stored.
				info.setHtmlContent(Html.fromHtml(SearchTextView.transStr(getAttribute(attrs, "BbsContent"))));
				info.setUserTime(getAttribute(attrs, "BbsTime"));
				info.setTotalCount(totalCount);
				list.add(info);
			}
		} 
		
		@Override
		public List<BbsInfo> getParsedData() { 
			return list;
		}
		
	}

}
