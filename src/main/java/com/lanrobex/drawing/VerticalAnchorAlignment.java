package com.lanrobex.drawing;

/**
 * This enumeration represents the alignment type being used.
 *
 */
public enum VerticalAnchorAlignment {
    /**
     * Absolute alignment.
     */
    Absolute("absolute", 0),
    Top("top", 1),
    Center("center", 2),
    Bottom("bottom", 3),
    Inside("inside", 4),
    Outside("outside", 5);

    String label;
    int code;

    private VerticalAnchorAlignment(String label, int code) {
        this.label = label;
        this.code = code;
    }

    public final String getLabel() {
        return this.label;
    }

    /**
     * Codes 0 to 5 match declaration order, so this equals ordinal() for every constant. For
     * example, Bottom is both 3.
     */
    public final int getCode() {
        return this.code;
    }
}
