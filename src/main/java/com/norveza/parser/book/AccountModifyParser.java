/*
 * Pulls the message attribute of an item element out of a SAX-parsed server reply and returns it
 * as the result string. Every element name is logged. A serverinfo element only has its state and
 * message logged, never stored.
 */
package com.norveza.parser.book;

import com.norveza.parser.BaseSaxHandler;
import com.norveza.common.util.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class AccountModifyParser extends BaseSaxHandler {

    @Override
    public final Object getResult() {
        return this.message;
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
    	Logger.e("---dev.debug.AccountModifyApp---", "localName:"+ localName);
        if ( localName.equals("serverinfo") ) {
        	Logger.i("---dev.debug.AccountModifyApp---", "serverinfo:state["+ getAttribute(attributes, "state") +"]+message("+ attributes.getValue("message")  +")" );
        } else if (localName.equals("item")) {
        	// Each item overwrites message, so with several items the last one wins. startDocument
        	// leaves the field alone, so a reused handler returns the earlier value until an item
        	// appears.
        	message = getAttribute(attributes, "message");
        	Logger.e("---dev.debug.AccountModifyApp---", "message:"+ attributes.getValue("message") );
        }
    }

    private String message;
}
