/*
 * Collects the text of ChapterContent elements into a PayChapterInfo, storing the chapter body in
 * its curChapterUrl field. startDocument creates a fresh result, startElement turns collection on
 * only for ChapterContent, and getContent formats the collected text for display.
 */
package com.norveza.parser.book;

import com.norveza.book.data.PayChapterInfo;
import com.norveza.parser.BaseSaxHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * sqb章节内容解析
 */

public final class ChapterContentParser2 extends BaseSaxHandler {
    /**
     * 标签内
     */
    private int inContent;
    
    /**
     * 结果
     */
    public PayChapterInfo content;
    
    /**
     * 内容开始节点
     */
    private final int contentMode;
    
    public ChapterContentParser2() {
        super();
        this.contentMode = 1;
    }
	
    @Override
	public final Object getResult() {
    	return getContent();
    }

    public final PayChapterInfo getContent() {
        // Trims the body, prefixes two spaces as a paragraph indent, and turns all three br
        // spellings into newlines. For example, " a<br/>b " becomes "  a\nb". The formatted text
        // is written back into content, so the object handed out carries it.
        if(content != null) {
            try {
                if(content.getCurChapterUrl() != null) {
                        String[] twoBlankStr = {"  "};// 以两个空格开头
                      String finalStr = new StringBuilder(twoBlankStr[0]).append(content.getCurChapterUrl().trim()).toString();
                      finalStr = finalStr.replaceAll("<br>", "\n");
                      finalStr = finalStr.replaceAll("<br/>", "\n");
                      finalStr = finalStr.replaceAll("<br />", "\n");
                      content.setCurChapterUrl(finalStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content;
    }
    
	@Override
    public final void characters(final char[] ch, final int start, final int length) {
		final String s = new String(ch, start, length);
		// Any other element start resets inContent to 0, so text that follows a nested child tag
		// inside the body is not collected.
		switch(inContent) {
			// 章节内容
			case 1:
				content.setCurChapterUrl((content.getCurChapterUrl()==null ? "" : content.getCurChapterUrl())+s);
				break;
			default:
				break;
		}
    }
	
	@Override
    public final void startDocument() throws SAXException {
    	super.startDocument();
		content = new PayChapterInfo();
    }
	
	@Override
    public final void startElement(final String uri, final String localName, final String qName,
			final Attributes attributes) {
		if(localName.equals("ChapterContent")) {
			inContent = contentMode;
		} else {
			inContent = 0;
		}
	}
}
