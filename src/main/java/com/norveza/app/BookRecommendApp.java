/*
 * Parses a book recommendation response whose values are element text rather than attributes.
 * startElement picks a target field code in which from the element name, characters appends text
 * to that field, and endElement resets the code to VOID so text between elements is dropped. A
 * BookId element starts a new BookRecommendInfo, and the following field elements fill it until
 * the next BookId. Results text goes to a separate resultInfo, which endDocument adds as the only
 * entry when no book was found.
 */
package com.norveza.app;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;
import com.norveza.beans.BookRecommendInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BookRecommendApp extends AppBase<BookRecommendInfo> {

	@Override
	public HandlerBase<BookRecommendInfo> getHandler() {
		return new MyHandler();
	}

	class MyHandler extends HandlerBase<BookRecommendInfo> {
		private int which;
		private List<BookRecommendInfo> list;
		private BookRecommendInfo info = null;
		private BookRecommendInfo resultInfo;
		/**
		 * The codes are final and set in the constructor, but characters switches on their literal
		 * values 0 to 7, so the two must be changed together.
		 */
		private final int VOID;// -
		private final int BOOK_ID;// bookid
		private final int BOOK_NAME;// bookname
		private final int BOOK_COVER;// imgurl
		private final int TOTAL_POINT;// bookpoint
		private final int DIMENSION;
		private final int DIMENSIONNAME;// description
		private final int RESULTS;// result
		private final int COPYRIGHT;// copyright

		MyHandler() {
			super();
			this.list = new ArrayList<BookRecommendInfo>();
			resultInfo = new BookRecommendInfo();
			VOID = -1;
			BOOK_ID = 0;
			BOOK_NAME = 1;
			BOOK_COVER = 2;
			TOTAL_POINT = 3;
			DIMENSION = 4;
			DIMENSIONNAME = 5;
			RESULTS = 6;
			COPYRIGHT = 7;

		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			switch (which) {
			case 0:// BOOK_ID
				// SAX may deliver one element's text in several characters calls, so each case
				// appends to the existing value instead of replacing it; chunks "12" and "34" give
				// a bookid of "1234".
				String bookid = new String(ch, start, length);
				if (info.getBookid() != null) {
					info.setBookid(info.getBookid() + bookid);
				} else {
					info.setBookid(bookid);
				}
				break;
			case 1:// BOOK_NAME
				String bookname = new String(ch, start, length);
				if (info.getBookname() != null) {
					info.setBookname(info.getBookname() + bookname);
				} else {
					info.setBookname(bookname);
				}
				break;
			case 2:// BOOK_COVER
				String imgurl = new String(ch, start, length);
				if (info.getImgurl() != null) {
					info.setImgurl(info.getImgurl() + imgurl);
				} else {
					info.setImgurl(imgurl);
				}
				break;
			case 3:// TOTAL_POINT
				String bookpoint = new String(ch, start, length);
				if (info.getTotal_point() != null) {
					info.setTotal_point(info.getTotal_point() + bookpoint);
				} else {
					info.setTotal_point(bookpoint);
				}
				break;
			case 4:// DIMENSION
				String dimension = new String(ch, start, length);
				if (info.getDimension() != null) {
					info.setDimension(info.getDimension() + dimension);
				} else {
					info.setDimension(dimension);
				}
				break;
			case 5:// DIMENSIONNAME
				String dimensionname = new String(ch, start, length);
				if (info.getDimensionname() != null) {
					info.setDimensionname(info.getDimensionname()
							+ dimensionname);
				} else {
					info.setDimensionname(dimensionname);
				}
				break;
			case 6:// RESULTS
				String result = new String(ch, start, length);
				if (resultInfo.getResult() != null) {
					resultInfo.setResult(resultInfo.getResult() + result);
				} else {
					resultInfo.setResult(result);
				}
				break;
			case 7:// COPYRIGHT
				String cp = new String(ch, start, length);
				if (info.getCopyright() != null) {
					info.setCopyright(info.getCopyright() + cp);
				} else {
					info.setCopyright(cp);
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			try {
				// Only BookId creates a new info, so it must come first for each book; the later
				// field elements of that book all write into this object.
				if ("BookId".equals(localName)) {
					info = new BookRecommendInfo();
					which = BOOK_ID;
					list.add(info);
				} else if ("BookName".equals(localName)) {
					which = BOOK_NAME;
				} else if ("BookCover".equals(localName)) {
					which = BOOK_COVER;
				} else if ("TotalPoint".equals(localName)) {
					which = TOTAL_POINT;
				} else if ("Dimension".equals(localName)) {
					which = DIMENSION;
				} else if ("DisplayContent".equals(localName)) {
					which = DIMENSIONNAME;
				} else if ("copyright".equals(localName)) {
					which = COPYRIGHT;
				} else if ("Results".equals(localName)) {
					which = RESULTS;
				} else {
					which = VOID;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			// Resetting on every end tag means whitespace or text after a closing field tag is not
			// appended to that field.
			which = VOID;
		}

		@Override
		public void endDocument() throws SAXException {
			// 没有书籍时返回结果信息
			if (list.size() == 0) {
				// When at least one book was parsed, the Results text is never returned.
				list.add(resultInfo);
			}
		}

		@Override
		public List<BookRecommendInfo> getParsedData() {
			return list;
		}

	}

}
