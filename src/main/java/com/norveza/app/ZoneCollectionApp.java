/*
 * SAX handler that turns every ColBook element into a ColInfo bean, copying eight of its
 * attributes, and collects the beans in document order into a list that getParsedData returns
 * after parsing.
 */
package com.norveza.app;

import com.norveza.base.HandlerBase2;
import com.norveza.beans.ColInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ZoneCollectionApp extends HandlerBase2 {

	private List<ColInfo> myCollectionInfos;
	private ColInfo scInfo;
	
	public Object getParsedData() {
		return myCollectionInfos;
	}

	public void startDocument() throws SAXException {
		// The list is replaced at each document start, so a reused handler returns only the latest
		// document's books, and an input with no ColBook yields an empty list.
		myCollectionInfos=new ArrayList<ColInfo>();
		super.startDocument();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
			if (localName.equals("ColBook")) {
				scInfo=new ColInfo();
				scInfo.setBookId(getAttribute(atts, "bookid"));
				scInfo.setCopyright(getAttribute(atts, "copyright"));
				scInfo.setBookName(getAttribute(atts, "bookname"));
				scInfo.setAuthor(getAttribute(atts, "author"));
				scInfo.setBookType(getAttribute(atts, "booktype"));
				scInfo.setColid(getAttribute(atts, "ColId"));
				scInfo.setTime(getAttribute(atts, "time"));
				scInfo.setImgUrl(getAttribute(atts, "imgUrl"));
				myCollectionInfos.add(scInfo);
			}	
	}
	 
	public void endDocument() throws SAXException {	
		super.endDocument();
	}

}
