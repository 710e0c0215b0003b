/*
 * A LinearLayout that reports its bottom coordinate to an optional LayoutChangeListener after
 * every layout pass. Callers can use it to follow size changes of the chat input area.
 */
package com.norveza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sq.sdk.log.Log4an;

public class Z_Chat_Input_Layout extends LinearLayout {

	//在onLayout方法里面通知外界当前布局尺寸
	public  LayoutChangeListener layoutChangeListener;
	
	public void setLayoutChangeListener(
			LayoutChangeListener layoutChangeListener) {
		this.layoutChangeListener = layoutChangeListener;
	}


	public Z_Chat_Input_Layout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Z_Chat_Input_Layout(Context context) {
		super(context);
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// super runs first so children are in place before the listener is called. The value
		// passed on is b, the bottom edge in parent coordinates, even though onChange calls it h.
		super.onLayout(changed, l, t, r, b);
		Log4an.d("-->hello", "change"+l+"_"+t+"_"+r+"_"+b);
		
		//把布局底部位置通知给监听者
		if(layoutChangeListener!=null)
		layoutChangeListener.onChange(b);
	}
	
	public interface LayoutChangeListener{
		public void onChange(int h);
	}
}
