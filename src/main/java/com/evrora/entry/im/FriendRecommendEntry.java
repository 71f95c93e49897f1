/*
 * Mutable friend-request record holding the sender's username, app key, reason, creation time,
 * state and an inviting flag. It also holds a nullable LoadTime that FriendRecommendEntryDao uses
 * as its row key.
 */
package com.evrora.entry.im;

public class FriendRecommendEntry {

    /**
     * Boxed so it can be null before the first insert; the DAO then lets SQLite assign the id and
     * writes it back here.
     */
    private Long LoadTime;

    private String fromUsername;

    private String appkey;


    private String reason;

    private long creatTime;

    private String state;

    private boolean isInviting;


    public FriendRecommendEntry(Long loadTime, String fromUsername, String appkey, String reason, long creatTime, String state, boolean isInviting) {
        LoadTime = loadTime;
        this.fromUsername = fromUsername;
        this.appkey = appkey;
        this.reason = reason;
        this.creatTime = creatTime;
        this.state = state;
        this.isInviting = isInviting;
    }

    /**
     * Leaves every reference field null, creatTime 0 and isInviting false; the DAO's in-place
     * readEntity can fill it.
     */
    public FriendRecommendEntry() {
    }

    public Long getLoadTime() {
        return LoadTime;
    }

    public void setLoadTime(Long LoadTime) {
        this.LoadTime = LoadTime;
    }


    public String getFromUsername() {
        return this.fromUsername;
    }

    public void setFromUsername(String fromUsername) {
        this.fromUsername = fromUsername;
    }


    public String getAppkey() {
        return this.appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }


    public String getReason() {
        return this.reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }


    public long getCreatTime() {
        return this.creatTime;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }


    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = state;
    }


    /**
     * Named getIsInviting rather than isInviting, and the DAO calls it by this name.
     */
    public boolean getIsInviting() {
        return this.isInviting;
    }

    public void setIsInviting(boolean isInviting) {
        this.isInviting = isInviting;
    }

}
