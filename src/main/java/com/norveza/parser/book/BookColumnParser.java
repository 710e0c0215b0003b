/*
 * Parses a column listing of books from a SAX stream into a BookTypeInfo holding the column
 * attributes and a list of BookInfo entries. startDocument creates the result and an empty book
 * list. A Books element copies the column attributes and attaches that list, and each Book element
 * starts a new BookInfo and appends it. BookName, Author, BookType and Description elements then
 * select which field of the current book the later text is appended to by characters.
 * startDocument must run before any element, because the handlers use the objects it creates.
 */
package com.norveza.parser.book;

import com.norveza.book.data.BookTypeInfo;
import com.norveza.parser.BaseSaxHandler;
import com.norveza.database.model.BookInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class BookColumnParser extends BaseSaxHandler {

    @Override
    public final Object getResult() {
        return this.result;
    }

    @Override
    public final void characters(final char[] ch, final int start, final int length) {
        final String val = new String(ch, start, length);
        // Chunks that are only whitespace are skipped, which keeps indentation between elements
        // out of the fields. A chunk with any visible character is appended whole, including its
        // spaces.
        if (!val.trim().equals("")) {
            switch (currentField) {
                case 1 : {
                    // Appending rather than setting lets a value that the SAX parser delivers in
                    // several chunks build up. For example, "War" then " and Peace" gives "War and
                    // Peace". A null existing value starts from an empty string.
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
                default : {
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
        result = new BookTypeInfo();
        super.startDocument();
    }

    @Override
    public final void startElement(final String uri, final String localName, final String name,
            final Attributes attributes) throws SAXException {
        if ("Books".equals(localName)) {
            result.setColumnId(getAttribute(attributes, "columnId"));
            result.setTitle(getAttribute(attributes, "title"));
            result.setPageCount(getAttribute(attributes, "pageCount"));
            result.setTotalCount(getAttribute(attributes, "totalCount"));
            // Attaches the same list instance that Book elements append to, so every book added to
            // it, before or after this element, shows up in the result.
            result.setBookList(bookList);
        } else if ("Book".equals(localName)) {
            // characters writes into currentBook, so the field elements must follow a Book start
            // tag.
            currentBook = new BookInfo();
            currentBook.setBookId(getAttribute(attributes, "bookId"));
            currentBook.setBookCoverImgUrl(getAttribute(attributes, "imgUrl"));
            currentBook.setBookHideState(getAttribute(attributes, "hide"));
	        String coverOpen = getAttribute(attributes, "cr_cover_isopen");
	        if (coverOpen != null) {
		        try {
			        // A non-numeric cr_cover_isopen is swallowed, and the cover hide state is then
			        // left unset.
			        currentBook.setCoverHideState( Integer.valueOf(coverOpen) );
		        } catch (Exception e) {
		        }
	        }
            // Books from this parser always get empty status and discount strings rather than
            // attribute values.
            currentBook.setBookStatus("");
            currentBook.setDiscount("");
            bookList.add(currentBook);
        } else if (localName.equals("BookName")) {
            this.currentField = 1;
        } else if (localName.equals("Author")) {
            this.currentField = 2;
        } else if (localName.equals("BookType")) {
            this.currentField = 3;
        } else if (localName.equals("Description")) {
            this.currentField = 4;
        } else {
            this.currentField = 0;
        }
        super.startElement(uri, localName, name, attributes);
    }

    /**
     * Selects the target of characters: 1 name, 2 author, 3 type, 4 description, 0 none. Only
     * startElement changes it, so it stays set after the field element closes until the next start
     * tag. Whitespace-only text in between is dropped by characters.
     */
    private int currentField;

    private BookInfo currentBook;

    private List<BookInfo> bookList;

    private BookTypeInfo result;
}
