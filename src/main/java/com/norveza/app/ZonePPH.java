/*
 * SAX handler that adds each PteMsgEntry element as a type 2 ZoneEntryInfo to the entry list of a
 * ZoneData given at construction, appending the element's text to that entry's info, and also
 * records the pteMsgSwitch attribute of PteMsgInfos.
 */
package com.norveza.app;

import com.norveza.base.HandlerBase2;
import com.norveza.beans.ZoneData;
import com.norveza.beans.ZoneEntryInfo;
import com.sq.sdk.log.Log4an;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ZonePPH extends HandlerBase2 {
	private String TAG = "zyc.ZonePPH";
	private final int CHARTYPE_PTEMSGENTRY = 1;
	private List<ZoneEntryInfo> entrys;
	private ZoneEntryInfo entry;
	private ZoneData data;
	private int charType;

	public ZonePPH(ZoneData data) {
		this.data = data;
		// The list is fetched once here rather than in startDocument, so entries are appended
		// after any already in data, and data must already hold a list.
		entrys = data.getEntrys();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("PteMsgInfos".equals(localName)) {
			data.setPteMsgSwitch(getAttribute(attributes, "pteMsgSwitch"));
		} else if ("PteMsgEntrys".equals(localName)) {
			
		} else if ("PteMsgEntry".equals(localName)) {
			entry = new ZoneEntryInfo();
			entrys.add(entry);
			// Type 2 marks PteMsgEntry items; ZoneNorvezaH uses 1 for ZoneEntry.
			entry.setType(2);
			entry.setNickname(getAttribute(attributes, "nickname"));
			try {
				String time = getAttribute(attributes, "time");
				entry.setTime(Long.parseLong(time));
			} catch (Exception e) {
				Log4an.e(TAG, "time parse long err = "
						+ getAttribute(attributes, "time"));
			}
			entry.setUserId(getAttribute(attributes, "userId"));
			// charType stays set once an entry has started, so any later text in the document is
			// also appended to the most recent entry.
			charType = CHARTYPE_PTEMSGENTRY;
		}
		super.startElement(uri, localName, qName, attributes);
	}

	public void characters(char ch[], int start, int length)
			throws SAXException {
		String value = new String(ch, start, length);
		switch (charType) {
		case CHARTYPE_PTEMSGENTRY:
			if (entry != null) {
				// Text chunks are concatenated because a parser may split one text node into
				// several callbacks, and a null info starts as empty.
				entry.setInfo((entry.getInfo() == null ? "" : entry.getInfo())
						+ value);
			} else {
				Log4an.e(TAG, "in characters(),entry is null");
			}
			break;
		default:
			break;
		}
		super.characters(ch, start, length);
	}

	public void endDocument() throws SAXException {
		entrys = null;
		entry = null;
		super.endDocument();
	}

	public ZoneData getParsedData() {
		return data;
	}
}
