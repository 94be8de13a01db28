/*
 * Cache key for bitmaps: a source key plus the target width and height, compared bit for bit.
 */
package com.lanrobex.drawing;

final class BitmapCacheKey {

    SequenceKey source;
    /**
     * Stored as float although getBitmap fills them from ints. equals and hashCode both use
     * floatToIntBits, so they agree, and keys built from the same ints match.
     */
    float width;
    float height;

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Float.floatToIntBits(height);
        result = prime * result + ((source == null) ? 0 : source.hashCode());
        result = prime * result + Float.floatToIntBits(width);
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
        BitmapCacheKey other = (BitmapCacheKey) obj;
        if (Float.floatToIntBits(height) != Float.floatToIntBits(other.height))
            return false;
        // Two keys whose sources are both null count as equal.
        if (source == null) {
            if (other.source != null)
                return false;
        } else if (!source.equals(other.source))
            return false;
        if (Float.floatToIntBits(width) != Float.floatToIntBits(other.width))
            return false;
        return true;
    }
}
