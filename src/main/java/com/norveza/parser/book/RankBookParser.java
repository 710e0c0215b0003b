/*
 * Parses a ranking page into a SortDetailsInfo holding a list of BookInfo. Attributes of Books and
 * Book are read in startElement, while the book name, author, type and description come from
 * element text. startElement records in currentTag which of those four elements was opened last,
 * and characters appends any non-blank text to the matching field of the most recent Book.
 * startDocument creates the list and the result fresh for each parse.
 */
package com.norveza.parser.book;

import com.norveza.book.data.SortDetailsInfo;
import com.norveza.database.model.BookInfo;
import com.norveza.parser.BaseSaxHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 分类解析器
 */
public final class RankBookParser extends BaseSaxHandler {
	/**
	 * These are compile-time constants, which lets them serve as case labels in characters.
	 */
	private final int nameTag = 1; // 书名
	private final int authorTag = 2; // 作者
	private final int typeTag = 3; // 分类
	private final int introTag = 4; // 简介
	/**
	 * Set to 0 when the last opened element is none of the four text elements, so its text is
	 * dropped.
	 */
	private int currentTag;
	private SortDetailsInfo rankResult;
	private BookInfo book;
	private List<BookInfo> books;

	@Override
	public final Object getResult() {
		return rankResult;
	}

	@Override
	public final void characters(char[] ch, int start, int length)
			throws SAXException {
		String content = new String(ch, start, length);
		// Whitespace-only chunks, such as indentation between elements, are skipped.
		if (!content.trim().equals("")) {
			switch (currentTag) {
			case nameTag:
				// SAX may split one text node across several calls, so each chunk is appended to
				// what is already stored rather than replacing it. A null field starts as an empty
				// string.
				book.setBookName((book.getBookName() == null ? "" : book
						.getBookName()) + content);
				break;
			case authorTag:
				book.setBookAuthorName((book.getBookAuthorName() == null ? ""
						: book.getBookAuthorName()) + content);
				break;
			case typeTag:
				book.setBookType((book.getBookType() == null ? "" : book
						.getBookType()) + content);
				break;
			case introTag:
				book.setBookIntro((book.getBookIntro() == null ? "" : book
						.getBookIntro()) + content);
				break;
			default:
				break;
			}
		}
		super.characters(ch, start, length);
	}

	@Override
	public final void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public final void startDocument() throws SAXException {
		books = new ArrayList<BookInfo>();
		rankResult = new SortDetailsInfo();
		super.startDocument();
	}

	@Override
	public final void startElement(String url, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equals("Books")) {
			rankResult.setRankId(getAttribute(attributes, "rankId"));
			rankResult.setCategory(getAttribute(attributes, "category"));
			rankResult.setPageCount(getAttribute(attributes, "pageCount"));
			rankResult.setTotalCount(getAttribute(attributes, "totalCount"));
			// The same list is attached here and filled by later Book elements.
			rankResult.setBookInfo(books);
		} else if (localName.equals("Book")) {
			book = new BookInfo();
			book.setBookId(getAttribute(attributes, "bookId"));
			book.setBookCoverImgUrl(getAttribute(attributes, "imgUrl"));
			book.setDiscount(getAttribute(attributes, "discount"));
			book.setBookHideState(getAttribute(attributes, "hide"));
			String attrValue = getAttribute(attributes, "cr_cover_isopen");
			// A cr_cover_isopen that is not an integer is ignored, and the cover state is not set.
			if (attrValue != null) {
				try {
					book.setCoverHideState(Integer.valueOf(attrValue));
				} catch (Exception ex) {
				}
			}
			books.add(book);
		} else if (localName.equals("BookName")) {
			currentTag = nameTag;
		} else if (localName.equals("Author")) {
			currentTag = authorTag;
		} else if (localName.equals("BookType")) {
			currentTag = typeTag;
		} else if (localName.equals("Description")) {
			currentTag = introTag;
		} else {
			currentTag = 0;
		}
		super.startElement(url, localName, name, attributes);
	}
}
