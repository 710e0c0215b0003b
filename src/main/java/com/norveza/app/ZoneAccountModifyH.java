/*
 * Parses a password change reply with SAX. Its result is the message attribute of the last item
 * element read. The state and message of the serverinfo element are only logged, and every element
 * name is logged at error level.
 */
package com.norveza.app;

import com.norveza.base.HandlerBase2;
import com.sq.sdk.log.Log4an;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 修改密码处理类
 * 
 */
public class ZoneAccountModifyH extends HandlerBase2 {
	/**
	 * Null when no item element is read. It is not reset at document start, so a reused handler
	 * keeps the previous message.
	 */
	private String message;
	private static final String TAG = "---dev.debug." +
			"AccountModifyApp---";
	public ZoneAccountModifyH() {
		super();
	}
	@Override
	public Object getParsedData() {
		
		return message;
	}
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		Log4an.e(TAG, "localName:"+localName);
		// Unlike the other handlers in this package, this override does not call
		// super.startElement.
		if (localName.equals("serverinfo")) {
			String state = getAttribute(attributes, "state");
			String msg = attributes.getValue("message");
			Log4an.d(TAG, "serverinfo:state["+state+"]"+"+"
					+"message("+msg+")");
		} else if (localName.equals("item")) {
			message = getAttribute(attributes, "message");
			Log4an.e(TAG,"message:"+attributes.getValue("message"));
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
}
