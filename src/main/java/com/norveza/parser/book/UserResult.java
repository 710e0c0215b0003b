package com.norveza.parser.book;

/**
 * String fields that UserParser fills from the serverinfo and UserInfo elements.
 */
public final class UserResult {
    public String state;
    public String message;
    public String userId;
    public String nickName;
    public String gender;
    public String session;
}
