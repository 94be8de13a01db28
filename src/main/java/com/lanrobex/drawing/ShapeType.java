package com.lanrobex.drawing;

/**
 * Any constant not listed in a VmlGeometrySource.getEffect case makes that method return null.
 */
public enum ShapeType {
	CT_Arc, CT_Curve, CT_Group, CT_Image, CT_Line, CT_Oval, CT_PolyLine, CT_Rect, CT_RoundRect, CT_Shape_Custom, CT_Shape_Preset
}
