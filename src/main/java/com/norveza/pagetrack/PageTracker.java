/*
 * Reports page-start and page-end events to the Umeng analytics agent, naming each page by the
 * simple class name of the object passed in.
 */
package com.norveza.pagetrack;

import com.umeng.analytics.MobclickAgent;

/**
 * 名    称：页面统计工具
 * 备    注：专用于页面统计的工具。
 */
public final class PageTracker {

    public static void pageStart(Object object) {
        MobclickAgent.onPageStart(object.getClass().getSimpleName());
    }

    public static void pageEnd(Object object) {
        MobclickAgent.onPageEnd(object.getClass().getSimpleName());
    }

}
