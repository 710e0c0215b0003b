/*
 * Collects one NameValueInfo per item element, using only its title attribute as the name. The
 * list is created fresh by startDocument for each parse, and all other elements and all text are
 * ignored.
 */
package com.norveza.parser.book;

import com.norveza.book.data.NameValueInfo;
import com.norveza.parser.BaseSaxHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 标题列表解析器
 */
public final class TitleListParser extends BaseSaxHandler {

    /**
     * Holds only the latest item; the list keeps all of them.
     */
    private NameValueInfo title;
    private List<NameValueInfo> titles;

    @Override
	public final Object getResult() {
		return titles;
	}

    @Override
	public final void endDocument() throws SAXException {
		super.endDocument();
	}

    @Override
	public final void startDocument() {
		titles = new ArrayList<NameValueInfo>();
	}
    @Override
	public final void startElement(String url, String localName, String name,
			Attributes attributes) {
		if (localName.equals("item")) {
			title = new NameValueInfo();
			title.setName(getAttribute(attributes, "title"));
			titles.add(title);
		}
	}
}
