package com.bralatix.game.clientbase;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named event with string properties, kept in the order they were added.
 */
public class Event {
    private final String name;
    private final Map<String, String> properties = new LinkedHashMap<String, String>();

    public Event(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addProperty(String key, String value) {
        properties.put(key, value);
    }

    public Map<String, String> getAllProperties() {
        return properties;
    }
}
