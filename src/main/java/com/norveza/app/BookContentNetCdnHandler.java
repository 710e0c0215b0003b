/*
 * Collects the text of ChapterContent elements during a SAX parse and turns it into one chapter
 * string. Chunks arriving inside that element are appended; getParsedData then runs the text
 * through Rot13Utils.rot13, Base64-decodes it, strips leading spaces and adds an indent.
 */
package com.norveza.app;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.norveza.base.HandlerBase;
import com.norveza.common.Rot13Utils;
import com.norveza.common.Util;
import com.norveza.controller.BookContent;
import com.sq.sdk.log.Log4an;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BookContentNetCdnHandler extends HandlerBase<String> {
	private static final int CHAPTERCONTENT = 1;
	private String chapterContent;
	private int inWhich = 0;
	private BookContent bookcontect = null;

	public BookContentNetCdnHandler(Context mcontext) {
		// The context must be a BookContent, which receives parse errors; any other context fails
		// this cast.
		bookcontect = (BookContent) mcontext;
	}

	@Override
	public void startDocument() {
		try {
			super.startDocument();
			// Reset so that a reused handler starts each document empty.
			chapterContent = new String();
		} catch (SAXException e) {
			bookcontect.formatError(e);
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) {
		try {
			super.startDocument();
			// Any other start tag clears inWhich, so text inside other elements, including ones
			// nested in ChapterContent, is ignored.
			if (localName.equals("ChapterContent")) {
				inWhich = CHAPTERCONTENT;
			} else {
				inWhich = 0;
			}
		} catch (SAXException e) {
			bookcontect.formatError(e);
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		try {
			super.characters(ch, start, length);
			String value = new String(ch, start, length);
			// Whitespace-only chunks are dropped, while non-blank chunks keep their own spaces.
			if (value != null && !value.trim().equals("")) {
				switch (inWhich) {
				case CHAPTERCONTENT:
					chapterContent += value;
					break;
				default:
					break;
				}
			}
		} catch (SAXException e) {
			e.printStackTrace();
			bookcontect.parserError(e);
		}
	}

	@Override
	public List<String> getParsedData() {
		try {
			if (!TextUtils.isEmpty(chapterContent)) {
				// Base64 flag 0 is DEFAULT; the decoded bytes become a String in the platform
				// charset.
				chapterContent = new String(Base64.decode(
						Rot13Utils.rot13(chapterContent), 0));

				// Strips at most 10 leading ASCII or ideographic spaces before the two-space
				// indent is added.
				for (int n = 0; n < 10; n++) {
					if (chapterContent.charAt(0) == ' '
							|| chapterContent.charAt(0) == '　') {
						chapterContent = chapterContent.substring(1);
					} else {
						break;
					}
				}
				chapterContent = "　　" + Util.replaceByRule(chapterContent);
				Log4an.v(chapterContent);
			}
		} catch (Exception e) {

		}
		// Any decoding error leaves the text as collected; the list always holds one entry, which
		// is null if startDocument never ran.
		List<String> list = new ArrayList<String>(1);
		list.add(chapterContent);
		return list;
	}

}
