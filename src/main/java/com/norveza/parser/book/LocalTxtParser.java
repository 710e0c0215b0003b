/*
 * Serves a local plain-text book as byte windows mapped from the file, either aligned to chapter
 * boundaries or cut into fixed 20480-byte blocks. fetch opens the file once through the mapping
 * helper and caches its length and book id. It takes the chapter list from the stored catalog or
 * from the chapter detector, then hands the request to readChunkForChapter or readChunkSimple.
 * Both readers fill the passed PayChapterInfo in place with the bytes, their offsets and the
 * previous and next ranges a later backward or forward call should read, and they may clear
 * hasMore near the file end. isAllowed recomputes hasMore for an offset with the same end-of-file
 * rules.
 */
package com.norveza.parser.book;

import android.content.Context;
import android.text.TextUtils;

import com.norveza.book.data.PayChapterInfo;
import com.norveza.parser.ResultListener;
import com.norveza.parser.ResultProvider;
import com.norveza.common.util.AppSettings;
import com.norveza.common.util.ChapterDetector;
import com.norveza.common.util.FileUtils;
import com.norveza.common.util.Logger;
import com.norveza.common.util.OfferWallSupport;
import com.norveza.database.dao.TxtCatalogManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.util.List;

public final class LocalTxtParser extends ResultProvider {
    private PayChapterInfo curChapter;
    /**
     * The readers only ever set this to false; isAllowed is the only code that can set it back to
     * true.
     */
    private boolean hasMore = true;
    private boolean forward = false;
    private String tag = "BookContentLocalAppTXTParser";

    private String filePath; // 文件路径（标识）
    private List<PayChapterInfo> chapters = null; // 本文章节列表

    /**
     * Set on the first fetch by narrowing the long file length to an int; every offset check
     * compares against it.
     */
    private int fileLength = 0; // 文件长度

    private int curIndex; // 收到的当前读取进度

    private String bookId; // 书籍ID

    private OfferWallSupport fileReader; // 文件映射读取类

    private PayChapterInfo readChunkForChapter(PayChapterInfo chapter, int pos, boolean next) {
        // A forward read starting at or past the last byte, or a backward read with a negative
        // position, hands the chapter back unchanged.
        if (!((pos >= 0 || next) && (pos < fileLength - 1 || !next))) {// check
            // invalid postion
            return chapter;
        }

        if (chapter.getStartOffset() == 0 && chapter.getEndOffset() == 0) { // 第一次读取，chapter中定义了
            // pos的位置，则以pos为准
            pos = chapter.getReadOffset();
        }

        PayChapterInfo prev = null;
        PayChapterInfo curr = null;
        PayChapterInfo aft = null;

        byte[] buffer;
        int len = 20480;

        if (chapters != null && chapters.size() > 0) {
            // This writes into the shared list so the last chapter ends at the file length,
            // letting the containment test below match positions in its tail.
            chapters.get(chapters.size() - 1).setEndOffset(fileLength);
            for (int i = 0; i < chapters.size(); i++) {
                // A position before the first heading is treated as a preface running from pos up
                // to that heading, with the first chapter as the next one.
                if (i == 0 && pos < chapters.get(i).getStartOffset()) {
                    chapter.setStartOffset(pos);
                    chapter.setEndOffset(chapters.get(i).getStartOffset());
                    aft = chapters.get(i);
                    break;
                } else if (chapters.get(i).getStartOffset() <= pos && pos < chapters.get(i).getEndOffset()) { // 计算当前的章节
                    curr = chapters.get(i);
                    chapter.setStartOffset(curr.getStartOffset());
                    chapter.setEndOffset(curr.getEndOffset());
                    chapter.setChapterIndex(curr.getChapterIndex());
                    // 找到前一章节和后一章节
                    if (i > 0) {
                        prev = chapters.get(i - 1);
                    }
                    if (i < chapters.size() - 1) {
                        aft = chapters.get(i + 1);
                    }
                    break;
                }
            }
        }

        if (next) {
            if (curr != null) {
                // A forward read inside a known chapter restarts at the chapter start, so the
                // whole chapter is returned.
                pos = chapter.getStartOffset();
            } else {
                // Otherwise integer division aligns pos down to a block boundary, so 30000 becomes
                // 20480.
                pos = (int) ((pos / 20480) * 20480);
            }

            // When the chapter has no end yet, the window ends one block past pos.
            int end = chapter.getEndOffset() > 0 ? chapter.getEndOffset() : (pos + 20480);
            if (pos >= fileLength) {// already over flow
                pos = 0;
                len = fileLength;
            } else if (end >= fileLength) {
                len = fileLength - pos;
                hasMore = false;
            } else if (end < fileLength && fileLength - end < 10) {
                len = fileLength - end + (end - pos);
                hasMore = false;
            } else {
                len = end - pos;
            }
        } else {
            // A backward read keeps the caller's pos and takes at most one block from the range
            // already stored in the chapter, with the end counted inclusively.
            len = Math.min(20480, chapter.getEndOffset() - chapter.getStartOffset() + 1);
        }

        Logger.debug(tag, "【" + tag + "】readLen=" + len);

        MappedByteBuffer mbbuf;
        // Exactly len bytes starting at pos are mapped and copied into a new array that the
        // chapter then holds.
        mbbuf = fileReader.mapRegion(pos, len);
        buffer = new byte[len];
        mbbuf.get(buffer, 0, buffer.length);
        chapter.setContent(buffer);
        // Offsets are rewritten only for windows outside a known chapter, and here the end is pos
        // + len, one past the last byte read, whereas readChunkSimple stores the last byte itself.
        if (curr == null) {
            chapter.setStartOffset(pos); // 本次读取的起始pos，考虑到要向后读，用此pos
            chapter.setEndOffset(chapter.getStartOffset() + len);
        }

        // A known neighbour chapter gives the exact range; otherwise the next read falls back to
        // one block before or after this window, clamped to the file.
        if (prev != null) {
            chapter.getPrevRange().setStart(prev.getStartOffset());
            chapter.getPrevRange().setEnd(prev.getEndOffset());
        } else {
            // 上一章没有生成的话，下一次向前读则读取20480字节
            chapter.getPrevRange().setStart(Math.max(pos - 20480, 0));
            chapter.getPrevRange().setEnd(Math.max(pos - 1, 0));
        }

        if (aft != null) {
            chapter.getNextRange().setStart(aft.getStartOffset());
            chapter.getNextRange().setEnd(aft.getEndOffset());
        } else {
            // 下一章没有生成的话，下一次向后读则读取20480字节
            chapter.getNextRange().setStart(chapter.getEndOffset() + 1);
            chapter.getNextRange().setEnd(Math.min(chapter.getNextRange().getStart() + 20480 - 1, fileLength - 1));
        }

        chapter.setBookId(bookId);

        return chapter;
    }

    /**
     * Reads fixed 20480-byte blocks without regard to chapters, and applies the same position
     * check as readChunkForChapter.
     */
    private PayChapterInfo readChunkSimple(PayChapterInfo chapter, int pos, boolean next) {
        if (!((pos >= 0 || next) && (pos < fileLength - 1 || !next))) {// check
            // invalid postion
            return chapter;
        }

        byte[] buffer;

        if (next) {

            if (chapter.getStartOffset() == 0 && chapter.getEndOffset() == 0) { // 第一次读取，chapter中定义了
                // pos的位置，则以pos为准
                pos = (int) (chapter.getReadOffset() / 20480) * 20480;
            }

            int len = 20480;
            // When this block would reach the end, the rest of the file is read, and hasMore drops
            // only if fewer than 10 bytes remain.
            if (pos + 20480 >= fileLength) { // already over flow
                if (fileLength - pos < 10) {
                    len = fileLength - pos;
                    hasMore = false;
                } else {
                    len = fileLength - pos;
                }
            } else if (pos >= fileLength) { // already reach end
                pos = 0;
                len = fileLength;
            } else if (pos + 20480 < fileLength && fileLength - (pos + 20480) < 10) {
                len = fileLength - (pos + 20480) + 20480;
                hasMore = false;
            }

            MappedByteBuffer mbbuf;
            mbbuf = fileReader.mapRegion(pos, len);
            buffer = new byte[len];
            mbbuf.get(buffer, 0, buffer.length);
            chapter.setContent(buffer);
            chapter.setStartOffset(pos);
            // The end is inclusive, so the next range starts at the byte after it and spans at
            // most one block.
            chapter.setEndOffset(chapter.getStartOffset() + len - 1);
            chapter.getPrevRange().setStart(Math.max(pos - 20480, 0));
            chapter.getPrevRange().setEnd(Math.max(pos - 1, 0));
            chapter.getNextRange().setStart(chapter.getEndOffset() + 1);
            chapter.getNextRange().setEnd(Math.min(chapter.getNextRange().getStart() + 20480 - 1, fileLength - 1));
            chapter.setBookId(bookId);
        } else {

            // Going backward, the length comes from the chapter's stored inclusive range, capped
            // at one block, and is read from the caller's pos.
            int len = Math.min(20480, chapter.getEndOffset() - chapter.getStartOffset() + 1);

            MappedByteBuffer mbbuf;
            mbbuf = fileReader.mapRegion(pos, len);
            buffer = new byte[len];
            mbbuf.get(buffer, 0, buffer.length);
            chapter.setContent(buffer);
            chapter.setStartOffset(pos);
            chapter.setEndOffset(chapter.getStartOffset() + len - 1);
            chapter.getPrevRange().setStart(Math.max(pos - 20480, 0));
            chapter.getPrevRange().setEnd(Math.max(pos - 1, 0));
            chapter.getNextRange().setStart(chapter.getEndOffset() + 1);
            chapter.getNextRange().setEnd(Math.min(chapter.getNextRange().getStart() + 20480 - 1, fileLength - 1));
            chapter.setBookId(bookId);
        }

        return chapter;
    }

    /**
     * The start offset of param is the position to read, and param itself is filled and returned
     * as the result.
     */
    @Override
    public PayChapterInfo fetch(Context con, PayChapterInfo param, boolean next,
            ResultListener l) {
        filePath = param.getFilePath();
        curIndex = param.getStartOffset();
        Logger.debug(tag, "接收mCurIndex=" + curIndex);

        // A missing or empty path returns null with a message on param instead of throwing.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            param.setMessage("文件已删除");
            return null;
        }

        try {
            // The file is opened and measured only on the first call, so later calls reuse the
            // handle, length and book id and one instance serves a single file.
            if (fileReader == null) {
                fileReader = new OfferWallSupport();
                if (fileReader.file == null) {
                    fileReader.file = new RandomAccessFile(filePath, "r");
                }
                if (fileReader.file == null) {
                    throw new IOException();
                }
                fileLength = (int) fileReader.file.length();
                Logger.info(tag, "mFileLength=" + fileLength);
                bookId = FileUtils.getBookId(con, filePath);
            }

            // A stored catalog is loaded only once, and its chunked flag picks fixed blocks over
            // chapter windows.
            if (AppSettings.hasCatalog(con, filePath)) {
                if (chapters == null) {
                    chapters = TxtCatalogManager.getInstance().getCatalogs(filePath);
                }
                if (AppSettings.isChunked(con, filePath)) {
                    curChapter = readChunkSimple(param, curIndex, next);
                } else {
                    curChapter = readChunkForChapter(param, curIndex, next);
                }
            } else {
                // Without a stored catalog, the detector's current list replaces the chapters on
                // every call.
                chapters = getItems();
                if (chapters != null && chapters.size() > 0) {
                    // 40960 is two blocks, so a preface longer than that is read in fixed blocks.
                    if (chapters.get(0).getStartOffset() > 40960) { // 第一章之前的内容过长，按固定块读取
                        curChapter = readChunkSimple(param, curIndex, next);
                    } else {
                        curChapter = readChunkForChapter(param, curIndex, next);
                    }
                } else {
                    curChapter = readChunkForChapter(param, curIndex, next);
                }
            }

            if (curChapter != null) { // 如果找到相应的进度，添加查询时需要的字段
                curChapter.setBookId(bookId);
                // The text path is the file path with its extension replaced by .txt.
                curChapter.setTxtFilePath(FileUtils.replaceExtension(filePath, ".txt"));
                curChapter.setFileLength(fileLength);
            }

        } catch (FileNotFoundException ex) {
            // IO failures are only printed, and control then falls through to return the
            // curChapter field.
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return curChapter;
    }

    @Override
    public List<PayChapterInfo> getItems() {
        // Each call swaps the cached list for the detector singleton's current chapters.
        chapters = ChapterDetector.getInstance().getChapters();
        return chapters;
    }

    @Override
    public boolean isAvailable(int index) {
        // A positive index records a forward direction, while zero or a negative index records
        // backward.
        if (index > 0) {
            forward = true;
        } else {
            forward = false;
        }

        return forward;
    }

    @Override
    public boolean isAllowed(int index) {
        // These are the same end rules readChunkSimple applies to a block starting at index: with
        // a length of 50000, index 29515 leaves a 5-byte tail and gives false, while index 30000
        // leaves 20000 bytes and gives true.
        if (index < fileLength) {
            if (index + 20480 >= fileLength) { // already over flow
                if (fileLength - index < 10) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
            } else if (index + 20480 < fileLength
                    && fileLength - (index + 20480) < 10) {
                hasMore = false;
            } else {
                hasMore = true;
            }
        } else {
            // An index at or past the file length means nothing more can be read.
            hasMore = false;
        }

        return hasMore;
    }

}
