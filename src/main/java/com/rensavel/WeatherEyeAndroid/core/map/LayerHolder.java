/*
 * Keeps map layers in a hash map keyed by integer id. Adding under an existing id replaces the
 * entry, null layers are skipped, and lookups or removals of unknown ids return null.
 */
package com.rensavel.WeatherEyeAndroid.core.map;

import com.rensavel.WeatherEyeAndroid.core.map.component.IMapLayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LayerHolder {
    protected Map<Integer, IMapLayer> container = new HashMap<Integer, IMapLayer>();

    public void addLayer(int id, IMapLayer layer) {
        if (layer != null) {
            container.put(id, layer);
        }
    }

    /**
     * Returns a fresh list, so callers may remove layers while iterating it.
     */
    public List<Integer> getIdList() {
        return new ArrayList<Integer>(container.keySet());
    }

    public IMapLayer getLayer(int id) {
        return contains(id) ? container.get(id) : null;
    }

    public IMapLayer removeLayer(int id) {
        return contains(id) ? container.remove(id) : null;
    }

    public boolean contains(int id) {
        return container.containsKey(id);
    }
}
