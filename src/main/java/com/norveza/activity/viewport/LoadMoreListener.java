package com.norveza.activity.viewport;

/**
 * 类说明: 加载更多回调</p>
 */
public interface LoadMoreListener {

    /**
     *是否还有更多
     * @return
     */
    public boolean hasMore();

    /**
     * 开始加载回调
     */
    public void onLoadMore();


    /**
     * 重试
     */
    public void onRetry();
}
