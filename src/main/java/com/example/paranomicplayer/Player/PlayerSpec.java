/*
 * Wraps a property map that may be null; a null map reads as empty.
 */
package com.example.paranomicplayer.Player;

import java.util.HashMap;
import java.util.Map;

public class PlayerSpec {
    private Map<String, Object> properties;

    public PlayerSpec(Map<String, Object> properties) {
        this.properties = properties;
    }

    public Object getProperty(String key) {
        return properties != null ? properties.get(key) : null;
    }

    public Map<String, Object> getProperties() {
        // A new empty map is returned on each call when none was given, so writes to it are not
        // kept.
        return properties != null ? properties : new HashMap<>();
    }
}
