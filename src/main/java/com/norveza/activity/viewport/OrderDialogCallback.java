/*
 * Notifies whoever opened an order dialog about chapter or whole-book purchases and about
 * dismissal.
 */
package com.norveza.activity.viewport;

import com.norveza.book.data.ChapterInfo;

public interface OrderDialogCallback {
    /**
     * onOrdered:章节购买成功. <br/>
     */
    public void onOrdered(ChapterInfo info);

    public void onWholeBookBought();

    /**
     * onDismissed:对话框关闭时回调
     */
    public void onDismissed();

}
