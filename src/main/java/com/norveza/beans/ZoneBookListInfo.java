/*
 * Holds one book list's id, name, item count, description and total count. All five are strings,
 * stored as given, with no checks or conversions.
 */
package com.norveza.beans;

public class ZoneBookListInfo {

    private String bookListId;
    private String bookListName;
    /**
     * A string, not a number, so callers parse it. Nothing ties it to totalCount.
     */
    private String bookListCount; 
    /**
     * This field name starts with an uppercase B, unlike its siblings. The setter therefore
     * assigns it without this., since the parameter name differs in case.
     */
    private String BookListDes;
    private String totalCount;

    public String getBookListId() {
        return bookListId;
    }

    public void setBookListId(String bookListId) {
        this.bookListId = bookListId;
    }

    public String getBookListName() {
        return bookListName;
    }

    public void setBookListName(String bookListName) {
        this.bookListName = bookListName;
    }

    public String getBookListCount() {
        return bookListCount;
    }

    public void setBookListCount(String bookListCount) {
        this.bookListCount = bookListCount;
    }

    public String getBookListDes() {
        return BookListDes;
    }

    public void setBookListDes(String bookListDes) {
        BookListDes = bookListDes;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

}
