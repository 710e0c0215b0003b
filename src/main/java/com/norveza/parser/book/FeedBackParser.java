/*
 * SAX handler that builds a FeedBacksInfo header from "FeedBacks" and appends a FeedBackInfo for
 * each "FeedBack" element to one shared list. The list is created in setDocumentLocator, so it
 * relies on the parser delivering that callback before any elements; FeedBacks must also precede
 * any FeedBack, or feedbacksinfo is null.
 */
package com.norveza.parser.book;

import com.norveza.book.data.FeedBackInfo;
import com.norveza.book.data.FeedBacksInfo;
import com.norveza.parser.BaseSaxHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public final class FeedBackParser extends BaseSaxHandler{

	private FeedBackInfo curFeedBack;
	private List<FeedBackInfo> fList;
	private FeedBacksInfo feedbacksinfo;
	
	@Override
	public Object getResult() {
		return this.feedbacksinfo;
	}
	
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void setDocumentLocator(Locator locator) {
		this.fList = new ArrayList<FeedBackInfo>();
		super.setDocumentLocator(locator);
	}

	@Override
	public void startElement(final String uri, final String localName,
            final String name, final Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		if("FeedBacks".equals(localName)) {
			this.feedbacksinfo = new FeedBacksInfo();
			this.feedbacksinfo.setCode(getAttribute(attributes, "code"));
			this.feedbacksinfo.setMessage(getAttribute(attributes, "message"));
			this.feedbacksinfo.setTotal(getAttribute(attributes, "totalCount"));
		} else if("FeedBack".equals(localName)){
			this.curFeedBack = new FeedBackInfo();
			this.curFeedBack.setId(getAttribute(attributes, "id"));
			try {
				// content and reply are URL-decoded as UTF-8, so "a%2Cb+c" becomes "a,b c".
				this.curFeedBack.setContent(URLDecoder.decode(getAttribute(attributes, "content"),"utf-8"));
				this.curFeedBack.setReply(URLDecoder.decode(getAttribute(attributes, "reply"),"utf-8"));;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Three zeros are appended to the time string, e.g. "1500" becomes "1500000"; an
			// absent attribute gives "null000".
			this.curFeedBack.setTime(getAttribute(attributes, "time")+"000");
			fList.add(this.curFeedBack);
			// The same list is set again after every entry.
			this.feedbacksinfo.setList(fList);
		}
	}
}
