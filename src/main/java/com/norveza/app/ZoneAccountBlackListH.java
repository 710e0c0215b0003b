/*
 * Parses a blacklist reply with SAX into a list of AccountBlackListInfo, one per Black element.
 * Each item holds the nickname, the id and the count taken from the enclosing BlackList element.
 * getParsedData returns the list as a plain Object.
 */
package com.norveza.app;

import com.norveza.base.HandlerBase2;
import com.norveza.beans.AccountBlackListInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 黑名单处理类
 * 
 */
public class ZoneAccountBlackListH extends HandlerBase2 {
	private List<AccountBlackListInfo> list = null;
	private AccountBlackListInfo info = null;
	private String count;

	public ZoneAccountBlackListH() {
		super();
	}

	@Override
	public Object getParsedData() {
		return list;
	}

	@Override
	public void startDocument() throws SAXException {
		// The list is made fresh at each document start. Before the first parse, getParsedData
		// returns null.
		list = new ArrayList<AccountBlackListInfo>();
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("BlackList".equals(localName)) {
			count = getAttribute(attributes, "count");
		} else if ("Black".equals(localName)) {
			info = new AccountBlackListInfo();
			info.setName(getAttribute(attributes, "nickname"));
			info.setId(getAttribute(attributes, "id"));
			// Null if no BlackList element came before this entry, or the value from an earlier
			// document if the handler is reused.
			info.setCount(count);
			list.add(info);
		}
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
}
