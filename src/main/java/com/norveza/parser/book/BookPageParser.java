/*
 * Parses a paged list of books from a SAX stream into a LabelListInfo with page and total counts
 * plus a list of BookInfo entries. startDocument creates both the result and the list. The Books
 * element sets the counts and attaches the list, and each Book element makes a new BookInfo from
 * its attributes and appends it. The BookName, Author, BookType and Description elements pick
 * which field characters appends later text to.
 */
package com.norveza.parser.book;

import com.norveza.book.data.LabelListInfo;
import com.norveza.parser.BaseSaxHandler;
import com.norveza.database.model.BookInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 书页解析
 */
public final class BookPageParser extends BaseSaxHandler {

    @Override
    public final Object getResult() {
        return this.result;
    }

    @Override
    public final void characters(final char[] ch, final int start, final int length) throws SAXException {
    	super.characters(ch, start, length);
        final String val = new String(ch, start, length);
        // Blank chunks are dropped, so whitespace between tags stays out of the book fields.
        // Non-blank chunks are appended with their spaces intact.
        if (!val.trim().equals("")) {
            switch (currentField) {
                case 1 : {
                    currentBook.setBookName((currentBook.getBookName() == null ? ""
                            : currentBook.getBookName()) + val);
                    break;
                }
                case 2 : {
                    currentBook.setBookAuthorName((currentBook.getBookAuthorName() == null ? ""
                            : currentBook.getBookAuthorName()) + val);
                    break;
                }
                case 3 : {
                    currentBook.setBookType((currentBook.getBookType() == null ? "" : currentBook.getBookType())
                            + val);
                    break;
                }
                case 4 : {
                    currentBook.setBookIntro((currentBook.getBookIntro() == null ? "" : currentBook.getBookIntro())
                            + val);
                    break;
                }
                default :
                    {
                }
            }
        }
    }

    @Override
    public final void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public final void startDocument() throws SAXException {
        bookList = new ArrayList<BookInfo>();
        result = new LabelListInfo();
        super.startDocument();
    }

    @Override
    public final void startElement(final String uri, final String localName, final String name,
            final Attributes attributes) throws SAXException {
        if ("Books".equals(localName)) {
            result.setPageCount(getAttribute(attributes, "pageCount"));
            result.setTotalCount(getAttribute(attributes, "totalCount"));
            // Attaches the same list Book elements append to, so all books parsed end up in the
            // result regardless of where the Books tag sits.
            result.setBookList(bookList);
        } else if ("Book".equals(localName)) {
            currentBook = new BookInfo();
            currentBook.setBookHideState(getAttribute(attributes, "hide"));
        	String coverOpen = getAttribute(attributes, "cr_cover_isopen");
	        if (coverOpen != null) {
	        	// This parse has no catch, so a non-numeric cr_cover_isopen throws
	        	// NumberFormatException out of startElement.
	        	currentBook.setCoverHideState( Integer.valueOf(coverOpen) );
	        }
            currentBook.setBookId(getAttribute(attributes, "bookId"));
            currentBook.setBookCoverImgUrl(getAttribute(attributes, "imgUrl"));
            // Here discount comes from the Book element's own discount attribute.
            currentBook.setDiscount(getAttribute(attributes, "discount"));
            bookList.add(currentBook);
        } else if (localName.equals("BookName")) {
            currentField = 1;
        } else if (localName.equals("Author")) {
            currentField = 2;
        } else if (localName.equals("BookType")) {
            currentField = 3;
        } else if (localName.equals("Description")) {
            currentField = 4;
        } else {
            currentField = 0;
        }
        super.startElement(uri, localName, name, attributes);
    }

    /**
     * Chooses the target of characters: 1 name, 2 author, 3 type, 4 description, 0 none. It
     * changes only on a start tag, and field elements must sit inside a Book because characters
     * writes into currentBook.
     */
    private int currentField;

    private BookInfo currentBook;

    private List<BookInfo> bookList;

    private LabelListInfo result;
}
