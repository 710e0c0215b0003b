package com.norveza.common;

import com.norveza.book.data.CheckBookUpdateInfo;

import java.util.List;

/**
 * 用于书籍更新检查的回调
 * 
 */
public interface UpdateCallback {

    /**
     * 
     * @param result
     *            3：有更新，2：无更新或未检查，1：请求失败，0：没有可检查的书籍，4：正在检查
     * @param updateList
     *            更新结果
     */
    public void onResult(int result, List<CheckBookUpdateInfo> updateList);
}
