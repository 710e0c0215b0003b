/*
 * Mutable box whose content field a YiSouChapterCallback fills on success.
 */
package com.norveza.chapter;

import com.norveza.book.data.BookChapterOssInfo;

final class YiSouChapterHolder {
	public BookChapterOssInfo content;

	private YiSouChapterHolder() {
	}
}
