/*
 * SAX handler that fills one ColumnInfo, created fresh at each document start, from the attributes
 * of the "Info" element: bookId goes to cover, code to last update, update to status, price to
 * remark and msg to category id. Other elements are ignored, and a repeated Info overwrites
 * earlier values.
 */
package com.norveza.parser.book;

import com.norveza.book.data.ColumnInfo;
import com.norveza.parser.BaseSaxHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class BookInfoParser extends BaseSaxHandler {
	
	private ColumnInfo info;

	public Object getResult() {
		return this.info;
	}
	
	public void startDocument() throws SAXException {
		this.info = new ColumnInfo();
        super.startDocument();
    }
	
	public void startElement(final String uri, final String localName,
            final String name, final Attributes attributes) throws SAXException {
		if ("Info".equals(localName)) {
			this.info.setCover(getAttribute(attributes, "bookId"));
			this.info.setLastUpdate(getAttribute(attributes, "code"));
			this.info.setStatus(getAttribute(attributes, "update"));
			this.info.setRemark(getAttribute(attributes, "price"));
			this.info.setCategoryId(getAttribute(attributes, "msg"));
		}
		super.startElement(uri, localName, name, attributes);
	}
}
