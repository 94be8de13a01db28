/*
 * Translates the val attribute of a numbering format element into an integer code and passes it to
 * the NumFmtListener; the caller supplies the element name. The lookup uses a static name table
 * that is built by the first constructor and then shared by every instance. A missing val sets
 * nothing, and a val that is not in the table maps to the code stored for none.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * Number formatting options for a list.
 */
public final class NumFmtHandler extends TerminalElement
{
	protected WeakReference owner;
	
	// Maps format names to numbering format codes; filled by the first constructor call.
	public static HashMap formatCodes;
	
	public NumFmtHandler(String localName, NumFmtListener owner)
	{
		super(localName);
		if(owner != null)
			this.owner = new WeakReference(owner);
		
		// Only the first construction fills the table. Later instances see a non-null map and
		// reuse it, and because the field is public and static, the same map serves every handler.
		if(formatCodes == null)
		{
			formatCodes = new HashMap();
			
			// Values are autoboxed Integers, which onStartElement casts back. Entry order does not
			// matter to a HashMap, so entries listed after none still look up normally. No name
			// maps to 40.
			formatCodes.put("decimal", 0);
			formatCodes.put("upperRoman", 1);
			formatCodes.put("lowerRoman", 2);
			formatCodes.put("upperLetter", 3);
			formatCodes.put("lowerLetter", 4);
			formatCodes.put("ordinal", 5);
			formatCodes.put("cardinalText", 6);
			formatCodes.put("ordinalText", 7);
			formatCodes.put("hex", 8);
			formatCodes.put("chicago", 9);
			formatCodes.put("ideographDigital", 10);
			formatCodes.put("japaneseCounting", 11);
			formatCodes.put("aiueo", 12);
			formatCodes.put("iroha", 13);
			formatCodes.put("decimalFullWidth", 14);
			formatCodes.put("decimalHalfWidth", 15);
			formatCodes.put("japaneseLegal", 16);
			formatCodes.put("japaneseDigitalTenThousand", 17);
			formatCodes.put("decimalEnclosedCircle", 18);
			formatCodes.put("decimalFullWidth2", 19);
			formatCodes.put("aiueoFullWidth", 20);
			formatCodes.put("irohaFullWidth", 21);
			formatCodes.put("decimalZero", 22);
			formatCodes.put("bullet", 23);
			formatCodes.put("ganada", 24);
			formatCodes.put("chosung", 25);
			formatCodes.put("decimalEnclosedFullstop", 26);
			formatCodes.put("decimalEnclosedParen", 27);
			formatCodes.put("decimalEnclosedCircleChinese", 28);
			formatCodes.put("ideographEnclosedCircle", 29);
			formatCodes.put("ideographTraditional", 30);
			formatCodes.put("ideographZodiac", 31);
			formatCodes.put("ideographZodiacTraditional", 32);
			formatCodes.put("taiwaneseCounting", 33);
			formatCodes.put("ideographLegalTraditional", 34);
			formatCodes.put("taiwaneseCountingThousand", 35);
			formatCodes.put("taiwaneseDigital", 36);
			formatCodes.put("chineseCounting", 37);
			formatCodes.put("chineseLegalSimplified", 38);
			formatCodes.put("chineseCountingThousand", 39);
			formatCodes.put("koreanDigital", 41);
			formatCodes.put("koreanCounting", 42);
			formatCodes.put("koreanLegal", 43);
			formatCodes.put("koreanDigital2", 44);
			formatCodes.put("vietnameseCounting", 56);
			formatCodes.put("russianLower", 58);
			formatCodes.put("russianUpper", 59);
			formatCodes.put("none", 60);
			formatCodes.put("numberInDash", 57);
			formatCodes.put("hebrew1", 45);
			formatCodes.put("hebrew2", 47);
			formatCodes.put("arabicAlpha", 46);
			formatCodes.put("arabicAbjad", 48);
			formatCodes.put("hindiVowels", 49);
			formatCodes.put("hindiConsonants", 50);
			formatCodes.put("hindiNumbers", 51);
			formatCodes.put("hindiCounting", 52);
			formatCodes.put("thaiLetters", 53);
			formatCodes.put("thaiNumbers", 54);
			formatCodes.put("thaiCounting", 55);
		}
	}
	
	@Override
	public final void onStartElement(String uri, Attributes attributes, XmlStreamParser parser) throws XmlParseException
	{
		super.onStartElement(uri, attributes, parser);
		// With no listener, the element is consumed after the superclass processing and no lookup
		// is done.
		if(owner == null)
			return;
		
		String formatString = getAttribute(attributes, "val", parser);
		// A missing val leaves the listener's format unchanged.
		if(formatString != null)
		{
			// Lookup is by exact, case-sensitive name: val="lowerRoman" yields 2, while
			// "LowerRoman" misses and takes the fallback below.
			Integer formatCode = (Integer)formatCodes.get(formatString);
			if(formatCode == null)
			{
				// Unknown formats fall back to "none".
				((NumFmtListener)owner.get()).setNumFormat(IntProperty.valueOf(60));
			}
			else
			{
				((NumFmtListener)owner.get()).setNumFormat(IntProperty.valueOf(formatCode));
			}
		}
	}
}
