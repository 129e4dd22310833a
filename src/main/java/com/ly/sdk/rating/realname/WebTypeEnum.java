package com.ly.sdk.rating.realname;

/**
 * <p>Kinds of page shown by BBSView and RealNameWebView; compared through getValue().</p>
 */
public enum WebTypeEnum {
    BBS_VIEW_ID(1),
    WEIXIN_STORE_VIEW_ID(2),
    USER_CENTRY_VIEW_ID(3),
    REALNAME_VIEW_ID(4),
    CHARGE_REALNAME_VIEW_ID(5),
    SERVICE_VIEW_ID(6),
    GAME_ZONE_VIEW_ID(7),
    MESSAGE_VIEW_ID(8),
    NEW_VIEW_ID(9);
    /**
     * getValue is one more than ordinal(), for example REALNAME_VIEW_ID is 4 with ordinal 3.
     * Compare through getValue.
     */
    int value;

    WebTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
