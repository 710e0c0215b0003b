package com.norveza.activity;

/**
 * 页面布局模式
 */
public enum PageLayoutMode {
    /**
     * 2:1
     */
    _2to1,
    /**
     * 1:1
     */
    _1to1;
}
