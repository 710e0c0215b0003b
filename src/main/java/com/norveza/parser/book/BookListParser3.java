/*
 * Turns a SAX stream of Books and Book elements into an AuthorListInfo holding a book list plus
 * page and total counts. startDocument creates the list and the result. On Books, startElement
 * copies the counts and attaches that same list, so books added later still show up in the result.
 * Each Book element creates a BookInfo from its attributes and appends it at once. Child elements
 * set currentField, and characters appends text to the matching field of the most recent book.
 */
package com.norveza.parser.book;

import com.norveza.book.data.AuthorListInfo;
import com.norveza.database.model.BookInfo;
import com.norveza.parser.BaseSaxHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class BookListParser3 extends BaseSaxHandler {
    /**
     * Shared with result through setList, so it must exist before the Books element arrives;
     * startDocument guarantees that.
     */
    private List<BookInfo> books;
    private BookInfo currentBook;
    
    /**
     * 当前属性
     */
    private int currentField;
    
    /**
     * 结果
     */
    private AuthorListInfo result;
    
    @Override
    public final Object getResult() {
    	return result;
    }
    
    @Override
    public final void characters(char[] ch, int start, int length)
						    		throws SAXException {
    	super.characters(ch, start, length);
		final String s = new String(ch, start, length);
		// Whitespace-only chunks, such as indentation between elements, are skipped so fields are
		// not padded with it.
		if(s.trim().equals("")) return;
		switch(this.currentField) {
		case 1:// 书名
			// SAX may split one text node across several calls, so each chunk is appended to the
			// stored value, starting from an empty string when none exists yet.
			currentBook.setBookName((currentBook.getBookName()==null ? "" : currentBook.getBookName())+s);
			break;
		case 2:// 作者名
			currentBook.setBookAuthorName((currentBook.getBookAuthorName()==null ? "" : currentBook.getBookAuthorName())+s);
			break;
		case 3:// 类型
			currentBook.setBookType((currentBook.getBookType()==null ? "" : currentBook.getBookType())+s);
			break;
		case 4:// 简介
			currentBook.setBookIntro((currentBook.getBookIntro()==null ? "" : currentBook.getBookIntro())+s);
			break;
		}
    }
    
    @Override
    public final void endDocument() throws SAXException {
    	super.endDocument();
    }
    
    @Override
    public final void startDocument() throws SAXException {
    	books = new ArrayList<BookInfo>();
    	result = new AuthorListInfo();
    	super.startDocument();
    }
    
    @Override
    public final void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if("Books".equals(localName)) {
			// 页数
			result.setPageCount(getAttribute(attributes, "pageCount"));
			// 总数
			result.setTotalCount(getAttribute(attributes, "totalCount"));
			result.setList(books);
		} else if("Book".equals(localName)) {
			// 当前书籍
			currentBook = new BookInfo();
			// 隐藏状态
			currentBook.setBookHideState(getAttribute(attributes, "hide"));
			// 封面开关
			String coverHideState = getAttribute(attributes, "cr_cover_isopen");
			// A missing attribute leaves the cover state unset, and a non-numeric value is
			// swallowed the same way.
			if(coverHideState != null) {
			    try {
			        currentBook.setCoverHideState(Integer.valueOf(coverHideState));
			    } catch (Exception e) {}
			}
            currentBook.setBookId(getAttribute(attributes, "bookId"));
            currentBook.setBookCoverImgUrl(getAttribute(attributes, "imgUrl"));
            currentBook.setDiscount(getAttribute(attributes, "discount"));
			books.add(currentBook);
		} else if(localName.equals("BookName")) {
		    currentField = 1;
		} else if(localName.equals("Author")) {
		    currentField = 2;
		} else if(localName.equals("BookType")) {
		    currentField = 3;
		} else if(localName.equals("Description")) {
		    currentField = 4;
		} else {
		    currentField = 0;
		}
		super.startElement(uri, localName, qName, attributes);
    }
}
