/*
 * Parses a login reply into a ResultInfo created at the start of each document and pre-filled with
 * the account and password given to the constructor. The serverinfo element supplies the numeric
 * state and the message. UserInfo supplies the gender, user id, nickname and session.
 */
package com.norveza.parser.book;

import com.norveza.parser.BaseSaxHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class LoginParser extends BaseSaxHandler {

    private ResultInfo result;
    private String account;
    private String password;

    /**
     * With this constructor, the account and password stay null, and so do their copies in the
     * result.
     */
    public LoginParser() {

    }

    public LoginParser(String account, String password) {
        this.account = account;
        this.password = password;
    }

    @Override
	public final Object getResult() {
        return this.result;
    }

    @Override
	public final void startDocument() throws SAXException {
        super.startDocument();
    	this.result = new ResultInfo();
    	result.account = account;
    	result.password = password;
    }

    @Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) {

		if (localName.equals("serverinfo")) {
			// A missing or non-numeric state is printed and skipped, leaving state as it was, and
			// parsing continues.
			try {
				result.state = Integer
						.valueOf(getAttribute(attributes, "state"));
			} catch (Exception ex) {
                ex.printStackTrace();
			}
            result.message = getAttribute(attributes, "message");
		} else if (localName.equals("UserInfo")) {
			// Gender is handled the same way: a bad value is printed and leaves it unchanged.
			try {
				result.gender = Integer.valueOf(getAttribute(attributes,
						"gender"));
			} catch (Exception ex) {
                ex.printStackTrace();
			}
            result.userId = getAttribute(attributes, "userId");
            result.nickName = getAttribute(attributes, "nickName");
            result.session = getAttribute(attributes, "session");
		}

	}
	
}
