package com.ly.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings read from an asset properties file.
 */
public class SDKParams {

    private Map<String, String> configs;

    public SDKParams(Map<String, String> configs) {
        // A null map becomes an empty one, so lookups never hit null. A given map is kept, not
        // copied, so later changes to it show here.
        this.configs = configs == null ? new HashMap<String, String>() : configs;
    }

    /**
     * The value, or null when the key is missing.
     */
    public String getString(String key) {
        return configs.get(key);
    }

    /**
     * The value as an int, or 0 when the key is missing or not a number.
     */
    public int getInt(String key) {
        String value = configs.get(key);
        if (value == null) {
            return 0;
        }
        try {
            // Trimmed first: " 42 " gives 42, while "4.5" or "" gives 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
