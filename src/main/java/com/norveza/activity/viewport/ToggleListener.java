package com.norveza.activity.viewport;

/**
 * 类说明: 开关蓝子的toggle</p>
 */
public interface ToggleListener {
    /**
     * 开关回调</p>
     * on
     */
    public void onToggle(final boolean on);

}
