package com.ly.sdk;

/**
 * Common base of the SDK plugins (user, ad, update, event).
 */
public interface IPlugin {

    /**
     * Whether the plugin implements the named method, e.g. "realNameRegister".
     */
    public boolean isSupportMethod(String methodName);
}
