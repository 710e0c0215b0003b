/*
 * Reads the pteMsgSwitch attribute of a PteMsgInfos element into a PrivacySetInfo; an object
 * passed to the constructor is updated in place rather than replaced.
 */
package com.norveza.app;

import com.norveza.base.HandlerBase2;
import com.norveza.beans.PrivacySetInfo;
import com.sq.sdk.log.Log4an;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetPteMsgSwitchApp extends HandlerBase2 {
	private PrivacySetInfo info;

	public GetPteMsgSwitchApp(PrivacySetInfo info) {
		super();
		this.info = info;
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
			Attributes attrs) throws SAXException {
		if ("PteMsgInfos".equals(localName)) {
			// A null info from the constructor is replaced here, so getParsedData returns null
			// only when no PteMsgInfos element was seen.
			if (info == null) {
				info = new PrivacySetInfo();
			}
			info.setPteMsgSwitch(getAttribute(attrs, "pteMsgSwitch"));
			Log4an.i("get pte app", info.getPteMsgSwitch());
		}
		super.startElement(uri, localName, qName, attrs);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

}
