/*
 * Rewrites each title enclosed in 《 and 》 into an HTML anchor whose href is the title text, and
 * provides a TextView whose links respond to taps.
 */
package com.norveza.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

public class SearchTextView extends TextView {

	public SearchTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// LinkMovementMethod lets link spans in the text handle touches and selection.
		setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * For example, 读《红楼》吧 becomes 读<a href="红楼">《红楼》</a>吧. Null or empty input is returned
	 * unchanged.
	 */
	public static String transStr(String str) {

		if (!TextUtils.isEmpty(str)) {
			StringBuilder sb = new StringBuilder(str);

			final char split[] = { '《', '》' };
			final String html[] = { "<a href=\"", "\">", "</a>" };
			int start = 0;
			int end = 0;

			while (start < sb.length()) {

				// 找到开始位置
				start = sb.indexOf(String.valueOf(split[0]), start);

				if (start < 0)
					break;

				// The closing mark must appear within 128 characters after the opening one.
				end = endIndex(sb, split[1], split[0], start + 1, start + 129);

				// If there is no close within the limit, the search skips 129 characters; a second
				// 《 before any 》 restarts at that 《; an empty pair 《》 is stepped over.
				if (end == Integer.MIN_VALUE) {
					start += 129;
					continue;
				} else if (end < 0) {
					start = -end;
					continue;
				} else if (end == start + 1) {
					start = end + 1;
					continue;
				}

				final String target = sb.substring(start + 1, end);

				sb.replace(end, end + 1,
						new StringBuilder().append(split[1]).append(html[2])
								.toString());

				sb.replace(
						start,
						start + 1,
						new StringBuilder().append(html[0]).append(target)
								.append(html[1]).append(split[0]).toString());

				// This moves start from the old 《 to the '<' of the inserted </a>: 9 + 2 + 2·len +
				// 2. For a two-character title the offset is 17, past the whole rewritten link.
				final int startOffset = html[0].length()
						+ html[1].length()
						+ (target == null ? 0 : (target.length() * 2))
						+ 2;

				start += startOffset;

			}

			str = sb.toString();
		}

		return str;
	}

	/**
	 * Returns the index of c, the negated index of c1 if it comes first, or Integer.MIN_VALUE if
	 * maxSize or the end of the text is reached first. Callers pass start ≥ 1, so a negated index
	 * is never confused with 0.
	 */
	public static int endIndex(StringBuilder sb, char c, char c1, int start,
			int maxSize) {
		if (start < 0)
			start = 0;
		for (; start < sb.length(); start++) {
			if (start >= maxSize)
				return Integer.MIN_VALUE;
			if (sb.charAt(start) == c)
				return start;
			if (sb.charAt(start) == c1)
				return -start;
		}
		return Integer.MIN_VALUE;
	}

}
