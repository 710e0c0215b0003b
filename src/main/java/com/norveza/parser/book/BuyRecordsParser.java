/*
 * Builds a BuyRecordsInfo from purchase-record XML using element attributes only. The BuyRecords
 * element creates the result with its paging values, and each BuyRecord element becomes a
 * BuyRecordInfo appended to a list created in startDocument. Text content is not read.
 */
package com.norveza.parser.book;

import com.norveza.book.data.BuyRecordInfo;
import com.norveza.book.data.BuyRecordsInfo;
import com.norveza.parser.BaseSaxHandler;
import com.norveza.common.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 购买记录列表数据的解析handler
 */
public final class BuyRecordsParser extends BaseSaxHandler {

    /** 购买记录列表解析的返回数据 */
    private BuyRecordsInfo result;
    private BuyRecordInfo curBuy;

    private List<BuyRecordInfo> buyList;

    @Override
    public Object getResult() {
        return result;
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void startDocument() throws SAXException {
        buyList = new ArrayList<BuyRecordInfo>();
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) {
        // The result exists only once this element is seen, so BuyRecord elements depend on it
        // coming first. A second BuyRecords element would replace the result object.
        if ("BuyRecords".equals(localName)) {
            result = new BuyRecordsInfo();
            result.setPageIndex(getAttribute(attributes, "pageIndex"));
            result.setTotalPage(getAttribute(attributes, "totalPage"));
        } else if ("BuyRecord".equals(localName)) {
            curBuy = new BuyRecordInfo();
            try {
                // Any exception from reading or formatting the time is swallowed, which leaves the
                // time unset while the remaining attributes are still read.
                String date = getAttribute(attributes, "time");
                curBuy.setTime(FileUtils.formatTime(date));
            } catch (Exception e) {
            }
            curBuy.setBookName(getAttribute(attributes, "bookName"));
            curBuy.setInfo(getAttribute(attributes, "info"));
            curBuy.setImgUrl(getAttribute(attributes, "imgUrl"));
            curBuy.setAuthor(getAttribute(attributes, "anthor"));
            curBuy.setBookId(getAttribute(attributes, "bookId"));
            curBuy.setType(getAttribute(attributes, "type"));
            curBuy.setChapterTotal(getAttribute(attributes, "chapterTotal"));
            curBuy.setRemark(getAttribute(attributes, "hide"));
            curBuy.setCoverIsopen(getAttribute(attributes, "cr_cover_isopen"));
            buyList.add(curBuy);
            // The same list is passed on every record, so the result keeps pointing at the growing
            // list.
            result.setList(buyList);
        }
    }
}
