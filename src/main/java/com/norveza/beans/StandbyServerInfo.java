/*
 * Holds one named group of standby server settings: an item name, a StringBuilder, a base server
 * string, three numbered servers and two groups of four suffixed servers, _0 to _3. Every member
 * is a plain field with a getter and setter. Nothing checks, derives or links the values, so
 * callers decide how the numbered fields relate to one another.
 */
package com.norveza.beans;

/**
 * 描述：备用服务器的配置数据
 */
public class StandbyServerInfo {
    private String itemname;
    /**
     * getSb returns the same builder object that was stored, not a copy. Appends made through that
     * reference change what this object holds.
     */
    private StringBuilder sb;
    private String server;
    private String server1;
    private String server2;
    private String server3;
    
    /**
     * These four strings are independent of server1. No code here fills or reads them together,
     * and each stays null until its own setter runs.
     */
    private String server1_0;
    private String server1_1;
    private String server1_2;
    private String server1_3;
    
    /**
     * This group follows the same layout as the server1_ fields and is just as unlinked to
     * server2.
     */
    private String server2_0;
    private String server2_1;
    private String server2_2;
    private String server2_3;

    public StringBuilder getSb() {
        return sb;
    }
    /**
     * Stores the caller's reference. Later changes made to that builder show up here too.
     */
    public void setSb(StringBuilder sb) {
        this.sb = sb;
    }
    public String getServer() {
        return server;
    }
    public void setServer(String server) {
        this.server = server;
    }
    public String getServer1() {
        return server1;
    }
    public void setServer1(String server1) {
        this.server1 = server1;
    }
    public String getServer2() {
        return server2;
    }
    public void setServer2(String server2) {
        this.server2 = server2;
    }
    public String getServer3() {
        return server3;
    }
    public void setServer3(String server3) {
        this.server3 = server3;
    }
    public String getServer1_0() {
        return server1_0;
    }
    public void setServer1_0(String server1_0) {
        this.server1_0 = server1_0;
    }
    public String getServer1_1() {
        return server1_1;
    }
    public void setServer1_1(String server1_1) {
        this.server1_1 = server1_1;
    }
    public String getServer1_2() {
        return server1_2;
    }
    public void setServer1_2(String server1_2) {
        this.server1_2 = server1_2;
    }
    public String getServer1_3() {
        return server1_3;
    }
    public void setServer1_3(String server1_3) {
        this.server1_3 = server1_3;
    }
    public String getServer2_0() {
        return server2_0;
    }
    public void setServer2_0(String server2_0) {
        this.server2_0 = server2_0;
    }
    public String getServer2_1() {
        return server2_1;
    }
    public void setServer2_1(String server2_1) {
        this.server2_1 = server2_1;
    }
    public String getServer2_2() {
        return server2_2;
    }
    public void setServer2_2(String server2_2) {
        this.server2_2 = server2_2;
    }
    public String getServer2_3() {
        return server2_3;
    }
    public void setServer2_3(String server2_3) {
        this.server2_3 = server2_3;
    }
    /**
     * itemname is null until set. It is the only non-server label in the object.
     */
    public String getItemname() {
        return itemname;
    }
    public void setItemname(String itemname) {
        this.itemname = itemname;
    }
    
    
    
}
