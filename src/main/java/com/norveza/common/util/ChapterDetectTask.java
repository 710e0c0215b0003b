/*
 * Runnable that hands one file path to a ChapterDetector, so the scan of that file runs on
 * whichever thread executes it.
 */
package com.norveza.common.util;

final class ChapterDetectTask implements Runnable {
    final ChapterDetector detector;

    private final String filePath;

    ChapterDetectTask(ChapterDetector detector, final String filePath) {
        this.detector = detector;
        this.filePath = filePath;
    }

    @Override
    public final void run() {
        detector.detectChapters(filePath);
    }
}
