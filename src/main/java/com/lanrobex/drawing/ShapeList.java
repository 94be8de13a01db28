/*
 * PropertyList subclass that passes its list straight to the superclass constructor.
 */
package com.lanrobex.drawing;

import java.util.List;

public class ShapeList extends PropertyList {
    public ShapeList(List properties) {
        super(properties);
    }
}
