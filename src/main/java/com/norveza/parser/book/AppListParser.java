/*
 * Reads one app description from a SAX stream into a single BookDetailInfo and returns it inside a
 * list. startDocument creates the record and attaches a chapters list to it. item elements fill
 * the record's fields from attributes. Each image element appends its url to that attached list,
 * so the screenshots land on the record as they are parsed.
 */
package com.norveza.parser.book;

import com.norveza.book.data.BookDetailInfo;
import com.norveza.parser.BaseSaxHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class AppListParser extends BaseSaxHandler {

    @Override
    public final Object getResult() {
        // Builds a new one-element list on each call, so callers get a List even though the
        // document describes a single app; a fresh list is made every time.
        final List<BookDetailInfo> list = new ArrayList<BookDetailInfo>();
        list.add(result);
        return list;
    }

    @Override
    public final void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public final void startDocument() {
        result = new BookDetailInfo();
        chapters = new ArrayList<String>();
		result.setChapters(chapters);
    }

    @Override
    public final void startElement(final String uri, final String localName, final String qName,
            final Attributes attributes) {
        if (localName.equals("item")) {
            // The attribute-to-field mapping is fixed by these calls: name is stored as category,
            // img as author, intro as cover, size as status, url as intro, and so on. Code reading
            // the result must use the same mapping. A second item element overwrites these fields.
            result.setCategory(getAttribute(attributes, "name"));//名称
            result.setTagLine(getAttribute(attributes, "versionname"));//版本名称
            result.setLastChapter(getAttribute(attributes, "groom"));
            result.setAuthor(getAttribute(attributes, "img"));//图像
            result.setCover(getAttribute(attributes, "intro"));//简介
            result.setStatus(getAttribute(attributes, "size"));//大小
            result.setSource(getAttribute(attributes, "updatetime"));//更新时间
            result.setPublisher(getAttribute(attributes, "system"));//操作系统

            result.setIsbn(getAttribute(attributes, "brief"));//简明介绍
            result.setUpdateTime(getAttribute(attributes, "versioncode"));//版本号

            result.setIntro(getAttribute(attributes, "url"));//下载地址
        } else if (localName.equals("image")) {
            chapters.add(getAttribute(attributes, "url"));//图集
        }
    }

    private BookDetailInfo result;
    private List<String> chapters;
}
