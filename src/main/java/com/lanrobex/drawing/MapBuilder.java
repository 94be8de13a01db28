package com.lanrobex.drawing;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class for the Map creation.
 */
public final class MapBuilder {

    private Map map = new HashMap();

    /**
     * Puts value for the specified param name.
     *
     * @param paramName parameter name.
     * @param value     param value.
     * @return this MapBuilder
     */
    public final MapBuilder set(String paramName, String value) {
    	
    	UsageTracker.getInstance().track(UsageTracker.Field.MAP_BUILDER_SET);
    	
        if (paramName != null) {
            // A repeated name replaces its earlier value; a null value is stored as is.
            map.put(paramName, value);
        } else {
        	DebugLog.log(" MapBuilder.set() called with a null paramName.");
        }
        return this;
    }

    /**
     * Creates a new map instance with the set parameter.
     * After the method is called - MapBuilder can be reused.
     *
     * @return new Map interface instance.
     */
    public final Map build() {
        // Returns a copy, so later set calls leave maps already built unchanged.
        return new HashMap(map);
    }
}
