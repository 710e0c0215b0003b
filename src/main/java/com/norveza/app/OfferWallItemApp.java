/*
 * Parses one app-wall detail page into a single OfferWallInfo. startDocument creates the object
 * and an image list, item elements set its fields and each image element appends a url, so
 * getParsedData always returns a one-element list.
 */
package com.norveza.app;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;
import com.norveza.beans.OfferWallInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class OfferWallItemApp extends AppBase<OfferWallInfo> {

	@Override
	public HandlerBase<OfferWallInfo> getHandler() {
		return new OfferWallHandler();
	}

	static class OfferWallHandler extends HandlerBase<OfferWallInfo> {
		private OfferWallInfo info;
		private List<String> imgUrls;

		@Override
		public void startDocument() throws SAXException {
			info = new OfferWallInfo();
			imgUrls = new ArrayList<String>();
			// imgUrls is the same list object passed to setImgUrls here, and image elements add to
			// it afterwards instead of calling the setter again.
			info.setImgUrls(imgUrls);
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes attrs) throws SAXException {
			if (localName.equals("item")) {
				// A second item element overwrites every field set by the first.
				info.setName(getAttribute(attrs, "name"));
				info.setVersionName(getAttribute(attrs, "versionname"));
				info.setGroom(getAttribute(attrs, "groom"));
				info.setIconUrl(getAttribute(attrs, "img"));
				info.setIntro(getAttribute(attrs, "intro"));
				info.setSize(getAttribute(attrs, "size"));
				info.setUpdateTime(getAttribute(attrs, "updatetime"));
				info.setSystem(getAttribute(attrs, "system"));
				info.setBrief(getAttribute(attrs, "brief"));
				info.setVersionCode(getAttribute(attrs, "versioncode"));
				info.setDownloadUrl(getAttribute(attrs, "url"));
			} else if (localName.equals("image")) {
				imgUrls.add(getAttribute(attrs, "url"));
			}

		}

		@Override
		public List<OfferWallInfo> getParsedData() {
			// A new list is built on each call, wrapping the same info object.
			List<OfferWallInfo> list = new ArrayList<OfferWallInfo>();
			list.add(info);
			return list;
		}
	}
}
