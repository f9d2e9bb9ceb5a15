/*
 * Maps location type descriptor strings to constants and back, with UNKNOWN as the fallback for
 * anything unrecognised.
 */
package com.obtebex.cuae.model;

import java.util.HashMap;

public enum LocationType {
    BRANCH ("BranchLocation"),
    ATM ("AtmLocation"),
    UNKNOWN ("UNKNOWN");

    /**
     * Keyed by descriptor, not constant name: fromString("AtmLocation") gives ATM, while
     * fromString("ATM") or null gives UNKNOWN.
     */
    static final HashMap<String, LocationType> MAP = new HashMap<String, LocationType>(LocationType.values().length);
    String descriptor;

    static {

        for (LocationType item : LocationType.values()) {
            LocationType.MAP.put(item.toString(), item);
        }

    }

    LocationType(String descriptor) {
        this.descriptor = descriptor;
    }

    public static LocationType fromString(String descriptor) {
        LocationType result = LocationType.MAP.get(descriptor);

        if (result == null) {
            result = UNKNOWN;
        }

        return result;
    }

    public String toString() {
        return descriptor;
    }
}
