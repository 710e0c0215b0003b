/*
 * Parses a category book listing into MainInfo entries. startDocument resets the list, the page
 * count and the Item value. The BookInfos element supplies the page count and an Item code. Each
 * later Book element becomes an entry carrying that page count, its own attributes and a Chinese
 * category label chosen from the Item code.
 */
package com.norveza.app;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;
import com.norveza.beans.MainInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CategoryApp extends AppBase<MainInfo> {

	@Override
	public HandlerBase<MainInfo> getHandler() {
		return new MyHandler();
	}

	static class MyHandler extends HandlerBase<MainInfo> {

		private List<MainInfo> list;

		private String totalcount;

		private String item;

		@Override
		public void startDocument() throws SAXException {
			super.startDocument();

			list = new ArrayList<MainInfo>();
			// Starting with empty strings lets item.equals run when a Book comes before BookInfos;
			// such books get the unknown-category label and an empty page count.
			totalcount = "";
			item = "";
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attr) throws SAXException {
			super.startElement(uri, localName, qName, attr);
			if (localName.equals("BookInfos")) {
				totalcount = getAttribute(attr, "pageCount");
				item = getAttribute(attr, "Item");
			} else if (localName.equals("Book")) {
				MainInfo info = new MainInfo();
				info.setPageCount(totalcount);
				info.setId(getAttribute(attr, "BookId"));
				info.setBookType(getAttribute(attr, "ParentTypeName"));
				info.setName(getAttribute(attr, "BookName"));
				info.setDescription(getAttribute(attr, "BookDescribe"));
				// The size attribute gets the Chinese character for characters appended, so a size
				// of "1200" is stored as "1200" followed by that character.
				info.setWordNum(getAttribute(attr, "size") + "字");
				info.setImgUrl(getAttribute(attr, "imgurl"));
				info.setAuthor(getAttribute(attr, "artist"));
				info.setCopyright(getAttribute(attr, "copyright"));
				// newupdate maps to the time category label, collection to the popularity label
				// and allclick to the complete-books label; any other value falls through to
				// unknown.
				if (item.equals("newupdate")) {
					info.setType("时间分类");
				} else if (item.equals("collection")) {
					info.setType("人气分类");
				} else if (item.equals("allclick")) {
					info.setType("全本分类");
				} else {
					info.setType("未知分类");
				}
				list.add(info);
			}

		}

		@Override
		public List<MainInfo> getParsedData() {
			return list;
		}
	}
}
