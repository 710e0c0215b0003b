/*
 * SAX handler that fills a ZoneData with a zone's profile attributes, its entries and its public
 * messages. startDocument takes the entry and message lists from the ZoneData, so a ZoneData
 * passed to the constructor gets new items appended after any it already holds. startElement
 * creates one ZoneEntryInfo or ZonePlcMsgInfo per element and sets charType, so that characters
 * appends the element's text to that item. endDocument drops the working references, while the
 * filled ZoneData stays reachable through getParsedData.
 */
package com.norveza.app;

import com.norveza.base.HandlerBase2;
import com.norveza.beans.ZoneData;
import com.norveza.beans.ZoneEntryInfo;
import com.norveza.beans.ZonePlcMsgInfo;
import com.sq.sdk.log.Log4an;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ZoneNorvezaH extends HandlerBase2 {

	private final String TAG = "zyc.ZoneNorvezaApp";
	private final int CHARTYPE_ZONEENTRY = 1;
	private final int CHARTYPE_PLCMSG = 2;
	private ZoneEntryInfo entry;
	private List<ZoneEntryInfo> entrys;
	private ZonePlcMsgInfo msg;
	private List<ZonePlcMsgInfo> msgs;
	private ZoneData data = null;
	/**
	 * Selects which current item receives text in characters. It is zero until the first ZoneEntry
	 * or PlcMsg and is not reset afterwards, so later text in the document is appended to the most
	 * recent item.
	 */
	private int charType;

	public ZoneNorvezaH() {
	}

	public ZoneNorvezaH(ZoneData data) {
		this.data = data;
	}

	public void endDocument() throws SAXException {
		entrys = null;
		entry = null;
		msgs = null;
		msg = null;
		super.endDocument();
	}

	public void startDocument() throws SAXException {
		if (data == null) {
			data = new ZoneData();
		}
		entrys = data.getEntrys();
		entry = null;
		msgs = data.getPlcMsgs();
		msg = null;
		super.startDocument();
	}

	public void characters(char ch[], int start, int length)
			throws SAXException {
		String value = new String(ch, start, length);
		switch (charType) {
		case CHARTYPE_ZONEENTRY:
			if (entry != null) {
				// A parser may split one text node into several callbacks, so the chunks are
				// concatenated; for example "Hel" then "lo" gives info "Hello", and a null info
				// starts as empty.
				entry.setInfo((entry.getInfo() == null ? "" : entry.getInfo())
						+ value);
			} else {
				Log4an.e(TAG, "in characters(),entry is null");
			}
			break;
		case CHARTYPE_PLCMSG:
			if (msg != null) {
				msg.setInfo((msg.getInfo() == null ? "" : msg.getInfo()) + value);
			} else {
				Log4an.e(TAG, "in characters(),entry is null");
			}
			break;
		default:
			break;
		}
		super.characters(ch, start, length);
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("Zone".equals(localName)) {
			data.setBookAge(getAttribute(attributes, "bookage"));
			data.setUid(getAttribute(attributes, "uid"));
			data.setNickname(getAttribute(attributes, "nickname"));
			data.setBookListCount(getAttribute(attributes, "bookListCount"));
			data.setColBookCount(getAttribute(attributes, "colBookCount"));
			data.setGender(getAttribute(attributes, "gender"));
			data.setHasReported(getAttribute(attributes, "hasReported"));
			data.setPlcMsgSwitch(getAttribute(attributes, "plcMsgSwitch"));
			data.setPoint(getAttribute(attributes, "point"));
			data.setUrdMsgCount(getAttribute(attributes, "urdMsgCount"));
			data.setAddress(getAttribute(attributes, "address"));
			data.setInGuestBlacklist(getAttribute(attributes, "inGuestBlacklist"));
			data.setMobile(getAttribute(attributes, "mobile"));
			data.setEmail(getAttribute(attributes, "email"));
			// A missing or non-numeric curday is logged and leaves the current time unset;
			// birthday is parsed in its own try, so one failure does not skip the other.
			try {
				String time = getAttribute(attributes, "curday");
				data.setCurTime(Long.parseLong(time));
			} catch (Exception e) {
				Log4an.e(TAG, "curday parse long err = "
						+ getAttribute(attributes, "curday"));
			}
			try {
				String time = getAttribute(attributes, "birthday");
				data.setBirthday(Long.parseLong(time));
			} catch (Exception e) {
				Log4an.e(TAG, "birthday parse long err = "
						+ getAttribute(attributes, "birthday"));
			}
		} else if ("ZoneEntrys".equals(localName)) {
			// The list is created only if the ZoneData had none, and it is registered on data so
			// that later ZoneEntry items land in the result.
			if (entrys == null) {
				entrys = new ArrayList<ZoneEntryInfo>();
				data.setEntrys(entrys);
			}
		} else if ("ZoneEntry".equals(localName)) {
			entry = new ZoneEntryInfo();
			entrys.add(entry);
			// Type 1 marks ZoneEntry items, telling them apart from the type 2 items that ZonePPH
			// adds to the same kind of list.
			entry.setType(1);
			entry.setNickname(getAttribute(attributes, "nickname"));
			try {
				String time = getAttribute(attributes, "time");
				entry.setTime(Long.parseLong(time));
			} catch (Exception e) {
				Log4an.e(TAG, "time parse long err = "
						+ getAttribute(attributes, "time"));
			}
			entry.setUserId(getAttribute(attributes, "userId"));
			charType = CHARTYPE_ZONEENTRY;
		} else if ("PlcMsgs".equals(localName)) {
			data.setMsgTotalPage(getAttribute(attributes, "totalPage"));
			data.setMsgPageIndex(getAttribute(attributes, "pageIndex"));
			// plcMsgSwitch was also set from the Zone element; when PlcMsgs comes later in the
			// document, this switch attribute overwrites that value.
			data.setPlcMsgSwitch(getAttribute(attributes, "switch"));
			data.setInOwnerBlacklist(getAttribute(attributes, "inOwnerBlacklist"));
			if (msgs == null) {
				msgs = new ArrayList<ZonePlcMsgInfo>();
				data.setPlcMsgs(msgs);
			}
		} else if ("PlcMsg".equals(localName)) {
			msg = new ZonePlcMsgInfo();
			msg.setMsgId(getAttribute(attributes, "msgId"));
			msg.setNickname(getAttribute(attributes, "nickname"));
			msg.setUserId(getAttribute(attributes, "userId"));
			try {
				String time = getAttribute(attributes, "time");
				msg.setTime(Long.parseLong(time));
			} catch (Exception e) {
				Log4an.e(TAG, "time parse long err = "
						+ getAttribute(attributes, "time"));
			}
			// Messages keep document order, unlike ZoneNorvezaLetterH, which inserts at the front.
			msgs.add(msg);
			charType = CHARTYPE_PLCMSG;
		}
		super.startElement(uri, localName, qName, attributes);
	}

	public ZoneData getParsedData() {
		return data;
	}
}
