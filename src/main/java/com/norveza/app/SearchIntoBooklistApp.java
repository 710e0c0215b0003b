/*
 * Parses a book-list search result with SAX into SearchIntoBooklistInfo items, one per Book
 * element. The TotalCount and TotalPage attributes of the BookInfos element are held in the
 * handler and stamped onto each later Book. They stay null on the items if BookInfos does not come
 * first.
 */
package com.norveza.app;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;
import com.norveza.beans.SearchIntoBooklistInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SearchIntoBooklistApp extends AppBase<SearchIntoBooklistInfo>{

	public HandlerBase<SearchIntoBooklistInfo> getHandler() {
		return new SearchAuthorHandler();
	}
	
	static class SearchAuthorHandler extends HandlerBase<SearchIntoBooklistInfo>{

		/**
		 * Created with the handler and never cleared. startDocument is empty, so a second parse
		 * with the same handler adds to the earlier items.
		 */
		private List<SearchIntoBooklistInfo> list=new ArrayList<SearchIntoBooklistInfo>();
		private SearchIntoBooklistInfo info;
		private String totalcount;
		private String totalPage;
		
		@Override
		public void startDocument() throws SAXException {
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes attributes) throws SAXException {
			if(localName.equals("BookInfos")){
				totalcount=getAttribute(attributes, "TotalCount");
				totalPage=getAttribute(attributes, "TotalPage");
			}else if(localName.equals("Book")){
				info=new SearchIntoBooklistInfo();
				// Attribute names are matched exactly as written here, case included.
				info.setBooklistId(getAttribute(attributes, "SCBLItmeId"));
				info.setBooklistName(getAttribute(attributes, "SCBLItemName"));
				info.setDescription(getAttribute(attributes, "SCBLItemDescribe"));
				info.setBookCount(getAttribute(attributes, "SCBLItemCount"));
				info.setTotalCount(totalcount);
				info.setTotalPage(totalPage);
				list.add(info);
			}
		}

		@Override
		public List<SearchIntoBooklistInfo> getParsedData() {
			return list;
		}
		
	}
}
