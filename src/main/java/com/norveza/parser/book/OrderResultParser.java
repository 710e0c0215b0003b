/*
 * Reads an order response into a PayFormInfo. startElement copies code and msg from Recharge and
 * state and message from Card. It also marks when an OrderId element opens, so that characters
 * takes that element's text as the order id. endElement clears the mark when OrderId closes, so
 * text outside it is ignored.
 */
package com.norveza.parser.book;

import com.norveza.book.data.PayFormInfo;
import com.norveza.parser.BaseSaxHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 书籍订购数据的解析
 */
public final class OrderResultParser extends BaseSaxHandler {
    /** 解析结果 */
    private PayFormInfo result;
    /**
     * The name of the element whose text is being captured; it is non-null only between the start
     * and the end of OrderId.
     */
    private String openTag;

    private String code;
    private String msg;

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
        String value = new String(ch, start, length);
        if ("OrderId".equals(openTag)) {
            // Runs for each text chunk delivered while OrderId is open and sets the order id to
            // that chunk's text.
            result.setOrderId(value);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);
        if (localName.equals("OrderId")) {
            openTag = null;
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // The result is created before any element, since startElement writes into it.
        result = new PayFormInfo();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) {
        if (localName.equals("Recharge")) {
            code = getAttribute(attributes, "code");
            msg = getAttribute(attributes, "msg");
            result.setCode(code);
            result.setMsg(msg);
        } else if (localName.equals("Card")) {
            result.setState(getAttribute(attributes, "state"));
            result.setMessage(getAttribute(attributes, "message"));
        } else if (localName.equals("OrderId")) {
            openTag = localName;
        }
    }

}
