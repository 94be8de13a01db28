package com.lanrobex.drawing;

/**
 * Marker type for display units, implemented by EnumDisplayUnit and NumericDisplayUnit.
 */
public interface DisplayUnitSpec {

}
