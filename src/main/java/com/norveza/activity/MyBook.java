/*
 * Holds one row of the book bag list, which merges every downloaded bag of a single book. The
 * loader fills the package-private fields directly. numBag counts the bags that have parsed
 * chapters, and numChapter sums their chapters.
 */
package com.norveza.activity;

public final class MyBook {
    String author;
    String bagUrl;
    final MyBookBagActivity activity;
    String bookId;
    String bookName;
    String chapterId;
    String chapterName;
    String fileName;
    int numBag;
    int numChapter;
    int packageId;

    public MyBook(MyBookBagActivity myBookBagActivity) {
        this.activity = myBookBagActivity;
    }

    public final String getBookId() {
        return this.bookId;
    }

    public final String getBookName() {
        return this.bookName;
    }

    public final int getNumBag() {
        return this.numBag;
    }

    public final int getNumChapter() {
        return this.numChapter;
    }

    @Override
    public final String toString() {
        // Lists every field; the loader logs this text for each bag it merges.
        return "MyBook [bookId=" + this.bookId + ", bookName=" + this.bookName + ", author=" + this.author + ", fileName=" + this.fileName + ", chapterId=" + this.chapterId + ", chapterName=" + this.chapterName + ", bagUrl=" + this.bagUrl + ", numBag=" + this.numBag + ", numChapter=" + this.numChapter + ", packageId=" + this.packageId + "]";
    }
}
