/*
 * Reads a navigation document with docTitle, docAuthor and navLabel elements, as in an EPUB NCX
 * table of contents. It builds a chapter list and also fills the title and author of a book object
 * passed in by the caller. startElement sets the target in which and whether text is being read.
 * characters appends text only while inside a text element, and endElement clears that flag. Each
 * navLabel starts a new chapter entry, and the following content element sets that entry's path
 * from its src attribute. getParserData returns the list.
 */
package com.norveza.app;

import com.norveza.beans.BookContentInfo;
import com.norveza.tool.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class EpubBookListHandler extends DefaultHandler {
	private boolean isText;
	private int which = -1;
	private BookContentInfo currBookInfos;
	private BookContentInfo info;
	private List<BookContentInfo> list;
	private final int DOCTITLE = 0;// TITLE
	private final int DOCAUTHOR = 1;// AUTHOR
	private final int NAVLABEL = 2;// chaptername
	private final int OTHER = -1;// -

	/**
	 * currBookInfos may be null; title and author text is then dropped, while chapters are still
	 * collected.
	 */
	public EpubBookListHandler(BookContentInfo currBookInfos) {
		super();
		this.list = new ArrayList<BookContentInfo>();
		this.currBookInfos = currBookInfos;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Only text inside a text element counts, so whitespace directly under docTitle or
		// navLabel is never appended.
		if (isText) {
			String value = new String(ch, start, length);
			switch (which) {
			case DOCTITLE:
				if (currBookInfos != null) {
					currBookInfos.setBookname((currBookInfos.getBookname() != null ? currBookInfos
							.getBookname() : "") + value);
				}
				break;
			case DOCAUTHOR:
				if (currBookInfos != null) {
					currBookInfos.setAuthor((currBookInfos.getAuthor() != null ? currBookInfos
							.getAuthor() : "") + value);
				}
				break;
			case NAVLABEL:
				// Appends rather than sets, because SAX may split one label across several calls.
				info.setChaptername((info.getChaptername() != null ? info
						.getChaptername() : "") + value);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// Any end tag clears isText, so text after the closing text tag is ignored even though
		// which still points at the field.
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
			// The path goes onto the entry created by the most recent navLabel.
			info.setChapterpath(Utils.isNull(attributes.getValue("src")));
		} else {
			// An unrelated element such as a parent navPoint clears which, so a text element
			// elsewhere does not write into the last chapter.
			which = OTHER;
			isText = false;
		}
	}

	public List<BookContentInfo> getParserData() {
		return list;
	}

}
