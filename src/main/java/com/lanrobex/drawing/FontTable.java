/*
 * Keeps a name-keyed table of font property sets, where each font's name is the string stored
 * under key 1700. Lookups by name go through the base table's indexOf, and indexOfFont appends a
 * font whose name is not yet present, so each name gets one slot. addDefaultFonts seeds six named
 * fonts, each only when its name is missing. A second constructor hands an existing table and a
 * flag array to the base class; RangeCopier uses it to build the target's table from the fonts its
 * copied range references.
 */
package com.lanrobex.drawing;

import java.io.Serializable;

public final class FontTable extends NamedItemTable
{
	/**
	 * The key is a WordPropertySet, and its name is read from key 1700; a set without that string
	 * fails checkNotNull instead of being stored under a null name.
	 */
	@Override
	protected final String getItemName(Serializable keyvalues)
	{
		return Preconditions.checkNotNull(((WordPropertySet) keyvalues).getString(1700, null));
	}

	public FontTable()
	{
	}

	/**
	 * RangeCopier passes the source table with one flag per source font, set for each font the
	 * copied text refers to.
	 */
	public FontTable(FontTable fonts, boolean[] usedRuns)
	{
		super(fonts, usedRuns);
	}

	/**
	 * Font data stored under key 1705 of the default entries; arialInfo and courierNewInfo hold
	 * equal arrays, and the others differ.
	 */
	private static final FontInfoData calibriInfo = new FontInfoData(new int[] { 0xe00002ff, 0x4000acff, 0x00000001, 0 }, new int[] { 0x019f, 0 });

	private static final FontInfoData arialInfo = new FontInfoData(new int[] { 0xe0002aff, 0xc0007843, 0x00000009, 0 }, new int[] { 0x01ff, 0 });

	private static final FontInfoData timesNewRomanInfo = new FontInfoData(new int[] { 0xe0002eff, 0xc0007843, 0x00000009, 0 }, new int[] { 0x01ff, 0 });

	private static final FontInfoData tahomaInfo = new FontInfoData(new int[] { 0xe1002eff, 0xc000605b, 0x00000029, 0 }, new int[] { 0x01ff, 0 });

	private static final FontInfoData verdanaInfo = new FontInfoData(new int[] { 0xa10006ff, 0x4000205b, 0x00000010, 0 }, new int[] { 0x019f, 0 });

	private static final FontInfoData courierNewInfo = new FontInfoData(new int[] { 0xe0002aff, 0xc0007843, 0x00000009, 0 }, new int[] { 0x01ff, 0 });

	/**
	 * Each block first checks the name, so calling this twice adds nothing the second time and a
	 * font already loaded keeps its own settings. All six entries set keys 1700, 1701, 1702, 1703,
	 * 1704, 1705 and 1707 the same way, except the name, the key-1702 value (2 for Calibri and
	 * Arial, 1 for Times New Roman, Tahoma and Verdana, 3 for Courier New) and the data under
	 * 1705.
	 */
	public final void addDefaultFonts()
	{
		int j = indexOf("Calibri");
		if (j == -1)
		{
			FontDef props = new FontDef();
			props.setProperty(1700, new StringProperty("Calibri"));
			props.setProperty(1701, BoolValue.TRUE);
			props.setProperty(1702, IntProperty.valueOf(2));
			props.setProperty(1707, IntProperty.valueOf(2));
			props.setProperty(1703, IntProperty.valueOf(0));
			props.setProperty(1704, new BinaryValue(new byte[] {}));
			props.setProperty(1705, new FontInfoValue(calibriInfo));
			add(props);
		}
		j = indexOf("Arial");
		if (j == -1)
		{
			FontDef props = new FontDef();
			props.setProperty(1700, new StringProperty("Arial"));
			props.setProperty(1701, BoolValue.TRUE);
			props.setProperty(1702, IntProperty.valueOf(2));
			props.setProperty(1707, IntProperty.valueOf(2));
			props.setProperty(1703, IntProperty.valueOf(0));
			props.setProperty(1704, new BinaryValue(new byte[] {}));
			props.setProperty(1705, new FontInfoValue(arialInfo));
			add(props);
		}
		j = indexOf("Times New Roman");
		if (j == -1)
		{
			FontDef props = new FontDef();
			props.setProperty(1700, new StringProperty("Times New Roman"));
			props.setProperty(1701, BoolValue.TRUE);
			props.setProperty(1702, IntProperty.valueOf(1));
			props.setProperty(1707, IntProperty.valueOf(2));
			props.setProperty(1703, IntProperty.valueOf(0));
			props.setProperty(1704, new BinaryValue(new byte[] {}));
			props.setProperty(1705, new FontInfoValue(timesNewRomanInfo));
			add(props);
		}
		j = indexOf("Tahoma");
		if (j == -1)
		{
			FontDef props = new FontDef();
			props.setProperty(1700, new StringProperty("Tahoma"));
			props.setProperty(1701, BoolValue.TRUE);
			props.setProperty(1702, IntProperty.valueOf(1));
			props.setProperty(1707, IntProperty.valueOf(2));
			props.setProperty(1703, IntProperty.valueOf(0));
			props.setProperty(1704, new BinaryValue(new byte[] {}));
			props.setProperty(1705, new FontInfoValue(tahomaInfo));
			add(props);
		}
		j = indexOf("Verdana");
		if (j == -1)
		{
			FontDef props = new FontDef();
			props.setProperty(1700, new StringProperty("Verdana"));
			props.setProperty(1701, BoolValue.TRUE);
			props.setProperty(1702, IntProperty.valueOf(1));
			props.setProperty(1707, IntProperty.valueOf(2));
			props.setProperty(1703, IntProperty.valueOf(0));
			props.setProperty(1704, new BinaryValue(new byte[] {}));
			props.setProperty(1705, new FontInfoValue(verdanaInfo));
			add(props);
		}
		j = indexOf("Courier New");
		if (j == -1)
		{
			FontDef props = new FontDef();
			props.setProperty(1700, new StringProperty("Courier New"));
			props.setProperty(1701, BoolValue.TRUE);
			props.setProperty(1702, IntProperty.valueOf(3));
			props.setProperty(1707, IntProperty.valueOf(2));
			props.setProperty(1703, IntProperty.valueOf(0));
			props.setProperty(1704, new BinaryValue(new byte[] {}));
			props.setProperty(1705, new FontInfoValue(courierNewInfo));
			add(props);
		}
	}

	/**
	 * Returns the existing slot when a font with the same name is present, otherwise appends the
	 * given set and returns the value add gives back; the set must carry a name under key 1700.
	 */
	public final int indexOfFont(WordPropertySet font)
	{
		int index = indexOf(getItemName(font));
		return index != -1 ? index : add(font);
	}

	public final FontDef fontAt(int index)
	{
		return (FontDef) get(index);
	}

	/**
	 * A null slot yields the name "Verdana" instead of a null name.
	 */
	public final String fontNameAt(int index)
	{
		WordPropertySet props = (WordPropertySet) get(index);
		return (props != null) ? Preconditions.checkNotNull(props.getString(1700, null)) : "Verdana";
	}

	public final int indexOfName(String fontName)
	{
		return indexOf(fontName);
	}
}
