package com.norveza.book.data;

import java.io.Serializable;

/**
 * 应用升级信息
 */
public final class AppUpdateInfo implements Serializable {
    
    /** 第一个升级提示版本号 */
    private String version;
    /** 第一个升级提示地址 */
    private String updateUrl;
    /** 第一个升级提示消息 */
    private String intro;
    /** 第二个升级提示版本号 */
    private String version2;
    /** 第二个升级提示地址 */
    private String updateUrl2;
    /** 第二个升级提示消息 */
    private String intro2;
    /** 是否显示外链 */
    private String showWeb;
    
    /**
     * 获取 第二个升级提示版本号
     * 
     * @return 第二个升级提示版本号
     */
    public String getVersion2() {
        // The second prompt has its own version, URL and intro, kept apart from the first. Any of
        // them may be null.
        return version2;
    }
    
    /**
     * 设置 第一个升级提示版本号
     * 
     * @param version 第一个升级提示版本号
     */
    public void setVersion(String version) {
        // The first prompt's version, URL and intro have only setters, so their values are read
        // back only through toString.
        this.version = version;
    }
    
    /**
     * 获取 第二个升级提示地址
     * 
     * @return 第二个升级提示地址
     */
    public String getUpdateUrl2() {
        return updateUrl2;
    }
    
    /**
     * 设置 第一个升级提示地址
     * 
     * @param updateUrl 第一个升级提示地址
     */
    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
    
    /**
     * 获取 第二个升级提示消息
     * 
     * @return 第二个升级提示消息
     */
    public String getIntro2() {
        return intro2;
    }
    
    /**
     * 设置 第一个升级提示消息
     * 
     * @param intro 第一个升级提示消息
     */
    public void setIntro(String intro) {
        this.intro = intro;
    }
    
    /**
     * 设置 第二个升级提示版本号
     * 
     * @param version2 第二个升级提示版本号
     */
    public void setVersion2(String version2) {
        this.version2 = version2;
    }
    
    /**
     * 设置 第二个升级提示地址
     * 
     * @param updateUrl2 第二个升级提示地址
     */
    public void setUpdateUrl2(String updateUrl2) {
        this.updateUrl2 = updateUrl2;
    }
    
    /**
     * 设置 第二个升级提示消息
     * 
     * @param intro2 第二个升级提示消息
     */
    public void setIntro2(String intro2) {
        this.intro2 = intro2;
    }
    
    /**
     * 设置 是否显示外链
     * 
     * @param showWeb 是否显示外链
     */
    public void setShowWeb(String showWeb) {
        // Kept as a string, not a boolean. This class does not interpret its value.
        this.showWeb = showWeb;
    }
    
    @Override
    public String toString() {
        // The labels read update_url and update_url2 although the fields are updateUrl and
        // updateUrl2. Searches in logs must use the printed labels.
        return "AppUpdateInfo [version=" + version + ", update_url=" + updateUrl + ", intro=" + intro + ", version2=" + version2 + ", update_url2="
                + updateUrl2 + ", intro2=" + intro2 + ", showWeb=" + showWeb + "]";
    }
    
}
