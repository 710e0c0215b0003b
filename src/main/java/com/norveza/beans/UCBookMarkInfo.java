/*
 * Plain holder for one bookmark entry: book name and id, a path, maxOid, and the mark's oid,
 * chapter and index. toString prints every field for logging.
 */
package com.norveza.beans;

public class UCBookMarkInfo {

    private String bookName;
    private String bookId;
    /**
     * An int, while markOid is a String. Comparing the two therefore needs a parse, and an unset
     * maxOid reads as 0.
     */
    private int maxOid;
    private String path;
    private String markOid;
    private String markChapter;
    /**
     * Defaults to 0 when never set, which cannot be told apart from a mark stored at index 0.
     */
    private int markIndex;

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getMaxOid() {
        return maxOid;
    }

    public void setMaxOid(int maxOid) {
        this.maxOid = maxOid;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMarkOid() {
        return markOid;
    }

    public void setMarkOid(String markOid) {
        this.markOid = markOid;
    }

    public String getMarkChapter() {
        return markChapter;
    }

    public void setMarkChapter(String markChapter) {
        this.markChapter = markChapter;
    }

    public int getMarkIndex() {
        return markIndex;
    }

    public void setMarkIndex(int markIndex) {
        this.markIndex = markIndex;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order. Null strings print as "null", and the ints print as
        // plain numbers.
        return "UCBookMarkInfo [bookName=" + bookName + ", bookId=" + bookId
                + ", maxOid=" + maxOid + ", path=" + path + ", markOid="
                + markOid + ", markChapter=" + markChapter + ", markIndex="
                + markIndex + "]";
    }
}
