/*
 * Maps beta-state display strings to constants and back, with toString giving the string form.
 */
package com.obtebex.cuae.model.vocab;

import java.util.HashMap;

public enum BetaStateEnum {

    DISABLED("Disabled"),
    ENABLED("Enabled"),
    VIEWER_ONLY("CU Viewer Only"),
    UNKNOWN("UNKNOWN");

    private String value;

    BetaStateEnum(String value) {

        this.value = value;
    }

    /**
     * Filled once by the static block, keyed by each constant's exact, case-sensitive string.
     */
    private static HashMap<String, BetaStateEnum> MAP = new HashMap<String, BetaStateEnum>(values().length);

    static {
        for (BetaStateEnum enumItem : values()) {
            MAP.put(enumItem.value, enumItem);
        }
    }

    /**
     * Unrecognised strings, null included, give UNKNOWN, so fromString("Enabled") returns ENABLED
     * but "enabled" returns UNKNOWN.
     */
    public static BetaStateEnum fromString(String value) {
        BetaStateEnum returnType = MAP.get(value);
        if (returnType == null) {
            returnType = UNKNOWN;
        }
        return returnType;
    }

    @Override
    public String toString() {

        return value;
    }

}
