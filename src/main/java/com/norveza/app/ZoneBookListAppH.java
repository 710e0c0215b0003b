/*
 * Parses a user's book lists with SAX into ZoneBookListInfo items, one per MyBookList element.
 * Each item carries the count from the MyBookLists element that came before it. The list and the
 * count are reset at each document start, so each parse stands alone.
 */
package com.norveza.app;

import com.norveza.base.HandlerBase2;
import com.norveza.beans.ZoneBookListInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ZoneBookListAppH extends HandlerBase2 {

	private List<ZoneBookListInfo> list;
	private ZoneBookListInfo info;
	private String totalCount;

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startDocument() throws SAXException {
		list = new ArrayList<ZoneBookListInfo>();
		// Cleared so that, when MyBookLists is absent, a count from an earlier document is not
		// copied onto this document's items.
		totalCount = null;
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equals("MyBookLists")) {
			totalCount = getAttribute(attributes, "count");
		} else if (localName.equals("MyBookList")) {
			info = new ZoneBookListInfo();
			info.setBookListId(getAttribute(attributes, "listId"));
			info.setBookListName(getAttribute(attributes, "name"));
			info.setBookListDes(getAttribute(attributes, "desc"));
			// The size attribute becomes the list's book count.
			info.setBookListCount(getAttribute(attributes, "size"));
			info.setTotalCount(totalCount);
			list.add(info);
		}
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public List<ZoneBookListInfo> getParsedData() {
		return list;
	}

}
