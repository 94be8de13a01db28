/*
 * Value key combining a color scheme type with a width and a height. equals and hashCode cover all
 * three, so equal triples land on the same hash map entry.
 */
package com.lanrobex.drawing;

public final class FormatSizeKey {

    private int format;
    private int width;
    private int height;

    public FormatSizeKey(ColorSchemeType colorSchemeType, int width, int height) {
        // Only the ordinal is kept, so keys depend on the enum's declaration order; a null type
        // throws NullPointerException.
        this.format = colorSchemeType.ordinal();
        this.width = width;
        this.height = height;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // With height 2, width 3 and format 0: 31 + 2 = 33, then 33 * 31 + 3 = 1026, then 1026 *
        // 31 + 0 = 31806.
        result = prime * result + height;
        result = prime * result + width;
        result = prime * result + format;
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        FormatSizeKey other = (FormatSizeKey) obj;
        if (height != other.height)
            return false;
        if (width != other.width)
            return false;
        if (format != other.format)
            return false;
        return true;
    }
}
