/*
 * Carries one personal-space profile: user fields, counts and switches held as strings, two long
 * values, and the entrys and plcMsgs lists with their page fields. saveToUserInfo and
 * readFromUserInfo copy the same eight profile fields (email, mobile, gender, address, birthday,
 * point, nickname and book age) into or out of a UserInfo. Every other field stays only in this
 * object.
 */
package com.norveza.beans;

import android.content.Context;

import java.util.List;

/**
 * 描述：个人空间总bean
 */
public class ZoneData {
    // 用户账号
    private String uid;
    // 昵称
    private String nickname;
    // 性别
    private String gender;
    // 时间
    private long curTime;
    // 邮箱
    private String email;
    // 电话
    private String mobile;
    // 出生日期
    private long birthday;
    // 是否在传送者黑名单中
    private String inOwnerBlacklist;
    // 是否在访问者黑名单中
    private String inGuestBlacklist;
    // 地址
    private String address;
    // 藏书量
    private String colBookCount;
    // 书单量
    private String bookListCount;
    // 书龄
    private String bookAge;
    // 积分
    private String point;
    // 是否举报过
    private String hasReported;
    // 未读留言条数
    private String urdMsgCount;
    // 留言开关
    private String plcMsgSwitch;
    // 配置信息
    private List<ZoneEntryInfo> entrys;
    // 留言总页数
    private String msgTotalPage;
    // 留言页码
    private String msgPageIndex;
    // 留言开关
    private String pteMsgSwitch;
    
    /**
     * List of ZonePlcMsgInfo items, held alongside the msgTotalPage and msgPageIndex strings. It
     * is null until setPlcMsgs is called.
     */
    private List<ZonePlcMsgInfo> plcMsgs;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * The parameter is nickName, but it sets the nickname field that both copy methods use.
     */
    public void setNickname(String nickName) {
        this.nickname = nickName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getColBookCount() {
        return colBookCount;
    }

    public void setColBookCount(String colBookCount) {
        this.colBookCount = colBookCount;
    }

    public String getBookListCount() {
        return bookListCount;
    }

    public void setBookListCount(String bookListCount) {
        this.bookListCount = bookListCount;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getHasReported() {
        return hasReported;
    }

    public void setHasReported(String hasReported) {
        this.hasReported = hasReported;
    }

    public String getUrdMsgCount() {
        return urdMsgCount;
    }

    public void setUrdMsgCount(String urdMsgCount) {
        this.urdMsgCount = urdMsgCount;
    }

    public String getPlcMsgSwitch() {
        return plcMsgSwitch;
    }

    public void setPlcMsgSwitch(String plcMsgSwitch) {
        this.plcMsgSwitch = plcMsgSwitch;
    }



    /**
     * Returns the stored list reference itself, so changes made by a caller show up in this
     * object.
     */
    public List<ZoneEntryInfo> getEntrys() {
        return entrys;
    }

    public void setEntrys(List<ZoneEntryInfo> entrys) {
        this.entrys = entrys;
    }

    public String getBookAge() {
        return bookAge;
    }

    public void setBookAge(String bookAge) {
        this.bookAge = bookAge;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<ZonePlcMsgInfo> getPlcMsgs() {
        return plcMsgs;
    }

    public void setPlcMsgs(List<ZonePlcMsgInfo> plcMsgs) {
        this.plcMsgs = plcMsgs;
    }

    /**
     * Page fields are strings, so callers parse them before any arithmetic.
     */
    public String getMsgTotalPage() {
        return msgTotalPage;
    }

    public void setMsgTotalPage(String msgTotalPage) {
        this.msgTotalPage = msgTotalPage;
    }

    public String getMsgPageIndex() {
        return msgPageIndex;
    }

    public void setMsgPageIndex(String msgPageIndex) {
        this.msgPageIndex = msgPageIndex;
    }

    public String getPteMsgSwitch() {
        return pteMsgSwitch;
    }

    public void setPteMsgSwitch(String pteMsgSwitch) {
        this.pteMsgSwitch = pteMsgSwitch;
    }

    /**
     * The value stays 0 until set. The copy methods never touch it.
     */
    public long getCurTime() {
	return curTime;
    }

    public void setCurTime(long curTime) {
	this.curTime = curTime;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getInOwnerBlacklist() {
        return inOwnerBlacklist;
    }

    public void setInOwnerBlacklist(String inOwnerBlacklist) {
        this.inOwnerBlacklist = inOwnerBlacklist;
    }

    public String getInGuestBlacklist() {
        return inGuestBlacklist;
    }

    public void setInGuestBlacklist(String inGuestBlacklist) {
        this.inGuestBlacklist = inGuestBlacklist;
    }

    public String getMobile() {
	return mobile;
    }

    public void setMobile(String mobile) {
	this.mobile = mobile;
    }

    public String getEmail() {
	return email;
    }

    public void setEmail(String email) {
	this.email = email;
    }
    
    /**
     * Each UserInfo setter commits to SharedPreferences on its own, so this performs eight
     * separate writes. Email and mobile are encrypted. A null value is stored as "", while the
     * UserInfo field receives null.
     */
    public void saveToUserInfo(UserInfo uinfo, Context context){
	uinfo.setEmail(this.getEmail(), context);
	uinfo.setMobile(this.getMobile(), context);
	uinfo.setGender(this.getGender(), context);
	uinfo.setAddress(this.getAddress(), context);
	// birthday is a long and goes through setBirthday, so it lands under the "birthday_long" key.
	uinfo.setBirthday(this.getBirthday(), context);
	uinfo.setPoint(this.getPoint(), context);
	// Email is copied without lowercasing here, while the UserInfo constructor lowercases it when
	// loading it back.
	uinfo.setNickname(this.getNickname(), context);
	uinfo.setBookage(this.getBookAge(), context);
    }
    
    /**
     * Reads only the in-memory UserInfo fields, so no Context is needed and nothing is loaded from
     * storage. uid, the counts, the switches and both lists keep their current values.
     */
    public void readFromUserInfo(UserInfo uinfo){
	this.setEmail(uinfo.getEmail());
	this.setMobile(uinfo.getMobile());
	this.setGender(uinfo.getGender());
	this.setAddress(uinfo.getAddress());
	this.setBirthday(uinfo.getBirthday());
	this.setPoint(uinfo.getPoint());
	this.setNickname(uinfo.getNickname());
	// The getter here is getBookage with a lowercase a, while this class uses setBookAge.
	this.setBookAge(uinfo.getBookage());
    }
}
