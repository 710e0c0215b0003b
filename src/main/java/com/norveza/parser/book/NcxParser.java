/*
 * SAX handler for an epub .ncx table of contents. startElement picks a state from docTitle,
 * docAuthor or navLabel, and turns on text capture only inside a following text element.
 * characters appends that text to the book title, the author or the current chapter name. Each
 * navLabel creates a chapter with the next sequential id starting at 0, and a content element sets
 * that chapter's entry name from its src attribute.
 */
package com.norveza.parser.book;

import com.norveza.book.data.PayChapterInfo;
import com.norveza.common.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * epub的.ncx 文件解析
 */
final class NcxParser extends DefaultHandler {
	/**
	 * 所属解析器
	 */
	final EpubParser parser;
	/**
	 * 结果
	 */
	private List<PayChapterInfo> chapters;
	/**
	 * 章节
	 */
	private PayChapterInfo currentChapter;
	
	/**
	 * These values match the case labels in characters: title 0, author 1, label 2, none -1.
	 */
	private final int STATE_TITLE;
	private final int STATE_AUTHOR;	
	private final int STATE_LABEL;	
	private final int STATE_NONE;
	/**
	 * 当前进着状态
	 */
	private int state = -1;
	
	/**
	 * 是否工作中tag
	 */
	private boolean inText;
	/**
	 * 章节id
	 */
	private int chapterId;
	/**
	 * 书籍
	 */
	private PayChapterInfo bookInfo;
	
	public NcxParser(final EpubParser parser, final PayChapterInfo bookInfo) {
		super();
		this.parser = parser;
		this.STATE_TITLE = 0;
		this.STATE_AUTHOR = 1;
		this.STATE_LABEL = 2;
		this.STATE_NONE = -1;
		
		this.chapters = new ArrayList<PayChapterInfo>();
		this.chapterId = 0;
		this.bookInfo = bookInfo;
	}
	
	/**
	 * 获取书籍章节
	 */
	public final List<PayChapterInfo> getChapters() {
		return chapters;
	}
	
	@Override
	public final void characters(char[] ch, int start, int length) {
		// Text is captured only between a text start tag and the next end tag, because endElement
		// clears inText on any close.
		if(this.inText) {
			final String s = new String(ch, start, length);
			switch(this.state) {
			case 0:// 书名
				if(bookInfo != null) {
				    // The title is kept in bookUrl and the author in lastUpdateTime; chunks are
				    // appended because SAX may split text.
				    bookInfo.setBookUrl(bookInfo.getBookUrl() != null ? new StringBuilder(String.valueOf(bookInfo.getBookUrl())).append(s).toString() : s);
				}
				break;
			case 1:// 作者
				if(bookInfo != null) {
				    bookInfo.setLastUpdateTime(bookInfo.getLastUpdateTime() != null ? new StringBuilder(String.valueOf(bookInfo.getLastUpdateTime())).append(s).toString() : s);
				}
				break;
			case 2:// 章节标题
				currentChapter.setCurChapterName(currentChapter.getCurChapterName() != null ? 
				        new StringBuilder(String.valueOf(currentChapter.getCurChapterName())).append(s).toString() : 
				            s);
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public final void endElement(String uri, String localName, String name) {
		this.inText = false;
	}
	
	@Override
	public final void startElement(String uri, String localName, String name,
			Attributes attr)
			throws SAXException {
		if("docTitle".equals(localName)) {// 文档标题
			this.inText = false;
			this.state = this.STATE_TITLE;
		} else if("docAuthor".equals(localName)) {// 作者
			this.inText = false;
			this.state = this.STATE_AUTHOR;
		} else if("navLabel".equals(localName)) {// 标签
			this.inText = false;
			this.state = this.STATE_LABEL;
			this.currentChapter = new PayChapterInfo();
			this.currentChapter.setCurChapterId(String.valueOf(chapterId++));
			this.chapters.add(this.currentChapter);
		} else if("text".equals(localName)) {// 文本
			this.inText = true;
		} else if("content".equals(localName)) {// 内容
			// The src value passed through FileUtils.getEntryName becomes curTitle, which
			// EpubParser matches as a suffix of a zip entry name.
			final String href = attr.getValue("src");
			this.inText = false;
			this.currentChapter.setCurTitle(FileUtils.getEntryName(href));
		} else {
			// Any other element resets the state, but a text child keeps the state set by the
			// element that opened before it.
			this.state = -1;
			this.inText = false;
		}
		super.startElement(uri, localName, name, attr);
	}
}
