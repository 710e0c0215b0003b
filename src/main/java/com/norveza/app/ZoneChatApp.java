/*
 * Parses a private message reply with SAX into one ZoneChatInfo. Attributes from serverinfo,
 * PteMsgInfos, PteMsgEntrys and PteMsgs go onto the info object. Each PteMsgEntry and PteMsg
 * becomes a list item, and its text body is added afterwards by characters. The which field steers
 * that text to the item just added, so calls must follow the SAX order of element start, text,
 * then element end.
 */
package com.norveza.app;

import com.norveza.base.HandlerBase2;
import com.norveza.beans.ZoneChatInfo;
import com.norveza.beans.ZonePteMsg;
import com.norveza.beans.ZonePteMsgEntry;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ZoneChatApp extends HandlerBase2 {
	private final String TAG = "dev.ZoneNorvezaApp";
	private ZoneChatInfo data;
	/**
	 * Tells characters() which field gets the text. It is reset to OTHER on every element that is
	 * not one of the two message elements, and at every end tag.
	 */
	private int which;
	/**
	 * Created only when PteMsgEntrys has a positive count, so PteMsgEntry elements need such a
	 * parent before them.
	 */
	private List<ZonePteMsgEntry> pme = null;
	/**
	 * Made anew at each PteMsgs element and attached to data. PteMsg elements add to the latest
	 * one.
	 */
	private List<ZonePteMsg> pm = null;
	public final int PteMsgEntryValueIndex = 0;
	public final int PlcMsgValueIndex = 1;
	private final int OTHER = -1;

	/**
	 * Hold the last text read for each kind of item. A new item starts with the previous item's
	 * text until its own text arrives. For example, the second PteMsg first gets the first
	 * PteMsg's body, and it keeps that body if it has no text of its own.
	 */
	public String PteMsgEntryValue;
	public String PlcMsgValue;

	public ZoneChatApp() {
		super();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startDocument() throws SAXException {
		data = new ZoneChatInfo();
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("serverinfo".equals(localName)) {
			which = OTHER;
			data.setState(getAttribute(attributes, "state"));
			data.setMessage(getAttribute(attributes, "message"));
		} else if ("PteMsgInfos".equals(localName)) {
			which = OTHER;
			data.setPteMsgSwitch(getAttribute(attributes, "pteMsgSwitch"));
		} else if ("PteMsgEntrys".equals(localName)) {
			which = OTHER;
			data.setCount(getAttribute(attributes, "count"));
			// count must be a decimal integer, since a non-numeric value makes parseInt throw
			// NumberFormatException. A missing count or a count of 0 leaves pme unset.
			if (data.getCount() != null
					&& Integer.parseInt(data.getCount()) > 0) {
				pme = new ArrayList<ZonePteMsgEntry>();
				data.setListPME(pme);
			}
		} else if ("PteMsgEntry".equals(localName)) {
			which = PteMsgEntryValueIndex; // 属性以元素为单位，不以文本为单位
			ZonePteMsgEntry pmebean = new ZonePteMsgEntry();
			pmebean.setUserId(getAttribute(attributes, "userId"));
			pmebean.setNickname(getAttribute(attributes, "nickname"));
			pmebean.setContent(PteMsgEntryValue);
			pme.add(pmebean);
		} else if ("PteMsgs".equals(localName)) {
			which = OTHER;
			data.setTotalPage(getAttribute(attributes, "totalPage"));
			data.setPageIndex(getAttribute(attributes, "pageIndex"));
			data.setIsInBlackList(getAttribute(attributes, "inBlackList"));
			pm = new ArrayList<ZonePteMsg>();
			data.setListPM(pm);
		} else if ("PteMsg".equals(localName)) {
			which = PlcMsgValueIndex;
			ZonePteMsg msg = new ZonePteMsg();
			msg.setMsgId(getAttribute(attributes, "msgId"));
			msg.setTime(getAttribute(attributes, "time"));
			msg.setInfo(PlcMsgValue);
			msg.setFrom(getAttribute(attributes, "from"));
			pm.add(msg);
		} else {
			which = OTHER;
		}
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Resetting on every end tag keeps whitespace that follows a message element from
		// overwriting that message's body.
		which = OTHER;
		super.endElement(uri, localName, qName);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Each call replaces, rather than appends to, the text of the newest item in the active
		// list.
		String line = new String(ch, start, length);
		switch (which) {
		case PteMsgEntryValueIndex:
			PteMsgEntryValue = line;
			pme.get(pme.size() - 1).setContent(line);
			break;
		case PlcMsgValueIndex:
			PlcMsgValue = line;
			pm.get(pm.size() - 1).setInfo(line);
			break;
		default:
			break;
		}
		super.characters(ch, start, length);
	}

	@Override
	public ZoneChatInfo getParsedData() {
		return data;
	}
}
