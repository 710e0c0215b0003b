/*
 * SAX handler that builds one AppUpdateInfo per document from the attributes of an update element,
 * turning each br@@ marker in the two intro texts into a newline.
 */
package com.sq.sdk.update;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class MyHandler extends DefaultHandler {
	private AppUpdateInfo info;

	@Override
	public void startDocument() throws SAXException {
		// A fresh object per document, so getParsedData returns null before parsing starts.
		info = new AppUpdateInfo();
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes attrs) throws SAXException {
		// With several update elements, the last one's values win; with none, all fields stay
		// null.
		if (localName.equals("update")) {
			info.setVersion(attrs.getValue("version"));
			info.setUpdate_url(attrs.getValue("url"));
			info.setIntro(attrs.getValue("intro").replaceAll("br@@", "\n"));
			info.setVersion2(attrs.getValue("version2"));
			info.setUpdate_url2(attrs.getValue("url2"));
			info.setIntro2(attrs.getValue("intro2").replaceAll("br@@", "\n"));

			info.setShowWeb(attrs.getValue("showWeb"));
		}
	}

	public AppUpdateInfo getParsedData() {
		return info;
	}
}
