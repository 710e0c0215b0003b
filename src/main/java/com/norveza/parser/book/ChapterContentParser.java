/*
 * SAX handler that gathers the text of each ChapterContent element and, in getResult, decodes it
 * into display paragraphs. characters appends text only while curType is 1, which is set when a
 * ChapterContent element starts; endElement pushes the gathered string into slist and clears it.
 * getResult applies ROT13 then Base64 decoding, trims leading spaces and prefixes an indent.
 */
package com.norveza.parser.book;

import android.text.TextUtils;

import com.norveza.common.Base64;
import com.norveza.common.Rot13Utils;
import com.norveza.common.util.FileUtils;
import com.norveza.common.util.Logger;
import com.norveza.parser.BaseSaxHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ChapterContentParser extends BaseSaxHandler {

	private String tag = "ChapterContentCdnParser";
	private String curstring = null;
	private List<String> slist = null;
	private int curType = 0;

	@Override
	public Object getResult() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < slist.size(); i++) {

			String reStr = slist.get(i);
			try {
				// Null or empty entries, such as a ChapterContent with no text, are skipped; any
				// exception while decoding drops just that entry, e.g. a string that decodes to
				// empty text makes charAt(0) throw.
				if (!TextUtils.isEmpty(reStr)){
					reStr = Rot13Utils.rot13(reStr);
					reStr = new String(Base64.decode(reStr));
					// 去行首空格
					for(int j = 0; j < 10; j++) {
						if (reStr.charAt(0) == ' ' || reStr.charAt(0) == '　') {
							reStr = reStr.substring(1);
						} else {
							break;
						}
					}
					// Two full-width spaces are added back as the paragraph indent.
					reStr = "　　" + FileUtils.formatContent(reStr);
					
					list.add(reStr);
				}
			} catch (Exception e) {
				continue;
			}
		}
		// slist is cleared and set to null, so getResult works once per parse; a second call hits
		// the null list.
		slist.clear();
		slist = null;
		return list;
	}

	@Override
	public void characters(final char[] ch, final int start, final int length) {
		try {
			super.characters(ch, start, length);
			String tmp = new String(ch, start, length);
			// Whitespace-only chunks are dropped before anything is appended.
			if (tmp.trim().equals("")) {
				return;
			}
			switch (curType) {
			case 1:
				if (curstring == null) {
					curstring = tmp;
				} else {
					curstring += tmp;
				}
				break;
			default:
				break;
			}

		} catch (SAXException e) {
			e.printStackTrace();
			Logger.e(tag, "解析内容错误");
		}
	}

	@Override
	public void endElement(final String uri, final String localName,
			final String name) throws SAXException {
		super.endElement(uri, localName, name);
		if (localName.equals("ChapterContent")) {
			slist.add(curstring);
			curstring = null;
		}
	}

	@Override
	public void startDocument() {
		try {
			super.startDocument();
			slist = new ArrayList<String>();
		} catch (SAXException e) {
			Logger.e(tag, "解析格式错误");
		}
	}

	@Override
	public void startElement(final String uri, final String localName,
			final String name, final Attributes attributes) {
		try {
			super.startDocument();
			if (localName.equals("ChapterContent")) {
				this.curType = 1;
			} else {
				this.curType = 0;
			}
		} catch (SAXException e) {
			Logger.e(tag, "解析格式错误");
		}
	}
}
