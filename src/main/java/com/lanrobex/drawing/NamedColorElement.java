/*
 * Collects one named colour from DrawingML markup and registers it with the ColorResolver under
 * the element's own name. onStartElement records that name, handleStart turns the colour child
 * into an ARGB value kept in colorHolder and passes that holder to a ColorModifierElement, and
 * onEnd stores the final value.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public class NamedColorElement extends ElementDefinition{
	
	protected String name;
	
	protected ColorResolver resolver;
	
	ColorHolder colorHolder;
	
	public NamedColorElement(ColorResolver resolver){
		this.resolver=resolver;
	}
	
	
	@Override
	public void onEnd(XmlStreamParser parser) throws XmlParseException{
		if(colorHolder!=null){
			ArgbColor color=new ArgbColor(colorHolder.argb,true);
			resolver.putColor(this.name, color);
		}
		super.onEnd(parser);
	}

	@Override
	public void onStartElement(String name, Attributes attributes,
			XmlStreamParser parser) throws XmlParseException{
		super.onStartElement(name, attributes, parser);
		this.name=this.resolveName(name,parser);
		// Cleared so that an element with no usable colour child does not register again the
		// colour left from the previous element this handler read.
		this.colorHolder=null;
	}
	
	private static ArgbColor parseColor(String hexColor) {
		int argb = ColorParser.parse(hexColor);
		ArgbColor color = new ArgbColor(argb);
		return color;
	}

	@Override
	public String getName(){
		return null;
	}

	@Override
	public final NamespaceDeclaration getNamespace(XmlStreamParser parser){
		// Index -1000 is Namespaces.A, the DrawingML main namespace.
		return parser.findNamespaceByIndex(-1000);
	}

	@Override
	public final void handleStart(XmlStreamParser parser, String name, Attributes attributes)
			throws XmlParseException{
		String nodeName = resolveName(name, parser);
		ArgbColor color=null;
		if (nodeName.compareTo("scrgbClr") == 0)
		{
			String rStr = attributes.getValue("r");
			String gStr = attributes.getValue("g");
			String bStr = attributes.getValue("b");
			if (rStr == null || gStr == null || bStr == null)
				throw new XmlParseException();
			// Components run from 0 to 100000, so r="50000" gives 50000 * 255 / 100000 = 127 after
			// integer division.
			final int m = 100000;
			final int limit = 255;
			int red = new Integer(rStr) * limit / m;
			int green= new Integer(gStr) * limit / m;
			int blue = new Integer(bStr) * limit / m;
			color = new ArgbColor(red, green, blue);
		}
		if (nodeName.compareTo("srgbClr") == 0)
		{
			String val = attributes.getValue("val");
			if (val == null)
				throw new XmlParseException();
			color = parseColor(val);
		}
		if (nodeName.compareTo("hslClr") == 0)
		{
			String hueStr = attributes.getValue("hue");
			String satStr = attributes.getValue("sat");
			String lumStr = attributes.getValue("lum");
			if (hueStr == null || satStr == null || lumStr == null)
				throw new XmlParseException();
			// The values are only parsed; HSL colours resolve to black.
			double hue = new Double(hueStr);
			double sat = new Double(satStr);
			double lum = new Double(lumStr);
			color = new ArgbColor(0,0,0);
		}
		if (nodeName.compareTo("sysClr") == 0)
		{
			String val = attributes.getValue("lastClr");
			color = parseColor(val);
		}
		if (nodeName.compareTo("schemeClr") == 0)
		{
			String val = attributes.getValue("val");
			if (val != null)
			{
				// A null result from the resolver skips the element, just as a missing val does.
				color=resolver.resolveColor(val);
			}
			else
				color = null;
		}
		if (nodeName.compareTo("prstClr") == 0)
			color = new ArgbColor(0,0,0);
		// Each colour child replaces colorHolder, so with several children the last one is the
		// value that onEnd registers; the modifier element gets the same holder that onEnd later
		// reads.
		if (color != null)
		{
			colorHolder=new ColorHolder();
			colorHolder.argb=color.toArgb();
			ColorModifierElement cme = new ColorModifierElement(colorHolder);
			this.startChild(cme, parser, name, attributes);
		}
		else
			parser.skipElement();
	}
}
