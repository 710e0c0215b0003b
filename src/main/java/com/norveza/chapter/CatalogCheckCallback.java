package com.norveza.chapter;

/**
 * 
 * 目录数据获取结果监听类
 */
interface CatalogCheckCallback
{
    /**
     * 
     * 返回目录数据获取结果
     * 
     * @param isSuccess
     * @param userId
     * @param bookId
     */
    public void onCatalogChecked(boolean isSuccess, String userId,
            String bookId);
}
