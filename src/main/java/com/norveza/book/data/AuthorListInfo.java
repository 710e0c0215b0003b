/*
 * Holds one page of BookInfo results with page and total counts kept as strings; getList hands
 * back the very list that was set, not a copy.
 */
package com.norveza.book.data;

import com.norveza.database.model.BookInfo;

import java.util.List;

public final class AuthorListInfo {
    
    private List<BookInfo> list;
    private String pageCount;
    private String totalCount;
    
    public List<BookInfo> getList() {
        return list;
    }
    
    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }
    
    public void setList(List<BookInfo> list) {
        this.list = list;
    }
    
    public String getTotalCount() {
        return totalCount;
    }
    
    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
    
    @Override
    public String toString() {
        // Each BookInfo is printed through the list's own toString.
        return "AuthorListInfo [list=" + list + ", pageCount=" + pageCount + ", totalCount=" + totalCount + "]";
    }
    
}
