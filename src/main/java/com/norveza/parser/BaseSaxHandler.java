package com.norveza.parser;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>SAX解析器基类</p>
 * <p>Description: 所有用SAX解析处理响应数据的解析器需继承该类</p>
 */
public abstract class BaseSaxHandler extends DefaultHandler {
 
    /**
     * Fixed at 200 for every parser. It is final and never changes during a parse.
     */
    public final int statusCode = 200; // 请求状态码
 
    /**
     * 获取解析结果
     * 
     * @return 解析之后得到的结果
     */
    public abstract Object getResult();
 
    /**
     * 获取属性值
     * 
     * @param attributes
     *            属性信息集合
     * @param key
     *            属性名
     * @return 找不到返回null
     */
    public static String getAttribute(final Attributes attributes,
            final String key) {
        // Returns null when the attribute is absent. Callers must handle null before calling trim,
        // parse or decode on the result.
        final String value = attributes.getValue(key);
        return null == value ? null : value;
    }
}
