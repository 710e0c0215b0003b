/*
 * Lets a host answer whether scrolling back or forward is allowed.
 */
package com.norveza.activity.viewport;

public interface ScrollStateCallback {
    boolean canScrollPrevious();
    boolean canScrollNext();
}
