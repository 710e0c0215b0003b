/*
 * Direction of a page turn; it is set back to NONE after each page change.
 */
package com.norveza.account;

public enum PageDirection {
    NONE,
    PREV,
    NEXT
}
