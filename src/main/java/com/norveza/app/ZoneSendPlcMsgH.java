/*
 * SAX handler that reads the id and msg attributes of an Info element into a MessageInfo as its
 * code and message.
 */
package com.norveza.app;

import com.norveza.base.HandlerBase2;
import com.norveza.beans.MessageInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 书圈发送留言的结果解析
 */
public class ZoneSendPlcMsgH extends HandlerBase2 {

	private MessageInfo info;
	
	public void startDocument() throws SAXException {
		// A new MessageInfo for each document keeps an earlier parse's result from carrying over;
		// without an Info element its fields stay unset.
		info=new MessageInfo();
		super.startDocument();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
		if ("Info".equals(localName)) {
			info.setCode(getAttribute(atts, "id"));
			info.setMessage(getAttribute(atts, "msg"));
		}
		super.startElement(uri, localName, qName, atts);
	}
	
	@Override
	public MessageInfo getParsedData() {
		return info;
	}

}
