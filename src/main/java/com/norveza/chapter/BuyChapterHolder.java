/*
 * Mutable slot that BuyChapterRequest fills with its success or error result.
 */
package com.norveza.chapter;

import com.norveza.book.data.ChapterInfo;

final class BuyChapterHolder {
	public ChapterInfo buyChapterResult;
	BuyChapterHolder(){}
}
