/*
 * Splits a TXT document into chapters by scanning it line by line, then stores the resulting
 * catalog for that path. startCheck records the listener and context, asks any running scan to
 * cancel, and queues a ChapterDetectTask. The task calls the synchronized detectChapters, so scans
 * on one detector run one after another. Each scan builds two candidate lists: lines that look
 * like numbered titles, and lines just before a dashed separator. It reports progress and the
 * growing title list to the listener, then picks one list to save through TxtCatalogManager, while
 * checking and checkingPath let startCheck and isCheckingFile tell which file is in progress.
 */
package com.norveza.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.norveza.book.data.PayChapterInfo;
import com.norveza.common.TaskExecutor;
import com.norveza.database.dao.TxtCatalogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * TXT 文档智能断章工具。
 */
public final class ChapterDetector {
    /**
     * Singleton instance.
     */
    private static ChapterDetector instance = null;

    /**
     * Context set by startCheck and used for encoding detection and for saving the result; being
     * static, it holds the last caller's context for every run.
     */
    private static Context appContext = null;

    /**
     * Tag used in the logger.
     */
    private String logTag = "TxtTool";

    /**
     * Live title list of the current scan, assigned during progress reporting; getChapters returns
     * this same list object, which may still be growing.
     */
    private List<PayChapterInfo> chapters = null;

    /**
     * State: Detecting.
     */
    private boolean checking = false;

    /**
     * Path of the file being scanned, set once the file is found to exist and cleared in the
     * finally block; startCheck compares against it to refuse a duplicate start.
     */
    private String checkingPath = null;

    /**
     * State: Canceling.
     */
    private boolean cancelled = false;

    /**
     * Get the only instance of this class.
     * @return The instance of ChapterDetector.
     */
    public static ChapterDetector getInstance() {
        if (instance == null) {
            instance = new ChapterDetector();
        }
        return instance;
    }

    /**
     * 文档智能断章功能。
     * 
     * @param filePath 文档存储路径
     */
    final synchronized void detectChapters(String filePath) {
        Logger.debug(logTag, "startCheck: 1.filePath = " + filePath);
        File textFile = new File(filePath);

        if (!textFile.exists() || checking) {
            Logger.debug(logTag, "startCheck: 2.exists:" + textFile.exists() + ",isChecking:" + checking);
            return;
        }
        checkingPath = filePath;

        Logger.debug(logTag, "文件大小：" + textFile.length());
        // Start detect chapters.
        try {
            checking = true;
            // Clearing the flag here undoes the cancel that startCheck raised to stop the previous
            // scan, so this scan can proceed.
            cancelled = false;
            List<PayChapterInfo> unicodeModeList = new ArrayList<PayChapterInfo>();
            List<PayChapterInfo> ggModeList = new ArrayList<PayChapterInfo>();
            List<PayChapterInfo> utf8ModeList = new ArrayList<PayChapterInfo>();
            List<PayChapterInfo> finalList = new ArrayList<PayChapterInfo>();

            // Matches either a leading number followed by a pipe, such as 123|, or 【 or 第 followed
            // by Arabic, full-width or Chinese numerals and a unit such as 章, 回 or 卷, for example
            // 第十二章 or 【第3回】.
            Pattern catalogTitlePattern =
                    Pattern.compile("^\\s*([0-9]+\\|)|([【第]\\s*[０-９0-9零一二三四五六七八九十百千万]+\\s*[】书首集卷回章节部]+)");

            long fileSize = textFile.length();
            // 获取编码
            String encode = FileUtils.detectEncoding(appContext, filePath);

            Logger.debug(logTag, "3.txt 开始智能断章  encoding: " + encode);

            FileInputStream fis = new FileInputStream(textFile);
            InputStreamReader isr = new InputStreamReader(fis, encode);
            LineReader reader = new LineReader(isr);

            int totalBytes = 0;// 该章节前面的字节总长
            int currentBytes = 0;// 累计字数，用于算百分比
            int lastProgress = 0; // 上一个百分比
            int[] pByteCount = new int[1]; // 读取器随每行返回的附加长度

            if (mListener == null) {
                Logger.debug(logTag, "4.开始读流:无回调监听器");
            }
            int byteCount = 0;// 每行的字节数
            String line = null;
            String preLine = null;

            // 每行都检查是否是章节标题
            while (true) {
                // 读取一行
                line = reader.readLine(pByteCount);
                if (line == null) {
                    break;
                }
                // 该行的附加长度，同时计入字节数和字数
                int extraCount = pByteCount[0];

                // 如果停止了检测，那么直接退出
                if (cancelled) {
                    // Returning here skips saving and the final listener call; the finally block
                    // still resets the checking state.
                    return;
                }
                // 百分比:累计字数除以文件大小的一半得到百分比
                // 比较进度与上一个，防止相同时重复发送
                byteCount = line.getBytes(encode).length + extraCount;
                int charcount = line.length() + extraCount;
                // 长度不小于40的行不作为章节标题
                if (catalogTitlePattern.matcher(line).find() && (line.length() < 40)) {// 【第123回】
                    // The title starts after the first pipe if there is one, else at 【, else at 第;
                    // for "  12|第一章" the pipe is at index 4, so the title becomes "第一章".
                    int in = -1;

                    if (line.indexOf("|") >= 0)// 如果匹配123|这类
                    { // 加对｜的规则
                        in = line.indexOf("|");
                        in++;
                    } else if (line.indexOf("【") >= 0) {
                        in = line.indexOf("【");
                    } else// 匹配到 第一章
                    {
                        in = line.indexOf("第");
                    }
                    if (in >= 0) {// 去掉123|
                        line = line.substring(in);
                    }

                    // 去除开头的空格
                    while (!TextUtils.isEmpty(line)) {
                        // Strips leading ASCII and full-width spaces one character at a time,
                        // stopping at the first other character or when the line becomes empty.
                        if (line.startsWith(" ") || line.startsWith("　")) {
                            line = line.substring(1);
                        } else {
                            break;
                        }
                    }

                    try {
                        // 去除上一个和这一个的空格
                        if (unicodeModeList.size() > 0) {
                            // For a previous title "卷一 第一章" and a current "第一章", the space-free
                            // previous title ends with the current one, so the line is skipped.
                            String catalogStr = line.replaceAll(" ", "").replaceAll("　", "");
                            String catalogOriStr = unicodeModeList.get(unicodeModeList.size() - 1).getCurChapterName()
                                    .replaceAll(" ", "").replaceAll("　", "");
                            // Spaces are ignored, and a title equal to the previous one or ending
                            // it is dropped. Its bytes and characters are counted; continue
                            // bypasses the progress step.
                            if (unicodeModeList.size() > 0
                                    && (catalogStr.equals(catalogOriStr) || catalogOriStr.endsWith(catalogStr))) {
                                // 如果标题完全一样。则不加入章节列表中
                                totalBytes += byteCount;
                                currentBytes += charcount;
                                continue;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 获得章节名和章节的字节位置
                    PayChapterInfo cm = new PayChapterInfo();
                    cm.setCurChapterName(line);
                    // The start offset is the byte count before this line; the same value closes
                    // the previous chapter through setCurWordCount, so each chapter spans from its
                    // own offset to the next one's.
                    cm.setCurLength(totalBytes);

                    if (unicodeModeList.size() > 0) {
                        unicodeModeList.get(unicodeModeList.size() - 1).setCurWordCount(totalBytes);
                    }
                    unicodeModeList.add(cm);

                } else if (line.contains("----------") && (line.length() < 40)) {

                    // 获得章节名和章节的字节位置
                    PayChapterInfo cm = new PayChapterInfo();

                    // In this mode the chapter name is the line read just before the separator, or
                    // an empty string when the separator is the first line.
                    cm.setCurChapterName(preLine == null ? "" : preLine);
                    cm.setCurLength(totalBytes);

                    if (ggModeList.size() > 0) {
                        ggModeList.get(ggModeList.size() - 1).setCurWordCount(totalBytes);
                    }
                    ggModeList.add(cm);
                }

                // 累计字节数和字数
                totalBytes += byteCount;
                currentBytes += charcount;

                // For a 2000-byte file, 300 characters read gives 300 * 100 / 1000 = 30.
                int percent = (int) ((currentBytes * 100) / (fileSize / 2));
                if (lastProgress != percent) {
                    // 只在百分比变化时通知监听器
                    percent = percent > 100 ? 100 : percent;

                    lastProgress = percent;

                    if (null != mListener) {
                        // Once titles exist the listener hears onFinished(false) and then receives
                        // the whole title list so far, not only the new entries.
                        if (unicodeModeList.size() > 0) {
                            mListener.onFinished(false);
                            instance.chapters = unicodeModeList;
                        }

                        mListener.onChapterBatch(unicodeModeList, percent);
                    }

                    // 将当前的行置为前一行
                    preLine = line;
                } else {
                    // 将当前的行置为前一行
                    preLine = line;
                    // Both branches remember the line as preLine; only a skipped duplicate title
                    // leaves preLine unchanged.
                    continue;
                }

            }
            reader.close();
            isr.close();
            fis.close();

            // The title list wins when non-empty and more than half as large as each other list:
            // 10 titles against 25 separators gives 20 < 25, so the separator list is taken, while
            // against 15 separators the titles win; otherwise the larger other list is used, ties
            // going to the separator list.
            if (unicodeModeList.size() != 0 && unicodeModeList.size() * 2 > ggModeList.size()
                    && unicodeModeList.size() * 2 > utf8ModeList.size()) {
                finalList.addAll(unicodeModeList);
            } else {
                if (ggModeList.size() >= utf8ModeList.size()) {
                    finalList.addAll(ggModeList);
                } else {
                    finalList.addAll(utf8ModeList);
                }
            }

            Logger.debug(logTag, "finalList is null=false,size=" + finalList.size() + ",filepath is equal="
                    + filePath.equals(checkingPath));

            // 保存目录
            if (finalList.size() > 0 && filePath.equals(checkingPath)) {
                TxtCatalogManager.getInstance().saveCatalogs(finalList, filePath);
                Logger.debug(logTag, "startCheck: 6.保存 目录：size:" + finalList.size() + ",path:" + filePath);
            }
            if (filePath.equals(checkingPath)) {
                Logger.info("TxtTool",
                        "filePath=" + filePath + "\n自动断章完成，数据保存=true,isRunOld=" + TxtCatalogManager.getInstance().hasLargeGap);
                // 保存断章结果
                AppSettings.saveDetectResult(appContext, filePath, TxtCatalogManager.getInstance().hasLargeGap);
            }

            // onFinished(true) goes to whichever listener is current at that moment, which a later
            // startCheck may have replaced.
            if (mListener != null && filePath.equals(checkingPath)) {
                mListener.onFinished(true);
            }
        } catch (Exception e) {
            // Read or encoding errors are only printed; the finally block still clears the
            // checking state so later starts are accepted.
            e.printStackTrace();
        } finally {
            checking = false;
            checkingPath = null;
        }

    }

    /**
     * Stop the detection.
     */
    public final void cancelCheck() {
        // Only sets a flag; a scan in progress sees it after reading its next line and returns.
        cancelled = true;
    }

    /**
     * Start the detection.
     * @param filePath 文档存储路径
     * @param appContext 上下文
     * @param listener 断章回调
     */
    public final void startCheck(String filePath, Context appContext, ChapterListener listener) {
        Logger.debug(logTag, "开启智能断章：path：" + filePath);
        // Listener and context are replaced before the duplicate check, so even a refused call
        // redirects the running scan's callbacks.
        mListener = listener;
        ChapterDetector.appContext = appContext;
        if (TextUtils.isEmpty(filePath) || (filePath.equals(checkingPath) && checking)) {
            Logger.debug(logTag, "开启检查失败：该文件正在智能断章:" + filePath);
            return;
        }

        // Raising cancel stops a scan on another file; the queued task waits on the synchronized
        // detectChapters until that scan returns, then clears the flag.
        cancelled = true;

        TaskExecutor.execute(new ChapterDetectTask(this, filePath), true);
    }

    public final boolean isCheckingFile(String filePath) {
        return !TextUtils.isEmpty(filePath) && filePath.equals(checkingPath) && checking;
    }

    public final List<PayChapterInfo> getChapters() {
        return chapters;
    }

    /**
     * Callback for progress and completion, set by startCheck; when null the scan runs without
     * reporting.
     */
    private ChapterListener mListener;

}
