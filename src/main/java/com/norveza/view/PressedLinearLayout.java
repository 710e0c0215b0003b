/*
 * A LinearLayout that ignores setPressed(true) while its parent View is pressed, so pressing the
 * parent does not also show this child pressed; setPressed(false) always passes through.
 */
package com.norveza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

/**
 * 屏蔽parent被点击之后其子view仍然出现按下状态的bug
 */
public class PressedLinearLayout  extends LinearLayout {
	@Override
	public void setPressed(boolean pressed) {
		ViewParent parent = getParent();
		if (!(pressed&&parent!=null&&parent instanceof View&&((View) parent).isPressed())) {
			super.setPressed(pressed);
		}
	}
	public PressedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
