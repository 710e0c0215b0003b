/*
 * SAX handler that fills a ZoneLetterData with private-message paging details and its messages.
 * startDocument picks up the message list the data object already holds, each PteMsg element
 * creates a ZonePteMsg item, and characters appends text to the newest message once charType is
 * set. endDocument clears the working references, and the data stays available through
 * getParsedData.
 */
package com.norveza.app;

import com.norveza.base.HandlerBase2;
import com.norveza.beans.ZoneLetterData;
import com.norveza.beans.ZonePteMsg;
import com.norveza.beans.ZonePteMsgEntry;
import com.sq.sdk.log.Log4an;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ZoneNorvezaLetterH extends HandlerBase2 {

	private final String TAG = "zp.ZoneNorvezaApp";
	private final int CHARTYPE_ZONEPTEENTRY = 1;
	private final int CHARTYPE_PTEMSG = 2;
	private ZonePteMsgEntry entry;
	private List<ZonePteMsgEntry> entrys;
	private ZonePteMsg msg;
	private List<ZonePteMsg> msgs;
	private ZoneLetterData data = null;
	private int charType;

	public ZoneNorvezaLetterH() {
	}

	public ZoneNorvezaLetterH(ZoneLetterData data) {
		this.data = data;
	}

	@Override
	public Object getParsedData() {
		return data;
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
			data = new ZoneLetterData();
		}
		entrys = data.getEntrys();
		entry = null;
		msgs = data.getPteMsgs();
		msg = null;
		super.startDocument();
	}

	public void characters(char ch[], int start, int length)
			throws SAXException {
		String value = new String(ch, start, length);
		switch (charType) {
		case CHARTYPE_ZONEPTEENTRY:
			if (entry != null) {
				entry.setContent((entry.getContent() == null ? "" : entry
						.getContent()) + value);
			} else {
				Log4an.e(TAG, "in characters(),entry is null");
			}
			break;
		case CHARTYPE_PTEMSG:
			if (msg != null) {
				// Text may arrive in several chunks, so each chunk is appended to the message; a
				// null info counts as empty.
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
		if ("PteMsgInfos".equals(localName)) {
			data.setPteMsgSwitch(getAttribute(attributes, "pteMsgSwitch"));
		} else if ("PteMsgs".equals(localName)) {
			data.setMsgTotalPage(getAttribute(attributes, "totalPage"));
			data.setMsgPageIndex(getAttribute(attributes, "pageIndex"));
			data.setGuestName(getAttribute(attributes, "guestName"));
			data.setInOwnerBlacklist(getAttribute(attributes, "inBlackList"));
			// The list is created only when the data had none, and it is attached to data so that
			// PteMsg items added to it reach the result.
			if (msgs == null) {
				msgs = new ArrayList<ZonePteMsg>();
				data.setPteMsgs(msgs);
			}
		} else if ("PteMsg".equals(localName)) {
			msg = new ZonePteMsg();
			msg.setFrom(getAttribute(attributes, "from"));
			msg.setMsgId(getAttribute(attributes, "msgId"));
			// For example, a time of "60" is stored as the string "60000"; a missing or
			// non-numeric time is logged and leaves the time unset.
			try {
				String time = getAttribute(attributes, "time");
				// seconds to milliseconds
				msg.setTime(String.valueOf(Long.parseLong(time) * 1000));
			} catch (Exception e) {
				Log4an.e(TAG, "time parse long err = "
						+ getAttribute(attributes, "time"));
			}
			// Each message goes to the front, so the list ends up in reverse document order:
			// PteMsg A, B, C are stored as C, B, A, all placed before any messages the data
			// already held.
			msgs.add(0, msg);
			charType = CHARTYPE_PTEMSG;
		}
		super.startElement(uri, localName, qName, attributes);
	}

	private String times(long when) {
		SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date currentTime = new Date(when);
		String times = date.format(currentTime);
		return times;
	}

}
