/*
 * isNotBlank is true only if some character is not whitespace: " a" gives true, while "   ", ""
 * and null give false.
 */
package com.norveza.common.util;

public final class StringUtils {
  public static boolean isNotBlank(String str) {
    boolean flag = false;
    if (str == null || str.length() == 0) {
      return flag;
    }else {

      int len = str.length();

      for (int i = 0; i < len; i++) {
        if (!Character.isWhitespace(str.charAt(i))) {
          flag = true;
          break;
        }
      }
    }
    return flag;
  }

}
