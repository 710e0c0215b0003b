/*
 * SeekBar that reads and sets progress as a fraction of its maximum, and can be set to ignore
 * touches.
 */
package com.norveza.activity.viewport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class norvezaDefineSeekBar extends SeekBar {

    /**
     * 是否响应触屏
     */
    private boolean touchEnabled = true;

    public norvezaDefineSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public norvezaDefineSeekBar(Context context) {
        super(context);
    }

    /**
     * 按比例获取进度
     */
    public final float getProgressRatio() {
        // For example, progress 30 with max 120 gives 0.25.
        return (float) getProgress() / (float) getMax();
    }

    /**
     * 按比例设置滑动位置
     * 
     * @param ratio 比例
     */
    public final void setProgressRatio(float ratio) {
         // The product is truncated toward zero, so max 100 with ratio 0.257 sets progress 25.
         setProgress((int)((float) getMax() * ratio));
    }

    /**
     * 设置触屏可用性
     * 
     * @param enabled 是否可用
     */
    public final void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.touchEnabled) {
            return super.onTouchEvent(event);
        } else {
            // Returning false leaves the touch unhandled, so dragging does not move the bar while
            // touch is disabled.
            return false;
        }
    }
}
