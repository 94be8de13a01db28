/*
 * Three lookup arrays, sized by the value counts of EndKind, TextKind and NodeKind, filled once
 * when the class loads.
 */
package com.ralrafen.android.rightswatch.ews;

final class ConvertIdSwitchMaps {

    // Maps the 1-based kind values to switch case indexes.
    static final int[] SWITCH_MAP_1 = new int[EndKind.values().length];
    static final int[] SWITCH_MAP_0 = new int[TextKind.values().length];
    static final int[] SWITCH_MAP = new int[NodeKind.values().length];

    static {
        // Each entry is set in its own try, so a NoSuchFieldError for one constant leaves the
        // other entries set.
        try {
            // The index is the constant minus one, and slots that are never set stay 0.
            SWITCH_MAP_1[EndKind.NONE - 1] = 1;
        } catch (NoSuchFieldError ex) {
        }

        try {
            SWITCH_MAP_1[EndKind.RESPONSE_MESSAGE - 1] = 2;
        } catch (NoSuchFieldError ex) {
        }

        try {
            SWITCH_MAP_0[TextKind.NONE - 1] = 1;
        } catch (NoSuchFieldError ex) {
        }

        try {
            SWITCH_MAP_0[TextKind.RESPONSE_CODE - 1] = 2;
        } catch (NoSuchFieldError ex) {
        }

        try {
            SWITCH_MAP[NodeKind.NONE - 1] = 1;
        } catch (NoSuchFieldError ex) {
        }

        try {
            SWITCH_MAP[NodeKind.RESPONSE_MESSAGE - 1] = 2;
        } catch (NoSuchFieldError ex) {
        }

        try {
            SWITCH_MAP[NodeKind.ALTERNATE_ID - 1] = 3;
        } catch (NoSuchFieldError ex) {
        }

        try {
            SWITCH_MAP[NodeKind.FAULT - 1] = 4;
        } catch (NoSuchFieldError ex) {
        }
    }
}
