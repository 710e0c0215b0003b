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
	private int charType;

	public ZoneNorvezaH() {
	}

	/**
	 * Passing existing data makes a parse append to its entry and message lists instead of
	 * starting empty.
	 */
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

	/**
	 * Lists are taken from data so new items append to them; if data has none, they are created
	 * when ZoneEntrys or PlcMsgs appears.
	 */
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
		// charType keeps its value after an element closes, so all later text goes to the latest
		// entry or message until the other kind starts.
		switch (charType) {
		case CHARTYPE_ZONEENTRY:
			if (entry != null) {
				// SAX may split text across calls, so the pieces are appended.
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
			data.setBookAge(isNull(attributes, "bookage"));
			data.setUid(isNull(attributes, "uid"));
			data.setNickname(isNull(attributes, "nickname"));
			data.setBookListCount(isNull(attributes, "bookListCount"));
			data.setColBookCount(isNull(attributes, "colBookCount"));
			data.setGender(isNull(attributes, "gender"));
			data.setHasReported(isNull(attributes, "hasReported"));
			data.setPlcMsgSwitch(isNull(attributes, "plcMsgSwitch"));
			data.setPoint(isNull(attributes, "point"));
			data.setUrdMsgCount(isNull(attributes, "urdMsgCount"));
			data.setAddress(isNull(attributes, "address"));
			data.setInGuestBlacklist(isNull(attributes, "inGuestBlacklist"));
			data.setMobile(isNull(attributes, "mobile"));
			data.setEmail(isNull(attributes, "email"));
			// A missing or non-numeric curday or birthday is only logged and that setter is
			// skipped.
			try {
				String time = isNull(attributes, "curday");
				data.setCurTime(Long.parseLong(time));
			} catch (Exception e) {
				Log4an.e(TAG, "curday parse long err = "
						+ isNull(attributes, "curday"));
			}
			try {
				String time = isNull(attributes, "birthday");
				data.setBirthday(Long.parseLong(time));
			} catch (Exception e) {
				Log4an.e(TAG, "birthday parse long err = "
						+ isNull(attributes, "birthday"));
			}
		} else if ("ZoneEntrys".equals(localName)) {
			if (entrys == null) {
				entrys = new ArrayList<ZoneEntryInfo>();
				data.setEntrys(entrys);
			}
		} else if ("ZoneEntry".equals(localName)) {
			entry = new ZoneEntryInfo();
			// Needs entrys set by startDocument or by a preceding ZoneEntrys element.
			entrys.add(entry);
			// Type 1 marks ZoneEntry items; ZonePPH uses 2.
			entry.setType(1);
			entry.setNickname(isNull(attributes, "nickname"));
			try {
				String time = isNull(attributes, "time");
				entry.setTime(Long.parseLong(time));
			} catch (Exception e) {
				Log4an.e(TAG, "time parse long err = "
						+ isNull(attributes, "time"));
			}
			entry.setUserId(isNull(attributes, "userId"));
			charType = CHARTYPE_ZONEENTRY;
		} else if ("PlcMsgs".equals(localName)) {
			data.setMsgTotalPage(isNull(attributes, "totalPage"));
			data.setMsgPageIndex(isNull(attributes, "pageIndex"));
			// Overwrites the plcMsgSwitch taken from Zone with this element's switch attribute.
			data.setPlcMsgSwitch(isNull(attributes, "switch"));
			data.setInOwnerBlacklist(isNull(attributes, "inOwnerBlacklist"));
			if (msgs == null) {
				msgs = new ArrayList<ZonePlcMsgInfo>();
				data.setPlcMsgs(msgs);
			}
		} else if ("PlcMsg".equals(localName)) {
			msg = new ZonePlcMsgInfo();
			msg.setMsgId(isNull(attributes, "msgId"));
			msg.setNickname(isNull(attributes, "nickname"));
			msg.setUserId(isNull(attributes, "userId"));
			try {
				String time = isNull(attributes, "time");
				msg.setTime(Long.parseLong(time));
			} catch (Exception e) {
				Log4an.e(TAG, "time parse long err = "
						+ isNull(attributes, "time"));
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
