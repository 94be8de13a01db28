/*
 * Applies one tint, shade or alpha modifier to a shared color holder, rewriting its argb in place.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class ColorModifierElement extends ElementDefinition
{
	/**
	 * Shared with the caller, so several modifiers compound in the order their elements are read.
	 */
	ColorHolder colorHolder;

	public ColorModifierElement(ColorHolder colorHolder)
	{
		this.colorHolder = colorHolder;
	}

	@Override
	public String getName()
	{
		return null;
	}

	@Override
	public NamespaceDeclaration getNamespace(XmlStreamParser parser)
	{
		return parser.findNamespaceByIndex(-1000);
	}

	@Override
	public void handleStart(XmlStreamParser parser, String name,
			Attributes attributes)
	{
		String nodeName = resolveName(name, parser);
		if (nodeName.compareTo("tint") == 0)
		{
			String valStr = getAttribute(attributes, "val", parser);
			if (valStr != null)
			{
				// val is given in thousandths of a percent; scale it to 0..256
				int scale =( (Integer.parseInt(valStr)<<3)/3125);
				// Tint blends toward white: val 50000 gives scale 128 and shade 32640, so a red of
				// 0 becomes (0*128+32640)>>8 = 127.
				int shade = 255 * (256 - scale);
				int originColor=colorHolder.argb;
				int r = (ColorMath.red(originColor) * scale + shade)>>8;
				int g = (ColorMath.green(originColor) *scale + shade)>>8;
				// Blue is taken directly from the low byte of argb.
				int b = ((originColor & 0xff) * scale + shade)>>8;
				int a = ColorMath.alpha(originColor);
				colorHolder.argb= ColorMath.pack(r, g, b, a);
			}
		}
		else if (nodeName.compareTo("shade") == 0)
		{
			String valStr = getAttribute(attributes, "val", parser);
			if (valStr != null)
			{
				// Alpha component stays unadjusted
				int scale =( (Integer.parseInt(valStr)<<3)/3125);
				int originColor=colorHolder.argb;
				int r = (ColorMath.red(originColor) * scale) >>8;
				int g = (ColorMath.green(originColor) *scale)>>8;
				int b = ((originColor & 0xff) * scale)>>8;
				int a = ColorMath.alpha(originColor);
				colorHolder.argb= ColorMath.pack(r, g, b, a);
			}
		}
		else if (nodeName.compareTo("alpha") == 0)
		{
			String valStr = getAttribute(attributes, "val", parser);
			if (valStr != null)
			{
				// The full val 100000 yields 256, which is clamped to 255 so it fits in the top
				// byte.
				int alpha = Math.min(( Integer.parseInt(valStr)<<3)/3125, 255);
				colorHolder.argb = (alpha<<24) | (0x00FFFFFF & colorHolder.argb);


			}
		}
		// Runs for every name, recognised or not, so the modifier's children are never parsed.
		parser.skipElement();
	}

}
