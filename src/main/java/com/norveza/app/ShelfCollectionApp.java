package com.norveza.app;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;
import com.norveza.beans.ColInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ShelfCollectionApp extends AppBase<ColInfo> {
	@Override
	public HandlerBase<ColInfo> getHandler() {
		return new MyHandler();
	}

	static class MyHandler extends HandlerBase<ColInfo>{

		private List<ColInfo> myCollectionInfos;
		
		private ColInfo scInfo;
		
		@Override
		public void startDocument() throws SAXException {
			// The list is rebuilt at each document start, so a reused handler returns only the
			// latest parse. getParsedData returns null if it is called before any parse begins.
			myCollectionInfos=new ArrayList<ColInfo>();
			super.startDocument();
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes attributes) throws SAXException {
			if(localName.equals("ColBook")){
				scInfo =new ColInfo(); 
				// Attribute names are case-sensitive, so lower-case bookid here differs in style
				// from the ColId read below.
				scInfo.setBookId(getAttribute(attributes, "bookid"));
				scInfo.setCopyright(getAttribute(attributes, "copyright"));
				scInfo.setBookName(getAttribute(attributes, "bookname"));
				scInfo.setAuthor(getAttribute(attributes, "author"));
				scInfo.setBookType(getAttribute(attributes, "booktype"));
				scInfo.setColid(getAttribute(attributes, "ColId"));
				scInfo.setTime(getAttribute(attributes, "time"));
				scInfo.setImgUrl(getAttribute(attributes, "imgUrl"));
				myCollectionInfos.add(scInfo);
			}
		}
		
		@Override
		public List<ColInfo> getParsedData() {
			return myCollectionInfos;
		}
	}
}
