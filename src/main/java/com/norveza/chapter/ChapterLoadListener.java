/*
 * Single-method callback interface that hands a ChapterInfo to its implementer.
 */
package com.norveza.chapter;

import com.norveza.book.data.ChapterInfo;

public interface ChapterLoadListener {
	public void onChapterLoaded(ChapterInfo retChapterData);
}
