/*
 * Parses a chapter catalogue for download. The Catalogues element carries book-wide values: id,
 * name, page index, total count and the open, online-read and hide flags. The handler keeps these
 * in fields. Each later Chapters element becomes a DownloadCatalogInfo that copies those values
 * and adds its own id, description and download URL. Element names are matched ignoring case.
 */
package com.norveza.app;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;
import com.norveza.beans.DownloadCatalogInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DownloadCatalogApp extends AppBase<DownloadCatalogInfo> {

	@Override
	public HandlerBase<DownloadCatalogInfo> getHandler() {
		return new MyHandler();
	}

	static class MyHandler extends HandlerBase<DownloadCatalogInfo> {

		/** 非动态内容 */
		// 书籍Id
		private String bookId;
		// 书籍名称
		private String bookName;
		// 页数
		private String pageIndex;
		// 总条目数
		private String totalCount;
		// 是否可以打开书籍
		private String isOpen;
		// 是否可以在线阅读
		private String isOpenRead;
		// 是否隐藏
		private String isHide;

		/** 目录列表 */
		private List<DownloadCatalogInfo> list;

		/** 节点内容 */
		private DownloadCatalogInfo info;

		public MyHandler() {
			list = new ArrayList<DownloadCatalogInfo>();
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {

			// The shared fields are set only here, so chapters that come before the Catalogues
			// element get null book values, and a second Catalogues element changes the values
			// only for chapters after it.
			if (localName.equalsIgnoreCase("Catalogues")) {

				bookId = getAttribute(attributes, "BookId");
				bookName = getAttribute(attributes, "BookName");
				pageIndex = getAttribute(attributes, "PageIndex");
				totalCount = getAttribute(attributes, "TotalCount");
				isOpen = getAttribute(attributes, "isopen");
				isOpenRead = getAttribute(attributes, "sr_read_isopen");
				isHide = getAttribute(attributes, "hide");

			} else if (localName.equalsIgnoreCase("Chapters")) {
				info = new DownloadCatalogInfo();

				info.setBookid(bookId);
				info.setBookname(bookName);
				info.setPageindex(pageIndex);
				info.setTotalcount(totalCount);
				info.setIsOpen(isOpen);
				info.setIsOpenRead(isOpenRead);
				info.setIsHide(isHide);
				// The chapter's own id goes into pid, while bookid holds the shared book id.
				info.setPid(getAttribute(attributes, "id"));
				info.setDescription(getAttribute(attributes, "Description"));
				info.setDownUrl(getAttribute(attributes, "url"));

				list.add(info);
			}
		}

		@Override
		public List<DownloadCatalogInfo> getParsedData() {
			return list;
		}
	}
}
