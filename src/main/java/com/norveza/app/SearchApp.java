/*
 * Turns a search reply into a flat list of SearchInfo entries, each tagged by the element it came
 * from. Six element names map to four tags: Keybook and Keybook2 become book, Keyauthor and
 * Keyauthor2 become author, Label becomes label and BookLabel becomes bookLabel.
 */
package com.norveza.app;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;
import com.norveza.beans.SearchInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 搜索
 */
public class SearchApp extends AppBase<SearchInfo> {

	@Override
	public HandlerBase<SearchInfo> getHandler() {
		return new MyHandler();
	}

	static class MyHandler extends HandlerBase<SearchInfo> {

		private List<SearchInfo> list;

		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
			// Reset at startDocument, so results keep document order within one reply, e.g.
			// Keybook, Keyauthor, Label gives book, author, label.
			list = new ArrayList<SearchInfo>();
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes attrs) throws SAXException {
			// A SearchInfo is built for every element but added only in the branches below, so
			// other elements leave the list unchanged.
			SearchInfo info = new SearchInfo();
			// 作者书籍处理以及标签成果
			if (localName.equals("Keybook")) {
				info.setTag("book");
				info.setId(getAttribute(attrs, "KeybookId"));
				info.setName(getAttribute(attrs, "KeybookName"));
				list.add(info);
			} else if (localName.equals("Keyauthor2")) {
				info.setTag("author");
				info.setId(getAttribute(attrs, "KeyauthorId"));
				info.setName(getAttribute(attrs, "KeyauthorName"));
				list.add(info);
			} else if (localName.equals("Keybook2")) {
				info.setTag("book");
				info.setId(getAttribute(attrs, "KeybookId"));
				info.setName(getAttribute(attrs, "KeybookName"));
				list.add(info);
			} else if (localName.equals("Keyauthor")) {
				info.setTag("author");
				info.setId(getAttribute(attrs, "KeyauthorId"));
				info.setName(getAttribute(attrs, "KeyauthorName"));
				list.add(info);
			} else if (localName.equals("Label")) {
				// Label and BookLabel read the same LabelId and LabelName attributes; only the tag
				// tells them apart.
				info.setTag("label");
				info.setId(getAttribute(attrs, "LabelId"));
				info.setName(getAttribute(attrs, "LabelName"));
				list.add(info);
			} else if (localName.equals("BookLabel")) {
				info.setTag("bookLabel");
				info.setId(getAttribute(attrs, "LabelId"));
				info.setName(getAttribute(attrs, "LabelName"));
				list.add(info);
			}
		}

		@Override
		public List<SearchInfo> getParsedData() {
			return list;
		}
	}

}
