package com.norveza.parser.book;

/**
 * A mutable pair of two strings with public fields and no behaviour.
 */
public final class StringPair {
    public String first;
    public String second;
}
