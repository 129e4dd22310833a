package com.ly.sdk.ad;

/** Listener of a reward video's load. */
public interface IRewardedAdListener {
    /** ad: the loaded ad, when the channel hands one out (may be null). */
    public void onLoaded(Object ad);

    /**
     * Unlike IRewardVideoAdListener it has no onShow or onClosed; it belongs to loadRewardVideoAd.
     */
    public void onFailed(int code, String msg);

    public void onReward(String item, int num);
}
