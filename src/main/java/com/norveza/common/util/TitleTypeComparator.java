/*
 * Orders maps with type "1" before type "2" (returning -100 or 100), and otherwise by title,
 * ignoring case. Every map compared must have non-null type and title values.
 */
package com.norveza.common.util;

import java.util.Comparator;
import java.util.Map;

final class TitleTypeComparator implements Comparator {
  @Override
  public final int compare(Object left, Object right) {
    return (String.valueOf('1').equals(((Map) left).get("type").toString())) && (String.valueOf('2')
        .equals(((Map) right).get("type").toString())) ? -100
        : (String.valueOf('2').equals(((Map) left).get("type").toString())) && (String.valueOf('1')
            .equals(((Map) right).get("type").toString())) ? 100 : ((Map) left).get("title")
            .toString().compareToIgnoreCase(((Map) right).get("title").toString());
  }
}
