/*
 * Parses recharge history into a RechargeHistoryData. The Recharges element creates the result
 * with its paging counts, and each item element becomes an ItemInfo in a list created in
 * startDocument. The text of a hint element is kept in a field and copied into the result only
 * when Recharges starts. The hint is therefore included only if the hint element comes before
 * Recharges.
 */
package com.norveza.parser.book;

import com.norveza.book.data.ItemInfo;
import com.norveza.book.data.RechargeHistoryData;
import com.norveza.parser.BaseSaxHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 充值记录解析器
 */
public final class RechargesParser extends BaseSaxHandler {
    /** 解析结果 */
    private RechargeHistoryData result;

    private ItemInfo curItem;

    private List<ItemInfo> itemList;

    /**
     * The name of the element whose text is wanted; it is set only for hint and cleared on any
     * element end.
     */
    private String key;
    /** 可能出现的提示信息 */
    private String hint;

    @Override
    public Object getResult() {
        return result;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        String val = new String(ch, start, length);
        // key is set at hint and cleared when the element ends, so only the hint text is stored.
        if ("hint".equals(key)) {
            hint = val;
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Cleared on every element end, not only on hint, so text after any closing tag is never
        // stored as the hint.
        key = null;
    }

    @Override
    public void startDocument() throws SAXException {
        itemList = new ArrayList<ItemInfo>();
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) {
        if ("hint".equals(localName)) {
            key = localName;
        } else if ("Recharges".equals(localName)) {
            result = new RechargeHistoryData();
            result.setPageCount(getAttribute(attributes, "pageCount"));
            result.setTotalCount(getAttribute(attributes, "totalCount"));
            result.setHint(hint);// 把可能的提示信息放进去
        } else if ("item".equals(localName)) {
            curItem = new ItemInfo();
            try {
                String date = getAttribute(attributes, "date");
                // Converts seconds to milliseconds as a string; for example "1600000000" becomes
                // "1600000000000". A missing or non-numeric date throws inside the try, and the
                // date stays unset.
                curItem.setDate((Long.parseLong(date) * 1000) + "");
            } catch (Exception e) {

            }
            curItem.setType(getAttribute(attributes, "type"));
            curItem.setAmount(getAttribute(attributes, "amount"));
            curItem.setCode(getAttribute(attributes, "code"));
            curItem.setStatus(getAttribute(attributes, "status"));
            curItem.setRemark(getAttribute(attributes, "typeId"));
            itemList.add(curItem);
            // The same list is set again on every item, so the result keeps pointing at the
            // growing list.
            result.setRecords(itemList);
        }
    }
}
