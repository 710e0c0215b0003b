/*
 * Parses a locally stored chapter list from the InputStream given to the constructor.
 * getInputStream returns that stream whatever params it receives. Chapters sets the tsbookid
 * shared by every following Chapter, and each Chapter becomes a BookCatalogLocalInfo with its
 * title, file name and decoded disclaimer URL.
 */
package com.norveza.app;

import com.norveza.base.HandlerBase;
import com.norveza.base.ISAppBase;
import com.norveza.beans.BookCatalogLocalInfo;
import com.sq.sdk.log.Log4an;

import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BookCatalogLocalApp extends ISAppBase<BookCatalogLocalInfo> {
	private InputStream is;
	/**
	 * The stream is only stored here; this class neither opens nor closes it.
	 */
	public BookCatalogLocalApp(InputStream is) {
		this.is = is;
	}
	@Override
	public HandlerBase<BookCatalogLocalInfo> getHandler() {
		return new MyHandler();
	}

	@Override
	public InputStream getInputStream(String[] params) {
		return is;
	}

	static class MyHandler extends HandlerBase<BookCatalogLocalInfo> {

		private List<BookCatalogLocalInfo> list = new ArrayList<BookCatalogLocalInfo>();
		public BookCatalogLocalInfo info;
		private String tsid;

		public List<BookCatalogLocalInfo> getParsedData() {
			return list;
		}

		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
		}
		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException {
			if (localName.equals("Chapters")) {
				tsid = getAttribute(attributes, "tsbookid");
			} else if (localName.equals("Chapter")) {
				info = new BookCatalogLocalInfo();
				info.setTsid(tsid);
				info.setChaptername(getAttribute(attributes, "title"));
				info.setFileName(getAttribute(attributes, "name"));
				// If decoding throws, the error is logged and the entry is still added, just
				// without a disclaimer URL.
				try {
					String chapterSrcUrl = URLDecoder.decode(getAttribute(attributes, "disclaimeChapterUrl"), "UTF-8");
					info.setDisclaimeChapterUrl(chapterSrcUrl);
				} catch (Exception e) {
					Log4an.e("jl.BookCatalogLocalAdapter", e.toString());
				}
				list.add(info);
			}
		}

	}
}
