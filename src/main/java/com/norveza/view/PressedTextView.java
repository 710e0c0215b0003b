/*
 * The same rule for a TextView: setPressed(true) is dropped while the parent View is pressed, and
 * setPressed(false) always reaches TextView.
 */
package com.norveza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

/**
 * 屏蔽parent被点击之后其子textview仍然出现按下状态的bug
 */
public class PressedTextView extends TextView{
	@Override
	public void setPressed(boolean pressed) {
		ViewParent parent = getParent();
		if (!(pressed&&parent!=null&&parent instanceof View&&((View) parent).isPressed())) {
			super.setPressed(pressed);
		}
	}
	public PressedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
