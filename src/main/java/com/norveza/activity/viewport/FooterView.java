/*
 * Puts the common footer layout inside a LinearLayout so it can be added as a single view.
 */
package com.norveza.activity.viewport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norveza.cont3.R;

/**
 * 加载时footer
 */
public final class  FooterView extends LinearLayout{
	private Context context;
	public FooterView(Context context) {
		super(context);
		this.context = context;
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.common_view_myfooter, null);
		// Inflating with a null parent drops the root's layout params, so full width and content
		// height are set here.
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		
		this.addView(view);
	}
}
