/*
 * Adapts a catalog fetch result into a CatalogCheckCallback call, forwarding success or failure
 * with the stored user and book ids. The CatalogData itself is not passed on.
 */
package com.norveza.chapter;

import com.norveza.book.data.CatalogData;

/**
 * 
 * 目录数据获取结果回调类
 */
final class CatalogCallback implements CatalogCallback2
{
    
    final BookDownloader downloader;
    
    private final CatalogCheckCallback checker;
    
    private final String userId;
    
    private final String bookId;
    
    /**
     * 构造方法
     * 
     * @param downloader
     * @param checker 目录数据获取结果监听类
     * @param userId 用户id
     * @param bookId 书籍id
     */
    CatalogCallback(BookDownloader downloader, CatalogCheckCallback checker,
            String userId, String bookId)
    {
        this.downloader = downloader;
        this.checker = checker;
        this.userId = userId;
        this.bookId = bookId;
    }
    
    @Override
    public void onSuccess(CatalogData catalog)
    {
        // The catalog contents are not inspected, so any delivered catalog counts as success.
        checker.onCatalogChecked(true, userId, bookId);
    }
    
    @Override
    public void onFailure()
    {
        checker.onCatalogChecked(false, userId, bookId);
    }
}
