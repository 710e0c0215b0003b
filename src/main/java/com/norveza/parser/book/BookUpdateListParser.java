/*
 * SAX handler that works like the book-list parser but reads maxOid and updateType: each "Book"
 * becomes a CheckBookUpdateInfo appended to the list opened by "Books", and getResult returns that
 * list, or null if none was opened.
 */
package com.norveza.parser.book;

import com.norveza.book.data.CheckBookUpdateInfo;
import com.norveza.parser.BaseSaxHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class BookUpdateListParser extends BaseSaxHandler {

    private List<CheckBookUpdateInfo> books;

    @Override
    public Object getResult() {
        return this.books;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void startElement(final String uri, final String localName, 
            final String name, final Attributes attributes) {
        if ("Books".equals(localName)) {
            books = new ArrayList<CheckBookUpdateInfo>();
        }

        if ("Book".equals(localName)) {
            CheckBookUpdateInfo bookUpdateInfo = new CheckBookUpdateInfo();
            bookUpdateInfo.setBookId(getAttribute(attributes, "bookId"));
            bookUpdateInfo.setBookName(getAttribute(attributes, "bookName"));
            // The list holds this same object, so the setters after the add still show up in the
            // returned entry; a Book before any Books finds books null.
            books.add(bookUpdateInfo);
            bookUpdateInfo.setMaxOid(getAttribute(attributes, "maxOid"));
            bookUpdateInfo.setUpdateTime(getAttribute(attributes, "updateTime"));
            bookUpdateInfo.setUpdateType(getAttribute(attributes, "updateType"));
        }

    }
}
