package com.norveza.parser.book;

/**
 * <p>返回数据中的Item</p>
 */
public final class ItemResult {

    /**
     * Stays 0 unless the code attribute parses as an int.
     */
    public int code; // 代码
    public String message; // 信息
}
