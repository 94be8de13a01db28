/*
 * Reads a style sheet in two passes. The first takes the header values, then walks count
 * size-prefixed slots, building a style from each, parsing its property blocks and registering it
 * with the document's styles, which hands back a handle. The second pass needs every slot's
 * handle; it resolves base, next and link references through indexMap and copies flag bits onto
 * each style. read must run before the lookup methods return anything.
 */
package com.lanrobex.drawing;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.io.UnsupportedEncodingException;

public final class StyleSheetReader
{
	private RecordSource source;
	private int stdCount;
	private int headerSize;
	private PropertyParser sprmParser;
	private int styleCount;
	private int fontCount;
	private int lastIndex;
	private int[] headerSizes;
	private int version;
	private ReaderFactory propReader;
	/**
	 * Maps a slot number to a document style handle; only slots with a positive size get an entry.
	 */
	protected SparseIntArray indexMap = new SparseIntArray();
	protected SparseArray styleById = new SparseArray();
	protected SparseArray styleByHandle = new SparseArray();
	protected ParaStyle normalStyle;
	protected Style headerStyle;
	protected Style footerStyle;
	protected Style commentStyle;
	/**
	 * Turns a slot number into a handle; 4095 and slots without a record both give -1.
	 */
	private int mapIndex(int index)
	{
		return index != 4095 ? indexMap.get(index, -1) : -1;
	}

	public final void read(CachedStreamReader headerReader, CachedStreamReader dataReader, RecordSource source) throws UnsupportedEncodingException
	{
		this.source = source;
		this.propReader = new ReaderFactory(source);
		sprmParser = new PropertyParser(source);
		this.headerSize = headerReader.readSignedShort();
		short count = headerReader.readSignedShort();
		this.version = headerReader.readSignedShort();
		this.stdCount = headerReader.readSignedShort();
		this.styleCount = headerReader.readSignedShort();
		this.fontCount = headerReader.readSignedShort();
		this.lastIndex = headerReader.readSignedShort();
		this.headerSizes = new int[3];

		headerSizes[0] = headerReader.readSignedShort();
		headerSizes[1] = headerReader.readSignedShort();
		headerSizes[2] = headerReader.readSignedShort();
		// Skips the rest of the header past the nine values read after headerSize; a headerSize of
		// 18 seeks by zero.
		headerReader.seek(SeekOrigin.current, (long) (this.headerSize - 18));
		for (int i = 0; i < (int) count; i++)
		{
			short size = headerReader.readSignedShort();
			// A size of zero or less leaves the slot empty: no record, no style and no indexMap
			// entry, and the next size is read straight after it.
			if (size > 0)
			{
				// pos and position_end both mark the start of the record body. The final seek to
				// pos + size lands on the next slot however much the parsing below consumed.
				long pos = headerReader.position;

				long position_end = headerReader.position;
				StyleRecord record = new StyleRecord();
				styleById.append(i, record);
				record.istd = headerReader.readSignedShort();
				record.styleType = headerReader.readSignedShort();
				record.baseIstd = headerReader.readSignedShort();
				record.cbUpx = headerReader.readSignedShort();
				record.flags = headerReader.readSignedShort();
				if (this.version > 10)
				{
					record.nextIstd = headerReader.readSignedShort();
					record.size = headerReader.readInt();
					record.upxCount = headerReader.readSignedShort();
				}
				// The name is read at version bytes past the record start, so its offset depends
				// only on version and not on how many fields were read above.
				headerReader.seek(SeekOrigin.begin, position_end + this.version);
				int count2 = headerReader.readSignedShort();
				// count2 is a character count, and UTF-16LE uses two bytes per character, so 5
				// characters decode 10 bytes.
				String name = headerReader.decodeString((int) (count2 * 2L), "UTF-16LE");
				// The low four bits of baseIstd give the number of property blocks. Each branch
				// below reads at most that many, each block being a length, its parsed content and
				// an optional pad byte.
				int highBits2 = StyleRecord.maskLow4.get(record.baseIstd);
				Style style = null;
				// The low four bits of styleType choose the style class: 1 ParaStyle, 2
				// StyleContext, 3 ConditionalTableStyle, 4 CharStyle; any other value throws
				// CorruptFileException.
				int kind = StyleRecord.maskStyleKind.get(record.styleType);
				switch (kind)
				{
					case 4:
					{
						style = new CharStyle();
						CharStyle charStyle = (CharStyle) style;
						if (highBits2 > 0)
						{
							short cbUpx = headerReader.readSignedShort();
							// The limit keeps readParaHeader inside this block's cbUpx bytes; an
							// odd cbUpx is followed by one pad byte, skipped after the limit is
							// cleared.
							headerReader.setLimit(headerReader.position + cbUpx);
							ParaHeader ph = propReader.readParaHeader(headerReader, dataReader);
							headerReader.resetLimit();
							if ((cbUpx & 1) == 1)
							{
								headerReader.seek(SeekOrigin.current, 1);
							}
							charStyle.applyParagraphProperties(ph.properties);
						}
						break;
					}
					case 1:
					{
						style = new ParaStyle();
						ParaStyle paragraphStyle = (ParaStyle) style;
						// A paragraph style takes up to two blocks: a paragraph header, then run
						// properties parsed without a context.
						if (highBits2 > 0)
						{
							short cbUpx = headerReader.readSignedShort();
							headerReader.setLimit(headerReader.position + cbUpx);
							ParaHeader ph = propReader.readParaHeader(headerReader, dataReader);
							headerReader.resetLimit();
							if ((cbUpx & 1) == 1)
							{
								headerReader.seek(SeekOrigin.current, 1);
							}
							highBits2--;
							paragraphStyle.applyParagraphProperties(ph.properties);
							if (highBits2 > 0)
							{
								cbUpx = headerReader.readSignedShort();
								headerReader.setLimit(headerReader.position + cbUpx);
								ParagraphProps props = sprmParser.parseNoContext(headerReader, null);
								headerReader.resetLimit();
								if ((cbUpx & 1) == 1)
								{
									headerReader.seek(SeekOrigin.current, 1);
								}
								paragraphStyle.applyRunProperties(props.props);
							}
						}
						break;
					}
					
					case 2:
					{
						style = new StyleContext();
						StyleContext charStyle = (StyleContext) style;
						if (highBits2 > 0)
						{
							short cbUpx = headerReader.readSignedShort();
							headerReader.setLimit(headerReader.position + cbUpx);
							ParagraphProps props = sprmParser.parseNoContext(headerReader, null);
							headerReader.resetLimit();
							if ((cbUpx & 1) == 1)
							{
								headerReader.seek(SeekOrigin.current, 1);
							}
							charStyle.applyRunProperties(props.props);
						}
						break;
					}
					case 3:
					{
						style = new ConditionalTableStyle();
						ConditionalTableStyle tableStyle = (ConditionalTableStyle) style;
						// A table style takes up to three blocks. The paragraph header from the
						// second and the run properties from the third reach the default region
						// only when all three are present.
						if (highBits2 > 0)
						{
							short cbUpx = headerReader.readSignedShort();
							headerReader.setLimit(headerReader.position + cbUpx);
							StyleListener listener = new StyleListener(tableStyle);
							propReader.readTableProps(headerReader, dataReader, null, listener);
							headerReader.resetLimit();
							if ((cbUpx & 1) == 1)
							{
								headerReader.seek(SeekOrigin.current, 1);
							}
							highBits2--;
							if (highBits2 > 0)
							{
								cbUpx = headerReader.readSignedShort();
								headerReader.setLimit(headerReader.position + cbUpx);
								ParaHeader ph = propReader.readParaHeader(headerReader, dataReader);
								headerReader.resetLimit();
								if ((cbUpx & 1) == 1)
								{
									headerReader.seek(SeekOrigin.current, 1);
								}
								highBits2--;
								if (highBits2 > 0)
								{
									cbUpx = headerReader.readSignedShort();
									headerReader.setLimit(headerReader.position + cbUpx);
									ParagraphProps props = sprmParser.parseNoContext(headerReader, null);
									headerReader.resetLimit();
									if ((cbUpx & 1) == 1)
									{
										headerReader.seek(SeekOrigin.current, 1);
									}
									Region region = tableStyle.getDefaultRegion();
									if (region == null)
									{
										region = new Region();
										tableStyle.setDefaultRegion(region);
									}
									region.setRunFormat(props.props);
									region.setBorderFormat(ph.properties);
								}
							}
						}
						break;
					}
					default:
					{
						throw new CorruptFileException();
					}
				}
				// Low twelve bits of istd equal to 0, 0x41, 0x69 or 0x6B mark a default style.
				// style cannot be null here, since unknown kinds threw above.
				int istdLow = StyleRecord.maskIstdLow.get(record.istd);
				if (istdLow == 0)
				{
					style.setDefaultStyle(true);
				}
				else if (istdLow == 0x41)
				{
					style.setDefaultStyle(true);
				}
				else if (istdLow == 0x69)
				{
					style.setDefaultStyle(true);
				}
				else if (istdLow == 0x6B)
				{
					style.setDefaultStyle(true);
				}
				style.setName(name);
				// addStyle returns the handle. indexMap links slot i to it, and styleByHandle
				// keeps the style under it.
				int index = this.source.getFormat().getDocument().styles.addStyle(style);
				this.styleByHandle.append(index, style);
				indexMap.append(i, index);
				headerReader.seek(SeekOrigin.begin, pos + (long) size);
			}
		}
		// SparseIntArray walks slots in ascending key order. Every handle now exists, so base,
		// next and link references may point at slots later in the sheet.
		for (int ii = 0; ii < indexMap.size(); ii++)
		{
			int index = indexMap.keyAt(ii);
			int handle = indexMap.valueAt(ii);
			Style style = (Style) styleByHandle.get(handle);
			StyleRecord record = (StyleRecord) styleById.get(index);
			// 1207 starts from bit 0 of flags and is forced to TRUE below when maskBit12Flag is
			// set; that bit never clears it.
			style.setProperty(1207, BoolValue.of(StyleRecord.maskBit0.get(record.flags) == 1));
			// Reference fields go through mapIndex, so 4095 or a slot without a record becomes -1.
			style.baseIndex = mapIndex(StyleRecord.maskIstdHigh.get(record.styleType));
			if (style instanceof StyleContext)
			{
				int next = mapIndex(StyleRecord.maskIstd.get(record.nextIstd));
				((StyleContext) style).linkIndex = next;
			}
			if (style instanceof ParaStyle)
			{
				int next = mapIndex(StyleRecord.maskHighBits2.get(record.baseIstd));
				((ParaStyle) style).nextIndex = next;
			}
			int istdLow = StyleRecord.maskIstdLow.get(record.istd);
			// Low twelve bits equal to 0xFFE mark a custom style. 0, 0x41, 0x69 and 0x6B pick
			// normalStyle, headerStyle, footerStyle and commentStyle.
			style.setCustom(istdLow == 0xFFE);
			if (istdLow == 0x00)
			{
				this.normalStyle = (ParaStyle) style;
			}
			else if (istdLow == 0x41)
			{
				headerStyle = style;
			}
			else if (istdLow == 0x69)
			{
				footerStyle = style;
			}
			else if (istdLow == 0x6B)
			{
				commentStyle = style;
			}
			style.setHidden(StyleRecord.maskBit1.get(record.flags) == 1);
			style.setSemiHidden(StyleRecord.maskBit9.get(record.flags) == 1);
			style.setSemiHidden(StyleRecord.maskBit8.get(record.flags) == 1);
			if (StyleRecord.maskBit12Flag.get(record.flags) == 1)
			{
				style.setProperty(1207, BoolValue.TRUE);
			}
			style.setPriority(StyleRecord.maskHighBits.get(record.upxCount));
		}
	}

	public final int lookupIndex(int id)
	{
		return this.indexMap.get(id, -1);
	}

	public final ParaStyle getNormalStyle()
	{
		return normalStyle;
	}

	/**
	 * Returns the style for a handle; SparseArray.get gives null for an unknown handle.
	 */
	public final Style getStyle(int handle)
	{
		return (Style) styleByHandle.get(handle);
	}
}
