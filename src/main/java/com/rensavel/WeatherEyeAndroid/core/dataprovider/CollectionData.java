/*
 * Wraps a HashMap of named values, and put returns this so calls can be chained.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

import java.util.HashMap;
import java.util.Map;

public class CollectionData implements IData {
    protected Map<String, Object> collection;

    public CollectionData() {
        collection = new HashMap<String, Object>();
    }

    public CollectionData put(String name, Object value) {
        collection.put(name, value);
        return this;
    }

    public Object get(String name) {
        if (collection.containsKey(name)) {
            return collection.get(name);
        }
        // Returns null both for an absent key and for a key stored with a null value.
        return null;
    }

    /**
     * Returns the backing map itself, so changes made through it change this object.
     */
    public Map<String, Object> toMap() {
        return collection;
    }

    @Override
    public String getName() {
        return null;
    }
}
