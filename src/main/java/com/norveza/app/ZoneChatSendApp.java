/*
 * SAX handler that copies the id, msg and msgId attributes of an Info element into a three-slot
 * string array, which getParsedData returns.
 */
package com.norveza.app;

import com.norveza.base.HandlerBase2;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ZoneChatSendApp extends HandlerBase2 {
	private final String TAG = "zyc.ZoneChatSendApp";
	private String[] data;
	
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public void startDocument() throws SAXException {
		
		super.startDocument();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("Info".equals(localName)){
			// A new array is made for each Info element, so with several Info elements the last
			// one wins; if none appears, getParsedData returns whatever was held before, which is
			// null on a new handler.
			data=new String[3];
			data[0]=getAttribute(attributes, "id");
			data[1]=getAttribute(attributes,"msg");
			data[2]=getAttribute(attributes, "msgId");
		}
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public String[] getParsedData() {
		return data;
	}

}
