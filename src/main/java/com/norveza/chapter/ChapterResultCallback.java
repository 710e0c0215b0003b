/*
 * Single-method callback through which a ChapterInfo result is delivered.
 */
package com.norveza.chapter;

import com.norveza.book.data.ChapterInfo;

public interface ChapterResultCallback {
   void onResult(ChapterInfo result);
}
