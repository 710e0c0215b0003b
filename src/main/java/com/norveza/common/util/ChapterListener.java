package com.norveza.common.util;

import com.norveza.book.data.PayChapterInfo;

import java.util.List;

/**
 * 章节变化监听器
 */
public interface ChapterListener {
    // -------------------------------------------------------------------------
    // Public methods
    // -------------------------------------------------------------------------

    /**
     * Called with true when detection is complete, with false while chapters are still being found.
     * @param payChapters whether detection is complete
     */
    public void onFinished(boolean payChapters);

    /**
     * Found a batch of chapters
     * @param payChapters chapters found so far
     * @param percent progress in percent
     */
    public void onChapterBatch(List<PayChapterInfo> payChapters, int percent);
}
