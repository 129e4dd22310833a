/*
 * Declares the update plugin's calls for querying updates and for downloading, extracting and
 * checking full resources; most of them take a Context.
 */
package com.ly.sdk;

import android.content.Context;

/**
 * Update (resource download) plugin.
 */
public interface ILb extends IPlugin {

    public void queryUpdate();

    public void setPrivacyChecked();

    public void lbDownloadFullRes(Context context);

    public void lbTwiceLoad(Context context);

    public void lbSetResExtracting(Context context, boolean isResExtracting);

    public boolean lbIsDownloadFinished(Context context);

    public boolean lbIsSmallPkg(Context context);
}
