/*
 * Copies the id, message and user id from an Info element into a fresh InfoResult, created at the
 * start of each document; every other element is ignored.
 */
package com.norveza.parser.book;

import com.norveza.parser.BaseSaxHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class InfoParser extends BaseSaxHandler {

    private InfoResult infoResult;

    @Override
	public final Object getResult() {
        return this.infoResult;
    }

    @Override
	public final void startDocument() throws SAXException {
        super.startDocument();
    	this.infoResult = new InfoResult();
    }

    @Override
	public final void startElement(String uri, String localName, String qName,
                             Attributes attributes) {
        // The user id comes from the lowercase "userid" attribute.
        if (localName.equals("Info")) {
        	infoResult.id = getAttribute(attributes, "id");
        	infoResult.message = getAttribute(attributes, "message");
        	infoResult.userId = getAttribute(attributes, "userid");
        }

    }
}
