/*
 * Turns a stream of property operations into a ParagraphProps. parseInto reads each operation's id
 * and lets readOperand work out the operand size. It then decodes the operation picked by the id's
 * low nine bits into para.props or a para field, and seeks past the operand. The caps, small caps,
 * strike, underline, bullet and number toggles are only collected during the loop. Afterwards they
 * are merged with the context style's run properties into keys 115 and 114.
 */
package com.lanrobex.drawing;

import android.util.SparseIntArray;

import java.util.ArrayList;

public final class PropertyParser extends ParserBase
{
	// Maps the justification operand to the stored justification value.
	final static SparseIntArray opcodeMap;
	
	/**
	 * Keys are appended in ascending order, so SparseIntArray.append can add each one at the end
	 * without a search.
	 */
	static
	{
		opcodeMap = new SparseIntArray();
		opcodeMap.append(0x00, 0);
		opcodeMap.append(0x01, 1);
		opcodeMap.append(0x02, 17);
		opcodeMap.append(0x03, 2);
		opcodeMap.append(0x04, 4);
		opcodeMap.append(0x06, 3);
		opcodeMap.append(0x07, 5);
		opcodeMap.append(0x09, 6);
		opcodeMap.append(0x0A, 7);
		opcodeMap.append(0x0B, 9);
		opcodeMap.append(0x14, 16);
		opcodeMap.append(0x17, 14);
		opcodeMap.append(0x19, 13);
		opcodeMap.append(0x1A, 12);
		opcodeMap.append(0x1B, 11);
		opcodeMap.append(0x27, 8);
		opcodeMap.append(0x2B, 10);
		opcodeMap.append(0x37, 15);
	}
	
	/**
	 * Set by parseInto on each call and read by putToggle and the toggle merge; it still holds the
	 * last context after parseInto returns.
	 */
	Style context;
	boolean dirty = false;

	// Resolves a toggle operand (0 off, 1 on, 0x80 inherited, 0x81 inverted) against the inherited value.
	private static boolean mergeToggle(int value, boolean parent, ToggleState toggleState)
	{
		// Only 0x00, 0x01 and 0x81 mark toggleState.changed. 0x80 returns the inherited value
		// early, and any other operand returns false; both leave the flag as it was. Example: 0x81
		// with parent true gives false and marks a change.
		boolean result = false;
		switch (value)
		{
			case 0x00:
				break;
			case 0x01:
				result = true;
				break;
			case 0x80:
				result = parent;
				return result;
			case 0x81:
				result = !parent;
				break;
			default:
				return result;
		}

		toggleState.changed = true;
		
		return result;
	}

	private static void putBoolean(StreamReader reader, int propertyid, KeyedPropertyBag props)
	{
		// Reads an int operand and stores its toBoolean result under propertyid.
		int value = reader.readInt();
		props.setProperty(propertyid, toBoolean(value));
	}

	private void putToggle(StreamReader reader, int propertyId, KeyedPropertyBag props)
	{
		// The operand is one unsigned byte: 0 stores FALSE and 1 stores TRUE. 0x81 stores the
		// inverse of the context style's run value for the same id; that value counts as false
		// with no context or no value, so 0x81 then stores TRUE. Any other byte, 0x80 included,
		// writes nothing.
		short value = reader.readUnsignedByte();
		if (value == 0x00)
		{
			props.setProperty(propertyId, BoolValue.FALSE);
		}
		else if (value == 0x01)
		{
			props.setProperty(propertyId, BoolValue.TRUE);
		}
		else if (value == 0x81)
		{
			boolean z = false;
			if (context != null)
			{
				BoolValue boolValue;
				KeyedPropertyBag contextProps = runPropertiesOf(context);
				if (contextProps != null && (boolValue = (BoolValue) contextProps.getProperty(propertyId)) != null)
				{
					z = boolValue.getValue();
				}
			}
			props.setProperty(propertyId, BoolValue.of(!z));
		}
	}

	/** The style's run properties, empty for a style without. */
	private static KeyedPropertyBag runPropertiesOf(Style style)
	{
		return style.runProperties != null ? style.runProperties : new KeyedPropertyBag();
	}

	/** A BRC80 border into key. */
	private static void putValues(StreamReader reader, KeyedPropertyBag props, int key)
	{
		props.setProperty(key, ReaderFactory.readBorder80(reader));
	}

	/** A SHD80 shading into its pattern, foreground and background keys. */
	private static void putValues(StreamReader reader, KeyedPropertyBag props, int patternKey, int colorKey, int fillKey)
	{
		ReaderFactory.readShading80(reader, props, patternKey, colorKey, fillKey);
	}

	/** A BRC border into key. */
	private static void putToggles(StreamReader reader, KeyedPropertyBag props, int key)
	{
		props.setProperty(key, ReaderFactory.readBorder(reader));
	}

	/** A SHD shading into its pattern, foreground and background keys. */
	private static void putToggles(StreamReader reader, KeyedPropertyBag props, int patternKey, int colorKey, int fillKey)
	{
		ReaderFactory.readShading(reader, props, patternKey, colorKey, fillKey);
	}

	private String formatDateTime(StreamReader reader)
	{
		// DateFields decodes these four bytes from offset 0, and the result is built as
		// year-MM-DDTHH:MM:00Z. The year is printed as it is, the other four fields are padded to
		// two digits, and the seconds are always 00.
		byte[] data = reader.readBlock(4);
		DateFields dates = new DateFields(data, 0);
		String year = String.valueOf(dates.year);
		String month = String.valueOf(dates.month);
		String day = String.valueOf(dates.day);
		String hour = String.valueOf(dates.hour);
		String minute = String.valueOf(dates.minute);
		StringBuilder sb = new StringBuilder(String.valueOf(year)).append("-");
		sb.append(padTwoDigits(month)).append("-");
		sb.append(padTwoDigits(day)).append("T");
		sb.append(padTwoDigits(hour)).append(":").append(padTwoDigits(minute));
		sb.append(":00Z");
		return sb.toString();
	}
	
	private static String padTwoDigits(String number)
	{
		// Parses the text back to a number and gives anything below 10 a leading zero, so 7
		// becomes 07 and 12 stays 12.
		if (Integer.valueOf(number) < 10)
		{
			return "0" + number;
		}
		return number;
	}

	public PropertyParser(RecordSource source)
	{
		super(source);
	}
	
	public final ParagraphProps parse(StreamReader reader, Style context)
	{
		ParagraphProps para = new ParagraphProps();
		parseInto(reader, para, context);
		return para;
	}

	public final void parseInto(StreamReader reader, ParagraphProps para, Style context)
	{
		this.context = context;
		// Each pass handles one operation, so an empty reader yields no properties, though the
		// toggle merge below still runs.
		while (reader.hasMore())
		{
			short id = reader.readSignedShort();
			// The top three bits of id are a size code, and the low nine bits pick the case: for
			// 0x2A0C the code is 1 and the case is 0x0C. For a negative id the shift copies the
			// sign bit, but & 0x07 keeps just the three bits.
			int size = id >> 13 & 0x07;
			size = readOperand(reader, (byte) size, id);
			// end is the position after readOperand, and the seek after the switch goes to end +
			// size. A case may therefore read only part of its operand, or none, and the next id
			// is still found.
			long end = reader.getPosition();
			id = (short) (id & 0x0001FF);
			switch (id)
			{
				case 0x83:
				{
					// Nests the result of para.props.copy(), taken at this point in the stream,
					// under 1805 in a new bag, and stores that bag under 138.
					KeyedPropertyBag map = new KeyedPropertyBag();
					map.setProperty(1805, new NestedPropertyValue(para.props.copy()));
					para.props.setProperty(138, new NestedPropertyValue(map));
					break;
				}
				case 0x89:
				{
					// Writes a fixed text under 198, skips one byte and one short, then reads the
					// four-byte date into 197.
					para.props.setProperty(198, new StringProperty("unknow"));
					reader.readByte();
					reader.readSignedShort();
					para.props.setProperty(197, new StringProperty(formatDateTime(reader)));
					break;
				}
				case 0x00:
				{
					putToggle(reader, 131, para.props);
					break;
				}
				case 0x01:
				{
					putToggle(reader, 132, para.props);
					break;
				}

				case 0x02:
				{
					putToggle(reader, 116, para.props);
					break;
				}
				case 0x03:
				{
					para.dataOffset = reader.readInt();
					break;
				}
				
				case 0x04:
				{
					// Reads no operand; the seek after the switch skips whatever the operand
					// holds, and 0x63 works the same way.
					para.props.setProperty(1811, new StringProperty("unknow"));
					break;
				}
				case 0x05:
				{
					String value = formatDateTime(reader);
					para.props.setProperty(1813, new StringProperty(value));
					break;
				}
				case 0x06:
				{
					para.outlineLevel = reader.readByte();
					break;
				}
				
				case 0x09:
				{
					int anmIdx = reader.readUnsignedShort();
					char letter = (char) reader.readUnsignedShort();
					// The symbol flag and character are set even when the font index has no font;
					// 100 and 103 are only written when indexOfPicture finds one.
					para.hasSymbol = true;
					para.symbol = letter;
					int index = table.indexOfPicture(anmIdx);
					if (index != -1)
					{
						para.props.setProperty(100, IntProperty.valueOf(index));
						para.props.setProperty(103, IntProperty.valueOf(index));
					}
					break;
				}
				case 0x0A:
				{
					byte value = reader.readByte();
					para.kinsoku = value != 0;
					break;
				}
				
				case 0x0C:
				{
					short value = reader.readUnsignedByte();
					SprmValue value2 = SprmValue.ofSprmShort(value);
					para.props.setProperty(119, value2);
					break;
				}
				
				case 0x15:
				{
					int index = reader.readInt();
					para.props.setProperty(134, IntProperty.valueOf(index));
					break;
				}
				case 0x16:
				{
					int index = reader.readInt();
					para.props.setProperty(135, IntProperty.valueOf(index));
					break;
				}
				case 0x17:
				{
					int index = reader.readInt();
					para.props.setProperty(136, IntProperty.valueOf(index));
					break;
				}
				
				case 0x30:
				{
					// getFlagValue returns -1 when it has nothing for istd, and key 0 is then left
					// untouched.
					int istd = reader.readUnsignedShort();
					int id2 = table.getFlagValue(istd);
					if (id2 != -1)
					{
						para.props.setProperty(0, IntProperty.valueOf(id2));
					}
					break;
				}
				case 0x35:
				{
					putToggle(reader, 105, para.props);
					break;
				}
				case 0x36:
				{
					putToggle(reader, 104, para.props);
					break;
				}
				//Toggle
				case 0x37:
				{
					// The raw byte is kept in toggleBullet and resolved after the loop against the
					// context's 114 value. The number toggle is resolved the same way against 114,
					// and the caps, small caps, strike and underline toggles against 115.
					short style = reader.readUnsignedByte();
					para.toggleBullet = style;
					break;
				}
				//Toggle
				case 0x38:
				{
					short caps = reader.readUnsignedByte();
					para.toggleCaps = caps;
					break;
				}
				//Toggle
				case 0x39:
				{
					short caps = reader.readUnsignedByte();
					para.toggleSmallCaps = caps;
					break;
				}
				case 0x3A:
				{
					putToggle(reader, 127, para.props);
					break;
				}
				case 0x3B:
				{
					putToggle(reader, 128, para.props);
					break;
				}
				case 0x3C:
				{
					putToggle(reader, 116, para.props);
					break;
				}
				case 0x3E:
				{
					byte just = reader.readByte();
					// Operands missing from opcodeMap fall back to 1, including bytes of 0x80 and
					// up, which are negative as signed bytes. So 0x02 gives 17 and 0x05 gives 1.
					int value = opcodeMap.get(just, 1);
					para.props.setProperty(106, IntProperty.valueOf(value));
					break;
				}
				
				case 0x40:
				{
					short id2 = reader.readSignedShort();
					para.props.setProperty(117, IntProperty.valueOf(id2));
					break;
				}
				case 0x42:
				{
					short color = reader.readUnsignedByte();
					// An existing 108 value, from an earlier 0x42 or 0x70, wins. Operand 0 stores
					// ColorProperty.DEFAULT.
					if (para.props.getProperty(108) == null)
					{
						ColorProperty colorProps = ColorProperty.DEFAULT;
						if (color != 0x00)
						{
							colorProps = new ColorProperty(SprmValue.ofShort(color));
						}
						para.props.setProperty(108, colorProps);
					}
					break;
				}
				
				case 0x43:
				{
					int val = reader.readUnsignedShort();
					para.props.setProperty(107, IntProperty.valueOf(val));
					break;
				}
				case 0x45:
				{
					short hps = reader.readSignedShort();
					para.props.setProperty(130, IntProperty.valueOf(hps));
					break;
				}

				case 0x48:
				{
					short pckami = reader.readUnsignedByte();
					para.props.setProperty(112, IntProperty.valueOf(pckami));
					break;
				}
				case 0x4F:
				{
					int anmIdx = reader.readUnsignedShort();
					// indexOfPicture returns -1 when no picture matches, and the key is then left
					// alone; 0x50, 0x51 and 0x5E do the same for 102, 103 and 101.
					int index = table.indexOfPicture(anmIdx);
					if (index != -1)
					{
						para.props.setProperty(100, IntProperty.valueOf(index));
					}
					break;
				}

				case 0x50:
				{
					int anmIdx = reader.readUnsignedShort();
					int index = table.indexOfPicture(anmIdx);
					if (index != -1)
					{
						para.props.setProperty(102, IntProperty.valueOf(index));
					}
					break;
				}
				case 0x51:
				{
					int anmIdx = reader.readUnsignedShort();
					int index = table.indexOfPicture(anmIdx);
					if (index != -1)
					{
						para.props.setProperty(103, IntProperty.valueOf(index));
					}
					break;
				}
				case 0x52:
				{
					short value = reader.readSignedShort();
					para.props.setProperty(129, IntProperty.valueOf(value));
					break;
				}
				case 0x53:
				{
					para.toggleNumber = reader.readUnsignedByte();
					break;
				}
				
				case 0x54:
				{
					short strike = reader.readUnsignedByte();
					para.toggleStrike = strike;
					break;
				}
				
				case 0x57:
				{
					// Seven bytes are read and boxed one by one into a list stored under 137.
					byte colors[] = new byte[7];
					reader.read(colors);
					ArrayList<Byte> colorList = new ArrayList<Byte>();
					for (int i = 0; i < 7; i++)
						colorList.add(colors[i]);
					para.props.setProperty(137, new ByteListValue(colorList));
					break;
				}
				
				//Toggle
				case 0x58:
				{
					short underline = reader.readUnsignedByte();
					para.toggleUnderline = underline;
					break;
				}
				case 0x5A:
				{
					putToggle(reader, 123, para.props);
					break;
				}
				
				case 0x5E:
				{
					int anmIdx = reader.readUnsignedShort();
					int index = table.indexOfPicture(anmIdx);
					if (index != -1)
					{
						para.props.setProperty(101, IntProperty.valueOf(index));
					}
					break;
				}
				
				case 0x63:
				{
					para.props.setProperty(1810, new StringProperty("unknow"));
					break;
				}
				case 0x64:
				{
					String value = formatDateTime(reader);
					para.props.setProperty(1812, new StringProperty(value));
					break;
				}
				
				case 0x65:
				{
					// 0x65 and 0x72 target the same key, 120, with the BRC80 and BRC readers; 0x66
					// and 0x71 likewise share 111, 110 and 109.
					putValues(reader, para.props, 120);
					break;
				}
				case 0x66:
				{
					putValues(reader, para.props, 111, 110, 109);
					break;
				}
				case 0x70:
				{
					// Writes 108 without checking, whereas 0x42 only writes 108 while it is still
					// empty.
					putBoolean(reader, 108, para.props);
					break;
				}
				case 0x71:
				{
					putToggles(reader, para.props, 111, 110, 109);
					break;
				}
				case 0x72:
				{
					putToggles(reader, para.props, 120);
					break;
				}
				
				case 0x77:
				{
					putBoolean(reader, 113, para.props);
					break;
				}
			}
			reader.seek(SeekOrigin.begin, end + (long) size);
		}
		// Without a context the inherited value is -1, so every parent value in the merge is
		// false.
		int directFlags = -1;
		if (this.context != null)
		{
			directFlags = runPropertiesOf(context).getInt(115, -1);
		}
		ToggleState state = new ToggleState();
		state.changed = false;
		// Parents come from the context's 115: caps on 4 or 5, small caps on 1 or 5, strike on 3
		// and underline on 2.
		boolean caps = mergeToggle(para.toggleCaps, directFlags == 0x04 || directFlags == 0x05, state);
		boolean smallCaps = mergeToggle(para.toggleSmallCaps, directFlags == 0x01 || directFlags == 0x05, state);
		boolean strike = mergeToggle(para.toggleStrike, directFlags == 0x03, state);
		boolean underline = mergeToggle(para.toggleUnderline, directFlags == 0x02, state);
		// One value encodes all four toggles, chosen in priority order. Caps with strike stores 4
		// and strike is dropped, while caps with small caps stores 5. Nothing is written unless
		// some toggle marked a change.
		if (state.changed)
		{
			if (caps && smallCaps)
			{
				para.props.setProperty(115, IntProperty.valueOf(0x05));
			}
			else if (caps)
			{
				para.props.setProperty(115, IntProperty.valueOf(0x04));
			}
			else if (smallCaps)
			{
				para.props.setProperty(115, IntProperty.valueOf(0x01));
			}
			else if (strike)
			{
				para.props.setProperty(115, IntProperty.valueOf(0x03));
			}
			else if (underline)
			{
				para.props.setProperty(115, IntProperty.valueOf(0x02));
			}
			else
			{
				para.props.setProperty(115, IntProperty.valueOf(0x00));
			}
		}
		
		int automatic = -1;
		if (this.context != null)
		{
			automatic = runPropertiesOf(context).getInt(114, -1);
		}
		state = new ToggleState();
		state.changed = false;
		// Bullets inherit when 114 equals 1 and numbers when it equals 2; if both resolve true,
		// bullets win and 1 is stored.
		boolean bullets = mergeToggle(para.toggleBullet, automatic == 0x01, state);
		boolean numbers = mergeToggle(para.toggleNumber, automatic == 0x02, state);
		if (state.changed)
		{
			if (bullets)
			{
				para.props.setProperty(114, IntProperty.valueOf(0x01));
			}
			else if (numbers)
			{
				para.props.setProperty(114, IntProperty.valueOf(0x02));
			}
			else
			{
				para.props.setProperty(114, IntProperty.valueOf(0x00));
			}
		}

	}

	/**
	 * Parses with a null context, so 0x81 toggles resolve against false and the merge sees no
	 * inherited values.
	 */
	public final ParagraphProps parseNoContext(StreamReader reader, StyleContext context)
	{
		ParagraphProps para = new ParagraphProps();
		parseInto(reader, para, null);
		return para;
	}
	
}
