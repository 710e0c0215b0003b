/*
 * Parses an app-wall page into OfferWallInfo items. The offerwall element's linesize, topsize and
 * pagecount are held in handler fields and copied into each following item, so every item carries
 * the page layout alongside its own attributes.
 */
package com.norveza.app;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;
import com.norveza.beans.OfferWallInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 应用墙
 */
public class OfferWallApp extends AppBase<OfferWallInfo> {

	@Override
	public HandlerBase<OfferWallInfo> getHandler() {
		return new OfferWallHandler();
	}

	static class OfferWallHandler extends HandlerBase<OfferWallInfo> {
		private List<OfferWallInfo> list;
		private String lineSize;// 一行多少个
		private String pageCount;// 总共多少页
		/**
		 * These stay null until an offerwall element is read, so items that come before it carry
		 * null layout values.
		 */
		private String topSize;

		@Override
		public void startDocument() throws SAXException {
			// The list exists only after startDocument; before that getParsedData returns null.
			list = new ArrayList<OfferWallInfo>();
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes attrs) throws SAXException {
			if (localName.equals("offerwall")) {
				lineSize = getAttribute(attrs, "linesize");
				topSize = getAttribute(attrs, "topsize");
				pageCount = getAttribute(attrs, "pagecount");
			} else if (localName.equals("item")) {
				OfferWallInfo info = new OfferWallInfo();
				info.setItemId(getAttribute(attrs, "itemid"));
				info.setIconUrl(getAttribute(attrs, "img"));
				info.setIntro(getAttribute(attrs, "intro"));
				info.setName(getAttribute(attrs, "name"));
				// The url attribute becomes downloadUrl, just as img became iconUrl above.
				info.setDownloadUrl(getAttribute(attrs, "url"));
				info.setSize(getAttribute(attrs, "size"));
				info.setPackageName(getAttribute(attrs, "packagename"));
				info.setVersionCode(getAttribute(attrs, "versioncode"));
				info.setGroom(getAttribute(attrs, "groom"));
				info.setLineSize(lineSize);
				info.setTopSize(topSize);
				info.setPageCount(pageCount);
				list.add(info);
			}

		}

		@Override
		public List<OfferWallInfo> getParsedData() {
			return list;
		}
	}
}
