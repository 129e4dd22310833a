package com.ly.sdk;

/**
 * Event (statistics) plugin, slot 10 of the plugin factory.
 */
public interface IEvent extends IPlugin {

    /**
     * Registers the plugin's statistics implementations with StatisticsTools.
     */
    public void addEventPlugin();
}
