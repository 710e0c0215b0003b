/*
 * Parses a user reply into a UserResult created at the start of each document, keeping every value
 * as a string. The state and message come from serverinfo, and the gender, user id, nickname and
 * session come from UserInfo. Other elements are ignored.
 */
package com.norveza.parser.book;

import com.norveza.parser.BaseSaxHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class UserParser extends BaseSaxHandler {

	private UserResult result;

	@Override
	public final Object getResult() {
		return result;
	}

	@Override
	public final void startDocument() throws SAXException {
		super.startDocument();
		this.result = new UserResult();
	}

	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) {

		if (localName.equals("serverinfo")) {
			try {
				result.state = getAttribute(attributes, "state");
			} catch (Exception ex) {
                ex.printStackTrace();
			}
            result.message = getAttribute(attributes, "message");
		} else if (localName.equals("UserInfo")) {
			try {
				result.gender = getAttribute(attributes,"gender");
			} catch (Exception ex) {
                ex.printStackTrace();
			}
            result.userId = getAttribute(attributes, "userId");
            result.nickName = getAttribute(attributes, "nickName");
            result.session = getAttribute(attributes, "session");
		}

	}

}
