/*
 * Holds the user's ids, tokens, age data and platform account fields; nothing here checks or
 * parses a value. ExCollector reads getUID and getUserName for its reports, and
 * ApiClient.requestCheckReal sends the uid, user name and token from it.
 */
package com.fenrovan.entity;

/**
 * The logged-in user as the back-end confirmed it.
 */
public class UserInfo {
    /**
     * Reached through getUID and setUID, with the capitals.
     */
    private String uid;
    private String userName;
    /**
     * Sent as the token parameter by ApiClient.requestCheckReal.
     */
    private String token;
    private String channelToken;
    private String extra;
    /**
     * age and isAdult are kept as text, so a caller comparing ages has to parse them itself.
     */
    private String age;
    private String isAdult;
    private String realName;
    /**
     * Starts false; its accessors are getIsQGPay and setIsQGPay.
     */
    private boolean isQGPay;
    private String platformUid;
    private String platformUsername;
    private String platformPassword;
    private String platformStatus;
    private boolean stopCreateRole;
    private String stopCreateTime;

    public String getUID() { return uid; }
    public void setUID(String uid) { this.uid = uid; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getChannelToken() { return channelToken; }
    public void setChannelToken(String channelToken) { this.channelToken = channelToken; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public String getAge() { return age; }
    public void setAge(String age) { this.age = age; }
    public String getIsAdult() { return isAdult; }
    public void setIsAdult(String isAdult) { this.isAdult = isAdult; }
    public String getRealName() { return realName; }
    public void setRealName(String realName) { this.realName = realName; }
    public boolean getIsQGPay() { return isQGPay; }
    public void setIsQGPay(boolean isQGPay) { this.isQGPay = isQGPay; }
    public String getPlatformUid() { return platformUid; }
    public void setPlatformUid(String platformUid) { this.platformUid = platformUid; }
    public String getPlatformUsername() { return platformUsername; }
    public void setPlatformUsername(String platformUsername) { this.platformUsername = platformUsername; }
    public String getPlatformPassword() { return platformPassword; }
    public void setPlatformPassword(String platformPassword) { this.platformPassword = platformPassword; }
    public String getPlatformStatus() { return platformStatus; }
    public void setPlatformStatus(String platformStatus) { this.platformStatus = platformStatus; }
    public void setStopCreateRole(boolean stopCreateRole) { this.stopCreateRole = stopCreateRole; }
    public void setStopCreateTime(String stopCreateTime) { this.stopCreateTime = stopCreateTime; }
}
