// Stand-in for the Lebian update SDK, which can't be had here; not the real SDK.
package com.excelliance.lbsdk;

public interface IQueryUpdateCallback {
    void onUpdateResult(int errorCode);
}
