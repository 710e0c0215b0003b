/*
 * Reads the Result element of a SAX reply into a ResultInfo and returns it: state becomes code,
 * message becomes message, and collected becomes detail. Elements are matched on qName, the raw
 * tag name. Text and end-document events are ignored.
 */
package com.norveza.parser.book;

import com.norveza.book.data.ResultInfo;
import com.norveza.parser.BaseSaxHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class CollectResultParser extends BaseSaxHandler {

    @Override
    public final Object getResult() {
        return this.result;
    }

    @Override
    public final void characters(final char[] ch, final int start, final int length) {
    	
    }

    @Override
    public final void endDocument() {
    }

    @Override
    public final void endElement(final String uri, final String localName, final String qName) {
        this.currentElement = null;
    }

    @Override
    public final void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public final void startElement(final String uri, final String localName, final String qName,
            final Attributes attributes) {
        if ("Result".equals(qName)) {
            // A new ResultInfo is made per Result element, so the last one wins. With no Result
            // element, getResult returns null, or the previous document's result on a reused
            // handler, since startDocument doesn't clear it. Attributes.getValue gives null for a
            // missing attribute.
            result = new ResultInfo();
            result.setCode(attributes.getValue("state"));
            result.setMessage(attributes.getValue("message"));
            result.setDetail(attributes.getValue("collected"));
        }
        currentElement = qName;
    }

    private ResultInfo result;

    private String currentElement;
}
