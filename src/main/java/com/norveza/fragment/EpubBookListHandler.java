/*
 * SAX handler that reads an EPUB table-of-contents file. Text inside docTitle and docAuthor is
 * appended to the book info given to the constructor. Each navLabel starts a new chapter entry
 * that is added to the list at once; its text becomes the chapter name, and the next content
 * element's src becomes the chapter path. Text is captured only inside text elements, and which
 * records the section those belong to.
 */
package com.norveza.fragment;

import com.norveza.beans.BookContentInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class EpubBookListHandler extends DefaultHandler {

	private boolean isText;

	/**
	 * Set by the section element, kept across its nested text element, and reset to -1 by any
	 * other element.
	 */
	private int which = -1;
	private final int DOCTITLE = 0x00, DOCAUTHOR = 0x01, NAVLABEL = 0x02,
			OTHER = -1;
	private List<BookContentInfo> list = new ArrayList<BookContentInfo>();
	private BookContentInfo info;
	private BookContentInfo currBookInfos;

	public EpubBookListHandler(BookContentInfo currBookInfos) {
		super();
		this.currBookInfos = currBookInfos;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Characters outside a text element, such as whitespace between tags, are ignored.
		if (isText) {
			String de = new String(ch, start, length);
			switch (which) {
			case DOCTITLE:
				if (currBookInfos != null) {
					if (currBookInfos.getBookname() != null) {
						// Appending joins chunks a parser delivers in pieces; a name already set
						// before parsing ends up in front of the parsed one.
						de = currBookInfos.getBookname() + de;
					}
					currBookInfos.setBookname(de);
				}
				break;
			case DOCAUTHOR:
				if (currBookInfos != null) {
					if (currBookInfos.getAuthor() != null) {
						de = currBookInfos.getAuthor() + de;
					}
					currBookInfos.setAuthor(de);
				}
				break;
			case NAVLABEL:
				// info is non-null here because navLabel created it before its text.
				if (info.getChaptername() != null) {
					de = info.getChaptername() + de;
				}
				info.setChaptername(de);
				break;
			}
		}

	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// Any closing tag stops capture until the next text element opens.
		isText = false;
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if ("docTitle".equals(localName)) {
			isText = false;
			which = DOCTITLE;
		} else if ("docAuthor".equals(localName)) {
			isText = false;
			which = DOCAUTHOR;
		} else if ("navLabel".equals(localName)) {
			isText = false;
			which = NAVLABEL;
			info = new BookContentInfo();
			list.add(info);
		} else if ("text".equals(localName)) {
			isText = true;
		} else if ("content".equals(localName)) {
			isText = false;
			// Applies to the most recent navLabel's entry, so a navLabel must come first.
			info.setChapterpath(attributes.getValue("src"));
		} else {
			which = -1;
			isText = false;
		}
	}

	/**
	 * Returns the live list the handler fills, in document order.
	 */
	public List<BookContentInfo> getParserData() {

		return list;

	}
}
