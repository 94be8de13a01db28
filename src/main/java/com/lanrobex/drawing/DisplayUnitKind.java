package com.lanrobex.drawing;

/**
 * Named display unit scales, from hundreds to trillions, wrapped by EnumDisplayUnit.
 */
public enum DisplayUnitKind {
    Hundreds,
    Thousands,
    TenThousands,
    HundredThousands,
    Millions,
    TenMillions,
    HundredMillions,
    Billions,
    Trillions;
}
