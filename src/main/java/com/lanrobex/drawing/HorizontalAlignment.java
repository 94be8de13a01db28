/*
 * Horizontal alignment values, each pairing a lowercase label with a numeric code.
 */
package com.lanrobex.drawing;

/**
 * The horizontal alignment of something relative to something else.
 *
 */
public enum HorizontalAlignment {
    /**
     * Codes run 0 to 5 in declaration order, so each equals the constant's ordinal.
     */
    Absolute("absolute", 0),
    Left("left", 1),
    Center("center", 2),
    Right("right", 3),
    Inside("inside", 4),
    Outside("outside", 5);

    String label;
    int code;

    private HorizontalAlignment(String label, int code) {
        this.label = label;
        this.code = code;
    }

    public final String getLabel() {
        return this.label;
    }

    public final int getCode() {
        return this.code;
    }
}
