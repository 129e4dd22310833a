/*
 * Servicer for builds without a customer-service plugin: it reports no support, and each show or
 * hide request only writes a log line and changes nothing.
 */
package com.ly.sdk.impl;

import com.ly.sdk.IServicer;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.log.Log;

/**
 * Customer service of a build without a servicer plugin: there is none to show.
 */
public class SimpleDefaultServicer implements IServicer {

    public SimpleDefaultServicer() {
    }

    @Override
    public boolean supportServicer() {
        // Always false, so callers can tell there is no customer-service page to open.
        return false;
    }

    @Override
    public void showServicer(UserExtraData userExtraData) {
        Log.i("LYSDK", "no servicer plugin: showServicer ignored");
    }

    @Override
    public void showServicerFloat(UserExtraData userExtraData) {
        Log.i("LYSDK", "no servicer plugin: showServicerFloat ignored");
    }

    @Override
    public void hidekffloat() {
        // Nothing is ever shown here, so there is no float to hide; the call is only logged.
        Log.i("LYSDK", "no servicer plugin: hidekffloat ignored");
    }
}
