/*
 * Parses a tag search result with SAX into SearchIntoBookInfo items, one per Book element, in the
 * same way as the book search handler. Values from the Books element are kept in the handler and
 * copied onto every following Book. Here the total count comes from the tagNum attribute, and each
 * item also gets its des text. Only the jump target is set, not a jump URL.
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

public class SearchIntoTagApp extends AppBase<SearchIntoBookInfo>{

	public HandlerBase<SearchIntoBookInfo> getHandler() {
		return new MyHandler();
	}

	static class MyHandler extends HandlerBase<SearchIntoBookInfo>{
		/**
		 * Created once in the constructor and never reset, so parsing twice with one handler keeps
		 * the first run's items.
		 */
		private List<SearchIntoBookInfo> list;
		private SearchIntoBookInfo info;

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
				// tagNum, not totalCount, fills the total count copied onto each Book.
				totalcount=getAttribute(attributes, "tagNum");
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
				info.setDes(getAttribute(attributes, "des"));
				info.setBooksNum(booksNum);
				info.setAuthorsNum(authorsNum);
				info.setTotalCount(totalcount);
				info.setPageIndex(pageIndex);
				info.setJumpTarget(Utils.isNull(attributes.getValue("jumpTarget")));//跳转
				list.add(info);
			}
		}
				
		@Override
		public List<SearchIntoBookInfo> getParsedData() {
			return list;
		}
		
	}
}
