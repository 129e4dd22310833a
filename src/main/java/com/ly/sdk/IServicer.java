package com.ly.sdk;

/**
 * Customer service plugin, slot 8 of the plugin factory.
 */
public interface IServicer {

    /**
     * IServicer does not extend IPlugin; callers ask this instead of isSupportMethod.
     */
    public boolean supportServicer();

    public void showServicer(UserExtraData userExtraData);

    public void showServicerFloat(UserExtraData userExtraData);

    public void hidekffloat();
}
