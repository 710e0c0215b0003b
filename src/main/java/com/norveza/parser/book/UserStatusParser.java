/*
 * Reads a user-status check into UserBookData. serverInfo creates the result. userInfo is read
 * only after a serverInfo with state 200; its own state and message then replace the server's.
 * Book age and points are read only when that state is also 200.
 */
package com.norveza.parser.book;

import com.norveza.book.data.UserBookData;
import com.norveza.parser.BaseSaxHandler;

import org.xml.sax.Attributes;

/**
 * 解析监测当前用户状态的结果
 *
 */
public final class UserStatusParser extends BaseSaxHandler {
	private UserBookData result;

	@Override
	public final Object getResult() {
		return result;
	}

	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) {

		if ("serverInfo".equals(localName)) {
			result = new UserBookData();
			// A missing or non-numeric state throws NumberFormatException, which ends the parse.
			result.setState(Integer.valueOf(getAttribute(attributes, "state")));
			result.setMessage(getAttribute(attributes, "message"));
		} else if ("userInfo".equals(localName)) {
			if( null == result || 200 != result.getState() ){
				return;
			}
			result.setState(Integer.valueOf(getAttribute(attributes, "state")));
			result.setMessage(getAttribute(attributes, "message"));
			if( 200 == result.getState() ) {
				result.setBookAge(Integer.valueOf(getAttribute(attributes, "bookAge")));
				result.setBookPoint(Integer.valueOf(getAttribute(attributes, "userPoint")));
			}
		}
	}
}
