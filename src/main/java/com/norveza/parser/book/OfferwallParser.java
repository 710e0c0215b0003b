/*
 * Parses an offer wall listing into a list of BookDetailInfo records, one per item element. The
 * offerwall element's linesize, topsize and pagecount attributes are held in fields and copied
 * onto each item that follows. Items therefore only get those values if the offerwall start tag
 * comes first. startDocument creates a new list but does not reset those three fields.
 */
package com.norveza.parser.book;

import com.norveza.book.data.BookDetailInfo;
import com.norveza.parser.BaseSaxHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class OfferwallParser extends BaseSaxHandler {

    @Override
    public final Object getResult() {
        return this.apps;
    }

    @Override
    public final void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public final void startDocument() {
        apps = new ArrayList<BookDetailInfo>();
    }

    @Override
    public final void startElement(final String uri, final String localName, final String qName,
            final Attributes attributes) {
        if ( localName.equals("offerwall") ) {
        	lineSize = getAttribute(attributes, "linesize");
        	topSize = getAttribute(attributes, "topsize");
        	pageCount = getAttribute(attributes, "pagecount");
        } else if (localName.equals("item")) {
            currentApp = new BookDetailInfo();
            // The record's fields are reused for app data: itemid goes to book name, img to
            // author, intro to cover, name to category, url to intro and size to status.
            // packagename goes to word count, versioncode to update time and groom to last
            // chapter.
            currentApp.setBookName(getAttribute(attributes, "itemid"));//每个积分墙的id号
            currentApp.setAuthor(getAttribute(attributes, "img"));//图像
            currentApp.setCover(getAttribute(attributes, "intro"));//简介
            currentApp.setCategory(getAttribute(attributes, "name"));//名称
            currentApp.setIntro(getAttribute(attributes, "url"));//下载地址
            currentApp.setStatus(getAttribute(attributes, "size"));//大小
            currentApp.setWordCount(getAttribute(attributes, "packagename"));//包名
            currentApp.setUpdateTime(getAttribute(attributes, "versioncode"));//版本号            
            currentApp.setLastChapter(getAttribute(attributes, "groom"));
            
            //将 offerwall 节点上的属性复制到每一项
            currentApp.setScore( lineSize );
            // Score takes linesize, read count takes topsize and collect count takes pagecount.
            // Items before any offerwall get null, or the previous document's values on a reused
            // handler.
            currentApp.setReadCount( topSize );
            currentApp.setCollectCount( pageCount );
            
            apps.add(currentApp);
        }
    }

    private List<BookDetailInfo> apps;
    private BookDetailInfo currentApp;
    private String lineSize;
    private String topSize;
    private String pageCount;
}
