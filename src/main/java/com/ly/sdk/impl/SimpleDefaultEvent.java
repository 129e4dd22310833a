package com.ly.sdk.impl;

import com.ly.sdk.IEvent;
import com.ly.sdk.log.Log;

/**
 * Event plugin of a build without one: it adds no statistics implementation.
 */
public class SimpleDefaultEvent implements IEvent {

    public SimpleDefaultEvent() {
    }

    @Override
    public void addEventPlugin() {
        Log.i("LYSDK", "no event plugin: no statistics implementation added");
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // False for every name: this plugin offers no optional method.
        return false;
    }
}
