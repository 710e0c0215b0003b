/*
 * Receives the detector's verdict and stores it in the owning CharsetDetector, setting asciiOnly
 * so that detect keeps this charset.
 */
package com.norveza.common.util;

import org.mozilla.intl.chardet.nsICharsetDetectionObserver;

final class CharsetObserver implements nsICharsetDetectionObserver {
  final CharsetDetector owner;

  CharsetObserver(CharsetDetector detector) {
    this.owner = detector;
  }

  @Override
  public final void Notify(String charset) {
    this.owner.asciiOnly = true;
    this.owner.charset = charset;
  }
}
