/*
 * Reads a server status and a user identity from a SAX reply into a ServerUserResult created by
 * startDocument. The serverinfo element gives state and message, and the UserInfo element gives
 * the user id and session.
 */
package com.norveza.parser.book;

import com.norveza.parser.BaseSaxHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ServerUserInfoParser extends BaseSaxHandler {

    @Override
    public final Object getResult() {
        return this.result;
    }

    @Override
    public final void startDocument() throws SAXException {
        super.startDocument();
        result = new ServerUserResult();
    }

    @Override
    public final void startElement(final String uri, final String localName, final String qName,
            final Attributes attributes) {
        
        if (localName.equals("serverinfo")) {
            try {
            	// A non-numeric state is printed and skipped, leaving state at its int default of
            	// 0. message is read outside the try, so it is still set.
            	result.state = Integer.valueOf(getAttribute(attributes, "state"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            result.message = getAttribute(attributes, "message");
        }
        else if( localName.equals("UserInfo") )
        {
            result.userId = getAttribute(attributes, "userId");
            result.session = getAttribute(attributes, "session");
        }
    }

    private ServerUserResult result;
}
