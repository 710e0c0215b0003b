/*
 * Collects ranking books from a SAX stream into a SearchRecommendInfo. startDocument creates the
 * result, and the Rank element creates the book list and attaches it at once, so each Book added
 * at its start tag is already part of the result. Child elements set parseState, and characters
 * appends their text to the most recent book.
 */
package com.norveza.parser.book;

import com.norveza.book.data.SearchRecommendInfo;
import com.norveza.parser.BaseSaxHandler;
import com.norveza.database.model.BookInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 排行榜信息解析
 */
public final class RankHandler extends BaseSaxHandler {
	// 当前解析状态
	private int parseState;
	// 解析结果
	private SearchRecommendInfo result;
	// 排行榜书籍列表
	private List<BookInfo> rankBooks;
	// 当前书籍
	private BookInfo book;
	// 当前解析状态值
	private final int stateBookName = 1;
	private final int stateAuthor = 2;
	private final int stateBookType = 3;
	private final int stateNewChapter = 4;
	private final int stateBookDesc = 5;

	@Override
	public Object getResult() {
		return result;
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attrs) {
		// A Rank start replaces the list; a Book before any Rank would add to a null list.
		if (localName.equals("Rank")) {
			rankBooks = new ArrayList<BookInfo>();
			result.setBooksList(rankBooks);
		} else if (localName.equals("Book")) {
			// Created and listed at the start tag; its text fields are filled in afterward through
			// the shared book field.
			book = new BookInfo();
			book.setBookId(getAttribute(attrs, "bookId"));
			book.setBookCoverImgUrl(getAttribute(attrs, "imgUrl"));
			rankBooks.add(book);
		} else if (localName.equals("BookName")) {
			parseState = stateBookName;
		} else if (localName.equals("Author")) {
			parseState = stateAuthor;
		} else if (localName.equals("BookType")) {
			parseState = stateBookType;
		} else if (localName.equals("NewChapter")) {
			// NewChapter has no case in characters, so its text is not stored.
			parseState = stateNewChapter;
		} else if (localName.equals("BookDesc")) {
			parseState = stateBookDesc;
		} else {
			parseState = 0;
		}
	}

	@Override
	public void startDocument() {
		// Must precede all element callbacks. parseState is not reset here, so it starts at 0 only
		// on a new instance.
		result = new SearchRecommendInfo();
	}

	@Override
	public void characters(char[] ch, int offset, int length) {
		String temp = new String(ch, offset, length);
		if (temp.trim().equals("")) {
			return;
		}
		// A null field is treated as empty before appending, so text split as "Top" and " Ten" is
		// stored as "Top Ten"; whitespace-only chunks never reach here.
		switch (parseState) {
		case stateBookName:
			book.setBookName(new StringBuilder(book.getBookName() == null ? "" : book.getBookName()).append(temp).toString());
			break;
		case stateAuthor:
			book.setBookAuthorName(new StringBuilder(book.getBookAuthorName() == null ? "" : book.getBookAuthorName()).append(temp).toString());
			break;
		case stateBookType:
			book.setBookType(new StringBuilder(book.getBookType() == null ? "" : book.getBookType()).append(temp).toString());
			break;
		case stateBookDesc:
			book.setBookIntro(new StringBuilder(book.getBookIntro() == null ? "" : book.getBookIntro()).append(temp).toString());
			break;
		default:
			break;
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
}
