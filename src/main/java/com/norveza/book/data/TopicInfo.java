package com.norveza.book.data;

/**
 * 专题信息
 */
public final class TopicInfo {
    
    /** 专题ID */
    private String topicId;
    /** 专题名 */
    private String topicName;
    /** 专题图片Url */
    private String imgUrl;
    /** 专题说明 */
    private String description = "";
    
    /**
     * 获取 专题ID
     * 
     * @return 专题ID
     */
    public String getTopicId() {
        return topicId;
    }
    
    /**
     * 设置 专题ID
     * 
     * @param topicId 专题ID
     */
    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
    
    /**
     * 获取 专题名
     * 
     * @return 专题名
     */
    public String getTopicName() {
        return topicName;
    }
    
    /**
     * 设置 专题名
     * 
     * @param topicName
     */
    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
    
    /**
     * 获取 专题图片Url
     * 
     * @return 专题图片Url
     */
    public String getImgUrl() {
        return imgUrl;
    }
    
    /**
     * 设置 专题图片Url
     * 
     * @param imgUrl
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
    
    /**
     * 获取 专题说明
     * 
     * @return 专题说明
     */
    public String getDescription() {
        // Starts as "", so an unset description is never null. Calling setDescription(null) still
        // stores null.
        return description;
    }
    
    /**
     * 设置 专题说明
     * 
     * @param description
     */
    public void setDescription(String description) {
        this.description = description;
    }
    
    @Override
    public String toString() {
        // The description is left out of this output, so two topics that differ only there print
        // the same.
        return "TopicInfo [topicId=" + topicId + ", topicName=" + topicName + ", imgUrl=" + imgUrl + "]";
    }
    
}
