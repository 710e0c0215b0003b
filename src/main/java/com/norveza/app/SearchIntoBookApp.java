/*
 * Parses a book search result with SAX into a list of SearchIntoBookInfo, one per Book element.
 * getHandler gives a fresh MyHandler on each call. The handler keeps the counts and page index
 * from the Books element and copies them onto every Book read after it. The Books element must
 * therefore come before its Book children, or those fields stay null on the items.
 */
package com.norveza.app;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;
import com.norveza.beans.SearchIntoBookInfo;
import com.norveza.tool.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SearchIntoBookApp extends AppBase<SearchIntoBookInfo>{
	
	public HandlerBase<SearchIntoBookInfo> getHandler(){
		return new MyHandler();
	}
	
	static class MyHandler extends HandlerBase<SearchIntoBookInfo>{
		/**
		 * Filled in document order. It is created once in the constructor and never reset, so
		 * parsing twice with one handler appends to the first run's items.
		 */
		private List<SearchIntoBookInfo> list;
		private SearchIntoBookInfo info;
		
		/**
		 * Page-level values from the last Books element seen. They are null until one appears, and
		 * every later Book shares them.
		 */
		private String booksNum;
		private String authorsNum;
		private String totalcount;
		private String pageIndex;
		
		MyHandler(){
			list=new ArrayList<SearchIntoBookInfo>();
		}
		
		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes attributes) throws SAXException {
			if(localName.equals("Books")){
				booksNum=getAttribute(attributes, "booksNum");
				authorsNum=getAttribute(attributes, "authorsNum");
				// The totalCount attribute is kept here and becomes each item's total count.
				totalcount=getAttribute(attributes, "totalCount");
				pageIndex=getAttribute(attributes, "pageIndex");
			}else if(localName.equals("Book")){
				info =new SearchIntoBookInfo();
				info.setBookId(getAttribute(attributes, "bookId"));
				info.setCopyright(getAttribute(attributes, "copyright"));
				info.setIsOpenSOcover(getAttribute(attributes, "so_app_cover_isopen"));
				info.setBookType(getAttribute(attributes, "type"));
				info.setBookName(getAttribute(attributes, "bookName"));
				info.setAuthorName(getAttribute(attributes, "authorName"));
				info.setSrc(getAttribute(attributes, "src"));
				info.setStatus(getAttribute(attributes, "status"));
				info.setBooksNum(booksNum);
				info.setAuthorsNum(authorsNum);
				info.setTotalCount(totalcount);
				info.setPageIndex(pageIndex);
				// jumpTarget is read straight from the attributes and passed through Utils.isNull,
				// rather than through getAttribute like the rest.
				info.setJumpTarget(Utils.isNull(attributes.getValue("jumpTarget")));//跳转
				info.setJumpUrl(getAttribute(attributes, "owUrl"));//跳转
				
				list.add(info);
			}
		}
				
		@Override
		public List<SearchIntoBookInfo> getParsedData() {
			return list;
		}
		
	}
	
}
