/*
 * Builds a PayGroupInfo describing recharge options from XML that uses attributes only. Recharge
 * sets the group values, and each Type creates a PayTypeInfo in the result. Each Item and Hint is
 * attached to the most recently opened Type. The curPayTypeInfo field links these steps, so Item
 * and Hint elements must come after the Type they belong to.
 */
package com.norveza.parser.book;

import com.norveza.book.data.PayGroupInfo;
import com.norveza.book.data.PayItemInfo;
import com.norveza.book.data.PayTypeInfo;
import com.norveza.parser.BaseSaxHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 充值数据的解析
 */
public final class RechargeParser extends BaseSaxHandler {
    /** 解析结果 */
    private PayGroupInfo result;

    /** 当前处理的卡类型数据 */
    private PayTypeInfo curPayTypeInfo;

    /** 当前处理的充值项数据 */
    private PayItemInfo curPayItemInfo;

    @Override
    public Object getResult() {
        return result;
    }

    /**
     * 获取xml的字符数据，进行处理
     *
     * @param ch xml文件的字符数据
     * @param start 字符中的偏移位置
     * @param length 从start开始的字符长度
     * @throws SAXException
     */
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // The result is created before the first element, because Recharge and Type both write
        // into it.
        result = new PayGroupInfo();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) {
        if (localName.equals("Recharge")) {
            result.setGroupName(getAttribute(attributes, "code"));
            result.setGroupIcon(getAttribute(attributes, "msg"));
        } else if (localName.equals("Item")) {
            curPayItemInfo = new PayItemInfo();
            curPayItemInfo.setItemId(getAttribute(attributes, "itemId"));
            curPayItemInfo.setPrice(getAttribute(attributes, "price"));
            curPayItemInfo.setPpDou(getAttribute(attributes, "ppDou"));
            curPayItemInfo.setPpName(getAttribute(attributes, "ppDouName"));
            curPayItemInfo.setPrivilege(getAttribute(attributes, "privilege"));
            // Example: Type A, Item 1, Item 2, Type B, Item 3 places items 1 and 2 under A and
            // item 3 under B.
            curPayTypeInfo.getPayItemInfos().add(curPayItemInfo);
        } else if (localName.equals("Type")) {
            // Replaces the current Type, which later Item and Hint elements read until the next
            // Type appears.
            curPayTypeInfo = new PayTypeInfo();
            curPayTypeInfo.setTypeId(getAttribute(attributes, "typeId"));
            curPayTypeInfo.setCardName(getAttribute(attributes, "cardName"));
            result.getPayTypes().add(curPayTypeInfo);
        } else if (localName.equals("Hint")) {
            String tips = getAttribute(attributes, "info");
            // Hints go to the current Type's own hint list, not to the group.
            curPayTypeInfo.getHintsList().add(tips);
        }
    }

}
