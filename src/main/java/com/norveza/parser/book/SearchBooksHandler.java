/*
 * Parses a search-recommendation document into a SearchRecommendInfo that holds a book list and a
 * keyword list. startDocument creates the result, Books and KeyWords starts create lists and
 * attach them immediately, and KeyWord and Book starts append new BookInfo entries. keyWord points
 * at whichever entry opened last, and characters appends the text of BookName, Author, BookType
 * and Description to it.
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
 * 搜索推荐信息解析
 */
public final class SearchBooksHandler extends BaseSaxHandler {
	// 当前解析状态
	private int parseState;
	// 推荐结果
	private SearchRecommendInfo result;
	// 标签列表
	private List<BookInfo> keyWords;
	// 搜索推荐书籍列表
	private List<BookInfo> books;
	// 当前标签或书籍
	private BookInfo keyWord;
	// 当前解析状态值
	private final int stateBookName = 1;
	private final int stateAuthor = 2;
	private final int stateBookType = 3;
	private final int stateDescription = 4;

	@Override
	public Object getResult() {
		return result;
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attrs) {
		// Books must open before any Book, and KeyWords before any KeyWord, or the add hits a null
		// list.
		if (localName.equals("Books")) {
			books = new ArrayList<BookInfo>();
			result.setBooksList(books);
		} else if (localName.equals("KeyWords")) {
			keyWords = new ArrayList<BookInfo>();
			result.setLabelList(keyWords);
		} else if (localName.equals("KeyWord")) {
			// A keyword is a BookInfo whose name comes from the keyWordname attribute; its id and
			// cover are set to empty strings rather than left null.
			keyWord = new BookInfo();
			keyWord.setBookName(getAttribute(attrs, "keyWordname"));
			keyWord.setBookId("");
			keyWord.setBookCoverImgUrl("");
			keyWords.add(keyWord);
		} else if (localName.equals("Book")) {
			// keyWord is reused for books, so from here on text goes to this book until another
			// KeyWord or Book opens.
			keyWord = new BookInfo();
			keyWord.setBookId(getAttribute(attrs, "bookId"));
			keyWord.setBookCoverImgUrl(getAttribute(attrs, "imgUrl"));
			keyWord.setSourceId("");
			books.add(keyWord);
		} else if (localName.equals("BookName")) {
			parseState = stateBookName;
		} else if (localName.equals("Author")) {
			parseState = stateAuthor;
		} else if (localName.equals("BookType")) {
			parseState = stateBookType;
		} else if (localName.equals("Description")) {
			parseState = stateDescription;
		} else {
			// Every other element sets 0, which also ignores text directly inside wrappers such as
			// Books or Book.
			parseState = 0;
		}
	}

	@Override
	public void startDocument() {
		result = new SearchRecommendInfo();
	}

	@Override
	public void characters(char[] ch, int offset, int length) {
		// SAX may split text across calls, so each chunk is appended to the current value, with
		// null treated as empty; whitespace-only chunks are skipped.
		String temp = new String(ch, offset, length);
		if (temp.trim().equals("")) {
			return;
		}
		switch (parseState) {
		case stateBookName:
			keyWord.setBookName(new StringBuilder(keyWord.getBookName() == null ? "" : keyWord.getBookName()).append(temp).toString());
			break;
		case stateAuthor:
			keyWord.setBookAuthorName(new StringBuilder(keyWord.getBookAuthorName() == null ? "" : keyWord.getBookAuthorName()).append(temp).toString());
			break;
		case stateBookType:
			keyWord.setBookType(new StringBuilder(keyWord.getBookType() == null ? "" : keyWord.getBookType()).append(temp).toString());
			break;
		case stateDescription:
			keyWord.setBookIntro(new StringBuilder(keyWord.getBookIntro() == null ? "" : keyWord.getBookIntro()).append(temp).toString());
			break;
		default:
			break;
		}
	}

	@Override
	public void endDocument() throws SAXException {
		// Nothing extra is done here, since both lists were already placed inside result when they
		// were created.
		super.endDocument();
	}
}
