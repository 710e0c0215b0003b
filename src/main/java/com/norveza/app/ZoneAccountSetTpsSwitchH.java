/*
 * Parses the reply to an open API switch setting with SAX into one ZoneMessageInfo built from the
 * Info element. The id attribute becomes the code, msg the message and switch the state.
 */
package com.norveza.app;

import com.norveza.base.HandlerBase2;
import com.norveza.beans.ZoneMessageInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 操作开放API设置
 * 
 */
public class ZoneAccountSetTpsSwitchH extends HandlerBase2 {
	/**
	 * Null until an Info element is read, and a later Info element replaces an earlier one. It is
	 * not cleared at document start, so a reused handler that meets no Info element returns the
	 * previous result.
	 */
	private ZoneMessageInfo info = null;

	public ZoneAccountSetTpsSwitchH() {
		super();
	}
	@Override
	public Object getParsedData() {
		return info;
	}
	@Override
	public void startDocument() throws SAXException {
		
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("Info".equals(localName)) {
			info = new ZoneMessageInfo();
			info.setCode(getAttribute(attributes, "id"));
			info.setMsg(getAttribute(attributes, "msg"));
			info.setState(getAttribute(attributes, "switch"));
			
		}
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

}
