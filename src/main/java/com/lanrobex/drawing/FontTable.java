package com.lanrobex.drawing;

import java.io.Serializable;

public final class FontTable extends BaseFontList
{
	@Override
	protected final String fontName(Serializable keyvalues)
	{
		return (String) Checks.checkNotNull(((ParagraphProps2) keyvalues).get(1700, null));
	}

	public FontTable()
	{
	}

	public FontTable(FontTable fonts, boolean[] usedRuns)
	{
		super(fonts, usedRuns);
	}

	private static final FontInfoData calibriInfo = new FontInfoData(new int[] { 0xe00002ff, 0x4000acff, 0x00000001, 0 }, new int[] { 0x019f, 0 });

	private static final FontInfoData arialInfo = new FontInfoData(new int[] { 0xe0002aff, 0xc0007843, 0x00000009, 0 }, new int[] { 0x01ff, 0 });

	private static final FontInfoData timesNewRomanInfo = new FontInfoData(new int[] { 0xe0002eff, 0xc0007843, 0x00000009, 0 }, new int[] { 0x01ff, 0 });

	private static final FontInfoData tahomaInfo = new FontInfoData(new int[] { 0xe1002eff, 0xc000605b, 0x00000029, 0 }, new int[] { 0x01ff, 0 });

	private static final FontInfoData verdanaInfo = new FontInfoData(new int[] { 0xa10006ff, 0x4000205b, 0x00000010, 0 }, new int[] { 0x019f, 0 });

	private static final FontInfoData courierNewInfo = new FontInfoData(new int[] { 0xe0002aff, 0xc0007843, 0x00000009, 0 }, new int[] { 0x01ff, 0 });

	public final void addDefaultFonts()
	{
		int j = findIndexByName("Calibri");
		if (j == -1)
		{
			PropertyBag props = new PropertyBag();
			props.put(1700, new StringValue2("Calibri"));
			props.put(1701, BoolValue.TRUE);
			props.put(1702, Bitmap2.of(2));
			props.put(1707, Bitmap2.of(2));
			props.put(1703, Bitmap2.of(0));
			props.put(1704, new BinaryValue(new byte[] {}));
			props.put(1705, new FontInfoValue(calibriInfo));
			addFont(props);
		}
		j = findIndexByName("Arial");
		if (j == -1)
		{
			PropertyBag props = new PropertyBag();
			props.put(1700, new StringValue2("Arial"));
			props.put(1701, BoolValue.TRUE);
			props.put(1702, Bitmap2.of(2));
			props.put(1707, Bitmap2.of(2));
			props.put(1703, Bitmap2.of(0));
			props.put(1704, new BinaryValue(new byte[] {}));
			props.put(1705, new FontInfoValue(arialInfo));
			addFont(props);
		}
		j = findIndexByName("Times New Roman");
		if (j == -1)
		{
			PropertyBag props = new PropertyBag();
			props.put(1700, new StringValue2("Times New Roman"));
			props.put(1701, BoolValue.TRUE);
			props.put(1702, Bitmap2.of(1));
			props.put(1707, Bitmap2.of(2));
			props.put(1703, Bitmap2.of(0));
			props.put(1704, new BinaryValue(new byte[] {}));
			props.put(1705, new FontInfoValue(timesNewRomanInfo));
			addFont(props);
		}
		j = findIndexByName("Tahoma");
		if (j == -1)
		{
			PropertyBag props = new PropertyBag();
			props.put(1700, new StringValue2("Tahoma"));
			props.put(1701, BoolValue.TRUE);
			props.put(1702, Bitmap2.of(1));
			props.put(1707, Bitmap2.of(2));
			props.put(1703, Bitmap2.of(0));
			props.put(1704, new BinaryValue(new byte[] {}));
			props.put(1705, new FontInfoValue(tahomaInfo));
			addFont(props);
		}
		j = findIndexByName("Verdana");
		if (j == -1)
		{
			PropertyBag props = new PropertyBag();
			props.put(1700, new StringValue2("Verdana"));
			props.put(1701, BoolValue.TRUE);
			props.put(1702, Bitmap2.of(1));
			props.put(1707, Bitmap2.of(2));
			props.put(1703, Bitmap2.of(0));
			props.put(1704, new BinaryValue(new byte[] {}));
			props.put(1705, new FontInfoValue(verdanaInfo));
			addFont(props);
		}
		j = findIndexByName("Courier New");
		if (j == -1)
		{
			PropertyBag props = new PropertyBag();
			props.put(1700, new StringValue2("Courier New"));
			props.put(1701, BoolValue.TRUE);
			props.put(1702, Bitmap2.of(3));
			props.put(1707, Bitmap2.of(2));
			props.put(1703, Bitmap2.of(0));
			props.put(1704, new BinaryValue(new byte[] {}));
			props.put(1705, new FontInfoValue(courierNewInfo));
			addFont(props);
		}
	}

	public final int indexOfFont(ParagraphProps2 font)
	{
		return addFont(font);
	}

	public final ParagraphProps2 fontAt(int index)
	{
		return (ParagraphProps2) getEntry(index);
	}

	public final String fontNameAt(int index)
	{
		ParagraphProps2 props = (ParagraphProps2) getEntry(index);
		return (props != null) ? (String) Checks.checkNotNull(props.get(1700, null)) : "Verdana";
	}

	public final int indexOfName(String fontName)
	{
		return findIndexByName(fontName);
	}
}
