package com.lanrobex.drawing;

/**
 * Display unit given by a DisplayUnitKind constant kept in a private field.
 */
public final class EnumDisplayUnit implements DisplayUnitSpec {
    private DisplayUnitKind kind;

    public EnumDisplayUnit(DisplayUnitKind kind) {
        this.kind = kind;
    }

}
