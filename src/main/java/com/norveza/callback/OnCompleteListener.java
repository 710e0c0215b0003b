package com.norveza.callback;

/**
 * 处理完成回调接口
 */
public interface OnCompleteListener {

    /**
     * 处理完成
     */
    public void onComplete();
}
