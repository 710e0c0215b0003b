/*
 * Plain holder for the id, message and user id that InfoParser reads.
 */
package com.norveza.parser.book;

public final class InfoResult {
    public String id;
    public String message;
    public String userId;
}
