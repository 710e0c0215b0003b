/*
 * A single-line tag label for search suggestions; the two XML constructors add nothing, and the
 * code constructor applies the whole style.
 */
package com.norveza.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.norveza.common.Util;
import com.norveza.cont3.R;

/** 一搜精彩小说TextView */
public class SearchTagTextView extends TextView {

	public SearchTagTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SearchTagTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Sets 17sp text, centred, at most 159dp wide and cut with an ellipsis at the end; isNomal
	 * true gives grey text on btnbg_search_tag, and false gives green text on the _next
	 * background.
	 */
	public SearchTagTextView(Context context, boolean isNomal){
		super(context);
		setTextSize(17.f);
		setMaxWidth(Util.dip2px(context, 159.f));
		setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		setEllipsize(TextUtils.TruncateAt.END);
		setSingleLine();
		if (isNomal) {
			setTextColor(0xFF575757);
			setBackgroundResource(R.drawable.btnbg_search_tag);
		}else{
			setTextColor(0xFF2EA60D);
			setBackgroundResource(R.drawable.btnbg_search_tag_next);
		}
	}
}
