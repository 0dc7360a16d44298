/*
 * Read-only lookups over a key-value map. A null map becomes an empty one, so a missing key gives
 * null from getString and false from getBoolean rather than an exception.
 */
package com.valrito.pay.virtual;

import java.util.HashMap;
import java.util.Map;

/**
 * 开发商配置（assets/valrito_developer_config.properties）
 */
public class SDKParams {
    private final Map<String, String> configs;

    public SDKParams(Map<String, String> configs) {
        this.configs = configs != null ? configs : new HashMap<String, String>();
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public String getString(String key) {
        return configs.get(key);
    }

    /**
     * "true"（不分大小写）为 true，其余为 false
     */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(configs.get(key));
    }
}
