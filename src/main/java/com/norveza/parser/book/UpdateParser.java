/*
 * Reads an update element into an AppUpdateInfo created at the start of each document: two sets of
 * version, URL and intro, plus the showWeb flag. In each intro, every "br@@" becomes a line break.
 * For example, "Fixes br@@Speed" becomes "Fixes ", a new line, and then "Speed".
 */
package com.norveza.parser.book;

import android.text.TextUtils;

import com.norveza.book.data.AppUpdateInfo;
import com.norveza.parser.BaseSaxHandler;

import org.xml.sax.Attributes;

public final class UpdateParser extends BaseSaxHandler {
	private AppUpdateInfo update;

	@Override
	public final Object getResult() {
		return update;
	}

	@Override
	public final void startDocument() {
		update = new AppUpdateInfo();
	}

	@Override
	public final void startElement(String url, String localName, String name,
			Attributes attributes) {

		if (localName.equals("update")) {
			update.setVersion(attributes.getValue("version"));
			update.setUpdateUrl(attributes.getValue("url"));
			String intro = attributes.getValue("intro");
			// An empty or missing intro leaves the intro unset.
			if(!TextUtils.isEmpty(intro)){
				update.setIntro(intro.replaceAll("br@@", "\n"));
			}
			update.setVersion2(attributes.getValue("version2"));
			update.setUpdateUrl2(attributes.getValue("url2"));
			String intro2 = attributes.getValue("intro2");
			if(!TextUtils.isEmpty(intro2)){
				update.setIntro2(intro2.replaceAll("br@@", "\n"));
			}
			update.setShowWeb(attributes.getValue("showWeb"));
		}

	}

}
