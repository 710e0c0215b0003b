/*
 * Collects the ColBook entries of a SAX reply into a list of BookSummaryInfo. startDocument
 * creates an empty list, and each ColBook start tag builds a record from its attributes. The
 * matching end tag appends the record only when it has a non-empty title. Elements are matched on
 * qName, and text content is ignored.
 */
package com.norveza.parser.book;

import android.text.TextUtils;

import com.norveza.book.data.BookSummaryInfo;
import com.norveza.parser.BaseSaxHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class CollectedBooksParser extends BaseSaxHandler {

    @Override
    public final Object getResult() {
        return this.collectedBooks;
    }

    @Override
    public final void characters(final char[] ch, final int start, final int length) {
    }

    @Override
    public final void endDocument() {
    }

    @Override
    public final void endElement(final String uri, final String localName, final String qName) {
        if ("ColBook".equals(qName)) {
        	// TextUtils.isEmpty treats null and "" alike, so a ColBook without a bookId is
        	// dropped. The record isn't cleared in that case, but the next ColBook start tag
        	// replaces it.
        	if( !TextUtils.isEmpty(currentBook.getTitle()) )
        	{
	            collectedBooks.add(currentBook);
	            currentBook = null;
        	}
        }
        this.currentElement = null;
    }

    @Override
    public final void startDocument() throws SAXException {
        collectedBooks = new ArrayList<BookSummaryInfo>();
        super.startDocument();
    }

    @Override
    public final void startElement(final String uri, final String localName, final String qName,
            final Attributes attributes) {
        if ("ColBook".equals(qName)) {
            currentBook = new BookSummaryInfo();
            // The setters don't follow the attribute names: bookId goes to title, bookName to
            // author, author to cover URL, colTime to create time, hide to description and imgUrl
            // to last update. The six open flags go to category, source, chapter count, rating,
            // tags and publisher. Readers of the list must use this mapping, and a missing
            // attribute gives null.
            currentBook.setTitle(attributes.getValue("bookId"));
            currentBook.setAuthor(attributes.getValue("bookName"));
            currentBook.setCoverUrl(attributes.getValue("author"));
            currentBook.setCreateTime(attributes.getValue("colTime"));
            currentBook.setDescription(attributes.getValue("hide"));
            currentBook.setLastUpdate(attributes.getValue("imgUrl"));
            currentBook.setCategory(attributes.getValue("sq_cover_isopen"));
            currentBook.setSource(attributes.getValue("sr_cover_isopen"));
            currentBook.setChapterCount(attributes.getValue("cr_cover_isopen"));
            currentBook.setRating(attributes.getValue("sq_read_isopen"));
            currentBook.setTags(attributes.getValue("sr_read_isopen"));
            currentBook.setPublisher(attributes.getValue("cr_read_isopen"));
        }
        this.currentElement = qName;
    }

    private BookSummaryInfo currentBook;
    private String currentElement;
    private List<BookSummaryInfo> collectedBooks;
}
