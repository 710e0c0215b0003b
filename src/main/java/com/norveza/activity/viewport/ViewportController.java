/*
 * Page control contract: page readiness, tap-zone hit tests, reset, and page switching with
 * optional smooth scroll.
 */
package com.norveza.activity.viewport;

/**
 * 页面控制器
 */
public interface ViewportController {

    boolean isPageReady(int pageIndex);

    int hitTest(ClickZone clickZone);

    void reset();

    void setCurrentPage(int pageIndex, boolean smoothScroll);
}
