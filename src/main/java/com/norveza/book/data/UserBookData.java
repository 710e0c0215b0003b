package com.norveza.book.data;

/**
 * 用户书的数据
 */
public final class UserBookData {
    
    /** 状态 */
    private int state;
    /** 消息 */
    private String message;
    /** 书龄 */
    private int bookAge;
    /** 书点 */
    private int bookPoint;
    
    /**
     * 获取 状态
     * 
     * @return 状态
     */
    public int getState() {
        return state;
    }
    
    /**
     * 设置 状态
     * 
     * @param state 状态
     */
    public void setState(int state) {
        // Raw status code, stored without a check.
        this.state = state;
    }
    
    /**
     * 设置 消息
     * 
     * @param message 消息
     */
    public void setMessage(String message) {
        this.message = message;
    }
    
    /**
     * 获取 书龄
     * 
     * @return 书龄
     */
    public int getBookAge() {
        return bookAge;
    }
    
    /**
     * 设置 书龄
     * 
     * @param bookAge 书龄
     */
    public void setBookAge(int bookAge) {
        this.bookAge = bookAge;
    }
    
    /**
     * 设置 书点
     * 
     * @param bookPoint 书点
     */
    public void setBookPoint(int bookPoint) {
        this.bookPoint = bookPoint;
    }
    
    @Override
    public String toString() {
        // Message and book points have setters but no getters here, so toString is the only place
        // their values are read.
        return "UserBookData [state=" + state + ", message=" + message + ", bookAge=" + bookAge + ", bookPoint=" + bookPoint + "]";
    }
    
}
