/*
 * Guesses a text file's charset with the Mozilla chardet detector, and reports "ASCII" when every
 * chunk passes the ASCII test. CharsetObserver writes the detector's notified answer into charset
 * and asciiOnly, which detect then reads. detectCharset gives each call a fresh detector.
 */
package com.norveza.common.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.mozilla.intl.chardet.nsDetector;

public final class CharsetDetector {
  boolean asciiOnly = false;

  String charset = null;


  private String detect(File file, nsDetector detector) throws IOException {
    detector.Init(new CharsetObserver(this));
    BufferedInputStream imp = new BufferedInputStream(new FileInputStream(file));
    byte[] buf = new byte[1024];
    boolean done = false;
    boolean isAscii = true;
    int bom = 0;
    byte first = 0;
    byte second = 0;
    int len = 0;
    while ((len = imp.read(buf, 0, buf.length)) != -1) {
      // Only the first read of two or more bytes records the leading pair, which is later checked
      // for an FF FE mark.
      if (len >= 2 && bom == 0) {
        first = buf[0];
        second = buf[1];
        bom = 1;
      }
      if (isAscii) {
        isAscii = detector.isAscii(buf, len);
      }
      // Once a chunk is non-ASCII, isAscii stays false, and later chunks go to DoIt until it
      // reports done.
      if (!isAscii && !done) {
        try {
          done = detector.DoIt(buf, len, false);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    detector.DataEnd();
    if (isAscii) {
      this.charset = "ASCII";
      this.asciiOnly = true;
    }
    imp.close();
    if (!this.asciiOnly) {
      // Reached only if no notification arrived; the first probable name is taken, or null is
      // returned if the list is empty.
      String[] prob = detector.getProbableCharsets();
      if (prob.length > 0) {
        this.charset = prob[0];
      } else {
        return null;
      }
    }
    if (this.charset.equalsIgnoreCase("UTF-16LE")) {
      this.charset = "GBK";
    } else if (this.charset.equalsIgnoreCase("windows-1252") && (int) first == -1 && (int) second == -2) {
      // an FF FE byte order mark means the text is UTF-16LE
      this.charset = "UTF-16LE";
    }
    return this.charset;
  }

  public final String detectCharset(String path) throws IOException {
    return this.detect(new File(path), new nsDetector());
  }
}
