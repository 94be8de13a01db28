/*
 * Builds once, at class load, a table from StockObjectType to preset drawing objects: solid
 * brushes, solid pens and default fonts. getStockObject returns the same shared instance on every
 * call for a given type.
 */
package com.lanrobex.drawing;

import java.util.HashMap;

public final class StockObjects
{
	/**
	 * Written only by the static initializer; every later access is a read.
	 */
	private static HashMap stockObjects;

	static
	{
		stockObjects = new HashMap();

		stockObjects.put(StockObjectType.BLACK_BRUSH, new SolidBrush(BrushStyle.BS_SOLID, 0xff000000, 0));
		stockObjects.put(StockObjectType.WHITE_BRUSH, new SolidBrush(BrushStyle.BS_SOLID, 0xffffffff, 0));
		stockObjects.put(StockObjectType.LTGRAY_BRUSH, new SolidBrush(BrushStyle.BS_SOLID, 0xffc0c0c0, 0));
		stockObjects.put(StockObjectType.DKGRAY_BRUSH, new SolidBrush(BrushStyle.BS_SOLID, 0xff444444, 0));
		stockObjects.put(StockObjectType.GRAY_BRUSH, new SolidBrush(BrushStyle.BS_SOLID, 0xff888888, 0));
		stockObjects.put(StockObjectType.NULL_BRUSH, new SolidBrush(BrushStyle.BS_SOLID, 0x00000000, 0));

		stockObjects.put(StockObjectType.BLACK_PEN, new LineFormat(PenStyle.PS_SOLID.getValue(), 0xff000000));
		stockObjects.put(StockObjectType.WHITE_PEN, new LineFormat(PenStyle.PS_SOLID.getValue(), 0xffffffff));
		stockObjects.put(StockObjectType.NULL_PEN, new LineFormat(PenStyle.PS_SOLID.getValue(), 0x00000000));

		// Each font type gets its own DefaultFont instance, so these entries are distinct objects
		// even though they are built the same way.
		stockObjects.put(StockObjectType.OEM_FIXED_FONT, new DefaultFont());
		stockObjects.put(StockObjectType.ANSI_FIXED_FONT, new DefaultFont());
		stockObjects.put(StockObjectType.ANSI_VAR_FONT, new DefaultFont());
		stockObjects.put(StockObjectType.SYSTEM_FONT, new DefaultFont());
		stockObjects.put(StockObjectType.DEVICE_DEFAULT_FONT, new DefaultFont());

		// Types mapped to null here, like types never put, make getStockObject return null.
		stockObjects.put(StockObjectType.DEFAULT_PALETTE, null);
		stockObjects.put(StockObjectType.SYSTEM_FIXED_FONT, new DefaultFont());
		stockObjects.put(StockObjectType.DEFAULT_GUI_FONT, new DefaultFont());

		stockObjects.put(StockObjectType.DC_BRUSH, null);
		stockObjects.put(StockObjectType.DC_PEN, null);
	}

	public static GdiObject getStockObject(StockObjectType objectType)
	{
		return (GdiObject) stockObjects.get(objectType);
	}
}
