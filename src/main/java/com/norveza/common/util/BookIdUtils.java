package com.norveza.common.util;

import android.text.TextUtils;

public final class BookIdUtils {

  public static String extractChapterId(String url) {
    String chapterIdSign = "chapterid=";
    String chapterId = "";
    if(TextUtils.isEmpty(url)) {
      return chapterId;
    }
    // without a chapter id after the start of the url the sign itself is returned
    chapterId = chapterIdSign;
    // Uses the last occurrence and requires it after index 0, so "x?chapterid=12&a=1" gives "12".
    int i = url.lastIndexOf(chapterIdSign);
    if(i > 0) {
      chapterId = url.substring(i + chapterIdSign.length());
      i = chapterId.indexOf("&");
      if(i >= 0 ) {
        chapterId = chapterId.substring(0, i);
      }
    }
    return chapterId;
  }


}
