package com.norveza.callback;

/**
 * 返回结果的回调接口
 */
public interface OnResultListener {

    /**
     * 处理结束
     * 
     * @param result 返回结果值
     * @param object 返回结果对象
     */
    public void onResult(int result, Object object);
}
