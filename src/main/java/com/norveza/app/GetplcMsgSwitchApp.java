/*
 * Reads the plcMsgSwitch attribute of a Zone element into a new PrivacySetInfo and hands it out
 * through getParsedData.
 */
package com.norveza.app;

import com.norveza.base.HandlerBase2;
import com.norveza.beans.PrivacySetInfo;
import com.sq.sdk.log.Log4an;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 周边开关解析
 */
public class GetplcMsgSwitchApp extends HandlerBase2 {

	/**
	 * Stays null when the document has no Zone element, and getParsedData then returns null.
	 */
	private PrivacySetInfo info = null;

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
			Attributes attrs) throws SAXException {
		if ("Zone".equals(localName)) {
			// Each Zone builds a fresh object, so with several Zone elements only the last one is
			// kept.
			info = new PrivacySetInfo();
			info.setPlcMsgSwitch(getAttribute(attrs, "plcMsgSwitch"));
			Log4an.i("get plc app", info.getPlcMsgSwitch());
		}
		super.startElement(uri, localName, qName, attrs);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

}
