/*
 * Reads a login reply from a SAX stream into a LoginInfo created by startDocument. An items
 * element supplies status, message, last device and time, session and account fields. A tp element
 * of type 1 supplies the third-party id and nickname. An account element overwrites status and
 * message with its status and info attributes. Later elements overwrite earlier ones, so element
 * order decides the final status.
 */
package com.norveza.parser.book;

import com.norveza.parser.BaseSaxHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class LoginResultParser extends BaseSaxHandler {

    @Override
    public final Object getResult() {
        return this.result;
    }

    @Override
    public final void startDocument() throws SAXException {
        super.startDocument();
        result = new LoginInfo();
    }
    
    @Override
    public final void startElement(final String uri, final String localName, final String qName,
            final Attributes attributes) {        
        if (localName.equals("items")) {
            try {
            	// Status is parsed first inside the try, so a non-numeric status stops the block
            	// and leaves message and every later field unset. The error is only printed.
            	result.status = Integer.valueOf(getAttribute(attributes, "status"));
            	result.message = getAttribute(attributes, "message");
            	result.lastImei = getAttribute(attributes, "lastimei");
            	result.lastTime = getAttribute(attributes, "lasttime");
            	result.session = getAttribute(attributes, "session");
            	result.email = getAttribute(attributes, "email");
            	result.mobile = getAttribute(attributes, "mobile");
            	result.nickname = getAttribute(attributes, "nickname");
            	result.userId = getAttribute(attributes, "userid");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (localName.equals("tp")) {
            // This parse is not guarded, so a non-numeric type throws out of startElement. Types
            // other than 1 are ignored.
            Integer type = Integer.valueOf( getAttribute(attributes, "type") );            
            if (type == 1) {
            	result.thirdPartyId = getAttribute(attributes, "id");
            	result.thirdPartyNickname = getAttribute(attributes, "nickname");
            }
        }
        else if (localName.equals("account"))
        {
        	// This parse is outside any try, so a non-numeric status here throws out of
        	// startElement instead of being printed.
        	result.status = Integer.valueOf( getAttribute(attributes, "status") );
        	result.message = getAttribute(attributes, "info");
        }
    }

    private LoginInfo result;
}
