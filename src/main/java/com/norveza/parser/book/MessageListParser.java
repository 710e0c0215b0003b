/*
 * Gathers the message attribute of every item element in a SAX reply into a list of strings, in
 * document order, and returns that list. startDocument runs the base class's start handling and
 * then creates a fresh list. The other overrides only delegate to BaseSaxHandler.
 */
package com.norveza.parser.book;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.norveza.parser.BaseSaxHandler;

/**
 * 操作的状态/信息查询.
 */
public final class MessageListParser extends BaseSaxHandler {

    @Override
    public final Object getResult() {
        return this.messages;
    }

    @Override
    public final void characters(final char[] ch, final int start, final int length) throws SAXException {
        super.characters(ch, start, length);
    }

    @Override
    public final void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public final void endElement(final String uri, final String localName, final String name)
            throws SAXException {
        super.endElement(uri, localName, name);
    }

    @Override
    public final void startDocument() throws SAXException {
        super.startDocument();
        messages = new ArrayList<String>();
    }

    @Override
    public final void startElement(final String uri, final String localName, final String qName,
            final Attributes attributes) {
        if ( localName.equals("item") ) {
    		String message = getAttribute(attributes, "message");
    		// Values are added just as getAttribute returns them, duplicates included. Nothing
    		// filters or de-duplicates them.
    		messages.add(message);
        }        
    }

    private List<String> messages;
}
