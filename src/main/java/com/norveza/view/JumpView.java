/*
 * A seek bar with a text label, inflated from a layout, whose setters forward to the seek bar and
 * the label. setJumpGravity aligns the label to the right or left depending on whether progress is
 * below half of max. The progress and max setters do not call it, so callers realign after
 * changing either value.
 */
package com.norveza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norveza.cont3.R;

/**
 *description: 要求：
 *			1.text中的数字左右居中
 *			2.当进度为起始位置 的时候，数字右靠，当进度为终点的时候，数字左靠
 */
public class JumpView  extends LinearLayout{
	
	private SeekBar seekBar;
	private TextView textView;
	
	public JumpView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.viewlayout_jump, this, false);
		seekBar = (SeekBar) view.findViewById(R.id.jumpview_seekbar);
		textView = (TextView) view.findViewById(R.id.jumpview_text);
		addView(view);
	}
	
	/**
	 * 给进度条和文字设置同一个动画
	 * @param animation
	 */
	public void setJumpAnimation(Animation animation){
		// Attaching the same Animation instance to both views keeps them in step.
		seekBar.setAnimation(animation);
		textView.setAnimation(animation);
	}
	
	public void setJumpVisibility(int visible){
		this.setVisibility(visible);
	}
	
	/**
	 * 设置文字
	 * @param text
	 */
	public void setJumpText(String text){
		textView.setText(text);
	}
	public void setJumpMax(int allPercent){
		seekBar.setMax(allPercent);
	}
	
	public void setJumpProgress(int percent){
		seekBar.setProgress(percent);
	}
	
	public void setOnJumpSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener){
		seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
	}

	/**
	 * Uses integer half of max: with max 100, progress 0 to 49 aligns right and 50 or more aligns
	 * left; with max 1, the half is 0, so the label always aligns left.
	 */
	public void setJumpGravity(){
		
		int percent = seekBar.getProgress();
		int allPercent = seekBar.getMax();
		
		if (percent < allPercent / 2) {// 靠右
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		} else {
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		}
		
	}
	
}
