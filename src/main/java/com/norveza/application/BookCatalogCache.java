/*
 * Keeps the chapter catalog of one book source in memory so chapter lookups can skip a reload. A
 * single shared instance holds one list and a key built from book id, key and source id, and
 * putChapters replaces both. Each query rebuilds the key from its own arguments and reads the list
 * only when that key equals the stored one. On a miss a query returns null, not an empty result,
 * so callers can tell a miss from an empty match.
 */
package com.norveza.application;

import com.norveza.database.model.BookCataLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class BookCatalogCache {
    private static BookCatalogCache instance;
    /**
     * This is the caller's list itself, not a copy, so later changes to it show in the cache. It
     * is null until the first successful put and after clear.
     */
    private List<BookCataLog> chapters;
    private String cacheKey;

    private BookCatalogCache() {
    }

    public static synchronized BookCatalogCache getInstance() {
        if (instance == null) {
            instance = new BookCatalogCache();
        }
        return instance;
    }

    /**
     * The parts are joined with underscores and a null key becomes an empty string, so bookId
     * "b1", key null and sourceId "s2" give "b1__s2". A null bookId gives null, which no query
     * matches and which putChapters ignores.
     */
    private static String buildKey(String bookId, String key, String sourceId) {
        String catalogKey = null;
        if (bookId != null) {
            if (key == null) {
                key = "";
            }
            catalogKey = String.valueOf(bookId) + "_" + key + "_" + sourceId;
        }
        return catalogKey;
    }

    public final BookCataLog findChapter(String bookId, String key, String sourceId, String chapterId) {
        BookCataLog found = null;
        if (chapters != null) {
            String catalogKey = buildKey(bookId, key, sourceId);
            if (catalogKey != null && catalogKey.equals(cacheKey)) {
                for (int i = 0; i < chapters.size(); i++) {
                    BookCataLog chapter = chapters.get(i);
                    // chapterId must not be null once the key matches and the list is non-empty.
                    if (chapterId.equals(chapter.getChapterId())) {
                        found = chapter;
                        break;
                    }
                }
            }
        }
        return found;
    }

    public final HashSet<String> getUndownloadedChapterIds(String bookId, String key, String sourceId, HashSet<String> chapterIds) {
        HashSet<String> undownloadedChapters = null;
        if (chapters != null) {
            String catalogKey = buildKey(bookId, key, sourceId);
            if (catalogKey != null && catalogKey.equals(cacheKey)) {
                undownloadedChapters = new HashSet<String>();
                for (int i = 0; i < chapters.size(); i++) {
                    BookCataLog chapter = chapters.get(i);
                    if (chapterIds.contains(chapter.getChapterId()) && chapter.getDownloadState() == 0) {
                        undownloadedChapters.add(chapter.getChapterId());
                    }
                }
            }
        }
        return undownloadedChapters;
    }

    public final List<BookCataLog> getChapters(String bookId, String key, String sourceId, int startIndex, int count) {
        List<BookCataLog> selected = null;
        if (chapters != null) {
            String catalogKey = buildKey(bookId, key, sourceId);
            if (catalogKey != null && catalogKey.equals(cacheKey)) {
                selected = new ArrayList<BookCataLog>();
                for (int i = 0; i < chapters.size(); i++) {
                    BookCataLog chapter = chapters.get(i);
                    // Chapters are picked by their own index value, not by list position, and in
                    // list order. With startIndex 5, count 2 and index values 3 to 7, the result
                    // holds the chapters with 5 and 6.
                    if (chapter.getOId() >= startIndex) {
                        selected.add(chapter);
                        count--;
                    }
                    if (count == 0) {
                        break;
                    }
                }
            }
        }
        return selected;
    }

    public final void putChapters(String bookId, String key, String sourceId, List<BookCataLog> chapterList) {
        String catalogKey = buildKey(bookId, key, sourceId);
        if (catalogKey != null && chapterList != null) {
            cacheKey = catalogKey;
            chapters = chapterList;
        }
    }

    public final void clear() {
        cacheKey = null;
        chapters = null;
    }
}
