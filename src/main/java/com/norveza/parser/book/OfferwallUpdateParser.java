/*
 * Reads the updated attribute of the offerwall element from a SAX reply and returns it as a
 * string.
 */
package com.norveza.parser.book;

import com.norveza.parser.BaseSaxHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class OfferwallUpdateParser extends BaseSaxHandler {

    @Override
    public final Object getResult() {
        return this.updated;
    }

    @Override
    public final void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public final void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public final void startElement(final String uri, final String localName, final String qName,
            final Attributes attributes) {
        if ( localName.equals("offerwall") ) {
        	// Not reset by startDocument, so a reused handler returns the earlier value when a
        	// document has no offerwall element. With several offerwall elements, the last wins.
        	updated = getAttribute(attributes, "updated");
        }
    }

    private String updated;
}
