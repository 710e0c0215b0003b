/*
 * Reads the state and message of a serverinfo element into a ServerResult that startDocument
 * creates and pre-fills with the account and password passed to the constructor. Element text is
 * discarded, and both values are kept as raw strings.
 */
package com.norveza.parser.book;

import com.norveza.parser.BaseSaxHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 服务器信息解析器
 */
public final class ServerInfoParser2 extends BaseSaxHandler {

    private ServerResult result;
    private String account;
    private String password;

    public ServerInfoParser2(String account, String password) {
        this.account = account;
        this.password = password;
    }

	@Override
	public final void characters(char[] ch, int start, int length) {

	}

	@Override
	public final void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public final void startDocument() {
		result = new ServerResult();
    	result.account = account;
    	result.password = password;
	}

	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if(localName.equals("serverinfo")) {
		    // Attributes.getValue returns null for a missing attribute, so state or message can be
		    // null.
		    String state = attributes.getValue("state");
            String message = attributes.getValue("message");
			result.state = state;
			result.message = message;
		}
	}

    @Override
	public final Object getResult() {
        return this.result;
    }

}
