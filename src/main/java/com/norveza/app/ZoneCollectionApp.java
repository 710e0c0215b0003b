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
		// A new list is made per document, so results from an earlier parse never mix in; before
		// any parse getParsedData returns null.
		myCollectionInfos=new ArrayList<ColInfo>();
		super.startDocument();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
			// One ColInfo per ColBook, added in document order; other elements are ignored.
			if (localName.equals("ColBook")) {
				scInfo=new ColInfo();
				scInfo.setBookId(isNull(atts, "bookid"));
				scInfo.setCopyright(isNull(atts, "copyright"));
				scInfo.setBookName(isNull(atts, "bookname"));
				scInfo.setAuthor(isNull(atts, "author"));
				scInfo.setBookType(isNull(atts, "booktype"));
				scInfo.setColid(isNull(atts, "ColId"));
				scInfo.setTime(isNull(atts, "time"));
				scInfo.setImgUrl(isNull(atts, "imgUrl"));
				myCollectionInfos.add(scInfo);
			}	
	}
	 
	public void endDocument() throws SAXException {	
		super.endDocument();
	}

}
