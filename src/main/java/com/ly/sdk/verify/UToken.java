package com.ly.sdk.verify;

/**
 * The login token the SDK server gives after verifying the channel login.
 */
public class UToken {

    private int userID;
    private String sdkUserID;
    private String token;
    /**
     * Zero until setAntiAddictType is called, because the constructor does not set it.
     */
    private int antiAddictType;
    private LRealNameInfo realNameInfo;

    public UToken(int userID, String sdkUserID, String token) {
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.token = token;
    }

    public int getUserID() {
        return userID;
    }

    /**
     * The channel's user id (vivo openid).
     */
    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getToken() {
        return token;
    }

    public int getAntiAddictType() {
        return antiAddictType;
    }

    public void setAntiAddictType(int antiAddictType) {
        this.antiAddictType = antiAddictType;
    }

    /**
     * Null when the server sent no real-name record.
     */
    public LRealNameInfo getRealNameInfo() {
        return realNameInfo;
    }

    public void setRealNameInfo(LRealNameInfo realNameInfo) {
        this.realNameInfo = realNameInfo;
    }

    @Override
    public String toString() {
        // The token itself is left out of this text.
        return "UToken [userID=" + userID + ", sdkUserID=" + sdkUserID + ", antiAddictType="
                + antiAddictType + ", realNameInfo=" + realNameInfo + "]";
    }
}
