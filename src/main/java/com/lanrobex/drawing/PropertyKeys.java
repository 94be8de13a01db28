/*
 * Declares seven shape properties as PropertyDef constants numbered 0 to 6, each with a default;
 * the 7 passed to the superclass matches that count. The defaults are zero rotation, no flips, and
 * ZERO offsets and extents.
 */
package com.lanrobex.drawing;

public final class PropertyKeys extends PropertySet {

    public PropertyKeys() {
        super(7);
    }

    public static final PropertyDef ROTATION = PropertyDef.of(0, 0);

    public static final PropertyDef FLIP_HORIZONTAL = PropertyDef.of(1, false);

    public static final PropertyDef FLIP_VERTICAL = PropertyDef.of(2, false);

    public static final PropertyDef OFFSET = PropertyDef.of(3, LongPoint.ZERO);

    public static final PropertyDef EXTENT = PropertyDef.of(4, LongSize.ZERO);

    public static final PropertyDef CHILD_OFFSET = PropertyDef.of(5, LongPoint.ZERO);

    public static final PropertyDef CHILD_EXTENT = PropertyDef.of(6, LongSize.ZERO);

}
