/*
 * Receives one ad's failure, load, show, click, close and skip events.
 */
package com.ly.sdk.ad;

public interface IAdListener {
    public void onFailed(int code, String msg);

    public void onLoaded();

    public void onShow();

    public void onClicked();

    public void onClosed();

    public void onSkip();
}
