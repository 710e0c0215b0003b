/*
 * Parses an author search page into SearchIntoAuthorInfo entries. The Authors element's paging
 * counts are held in handler fields and copied into every following Author entry, so each entry
 * carries both its own data and the page totals.
 */
package com.norveza.app;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;
import com.norveza.beans.SearchIntoAuthorInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SearchIntoAuthorApp extends AppBase<SearchIntoAuthorInfo> {

	@Override
	public HandlerBase<SearchIntoAuthorInfo> getHandler() {
		return new SearchAuthorHandler();
	}

	static class SearchAuthorHandler extends HandlerBase<SearchIntoAuthorInfo> {

		/**
		 * Created with the handler, not in startDocument, which does nothing; each getHandler call
		 * gives a new handler and so a new list.
		 */
		private List<SearchIntoAuthorInfo> list = new ArrayList<SearchIntoAuthorInfo>();

		private String booksNum;
		private String authorsNum;
		private String totalCount;
		/**
		 * All four stay null until Authors is read, and Author entries before it get null counts.
		 */
		private String pageIndex;

		private SearchIntoAuthorInfo info;

		@Override
		public void startDocument() throws SAXException {
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes attrs) throws SAXException {
			if (localName.equals("Authors")) {
				booksNum = getAttribute(attrs, "booksNum");
				authorsNum = getAttribute(attrs, "authorsNum");
				totalCount = getAttribute(attrs, "totalCount");
				pageIndex = getAttribute(attrs, "pageIndex");
			} else if (localName.equals("Author")) {
				info = new SearchIntoAuthorInfo();
				// Each Author makes a new info, so entries never share their own fields.
				info.setAuthorId(getAttribute(attrs, "authorId"));
				info.setAuthorName(getAttribute(attrs, "authorName"));
				info.setWorksNum(getAttribute(attrs, "worksNum"));
				info.setBookName(getAttribute(attrs, "bookName"));
				info.setBooksNum(booksNum);
				info.setAuthorsNum(authorsNum);
				info.setTotalCount(totalCount);
				info.setPageIndex(pageIndex);
				list.add(info);
			}
		}

		@Override
		public List<SearchIntoAuthorInfo> getParsedData() {
			return list;
		}
	}
}
