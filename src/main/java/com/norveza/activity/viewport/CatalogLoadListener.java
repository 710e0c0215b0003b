/*
 * Receives chapter-list loading callbacks for a CataLogLayout and moves the catalog UI work onto
 * the application's main handler. Each batch is wrapped in a CatalogUpdateTask. Completion posts a
 * CatalogRefreshTask, then notifies the layout and the optional PageViewport directly.
 */
package com.norveza.activity.viewport;

import com.norveza.application.NorvezaApplication;
import com.norveza.book.data.PayChapterInfo;
import com.norveza.common.util.ChapterListener;

import java.util.List;

final class CatalogLoadListener implements ChapterListener {
    
    final CataLogLayout layout;
    
    private final PageViewport callback;

    CatalogLoadListener(CataLogLayout cataLogLayout, PageViewport paramPageViewport) {
        this.layout = cataLogLayout;
        this.callback = paramPageViewport;
    }

    @Override
    public void onChapterBatch(List<PayChapterInfo> chapterInfos,
            int fromIndex) {
        NorvezaApplication.getMainHandler().post(
                new CatalogUpdateTask(this, chapterInfos, fromIndex));
    }

    @Override
    public void onFinished(boolean update) {
        NorvezaApplication.getMainHandler().post(new CatalogRefreshTask(this, update));
        
        // These calls run right away on the callback's thread and do not wait for the posted
        // refresh.
        CataLogLayout.onLoadFinished(this.layout);

        if (this.callback != null) {
            this.callback.onCatalogLoaded();
        }
    }
}
