/*
 * Forwards update and resource-download calls to LebianSdk and logs each entry at error level. The
 * update check and privacy confirmation use the context and application held by LYSDK, while the
 * download and package checks use the context passed in. The boolean queries return LebianSdk's
 * answer unchanged.
 */
package com.soldetix.supersdk;

import android.content.Context;
import android.util.Log;

import com.excelliance.lbsdk.IQueryUpdateCallback;
import com.excelliance.lbsdk.LebianSdk;
import com.ly.sdk.ILb;
import com.ly.sdk.LYSDK;

public class CSSuperSDKLb implements ILb {

    @Override
    public boolean isSupportMethod(String methodName) {
        // Returns false for any method name, including the ones implemented below.
        return false;
    }
    
    @Override
    public void queryUpdate() { 
        Log.e("LYSDK", "CSSuperSDKLb queryUpdate start>>>");
        
        // The callback only logs the code, and nothing reaches the caller of queryUpdate.
        IQueryUpdateCallback callback = new IQueryUpdateCallback() { 
            @Override
            public void onUpdateResult(int errorCode) {
                Log.e("LYSDK", "CSSuperSDKLb queryUpdate result=" + errorCode);
            }
        };
        
        LebianSdk.queryUpdate(LYSDK.getInstance().getContext(), callback ,null);
        Log.e("LYSDK", "CSSuperSDKLb queryUpdate end>>>");
    }

    @Override
    public void setPrivacyChecked() { 
        
        Log.e("LYSDK", "CSSuperSDKLb setPrivacyChecked start>>>");
        // Takes both the application and the current activity from LYSDK, so LYSDK must hold both
        // before this call.
        LebianSdk.setPrivacyChecked(LYSDK.getInstance().getApplication(), LYSDK.getInstance().getContext());
        Log.e("LYSDK", "CSSuperSDKLb setPrivacyChecked end>>>");
    }

    @Override
    public void lbDownloadFullRes(Context context) { 
        
        Log.e("LYSDK", "CSSuperSDKLb lbDownloadFullRes start>>>");
        LebianSdk.downloadFullRes(context);
    }

    @Override
    public void lbTwiceLoad(Context context) { 
        
        Log.e("LYSDK", "CSSuperSDKLb lbTwiceLoad start>>>");
        LebianSdk.twiceLoad(context);
    }

    @Override
    public void lbSetResExtracting(Context context, boolean isResExtracting) { 
        
        Log.e("LYSDK", "CSSuperSDKLb lbSetResExtracting start>>>");
        LebianSdk.setResExtracting(context, isResExtracting);
    }

    @Override
    public boolean lbIsDownloadFinished(Context context) { 
        
        Log.e("LYSDK", "CSSuperSDKLb lbIsDownloadFinished start>>>");
        return LebianSdk.isDownloadFinished(context);
    }

    @Override
    public boolean lbIsSmallPkg(Context context) { 
        
        Log.e("LYSDK", "CSSuperSDKLb lbIsSmallPkg start>>>");
        return LebianSdk.isSmallPkg(context);
    }
}
