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
			info.setImgUrls(imgUrls);
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes attrs) throws SAXException {
			if (localName.equals("item")) {
				info.setName(isNull(attrs, "name"));
				info.setVersionName(isNull(attrs, "versionname"));
				info.setGroom(isNull(attrs, "groom"));
				info.setIconUrl(isNull(attrs, "img"));
				info.setIntro(isNull(attrs, "intro"));
				info.setSize(isNull(attrs, "size"));
				info.setUpdateTime(isNull(attrs, "updatetime"));
				info.setSystem(isNull(attrs, "system"));
				info.setBrief(isNull(attrs, "brief"));
				info.setVersionCode(isNull(attrs, "versioncode"));
				info.setDownloadUrl(isNull(attrs, "url"));
			} else if (localName.equals("image")) {
				imgUrls.add(isNull(attrs, "url"));
			}

		}

		@Override
		public List<OfferWallInfo> getParsedData() {
			List<OfferWallInfo> list = new ArrayList<OfferWallInfo>();
			list.add(info);
			return list;
		}
	}
}
