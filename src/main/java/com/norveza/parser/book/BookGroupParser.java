/*
 * Parses a recommended-books group from a SAX stream into a MoreRecommendInfo carrying the group
 * attributes and its books. startDocument creates the result and an empty list. A Books element
 * copies columnId, title, pageCount and totalCount and attaches the list. Each Book element
 * creates a BookInfo and adds it. The BookName, Author, BookType and Description start tags choose
 * which field of that book characters appends text to, and any other start tag turns appending
 * off.
 */
package com.norveza.parser.book;

import com.norveza.book.data.MoreRecommendInfo;
import com.norveza.parser.BaseSaxHandler;
import com.norveza.database.model.BookInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class BookGroupParser extends BaseSaxHandler {

    @Override
    public final Object getResult() {
        return this.result;
    }

    @Override
    public final void characters(final char[] ch, final int start, final int length) {
        final String val = new String(ch, start, length);
        // Whitespace-only chunks are ignored so indentation never reaches a field. Other chunks
        // are appended as delivered, so text split by the parser across calls, e.g. "Short" and "
        // Stories", joins into "Short Stories".
        if (!val.trim().equals("")) {
            switch (currentField) {
                case 1 :
                    currentBook.setBookName((currentBook.getBookName() == null ? ""
                            : currentBook.getBookName()) + val);
                    break;
                case 2 :
                    currentBook.setBookAuthorName((currentBook.getBookAuthorName() == null ? ""
                            : currentBook.getBookAuthorName()) + val);
                    break;
                case 3 :
                    currentBook.setBookType((currentBook.getBookType() == null ? "" : currentBook.getBookType())
                            + val);
                    break;
                case 4 :
                    currentBook.setBookIntro((currentBook.getBookIntro() == null ? "" : currentBook.getBookIntro())
                            + val);
                    break;
                default :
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
        result = new MoreRecommendInfo();
        super.startDocument();
    }

    @Override
    public final void startElement(final String uri, final String localName, final String name,
            final Attributes attributes) throws SAXException {
        if (localName.equals("Books")) {
            result.setColumnId(getAttribute(attributes, "columnId"));
            result.setTitle(getAttribute(attributes, "title"));
            result.setPageCount(getAttribute(attributes, "pageCount"));
            result.setTotalCount(getAttribute(attributes, "totalCount"));
            // From here on, getBookInfos is expected to give back bookList, which later Book
            // elements are added to.
            result.setBookInfos(bookList);
        } else if (localName.equals("Book")) {
            currentBook = new BookInfo();
            currentBook.setBookId(getAttribute(attributes, "bookId"));
            currentBook.setBookCoverImgUrl(getAttribute(attributes, "imgUrl"));
            currentBook.setBookHideState(getAttribute(attributes, "hide"));
	        String coverOpen = getAttribute(attributes, "cr_cover_isopen");
	        if (coverOpen != null) {
		        try {
			        // A cr_cover_isopen that isn't a number is ignored, leaving the cover hide
			        // state unset.
			        currentBook.setCoverHideState( Integer.valueOf(coverOpen) );
		        } catch (Exception e) {
		        }
	        }
            // Adds through the list returned by result.getBookInfos(), so the Books element must
            // come before the first Book for the entry to land in bookList.
            result.getBookInfos().add(currentBook);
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
     * Set only in startElement: 1 name, 2 author, 3 type, 4 description, 0 for any other element.
     * A closing tag doesn't reset it, so non-blank text after a field element closes would still
     * append to that field.
     */
    private int currentField;

    private BookInfo currentBook;

    private List<BookInfo> bookList;

    private MoreRecommendInfo result;
}
