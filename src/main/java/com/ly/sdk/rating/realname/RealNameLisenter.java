package com.ly.sdk.rating.realname;

import com.ly.sdk.verify.LRealNameInfo;

/**
 * <p>Receives the real-name state worked out by LYRatingSystem.</p>
 * from: LYRatingSystem.FROM_NORMAL, FROM_PAY_REALNAME_PAGE or FROM_CHANNEL_REALNAME_REPORT
 */
public interface RealNameLisenter {

    void onRealNameDone(LRealNameInfo info, int from);

    /**
     * A failure carries no real-name info, only its origin.
     */
    void onRealNameFail(int from);
}
