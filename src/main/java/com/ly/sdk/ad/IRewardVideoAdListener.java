package com.ly.sdk.ad;

/** Listener of a reward video's playback. */
public interface IRewardVideoAdListener {
    public void onFailed(int code, String msg);

    public void onClosed();

    /**
     * Check against the itemName and itemNum given to IAd.showRewardVideoAd.
     */
    public void onReward(String item, int num);

    public void onShow();
}
