/*
 * Parses a network-side catalog. BookInfos supplies the book id, name, page index, total count and
 * the isOpen and isHide flags. Each following Book element becomes a BookCatalogUnCrInfo holding
 * its chapter id and name plus those copied book-wide values. A Book seen before any BookInfos
 * gets nulls for the shared fields.
 */
package com.norveza.app;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;
import com.norveza.beans.BookCatalogUnCrInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 网络端专用目录
 **/
public class BookCatalogUnCrApp extends AppBase<BookCatalogUnCrInfo> {
	@Override
	public HandlerBase<BookCatalogUnCrInfo> getHandler() {
		return new MyHandler();
	}

	public static class MyHandler extends HandlerBase<BookCatalogUnCrInfo> {

		private List<BookCatalogUnCrInfo> list = new ArrayList<BookCatalogUnCrInfo>();

		private String bookId;// 书籍ID
		private String isOpen;// 能否编排
		private String isHide;// 隐藏服务
		private String bookName;// 书名
		private String pageIndex;// 页索引
		private String totalCount;// 目录总数
		public List<BookCatalogUnCrInfo> getParsedData() {
			return list;
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes attrs) throws SAXException {
			// The attribute names read here are isOpen and isHide, unlike the isopen and hide that
			// BookCatalogApp reads from its own BookInfos element.
			if (localName.equals("BookInfos")) {
				bookId = getAttribute(attrs, "BookId");
				isOpen = getAttribute(attrs, "isOpen");
				isHide = getAttribute(attrs, "isHide");
				bookName = getAttribute(attrs, "BookName");
				pageIndex = getAttribute(attrs, "PageIndex");
				totalCount = getAttribute(attrs, "TotalCount");
			} else if (localName.equals("Book")) {
				BookCatalogUnCrInfo info = new BookCatalogUnCrInfo();
				// ChapterId is stored through setcId, and BookChapter through setcName.
				info.setcId(getAttribute(attrs, "ChapterId"));
				info.setcName(getAttribute(attrs, "BookChapter"));

				info.setBookId(bookId);
				info.setBookName(bookName);
				info.setPageIndex(pageIndex);
				info.setTotalCount(totalCount);
				info.setIsHide(isHide);
				info.setIsOpen(isOpen);
				list.add(info);
			}

		}

	}

}
