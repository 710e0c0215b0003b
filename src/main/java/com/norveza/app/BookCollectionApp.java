package com.norveza.app;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;
import com.norveza.beans.BookCollectionInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BookCollectionApp extends AppBase<BookCollectionInfo> {
	@Override
	public HandlerBase<BookCollectionInfo> getHandler() {
		return new MyHandler();
	}

	static class MyHandler extends HandlerBase<BookCollectionInfo> {
		private BookCollectionInfo info;
		private List<BookCollectionInfo> list = new ArrayList<BookCollectionInfo>();

		public List<BookCollectionInfo> getParsedData() {
			return list;
		}

		public void startElement(String namespaceURI, String localName,
				String qName, Attributes attrs) throws SAXException {
			if (localName.equals("Item")) {
				info = new BookCollectionInfo();
				info.setCode(isNull(attrs, "code"));
				info.setMessage(isNull(attrs, "message"));
				info.setCollection(isNull(attrs, "collection"));
				info.setColid(isNull(attrs, "ColId"));
				list.add(info);
			}
		}
	}
}
