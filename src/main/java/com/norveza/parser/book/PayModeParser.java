/*
 * Collects payment options into a PayInfo using attributes only. Each PayMode element adds a
 * PayModelInfo and each Hint adds its info text to the hint list. Recharge supplies the balance,
 * code and msg. startDocument creates the result, and the characters and endElement overrides only
 * pass through to the base handler.
 */
package com.norveza.parser.book;

import com.norveza.book.data.PayInfo;
import com.norveza.book.data.PayModelInfo;
import com.norveza.parser.BaseSaxHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 书籍订购数据的解析
 */
public final class PayModeParser extends BaseSaxHandler {
    /** 解析结果 */
    private PayInfo result;

    /** 当前处理的有数据的支付方式 */
    private PayModelInfo curPayModelInfo;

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
        result = new PayInfo();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) {
        if (localName.equals("PayMode")) {
            curPayModelInfo = new PayModelInfo();
            curPayModelInfo.setModeId(getAttribute(attributes, "modeId"));
            curPayModelInfo.setType(getAttribute(attributes, "type"));
            curPayModelInfo.setPrivilege(getAttribute(attributes, "privilege"));
            // The PayModelInfo is appended to the result's list as soon as its attributes are
            // copied; later PayMode elements create new objects rather than reusing it.
            result.getPayModelInfos().add(curPayModelInfo);
        } else if (localName.equals("Hint")) {
            String tips = getAttribute(attributes, "info");
            result.getHintsList().add(tips);
        } else if (localName.equals("Recharge")) {
            // Read straight from the SAX attributes, which return null when balance is absent. A
            // missing or empty balance leaves the balance as it was. A non-numeric balance makes
            // Double.valueOf throw NumberFormatException out of this handler.
            String balance = attributes.getValue("balance");
            if (balance != null && !balance.equals("")) {
                double dbalance = Double.valueOf(balance);
                result.setBalance(dbalance);
            }
            result.setCode(getAttribute(attributes, "code"));
            result.setMsg(getAttribute(attributes, "msg"));
        }
    }

}
