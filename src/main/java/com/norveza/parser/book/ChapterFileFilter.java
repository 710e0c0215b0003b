/*
 * Accepts regular files whose names are the book id, an underscore, digits and underscores ending
 * in a digit, then .sqb. For book 123, "123_4_5.sqb" matches; ChapterLoader uses this filter to
 * list a book's bag files.
 */
package com.norveza.parser.book;

import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;

/**
 * 文件过滤
 */

final class ChapterFileFilter implements FileFilter {
    final ChapterLoader owner;
    /**
     * 书的id
     */
    private final String bookName;
    
    ChapterFileFilter(final ChapterLoader owner, final String bookName) {
        this.owner = owner;
        this.bookName = bookName;
    }
    
    @Override
    public final boolean accept(final File f) {
        final String r = "^"+bookName+"_[0-9_]*[0-9]+.sqb$";
        if(f.isFile() && !TextUtils.isEmpty(f.getName())
                && f.getName().matches(r)) {
            return true;
        }
        return false;
    }
}
