/*
 * Mutable box whose contents field a PayChapterCallback fills on success.
 */
package com.norveza.chapter;

import java.util.List;

final class PayChapterHolder {
	public List<String> contents;

	private PayChapterHolder() {
	}
}
